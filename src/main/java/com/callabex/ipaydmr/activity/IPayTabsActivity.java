/*
 * Shows a money-transfer screen with three tabs (beneficiary list, transfers, add beneficiary)
 * under a header of sender name, limits and an optional KYC banner. onCreate sets up the views and
 * the banner, then calls tabmainfunction. tabmainfunction sends the history, remitter-limit and
 * discount requests and builds the pager from values already in the session. Server results come
 * back through onStatus, which may rebuild the pager, redraw the limits or store the discount
 * total. The static AppConfig fields hold this instance, and onUpdate and onTabRefersh redraw the
 * header or rerun the whole setup.
 */
package com.callabex.ipaydmr.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.app.AppCompatDelegate;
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
import com.callabex.fancydialog.Animation;
import com.callabex.fancydialog.FancyAlertDialogListener;
import com.callabex.fancydialog.FancyAlertDialogs;
import com.callabex.fancydialog.Icon;
import com.callabex.ipaydmr.ipayfragment.IPayAddBenefFragment;
import com.callabex.ipaydmr.ipayfragment.IPayBeneficiariesFragment;
import com.callabex.ipaydmr.ipayfragment.IPayBeneficiariesTransFragment;
import com.callabex.ipaydmr.ipayrequestmanager.IPayGetHistoryListRequest;
import com.callabex.ipaydmr.ipayrequestmanager.IPayRemitterLimitRequest;
import com.callabex.ipaydmr.utils.IPayConstant;
import com.callabex.listener.BalUpdateListener;
import com.callabex.listener.RequestListener;
import com.callabex.model.RechargeBean;
import com.callabex.rbldmr.listener.TabRefershListener;
import com.callabex.requestmanager.CalculatediscountRequest;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * Is its own request, limit-update and tab-refresh listener, so every network result and outside
 * refresh runs back through the methods below.
 */
public class IPayTabsActivity extends AppCompatActivity implements View.OnClickListener, RequestListener, BalUpdateListener, TabRefershListener {
    public static final String TAG = IPayTabsActivity.class.getSimpleName();
    /**
     * Holds this activity; code below uses it both as a Context and, in onClick, cast back to
     * Activity.
     */
    public Context CONTEXT;
    /**
     * Non-cancellable progress dialog; onStatus always calls hideDialog before handling a result,
     * so it is dismissed whatever the outcome.
     */
    public ProgressDialog pDialog;
    public CoordinatorLayout coordinatorLayout;

    static {
        // Lets AppCompat load vector drawables from resources; it runs once when the class loads,
        // before any instance is created.
        AppCompatDelegate.setCompatVectorFromResourcesEnabled(true);
    }

    public TabLayout tabLayout;
    public ViewPager viewPager;

    public RequestListener requestListener;
    public BalUpdateListener limit_UpdateListener;
    public ImageView gender;
    /**
     * Initialised to "FEMALE" and not read by the code in this class.
     */
    public String GENDER = "FEMALE";
    /**
     * Time in milliseconds of the last back press. It is static, so the value is shared by every
     * instance of this screen.
     */
    public static long BACK_PRESS;
    /**
     * position0 is the tab chosen after each pager rebuild, and onTabRefersh changes it; position2
     * is the add-beneficiary tab, used when the beneficiary list is empty.
     */
    public int position0 = 0, position2 = 2;
    public TextView totallimit, totalconsumed, totalremaining, sendername, ipaykyc;
    public TabRefershListener tabRefershListener;
    public Bundle _savedInstanceState;
    public Snackbar snackbar;

    public SessionManager session;

