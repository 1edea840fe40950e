/*
 * Drives a bottom sheet holding a grid of service shortcuts. getTabList builds the shortcut list
 * from session feature flags each time it is called. PanelIcon puts that list in the grid. On a
 * tap, it reads the tapped entry's id to open a payment screen, open the operators screen with a
 * title and type, or show a "coming soon" toast, and then collapses the sheet. PanelIcon needs
 * gridviewpanel, sheetBehavior and up_down to be assigned before it runs, and it uses the view
 * inflated in onCreateView.
 */
package com.callabex.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import bannerslider.views.BannerSlider;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.callabex.R;
import com.callabex.activity.OperatorsActivity;
import com.callabex.activity.PaymentRequestActivity;
import com.callabex.activity.UserPaymentRequestActivity;
import com.callabex.adapter.HomeTabAdapter;
import com.callabex.appsession.SessionManager;
import com.callabex.config.AppConfig;
import com.callabex.config.Common;
import com.callabex.ipaydmr.activity.MoneyIPayActivity;
import com.callabex.listener.BalUpdateListener;
import com.callabex.listener.RequestListener;
import com.callabex.model.HomeTabBean;

import java.util.ArrayList;
import java.util.List;

public class BottomFragment extends Fragment {
    /**
     * Written to the Crashlytics log whenever one of the catch blocks records an exception.
     */
    public static final String TAG = HomeFragment.class.getSimpleName();
    public GridView gridviewpanel;
    public TextView dmrbal, mainbal,textView1;
    public RecyclerView recyclerViewpanel;
    public BannerSlider bannerSlider;
    public FloatingActionButton refresh_fab;
    public HomeTabAdapter adapter;
    public SessionManager session;
    public Common common;
    public View view;
    public RequestListener requestListener;
    public BalUpdateListener balUpdateListener;
    /**
     * Reset to the up-arrow drawable after every grid tap, so the icon matches the collapsed
     * sheet.
     */
    public ImageView up_down;
    /**
     * Collapsed at the end of every grid tap. It must be assigned before the first tap, because
     * the click handler runs later, outside PanelIcon's try block.
     */
    public BottomSheetBehavior sheetBehavior;
    public NestedScrollView layoutBottomSheet;


