/*
 * Shows the downline's transactions between two dates, optionally for one username. onCreate fills
 * both dates with today and calls load. load checks the dates and the network, then posts a
 * first-page request to DownLineRequest with this activity as the listener. onStatus answers it by
 * building a DownAdapter over the shared Constant.DOWNLINE list and handing the adapter the same
 * dates and username. The search field filters that adapter's rows locally. onHistory, the
 * HistoryListener callback passed to the adapter, reloads from the first page.
 */
package com.callabex.activity;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.callabex.R;
import com.callabex.adapter.DownAdapter;
import com.callabex.appsession.SessionManager;
import com.callabex.config.AppConfig;
import com.callabex.config.CommonsObjects;
import com.callabex.listener.HistoryListener;
import com.callabex.listener.RequestListener;
import com.callabex.model.HistoryBean;
import com.callabex.requestmanager.DownLineRequest;
import com.callabex.utils.Constant;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import se.emilsjolander.stickylistheaders.StickyListHeadersListView;

/** Transactions of the downline between two dates (dd-MM-yyyy), optionally of one user; DownAdapter pages, searches and shares. */
public class DownActivity extends AppCompatActivity implements View.OnClickListener, RequestListener, HistoryListener {
    public static final String TAG = DownActivity.class.getSimpleName();
    public SessionManager session;
    public SwipeRefreshLayout swipeRefreshLayout;
    public EditText inputDate1, inputDate2, inputUsername, SEARCH_FIELD;
    public StickyListHeadersListView stickyList;
    /**
     * Null until the first DOWN or ELSE answer, so the search watcher checks for null and typing
     * before then does nothing.
     */
    public DownAdapter adapter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_down);
        session = new SessionManager(getApplicationContext());
        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setTitle(getString(R.string.R_DOWNLINE_HISTORY));
        setSupportActionBar(toolbar);
        toolbar.setNavigationIcon(getResources().getDrawable(R.drawable.abc_ic_ab_back_mtrl_am_alpha));
        toolbar.setNavigationOnClickListener(v -> onBackPressed());
        swipeRefreshLayout = findViewById(R.id.swirefersh);
        inputDate1 = findViewById(R.id.inputDate1);
        inputDate2 = findViewById(R.id.inputDate2);
        inputUsername = findViewById(R.id.input_username);
        stickyList = findViewById(R.id.activity_stickylistheaders_listview);
        SEARCH_FIELD = findViewById(R.id.search_field);
        // Locale.US keeps the formatted digits ASCII on any device locale, so the default dates
        // have the same dd-MM-yyyy shape as typed ones.
        String today = new SimpleDateFormat(AppConfig.DD_MM_YYYY, Locale.US).format(new Date());
        inputDate1.setText(today);
        inputDate2.setText(today);
        findViewById(R.id.icon_search).setOnClickListener(this);
        findViewById(R.id.search_btn).setOnClickListener(this);
        findViewById(R.id.search_x).setOnClickListener(this);
        // A pull runs the whole query again from the first page; it does not append rows.
        swipeRefreshLayout.setOnRefreshListener(this::load);
        SEARCH_FIELD.addTextChangedListener(new TextWatcher() {
            public void beforeTextChanged(CharSequence s, int a, int b, int c) { }

            public void onTextChanged(CharSequence s, int a, int b, int c) { }

            // Filters only the rows the current adapter already holds; no request is sent.
            public void afterTextChanged(Editable s) {
                if (adapter != null) adapter.filter(s.toString());
            }
        });
        load();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.icon_search:
                load();
                break;
            case R.id.search_btn:
                findViewById(R.id.search_bar).setVisibility(View.VISIBLE);
                break;
            case R.id.search_x:
                // Clearing the text fires the watcher with an empty string, which resets the
                // adapter's filter as the bar closes.
                findViewById(R.id.search_bar).setVisibility(View.GONE);
                SEARCH_FIELD.setText("");
                break;
        }
    }

    /** Asks for the first page; a wrong date is named instead. */
    public void load() {
        try {
            // Stops any spinner first, so an early return on bad dates or no network leaves none
            // showing.
            swipeRefreshLayout.setRefreshing(false);
            String d1 = inputDate1.getText().toString().trim(), d2 = inputDate2.getText().toString().trim();
            // Only the two dates are checked; the username may be empty and is then sent as an
            // empty string.
            if (!CommonsObjects.validationUtils.validate(d1) || !CommonsObjects.validationUtils.validate(d2)) {
                HistoryActivity.warn(this, getString(R.string.err_msg_dates));
                return;
            }
            if (!CommonsObjects.networkCheck.checkNow(this)) {
                HistoryActivity.warn(this, getString(R.string.no_internet_connection));
                return;
            }
            swipeRefreshLayout.setRefreshing(true);
            AppConfig.SHOW_DIALOG = true;
            Map<String, String> params = new HashMap<>();
            params.put(session.PARAM_API(), session.getUSER_API_TOKEN());
            // load always asks for offset OFFSET_NO and ROWS_NO rows. The adapter later gets the
            // same dates and username in onStatus.
            params.put(session.PARAM_OFFSET(), AppConfig.OFFSET_NO);
            params.put(session.PARAM_ROW(), AppConfig.ROWS_NO);
            params.put(session.PARAM_DATE_ONE(), d1);
            params.put(session.PARAM_DATE_TWO(), d2);
            params.put(session.PARAM_USERNAME(), inputUsername.getText().toString().trim());
            params.put(session.PARAM_FORMAT(), session.PARAM_JSONFILE());
            // The URL is the session's domain, then its version segment, then the downline path,
            // joined with no separator added here.
            DownLineRequest.getInstance(getApplicationContext()).serverRequest(this, session.getDomain() + session.getV5() + session.DOWNLINE_URL(), params);
        } catch (Exception e) {
            // Any failure while building or sending is logged to Crashlytics and swallowed, so the
            // screen keeps its current list.
            FirebaseCrashlytics.getInstance().log(TAG);
            FirebaseCrashlytics.getInstance().recordException(e);
        }
    }

    @Override
    public void onStatus(String status, String message) {
        swipeRefreshLayout.setRefreshing(false);
        // DOWN is a normal result. ELSE still rebuilds the list but first toasts the message. Any
        // other status only shows the warning dialog and keeps the old adapter and list.
        if (status.equals("DOWN") || status.equals("ELSE")) {
            if (status.equals("ELSE")) Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
            // A new adapter is built on every answer. It reads the date and username fields as
            // they are now, so edits made after load ran are what it receives.
            adapter = new DownAdapter(this, Constant.DOWNLINE, this, inputDate1.getText().toString().trim(),
                    inputDate2.getText().toString().trim(), inputUsername.getText().toString().trim());
            stickyList.setAdapter(adapter);
            // An empty list shows the no_records drawable and hides the search button, since there
            // is nothing to filter.
            stickyList.setBackgroundResource(Constant.DOWNLINE.isEmpty() ? R.drawable.no_records : R.color.white);
            findViewById(R.id.search_btn).setVisibility(Constant.DOWNLINE.isEmpty() ? View.GONE : View.VISIBLE);
        } else {
            HistoryActivity.warn(this, message);
        }
    }

    @Override
    public void onHistory(HistoryBean historyBean) {
        // Any history callback from the adapter simply reruns the first-page query with the
        // current fields.
        load();
    }

    /**
     * Intentionally empty: this screen takes no action on a list refresh callback.
     */
    @Override
    public void onRefershlist(String status, String message, HistoryBean historyBean) {
    }
}
