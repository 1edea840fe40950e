/*
 * Shows each downline user's outstanding credit between two dates, with totals given, received and
 * outstanding. onCreate sets both dates to today, hides the totals and calls load. load posts the
 * dates and username() to OutListRequest. onStatus then fills the totals from Constant.OUTSTAND
 * and lists Constant.DATA through adapter(). FosReportActivity overrides title(), username() and
 * adapter() to run the same flow for another user's downline. DATE_ONE and DATE_TWO keep the dates
 * of the last sent request, so the adapter gets those and not whatever the pickers show later.
 */
package com.callabex.activity;

import android.app.DatePickerDialog;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.callabex.R;
import com.callabex.adapter.DownlineOutAdapter;
import com.callabex.appsession.SessionManager;
import com.callabex.config.AppConfig;
import com.callabex.config.CommonsObjects;
import com.callabex.listener.RequestListener;
import com.callabex.requestmanager.OutListRequest;
import com.callabex.utils.Constant;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import se.emilsjolander.stickylistheaders.StickyListHeadersListView;

/**
 * Outstanding credit of each downline user between two dates, with totals; a row's details open
 * DownlineOutDetailsActivity. FosReportActivity shows the same for one user's downline.
 */
public class DownlineOutActivity extends AppCompatActivity implements View.OnClickListener, RequestListener {
    public static final String TAG = DownlineOutActivity.class.getSimpleName();
    public SessionManager session;
    public SwipeRefreshLayout swipeRefreshLayout;
    public TextView dt1, dt2;
    /**
     * Copied from dt1 and dt2 only after load's network check passes; they stay empty until the
     * first request is sent.
     */
    public String DATE_ONE = "", DATE_TWO = "";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_out);
        session = new SessionManager(getApplicationContext());
        Toolbar toolbar = findViewById(R.id.toolbar);
        // title() runs after session is assigned, so an override can read the session, as
        // FosReportActivity does.
        toolbar.setTitle(title());
        setSupportActionBar(toolbar);
        toolbar.setNavigationIcon(getResources().getDrawable(R.drawable.abc_ic_ab_back_mtrl_am_alpha));
        toolbar.setNavigationOnClickListener(v -> onBackPressed());
        swipeRefreshLayout = findViewById(R.id.swirefersh);
        dt1 = findViewById(R.id.dt1);
        dt2 = findViewById(R.id.dt2);
        String today = new SimpleDateFormat(AppConfig.DD_MM_YYYY, Locale.US).format(new Date());
        dt1.setText(today);
        dt2.setText(today);
        // Totals stay hidden until an OUT answer arrives.
        findViewById(R.id.total).setVisibility(View.GONE);
        findViewById(R.id.date1).setOnClickListener(this);
        findViewById(R.id.date2).setOnClickListener(this);
        findViewById(R.id.btn_view).setOnClickListener(this);
        swipeRefreshLayout.setOnRefreshListener(this::load);
        load();
    }

    public String title() {
        return getString(R.string.R_DOWNLINEOUTSTANDINGS);
    }

    /** The user whose downline is listed; "" for the logged-in user's own downline. */
    public String username() {
        return "";
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.date1:
                pick(dt1);
                break;
            case R.id.date2:
                pick(dt2);
                break;
            case R.id.btn_view:
                load();
                break;
        }
    }

    /**
     * The picker always opens on today, not on the date already in the field. The month it returns
     * is zero-based, as Calendar.set expects, so it is passed on unchanged and written back as
     * dd-MM-yyyy.
     */
    public void pick(final TextView field) {
        Calendar c = Calendar.getInstance();
        new DatePickerDialog(this, (view, y, m, d) -> {
            Calendar picked = Calendar.getInstance();
            // Only year, month and day are set; the time stays at now, which the date-only format
            // drops.
            picked.set(y, m, d);
            field.setText(new SimpleDateFormat(AppConfig.DD_MM_YYYY, Locale.US).format(picked.getTime()));
        }, c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH)).show();
    }

    /**
     * Unlike the history screens, the dates are not validated here; whatever the two fields show
     * is sent.
     */
    public void load() {
        try {
            if (!CommonsObjects.networkCheck.checkNow(this)) {
                // The spinner is stopped on this path only; when a request goes out it keeps
                // spinning until onStatus.
                swipeRefreshLayout.setRefreshing(false);
                HistoryActivity.warn(this, getString(R.string.no_internet_connection));
                return;
            }
            swipeRefreshLayout.setRefreshing(true);
            // Hides totals from the previous query while the new one is in flight.
            findViewById(R.id.total).setVisibility(View.GONE);
            DATE_ONE = dt1.getText().toString().trim();
            DATE_TWO = dt2.getText().toString().trim();
            Map<String, String> params = new HashMap<>();
            params.put(session.PARAM_API(), session.getUSER_API_TOKEN());
            params.put(session.PARAM_DATE_ONE(), DATE_ONE);
            params.put(session.PARAM_DATE_TWO(), DATE_TWO);
            // username() is the subclass hook; the base class sends the empty string.
            params.put(session.PARAM_USERNAME(), username());
            params.put(session.PARAM_FORMAT(), session.PARAM_JSONFILE());
            OutListRequest.getInstance(this).serverRequest(this, session.getDomain() + session.getV5() + session.DOWNLINEOUTSTANDINGS_URL(), params);
        } catch (Exception e) {
            FirebaseCrashlytics.getInstance().log(TAG);
            FirebaseCrashlytics.getInstance().recordException(e);
        }
    }

    @Override
    public void onStatus(String status, String message) {
        swipeRefreshLayout.setRefreshing(false);
        // Only OUT shows results. Any other status leaves the previous list and totals untouched
        // and warns with the message.
        if (status.equals("OUT")) {
            findViewById(R.id.total).setVisibility(View.VISIBLE);
            ((TextView) findViewById(R.id.totalamtgiven)).setText(Constant.OUTSTAND.getTotalamtgiven());
            ((TextView) findViewById(R.id.totalamtreceived)).setText(Constant.OUTSTAND.getTotalamtreceived());
            ((TextView) findViewById(R.id.totalamtoutstanding)).setText(Constant.OUTSTAND.getTotalamtoutstanding());
            StickyListHeadersListView list = findViewById(R.id.activity_stickylistheaders_listview);
            list.setAdapter(adapter());
        } else {
            HistoryActivity.warn(this, message);
        }
    }

    /**
     * Subclass hook for the row adapter. It receives the DATE_ONE and DATE_TWO of the last request
     * along with the shared Constant.DATA list.
     */
    public se.emilsjolander.stickylistheaders.StickyListHeadersAdapter adapter() {
        return new DownlineOutAdapter(this, Constant.DATA, DATE_ONE, DATE_TWO);
    }
}
