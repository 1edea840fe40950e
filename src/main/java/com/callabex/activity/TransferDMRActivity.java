/*
 * Shows a grid of money-transfer providers and opens the matching screen when a tile is tapped.
 * getTabList rebuilds the tile list from session flags on every call. PanelIcon calls it for the
 * size check, for the adapter and again on each tap, mapping the tapped position back to a tile
 * id. The position-to-id lookup therefore stays correct only while the session flags do not change
 * between building the grid and the tap.
 */
package com.callabex.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.app.AppCompatDelegate;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.callabex.R;
import com.callabex.adapter.ReportsAdapter;
import com.callabex.appsession.SessionManager;
import com.callabex.clare.clareactivity.ClareMoneyActivity;
import com.callabex.eko.activity.CreateCustomerActivity;
import com.callabex.ipaydmr.activity.MoneyIPayActivity;
import com.callabex.ipaydmr.utils.IPayConstant;
import com.callabex.rbldmr.activity.RBLTabsActivity;
import com.callabex.spdmr.sptransfer.SPTabsActivity;
import com.callabex.listener.RequestListener;
import com.callabex.model.TabBean;
import com.callabex.utils.Constant;

import java.util.ArrayList;
import java.util.List;

public class TransferDMRActivity extends AppCompatActivity implements View.OnClickListener {

    public static final String TAG = TransferDMRActivity.class.getSimpleName();
    public Context CONTEXT;
    public static long BACK_PRESS;
    public TextView log;

    public SessionManager session;
    public RequestListener requestListener;


    public ReportsAdapter adapter;
    public RecyclerView recyclerViewpanel;
    public TextView ver;
    public GridView gridviewpanel;
    public Toolbar toolbar;

    static {
        // Runs once when the class loads, before any onCreate, so vector drawables referenced from
        // resources can be inflated by compat widgets on this screen.
        AppCompatDelegate.setCompatVectorFromResourcesEnabled(true);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        setContentView(R.layout.activity_transfer_dmr);

        CONTEXT = TransferDMRActivity.this;
        session = new SessionManager(CONTEXT);

        toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setTitle(CONTEXT.getResources().getString(R.string.MONEY_TRANSFER_HOME));
        setSupportActionBar(toolbar);
        toolbar.setNavigationIcon(getResources().getDrawable(R.drawable.abc_ic_ab_back_mtrl_am_alpha));
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });

        gridviewpanel = (GridView) findViewById(R.id.gridview);
        recyclerViewpanel = (RecyclerView) findViewById(R.id.recycler_view);

        PanelIcon();

    }


    /**
     * Builds a new list on every call, reading the session flags each time. A provider appears
     * only when its flag is exactly the string "true". Tile id 3 is Clare, tile id 4 is IPay and tile id 2 is EKO.
     */
    public List<TabBean> getTabList() {

        List<TabBean> tabBeans = new ArrayList<>();


        try {

            // equals is called on the session value, so a null flag throws. The catch then stops
            // the list early, and the fixed RBL and SP tiles below are skipped as well.
            if (session.getEnableClare().equals("true")) {
                tabBeans.add(new TabBean(3, R.drawable.ic_money_one, session.getPrefSettingsClareName(), Constant.CLAREMSG.getDisplaymessage(), "3"));
            }



            if (session.getEnableIPay().equals("true")) {
                tabBeans.add(new TabBean(4, R.drawable.ic_money_four, session.getPrefSettingsIPayName(), IPayConstant.IPAYDMR.getDisplaymessage(), "4"));
            }
            if (session.getEnableEkoImps().equals("true")) {
                tabBeans.add(new TabBean(2, R.drawable.ic_money_two, getString(R.string.eko_name), getString(R.string.eko_msg), "2"));
            }
            // The RBL and SP tiles are added unconditionally, so a normal run yields at least two
            // tiles.
            tabBeans.add(new TabBean(5, R.drawable.ic_money_one, getString(R.string.rbl_title), getString(R.string.rbl_title), "5"));
            tabBeans.add(new TabBean(6, R.drawable.ic_money_two, getString(R.string.sp_title), getString(R.string.sp_title), "6"));



        } catch (Exception e) {
            e.printStackTrace();
            FirebaseCrashlytics.getInstance().log(TAG);
            FirebaseCrashlytics.getInstance().recordException(e);
        }



        return tabBeans;
    }


    /**
     * Fills the grid and wires its tap handler. Because two tiles are always added, the
     * hidden-panel branch is reached only if getTabList stopped early on an exception and returned
     * an empty list.
     */
    public final void PanelIcon() {
        try {

            if (getTabList().size() > 0) {
                adapter = new ReportsAdapter(CONTEXT, getTabList(), "");
                gridviewpanel.setAdapter(adapter);

                gridviewpanel.setOnItemClickListener(new AdapterView.OnItemClickListener() {

                    @Override
                    public void onItemClick(AdapterView<?> parent, View v, int position, long id) {

                        Intent i = null;


                        // This builds a new list rather than using the adapter's copy. For
                        // example, with Clare off and IPay and EKO on, the list is ids 4, 2, 5, 6,
                        // so tapping position 1 gives id 2 and opens CreateCustomerActivity.
                        long service_id = getTabList().get(position).getId();

                        // Only the Clare and IPay tiles apply the custom slide transition; the
                        // other three start with the default animation.
                        if (service_id == 3) {
                            i = new Intent(CONTEXT, ClareMoneyActivity.class);
                            ((Activity) CONTEXT).startActivity(i);
                            ((Activity) CONTEXT).overridePendingTransition(R.anim.slide_right, R.anim.abc_anim);
                        } else if (service_id == 4) {
                            i = new Intent(CONTEXT, MoneyIPayActivity.class);
                            ((Activity) CONTEXT).startActivity(i);
                            ((Activity) CONTEXT).overridePendingTransition(R.anim.slide_right, R.anim.abc_anim);
                        } else if (service_id == 2) {
                            ((Activity) CONTEXT).startActivity(new Intent(CONTEXT, CreateCustomerActivity.class));
                        } else if (service_id == 5) {
                            ((Activity) CONTEXT).startActivity(new Intent(CONTEXT, RBLTabsActivity.class));
                        } else if (service_id == 6) {
                            ((Activity) CONTEXT).startActivity(new Intent(CONTEXT, SPTabsActivity.class));
                        }

                    }
                });


            } else {
                // Hides the whole panel container instead of showing an empty grid.
                findViewById(R.id.panelliner).setVisibility(View.GONE);
            }

        } catch (Exception e) {
            e.printStackTrace();
            FirebaseCrashlytics.getInstance().log(TAG);
            FirebaseCrashlytics.getInstance().recordException(e);
        }
    }


    @Override
    public void onBackPressed() {

        // Closes this screen directly without running the superclass back handling.
        finish();

    }

    @Override
    public void onClick(View v) {

    }


}
