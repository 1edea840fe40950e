/*
 * Builds the new-remitter form from IPayConstant.IPAY_REGISTRATIONFIELDS, posts it as a
 * registration, then chains a details lookup. SLOTS, INPUTS, ERRORS and fields are parallel
 * arrays: index n belongs to the server field named field(n+1). onCreate places the fields,
 * onClick validates and sends, and onStatus receives the outcome of both the registration and the
 * lookup, since both requests take this activity as listener. url() gates every request: it checks
 * network and transfer type and shows the progress dialog that onStatus dismisses.
 */
package com.callabex.ipaydmr.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.InputType;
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
import com.callabex.fancydialog.FancyAlertDialogs;
import com.callabex.fancydialog.Icon;
import com.callabex.ipaydmr.ipayrequestmanager.IPayRemitterDetailsRequest;
import com.callabex.ipaydmr.ipayrequestmanager.IPayRemitterRegistrationRequest;
import com.callabex.ipaydmr.model.IPayRegistrationFields;
import com.callabex.ipaydmr.utils.IPayConstant;
import com.callabex.listener.RequestListener;

import java.util.HashMap;
import java.util.Map;

/**
 * Registers a new remitter (the lookup said RNF) with the form the server defines: each enabled field
 * named field1..field15 fills that slot of activity_ipay_remitter. After "TXN11" the remitter is looked
 * up again and, still unverified, goes on to the OTP screen (IPayCreateSenderIsVerifiedActivity).
 */
