/*
 * Confirms the deletion of an SP beneficiary with a code the user types. The reference and
 * customer number come from the launching intent and are sent with the code, the API token and a
 * session stamp to the delete-confirm endpoint. The request reports back through onStatus, which
 * shows a result dialog. Only the status "DELOK" leads on, through onBackPressed, to a fresh
 * SPTabsActivity.
 */
package com.callabex.spdmr.sptransfer;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;

import com.callabex.R;
import com.callabex.appsession.SessionManager;
import com.callabex.config.AppConfig;
import com.callabex.config.CommonsObjects;
import com.callabex.fancydialog.Animation;
import com.callabex.fancydialog.FancyAlertDialogs;
import com.callabex.fancydialog.Icon;
import com.callabex.listener.RequestListener;
import com.callabex.spdmr.sprequestdmr.DeleteConfirmRequest;
import com.google.firebase.crashlytics.FirebaseCrashlytics;

import java.util.HashMap;
import java.util.Map;

/** Confirms an SP beneficiary deletion with the one-time code sent to the customer; then back to the SP tabs. */
public class SPOTCActivity extends AppCompatActivity implements RequestListener {
    public static final String TAG = SPOTCActivity.class.getSimpleName();
    public SessionManager session;
    public EditText inputOTP;
    public TextView errorinputOTP;
    /**
     * Both are set once in onCreate from the intent extras and sent unchanged with every submit,
     * so a retry after a wrong code reuses the same reference.
     */
    public String otcRef, customer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_spotc);
        session = new SessionManager(this);
        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setTitle(getString(R.string.sp_otc_title));
        setSupportActionBar(toolbar);
        // If the launching intent lacks either extra, the field is null and goes into the request
        // parameters as null.
        otcRef = getIntent().getStringExtra(AppConfig.OTC_CODE);
        customer = getIntent().getStringExtra(AppConfig.CUST);
        inputOTP = findViewById(R.id.input_otc);
        errorinputOTP = findViewById(R.id.errorinputOTC);
        findViewById(R.id.btn_otc).setOnClickListener(v -> submit());
    }

    /**
     * Only emptiness after trimming is checked here; for example "   " shows the error text and
     * sends nothing, while any other text is sent as typed once trimmed.
     */
    public final void submit() {
        try {
            if (inputOTP.getText().toString().trim().isEmpty()) {
                errorinputOTP.setText(getString(R.string.err_msg_otc));
                errorinputOTP.setVisibility(View.VISIBLE);
                return;
            }
            // The error is hidden before the network check, so an earlier error does not stay
            // visible while a request is in flight.
            errorinputOTP.setVisibility(View.GONE);
            // When the check fails nothing is sent and no message is shown from this method.
            if (CommonsObjects.networkCheck.checkNow(this)) {
                Map<String, String> params = new HashMap<>();
                params.put(session.PARAM_API(), session.getUSER_API_TOKEN());
                // The session value is "d" followed by the current time in milliseconds, giving
                // each submit its own value.
                params.put(session.PARAM_SESSION(), "d" + System.currentTimeMillis());
                params.put(session.PARAM_NUMBER(), customer);
                params.put(session.PARAM_TRANSREFID(), otcRef);
                params.put(session.PARAM_OTP(), inputOTP.getText().toString().trim());
                params.put(session.PARAM_FORMAT(), session.PARAM_JSONFILE());
                // The endpoint is the session's domain, then the SP web-service path, then the
                // delete-confirm path, joined with no separator added here.
                DeleteConfirmRequest.getInstance(this).serverRequest(this, session.getDomain() + session.SPAISA_WS() + session.SPAISA_DELETE_CONFIRM(), params);
            }
        } catch (Exception e) {
            // Any exception while building or sending the request is only logged to Crashlytics;
            // the screen shows nothing.
            FirebaseCrashlytics.getInstance().log(TAG);
            FirebaseCrashlytics.getInstance().recordException(e);
        }
    }

    @Override
    public void onStatus(String status, String message) {
        // Only an exact, case-sensitive "DELOK" counts as success; every other status gets the
        // warning colour, the "oops" title and the server's message.
        boolean ok = status.equals("DELOK");
        String color = ok ? AppConfig.SUCCESS : AppConfig.WARNING;
        new FancyAlertDialogs.Builder(this)
                .setBackgroundColor(Color.parseColor(color))
                .setTitle(getString(ok ? R.string.success : R.string.oops))
                .setMessage(message)
                .setPositiveBtnText(getString(R.string.ok))
                .setPositiveBtnBackground(Color.parseColor(color))
                .setAnimation(Animation.POP)
                .isCancellable(false)
                .setIcon(ContextCompat.getDrawable(this, ok ? R.drawable.ic_success : R.drawable.ic_warning_black_24dp), Icon.Visible)
                .OnPositiveClicked(() -> {
                    // On failure the OK button only closes the dialog, leaving the screen open so
                    // another code can be typed.
                    if (ok) onBackPressed();
                })
                .build();
    }

    @Override
    public void onBackPressed() {
        // The back key and a confirmed deletion both land here; the new SPTabsActivity looks up
        // the saved customer again in its onCreate, so its lists are rebuilt without the deleted
        // entry.
        startActivity(new Intent(this, SPTabsActivity.class));
        finish();
    }
}