    @Override
    public void onCreate(Bundle savedInstanceState) {

        // Keeps the soft keyboard hidden when the window first appears, so no text field inside
        // the tabs opens it.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_ipay_tabs);

        CONTEXT = this;
        _savedInstanceState = savedInstanceState;
        requestListener = this;
        limit_UpdateListener = this;
        tabRefershListener = this;
        // Stores this instance in shared static fields, so any code holding them can call onUpdate
        // or onTabRefersh here.
        AppConfig.BALUPDATELISTENER_LIMIT_IPAY = this;
        AppConfig.TAB_REFERSH_LISTENER_IPAY = this;
        // Resets the start tab to the first one (beneficiaries) on every create, whatever a
        // previous refresh chose.
        position0 = 0;
        session = new SessionManager(getApplicationContext());
        pDialog = new ProgressDialog(CONTEXT);
        pDialog.setCancelable(false);
        coordinatorLayout = (CoordinatorLayout) findViewById(R.id.coordinator);

        sendername = (TextView) findViewById(R.id.sendername);
        totallimit = (TextView) findViewById(R.id.totallimit);
        totalconsumed = (TextView) findViewById(R.id.totalconsumed);
        totalremaining = (TextView) findViewById(R.id.totalremaining);
        ipaykyc = (TextView) findViewById(R.id.ipaykyc);
        findViewById(R.id.ipaykyc).setOnClickListener(this);
        // Picks one of three banner states from the stored KYC status and documents flags: "0"
        // with "REQUIRED" shows a clickable prompt, "0" with "UPLOADED" shows a scrolling orange
        // notice, and any other combination hides the banner.
        if (session.getPref_IPAY_KYCSTATUS().equals("0") && session.getPref_IPAY_KYCDOCS().equals("REQUIRED")) {
            findViewById(R.id.ipaykyc).setVisibility(View.VISIBLE);
            ipaykyc.setText(CONTEXT.getResources().getString(R.string.IPAY_REQUIRED));
        } else if (session.getPref_IPAY_KYCSTATUS().equals("0") && session.getPref_IPAY_KYCDOCS().equals("UPLOADED")) {
            findViewById(R.id.ipaykyc).setVisibility(View.VISIBLE);
            // For the uploaded case the banner is turned into a non-clickable marquee.
            // setSelected(true) below is what starts the scrolling, and the name-plus-text is
            // written twice so the loop reads continuously.
            ipaykyc.setBackgroundResource(R.drawable.ic_transparent);
            ipaykyc.setClickable(false);
            ipaykyc.setEllipsize(TextUtils.TruncateAt.MARQUEE);
            ipaykyc.setHorizontallyScrolling(true);
            ipaykyc.setSingleLine(true);
            ipaykyc.setText(Html.fromHtml("  " + session.getPref_IPAY_NAME() + " " + CONTEXT.getResources().getString(R.string.IPAY_UPLOADED) + "  " + session.getPref_IPAY_NAME() + " " + CONTEXT.getResources().getString(R.string.IPAY_UPLOADED)));
            ipaykyc.setSelected(true);
            ipaykyc.setTextColor(Color.parseColor("#FF9900"));
        } else {
            findViewById(R.id.ipaykyc).setVisibility(View.GONE);
        }
        // Runs after every view lookup above, because tabmainfunction writes to sendername and the
        // limit TextViews.
        tabmainfunction();
    }