public class IPayCreateSenderActivity extends AppCompatActivity implements View.OnClickListener, RequestListener {
    public static final String TAG = IPayCreateSenderActivity.class.getSimpleName();
    /**
     * Fifteen entries, one per slot. For example, the server field "field7" maps to index 6, so
     * SLOTS[6] is the container R.id.field7 that gets made visible.
     */
    public static final int[] SLOTS = {R.id.field1, R.id.field2, R.id.field3, R.id.field4, R.id.field5, R.id.field6, R.id.field7,
            R.id.field8, R.id.field9, R.id.field10, R.id.field11, R.id.field12, R.id.field13, R.id.field14, R.id.field15};
    public static final int[] INPUTS = {R.id.input_field1, R.id.input_field2, R.id.input_field3, R.id.input_field4, R.id.input_field5,
            R.id.input_field6, R.id.input_field7, R.id.input_field8, R.id.input_field9, R.id.input_field10, R.id.input_field11,
            R.id.input_field12, R.id.input_field13, R.id.input_field14, R.id.input_field15};
    public static final int[] ERRORS = {R.id.errorinputfield1, R.id.errorinputfield2, R.id.errorinputfield3, R.id.errorinputfield4,
            R.id.errorinputfield5, R.id.errorinputfield6, R.id.errorinputfield7, R.id.errorinputfield8, R.id.errorinputfield9,
            R.id.errorinputfield10, R.id.errorinputfield11, R.id.errorinputfield12, R.id.errorinputfield13, R.id.errorinputfield14,
            R.id.errorinputfield15};
    /**
     * Set to this activity in onCreate; passed to the request managers and used for every dialog.
     */
    public Context CONTEXT;
    /**
     * Not cancellable, so it stays up until onStatus dismisses it.
     */
    public ProgressDialog pDialog;
    public SessionManager session;
    public EditText inputUserName;
    public TextView errorinputUserName;
    /** The server's field for each slot, null where it has none. */
    public IPayRegistrationFields[] fields = new IPayRegistrationFields[15];

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ipay_remitter);
        CONTEXT = this;
        session = new SessionManager(getApplicationContext());
        pDialog = new ProgressDialog(CONTEXT);
        pDialog.setCancelable(false);
        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setTitle(getString(R.string.new_remitter));
        setSupportActionBar(toolbar);
        toolbar.setNavigationIcon(ContextCompat.getDrawable(CONTEXT, R.drawable.abc_ic_ab_back_mtrl_am_alpha));
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
        inputUserName = findViewById(R.id.input_username);
        // Prefilled with the customer number kept in the session, the same value onClick stores
        // back.
        inputUserName.setText(session.getPrefIPayCustomer());
        errorinputUserName = findViewById(R.id.errorinputUserName);
        for (IPayRegistrationFields f : IPayConstant.IPAY_REGISTRATIONFIELDS) {
            // The pattern admits only field1 to field15, so substring(5) parses to 1..15 and n
            // lies in 0..14, inside every array. "field12" gives n = 11, while "field0",
            // "field16", any other name and disabled fields are skipped. A second entry with the
            // same name replaces the first in fields and on the input.
            if (f.isEnabled() && f.getName().matches("field([1-9]|1[0-5])")) {
                int n = Integer.parseInt(f.getName().substring(5)) - 1;
                fields[n] = f;
                findViewById(SLOTS[n]).setVisibility(View.VISIBLE);
                EditText input = findViewById(INPUTS[n]);
                input.setHint(f.getTitle());
                // A default that is empty or is the text "null" leaves the input blank, so its
                // hint shows.
                if (f.getDefaultvalue().length() > 0 && !f.getDefaultvalue().equals("null")) input.setText(f.getDefaultvalue());
                // Only the type "numeric" opens a number keypad; every other type is free text.
                input.setInputType(f.getType().equals("numeric") ? InputType.TYPE_CLASS_NUMBER : InputType.TYPE_CLASS_TEXT);
            }
        }
        // This screen uses only the send button, so the layout's OTP input and add button are
        // hidden.
        findViewById(R.id.otp).setVisibility(View.GONE);
        findViewById(R.id.btn_add).setVisibility(View.GONE);
        findViewById(R.id.btn_sendotp).setVisibility(View.VISIBLE);
        findViewById(R.id.btn_sendotp).setOnClickListener(this);
    }

    /** The mobile must have 10 digits; a mandatory field with a length range must lie in it (a maximum of 0 sets no upper bound). */
    public final boolean validate() {
        String mobile = inputUserName.getText().toString().trim();
        // Any trimmed length of 10 or more passes. An empty entry gets err_msg_customer_number,
        // one to nine characters get err_msg_customer_numberp, and a failure here stops
        // validation.
        if (mobile.length() <= 9) {
            errorinputUserName.setText(getString(mobile.length() < 1 ? R.string.err_msg_customer_number : R.string.err_msg_customer_numberp));
            errorinputUserName.setVisibility(View.VISIBLE);
            inputUserName.requestFocus();
            return false;
        }
        errorinputUserName.setVisibility(View.GONE);
        // Walks all 15 slots, placed or not, and stops at the first failing field with focus on
        // it. A passing field's error is hidden before moving on, so the errors of later fields
        // keep whatever state they had.
        for (int n = 0; n < fields.length; n++) {
            IPayRegistrationFields f = fields[n];
            TextView error = findViewById(ERRORS[n]);
            int length = ((EditText) findViewById(INPUTS[n])).getText().toString().trim().length();
            // Checked only when the field is placed, mandatory and has a non-zero bound. With
            // minlength 10 and maxlength 12, lengths 9 and 13 fail and 11 passes. With minlength 4
            // and maxlength 0, 3 fails and any length from 4 up passes. An optional field is never
            // checked.
            if (f != null && f.isIsmandatory() && (f.getMinlength() != 0 || f.getMaxlength() != 0)
                    && (length < f.getMinlength() || f.getMaxlength() != 0 && length > f.getMaxlength())) {
                error.setText("Please enter the " + f.getTitle());
                error.setVisibility(View.VISIBLE);
                findViewById(INPUTS[n]).requestFocus();
                return false;
            }
            error.setVisibility(View.GONE);
        }
        return true;
    }

    @Override
    public void onClick(View v) {
        try {
            if (v.getId() == R.id.btn_sendotp && validate()) {
                // The typed number is the sender; the lookup after registration reads it back.
                session.setIPayCustomerNumber(inputUserName.getText().toString().trim());
                Map<String, String> params = new HashMap<>();
                params.put(session.PARAM_API(), session.getUSER_API_TOKEN());
                // Read back from the session, so it equals the number just stored.
                params.put(session.PARAM_IPAY_MOBILE(), session.getPrefIPayCustomer());
                params.put(session.PARAM_FORMAT(), session.PARAM_JSONFILE());
                // Each placed field is sent under its server parameter name with its trimmed text,
                // empty or not. If two fields share a parameter name, the later slot's value is
                // kept.
                for (int n = 0; n < fields.length; n++) {
                    if (fields[n] != null) {
                        params.put(fields[n].getParametername(), ((EditText) findViewById(INPUTS[n])).getText().toString().trim());
                    }
                }
                // A null address means a warning was already shown or the transfer type is
                // unknown, and nothing is sent.
                String url = url(session.IPAY_REMITTER_RESENDOTP());
                if (url != null) IPayRemitterRegistrationRequest.getInstance(CONTEXT).serverRequest(this, url, params);
            }
        } catch (Exception e) {
            // Failures are only recorded to Crashlytics; the user sees no message.
            FirebaseCrashlytics.getInstance().log(TAG);
            FirebaseCrashlytics.getInstance().recordException(e);
        }
    }

    /** The IPay or DMR6 address of path for the session's transfer type; null (nothing sent) without network or type. */
    public final String url(String path) {
        // Checked before anything else, so without network no progress dialog appears.
        if (!CommonsObjects.networkCheck.checkNow(CONTEXT)) {
            warn(getString(R.string.oops), getString(R.string.no_internet_connection));
            return null;
        }
        // Only the IPay and DMR6 types have a service path; any other type returns null with no
        // warning.
        String ws = session.getDMRType().equals(AppConfig.IPAY_TYPE) ? session.IPAY_WS()
                : session.getDMRType().equals(AppConfig.DMR6_TYPE) ? session.SIX_WS() : null;
        if (ws == null) return null;
        pDialog.setMessage(getString(R.string.please_wait));
        // The isShowing check keeps an already visible progress dialog from being shown twice.
        if (!pDialog.isShowing()) pDialog.show();
        return session.getDomain() + ws + path;
    }

    @Override
    public void onStatus(String status, String message) {
        try {
            // Dismissed first for every status, before any follow-up request shows it again.
            if (pDialog.isShowing()) pDialog.dismiss();
            if (status.equals("TXN11")) {
                Map<String, String> params = new HashMap<>();
                params.put(session.PARAM_API(), session.getUSER_API_TOKEN());
                params.put(session.PARAM_IPAY_MOBILE(), session.getPrefIPayCustomer());
                // The lookup adds the outlet id from the login response, which the registration
                // did not send.
                params.put(AppConfig.OUTLETID, session.LOGIN_RESPONSE().getIpayoutletid());
                params.put(session.PARAM_FORMAT(), session.PARAM_JSONFILE());
                String url = url(session.IPAY_REMITTER_DETAILS());
                // The lookup answers into this same method.
                if (url != null) IPayRemitterDetailsRequest.getInstance(CONTEXT).serverRequest(this, url, params);
            } else if (status.equals("TXN")) {
                // A verified flag of "0" opens the OTP screen and any other value opens the tabs
                // screen. This screen then finishes, so back does not return to the filled form.
                startActivity(new Intent(CONTEXT, session.getPref_IPAY_IS_VERIFIED().equals("0")
                        ? IPayCreateSenderIsVerifiedActivity.class : IPayTabsActivity.class));
                ((Activity) CONTEXT).finish();
            } else {
                // Every other status, including "ERROR" from a failed request, shows its message,
                // which the dialog renders as HTML.
                warn(getString(R.string.oops), message);
            }
        } catch (Exception e) {
            FirebaseCrashlytics.getInstance().log(TAG);
            FirebaseCrashlytics.getInstance().recordException(e);
        }
    }

    public final void warn(String title, String message) {
        // No listener is set, so OK only dismisses, and the dialog cannot be cancelled by back or
        // an outside touch.
        new FancyAlertDialogs.Builder(CONTEXT)
                .setBackgroundColor(Color.parseColor(AppConfig.WARNING))
                .setTitle(title)
                .setMessage(message)
                .setPositiveBtnText(getString(R.string.ok))
                .setPositiveBtnBackground(Color.parseColor(AppConfig.WARNING))
                .setAnimation(Animation.POP)
                .isCancellable(false)
                .setIcon(ContextCompat.getDrawable(CONTEXT, R.drawable.ic_warning_black_24dp), Icon.Visible)
                .build();
    }
}
