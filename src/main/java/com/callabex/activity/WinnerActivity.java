/*
 * Shows the list of winners. On creation it sets up a toolbar with a back arrow and checks the
 * network; when online it posts the saved API token and a JSON format flag to the winners endpoint
 * through WinnerRequest, naming itself as the listener. The reply arrives in onStatus, which
 * either binds a WinnerAdapter over the shared Constant.WINNER list to the sticky-header list or
 * passes the message to HistoryActivity.warn.
 */
package com.callabex.activity;

import android.os.Bundle;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.callabex.R;
import com.callabex.adapter.WinnerAdapter;
import com.callabex.appsession.SessionManager;
import com.callabex.config.CommonsObjects;
import com.callabex.listener.RequestListener;
import com.callabex.requestmanager.WinnerRequest;
import com.callabex.utils.Constant;

import java.util.HashMap;
import java.util.Map;

import se.emilsjolander.stickylistheaders.StickyListHeadersListView;

/** The winners of the schemes in the user's network (WinnerAdapter); opened from the Others reports tab. */
public class WinnerActivity extends AppCompatActivity implements RequestListener {
    public SessionManager session;
    public WinnerAdapter adapter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_out_details);
        session = new SessionManager(getApplicationContext());
        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setTitle(getString(R.string.O_WINNERS));
        setSupportActionBar(toolbar);
        toolbar.setNavigationIcon(getResources().getDrawable(R.drawable.abc_ic_ab_back_mtrl_am_alpha));
        toolbar.setNavigationOnClickListener(v -> onBackPressed());
        // The early return skips the request entirely, so onStatus is never called and the list
        // gets no adapter.
        if (!CommonsObjects.networkCheck.checkNow(this)) {
            HistoryActivity.warn(this, getString(R.string.no_internet_connection));
            return;
        }
        Map<String, String> params = new HashMap<>();
        params.put(session.PARAM_API(), session.getUSER_API_TOKEN());
        params.put(session.PARAM_FORMAT(), session.PARAM_JSONFILE());
        // The URL is plain joining: getDomain() with no trailing slash, then "/ws/mobile/v5", then
        // "/winners".
        WinnerRequest.getInstance(this).serverRequest(this, session.getDomain() + session.getV5() + session.WINNERS_URL(), params);
    }

    @Override
    public void onStatus(String status, String message) {
        // "WIN" and "ELSE" both end with the list shown, and only "ELSE" also toasts the server
        // message. Any other status goes to the warning.
        if (status.equals("WIN") || status.equals("ELSE")) {
            if (status.equals("ELSE")) Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
            // The rows come from Constant.WINNER, not from the status arguments, so the list shows
            // whatever that list holds when onStatus runs.
            adapter = new WinnerAdapter(this, Constant.WINNER);
            ((StickyListHeadersListView) findViewById(R.id.activity_stickylistheaders_listview)).setAdapter(adapter);
        } else {
            HistoryActivity.warn(this, message);
        }
    }
}
