/*
 * Requests the user's AEPS transactions as soon as the screen opens, sending the API token and
 * JSON format to the domain + V5 + AEPS report path. The answer arrives in onStatus as this
 * activity's RequestListener. Status "AEPSTXNS" turns each entry of the shared Constant.AEPS_TXNS
 * list into a text row, shown in a plain ListView with an empty-state label. Any other status
 * shows the message in a failure dialog whose OK closes the screen.
 */
package com.callabex.micro;

import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;

import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.callabex.R;
import com.callabex.appsession.SessionManager;
import com.callabex.config.AppConfig;
import com.callabex.fancydialog.Animation;
import com.callabex.fancydialog.FancyAlertDialogs;
import com.callabex.fancydialog.Icon;
import com.callabex.listener.RequestListener;
import com.callabex.model.AepsTxnBean;
import com.callabex.requestmanager.AepsReportRequest;
import com.callabex.utils.Constant;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** AEPS report: the user's AEPS transactions from the server (AppConfig.FINGPAY_AEPS_REPORT), newest first. */
public class AepsReportActivity extends AppCompatActivity implements RequestListener {

    public static final String TAG = AepsReportActivity.class.getSimpleName();
    public SessionManager session;
    public ListView listView;
    public TextView emptyView;
    public View progress;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_aeps_report);
        session = new SessionManager(this);
        listView = findViewById(R.id.aeps_report_list);
        emptyView = findViewById(R.id.aeps_report_empty);
        progress = findViewById(R.id.aeps_report_progress);
        // The back control just closes the screen; there is no request state to cancel here.
        findViewById(R.id.aeps_report_back).setOnClickListener(v -> finish());
        try {
            Map<String, String> params = new HashMap<>();
            params.put(session.PARAM_API(), session.getUSER_API_TOKEN());
            params.put(session.PARAM_FORMAT(), session.PARAM_JSONFILE());
            // The application context is passed to the request singleton, so it does not hold on
            // to this activity.
            AepsReportRequest.getInstance(getApplicationContext()).serverRequest(this,
                    session.getDomain() + session.getV5() + AppConfig.FINGPAY_AEPS_REPORT, params);
        } catch (Exception e) {
            // A failure to start the request is logged and swallowed.
            FirebaseCrashlytics.getInstance().log(TAG);
            FirebaseCrashlytics.getInstance().recordException(e);
        }
    }

    @Override
    public void onStatus(String status, String message) {
        try {
            // The progress view is hidden for every status, success or not.
            progress.setVisibility(View.GONE);
            // Only this status means the rows are read from Constant.AEPS_TXNS.
            if (status.equals("AEPSTXNS")) {
                List<String> rows = new ArrayList<>();
                // Reads the shared list as it stands when the answer arrives; rows keep that
                // list's order.
                for (AepsTxnBean t : Constant.AEPS_TXNS)
                    rows.add(getString(R.string.aeps_report_row, t.service, t.status, t.amount, t.aadhaar, t.bankname, t.txnid, t.timestamp));
                // A new adapter replaces any earlier one, so each answer redraws the whole list.
                listView.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, rows));
                // With zero transactions the label is shown over an empty list; otherwise it is
                // hidden.
                emptyView.setVisibility(rows.isEmpty() ? View.VISIBLE : View.GONE);
            } else {
                // On failure, OK finishes the activity, so the user is not left on an empty
                // report.
                new FancyAlertDialogs.Builder(this)
                        .setBackgroundColor(Color.parseColor(AppConfig.FAILED))
                        .setTitle(getString(R.string.oops))
                        .setMessage(message)
                        .setPositiveBtnText(getString(R.string.ok))
                        .setPositiveBtnBackground(Color.parseColor(AppConfig.FAILED))
                        .setAnimation(Animation.POP)
                        .isCancellable(false)
                        .setIcon(ContextCompat.getDrawable(this, R.drawable.ic_failed), Icon.Visible)
                        .OnPositiveClicked(this::finish)
                        .build();
            }
        } catch (Exception e) {
            // Errors while building the rows or the dialog are logged to Crashlytics and
            // swallowed.
            FirebaseCrashlytics.getInstance().log(TAG);
            FirebaseCrashlytics.getInstance().recordException(e);
        }
    }
}