    /**
     * Builds the whole screen. First it sends three requests whose answers come back later through
     * onStatus, then it builds the pager and header at once from values already in the session.
     * Any failure, such as a non-numeric limit, is logged, and the later steps are skipped.
     */
    public final void tabmainfunction() {
        try {
            // The history and limit requests go out before the pager is built, so the pager first
            // shows old session data and onStatus rebuilds it when a result arrives.
            Gethistory();
            Remitter_limit();
            // The discount request is sent only for the two known DMR types, each with its own
            // operator code. For any other type no discount is requested and the stored total is
            // left as it was.
            if (session.getDMRType().equals(AppConfig.IPAY_TYPE)) {
                Calculatediscount("1", "504");
            } else if (session.getDMRType().equals(AppConfig.DMR6_TYPE)) {
                Calculatediscount("1", "DMR6");

            }
            viewPager = (ViewPager) findViewById(R.id.viewpager);
            setupViewPager(viewPager);
            // Sets the tab once, then sets it again by the rule below: keep position0 when at
            // least one beneficiary is cached, or jump to the add-beneficiary tab (index 2) when
            // none is.
            viewPager.setCurrentItem(position0);
            if (IPayConstant.IPAY_BENEFICIARYDETAIL.size() > 0) {
                viewPager.setCurrentItem(position0);
            } else {
                viewPager.setCurrentItem(position2);
            }
            // The tabs are tied to the pager only after it has its adapter, and setupTabIcons must
            // come after this, because tabs exist only once setupWithViewPager has run.
            tabLayout = (TabLayout) findViewById(R.id.tabs);
            tabLayout.setupWithViewPager(viewPager);
            setupTabIcons();
            // Total limit is remaining plus consumed as integers. For example "25000" plus "5000"
            // gives 30000, shown as "30000.0" because it passes through Double. A non-integer
            // string makes parseInt throw, and the catch below leaves the header unfilled.
            int total = Integer.parseInt(session.getPref_IPAY_REMAININGLIMIT()) + Integer.parseInt(session.getPref_IPAY_CONSUMEDLIMIT());
            sendername.setText(session.getPref_IPAY_NAME() + " ( " + CONTEXT.getResources().getString(R.string.PLUS_NINEONE) + session.getPrefIPayCustomer() + " )");
            totallimit.setText(CONTEXT.getResources().getString(R.string.TOTAL_LIMIT) + Double.valueOf(total).toString());
            totalconsumed.setText(CONTEXT.getResources().getString(R.string.TOTAL_CONS) + Double.valueOf(session.getPref_IPAY_CONSUMEDLIMIT()).toString());
            totalremaining.setText(CONTEXT.getResources().getString(R.string.TOTAL_REMAIN) + Double.valueOf(session.getPref_IPAY_REMAININGLIMIT()).toString());
        } catch (Exception e) {
            e.printStackTrace();
            FirebaseCrashlytics.getInstance().log(TAG);
            FirebaseCrashlytics.getInstance().recordException(e);
        }
    }

