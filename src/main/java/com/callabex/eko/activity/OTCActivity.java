/*
 * Runs the screen where a user types a one-time code for a customer and can ask for a new one to
 * be sent. The verify button checks that the field isn't blank, then posts the trimmed code with
 * the session's API token and stored customer id to a verification endpoint. The resend link posts
 * the token, customer id and the customer name taken from the launching intent to a
 * create-customer endpoint. Each request shows the shared progress dialog first and passes this
 * activity as the listener, so replies land in onStatus. onStatus hides the dialog and branches on
 * the status string: a success dialog that then fetches the customer, a jump to AddBeneMain, or a
 * message dialog.
 */
package com.callabex.eko.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.content.ContextCompat;

import com.google.android.material.snackbar.Snackbar;
import com.google.android.material.textfield.TextInputLayout;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.callabex.R;
import com.callabex.appsession.SessionManager;
import com.callabex.config.AppConfig;
import com.callabex.config.CommonsObjects;
import com.callabex.eko.ekorequestmanager.GetCustomersRequest;
import com.callabex.eko.ekorequestmanager.OTCRequest;
import com.callabex.eko.ekorequestmanager.ResendOTPRequest;
import com.callabex.fancydialog.Animation;
import com.callabex.fancydialog.FancyAlertDialogListener;
import com.callabex.fancydialog.FancyAlertDialogs;
import com.callabex.fancydialog.Icon;
import com.callabex.listener.RequestListener;

import java.util.HashMap;
import java.util.Map;

/**
 * Acts as its own click handler for both buttons and as the RequestListener for every request it
 * starts.
 */
public class OTCActivity extends AppCompatActivity implements View.OnClickListener, RequestListener {

    public static final String TAG = OTCActivity.class.getSimpleName();
    public CoordinatorLayout coordinatorLayout;
    public Toolbar toolbar;
    public TextInputLayout inputLayoutOtc;
    public EditText inputOtc;
    /**
     * name is read from the intent extras in onCreate and sent only by reotc; it stays null when
     * the intent has no extras.
     */
    public String OTC, CUST, name;
    /**
     * Set to this activity in onCreate, so the casts to Activity in onStatus always hold.
     */
    public Context CONTEXT;
    /**
     * Points to this activity; every request singleton gets it so its outcome comes back through
     * onStatus.
     */
    public RequestListener requestListener;
    /**
     * One dialog is shared by all three requests; showDialog and hideDialog guard it against
     * double show or dismiss.
     */
    public ProgressDialog pDialog;
    public SessionManager session;
    public Snackbar snackbar;
    public Intent intent;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The keyboard starts hidden; requestFocus switches the mode to always visible only after
        // a failed validation.
        this.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        setContentView(R.layout.activity_otc);
        CONTEXT = OTCActivity.this;
        requestListener = this;
        session = new SessionManager(getApplicationContext());
        pDialog = new ProgressDialog(this);
        // Not cancelable, so the back key cannot dismiss the spinner; only hideDialog in onStatus
        // closes it.
        pDialog.setCancelable(false);

        coordinatorLayout = findViewById(R.id.coordinator);

