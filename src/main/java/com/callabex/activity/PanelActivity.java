/*
 * Shows a grid of management shortcuts chosen by the logged-in user's role and the permission
 * flags stored in SessionManager. getPanelTabList builds the tiles and PanelIcon binds them to a
 * ReportsAdapter. A tile's code string from "1" to "5", not its grid position, picks the screen
 * that opens. When the role yields no tiles, the panel container is hidden. The click handler
 * calls getPanelTabList again, so it rebuilds the list from current session values.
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
import com.callabex.model.TabBean;

import java.util.ArrayList;
import java.util.List;

/**
 * Implements OnClickListener, but onClick is empty; the grid uses its own item listener instead.
 */
public class PanelActivity extends AppCompatActivity implements View.OnClickListener {

    public static final String TAG = PanelActivity.class.getSimpleName();
    public Context CONTEXT;
    public Toolbar toolbar;
    public TextView ver, log;
    public ReportsAdapter adapter;
    public GridView gridviewpanel;
    public RecyclerView recyclerViewpanel;
    public SessionManager session;

    static {
        AppCompatDelegate.setCompatVectorFromResourcesEnabled(true);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        setContentView(R.layout.activity_panel);
        CONTEXT = PanelActivity.this;
        session = new SessionManager(getApplicationContext());
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        // The toolbar title depends on the role. Any role other than SDealer, MDealer or Dealer
        // gets the vendor title.
        if (session.getUSER_ROLE().equals("SDealer")) {
            toolbar.setTitle(getResources().getString(R.string.MORE_SDEALER));
        } else if (session.getUSER_ROLE().equals("MDealer")) {
            toolbar.setTitle(getResources().getString(R.string.MORE_MDEALER));
        } else if (session.getUSER_ROLE().equals("Dealer")) {
            toolbar.setTitle(getResources().getString(R.string.MORE_DEALER));
        } else {
            toolbar.setTitle(getResources().getString(R.string.MORE_VENDOR));
        }
        setSupportActionBar(toolbar);
        toolbar.setNavigationIcon(getResources().getDrawable(R.drawable.abc_ic_ab_back_mtrl_am_alpha));
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        gridviewpanel = (GridView) findViewById(R.id.gridview);
        recyclerViewpanel = (RecyclerView) findViewById(R.id.recycler_view);

        // The grid is filled only after the session and views are ready, since getPanelTabList
        // reads session flags.
        PanelIcon();
    }

    @Override
    public void onClick(View v) {
    }

