/*
 * Builds a grid of report shortcuts whose entries depend on the session's user role and two
 * session flags, and opens the matching report activity when an entry is tapped. onCreate sets up
 * the session and helpers, and onCreateView inflates the layout, finds the grid and calls
 * PanelIcon. PanelIcon gets the list from getPanelTabList, hands it to ReportsAdapter and wires a
 * click listener. That listener rebuilds the list and maps the tapped entry's code ("1" to "7") to
 * an activity. Errors while building or wiring the panel are logged to Crashlytics instead of
 * being thrown, so the fragment still shows its view.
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
import com.callabex.activity.DMRHistoryActivity;
import com.callabex.activity.DownActivity;
import com.callabex.activity.DownlineOutActivity;
import com.callabex.activity.HistoryActivity;
import com.callabex.activity.OutActivity;
import com.callabex.activity.TransactionActivity;
import com.callabex.activity.WalletActivity;
import com.callabex.adapter.ReportsAdapter;
import com.callabex.appsession.SessionManager;
import com.callabex.config.Common;
import com.callabex.model.TabBean;

import java.util.ArrayList;
import java.util.List;

public class TransactonReportsFragment extends Fragment implements View.OnClickListener {

    public View view;
    static {
        // Runs once when the class is loaded, before any instance exists, so AppCompat can inflate
        // vector drawables referenced from resources for every instance of this fragment.
        AppCompatDelegate.setCompatVectorFromResourcesEnabled(true);
    }

    public static final String TAG = TransactonReportsFragment.class.getSimpleName();
    public SessionManager session;
    public Common common;
    public ReportsAdapter adapter;
    public TextView textView1;
    /**
     * Passed as the third argument to ReportsAdapter; this class assigns it only here, so the
     * adapter receives an empty string unless other code changes it.
     */
    public String TEXT = "";
    public RecyclerView recyclerViewpanel;
    public GridView gridviewpanel;

    public static TransactonReportsFragment newInstance() {
        return new TransactonReportsFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Keeps the soft keyboard hidden while this fragment's host window is shown; getActivity()
        // is set here because a fragment is attached before onCreate runs.
        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        super.onCreate(savedInstanceState);
        // getPanelTabList reads the role and flags through this session, so it must be created
        // here, before onCreateView calls PanelIcon.
        session = new SessionManager(getActivity());
        common = new Common(getActivity());
        ImageLoader loader = ImageLoader.getInstance();
        // The image loader is a process-wide singleton, so it is given a default configuration
        // only if no other screen has initialised it already.
        if (!loader.isInited()) {
            loader.init(ImageLoaderConfiguration.createDefault(getActivity()));
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        view = inflater.inflate(R.layout.fragment_transactions_reports, container, false);
        // The grid found here is the one PanelIcon fills; it must be assigned before PanelIcon
        // runs or setAdapter would fail and be caught and logged.
        gridviewpanel = (GridView) view.findViewById(R.id.gridview);
        recyclerViewpanel = (RecyclerView) view.findViewById(R.id.recycler_view);

        // Runs after view and gridviewpanel are set, because PanelIcon either fills the grid or
        // hides a container found inside view.
        PanelIcon();
        return view;
    }

    /**
     * Fills the grid from getPanelTabList. Each call to getPanelTabList builds a fresh list from
     * the current session values; this method calls it twice while wiring the panel and once more
     * on every click. An empty list hides the panelliner container instead of showing an empty
     * grid. Any exception is printed, logged with TAG and recorded in Crashlytics.
     */
    public final void PanelIcon() {
        try {

            // For example, a "Vendor" with both flags not "true" gets codes 7, 1 and 3, so the
            // size is 3 and the grid is shown; a role matching none of the branches gives size 0
            // and the panel is hidden.
            if (getPanelTabList().size() > 0) {

                adapter = new ReportsAdapter(getActivity(),getPanelTabList(),TEXT);
                gridviewpanel.setAdapter(adapter);

                gridviewpanel.setOnItemClickListener(new AdapterView.OnItemClickListener() {                   @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                   // The position indexes a newly built list, which lines up with the adapter's
                   // list only while the session values are unchanged. For example, an "API
                   // Member" with the separate-DMR flag "true" gets codes 7, 1, 2 and 3, so
                   // position 2 yields "2" and opens DMRHistoryActivity.
                   String code = getPanelTabList().get(position).getEnable();

                        // Each code that getPanelTabList can produce has a branch below; a code
                        // without a branch does nothing. Every branch calls
                        // overridePendingTransition right after startActivity so the slide
                        // animation applies to that launch.
                        if (code.equals("1")){
                            startActivity(new Intent(getActivity(), HistoryActivity.class));
                            getActivity().overridePendingTransition(R.anim.abc_anim_android_rl, R.anim.abc_anim);
                        }
                        else if (code.equals("2")){
                            startActivity(new Intent(getActivity(), DMRHistoryActivity.class));
                            getActivity().overridePendingTransition(R.anim.abc_anim_android_rl, R.anim.abc_anim);
                        }
                        else if (code.equals("3")){
                            startActivity(new Intent(getActivity(), TransactionActivity.class));
                            getActivity().overridePendingTransition(R.anim.abc_anim_android_rl, R.anim.abc_anim);
                        }
                        else if (code.equals("4")){
                            startActivity(new Intent(getActivity(), DownActivity.class));
                            getActivity().overridePendingTransition(R.anim.abc_anim_android_rl, R.anim.abc_anim);
                        }

                        else if (code.equals("5")){
                            startActivity(new Intent(getActivity(), OutActivity.class));
                            getActivity().overridePendingTransition(R.anim.abc_anim_android_rl, R.anim.abc_anim);
                        }

                        else if (code.equals("6")){
                            startActivity(new Intent(getActivity(), DownlineOutActivity.class));
                            getActivity().overridePendingTransition(R.anim.abc_anim_android_rl, R.anim.abc_anim);
                        }

                        else if (code.equals("7")){
                            startActivity(new Intent(getActivity(), WalletActivity.class));
                            getActivity().overridePendingTransition(R.anim.abc_anim_android_rl, R.anim.abc_anim);
                        }
                    }

                });
            } else {
                // Hides the whole panel container, not just the grid, when the role offers no
                // report entries.
                view.findViewById(R.id.panelliner).setVisibility(View.GONE);
            }

        }catch (Exception ex) {
            // Catching here lets onCreateView still return the inflated view even if filling the
            // grid fails.
            ex.printStackTrace();
            FirebaseCrashlytics.getInstance().log(TAG);
            FirebaseCrashlytics.getInstance().recordException(ex);
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }


    @Override
    public void onClick(View v) {


    }

    /**
     * Builds a new list on every call by matching the role string exactly, so case matters. Every
     * role that gets entries starts with QR code transactions (7) and main history (1).
     * Money-transfer history (2) follows when the separate-DMR flag is "true", then transaction
     * search (3). In every entry the first constructor argument equals the string code, and
     * PanelIcon dispatches on the string. An unmatched role gives an empty list. An exception,
     * such as a null role string failing on equals, is logged, and whatever was added so far is
     * returned.
     */
    public List<TabBean> getPanelTabList() {
        List<TabBean> tabBeans=new ArrayList<>();
        try {
            if (session.getUSER_ROLE().equals("API Member")){
                tabBeans.add(new TabBean(7, R.drawable.qr_code_trans,getResources().getString(R.string.R_QR_CODE_TRANS),"7"));
                tabBeans.add(new TabBean(1, R.drawable.trans_history,getResources().getString(R.string.R_MAIN_HISTORY),"1"));

                // The flag is compared with the literal string "true", so any other value,
                // including "TRUE", leaves money-transfer history out.
                if (session.getPrefEnableSeparatedmrbalance().equals("true")) {
                    tabBeans.add(new TabBean(2, R.drawable.trans_money_transfer, getResources().getString(R.string.R_DMR_HISTORY), "2"));
                }
                tabBeans.add(new TabBean(3, R.drawable.trans_search,getResources().getString(R.string.R_TRANSACTION_SEARCH),"3"));

            }

            else if (session.getUSER_ROLE().equals("SDealer")){
                tabBeans.add(new TabBean(7, R.drawable.qr_code_trans,getResources().getString(R.string.R_QR_CODE_TRANS),"7"));
                tabBeans.add(new TabBean(1, R.drawable.trans_history,getResources().getString(R.string.R_MAIN_HISTORY),"1"));

                if (session.getPrefEnableSeparatedmrbalance().equals("true")) {
                    tabBeans.add(new TabBean(2, R.drawable.trans_money_transfer, getResources().getString(R.string.R_DMR_HISTORY), "2"));
                }
                tabBeans.add(new TabBean(3, R.drawable.trans_search,getResources().getString(R.string.R_TRANSACTION_SEARCH),"3"));
                // Downline history (4) is added only for the SDealer, MDealer and Dealer roles.
                tabBeans.add(new TabBean(4, R.drawable.trans_downline,getResources().getString(R.string.R_DOWNLINE_HISTORY),"4"));
                // With the credit flag "true", the three dealer roles get both outstandings (5)
                // and downline outstandings (6).
                if (session.getPrefEnablecredit().equals("true")) {
                    tabBeans.add(new TabBean(5, R.drawable.ic_outstanding, getResources().getString(R.string.R_OUTSTANDINGS), "5"));
                    tabBeans.add(new TabBean(6, R.drawable.revenue, getResources().getString(R.string.R_DOWNLINEOUTSTANDINGS), "6"));
                }

            }

            else if (session.getUSER_ROLE().equals("MDealer")){
                tabBeans.add(new TabBean(7, R.drawable.qr_code_trans,getResources().getString(R.string.R_QR_CODE_TRANS),"7"));
                tabBeans.add(new TabBean(1, R.drawable.trans_history,getResources().getString(R.string.R_MAIN_HISTORY),"1"));

                if (session.getPrefEnableSeparatedmrbalance().equals("true")) {
                    tabBeans.add(new TabBean(2, R.drawable.trans_money_transfer, getResources().getString(R.string.R_DMR_HISTORY), "2"));
                }
                tabBeans.add(new TabBean(3, R.drawable.trans_search,getResources().getString(R.string.R_TRANSACTION_SEARCH),"3"));
                tabBeans.add(new TabBean(4, R.drawable.trans_downline,getResources().getString(R.string.R_DOWNLINE_HISTORY),"4"));
                if (session.getPrefEnablecredit().equals("true")) {
                    tabBeans.add(new TabBean(5, R.drawable.ic_outstanding, getResources().getString(R.string.R_OUTSTANDINGS), "5"));
                    tabBeans.add(new TabBean(6, R.drawable.revenue, getResources().getString(R.string.R_DOWNLINEOUTSTANDINGS), "6"));
                }

            }

            else if (session.getUSER_ROLE().equals("Dealer")){
                tabBeans.add(new TabBean(7, R.drawable.qr_code_trans,getResources().getString(R.string.R_QR_CODE_TRANS),"7"));
                tabBeans.add(new TabBean(1, R.drawable.trans_history,getResources().getString(R.string.R_MAIN_HISTORY),"1"));

                if (session.getPrefEnableSeparatedmrbalance().equals("true")) {
                    tabBeans.add(new TabBean(2, R.drawable.trans_money_transfer, getResources().getString(R.string.R_DMR_HISTORY), "2"));
                }
                tabBeans.add(new TabBean(3, R.drawable.trans_search,getResources().getString(R.string.R_TRANSACTION_SEARCH),"3"));
                tabBeans.add(new TabBean(4, R.drawable.trans_downline,getResources().getString(R.string.R_DOWNLINE_HISTORY),"4"));
                if (session.getPrefEnablecredit().equals("true")) {
                    tabBeans.add(new TabBean(5, R.drawable.ic_outstanding, getResources().getString(R.string.R_OUTSTANDINGS), "5"));
                    tabBeans.add(new TabBean(6, R.drawable.revenue, getResources().getString(R.string.R_DOWNLINEOUTSTANDINGS), "6"));
                }
            }

            else if (session.getUSER_ROLE().equals("Vendor")){
                tabBeans.add(new TabBean(7, R.drawable.qr_code_trans,getResources().getString(R.string.R_QR_CODE_TRANS),"7"));
                tabBeans.add(new TabBean(1, R.drawable.trans_history,getResources().getString(R.string.R_MAIN_HISTORY),"1"));

                if (session.getPrefEnableSeparatedmrbalance().equals("true")) {
                    tabBeans.add(new TabBean(2, R.drawable.trans_money_transfer, getResources().getString(R.string.R_DMR_HISTORY), "2"));
                }
                tabBeans.add(new TabBean(3, R.drawable.trans_search,getResources().getString(R.string.R_TRANSACTION_SEARCH),"3"));
                // Vendors get only their own outstandings (5) under the credit flag, never the
                // downline entry 6.
                if (session.getPrefEnablecredit().equals("true")) {
                    tabBeans.add(new TabBean(5, R.drawable.ic_outstanding, getResources().getString(R.string.R_OUTSTANDINGS), "5"));
                }

            }
        }catch (Exception ex) {
            ex.printStackTrace();
            FirebaseCrashlytics.getInstance().log(TAG);
            FirebaseCrashlytics.getInstance().recordException(ex);
        }

        // Never null: the caller may receive an empty list, which makes PanelIcon hide the panel.
        return tabBeans;
    }
}
