/*
 * Shows a grid of report shortcuts chosen by the user's role and two session flags, and opens a
 * matching activity when one is tapped. onCreate prepares the session, a Common helper and, once
 * per process, a default ImageLoader configuration. onCreateView inflates the layout and calls
 * PanelIcon, which builds the tab list with getPanelTabList, gives it to ReportsAdapter and routes
 * taps by each tab's enable string. If the list is empty, the panel container is hidden. The tab
 * list is rebuilt from the session on every call, including at each tap.
 */
package com.callabex.fragments;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatDelegate;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.callabex.R;
import com.callabex.activity.AccountFillsActivity;
import com.callabex.activity.BankDetailsActivity;
import com.callabex.activity.CommActivity;
import com.callabex.activity.DMRAccountFillsActivity;
import com.callabex.activity.UserPaymentRequestActivity;
import com.callabex.activity.WinnerActivity;
import com.callabex.adapter.ReportsAdapter;
import com.callabex.appsession.SessionManager;
import com.callabex.config.Common;
import com.callabex.model.TabBean;

import java.util.ArrayList;
import java.util.List;

/**
 * onClick is implemented with an empty body; grid taps are handled by the item listener set in
 * PanelIcon.
 */
public class OthersReportsFragment extends Fragment implements View.OnClickListener {

    public static final String TAG = OthersReportsFragment.class.getSimpleName();
    public RecyclerView recyclerViewpanel;
    public View view;
    public GridView gridviewpanel;
    public SessionManager session;
    public ReportsAdapter adapter;
    public Common common;
    public TextView textView1;
    /**
     * Passed to ReportsAdapter; nothing in this class changes it from the empty string.
     */
    public String TEXT="";


    static {
        // Runs once when the class is first loaded and applies to AppCompat for the whole process,
        // not just this fragment.
        AppCompatDelegate.setCompatVectorFromResourcesEnabled(true);
    }

    @Override
    public void onClick(View v) {

    }

    /**
     * Takes no arguments and sets no bundle, so every instance starts from the same state.
     */
    public static OthersReportsFragment newInstance() {
        return new OthersReportsFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        getActivity().getWindow().setSoftInputMode(
                WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        super.onCreate(savedInstanceState);
        session = new SessionManager(getActivity());
        common = new Common(getActivity());
        ImageLoader imageLoader = ImageLoader.getInstance();
        // ImageLoader is a process-wide singleton; initialising only when it is not yet set up
        // keeps any configuration another screen already installed.
        if (!imageLoader.isInited()) {
            imageLoader.init(ImageLoaderConfiguration.createDefault(getActivity()));
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        getActivity().getWindow().setSoftInputMode(
                WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        view = inflater.inflate(R.layout.fragment_transactions_reports, container, false);
        gridviewpanel = (GridView) view.findViewById(R.id.gridview);
        recyclerViewpanel = view.findViewById(R.id.recycler_view);
        // Must run after gridviewpanel and view are assigned, since PanelIcon uses both and looks
        // up the panel container from view.
        PanelIcon();
        return view;
    }

    public final void PanelIcon() {
        try {
            // getPanelTabList is called here, again for the adapter, and again on each tap, each
            // time building a new list from current session values; positions only match the
            // adapter while those values stay the same.
            if (getPanelTabList().size() > 0) {
                adapter = new ReportsAdapter(getActivity(), getPanelTabList(), TEXT);
                gridviewpanel.setAdapter(adapter);
                gridviewpanel.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> arg0, View arg1,
                                            final int pos, long arg3) {

                        // Navigation is decided by the tab's enable string, not by its position,
                        // so tabs may be listed in any order. A value outside "1" to "6" does
                        // nothing on click.
                        String type = getPanelTabList().get(pos).getEnable();
                        if (type.equals("1")) {
                            startActivity(new Intent(getActivity(), BankDetailsActivity.class));
                            getActivity().overridePendingTransition(R.anim.abc_anim_android_rl, R.anim.abc_anim);
                        }   else if (type.equals("2")){
                            startActivity(new Intent(getActivity(), AccountFillsActivity.class));
                            getActivity().overridePendingTransition(R.anim.abc_anim_android_rl, R.anim.abc_anim);
                        } else if (type.equals("3")){
                            startActivity(new Intent(getActivity(), DMRAccountFillsActivity.class));
                            getActivity().overridePendingTransition(R.anim.abc_anim_android_rl, R.anim.abc_anim);
                        } else if (type.equals("4")){
                            startActivity(new Intent(getActivity(), UserPaymentRequestActivity.class));
                            getActivity().overridePendingTransition(R.anim.abc_anim_android_rl, R.anim.abc_anim);
                        } else if (type.equals("5")){
                            startActivity(new Intent(getActivity(), CommActivity.class));
                            getActivity().overridePendingTransition(R.anim.abc_anim_android_rl, R.anim.abc_anim);
                        } else if (type.equals("6")) {
                            // Unlike tabs 1 to 5, the winners tab opens without the custom slide
                            // transition, so the default activity animation is used.
                            startActivity(new Intent(getActivity(), WinnerActivity.class));
                        }
                    }
                });

            } else {
                // Reached for an unknown role, or when getPanelTabList failed before adding any
                // tab; the grid's container is hidden instead of showing an empty grid.
                view.findViewById(R.id.panelliner).setVisibility(View.GONE);
            }
        } catch (Exception e) {
            // Any failure while building the adapter or listener is only printed and logged,
            // leaving the grid without an adapter.
            e.printStackTrace();
            FirebaseCrashlytics.getInstance().log(TAG);
            FirebaseCrashlytics.getInstance().recordException(e);
        }
    }

