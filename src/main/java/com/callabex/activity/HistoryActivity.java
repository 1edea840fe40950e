/*
 * Shows wallet history between two dates, optionally filtered by number and status. It covers the
 * main wallet, or the DMR wallet when DMR is true. onCreate sets both dates to today and calls
 * load. load checks the input and network, then posts a first-page request through
 * HistoryListRequest or DMRHistoryListRequest. onStatus wraps Constant.HISTORY or
 * Constant.DMRHISTORY in the matching adapter with the same filters. The search field filters
 * whichever adapter exists, and onHistory reloads from the first page. The static warn builds the
 * warning dialog that the other report screens in this package call as well.
 */
package com.callabex.activity;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.callabex.R;
import com.callabex.adapter.DMRHistoryAdapter;
import com.callabex.adapter.HistoryAdapter;
import com.callabex.appsession.SessionManager;
import com.callabex.config.AppConfig;
import com.callabex.config.CommonsObjects;
import com.callabex.fancydialog.Animation;
import com.callabex.fancydialog.FancyAlertDialogs;
import com.callabex.fancydialog.Icon;
import com.callabex.listener.HistoryListener;
import com.callabex.listener.RequestListener;
import com.callabex.model.HistoryBean;
import com.callabex.requestmanager.DMRHistoryListRequest;
import com.callabex.requestmanager.HistoryListRequest;
import com.callabex.utils.Constant;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import se.emilsjolander.stickylistheaders.StickyListHeadersListView;

/**
 * Main wallet history between two dates (dd-MM-yyyy), optionally for one number and one status;
 * the adapter pages further, shares a row and files complaints. DMRHistoryActivity shows the DMR
 * wallet the same way.
 */
