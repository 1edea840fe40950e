/*
 * Each subclass supplies a title, a path and four row keys; onCreate builds the screen around them
 * and calls load, which checks the dates and the network and posts the request through
 * StatementRequest. The reply arrives in onStatus, which binds the rows of Constant.STATEMENT to
 * the four text lines. A tap on search and a pull to refresh both run load again.
 */
package com.callabex.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.callabex.R;
import com.callabex.appsession.SessionManager;
import com.callabex.config.AppConfig;
import com.callabex.config.CommonsObjects;
import com.callabex.listener.RequestListener;
import com.callabex.requestmanager.StatementRequest;
import com.callabex.utils.Constant;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

/**
 * What the statements share (account fills, fund transfers and receipts, commission, bank
 * details): rows of one path between two dates (dd-MM-yyyy), four fields of each shown.
 */
public abstract class StatementActivity extends AppCompatActivity implements RequestListener {
    public static final String TAG = StatementActivity.class.getSimpleName();
    public SessionManager session;
    public SwipeRefreshLayout swipeRefreshLayout;
    public EditText inputDate1, inputDate2;
    public ListView listView;

    public abstract String title();

    /** The path after the v5 prefix. */
    public abstract String path();

    /** The four fields of a row shown, in order. */
    public abstract String[] keys();

    /** False when the statement takes no dates. */
    public boolean dated() {
        return true;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_statement);
        session = new SessionManager(getApplicationContext());
        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setTitle(title());
        setSupportActionBar(toolbar);
        toolbar.setNavigationIcon(getResources().getDrawable(R.drawable.abc_ic_ab_back_mtrl_am_alpha));
        toolbar.setNavigationOnClickListener(v -> onBackPressed());
        swipeRefreshLayout = findViewById(R.id.swirefersh);
        inputDate1 = findViewById(R.id.inputDate1);
        inputDate2 = findViewById(R.id.inputDate2);
        listView = findViewById(R.id.activity_listview);
        // Both dates start as today; Locale.US keeps the digits ASCII whatever the device
        // language.
        String today = new SimpleDateFormat(AppConfig.DD_MM_YYYY, Locale.US).format(new Date());
        inputDate1.setText(today);
        inputDate2.setText(today);
        // Hiding the date row does not drop the dates: load still sends both fields, which hold
        // today's date.
        findViewById(R.id.dates).setVisibility(dated() ? View.VISIBLE : View.GONE);
        findViewById(R.id.icon_search).setOnClickListener(v -> load());
        swipeRefreshLayout.setOnRefreshListener(this::load);
        load();
    }

    public void load() {
        try {
            // The pull gesture turns the spinner on, so it is cleared first; it is turned back on
            // only when a request actually goes out, and onStatus clears it again.
            swipeRefreshLayout.setRefreshing(false);
            String d1 = inputDate1.getText().toString().trim(), d2 = inputDate2.getText().toString().trim();
            // Dates are checked only for dated statements; a bad one stops the load with a warning
            // before the network is used.
            if (dated() && (!CommonsObjects.validationUtils.validate(d1) || !CommonsObjects.validationUtils.validate(d2))) {
                HistoryActivity.warn(this, getString(R.string.err_msg_dates));
                return;
            }
            if (!CommonsObjects.networkCheck.checkNow(this)) {
                HistoryActivity.warn(this, getString(R.string.no_internet_connection));
                return;
            }
            swipeRefreshLayout.setRefreshing(true);
            Map<String, String> params = new HashMap<>();
            params.put(session.PARAM_API(), session.getUSER_API_TOKEN());
            params.put(session.PARAM_DATE_ONE(), d1);
            params.put(session.PARAM_DATE_TWO(), d2);
            params.put(session.PARAM_FORMAT(), session.PARAM_JSONFILE());
            StatementRequest.getInstance(getApplicationContext()).serverRequest(this, session.getDomain() + session.getV5() + path(), params);
        } catch (Exception e) {
            FirebaseCrashlytics.getInstance().log(TAG);
            FirebaseCrashlytics.getInstance().recordException(e);
        }
    }

    @Override
    public void onStatus(String status, String message) {
        swipeRefreshLayout.setRefreshing(false);
        // ELSE still rebinds the list, so whatever Constant.STATEMENT holds is shown, after a
        // toast with the message.
        if (status.equals("STATEMENT") || status.equals("ELSE")) {
            if (status.equals("ELSE")) Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
            // keys() is matched in order to line1 through line4, so it must hold four entries, one
            // for each line.
            listView.setAdapter(new SimpleAdapter(this, Constant.STATEMENT, R.layout.list_statement, keys(),
                    new int[]{R.id.line1, R.id.line2, R.id.line3, R.id.line4}));
            // An empty result shows the no-records image as the list background instead of plain
            // white.
            listView.setBackgroundResource(Constant.STATEMENT.isEmpty() ? R.drawable.no_records : R.color.white);
        } else {
            // Any other status leaves the previous rows in place and only warns.
            HistoryActivity.warn(this, message);
        }
    }
}
