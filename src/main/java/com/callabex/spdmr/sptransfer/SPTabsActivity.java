/*
 * The SP home screen: it looks up a customer by mobile number and, once the customer is known,
 * shows their available limit and a two-tab pager of beneficiaries and transactions. A lookup
 * starts from the button, from a saved number when the screen opens, or from onUpdate when another
 * screen reports a balance change through the static listener this activity registers. Every
 * lookup goes through query, whose answer arrives in onStatus. A "CUST" answer rebuilds the pager,
 * and any other answer shows a warning dialog.
 */
package com.callabex.spdmr.sptransfer;

import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.callabex.R;
import com.callabex.appsession.SessionManager;
import com.callabex.config.AppConfig;
import com.callabex.config.CommonsObjects;
import com.callabex.fancydialog.Animation;
import com.callabex.fancydialog.FancyAlertDialogs;
import com.callabex.fancydialog.Icon;
import com.callabex.listener.BalUpdateListener;
import com.callabex.listener.RequestListener;
import com.callabex.model.RechargeBean;
import com.callabex.spdmr.dmrfragments.SPBeneficiariesFragment;
import com.callabex.spdmr.dmrfragments.TransactionFragment;
import com.callabex.spdmr.sprequestdmr.SPGetCustomerRequest;
import com.google.android.material.tabs.TabLayout;
import com.google.firebase.crashlytics.FirebaseCrashlytics;

import java.util.HashMap;
import java.util.Map;

/** SP home: the customer lookup, then the Beneficiaries / Transactions tabs; refreshed (limit, lists) after money moves. */
public class SPTabsActivity extends AppCompatActivity implements RequestListener, BalUpdateListener {
    public static final String TAG = SPTabsActivity.class.getSimpleName();
    public SessionManager session;
    public EditText inputSender;
    public TextView limit;
    public ViewPager viewPager;
    public TabLayout tabLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sp_tabs);
        session = new SessionManager(this);
        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setTitle(getString(R.string.sp_title));
        setSupportActionBar(toolbar);
        // The activity stores itself in a static field, so the most recently created instance is
        // the one that later onUpdate calls reach.
        AppConfig.BALUPDATELISTENER_SP = this;
        inputSender = findViewById(R.id.input_sender);
        limit = findViewById(R.id.limit);
        viewPager = findViewById(R.id.viewpager);
        tabLayout = findViewById(R.id.tabs);
        // The field is prefilled with the customer saved in the session, so reopening the screen
        // shows the last number used.
        inputSender.setText(session.getPrefCustomer());
        findViewById(R.id.btn_sender).setOnClickListener(v -> {
            // The length is the only check: fewer than ten characters after trimming (for example
            // "98765") is rejected, while any ten or more characters are sent as typed.
            if (inputSender.getText().toString().trim().length() < 10) {
                inputSender.setError(getString(R.string.err_msg_rbl_valid_mobile));
                return;
            }
            query(inputSender.getText().toString().trim());
        });
        // The saved customer is looked up automatically on open only when it passes the same
        // ten-character rule as the button.
        if (session.getPrefCustomer().length() >= 10) query(session.getPrefCustomer());
    }

    /**
     * Offline, a warning dialog is shown instead of a request; exceptions are only logged to
     * Crashlytics.
     */
    public final void query(String number) {
        try {
            if (CommonsObjects.networkCheck.checkNow(this)) {
                Map<String, String> params = new HashMap<>();
                params.put(session.PARAM_API(), session.getUSER_API_TOKEN());
                params.put(session.PARAM_SESSION(), "d" + System.currentTimeMillis());
                params.put(session.PARAM_NUMBER(), number);
                params.put(session.PARAM_FORMAT(), session.PARAM_JSONFILE());
                // The URL joins the session's domain, the SP web-service path and the get-customer
                // path.
                SPGetCustomerRequest.getInstance(this).serverRequest(this, session.getDomain() + session.SPAISA_WS() + session.SPAISA_GET_CUSTOMER(), params);
            } else {
                warn(getString(R.string.no_internet_connection));
            }
        } catch (Exception e) {
            FirebaseCrashlytics.getInstance().log(TAG);
            FirebaseCrashlytics.getInstance().recordException(e);
        }
    }

    @Override
    public void onStatus(String status, String message) {
        // On "CUST" the limit shown is the label followed by the value currently held in the
        // session, not anything from the message argument.
        if (status.equals("CUST")) {
            limit.setText(getString(R.string.AVAILLIMIT) + session.getPrefValidationRemitlimitavailable());
            // The pager is rebuilt on each successful lookup, so both tabs are created again for
            // the customer just looked up.
            setupViewPager();
        } else {
            warn(message);
        }
    }

    @Override
    public void onUpdate(SessionManager sessionManager, RechargeBean rechargeBean, String outletid, String customerid) {
        // The arguments are ignored; the lookup is repeated for the session's saved customer,
        // which refreshes the limit and both tabs.
        query(session.getPrefCustomer());
    }

    /**
     * A new adapter with new fragment instances is built on each call; tab order follows the add
     * calls, with Beneficiaries at 0 and Transactions at 1.
     */
    public final void setupViewPager() {
        ViewPagerAdapter adapter = new ViewPagerAdapter(getSupportFragmentManager());
        adapter.add(new SPBeneficiariesFragment(), getString(R.string.Beneficiaries));
        adapter.add(new TransactionFragment(), getString(R.string.imps_trans));
        // The current tab is read before the adapter is replaced and restored afterwards, so a
        // refresh while Transactions is open (item 1) stays on item 1 instead of jumping back to
        // 0.
        int current = viewPager.getCurrentItem();
        viewPager.setAdapter(adapter);
        viewPager.setCurrentItem(current);
        // The TabLayout is linked after the adapter is set, so the tab labels come from the new
        // adapter's getPageTitle.
        tabLayout.setupWithViewPager(viewPager);
    }

    /**
     * The dialog cannot be cancelled by tapping outside; its OK button only closes it.
     */
    public final void warn(String message) {
        new FancyAlertDialogs.Builder(this)
                .setBackgroundColor(Color.parseColor(AppConfig.WARNING))
                .setTitle(getString(R.string.oops))
                .setMessage(message)
                .setPositiveBtnText(getString(R.string.ok))
                .setPositiveBtnBackground(Color.parseColor(AppConfig.WARNING))
                .setAnimation(Animation.POP)
                .isCancellable(false)
                .setIcon(ContextCompat.getDrawable(this, R.drawable.ic_warning_black_24dp), Icon.Visible)
                .OnPositiveClicked(() -> { })
                .build();
    }

    @Override
    public void onBackPressed() {
        // Back simply finishes this screen and starts nothing else.
        finish();
    }

    /**
     * Fragments and titles are kept in two parallel lists, filled only through add, so index i of
     * one always matches index i of the other.
     */
    public static class ViewPagerAdapter extends FragmentStatePagerAdapter {
        private final java.util.List<Fragment> fragments = new java.util.ArrayList<>();
        private final java.util.List<String> titles = new java.util.ArrayList<>();

        public ViewPagerAdapter(FragmentManager fm) {
            // With this behaviour only the fragment on screen is moved to the resumed state; the
            // other pages stay started but not resumed.
            super(fm, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
        }

        public void add(Fragment f, String title) {
            fragments.add(f);
            titles.add(title);
        }

        @Override
        public Fragment getItem(int position) {
            return fragments.get(position);
        }

        @Override
        public int getCount() {
            return fragments.size();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return titles.get(position);
        }
    }
}
