/*
 * Hosts a three-tab pager (add beneficiary, beneficiary list, transactions) and loads its data on
 * creation: onCreate sends a bank IFSC list request and a request for every recipient of the
 * session's customer, passing this activity as the listener for both. Replies arrive in onStatus,
 * which on status "0" rebuilds the pager and its tab views and opens the beneficiary tab when
 * EKOConstant.BENEFICIARIES_EKO is non-empty, and otherwise shows the reply message in an alert.
 * The activity also registers itself in AppConfig.BALUPDATELISTENER_REMAINING, so onUpdate and
 * setLimit can recompute the displayed limit from EKOConstant.CUST_LIMIT_EKO.
 */
package com.callabex.eko.activity;

import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.snackbar.Snackbar;
import com.google.android.material.tabs.TabLayout;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.callabex.R;
import com.callabex.appsession.SessionManager;
import com.callabex.config.AppConfig;
import com.callabex.config.CommonsObjects;
import com.callabex.eko.ekofragment.AddBenefFragment;
import com.callabex.eko.ekofragment.BeneficiariesFragment;
import com.callabex.eko.ekofragment.TransactionsFragment;
import com.callabex.eko.ekorequestmanager.BankIFSCListRequest;
import com.callabex.eko.ekorequestmanager.GetAllRecipientRequest;
import com.callabex.eko.utils.EKOConstant;
import com.callabex.fancydialog.Animation;
import com.callabex.fancydialog.FancyAlertDialogListener;
import com.callabex.fancydialog.FancyAlertDialogs;
import com.callabex.fancydialog.Icon;
import com.callabex.listener.BalUpdateListener;
import com.callabex.listener.RequestListener;
import com.callabex.model.RechargeBean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AddBeneMain extends AppCompatActivity implements RequestListener, BalUpdateListener {
    public Context CONTEXT;
    public Toolbar toolbar;
    public SessionManager session;
    public TabLayout tabLayout;
    public ViewPager viewPager;
    public RequestListener requestListener;
    public BalUpdateListener balUpdateListener;
    public CoordinatorLayout coordinatorLayout;
    /**
     * Tab indexes used by onStatus: position is the add tab (0) and position1 the beneficiary list
     * tab (1), matching the order in which setupViewPager adds fragments.
     */
    public int position = 0, position1 = 1;
    public TextView text, ekolimit, back;

    public static long BACK_PRESS;
    public Snackbar snackbar;
    public ProgressDialog pDialog;
    public Bundle _savedInstanceState;
    public static final String TAG = AddBeneMain.class.getSimpleName();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Keeps the soft keyboard hidden when the screen opens, even if a view inside a tab takes
        // focus.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_addben_benlist_tabs_eko);

        CONTEXT = AddBeneMain.this;
        _savedInstanceState = savedInstanceState;
        requestListener = this;
        balUpdateListener = this;
        // Publishes this activity in a shared static slot so code elsewhere can reach onUpdate and
        // have the limit refreshed.
        AppConfig.BALUPDATELISTENER_REMAINING = this;


        session = new SessionManager(getApplicationContext());
        pDialog = new ProgressDialog(CONTEXT);
        pDialog.setCancelable(false);
        coordinatorLayout = (CoordinatorLayout) findViewById(R.id.coordinator);
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        text = (TextView) findViewById(R.id.text);
        // text shows the configured limit string from AppConfig, while ekolimit is filled by
        // setLimit with the total computed from the customer limit entries.
        text.setText(AppConfig.EKO_LIMIT);
        ekolimit = (TextView) findViewById(R.id.ekolimit);
        back = (TextView) findViewById(R.id.back);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        // The pager is built with its three fragments right away, so the tabs exist before either
        // reply comes back; onStatus builds it again once the recipients are in. Any exception in
        // this block is only logged, and the steps after it are skipped.
        try {
            getbankIFSC();
            getAllReceipents();
            viewPager = (ViewPager) findViewById(R.id.viewpager);
            setupViewPager(viewPager);
            viewPager.setCurrentItem(position);
            tabLayout = (TabLayout) findViewById(R.id.tabs);
            tabLayout.setupWithViewPager(viewPager);
            // Must follow setupWithViewPager, which creates the tabs that the custom views are
            // attached to.
            setupTabIcons();
            // Shows whatever limit data EKOConstant already holds, before any reply arrives.
            setLimit(session);
        } catch (Exception e) {
            e.printStackTrace();
            FirebaseCrashlytics.getInstance().log(TAG);
            FirebaseCrashlytics.getInstance().recordException(e);
        }
    }

    @Override
    public void onRestart() {
        super.onRestart();


    }

    @Override
    public void onResume() {
        super.onResume();

    }

    /**
     * Replaces each tab's default title with an inflated custom_tab view showing a label with an
     * icon above it. It addresses tabs 0 to 2 directly, so the adapter must hold at least three
     * pages; with fewer, getTabAt returns null and the call throws.
     */
    public final void setupTabIcons() {
        TextView tabOne = (TextView) LayoutInflater.from(this).inflate(R.layout.custom_tab, null);
        tabOne.setText(getApplicationContext().getResources().getString(R.string.add_ben));
        tabOne.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.ic_addben, 0, 0);
        tabLayout.getTabAt(0).setCustomView(tabOne);

        TextView tabTwo = (TextView) LayoutInflater.from(this).inflate(R.layout.custom_tab, null);
        tabTwo.setText(getApplicationContext().getResources().getString(R.string.Beneficiaries));
        tabTwo.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.ic_bene, 0, 0);
        tabLayout.getTabAt(1).setCustomView(tabTwo);

        TextView tabthree = (TextView) LayoutInflater.from(this).inflate(R.layout.custom_tab, null);
        tabthree.setText(getApplicationContext().getResources().getString(R.string.imps_trans));
        tabthree.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.ic_benlist, 0, 0);
        tabLayout.getTabAt(2).setCustomView(tabthree);

    }

    /**
     * Creates a new adapter with fresh fragment instances every time it runs, so the call from
     * onStatus swaps out the pages built in onCreate. The add order fixes the tab order, which the
     * index fields and setupTabIcons rely on.
     */
    public final void setupViewPager(ViewPager viewPager) {
        ViewPagerAdapter adapter = new ViewPagerAdapter(getSupportFragmentManager());
        adapter.addFrag(new AddBenefFragment(), "Add");
        adapter.addFrag(new BeneficiariesFragment(), "Beneficiaries");
        adapter.addFrag(new TransactionsFragment(), "Transactions");
        viewPager.setAdapter(adapter);
    }

    /**
     * Pager adapter backed by two parallel lists: the fragment and the title at the same index
     * form one page, so both lists grow together through addFrag.
     */
    public class ViewPagerAdapter extends FragmentPagerAdapter {
        public final List<Fragment> mFragmentList = new ArrayList<>();
        public final List<String> mFragmentTitleList = new ArrayList<>();

        public ViewPagerAdapter(FragmentManager manager) {
            super(manager);
        }

        @Override
        public Fragment getItem(int position) {
            return mFragmentList.get(position);
        }

        @Override
        public int getCount() {
            return mFragmentList.size();
        }

        public void addFrag(Fragment fragment, String title) {
            mFragmentList.add(fragment);
            mFragmentTitleList.add(title);
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return mFragmentTitleList.get(position);
        }
    }

    /**
     * Requests the bank IFSC list with the API token and response format, sent to the domain plus
     * the SPAISA service path. No progress dialog is shown for this call. When the network check
     * fails, a warning alert is built instead; both of its button handlers are empty, so it only
     * informs.
     */
    public void getbankIFSC() {
        try {
            if (CommonsObjects.networkCheck.checkNow(getApplicationContext())) {
                final Map<String, String> stringMap = new HashMap<>();
                stringMap.put(session.PARAM_API(), session.getUSER_API_TOKEN());
                stringMap.put(session.PARAM_FORMAT(), session.PARAM_JSONFILE());
                final String URL = session.getDomain() + session.SPAISA_WS() + session.SPAISA_GETBANK_IFSC();
                BankIFSCListRequest.getInstance(getApplicationContext()).serverRequest(requestListener, URL, stringMap);
            } else {
                new FancyAlertDialogs.Builder(CONTEXT)
                        .setBackgroundColor(Color.parseColor(AppConfig.WARNING))
                        .setTitle(getString(R.string.oops))
                        .setMessage(getString(R.string.no_internet_connection))
                        .setNegativeBtnText(getResources().getString(R.string.cancel))
                        .setNegativeBtnBackground(Color.parseColor(AppConfig.CANCEL))
                        .setPositiveBtnText(getResources().getString(R.string.ok))
                        .setPositiveBtnBackground(Color.parseColor(AppConfig.WARNING))
                        .setAnimation(Animation.POP).isCancellable(false)
                        .setIcon(ContextCompat.getDrawable(CONTEXT, R.drawable.ic_warning_black_24dp), Icon.Visible)
                        .OnPositiveClicked(new FancyAlertDialogListener() {
                            @Override
                            public void OnClick() {
                            }
                        })
                        .OnNegativeClicked(new FancyAlertDialogListener() {
                            @Override
                            public void OnClick() {
                            }
                        })
                        .build();
            }
        } catch (Exception e) {
            // Failures are only logged to Crashlytics; nothing is shown to the user.
            FirebaseCrashlytics.getInstance().log(TAG);
            FirebaseCrashlytics.getInstance().recordException(e);
        }
    }

    /**
     * Asks for every recipient of the customer id stored in the session, on the EKO service path.
     * The progress dialog opened here stays up until onStatus hides it, and the user cannot cancel
     * it because pDialog was made non-cancelable in onCreate.
     */
    public void getAllReceipents() {
        try {
            if (CommonsObjects.networkCheck.checkNow(getApplicationContext())) {
                pDialog.setMessage(CONTEXT.getResources().getString(R.string.please_wait_loading));
                showDialog();
                final Map<String, String> stringMap = new HashMap<>();
                stringMap.put(session.PARAM_API(), session.getUSER_API_TOKEN());
                stringMap.put(session.PARAM_CUST_ID(), session.getPrefEkoCustomerId());
                stringMap.put(session.PARAM_FORMAT(), session.PARAM_JSONFILE());
                final String URL = session.getDomain() + session.EKO_WS() + session.EKO_GETALLRECEIPENTS();
                GetAllRecipientRequest.getInstance(getApplicationContext()).serverRequest(requestListener, URL, stringMap);
            } else {
                new FancyAlertDialogs.Builder(CONTEXT)
                        .setBackgroundColor(Color.parseColor(AppConfig.WARNING))
                        .setTitle(getString(R.string.oops))
                        .setMessage(getString(R.string.no_internet_connection))
                        .setNegativeBtnText(getResources().getString(R.string.cancel))
                        .setNegativeBtnBackground(Color.parseColor(AppConfig.CANCEL))
                        .setPositiveBtnText(getResources().getString(R.string.ok))
                        .setPositiveBtnBackground(Color.parseColor(AppConfig.WARNING))
                        .setAnimation(Animation.POP).isCancellable(false)
                        .setIcon(ContextCompat.getDrawable(CONTEXT, R.drawable.ic_warning_black_24dp), Icon.Visible)
                        .OnPositiveClicked(new FancyAlertDialogListener() {
                            @Override
                            public void OnClick() {
                            }
                        })
                        .OnNegativeClicked(new FancyAlertDialogListener() {
                            @Override
                            public void OnClick() {
                            }
                        })
                        .build();
            }
        } catch (Exception e) {
            e.printStackTrace();
            FirebaseCrashlytics.getInstance().log(TAG);
            FirebaseCrashlytics.getInstance().recordException(e);
        }
    }

    /**
     * Handles replies for the requests that name this activity as listener. Status "0" means
     * success: the pager is rebuilt and, for example, three stored beneficiaries select tab 1
     * while an empty list selects tab 0. "ERROR" and any other status both show the message in the
     * same warning alert.
     */
    @Override
    public void onStatus(String status, String message) {
        try {
            // Hidden first for every status, so the loading dialog from getAllReceipents closes
            // whatever the reply says.
            hideDialog();
            if (status.equals("0")) {
                setupViewPager(viewPager);
                // This selection is replaced just below; the beneficiary count decides the final
                // tab.
                viewPager.setCurrentItem(position);
                if (EKOConstant.BENEFICIARIES_EKO.size() > 0) {
                    viewPager.setCurrentItem(position1);

                } else {
                    viewPager.setCurrentItem(position);
                }
                // Setting a new adapter makes the linked TabLayout recreate its tabs from the page
                // titles, which drops the custom views, so they are applied again here.
                setupTabIcons();
            } else if (status.equals("ERROR")) {
                new FancyAlertDialogs.Builder(CONTEXT)
                        .setBackgroundColor(Color.parseColor(AppConfig.WARNING))
                        .setTitle(getString(R.string.oops))
                        .setMessage(message)
                        .setNegativeBtnText(getResources().getString(R.string.cancel))
                        .setNegativeBtnBackground(Color.parseColor(AppConfig.CANCEL))
                        .setPositiveBtnText(getResources().getString(R.string.ok))
                        .setPositiveBtnBackground(Color.parseColor(AppConfig.WARNING))
                        .setAnimation(Animation.POP).isCancellable(false)
                        .setIcon(ContextCompat.getDrawable(CONTEXT, R.drawable.ic_warning_black_24dp), Icon.Visible)
                        .OnPositiveClicked(new FancyAlertDialogListener() {
                            @Override
                            public void OnClick() {
                            }
                        })
                        .OnNegativeClicked(new FancyAlertDialogListener() {
                            @Override
                            public void OnClick() {
                            }
                        })
                        .build();
            } else {
                new FancyAlertDialogs.Builder(CONTEXT)
                        .setBackgroundColor(Color.parseColor(AppConfig.WARNING))
                        .setTitle(getString(R.string.oops))
                        .setMessage(message)
                        .setNegativeBtnText(getResources().getString(R.string.cancel))
                        .setNegativeBtnBackground(Color.parseColor(AppConfig.CANCEL))
                        .setPositiveBtnText(getResources().getString(R.string.ok))
                        .setPositiveBtnBackground(Color.parseColor(AppConfig.WARNING))
                        .setAnimation(Animation.POP).isCancellable(false)
                        .setIcon(ContextCompat.getDrawable(CONTEXT, R.drawable.ic_warning_black_24dp), Icon.Visible)
                        .OnPositiveClicked(new FancyAlertDialogListener() {
                            @Override
                            public void OnClick() {
                            }
                        })
                        .OnNegativeClicked(new FancyAlertDialogListener() {
                            @Override
                            public void OnClick() {
                            }
                        })
                        .build();
            }
        } catch (Exception e) {
            e.printStackTrace();
            FirebaseCrashlytics.getInstance().log(TAG);
            FirebaseCrashlytics.getInstance().recordException(e);
        }
    }

    /**
     * Guarded so a second show while the dialog is up, or a dismiss while it is hidden, does
     * nothing.
     */
    public final void showDialog() {
        if (!pDialog.isShowing())
            pDialog.show();
    }

    public final void hideDialog() {
        if (pDialog.isShowing())
            pDialog.dismiss();
    }


    /**
     * Called through the shared listener slot set in onCreate; only the session argument is used,
     * and when it is null the activity's own session takes its place, so the limit is still
     * recomputed.
     */
    @Override
    public void onUpdate(SessionManager session, RechargeBean recharge, String status, String message) {
        if (session != null) {
            setLimit(session);
        } else {
            setLimit(this.session);
        }
    }

    /**
     * Sums the remaining amount of each EKOConstant.CUST_LIMIT_EKO entry whose status is "1",
     * stores the total in the session and shows it after the rupee sign. Example: entries (status
     * "1", remaining "500.5"), (status "0", "200") and (status "1", "1000") give 1500.5, stored as
     * "1500.5" and shown as the sign, two spaces, then 1500.5. An empty list leaves the stored and
     * shown limit unchanged.
     */
    public final void setLimit(SessionManager session) {
        try {
            if (EKOConstant.CUST_LIMIT_EKO.size() > 0) {
                double d = 0.0;
                for (int i = 0; i < EKOConstant.CUST_LIMIT_EKO.size(); i++) {
                    if (EKOConstant.CUST_LIMIT_EKO.get(i).getStatus().equals("1")) {
                        // A remaining value that is not a number throws NumberFormatException
                        // here; the catch below logs it and the total is neither stored nor shown.
                        d = d + Double.parseDouble(EKOConstant.CUST_LIMIT_EKO.get(i).getRemaining());
                    }
                }
                session.setEKOLimit(Double.toString(d));
                // The stored string is read back and parsed, so the text shows the value as the
                // session returns it rather than the local total.
                ekolimit.setText(AppConfig.RUPEE_SIGN + "  " + Double.valueOf(session.getEKOLimit()).toString());
            }
        } catch (Exception e) {
            e.printStackTrace();
            FirebaseCrashlytics.getInstance().log(TAG + " setLimit");
            FirebaseCrashlytics.getInstance().recordException(e);
        }
    }
}
