/*
 * Looks up a remitter by mobile number and, once the lookup succeeds, shows the sender's name,
 * number and remaining limit above a three-tab pager. onCreate registers this activity in static
 * AppConfig slots so that other components can request a header redraw or a tab refresh. A refresh
 * stores the wanted tab in AppConfig.POSITION and repeats the lookup, and a QR0 reply rebuilds the
 * pager on that tab. The sender number is kept in the session, so reopening with a saved number of
 * ten or more characters queries at once.
 */
package com.callabex.rbldmr.activity;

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
import com.callabex.rbldmr.listener.TabRefershListener;
import com.callabex.rbldmr.rblfragment.RBLAddBenefFragment;
import com.callabex.rbldmr.rblfragment.RBLBeneficiariesFragment;
import com.callabex.rbldmr.rblfragment.RBLHistoryFragment;
import com.callabex.rbldmr.rblrequestmanager.RBLQueryRegistrationRequest;
import com.google.android.material.tabs.TabLayout;
import com.google.firebase.crashlytics.FirebaseCrashlytics;

import java.util.HashMap;
import java.util.Map;

/** RBL home: the sender lookup, then the Beneficiaries / Transactions / Add tabs (AppConfig.POSITION picks the tab). */
public class RBLTabsActivity extends AppCompatActivity implements RequestListener, BalUpdateListener, TabRefershListener {
    public static final String TAG = RBLTabsActivity.class.getSimpleName();
    public SessionManager session;
    public EditText inputSender;
    public TextView sendername, limit;
    public ViewPager viewPager;
    public TabLayout tabLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_rbl_tabs);
        session = new SessionManager(this);
        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setTitle(getString(R.string.rbl_title));
        setSupportActionBar(toolbar);
        // Other components reach this screen only through these static references, which keep
        // pointing here until another assignment replaces them.
        AppConfig.BALUPDATELISTENER_LIMIT_RBL = this;
        AppConfig.TAB_REFERSH_LISTENER = this;
        inputSender = findViewById(R.id.input_sender);
        sendername = findViewById(R.id.sendername);
        limit = findViewById(R.id.limit);
        viewPager = findViewById(R.id.viewpager);
        tabLayout = findViewById(R.id.tabs);
        inputSender.setText(session.getPrefRblCustomer());
        findViewById(R.id.btn_sender).setOnClickListener(v -> {
            // Only the length is checked: fewer than ten trimmed characters is rejected, and any
            // text of ten or more characters passes to the server.
            if (inputSender.getText().toString().trim().length() < 10) {
                inputSender.setError(getString(R.string.err_msg_rbl_valid_mobile));
                return;
            }
            // Saved before querying because query reads the number from the session, not from the
            // field.
            session.setPrefRblCustomer(inputSender.getText().toString().trim());
            // A newly entered sender starts on the first tab.
            AppConfig.POSITION = 0;
            query();
        });
        // The automatic lookup uses the same ten-character threshold as the button.
        if (session.getPrefRblCustomer().length() >= 10) query();
    }

    public final void query() {
        try {
            if (CommonsObjects.networkCheck.checkNow(this)) {
                Map<String, String> params = new HashMap<>();
                params.put(session.PARAM_API(), session.getUSER_API_TOKEN());
                params.put(session.PARAM_RBL_SESSION_ID(), session.getPrefRblSession());
                params.put(session.PARAM_RBL_MOBILE(), session.getPrefRblCustomer());
                params.put(session.PARAM_FORMAT(), session.PARAM_JSONFILE());
                RBLQueryRegistrationRequest.getInstance(this).serverRequest(this, session.getDomain() + session.RBL_WS() + session.RBL_QUERY_REG(), params);
            } else {
                // A missing connection is reported with the same warning dialog as a failed
                // lookup.
                warn(getString(R.string.no_internet_connection));
            }
        } catch (Exception e) {
            FirebaseCrashlytics.getInstance().log(TAG);
            FirebaseCrashlytics.getInstance().recordException(e);
        }
    }

    @Override
    public void onStatus(String status, String message) {
        // QR0 means the lookup succeeded. The redraw reads name and limit from the session, so it
        // depends on those values being stored there by the time this reply arrives.
        if (status.equals("QR0")) {
            // onUpdate ignores its arguments, so these values have no effect; the call only
            // redraws the header.
            onUpdate(session, null, "1", "2");
            // Each successful lookup builds a new adapter with new fragment instances.
            setupViewPager();
        } else {
            warn(message);
        }
    }

    @Override
    public void onUpdate(SessionManager sessionManager, RechargeBean rechargeBean, String outletid, String customerid) {
        sendername.setText(session.getPrefRblSenderName() + " (" + session.getPrefRblCustomer() + ")");
        // The stored limit text is parsed as a double and printed in Java's form, so "25000" shows
        // as 25000.0. Text that is not a number throws NumberFormatException here, and this method
        // does not catch it.
        limit.setText(getString(R.string.AVAILLIMIT) + Double.valueOf(session.getPrefRblSenderLimit()).toString());
    }

    @Override
    public void onTabRefersh(int position, String status, String response) {
        // The tab index is stored for setupViewPager, which runs again only if the repeated lookup
        // returns QR0. status and response are not used.
        AppConfig.POSITION = position;
        query();
    }

    public final void setupViewPager() {
        ViewPagerAdapter adapter = new ViewPagerAdapter(getSupportFragmentManager());
        adapter.add(new RBLBeneficiariesFragment(), getString(R.string.Beneficiaries));
        adapter.add(new RBLHistoryFragment(), getString(R.string.imps_trans));
        adapter.add(new RBLAddBenefFragment(), getString(R.string.add_ben));
        viewPager.setAdapter(adapter);
        // Selects the tab from the static POSITION: 0 beneficiaries, 1 transactions, 2 add.
        // ViewPager clamps any index outside 0 to 2 into that range.
        viewPager.setCurrentItem(AppConfig.POSITION);
        tabLayout.setupWithViewPager(viewPager);
    }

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
        // Back closes the screen directly, with no confirmation.
        finish();
    }

    /**
     * Holds the fragments created up front, in the order they were added. getItem returns those
     * same instances instead of building new ones, and each title shares its fragment's index.
     */
    public static class ViewPagerAdapter extends FragmentStatePagerAdapter {
        private final java.util.List<Fragment> fragments = new java.util.ArrayList<>();
        private final java.util.List<String> titles = new java.util.ArrayList<>();

        public ViewPagerAdapter(FragmentManager fm) {
            // Only the visible page is resumed; the other two stay at started.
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