public class HistoryActivity extends AppCompatActivity implements View.OnClickListener, RequestListener, HistoryListener {
    public static final String TAG = HistoryActivity.class.getSimpleName();
    /**
     * Must be set before onCreate, because onCreate picks the title from it and load picks the
     * request from it. DMRHistoryActivity sets it in an instance initializer, which runs when the
     * object is constructed.
     */
    public boolean DMR = false;
    public SessionManager session;
    public SwipeRefreshLayout swipeRefreshLayout;
    public EditText inputDate1, inputDate2, inputMn, SEARCH_FIELD;
    public Spinner statusSpinner;
    public StickyListHeadersListView stickyList;
    /**
     * Only the adapter matching DMR is ever built; the other stays null, and the search watcher
     * relies on that null check.
     */
    public HistoryAdapter adapter;
    public DMRHistoryAdapter dmrAdapter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_history);
        session = new SessionManager(getApplicationContext());
        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setTitle(getString(DMR ? R.string.R_DMR_HISTORY : R.string.R_MAIN_HISTORY));
        setSupportActionBar(toolbar);
        toolbar.setNavigationIcon(getResources().getDrawable(R.drawable.abc_ic_ab_back_mtrl_am_alpha));
        toolbar.setNavigationOnClickListener(v -> onBackPressed());
        swipeRefreshLayout = findViewById(R.id.swirefersh);
        inputDate1 = findViewById(R.id.inputDate1);
        inputDate2 = findViewById(R.id.inputDate2);
        inputMn = findViewById(R.id.input_mn);
        statusSpinner = findViewById(R.id.status);
        // ALL is first, so it is the default selection; status() turns it into an empty string for
        // the request.
        statusSpinner.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_spinner_dropdown_item,
                new String[]{"ALL", AppConfig.SUCCESS_TEXT, AppConfig.FAILED_TEXT, AppConfig.PENDING_TEXT, AppConfig.REFUND_TEXT}));
        stickyList = findViewById(R.id.activity_stickylistheaders_listview);
        SEARCH_FIELD = findViewById(R.id.search_field);
        String today = new SimpleDateFormat(AppConfig.DD_MM_YYYY, Locale.US).format(new Date());
        inputDate1.setText(today);
        inputDate2.setText(today);
        findViewById(R.id.icon_search).setOnClickListener(this);
        findViewById(R.id.search_btn).setOnClickListener(this);
        findViewById(R.id.search_x).setOnClickListener(this);
        swipeRefreshLayout.setOnRefreshListener(this::load);
        SEARCH_FIELD.addTextChangedListener(new TextWatcher() {
            public void beforeTextChanged(CharSequence s, int a, int b, int c) { }

            public void onTextChanged(CharSequence s, int a, int b, int c) { }

            public void afterTextChanged(Editable s) {
                // Lower-cased with the device locale before filtering, whereas DownActivity passes
                // the text as typed.
                String text = s.toString().toLowerCase(Locale.getDefault());
                if (adapter != null) adapter.filter(text);
                if (dmrAdapter != null) dmrAdapter.filter(text);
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
                findViewById(R.id.search_bar).setVisibility(View.GONE);
                SEARCH_FIELD.setText("");
                break;
        }
    }

    /**
     * Reads the spinner each time it is called, so load and onStatus see different values if the
     * user changes it between the request and the answer.
     */
    public String status() {
        String s = statusSpinner.getSelectedItem().toString();
        return s.equals("ALL") ? "" : s;
    }

    /** Asks for the first page with the dates, number and status typed; a wrong date is named instead. */
    public void load() {
        try {
            // Stops any spinner first, so an early return leaves none showing.
            swipeRefreshLayout.setRefreshing(false);
            String d1 = inputDate1.getText().toString().trim(), d2 = inputDate2.getText().toString().trim();
            // Empty dates are rejected before the validator runs; the number and status may be
            // empty and are sent as empty strings.
            if (d1.isEmpty() || !CommonsObjects.validationUtils.validate(d1) || d2.isEmpty() || !CommonsObjects.validationUtils.validate(d2)) {
                warn(this, getString(R.string.err_msg_dates));
                return;
            }
            if (!CommonsObjects.networkCheck.checkNow(this)) {
                warn(this, getString(R.string.no_internet_connection));
                return;
            }
            swipeRefreshLayout.setRefreshing(true);
            AppConfig.SHOW_DIALOG = true;
            Map<String, String> params = new HashMap<>();
            params.put(session.PARAM_API(), session.getUSER_API_TOKEN());
            // Always the first page; further pages come from the adapter, which gets the same
            // filters in onStatus.
            params.put(session.PARAM_OFFSET(), AppConfig.OFFSET_NO);
            params.put(session.PARAM_ROW(), AppConfig.ROWS_NO);
            params.put(session.PARAM_DATE_ONE(), d1);
            params.put(session.PARAM_DATE_TWO(), d2);
            params.put(session.PARAM_MOBILE_NUMBER(), inputMn.getText().toString().trim());
            params.put(session.PARAM_STATUS(), status());
            params.put(session.PARAM_FORMAT(), session.PARAM_JSONFILE());
            // DMR decides both the request class and the path, and so which shared list onStatus
            // later reads.
            if (DMR)
                DMRHistoryListRequest.getInstance(getApplicationContext()).serverRequest(this, session.getDomain() + session.getV5() + session.DMRHISTORY_URL(), params);
            else
                HistoryListRequest.getInstance(getApplicationContext()).serverRequest(this, session.getDomain() + session.getV5() + session.HISTORY_URL(), params);
        } catch (Exception e) {
            FirebaseCrashlytics.getInstance().log(TAG);
            FirebaseCrashlytics.getInstance().recordException(e);
        }
    }

    @Override
    public void onStatus(String status, String message) {
        swipeRefreshLayout.setRefreshing(false);
        // HISTORY is a normal result. ELSE toasts the message and still rebuilds the list;
        // anything else only warns and keeps the current adapter.
        if (status.equals("HISTORY") || status.equals("ELSE")) {
            if (status.equals("ELSE")) Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
            // The filters are read again from the fields now, so edits made after load ran reach
            // the new adapter.
            String d1 = inputDate1.getText().toString().trim(), d2 = inputDate2.getText().toString().trim(), mn = inputMn.getText().toString().trim();
            boolean empty;
            if (DMR) {
                dmrAdapter = new DMRHistoryAdapter(this, Constant.DMRHISTORY, this, d1, d2, mn, status());
                stickyList.setAdapter(dmrAdapter);
                empty = Constant.DMRHISTORY.isEmpty();
            } else {
                // The new adapter starts unfiltered. Text left in the search field is applied only
                // on its next change, since the watcher runs on edits alone.
                adapter = new HistoryAdapter(this, Constant.HISTORY, this, d1, d2, mn, status());
                stickyList.setAdapter(adapter);
                empty = Constant.HISTORY.isEmpty();
            }
            // An empty list shows the no_records drawable and hides the search button, since there
            // is nothing to filter.
            stickyList.setBackgroundResource(empty ? R.drawable.no_records : R.color.white);
            findViewById(R.id.search_btn).setVisibility(empty ? View.GONE : View.VISIBLE);
        } else {
            warn(this, message);
        }
    }

    @Override
    public void onHistory(HistoryBean historyBean) {
        // Any history callback from an adapter reruns the first-page query with the current
        // fields.
        load();
    }

    /**
     * Intentionally empty: this screen takes no action on a list refresh callback.
     */
    @Override
    public void onRefershlist(String status, String message, HistoryBean historyBean) {
    }

    /** The warning dialog the report screens show for a message. */
    public static void warn(Context context, String message) {
        // The title is always the oops string and only the message varies. Neither button has a
        // click handler attached, so both serve only to close the dialog.
        new FancyAlertDialogs.Builder(context)
                .setBackgroundColor(Color.parseColor(AppConfig.WARNING))
                .setTitle(context.getString(R.string.oops))
                .setMessage(message)
                .setNegativeBtnText(context.getString(R.string.cancel))
                .setNegativeBtnBackground(Color.parseColor(AppConfig.CANCEL))
                .setPositiveBtnText(context.getString(R.string.ok))
                .setPositiveBtnBackground(Color.parseColor(AppConfig.WARNING))
                .setAnimation(Animation.POP).isCancellable(false)
                .setIcon(ContextCompat.getDrawable(context, R.drawable.ic_warning_black_24dp), Icon.Visible)
                .build();
    }
}