        toolbar = findViewById(R.id.toolbar);
        toolbar.setTitle(getString(R.string.otc));
        setSupportActionBar(toolbar);
        // The toolbar needs a navigation icon before its click listener has anything to tap.
        toolbar.setNavigationIcon(getResources().getDrawable(R.drawable.abc_ic_ab_back_mtrl_am_alpha));
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The toolbar arrow behaves exactly like the system back key.
                onBackPressed();
            }
        });

        inputLayoutOtc = findViewById(R.id.input_layout_otc);
        inputOtc = findViewById(R.id.input_otc);

        // Any exception here, such as the extra not being a String, is only printed and leaves
        // name null, so the screen still opens.
        try {
            Bundle extras = getIntent().getExtras();
            if (extras != null) {
                // Reading through get and a cast, rather than getString, means a non-String value
                // throws and is caught below.
                name = (String) extras.get(AppConfig.INTENT_CUSTOMER_NAME);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Both views route to onClick, which tells them apart by view id.
        findViewById(R.id.btn_otc).setOnClickListener(this);
        findViewById(R.id.re_otc).setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        try {
            switch (view.getId()) {
                case R.id.btn_otc:
                    // Only a non-blank entry is sent, and it is trimmed first: typing " 4821 "
                    // posts "4821".
                    if (validateOtc()) {
                        otc(inputOtc.getText().toString().trim());
                    }
                    break;
                case R.id.re_otc:
                    // The resend link skips validation, since it does not use the code field.
                    reotc();
                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
            FirebaseCrashlytics.getInstance().log(TAG);
            FirebaseCrashlytics.getInstance().recordException(e);
        }
    }

    /**
     * Returns false when the trimmed text is empty, for example "   " trims to length 0. It then
     * shows the hint text as the field error and focuses the field. Otherwise it clears the error
     * and returns true. An exception is reported and also counts as invalid.
     */
    public final boolean validateOtc() {
        try {
            if (inputOtc.getText().toString().trim().length() < 1) {
                inputLayoutOtc.setError(getString(R.string.hint_otc));
                requestFocus(inputOtc);
                return false;
            } else {
                // Disabling the error removes a message left from an earlier blank submit.
                inputLayoutOtc.setErrorEnabled(false);
            }
        } catch (Exception e) {
            FirebaseCrashlytics.getInstance().log(TAG);
            FirebaseCrashlytics.getInstance().recordException(e);
            return false;
        }
        return true;
    }

    /**
     * The keyboard is forced visible only when the view actually takes focus; if requestFocus
     * returns false the input mode is left unchanged.
     */
    public final void requestFocus(View view) {
        if (view.requestFocus()) {
            getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    /**
     * With no connection it shows a warning whose buttons do nothing, and it sends no request and
     * shows no spinner. With a connection it shows the spinner and posts four parameters. The
     * parameter keys and the customer id come from the session rather than from this screen.
     */
    public final void otc(final String otc) {
        try {
            if (CommonsObjects.networkCheck.checkNow(getApplicationContext())) {
                pDialog.setMessage(CONTEXT.getString(R.string.Otc_verification));
                // The spinner must be up before the request starts, because onStatus dismisses it
                // on reply.
                showDialog();
                Map<String, String> params = new HashMap<>();
                params.put(session.PARAM_API(), session.getUSER_API_TOKEN());
                params.put(session.PARAM_CUST_ID(), session.getPrefEkoCustomerId());
                params.put(session.PARAM_OTP(), otc);
                // The format parameter asks the server for its reply format using the session's
                // constant.
                params.put(session.PARAM_FORMAT(), session.PARAM_JSONFILE());

                // The URL is the session domain, then the web-service path, then the verification
                // path, joined with no separator added here.
                OTCRequest.getInstance(getApplicationContext()).serverRequest(requestListener, session.getDomain() + session.EKO_WS() + session.EKO_VERIFICATION(), params);
            } else {
                // This builder chain is the same offline warning used by reotc and getCustomer;
                // both buttons only close it.
                new FancyAlertDialogs.Builder(CONTEXT)
                        .setBackgroundColor(Color.parseColor(AppConfig.WARNING))
                        .setTitle(getString(R.string.oops))
                        .setMessage(getString(R.string.no_internet_connection))
                        .setNegativeBtnText(getResources().getString(R.string.cancel))
                        .setNegativeBtnBackground(Color.parseColor(AppConfig.CANCEL))
                        .setPositiveBtnText(getResources().getString(R.string.ok))
                        .setPositiveBtnBackground(Color.parseColor(AppConfig.WARNING))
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
        }
    }

    /**
     * Follows the same path as otc, but sends the customer name in place of the code and posts to
     * the create-customer path through ResendOTPRequest.
     */
    public final void reotc() {
        try {
            if (CommonsObjects.networkCheck.checkNow(getApplicationContext())) {
                pDialog.setMessage(CONTEXT.getResources().getString(R.string.please_wait));
                showDialog();
                Map<String, String> params = new HashMap<>();
                params.put(session.PARAM_API(), session.getUSER_API_TOKEN());
                params.put(session.PARAM_CUST_ID(), session.getPrefEkoCustomerId());
                // If name is null, HashMap stores the null value, and it is passed to the request
                // as it is.
                params.put(session.PARAM_NAME(), name);
                params.put(session.PARAM_FORMAT(), session.PARAM_JSONFILE());

                ResendOTPRequest.getInstance(CONTEXT).serverRequest(requestListener, session.getDomain() + session.EKO_WS() + session.EKO_CREATE_CUSTOMER(), params);
            } else {
                new FancyAlertDialogs.Builder(CONTEXT)
                        .setBackgroundColor(Color.parseColor(AppConfig.WARNING))
                        .setTitle(getString(R.string.oops))
                        .setMessage(getString(R.string.no_internet_connection))
                        .setNegativeBtnText(getResources().getString(R.string.cancel))
                        .setNegativeBtnBackground(Color.parseColor(AppConfig.CANCEL))
                        .setPositiveBtnText(getResources().getString(R.string.ok))
                        .setPositiveBtnBackground(Color.parseColor(AppConfig.WARNING))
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
        }
    }

    /**
     * Takes the customer id as an argument instead of reading it from the session. The shown code
     * calls it only from the success dialog in onStatus, with the session's stored id. The reply
     * comes back through onStatus like the other requests.
     */
    public final void getCustomer(String customer_id) {
        try {
            if (CommonsObjects.networkCheck.checkNow(CONTEXT)) {
                pDialog.setMessage(getResources().getString(R.string.please_wait));
                showDialog();
                Map<String, String> params = new HashMap<>();
                params.put(session.PARAM_API(), session.getUSER_API_TOKEN());
                params.put(session.PARAM_CUST_ID(), customer_id);
                params.put(session.PARAM_FORMAT(), session.PARAM_JSONFILE());

                GetCustomersRequest.getInstance(CONTEXT).serverRequest(requestListener, session.getDomain() + session.EKO_WS() + session.EKO_GET_CUSTOMER(), params);
            } else {
                new FancyAlertDialogs.Builder(CONTEXT)
                        .setBackgroundColor(Color.parseColor(AppConfig.WARNING))
                        .setTitle(getString(R.string.oops))
                        .setMessage(getString(R.string.no_internet_connection))
                        .setNegativeBtnText(getResources().getString(R.string.cancel))
                        .setNegativeBtnBackground(Color.parseColor(AppConfig.CANCEL))
                        .setPositiveBtnText(getResources().getString(R.string.ok))
                        .setPositiveBtnBackground(Color.parseColor(AppConfig.WARNING))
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
            // Unlike otc and reotc, this catch also prints the stack trace.
            e.printStackTrace();
        }
    }

    /**
     * Called with a status code and a message for any request this screen sent. The code only
     * tests fixed strings, so a status that matches none of them gets the generic warning.
     */
    @Override
    public void onStatus(String status, String message) {
        try {
            // Hiding the spinner first means it is gone before any dialog or navigation, whichever
            // branch runs.
            hideDialog();
            // A null status throws here and is caught below. The spinner is already hidden at that
            // point, so the user sees no dialog at all.
            if (status.equals("0")) {
                new FancyAlertDialogs.Builder(CONTEXT)
                        .setBackgroundColor(Color.parseColor(AppConfig.SUCCESS))
                        .setTitle(getString(R.string.success))
                        .setMessage(message)
                        .setNegativeBtnText(getResources().getString(R.string.cancel))
                        .setNegativeBtnBackground(Color.parseColor(AppConfig.CANCEL))
                        .setPositiveBtnText(getResources().getString(R.string.ok))
                        .setPositiveBtnBackground(Color.parseColor(AppConfig.SUCCESS))
                        .setAnimation(Animation.POP).isCancellable(false)
                        .setIcon(ContextCompat.getDrawable(CONTEXT, R.drawable.ic_success), Icon.Visible)
                        .OnPositiveClicked(new FancyAlertDialogListener() {
                            @Override
                            public void OnClick() {
                                // Both buttons start the customer fetch, so closing the success
                                // dialog either way moves on to the next step. That fetch reports
                                // back into this same method, so the next status decides what
                                // follows.
                                getCustomer(session.getPrefEkoCustomerId());
                            }
                        })
                        .OnNegativeClicked(new FancyAlertDialogListener() {
                            @Override
                            public void OnClick() {
                                getCustomer(session.getPrefEkoCustomerId());
                            }

                        })
                        .build();
            } else if (status.equals("00")) {
                // Opens AddBeneMain with a slide transition and finishes this screen, so back does
                // not return to the code entry.
                startActivity(new Intent(CONTEXT, AddBeneMain.class));
                ((Activity) CONTEXT).overridePendingTransition(R.anim.abc_anim_android_rl, R.anim.abc_anim);
                ((Activity) CONTEXT).finish();
            } else if (status.equals("OTP")) {
                // Shows the message in a success dialog whose buttons do nothing, leaving the user
                // on this screen to type the code.
                new FancyAlertDialogs.Builder(CONTEXT)
                        .setBackgroundColor(Color.parseColor(AppConfig.SUCCESS))
                        .setTitle(getString(R.string.success))
                        .setMessage(message)
                        .setNegativeBtnText(getResources().getString(R.string.cancel))
                        .setNegativeBtnBackground(Color.parseColor(AppConfig.CANCEL))
                        .setPositiveBtnText(getResources().getString(R.string.ok))
                        .setPositiveBtnBackground(Color.parseColor(AppConfig.SUCCESS))
                        .setAnimation(Animation.POP).isCancellable(false)
                        .setIcon(ContextCompat.getDrawable(CONTEXT, R.drawable.ic_success), Icon.Visible)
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
            } else if (status.equals("ERROR")) {
                // Shows the server's message as a warning; the buttons only close it, so the user
                // can retry or resend.
                new FancyAlertDialogs.Builder(CONTEXT)
                        .setBackgroundColor(Color.parseColor(AppConfig.WARNING))
                        .setTitle(getString(R.string.oops))
                        .setMessage(message)
                        .setNegativeBtnText(getResources().getString(R.string.cancel))
                        .setNegativeBtnBackground(Color.parseColor(AppConfig.CANCEL))
                        .setPositiveBtnText(getResources().getString(R.string.ok))
                        .setPositiveBtnBackground(Color.parseColor(AppConfig.WARNING))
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
                // Any status other than "0", "00", "OTP" and "ERROR" gets the same warning as
                // "ERROR".
                new FancyAlertDialogs.Builder(CONTEXT)
                        .setBackgroundColor(Color.parseColor(AppConfig.WARNING))
                        .setTitle(getString(R.string.oops))
                        .setMessage(message)
                        .setNegativeBtnText(getResources().getString(R.string.cancel))
                        .setNegativeBtnBackground(Color.parseColor(AppConfig.CANCEL))
                        .setPositiveBtnText(getResources().getString(R.string.ok))
                        .setPositiveBtnBackground(Color.parseColor(AppConfig.WARNING))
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
     * The isShowing guard makes a second request started before the first reply leave the one
     * spinner as it is.
     */
    public final void showDialog() {
        if (!pDialog.isShowing())
            pDialog.show();
    }

    /**
     * The guard makes it harmless when onStatus runs while the spinner is not showing.
     */
    public final void hideDialog() {
        if (pDialog.isShowing())
            pDialog.dismiss();
    }
}
