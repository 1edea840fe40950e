/*
 * Shows the credits behind one outstanding row. It looks up the row in the shared Constant.DATA by
 * the position in extra P. It uses that row's user as both the title and the username parameter,
 * and asks OutDetailsRequest for that user between the two dates passed as extras. onStatus then
 * lists Constant.DATA_DETAILS. Because the row is read from a shared list by index, that list must
 * still hold what the caller showed when this screen starts.
 */
package com.callabex.activity;

import android.os.Bundle;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.callabex.R;
import com.callabex.adapter.DownlineOutDetailsAdapter;
import com.callabex.appsession.SessionManager;
import com.callabex.config.CommonsObjects;
import com.callabex.listener.RequestListener;
import com.callabex.model.Data;
import com.callabex.requestmanager.OutDetailsRequest;
import com.callabex.utils.Constant;

import java.util.HashMap;
import java.util.Map;

import se.emilsjolander.stickylistheaders.StickyListHeadersListView;

/** The credits behind one outstanding row (extra "P": its position in Constant.DATA) within the list's dates. */
public class DownlineOutDetailsActivity extends AppCompatActivity implements RequestListener {
    public SessionManager session;
    public Data row;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_out_details);
        session = new SessionManager(getApplicationContext());
        // A missing P falls back to 0. get throws if the position is outside Constant.DATA,
        // including when the list is empty.
        row = Constant.DATA.get(getIntent().getIntExtra("P", 0));
        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setTitle(row.getUser());
        setSupportActionBar(toolbar);
        toolbar.setNavigationIcon(getResources().getDrawable(R.drawable.abc_ic_ab_back_mtrl_am_alpha));
        toolbar.setNavigationOnClickListener(v -> onBackPressed());
        if (!CommonsObjects.networkCheck.checkNow(this)) {
            HistoryActivity.warn(this, getString(R.string.no_internet_connection));
            // Without network the title is shown but no request is sent, so the list stays empty.
            return;
        }
        Map<String, String> params = new HashMap<>();
        params.put(session.PARAM_API(), session.getUSER_API_TOKEN());
        params.put(session.PARAM_USERNAME(), row.getUser());
        // The date extras are keyed by the session's parameter names, so the caller must use those
        // same keys; getStringExtra gives null for a missing one.
        params.put(session.PARAM_DATE_ONE(), getIntent().getStringExtra(session.PARAM_DATE_ONE()));
        params.put(session.PARAM_DATE_TWO(), getIntent().getStringExtra(session.PARAM_DATE_TWO()));
        params.put(session.PARAM_FORMAT(), session.PARAM_JSONFILE());
        OutDetailsRequest.getInstance(this).serverRequest(this, session.getDomain() + session.getV5() + session.OUTSTANDINGDETAILS_URL(), params);
    }

    @Override
    public void onStatus(String status, String message) {
        // ELSE toasts the message and still lists DATA_DETAILS; any other status only warns.
        if (status.equals("DETAILS") || status.equals("ELSE")) {
            if (status.equals("ELSE")) Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
            ((StickyListHeadersListView) findViewById(R.id.activity_stickylistheaders_listview))
                    .setAdapter(new DownlineOutDetailsAdapter(this, Constant.DATA_DETAILS));
        } else {
            HistoryActivity.warn(this, message);
        }
    }
}