    @Override
    public void onClick(View view) {
        try {
            // The only click this screen listens for is on the KYC banner.
            if (view.getId() == R.id.ipaykyc) {
                try {
                    // The session is checked again at click time. If KYC is still required it
                    // opens the KYC screen with a slide animation; otherwise the banner is simply
                    // hidden.
                    if (session.getPref_IPAY_KYCSTATUS().equals("0") && session.getPref_IPAY_KYCDOCS().equals("REQUIRED")) {
                        startActivity(new Intent(CONTEXT, IPayKycActivity.class));
                        ((Activity) CONTEXT).overridePendingTransition(R.anim.slide_right, R.anim.abc_anim);
                    } else {
                        findViewById(R.id.ipaykyc).setVisibility(View.GONE);
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                    FirebaseCrashlytics.getInstance().log(TAG);
                    FirebaseCrashlytics.getInstance().recordException(e);
                }

            }
        } catch (Exception e) {
            e.printStackTrace();
            FirebaseCrashlytics.getInstance().log(TAG);
            FirebaseCrashlytics.getInstance().recordException(e);
        }
    }

    /**
     * Needs two presses within 2000 ms to leave. For example, a press at t=10000 shows the
     * snackbar and stores 10000. A press at 11500 leaves, since 12000 > 11500, but a press at
     * 12500 shows the snackbar again. The timestamp is updated after every press.
     */
    @Override
    public void onBackPressed() {
        if (BACK_PRESS + 2000 > System.currentTimeMillis()) {
            super.onBackPressed();
        } else {
            Snackbar.make(coordinatorLayout, getString(R.string.exit), Snackbar.LENGTH_LONG).show();
        }
        BACK_PRESS = System.currentTimeMillis();
    }

    /**
     * Redraws only the header (name, mobile and limits), using the passed SessionManager if there
     * is one and this screen's own session otherwise. The recharge bean and the two ids are not
     * used.
     */
    @Override
    public void onUpdate(SessionManager sessionManager, RechargeBean rechargeBean, String outletid, String customerid) {
        try {
            if (sessionManager != null) {
                int total = Integer.parseInt(sessionManager.getPref_IPAY_REMAININGLIMIT()) + Integer.parseInt(sessionManager.getPref_IPAY_CONSUMEDLIMIT());
                sendername.setText(sessionManager.getPref_IPAY_NAME() + " ( " + CONTEXT.getResources().getString(R.string.PLUS_NINEONE) + sessionManager.getPrefIPayCustomer() + " )");
                totallimit.setText(CONTEXT.getResources().getString(R.string.TOTAL_LIMIT) + Double.valueOf(total).toString());
                totalconsumed.setText(CONTEXT.getResources().getString(R.string.TOTAL_CONS) + Double.valueOf(sessionManager.getPref_IPAY_CONSUMEDLIMIT()).toString());
                totalremaining.setText(CONTEXT.getResources().getString(R.string.TOTAL_REMAIN) + Double.valueOf(sessionManager.getPref_IPAY_REMAININGLIMIT()).toString());
            } else {
                int total = Integer.parseInt(session.getPref_IPAY_REMAININGLIMIT()) + Integer.parseInt(session.getPref_IPAY_CONSUMEDLIMIT());
                sendername.setText(session.getPref_IPAY_NAME() + " ( " + CONTEXT.getResources().getString(R.string.PLUS_NINEONE) + session.getPrefIPayCustomer() + " )");
                totallimit.setText(CONTEXT.getResources().getString(R.string.TOTAL_LIMIT) + Double.valueOf(total).toString());
                totalconsumed.setText(CONTEXT.getResources().getString(R.string.TOTAL_CONS) + Double.valueOf(session.getPref_IPAY_CONSUMEDLIMIT()).toString());
                totalremaining.setText(CONTEXT.getResources().getString(R.string.TOTAL_REMAIN) + Double.valueOf(session.getPref_IPAY_REMAININGLIMIT()).toString());

            }
        } catch (Exception e) {
            e.printStackTrace();
            FirebaseCrashlytics.getInstance().log(TAG);
            FirebaseCrashlytics.getInstance().recordException(e);
        }
    }

    /**
     * Stores the requested tab index and reruns the full setup. That sends all three requests
     * again and rebuilds the pager; status and response are ignored.
     */
    @Override
    public void onTabRefersh(int position, String status, String responst) {
        try {
            position0 = position;
            tabmainfunction();
        } catch (Exception e) {
            e.printStackTrace();
            FirebaseCrashlytics.getInstance().log(TAG);
            FirebaseCrashlytics.getInstance().recordException(e);
        }
    }

    /**
     * Gives each of the three tabs a custom view with text and a top icon. The indexes 0 to 2 must
     * match the order of addFrag calls in setupViewPager; with fewer tabs, getTabAt returns null
     * and the call throws.
     */
    public final void setupTabIcons() {
        // Inflated with a null parent because the view is handed to the tab, which does its own
        // layout.
        TextView tabviewfirst = (TextView) LayoutInflater.from(this).inflate(R.layout.custom_tab, null);
        tabviewfirst.setText(getApplicationContext().getResources().getString(R.string.Beneficiaries));
        tabviewfirst.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.ic_bene, 0, 0);
        tabLayout.getTabAt(0).setCustomView(tabviewfirst);

        TextView tabviewsecond = (TextView) LayoutInflater.from(this).inflate(R.layout.custom_tab, null);
        tabviewsecond.setText(getApplicationContext().getResources().getString(R.string.imps_trans));
        tabviewsecond.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.ic_benlist, 0, 0);
        tabLayout.getTabAt(1).setCustomView(tabviewsecond);

