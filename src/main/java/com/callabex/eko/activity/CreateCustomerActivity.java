/*
 * Registers a customer from a two-field form: the customer number, pre-filled from the id already
 * stored in the session, and a name. A click on the register button runs validateCustNumber and
 * then validatefirst, and only if both pass does createCustomer send the request with the trimmed
 * values. The reply comes back to onStatus, which on status "00" opens OTCActivity with the
 * entered name and closes this screen, and otherwise shows the reply message in a warning alert.
 * The progress dialog is shown before the request and hidden at the start of onStatus.
 */
package com.callabex.eko.activity;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.content.ContextCompat;

import com.google.android.material.textfield.TextInputLayout;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.callabex.R;
import com.callabex.appsession.SessionManager;
import com.callabex.config.AppConfig;
import com.callabex.config.Common;
import com.callabex.config.CommonsObjects;
import com.callabex.eko.ekorequestmanager.CreateCustomerRequest;
import com.callabex.fancydialog.Animation;
import com.callabex.fancydialog.FancyAlertDialogListener;
import com.callabex.fancydialog.FancyAlertDialogs;
import com.callabex.fancydialog.Icon;
import com.callabex.listener.RequestListener;

import java.util.HashMap;
import java.util.Map;

public class CreateCustomerActivity extends AppCompatActivity implements View.OnClickListener, RequestListener {

    public Context CONTEXT;
    public View view;
    public TextInputLayout
            input_layout_customer_no, input_layout_first;
    public EditText
            input_customer_no, input_first;

    public Toolbar toolbar;
    public TextView ver;
    public RequestListener requestListener;
    public SessionManager session;
    public Common common;
    public CoordinatorLayout coordinatorLayout;
    public ProgressDialog pDialog;

    public static final String TAG = CreateCustomerActivity.class.getSimpleName();


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Starts with the keyboard hidden; requestFocus switches it to always visible when a field
        // fails validation.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        setContentView(R.layout.activity_createcustomer_eko);
        CONTEXT = CreateCustomerActivity.this;
        requestListener = this;


        session = new SessionManager(getApplicationContext());
        common = new Common(CONTEXT);
        pDialog = new ProgressDialog(CONTEXT);
        pDialog.setCancelable(false);

        toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setTitle(getResources().getString(R.string.customer_reg));

        setSupportActionBar(toolbar);
        toolbar.setNavigationIcon(getResources().getDrawable(R.drawable.abc_ic_ab_back_mtrl_am_alpha));
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        coordinatorLayout = (CoordinatorLayout) findViewById(R.id.coordinator);
        input_layout_customer_no = (TextInputLayout) findViewById(R.id.input_layout_customer_no);
        input_layout_first = (TextInputLayout) findViewById(R.id.input_layout_first);
        input_customer_no = (EditText) findViewById(R.id.input_customer_no);
        input_first = (EditText) findViewById(R.id.input_first);


        // Pre-fills the number field with the customer id stored in the session; the user may edit
        // it before submitting.
        input_customer_no.setText(session.getPrefEkoCustomerId());


