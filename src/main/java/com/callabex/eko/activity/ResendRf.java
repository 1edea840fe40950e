package com.callabex.eko.activity;

import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;

import com.google.android.material.textfield.TextInputLayout;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.callabex.R;
import com.callabex.appsession.SessionManager;
import com.callabex.config.AppConfig;
import com.callabex.config.CommonsObjects;
import com.callabex.eko.ekorequestmanager.RefundRequest;
import com.callabex.eko.ekorequestmanager.ResendRFOTPRequest;
import com.callabex.fancydialog.Animation;
import com.callabex.fancydialog.FancyAlertDialogListener;
import com.callabex.fancydialog.FancyAlertDialogs;
import com.callabex.fancydialog.Icon;
import com.callabex.listener.RequestListener;

import java.util.HashMap;
import java.util.Map;

/**
 * Refund of a failed EKO transfer (opened from its row with the transaction id and the operator's
 * reference): the customer's one-time code, sent when the transfer failed, is entered and submitted;
 * "Resend OTP" asks for a new code.
 */
public class ResendRf extends AppCompatActivity implements View.OnClickListener, RequestListener {

    public static final String TAG = ResendRf.class.getSimpleName();
    public Context CONTEXT;
    public SessionManager session;
    public ProgressDialog pDialog;
    public TextInputLayout inputLayoutOtp;
    public EditText inputOtp;
    public String tid;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_resendrf);
        CONTEXT = this;
        session = new SessionManager(getApplicationContext());
        pDialog = new ProgressDialog(CONTEXT);
        pDialog.setCancelable(false);
        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setTitle(getString(R.string.refund));
        setSupportActionBar(toolbar);
        toolbar.setNavigationIcon(ContextCompat.getDrawable(CONTEXT, R.drawable.abc_ic_ab_back_mtrl_am_alpha));
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        tid = getIntent().getStringExtra(AppConfig.INTENT_T_ID);
        ((TextView) findViewById(R.id.tid)).setText("Trans ID : " + tid + "\n"
                + "OP Txn. : " + getIntent().getStringExtra(AppConfig.INTENT_TXN));
        inputLayoutOtp = findViewById(R.id.input_layout_otp);
        inputOtp = findViewById(R.id.input_otp);
        findViewById(R.id.btn_refund).setOnClickListener(this);
        findViewById(R.id.re_otp).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        try {
            Map<String, String> params = new HashMap<>();
            params.put(session.PARAM_API(), session.getUSER_API_TOKEN());
            params.put(session.PARAM_CUST_ID(), session.getPrefEkoCustomerId());
            params.put(session.PARAM_TID(), tid);
            params.put(session.PARAM_FORMAT(), session.PARAM_JSONFILE());
            if (v.getId() == R.id.btn_refund) {
                if (inputOtp.getText().toString().trim().length() < 1) {
                    inputLayoutOtp.setError(getString(R.string.err_msg_otc));
                    return;
                }
                inputLayoutOtp.setErrorEnabled(false);
                params.put(session.PARAM_OTP(), inputOtp.getText().toString().trim());
                if (send()) RefundRequest.getInstance(CONTEXT).serverRequest(this, session.getDomain() + session.EKO_WS() + session.EKO_REFUND(), params);
            } else if (v.getId() == R.id.re_otp) {
                if (send()) ResendRFOTPRequest.getInstance(CONTEXT).serverRequest(this, session.getDomain() + session.EKO_WS() + session.EKO_REFUND_OTP(), params);
            }
        } catch (Exception e) {
            FirebaseCrashlytics.getInstance().log(TAG);
            FirebaseCrashlytics.getInstance().recordException(e);
        }
    }

    /** Shows the progress dialog when online; offline, a warning instead, and false. */
    public final boolean send() {
        if (!CommonsObjects.networkCheck.checkNow(CONTEXT)) {
            dialog(AppConfig.WARNING, getString(R.string.oops), getString(R.string.no_internet_connection), R.drawable.ic_warning_black_24dp, false);
            return false;
        }
        pDialog.setMessage(getString(R.string.please_wait));
        pDialog.show();
        return true;
    }

    /** "0": refunded (the history reloads, OK closes); "OTP": a new code was sent; else the message. */
    @Override
    public void onStatus(String status, String message) {
        try {
            if (pDialog.isShowing()) pDialog.dismiss();
            if (status.equals("0")) {
                if (AppConfig.TRANSACTIONS_LISTENER != null) AppConfig.TRANSACTIONS_LISTENER.onTransactions("0", "0", "0");
                dialog(AppConfig.SUCCESS, getString(R.string.success), message, R.drawable.ic_success, true);
            } else if (status.equals("OTP")) {
                dialog(AppConfig.SUCCESS, getString(R.string.success), message, R.drawable.ic_success, false);
            } else {
                dialog(AppConfig.WARNING, getString(R.string.oops), message, R.drawable.ic_warning_black_24dp, false);
            }
        } catch (Exception e) {
            FirebaseCrashlytics.getInstance().log(TAG);
            FirebaseCrashlytics.getInstance().recordException(e);
        }
    }

    public final void dialog(String color, String title, String message, int icon, final boolean close) {
        FancyAlertDialogListener listener = new FancyAlertDialogListener() {
            @Override
            public void OnClick() {
                if (close) finish();
            }
        };
        new FancyAlertDialogs.Builder(CONTEXT)
                .setBackgroundColor(Color.parseColor(color))
                .setTitle(title)
                .setMessage(message)
                .setNegativeBtnText(getString(R.string.cancel))
                .setNegativeBtnBackground(Color.parseColor(AppConfig.CANCEL))
                .setPositiveBtnText(getString(R.string.ok))
                .setPositiveBtnBackground(Color.parseColor(color))
                .setAnimation(Animation.POP).isCancellable(false)
                .setIcon(ContextCompat.getDrawable(CONTEXT, icon), Icon.Visible)
                .OnPositiveClicked(listener)
                .OnNegativeClicked(listener)
                .build();
    }
}
