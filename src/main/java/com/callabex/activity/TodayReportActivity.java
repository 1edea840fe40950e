/*
 * Reads four counts from the session into the labels once at creation, so they change only when
 * the screen is rebuilt, and turns a tap on a total into a status code for SPRFActivity.
 */
package com.callabex.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.callabex.R;
import com.callabex.appsession.SessionManager;

/** Today's account: the totals of success, failed, pending and refund the login gave; each opens today's list of it (SPRFActivity). */
public class TodayReportActivity extends AppCompatActivity implements View.OnClickListener {
    /**
     * Kept for the status key in onClick as well as for the counts.
     */
    public SessionManager session;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_today_report);
        session = new SessionManager(getApplicationContext());
        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setTitle(getString(R.string.title_nav_account));
        setSupportActionBar(toolbar);
        toolbar.setNavigationIcon(getResources().getDrawable(R.drawable.abc_ic_ab_back_mtrl_am_alpha));
        toolbar.setNavigationOnClickListener(v -> onBackPressed());
        ((TextView) findViewById(R.id.total_success_count)).setText(session.getPrefTotalsuccess());
        ((TextView) findViewById(R.id.total_failed_count)).setText(session.getPrefTotalfailed());
        ((TextView) findViewById(R.id.total_pending_count)).setText(session.getPrefTotalpending());
        ((TextView) findViewById(R.id.total_refund_count)).setText(session.getPrefTotalrefund());
        findViewById(R.id.success).setOnClickListener(this);
        findViewById(R.id.failed).setOnClickListener(this);
        findViewById(R.id.pending).setOnClickListener(this);
        findViewById(R.id.refund).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Failed maps to 1, pending to 2, refund to 3, and success, like any other id, to 0;
        // tapping refund, for example, starts SPRFActivity with status 3.
        String status = v.getId() == R.id.failed ? "1" : v.getId() == R.id.pending ? "2" : v.getId() == R.id.refund ? "3" : "0";
        // The code travels as a string extra keyed by session.PARAM_STATUS().
        startActivity(new Intent(this, SPRFActivity.class).putExtra(session.PARAM_STATUS(), status));
    }
}
