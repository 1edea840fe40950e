/*
 * Collects the remitter's Aadhaar number and posts it, with the remitter id and mobile kept in the
 * session, to the KYC path, then reports the outcome in a dialog. onClick validates the input,
 * checks the network, shows a non-cancellable progress dialog and queues the request with this
 * activity as listener. onStatus dismisses the progress and chooses a success or a warning dialog.
 * The name and number shown at the top are read from the session once, in onCreate.
 */
package com.callabex.ipaydmr.activity;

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

import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.callabex.R;
import com.callabex.appsession.SessionManager;
import com.callabex.config.AppConfig;
import com.callabex.config.CommonsObjects;
import com.callabex.fancydialog.Animation;
import com.callabex.fancydialog.FancyAlertDialogListener;
import com.callabex.fancydialog.FancyAlertDialogs;
import com.callabex.fancydialog.Icon;
import com.callabex.ipaydmr.ipayrequestmanager.IPayRemitterKYCRequest;
import com.callabex.listener.RequestListener;

import java.util.HashMap;
import java.util.Map;

/** The remitter's KYC (from the tabs screen's banner): the remitter's Aadhaar number is sent; "KYC" means it was taken. */
public class IPayKycActivity extends AppCompatActivity implements View.OnClickListener, RequestListener {
    public static final String TAG = IPayKycActivity.class.getSimpleName();
    public Context CONTEXT;
    public ProgressDialog pDialog;
    public SessionManager session;
    public EditText inputAadhaar;
    public TextView errorinputAadhaar;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ipay_kyc);
        CONTEXT = this;
        session = new SessionManager(getApplicationContext());
        pDialog = new ProgressDialog(CONTEXT);
        pDialog.setCancelable(false);
        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setTitle(getString(R.string.remitter_kyc));
        setSupportActionBar(toolbar);
        toolbar.setNavigationIcon(ContextCompat.getDrawable(CONTEXT, R.drawable.abc_ic_ab_back_mtrl_am_alpha));
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Back simply closes the screen.
                finish();
            }
        });
        ((TextView) findViewById(R.id.sendername)).setText(session.getPref_IPAY_NAME() + " ( " + getString(R.string.PLUS_NINEONE) + session.getPrefIPayCustomer() + " )");
        inputAadhaar = findViewById(R.id.input_aadhaar);
        errorinputAadhaar = findViewById(R.id.errorinputAadhaar);
        findViewById(R.id.btn_kyc).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        try {
            // Exactly twelve digits after trimming. "123456789012" passes, while eleven digits or
            // "1234 5678 9012" with inner spaces fail and keep the error shown.
            if (!inputAadhaar.getText().toString().trim().matches("\\d{12}")) {
                errorinputAadhaar.setText(getString(R.string.err_msg_ipay_aadhaar));
                errorinputAadhaar.setVisibility(View.VISIBLE);
                inputAadhaar.requestFocus();
                return;
            }
            errorinputAadhaar.setVisibility(View.GONE);
            // Checked only after validation passes; without network a warning shows and nothing is
            // sent.
            if (!CommonsObjects.networkCheck.checkNow(CONTEXT)) {
                dialog(false, getString(R.string.oops), getString(R.string.no_internet_connection));
                return;
            }
            Map<String, String> params = new HashMap<>();
            params.put(session.PARAM_API(), session.getUSER_API_TOKEN());
            params.put(session.PARAM_IPAY_REMITTER_ID(), session.getPref_IPAY_ID());
            params.put(AppConfig.IPAY_MOBILE_NUMBER, session.getPrefIPayCustomer());
            params.put(AppConfig.IPAY_AADHAAR_NUMBER, inputAadhaar.getText().toString().trim());
            params.put(session.PARAM_FORMAT(), session.PARAM_JSONFILE());
            // DMR6 selects the SIX service path, and every other type, unknown ones included,
            // falls back to the IPay path.
            String ws = session.getDMRType().equals(AppConfig.DMR6_TYPE) ? session.SIX_WS() : session.IPAY_WS();
            pDialog.setMessage(getString(R.string.please_wait));
            pDialog.show();
            // The reply arrives in onStatus on this activity.
            IPayRemitterKYCRequest.getInstance(CONTEXT).serverRequest(this, session.getDomain() + ws + session.IPAY_REMITTER_KYC(), params);
        } catch (Exception e) {
            FirebaseCrashlytics.getInstance().log(TAG);
            FirebaseCrashlytics.getInstance().recordException(e);
        }
    }

    @Override
    public void onStatus(String status, String message) {
        // Dismissed first, whatever the outcome.
        if (pDialog.isShowing()) pDialog.dismiss();
        // Only "KYC" counts as success; "ERROR" and any other status give a warning.
        if (status.equals("KYC")) {
            dialog(true, getString(R.string.success), message);
        } else {
            dialog(false, getString(R.string.oops), message);
        }
    }

    /** A success dialog closes this screen; a warning only itself. */
    public final void dialog(final boolean success, String title, String message) {
        // One colour tints both the header and the OK button.
        String color = success ? AppConfig.SUCCESS : AppConfig.WARNING;
        new FancyAlertDialogs.Builder(CONTEXT)
                .setBackgroundColor(Color.parseColor(color))
                .setTitle(title)
                .setMessage(message)
                .setPositiveBtnText(getString(R.string.ok))
                .setPositiveBtnBackground(Color.parseColor(color))
                .setAnimation(Animation.POP)
                .isCancellable(false)
                .setIcon(ContextCompat.getDrawable(CONTEXT, success ? R.drawable.ic_success : R.drawable.ic_warning_black_24dp), Icon.Visible)
                .OnPositiveClicked(new FancyAlertDialogListener() {
                    @Override
                    public void OnClick() {
                        // The button has already dismissed the dialog before this runs.
                        if (success) finish();
                    }
                })
                .build();
    }
}