    /**
     * The framework recreates fragments through a public no-argument constructor, so this one must
     * stay. newInstance just calls it.
     */
    public BottomFragment() {

    }
    public static BottomFragment newInstance() {
        return new BottomFragment();
    }
    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Keeps the soft keyboard hidden on the host activity's window. getActivity() is usable
        // here because a fragment is attached before onCreate runs.
        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        super.onCreate(savedInstanceState);
        // Both helpers are built from the host activity. getTabList reads every feature flag from
        // session.
        session = new SessionManager(getActivity());
        common = new Common(getActivity());
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself. The view is kept in a field so PanelIcon can hide the panel later.
        view = inflater.inflate(R.layout.bottom_sheet, container, false);
        return view;
    }

    /**
     * Fills the shortcut grid and installs the tap handler. If the shortcut list comes back empty,
     * it hides the whole panel instead.
     */
    public final void PanelIcon() {
        try {


            // getTabList builds a new list on every call: twice here and once more on each tap.
            // Six entries are added without any flag check, so the size is zero only when an
            // exception stops the build before its first add.
            if (getTabList().size() > 0) {
                adapter = new HomeTabAdapter(getActivity(), getTabList(),"");
                gridviewpanel.setAdapter(adapter);
                gridviewpanel.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        // The tapped position is mapped to an id through a freshly rebuilt list.
                        // It matches the adapter's entry only while the session flags produce the
                        // same order. For example, with IPay off and payment requests on, position
                        // 0 holds id 1 and opens PaymentRequestActivity.
                        int j = getTabList().get(position).getId();
                        // Ids 0 to 2 open their own screens with the right-to-left enter
                        // animation.
                        if (j == 0) {
                            startActivity(new Intent(getActivity(), MoneyIPayActivity.class));
                            getActivity().overridePendingTransition(R.anim.abc_anim_android_rl, R.anim.abc_anim);
                        } else if (j == 1) {
                            startActivity(new Intent(getActivity(), PaymentRequestActivity.class));
                            getActivity().overridePendingTransition(R.anim.abc_anim_android_rl, R.anim.abc_anim);
                        } else if (j == 2) {
                            startActivity(new Intent(getActivity(), UserPaymentRequestActivity.class));
                            getActivity().overridePendingTransition(R.anim.abc_anim_android_rl, R.anim.abc_anim);
                        } else if (j == 3) {
                            // Id 3 is added whenever the DTH flag is "true", but tapping it only
                            // shows the "coming soon" toast.
                            Toast.makeText(getActivity(), getActivity().getString(R.string.coming_soon), Toast.LENGTH_SHORT).show();
                        } else if (j == 4) {
                            // Ids 4 to 12 and 15 all open OperatorsActivity. They differ only in
                            // the TITLE and SELECTTYPE extras and share the slide_right animation.
                            Intent in = new Intent(getActivity(), OperatorsActivity.class);
                            in.putExtra(AppConfig.TITLE, AppConfig.MOBILE_HOME);
                            in.putExtra(AppConfig.SELECTTYPE, AppConfig.Prepaid);
                            getActivity().startActivity(in);
                            getActivity().overridePendingTransition(R.anim.slide_right, R.anim.abc_anim);
                        } else if (j == 5) {
                            Intent in = new Intent(getActivity(), OperatorsActivity.class);
                            in.putExtra(AppConfig.TITLE, AppConfig.DTH_HOME);
                            in.putExtra(AppConfig.SELECTTYPE, AppConfig.DTH);
                            getActivity().startActivity(in);
                            getActivity().overridePendingTransition(R.anim.slide_right, R.anim.abc_anim);
                        } else if(j == 6) {
                            Intent in = new Intent(getActivity(), OperatorsActivity.class);
                            in.putExtra(AppConfig.TITLE, AppConfig.DATACARD_HOME);
                            in.putExtra(AppConfig.SELECTTYPE, AppConfig.Data_Card);
                            getActivity().startActivity(in);
                            getActivity().overridePendingTransition(R.anim.slide_right, R.anim.abc_anim);
                        } else if(j == 7) {
                            Intent in = new Intent(getActivity(), OperatorsActivity.class);
                            in.putExtra(AppConfig.TITLE, AppConfig.BROADBAND_HOME);
                            in.putExtra(AppConfig.SELECTTYPE, AppConfig.Broadband);
                            getActivity().startActivity(in);
                            getActivity().overridePendingTransition(R.anim.slide_right, R.anim.abc_anim);
                        } else if (j == 8) {
                            Intent in = new Intent(getActivity(), OperatorsActivity.class);
                            in.putExtra(AppConfig.TITLE, AppConfig.POSTPAID_HOME);
                            in.putExtra(AppConfig.SELECTTYPE, AppConfig.Postpaid);
                            getActivity().startActivity(in);
                            getActivity().overridePendingTransition(R.anim.slide_right, R.anim.abc_anim);
                        } else if(j == 9) {
                            Intent in = new Intent(getActivity(), OperatorsActivity.class);
                            in.putExtra(AppConfig.TITLE, AppConfig.LANDLINE_HOME);
                            in.putExtra(AppConfig.SELECTTYPE, AppConfig.Landline);
                            getActivity().startActivity(in);
                            getActivity().overridePendingTransition(R.anim.slide_right, R.anim.abc_anim);
                        } else if(j == 10) {
                            Intent in = new Intent(getActivity(), OperatorsActivity.class);
                            in.putExtra(AppConfig.TITLE, AppConfig.ELECTRICITY_HOME);
                            in.putExtra(AppConfig.SELECTTYPE, AppConfig.Electricity);
                            getActivity().startActivity(in);
                            getActivity().overridePendingTransition(R.anim.slide_right, R.anim.abc_anim);
                        }

                        else if(j == 11) {
                            Intent in = new Intent(getActivity(), OperatorsActivity.class);
                            in.putExtra(AppConfig.TITLE, AppConfig.GAS_HOME);
                            in.putExtra(AppConfig.SELECTTYPE, AppConfig.Gas);
                            getActivity().startActivity(in);
                            getActivity().overridePendingTransition(R.anim.slide_right, R.anim.abc_anim);
                        } else if (j == 12) {
                            Intent in = new Intent(getActivity(), OperatorsActivity.class);
                            in.putExtra(AppConfig.TITLE, AppConfig.WATER_HOME);
                            in.putExtra(AppConfig.SELECTTYPE, AppConfig.Water);
                            getActivity().startActivity(in);
                            getActivity().overridePendingTransition(R.anim.slide_right, R.anim.abc_anim);
                        } else if (j == 13) {
                            Toast.makeText(getActivity(), getActivity().getString(R.string.coming_soon), Toast.LENGTH_SHORT).show();
                        } else if (j == 14) {
                            Toast.makeText(getActivity(), getActivity().getString(R.string.coming_soon), Toast.LENGTH_SHORT).show();
                        } else if (j == 15) {
                            Intent in = new Intent(getActivity(), OperatorsActivity.class);
                            in.putExtra(AppConfig.TITLE, AppConfig.INSURANCE_HOME);
                            in.putExtra(AppConfig.SELECTTYPE, AppConfig.Insurance);
                            getActivity().startActivity(in);
                            getActivity().overridePendingTransition(R.anim.slide_right, R.anim.abc_anim);
                        } else if (j == 16) {
                            Toast.makeText(getActivity(), getActivity().getString(R.string.coming_soon), Toast.LENGTH_SHORT).show();
                        } else if (j == 17) {
                            Toast.makeText(getActivity(), getActivity().getString(R.string.coming_soon), Toast.LENGTH_SHORT).show();
                        } else if (j == 18) {
                            Toast.makeText(getActivity(), getActivity().getString(R.string.coming_soon), Toast.LENGTH_SHORT).show();
                        }
                        // Runs after every tap, including the toast branches, so any choice closes
                        // the sheet and resets the arrow.
                        sheetBehavior.setState(BottomSheetBehavior.STATE_COLLAPSED);
                        up_down.setImageResource(R.drawable.ic_arrow_up);
                    }
                });
            } else {
                // Reached only when getTabList fails before adding anything. The panel container
                // is then hidden rather than showing an empty grid.
                view.findViewById(R.id.panelliner).setVisibility(View.GONE);
            }

        } catch (Exception e) {
            // Covers only building the adapter and registering the listener, for example a null
            // gridviewpanel. Exceptions thrown later inside onItemClick are not caught here.
            e.printStackTrace();
            FirebaseCrashlytics.getInstance().log(TAG);
            FirebaseCrashlytics.getInstance().recordException(e);
        }
    }
    /**
     * Builds the shortcut entries in display order. Each entry carries an id that the click
     * handler in PanelIcon matches on, so ids and handler branches must stay in step.
     */
    public List<HomeTabBean> getTabList() {
        List<HomeTabBean> list = new ArrayList<>();
        try {

            // A flag counts only when it equals the exact string "true". If a getter returns null,
            // equals throws, the catch below logs it, and the entries added so far are still
            // returned.
            if (session.getEnableIPay().equals("true"))
                list.add(new HomeTabBean(0, R.drawable.ic_money_two, session.getPrefSettingsIPayName(), "12"));
            if (session.getAllowPaymentRequest().equals("true"))
                list.add(new HomeTabBean(1, R.drawable.ic_payment_request, AppConfig.PAYMENT_REQUEST, "true"));
            if(session.getAllowUserPaymentrequestlist().equals("true"))
                list.add(new HomeTabBean(2, R.drawable.ic_team_req, AppConfig.USER_PAYMENT_REQUEST, "true"));
            // The DTH flag is checked twice and adds two entries: id 3 here and id 5 below.
            if (session.getEnableDth().equals("true"))
                list.add(new HomeTabBean(3, R.drawable.ic_dish_conn, AppConfig.DTH_CONN_HOME, "6"));
            if (session.getEnablePrepaid().equals("true"))
                list.add(new HomeTabBean(4, R.drawable.ic_prepaid, AppConfig.MOBILE_HOME, "0"));
            if (session.getEnableDth().equals("true"))
                list.add(new HomeTabBean(5, R.drawable.ic_dishtv, AppConfig.DTH_HOME,"3"));
            if (session.getEnableDatacard().equals("true"))
                list.add(new HomeTabBean(6, R.drawable.ic_datacard_icon, AppConfig.DATACARD_HOME, "true"));
            // Broadband, landline, water, insurance, bus and train (ids 7, 9, 12, 15, 16 and 17)
            // are added unconditionally. A build that completes therefore always has at least six
            // entries.
            list.add(new HomeTabBean(7, R.drawable.ic_router, AppConfig.BROADBAND_HOME, "2"));

            if (session.getEnablePostpaid().equals("true"))
                list.add(new HomeTabBean(8, R.drawable.ic_postpaid, AppConfig.POSTPAID_HOME, "1"));

            list.add(new HomeTabBean(9, R.drawable.ic_telephone, AppConfig.LANDLINE_HOME, "2"));
            if (session.getEnableElectricity().equals("true"))
                list.add(new HomeTabBean(10, R.drawable.ic_elect, AppConfig.ELECTRICITY_HOME, "4"));
            if (session.getEnableGas().equals("true"))
                list.add(new HomeTabBean(11, R.drawable.ic_gas_icon, AppConfig.GAS_HOME, "5"));

            list.add(new HomeTabBean(12, R.drawable.ic_water, AppConfig.WATER_HOME, "2"));

            // Ids jump from 12 to 15, since the handler matches on ids rather than positions. Gaps
            // in the numbering do not matter, but the values must agree with the handler's
            // branches.
            list.add(new HomeTabBean(15, R.drawable.ic_umbrella, AppConfig.INSURANCE_HOME, "2"));
            list.add(new HomeTabBean(16, R.drawable.ic_bus, AppConfig.BUS_HOME, "2"));
            list.add(new HomeTabBean(17, R.drawable.ic_train, AppConfig.TRAIN_HOME, "2"));

        } catch (Exception e) {
            // A failure is logged and recorded, but it does not discard the list. The caller
            // receives whatever was built before the exception.
            e.printStackTrace();
            FirebaseCrashlytics.getInstance().log(TAG);
            FirebaseCrashlytics.getInstance().recordException(e);
        }
        return list;
    }

}