    public final void PanelIcon() {
        try {
            // If the list is empty, the whole panel is hidden. This is the case for any role other
            // than the three dealer roles, because getPanelTabList has no branch for them.
            if (getPanelTabList().size() > 0) {
                // The third argument is passed as an empty string.
                adapter = new ReportsAdapter(CONTEXT, getPanelTabList(), "");
                gridviewpanel.setAdapter(adapter);
                gridviewpanel.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        // The action comes from the tile's code, because positions shift when
                        // tiles are left out. Example: a Dealer with AllowAdd not "true" gets
                        // tiles "1" and "5", so position 1 opens the vendor list.
                        String panelID = getPanelTabList().get(position).getEnable();
                        if (panelID.equals("1")) {
                            // Each branch starts its screen with the same slide-in transition
                            // pair.
                            startActivity(new Intent(CONTEXT, CreateUsersActivity.class));
                            ((Activity) CONTEXT).overridePendingTransition(R.anim.abc_anim_android_rl, R.anim.abc_anim);
                        } else if (panelID.equals("2")) {
                            startActivity(new Intent(CONTEXT, CreditAndDebitNewActivity.class));
                            ((Activity) CONTEXT).overridePendingTransition(R.anim.abc_anim_android_rl, R.anim.abc_anim);
                        } else if (panelID.equals("3")) {
                            // Codes "3", "4" and "5" all open UserListActivity. They differ only
                            // in the role value passed under the key that PARAM_ROLE returns.
                            Intent intent = new Intent(CONTEXT, UserListActivity.class);
                            intent.putExtra(session.PARAM_ROLE(), "MDealer");
                            startActivity(intent);
                            ((Activity) CONTEXT).overridePendingTransition(R.anim.abc_anim_android_rl, R.anim.abc_anim);
                        } else if (panelID.equals("4")) {
                            Intent intent = new Intent(CONTEXT, UserListActivity.class);
                            intent.putExtra(session.PARAM_ROLE(), "Dealer");
                            startActivity(intent);
                            ((Activity) CONTEXT).overridePendingTransition(R.anim.abc_anim_android_rl, R.anim.abc_anim);
                        } else if (panelID.equals("5")) {
                            Intent intent = new Intent(CONTEXT, UserListActivity.class);
                            intent.putExtra(session.PARAM_ROLE(), "Vendor");
                            startActivity(intent);
                            ((Activity) CONTEXT).overridePendingTransition(R.anim.abc_anim_android_rl, R.anim.abc_anim);
                        }
                    }
                });
            } else {
                findViewById(R.id.panelliner).setVisibility(View.GONE);
            }
        } catch (Exception e) {
            e.printStackTrace();
            FirebaseCrashlytics.getInstance().log(PanelActivity.TAG);
            FirebaseCrashlytics.getInstance().recordException(e);
        }
    }

    public static long BACK_PRESS;

    /**
     * Only finishes the activity; super is not called.
     */
    @Override
    public void onBackPressed() {
        finish();
    }

    /**
     * Each tile gets an index, an icon, a label and a code. Every dealer role gets the add-users
     * tile. The credit tile appears only when AllowAdd is "true", with a credit/debit label if
     * AllowReverse is "true" and credit only otherwise. List tiles depend on create permissions,
     * and each role sees only the roles below it.
     */
    public List<TabBean> getPanelTabList() {
        List<TabBean> pat_list = new ArrayList<>();
        try {
            if (session.getUSER_ROLE().equals("SDealer")) {
                pat_list.add(new TabBean(0, R.drawable.ic_adduser_new, getResources().getString(R.string.ADD_USERS), "1"));
                // Flags must equal the exact string "true"; any other value, including "True",
                // leaves the tile out.
                if (session.getAllowAdd().equals("true")) {
                    if (session.getAllowReverse().equals("true")) {
                        pat_list.add(new TabBean(1, R.drawable.ic_credit_debit_new, getResources().getString(R.string.CR_DR), "2"));
                    } else {
                        pat_list.add(new TabBean(1, R.drawable.ic_credit_debit_new, getResources().getString(R.string.CR), "2"));
                    }
                }
                // Only SDealer can get the MDealer-list tile; the MDealer and Dealer branches
                // never add code "3".
                if (session.getPrefAllowCreateMDealer().equals("true")) {
                    pat_list.add(new TabBean(2, R.drawable.ic_userlist_new, getResources().getString(R.string.MDEALER_LIST), "3"));
                }
                if (session.getPrefAllowCreateDealer().equals("true")) {
                    pat_list.add(new TabBean(3, R.drawable.ic_userlist_new, getResources().getString(R.string.DEALER_LIST), "4"));
                }
                if (session.getPrefAllowCreateVendor().equals("true")) {
                    pat_list.add(new TabBean(4, R.drawable.ic_userlist_new, getResources().getString(R.string.VENDOR_LIST), "5"));
                }
            } else if (session.getUSER_ROLE().equals("MDealer")) {
                pat_list.add(new TabBean(0, R.drawable.ic_adduser_new, getResources().getString(R.string.ADD_USERS), "1"));
                if (session.getAllowAdd().equals("true")) {
                    if (session.getAllowReverse().equals("true")) {
                        pat_list.add(new TabBean(1, R.drawable.ic_credit_debit_new, getResources().getString(R.string.CR_DR), "2"));
                    } else {
                        pat_list.add(new TabBean(1, R.drawable.ic_credit_debit_new, getResources().getString(R.string.CR), "2"));
                    }
                }
                if (session.getPrefAllowCreateDealer().equals("true")) {
                    pat_list.add(new TabBean(3, R.drawable.ic_userlist_new, getResources().getString(R.string.DEALER_LIST), "4"));
                }
                if (session.getPrefAllowCreateVendor().equals("true")) {
                    pat_list.add(new TabBean(4, R.drawable.ic_userlist_new, getResources().getString(R.string.VENDOR_LIST), "5"));
                }
            } else if (session.getUSER_ROLE().equals("Dealer")) {
                pat_list.add(new TabBean(0, R.drawable.ic_adduser_new, getResources().getString(R.string.ADD_USERS), "1"));
                if (session.getAllowAdd().equals("true")) {
                    if (session.getAllowReverse().equals("true")) {
                        pat_list.add(new TabBean(1, R.drawable.ic_credit_debit_new, getResources().getString(R.string.CR_DR), "2"));
                    } else {
                        pat_list.add(new TabBean(1, R.drawable.ic_credit_debit_new, getResources().getString(R.string.CR), "2"));
                    }
                }
                if (session.getPrefAllowCreateVendor().equals("true")) {
                    pat_list.add(new TabBean(4, R.drawable.ic_userlist_new, getResources().getString(R.string.VENDOR_LIST), "5"));
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            FirebaseCrashlytics.getInstance().log(PanelActivity.TAG);
            FirebaseCrashlytics.getInstance().recordException(e);
        }
        return pat_list;
    }
}
