/*
 * Collects an OTP and posts it to the beneficiary OTP validation endpoint through
 * RBLBeneficiaryOTPRequest, together with the saved session id, the sender number, and the trans
 * ref and bene code from the intent. The reply comes back in onStatus. VB0 is success, and its OK
 * button returns to RBLTabsActivity on the first tab. Any other status shows a warning and leaves
 * the form open for another try. Back always goes to the tabs screen rather than to whatever was
 * below.
 */
package com.callabex.rbldmr.activity;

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
import com.callabex.rbldmr.rblrequestmanager.RBLBeneficiaryOTPRequest;
import com.google.firebase.crashlytics.FirebaseCrashlytics;

import java.util.HashMap;
import java.util.Map;

/**
 * Confirms a beneficiary registration or activation (trans ref from the server) or a deactivation
 * (trans ref "0") with the OTP sent to the sender; then back to the RBL tabs.
 */
public class RBLOTPActivity extends AppCompatActivity implements RequestListener {
    public static final String TAG = RBLOTPActivity.class.getSimpleName();
    public SessionManager session;
    public EditText inputOTP;
    public TextView errorinputOTP;
    public String transRefNo, beneCode;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_rblotp);
        session = new SessionManager(this);
        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setTitle(getString(R.string.rbl_otp_title));
        setSupportActionBar(toolbar);
        // Both extras are read under the same keys later used as request parameter names. A
        // missing extra gives null, which goes into the map as is.
        transRefNo = getIntent().getStringExtra(session.PARAM_RBL_TRANS_REFNO());
        beneCode = getIntent().getStringExtra(session.PARAM_RBL_BENE_CODE());
        inputOTP = findViewById(R.id.input_otp);
        errorinputOTP = findViewById(R.id.errorinputOTP);
        findViewById(R.id.btn_submit).setOnClickListener(v -> submit());
    }

    public final void submit() {
        try {
            // A blank or all-space entry shows the inline error and sends nothing.
            if (inputOTP.getText().toString().trim().isEmpty()) {
                errorinputOTP.setText(getString(R.string.err_msg_rbl_otp));
                errorinputOTP.setVisibility(View.VISIBLE);
                return;
            }
            errorinputOTP.setVisibility(View.GONE);
            // Without a connection the request is skipped and nothing on this screen changes.
            if (CommonsObjects.networkCheck.checkNow(this)) {
                Map<String, String> params = new HashMap<>();
                params.put(session.PARAM_API(), session.getUSER_API_TOKEN());
                params.put(session.PARAM_RBL_SESSION_ID(), session.getPrefRblSession());
                params.put(session.PARAM_RBL_REMIT_CODE(), session.getPrefRblCustomer());
                params.put(session.PARAM_RBL_TRANS_REFNO(), transRefNo);
                params.put(session.PARAM_RBL_BENE_CODE(), beneCode);
                // The trimmed value is sent, matching what the blank check tested.
                params.put(session.PARAM_RBL_OTP(), inputOTP.getText().toString().trim());
                params.put(session.PARAM_FORMAT(), session.PARAM_JSONFILE());
                RBLBeneficiaryOTPRequest.getInstance(this).serverRequest(this, session.getDomain() + session.RBL_WS() + session.RBL_VALIDATE_BEN_OTP(), params);
            }
        } catch (Exception e) {
            FirebaseCrashlytics.getInstance().log(TAG);
            FirebaseCrashlytics.getInstance().recordException(e);
        }
    }

    @Override
    public void onStatus(String status, String message) {
        // Only the exact code VB0 counts as success. Every other status, including the request
        // class's own failure tags, gets the warning colour, title and icon.
        boolean ok = status.equals("VB0");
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
                    // On success, OK takes the same path as the back key. On failure, OK does
                    // nothing more, so the user can correct the OTP and submit again.
                    if (ok) onBackPressed();
                })
                .build();
    }

    @Override
    public void onBackPressed() {
        // POSITION is static state that RBLTabsActivity.setupViewPager reads. Setting it to 0 here
        // makes the tabs open on beneficiaries once the sender lookup succeeds.
        AppConfig.POSITION = 0;
        startActivity(new Intent(this, RBLTabsActivity.class));
        // Finishing removes this screen, so back from the tabs does not return to the OTP form.
        finish();
    }
}
