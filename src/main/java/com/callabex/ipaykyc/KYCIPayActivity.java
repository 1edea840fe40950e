/*
 * Collects the retailer's name, outlet name, pincode, address and e-mail, checks them locally, and
 * posts them with the user's API token to the outlet KYC endpoint. A progress dialog stays up
 * while the request runs. The answer comes back through onStatus as this activity's
 * RequestListener. On "SEND" the same trimmed values are passed to the OTP screen and this screen
 * closes. Any other status shows a warning with the server's message.
 */
package com.callabex.ipaykyc;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;

import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.callabex.R;
import com.callabex.activity.KycipayOTPActivity;
import com.callabex.appsession.SessionManager;
import com.callabex.config.AppConfig;
import com.callabex.config.CommonsObjects;
import com.callabex.fancydialog.Animation;
import com.callabex.fancydialog.FancyAlertDialogs;
import com.callabex.fancydialog.Icon;
import com.callabex.ipaydmr.ipayrequestmanager.IPayRemitterKycOTPRequest;
import com.callabex.listener.RequestListener;

import java.util.HashMap;
import java.util.Map;

/**
 * The retailer's own KYC (outlet registration): name, outlet name, pincode, address and e-mail are sent
 * (AppConfig.IPAYKYC_V2), the server sends an OTP ("SEND"), and KycipayOTPActivity completes it with them.
 */