        TextView tabviewthird = (TextView) LayoutInflater.from(this).inflate(R.layout.custom_tab, null);
        tabviewthird.setText(getApplicationContext().getResources().getString(R.string.add_ben));
        tabviewthird.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.ic_addben, 0, 0);
        tabLayout.getTabAt(2).setCustomView(tabviewthird);

    }

    /**
     * Creates a new adapter with new fragment instances on every call, so each rebuild from
     * onStatus or tabmainfunction replaces the pages rather than refreshing them.
     */
    public final void setupViewPager(ViewPager viewPager) {
        ViewPagerAdapter adapter = new ViewPagerAdapter(getSupportFragmentManager());
        adapter.addFrag(new IPayBeneficiariesFragment(), CONTEXT.getResources().getString(R.string.Beneficiaries));
        adapter.addFrag(new IPayBeneficiariesTransFragment(), CONTEXT.getResources().getString(R.string.imps_trans));
        adapter.addFrag(new IPayAddBenefFragment(), CONTEXT.getResources().getString(R.string.add_ben));
        viewPager.setAdapter(adapter);
    }

    /**
     * Pager adapter backed by two parallel lists. addFrag appends to both together, so index i
     * gives both the fragment and its title.
     */
    public class ViewPagerAdapter extends FragmentPagerAdapter {
        public final List<Fragment> mFragmentList = new ArrayList<>();
        public final List<String> mFragmentTitleList = new ArrayList<>();

        public ViewPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            // An index outside what addFrag has filled throws IndexOutOfBoundsException; getCount
            // keeps the pager within range.
            return mFragmentList.get(position);
        }

        @Override
        public int getCount() {
            return mFragmentList.size();
        }

        /**
         * Both lists must grow together; adding to one alone would misalign titles and pages.
         */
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
     * Requests the transfer history for the stored remitter. The URL is domain plus a service
     * segment picked by DMR type plus the history endpoint. With no network it builds a warning
     * dialog instead, and with an unknown DMR type it sends nothing.
     */
    public void Gethistory() {
        try {
            if (CommonsObjects.networkCheck.checkNow(CONTEXT)) {
                Map<String, String> params = new HashMap<>();
                params.put(session.PARAM_API(), session.getUSER_API_TOKEN());
                params.put(session.PARAM_IPAY_REMITTER_ID(), session.getPrefIPayCustomer());
                params.put(session.PARAM_FORMAT(), session.PARAM_JSONFILE());
                if (session.getDMRType().equals(AppConfig.IPAY_TYPE)) {
                    // This activity is passed as listener, so the outcome arrives in onStatus.
                    IPayGetHistoryListRequest.getInstance(CONTEXT).serverRequest(requestListener, session.getDomain() + session.IPAY_WS() + session.IPAY_GET_HISTORY(), params);
                } else if (session.getDMRType().equals(AppConfig.DMR6_TYPE)) {
                    IPayGetHistoryListRequest.getInstance(CONTEXT).serverRequest(requestListener, session.getDomain() + session.SIX_WS() + session.IPAY_GET_HISTORY(), params);
                }

            } else {
                // Both buttons have empty handlers, so they only close the dialog;
                // isCancellable(false) stops it being dismissed any other way.
                new FancyAlertDialogs.Builder(CONTEXT)
                        .setBackgroundColor(Color.parseColor(AppConfig.WARNING))
                        .setTitle(getString(R.string.oops))
                        .setMessage(getString(R.string.no_internet_connection))
                        .setNegativeBtnText(getResources().getString(R.string.cancel))
                        .setNegativeBtnBackground(Color.parseColor(AppConfig.CANCEL))
                        .setPositiveBtnText(getResources().getString(R.string.ok))
                        .setPositiveBtnBackground(Color.parseColor(AppConfig.WARNING))
                        .setAnimation(Animation.POP)
                        .isCancellable(false)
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
     * Asks the server for a discount breakdown for amount amt and operator op. tabmainfunction
     * always passes "1" as the amount, and onStatus stores the returned total under the "DIS"
     * result.
     */
    public final void Calculatediscount(String amt, String op) {
        try {
            if (CommonsObjects.networkCheck.checkNow(CONTEXT)) {
                Map<String, String> params = new HashMap<>();
                params.put(session.PARAM_API(), session.getUSER_API_TOKEN());
                params.put(AppConfig.OP, op);
                params.put(AppConfig.AMT, amt);
                params.put(session.PARAM_FORMAT(), session.PARAM_JSONFILE());
                // Unlike the other two requests, this URL does not depend on DMR type; it always
                // uses the V5 segment and the shared discount endpoint.
                CalculatediscountRequest.getInstance(CONTEXT).serverRequest(requestListener, session.getDomain() + session.getV5() + AppConfig.CALCULATE_DISCOUNT_LIST_URL, params);
            } else {
                new FancyAlertDialogs.Builder(CONTEXT)
                        .setBackgroundColor(Color.parseColor(AppConfig.WARNING))
                        .setTitle(getString(R.string.oops))
                        .setMessage(getString(R.string.no_internet_connection))
                        .setNegativeBtnText(getResources().getString(R.string.cancel))
                        .setNegativeBtnBackground(Color.parseColor(AppConfig.CANCEL))
                        .setPositiveBtnText(getResources().getString(R.string.ok))
                        .setPositiveBtnBackground(Color.parseColor(AppConfig.WARNING))
                        .setAnimation(Animation.POP)
                        .isCancellable(false)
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
                        }).build();

            }
        } catch (Exception e) {
            e.printStackTrace();
            FirebaseCrashlytics.getInstance().log(TAG);
            FirebaseCrashlytics.getInstance().recordException(e);
        }
    }

    /**
     * Requests the transfer limits for the stored customer mobile, together with the outlet id
     * from the saved login response. The service segment depends on DMR type, as in Gethistory.
     */
    public final void Remitter_limit() {
        try {
            if (CommonsObjects.networkCheck.checkNow(CONTEXT)) {
                Map<String, String> params = new HashMap<>();
                params.put(session.PARAM_API(), session.getUSER_API_TOKEN());
                params.put(session.PARAM_IPAY_MOBILE(), session.getPrefIPayCustomer());
                // Reads the outlet id from the stored login response; if that is absent, the call
                // throws and the catch only logs it.
                params.put(AppConfig.OUTLETID, session.LOGIN_RESPONSE().getIpayoutletid());
                params.put(session.PARAM_FORMAT(), session.PARAM_JSONFILE());
                if (session.getDMRType().equals(AppConfig.IPAY_TYPE)) {
                    IPayRemitterLimitRequest.getInstance(CONTEXT).serverRequest(requestListener, session.getDomain() + session.IPAY_WS() + session.GET_REMITTERRRANSFERLIMIT_URL(), params);
                } else if (session.getDMRType().equals(AppConfig.DMR6_TYPE)) {
                    IPayRemitterLimitRequest.getInstance(CONTEXT).serverRequest(requestListener, session.getDomain() + session.SIX_WS() + session.GET_REMITTERRRANSFERLIMIT_URL(), params);
                }

            } else {
                new FancyAlertDialogs.Builder(CONTEXT)
                        .setBackgroundColor(Color.parseColor(AppConfig.WARNING))
                        .setTitle(getString(R.string.oops))
                        .setMessage(getString(R.string.no_internet_connection))
                        .setNegativeBtnText(getResources().getString(R.string.cancel))
                        .setNegativeBtnBackground(Color.parseColor(AppConfig.CANCEL))
                        .setPositiveBtnText(getResources().getString(R.string.ok))
                        .setPositiveBtnBackground(Color.parseColor(AppConfig.WARNING))
                        .setAnimation(Animation.POP)
                        .isCancellable(false)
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
                        }).build();

            }
        } catch (Exception e) {
            e.printStackTrace();
            FirebaseCrashlytics.getInstance().log(TAG);
            FirebaseCrashlytics.getInstance().recordException(e);
        }
    }

    /**
     * Handles every server result by code. "TXN" redraws the header and rebuilds the pager,
     * "IPAYH0" rebuilds the pager on position0, "IPAYH1" does nothing, "RGH1" shows a toast, "DIS"
     * stores the discount total, and anything else shows the message in a warning dialog.
     */
    @Override
    public void onStatus(String result, String message) {
        try {
            hideDialog();
            if (result.equals("TXN")) {
                // The limits are read again from the session, so the header shows whatever the
                // finished request saved there.
                int total = Integer.parseInt(session.getPref_IPAY_REMAININGLIMIT()) + Integer.parseInt(session.getPref_IPAY_CONSUMEDLIMIT());
                sendername.setText(session.getPref_IPAY_NAME() + " ( " + CONTEXT.getResources().getString(R.string.PLUS_NINEONE) + session.getPrefIPayCustomer() + " )");
                totallimit.setText(CONTEXT.getResources().getString(R.string.TOTAL_LIMIT) + Double.valueOf(total).toString());
                totalconsumed.setText(CONTEXT.getResources().getString(R.string.TOTAL_CONS) + Double.valueOf(session.getPref_IPAY_CONSUMEDLIMIT()).toString());
                totalremaining.setText(CONTEXT.getResources().getString(R.string.TOTAL_REMAIN) + Double.valueOf(session.getPref_IPAY_REMAININGLIMIT()).toString());
                // Rebuilding requires viewPager to be set already; this holds only after
                // tabmainfunction has run, which it does before any request is sent.
                setupViewPager(viewPager);
                viewPager.setCurrentItem(position0);
                if (IPayConstant.IPAY_BENEFICIARYDETAIL.size() > 0) {
                    viewPager.setCurrentItem(position0);
                } else {
                    viewPager.setCurrentItem(position2);
                }
                setupTabIcons();
            } else if (result.equals("IPAYH0")) {
                // Unlike "TXN", this branch goes to position0 without checking whether any
                // beneficiaries exist.
                setupViewPager(viewPager);
                viewPager.setCurrentItem(position0);
                setupTabIcons();

            } else if (result.equals("IPAYH1")) {
                // no action for this status
            } else if (result.equals("RGH1")) {
                Toast.makeText(getApplicationContext(), message, Toast.LENGTH_LONG).show();
            } else if (result.equals("DIS")) {
                // Message is parsed as JSON. Each getString throws JSONException if its key is
                // missing, so a reply without "amt", "discount", "returnonsurcharge" or "total"
                // stores nothing and only the log runs.
                JSONObject jsonObject = new JSONObject(message);
                jsonObject.getString("amt");
                jsonObject.getString("discount");
                jsonObject.getString("returnonsurcharge");
                String total = jsonObject.getString("total");
                // Stores the total as a string, for example "101.5" for a total of 101.5, for
                // other screens to read from the session.
                session.setIPay504(total);

            } else {
                new FancyAlertDialogs.Builder(CONTEXT)
                        .setBackgroundColor(Color.parseColor(AppConfig.WARNING))
                        .setTitle(getString(R.string.oops))
                        .setMessage(message)
                        .setNegativeBtnText(getResources().getString(R.string.cancel))
                        .setNegativeBtnBackground(Color.parseColor(AppConfig.CANCEL))
                        .setPositiveBtnText(getResources().getString(R.string.ok))
                        .setPositiveBtnBackground(Color.parseColor(AppConfig.WARNING))
                        .setAnimation(Animation.POP)
                        .isCancellable(false)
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
     * Shows the progress dialog only if it is not already showing, so repeated calls do not stack.
     */
    public final void showDialog() {
        if (!pDialog.isShowing())
            pDialog.show();
    }

    /**
     * Dismisses only when showing, so onStatus can call it on every result even if the dialog was
     * never opened.
     */
    public final void hideDialog() {
        if (pDialog.isShowing())
            pDialog.dismiss();
    }


}