        // Only this button is wired to the activity's onClick; the toolbar's back arrow has its
        // own listener.
        findViewById(R.id.btn_reg_cust).setOnClickListener(this);

    }


    /**
     * Called when a view has been clicked.
     *
     * @param v The view that was clicked.
     */
    @Override
    public void onClick(View v) {
        try {
            int vId = v.getId();
            if (vId == R.id.btn_reg_cust) {

                try {
                    // Validation runs in order and stops at the first failure, so a bad number
                    // leaves the name field's error state untouched.
                    if (validateCustNumber()) {
                        if (validatefirst()) {
                            // Trimmed values are sent, so surrounding spaces do not reach the
                            // request.
                            String custid = input_customer_no.getText().toString().trim();
                            String name = input_first.getText().toString().trim();
                            createCustomer(custid, name);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    FirebaseCrashlytics.getInstance().log(TAG);
                    FirebaseCrashlytics.getInstance().recordException(e);
                }
            }

        } catch (Exception e) {
            FirebaseCrashlytics.getInstance().log(TAG);
            FirebaseCrashlytics.getInstance().recordException(e);
        }
    }


    /**
     * Accepts the trimmed number only when it has at least ten characters; only length is checked,
     * not which characters. Example: an empty field gets err_msg_cust_number, "98765" (five
     * characters) gets err_msg_cust_numberp, and "9876543210" passes and clears the error. Each
     * failure moves focus to the field.
     */
    public final boolean validateCustNumber() {
        try {
            if (input_customer_no.getText().toString().trim().length() < 1) {
                input_layout_customer_no.setError(getString(R.string.err_msg_cust_number));
                requestFocus(input_customer_no);
                return false;
            } else if (input_customer_no.getText().toString().trim().length() <= 9) {
                input_layout_customer_no.setError(getString(R.string.err_msg_cust_numberp));
                requestFocus(input_customer_no);
                return false;
            } else {
                input_layout_customer_no.setErrorEnabled(false);
            }
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            FirebaseCrashlytics.getInstance().log(TAG);
            FirebaseCrashlytics.getInstance().recordException(e);
        }

        // Reached only when reading the field throws; the input is then treated as invalid.
        return false;
    }

    /**
     * Accepts any name that is non-empty after trimming; a name of only spaces fails.
     */
    public final boolean validatefirst() {
        try {
            if (input_first.getText().toString().trim().length() < 1) {
                input_layout_first.setError(getString(R.string.err_msg_name));
                requestFocus(input_first);
                return false;
            } else {
                input_layout_first.setErrorEnabled(false);
            }
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            FirebaseCrashlytics.getInstance().log(TAG);
            FirebaseCrashlytics.getInstance().recordException(e);
        }

        return false;
    }


    /**
     * Shows the keyboard only if the view actually took focus, replacing the hidden mode set in
     * onCreate.
     */
    public final void requestFocus(View view) {
        if (view.requestFocus()) {
            getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
        }
    }

    /**
     * Sends the create request with the API token, customer id, name and format to the domain plus
     * the EKO service path. With no network, a warning alert is built instead and no request goes
     * out; its button handlers are empty.
     */
    public final void createCustomer(String custId, String name) {
        try {
            if (CommonsObjects.networkCheck.checkNow(CONTEXT)) {
                pDialog.setMessage(getResources().getString(R.string.please_wait));
                showDialog();
                Map<String, String> stringMap = new HashMap<>();
                stringMap.put(session.PARAM_API(), session.getUSER_API_TOKEN());
                stringMap.put(session.PARAM_CUST_ID(), custId);
                stringMap.put(session.PARAM_NAME(), name);
                stringMap.put(session.PARAM_FORMAT(), session.PARAM_JSONFILE());
                final String URL = session.getDomain() + session.EKO_WS() + session.EKO_CREATE_CUSTOMER();
                // OTCActivity verifies and looks up the session's customer, so that is this one now.
                session.setEkocustomerId(custId);
                // The id stored just above is kept even when the reply later reports a failure,
                // since onStatus does not restore the previous value.
                CreateCustomerRequest.getInstance(CONTEXT).serverRequest(requestListener, URL, stringMap);
            } else {
                new FancyAlertDialogs.Builder(CONTEXT)
                        .setBackgroundColor(Color.parseColor(AppConfig.WARNING)) // Don't pass R.color.colorvalue
                        .setTitle(getString(R.string.oops))
                        .setMessage(getString(R.string.no_internet_connection))
                        .setNegativeBtnText(getResources().getString(R.string.cancel))
                        .setNegativeBtnBackground(Color.parseColor(AppConfig.CANCEL)) // Don't pass R.color.colorvalue
                        .setPositiveBtnText(getResources().getString(R.string.ok))
                        .setPositiveBtnBackground(Color.parseColor(AppConfig.WARNING)) // Don't pass R.color.colorvalue
                        .setAnimation(Animation.POP).isCancellable(false)
                        .setIcon(ContextCompat.getDrawable(CONTEXT, R.drawable.ic_warning_black_24dp), Icon.Visible)
                        .OnPositiveClicked(new FancyAlertDialogListener() {
                            @Override
                            public void OnClick() {

                            }
                        })
                        .OnNegativeClicked(new FancyAlertDialogListener() {
                            @Override
                            public void OnClick() {

                            }
                        })
                        .build();
            }

        } catch (Exception e) {
            FirebaseCrashlytics.getInstance().log(TAG);
            FirebaseCrashlytics.getInstance().recordException(e);
            e.printStackTrace();
        }
    }


    /**
     * Status "00" is success; "ERROR" and any other status show the reply's message in the same
     * alert, leaving the user on this form to correct the input and send again.
     */
    @Override
    public void onStatus(String statuscode, String message) {

        try {
            hideDialog();
            if (statuscode.equals("00")) {
                Intent intent = new Intent(this, OTCActivity.class);
                // The name is read from the field when the reply arrives, not when the request was
                // sent.
                intent.putExtra(AppConfig.INTENT_CUSTOMER_NAME, input_first.getText().toString().trim());
                startActivity(intent);
                // finish() removes this form from the back stack, so going back from OTCActivity
                // does not return here.
                finish();
                // Called right after startActivity so the slide animation applies to this
                // transition.
                overridePendingTransition(R.anim.slide_right, R.anim.abc_anim);
            } else if (statuscode.equals("ERROR")) {
                new FancyAlertDialogs.Builder(CONTEXT)
                        .setBackgroundColor(Color.parseColor(AppConfig.WARNING)) // Don't pass R.color.colorvalue
                        .setTitle(getString(R.string.oops))
                        .setMessage(message)
                        .setNegativeBtnText(getResources().getString(R.string.cancel))
                        .setNegativeBtnBackground(Color.parseColor(AppConfig.CANCEL)) // Don't pass R.color.colorvalue
                        .setPositiveBtnText(getResources().getString(R.string.ok))
                        .setPositiveBtnBackground(Color.parseColor(AppConfig.WARNING)) // Don't pass R.color.colorvalue
                        .setAnimation(Animation.POP).isCancellable(false)
                        .setIcon(ContextCompat.getDrawable(CONTEXT, R.drawable.ic_warning_black_24dp), Icon.Visible)
                        .OnPositiveClicked(new FancyAlertDialogListener() {
                            @Override
                            public void OnClick() {

                            }
                        })
                        .OnNegativeClicked(new FancyAlertDialogListener() {
                            @Override
                            public void OnClick() {

                            }
                        })
                        .build();
            } else {
                new FancyAlertDialogs.Builder(CONTEXT)
                        .setBackgroundColor(Color.parseColor(AppConfig.WARNING)) // Don't pass R.color.colorvalue
                        .setTitle(getString(R.string.oops))
                        .setMessage(message)
                        .setNegativeBtnText(getResources().getString(R.string.cancel))
                        .setNegativeBtnBackground(Color.parseColor(AppConfig.CANCEL)) // Don't pass R.color.colorvalue
                        .setPositiveBtnText(getResources().getString(R.string.ok))
                        .setPositiveBtnBackground(Color.parseColor(AppConfig.WARNING)) // Don't pass R.color.colorvalue
                        .setAnimation(Animation.POP).isCancellable(false)
                        .setIcon(ContextCompat.getDrawable(CONTEXT, R.drawable.ic_warning_black_24dp), Icon.Visible)
                        .OnPositiveClicked(new FancyAlertDialogListener() {
                            @Override
                            public void OnClick() {

                            }
                        })
                        .OnNegativeClicked(new FancyAlertDialogListener() {
                            @Override
                            public void OnClick() {

                            }
                        })
                        .build();

            }
        } catch (Exception e) {
            e.printStackTrace();
            FirebaseCrashlytics.getInstance().log(TAG);
            FirebaseCrashlytics.getInstance().recordException(e);
        }
    }


    /**
     * Skips show when already visible, as hideDialog skips dismiss when hidden, so either can be
     * called twice without effect.
     */
    public final void showDialog() {
        if (!pDialog.isShowing())
            pDialog.show();
    }

    public final void hideDialog() {
        if (pDialog.isShowing())
            pDialog.dismiss();
    }
}