public class KYCIPayActivity extends AppCompatActivity implements View.OnClickListener, RequestListener {
    /**
     * Used as the log text when an exception is sent to Crashlytics.
     */
    public static final String TAG = KYCIPayActivity.class.getSimpleName();
    public Context CONTEXT;
    public ProgressDialog pDialog;
    public SessionManager session;
    /**
     * Index order here matters: validate() maps positions 2 and 4 to the pincode and e-mail rules.
     */
    public EditText inputName, inputOutlet, inputPincode, inputAddress, inputEmail;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_kycipay);
        CONTEXT = this;
        // The session provides the request parameter names, the API token and the server domain.
        session = new SessionManager(getApplicationContext());
        pDialog = new ProgressDialog(CONTEXT);
        // The dialog cannot be dismissed by the user, so it only goes away when onStatus dismisses
        // it.
        pDialog.setCancelable(false);
        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setTitle(getString(R.string.kyc_title));
        setSupportActionBar(toolbar);
        toolbar.setNavigationIcon(ContextCompat.getDrawable(CONTEXT, R.drawable.abc_ic_ab_back_mtrl_am_alpha));
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        inputName = findViewById(R.id.input_name);
        inputOutlet = findViewById(R.id.input_outlet);
        inputPincode = findViewById(R.id.input_pincode);
        inputAddress = findViewById(R.id.input_address);
        inputEmail = findViewById(R.id.input_email);
        // Only the KYC button routes to onClick(View); the toolbar back arrow has its own listener
        // that just finishes.
        findViewById(R.id.btn_kyc).setOnClickListener(this);
    }

    /** Each field is needed; the pincode has 6 digits and the e-mail an '@'. */
    public final boolean validate() {
        // inputs and errors are parallel arrays, so errors[i] is the message for inputs[i];
        // reordering one without the other pairs the wrong message with the field.
        EditText[] inputs = {inputName, inputOutlet, inputPincode, inputAddress, inputEmail};
        int[] errors = {R.string.err_msg_kyc_name, R.string.err_msg_kyc_outlet, R.string.err_msg_kyc_pincode, R.string.err_msg_kyc_address, R.string.err_msg_kyc_email};
        for (int i = 0; i < inputs.length; i++) {
            String v = inputs[i].getText().toString().trim();
            // Each value is trimmed first, so a field of only spaces counts as empty. Example:
            // pincode "56001" fails \d{6} and "560001" passes. The e-mail rule only needs an '@',
            // so "a@" passes.
            if (v.isEmpty() || (i == 2 && !v.matches("\\d{6}")) || (i == 4 && !v.contains("@"))) {
                // Fields are checked in order and only the first failing one is marked and
                // focused; later fields are not checked until it is fixed.
                inputs[i].setError(getString(errors[i]));
                inputs[i].requestFocus();
                return false;
            }
        }
        return true;
    }

    @Override
    public void onClick(View v) {
        try {
            // Nothing is sent unless every field passes validation.
            if (!validate()) return;
            // Without a connection the user gets a warning and no dialog or request is started.
            if (!CommonsObjects.networkCheck.checkNow(CONTEXT)) {
                warn(getString(R.string.no_internet_connection));
                return;
            }
            Map<String, String> params = new HashMap<>();
            // The API token identifies the user to the server; the parameter key names come from
            // the session.
            params.put(session.PARAM_API(), session.getUSER_API_TOKEN());
            params.put(session.PARAM_FNAME(), inputName.getText().toString().trim());
            params.put(session.PARAM_OUTLETNAME(), inputOutlet.getText().toString().trim());
            params.put(session.PARAM_IPAY_PINCODE(), inputPincode.getText().toString().trim());
            params.put(session.PARAM_ADDRESS(), inputAddress.getText().toString().trim());
            params.put(session.PARAM_EMAILID(), inputEmail.getText().toString().trim());
            // Asks the server for a JSON reply.
            params.put(session.PARAM_FORMAT(), session.PARAM_JSONFILE());
            pDialog.setMessage(getString(R.string.please_wait));
            pDialog.show();
            // The reply arrives later in onStatus with this activity as the listener, which is
            // where pDialog is dismissed.
            IPayRemitterKycOTPRequest.getInstance(CONTEXT).serverRequest(this, session.getDomain() + AppConfig.IPAYKYC_V2, params);
        } catch (Exception e) {
            // Exceptions are logged to Crashlytics and swallowed, so the screen stays open.
            FirebaseCrashlytics.getInstance().log(TAG);
            FirebaseCrashlytics.getInstance().recordException(e);
        }
    }

    @Override
    public void onStatus(String status, String message) {
        // The dialog is dismissed first, whatever the status.
        if (pDialog.isShowing()) pDialog.dismiss();
        // "SEND" is the only status that moves on to the OTP step.
        if (status.equals("SEND")) {
            Intent intent = new Intent(CONTEXT, KycipayOTPActivity.class);
            // The values are read again from the fields and trimmed the same way as in the
            // request, so the OTP screen gets what was sent.
            intent.putExtra(session.PARAM_FNAME(), inputName.getText().toString().trim());
            intent.putExtra(session.PARAM_OUTLETNAME(), inputOutlet.getText().toString().trim());
            intent.putExtra(session.PARAM_IPAY_PINCODE(), inputPincode.getText().toString().trim());
            intent.putExtra(session.PARAM_ADDRESS(), inputAddress.getText().toString().trim());
            intent.putExtra(session.PARAM_EMAILID(), inputEmail.getText().toString().trim());
            startActivity(intent);
            // Finishing means Back from the OTP screen does not return to this form.
            finish();
        } else {
            // Any other status shows the server's message as a warning and keeps the form for a
            // retry.
            warn(message);
        }
    }

    public final void warn(String message) {
        // Builds the app's warning-coloured dialog with the given message and a single OK button;
        // it cannot be cancelled by tapping outside.
        new FancyAlertDialogs.Builder(CONTEXT)
                .setBackgroundColor(Color.parseColor(AppConfig.WARNING))
                .setTitle(getString(R.string.oops))
                .setMessage(message)
                .setPositiveBtnText(getString(R.string.ok))
                .setPositiveBtnBackground(Color.parseColor(AppConfig.WARNING))
                .setAnimation(Animation.POP)
                .isCancellable(false)
                .setIcon(ContextCompat.getDrawable(CONTEXT, R.drawable.ic_warning_black_24dp), Icon.Visible)
                .build();
    }
}