    /**
     * Order shown is bank, commission, account fills, then the optional DMR account fills and user
     * payment request tabs. Example: an "SDealer" with both flags "true" gets tabs with enable
     * values 1, 5, 2, 3, 4, then the winners tab 6.
     */
    public List<TabBean> getPanelTabList() {
        // A fresh list is built on every call; if a session call throws partway through, the tabs
        // added so far are still returned.
        List<TabBean> tabs = new ArrayList<>();
        try {
            // Roles are matched exactly against five literals; any other role adds nothing, and
            // because the winners tab needs a non-empty list, such a user gets no tabs at all.
            if (session.getUSER_ROLE().equals("API Member")) {
                // API Member gets bank, commission and account fills but never the user payment
                // request tab. Example: with the DMR flag "false" the enable values are 1, 5, 2,
                // then the winners tab 6.
                TabBean tab1 = new TabBean(1, R.drawable.other_bank,
                        getResources().getString(R.string.O_BANK),"1");
                tabs.add(tab1);
                TabBean tab5 = new TabBean(5, R.drawable.ic_commission_new,
                        getResources().getString(R.string.O_COMM),"5");
                tabs.add(tab5);
                TabBean tab2 = new TabBean(2, R.drawable.trans_account_fill,
                        getResources().getString(R.string.O_ACCOUNT_FILLS),"2");
                tabs.add(tab2);
                // Only the exact string "true" adds the tab; "TRUE", "1" or an empty string leave
                // it out, and a null value throws and ends the list early.
                if (session.getPrefEnableSeparatedmrbalance().equals("true")){
                    TabBean tab3 = new TabBean(3, R.drawable.trans_account_fill,
                            getResources().getString(R.string.O_DMR_ACCOUNT_FILLS),"3");
                    tabs.add(tab3);
                }

            } else if (session.getUSER_ROLE().equals("SDealer")) {

                TabBean tab1 = new TabBean(1, R.drawable.other_bank,
                        getResources().getString(R.string.O_BANK),"1");
                tabs.add(tab1);

                TabBean tab5 = new TabBean(5, R.drawable.ic_commission_new,
                        getResources().getString(R.string.O_COMM),"5");
                tabs.add(tab5);

                TabBean tab2 = new TabBean(2, R.drawable.trans_account_fill,
                        getResources().getString(R.string.O_ACCOUNT_FILLS),"2");
                tabs.add(tab2);
                if (session.getPrefEnableSeparatedmrbalance().equals("true")){
                    TabBean tab3 = new TabBean(3, R.drawable.trans_account_fill,
                            getResources().getString(R.string.O_DMR_ACCOUNT_FILLS),"3");
                    tabs.add(tab3);
                }
                // The user payment request tab is offered only to the SDealer, MDealer and Dealer
                // roles, and only when this session flag is exactly "true".
                if (session.getAllowUserPaymentrequestlist().equals("true")){
                    TabBean tab4 = new TabBean(4, R.drawable.user_payment_request,
                            getResources().getString(R.string.O_USER_PAYMENT_REQUEST),"4");
                    tabs.add(tab4);
                }
            } else if (session.getUSER_ROLE().equals("MDealer")) {

                // MDealer builds the same tabs in the same order as SDealer, including both
                // optional tabs.
                TabBean tab1 = new TabBean(1, R.drawable.other_bank,
                        getResources().getString(R.string.O_BANK),"1");
                tabs.add(tab1);
                TabBean tab5 = new TabBean(5, R.drawable.ic_commission_new,
                        getResources().getString(R.string.O_COMM),"5");
                tabs.add(tab5);
                TabBean tab2 = new TabBean(2, R.drawable.trans_account_fill,
                        getResources().getString(R.string.O_ACCOUNT_FILLS),"2");
                tabs.add(tab2);

                if (session.getPrefEnableSeparatedmrbalance().equals("true")){
                    TabBean tab3 = new TabBean(3, R.drawable.trans_account_fill,
                            getResources().getString(R.string.O_DMR_ACCOUNT_FILLS),"3");
                    tabs.add(tab3);
                }
                if (session.getAllowUserPaymentrequestlist().equals("true")){
                    TabBean tab4 = new TabBean(4, R.drawable.user_payment_request,
                            getResources().getString(R.string.O_USER_PAYMENT_REQUEST),"4");
                    tabs.add(tab4);
                }
            } else if (session.getUSER_ROLE().equals("Dealer")) {

                // Dealer builds the same tabs in the same order as SDealer and MDealer.
                TabBean tab1 = new TabBean(1, R.drawable.other_bank,
                        getResources().getString(R.string.O_BANK),"1");
                tabs.add(tab1);
                TabBean tab5 = new TabBean(5, R.drawable.ic_commission_new,
                        getResources().getString(R.string.O_COMM),"5");
                tabs.add(tab5);
                TabBean tab2 = new TabBean(2, R.drawable.trans_account_fill,
                        getResources().getString(R.string.O_ACCOUNT_FILLS),"2");
                tabs.add(tab2);
                if (session.getPrefEnableSeparatedmrbalance().equals("true")){
                    TabBean tab3 = new TabBean(3, R.drawable.trans_account_fill,
                            getResources().getString(R.string.O_DMR_ACCOUNT_FILLS),"3");
                    tabs.add(tab3);
                }
                if (session.getAllowUserPaymentrequestlist().equals("true")){
                    TabBean tab4 = new TabBean(4, R.drawable.user_payment_request,
                            getResources().getString(R.string.O_USER_PAYMENT_REQUEST),"4");
                    tabs.add(tab4);
                }
            } else if (session.getUSER_ROLE().equals("Vendor")) {

                // Vendor matches API Member: bank, commission, account fills and the optional DMR
                // tab, with no user payment request tab.
                TabBean tab1 = new TabBean(1, R.drawable.other_bank,
                        getResources().getString(R.string.O_BANK),"1");
                tabs.add(tab1);
                TabBean tab5 = new TabBean(5, R.drawable.ic_commission_new,
                        getResources().getString(R.string.O_COMM),"5");
                tabs.add(tab5);
                TabBean tab2 = new TabBean(2, R.drawable.trans_account_fill,
                        getResources().getString(R.string.O_ACCOUNT_FILLS),"2");
                tabs.add(tab2);
                if (session.getPrefEnableSeparatedmrbalance().equals("true")){
                    TabBean tab3 = new TabBean(3, R.drawable.trans_account_fill,
                            getResources().getString(R.string.O_DMR_ACCOUNT_FILLS),"3");
                    tabs.add(tab3);
                }
            }
            // Scheme winners (WinnerActivity) for every known role.
            if (!tabs.isEmpty()) tabs.add(new TabBean(6, R.drawable.ic_commission_new, getResources().getString(R.string.O_WINNERS), "6"));
        } catch (Exception e) {
            // The exception is logged and swallowed, so callers always get a list, possibly
            // shorter than the role would normally produce.
            e.printStackTrace();
            FirebaseCrashlytics.getInstance().log(TAG);
            FirebaseCrashlytics.getInstance().recordException(e);
        }
        return tabs;
    }


    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }
}
