/*
 * Collects a one-time password and submits it for one of four modes held in DEL: ADD_BEN, VAL_BEN,
 * DEL or REFUND. onCreate reads the beneficiary or transaction id, the reference, the number and
 * the mode from the launching intent. The submit button sends the typed code to the request method
 * for that mode, and the resend link sends the mode to resendOTP. Each request method builds a
 * parameter map from session values and sends it through a singleton request object, with this
 * activity as listener, choosing the service path by the session's DMR type. Replies arrive in
 * onStatus, which hides the progress dialog, updates the shared static beneficiary list on success
 * and shows a result dialog; a SEND reply stores its text in OTPREFERENCE for later removal or
 * refund calls.
 */
package com.callabex.ipaydmr.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.app.AppCompatDelegate;
import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.content.ContextCompat;

import com.google.android.material.snackbar.Snackbar;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.callabex.R;
import com.callabex.appsession.SessionManager;
import com.callabex.config.AppConfig;
import com.callabex.config.CommonsObjects;
import com.callabex.fancydialog.Animation;
import com.callabex.fancydialog.FancyAlertDialogListener;
import com.callabex.fancydialog.FancyAlertDialogs;
import com.callabex.fancydialog.Icon;
import com.callabex.ipaydmr.ipayrequestmanager.IPayBeneficiaryRegisterValidateRequest;
import com.callabex.ipaydmr.ipayrequestmanager.IPayBeneficiaryRemoveValidateRequest;
import com.callabex.ipaydmr.ipayrequestmanager.IPayBeneficiaryResendOtpRequest;
import com.callabex.ipaydmr.ipayrequestmanager.IPayRefundResendOtpRequest;
import com.callabex.ipaydmr.model.IPayBeneficiaryDetail;
import com.callabex.ipaydmr.utils.IPayConstant;
import com.callabex.listener.RequestListener;

import java.util.HashMap;
import java.util.Map;

/**
 * Implements RequestListener itself, so the request singletons call back into onStatus on this
 * instance. The same object also handles clicks on the submit button and the resend link.
 */
public class IPayOTPActivity extends AppCompatActivity implements View.OnClickListener, RequestListener {
    public static final String TAG = IPayOTPActivity.class.getSimpleName();
    /**
     * Holds this activity; the casts of CONTEXT to Activity below rely on that to finish this
     * screen.
     */
    public Context CONTEXT;
    public Intent intent;
    /**
     * Shown while a verification request is pending and hidden at the start of onStatus. onCreate
     * makes it non-cancelable, so the back key cannot dismiss it before the reply comes.
     */
    public ProgressDialog pDialog;
    public SessionManager session;

    public Snackbar snackbar;
    public Toolbar toolbar;
    public EditText inputOTP;
    public TextView errorinputOTP, sendername, limit, re_otc, back;
    public CoordinatorLayout coordinatorLayout;
    /**
     * Per-screen state read from the intent. BenCode is the beneficiary id, or in REFUND mode the
     * transaction id sent as TXNID; OTPREFERENCE is sent with removal and refund calls and is
     * replaced by a SEND reply; DEL picks the flow; NO is sent as the unique reference id on
     * refund. The default DEL value matches no mode, so with no extras both buttons do nothing.
     */
    public String BenCode = "0", OTPREFERENCE="0", DEL = "false", NO="0";
    /**
     * Set to this activity in onCreate and passed to every request, so every reply is delivered to
     * onStatus.
     */
    public RequestListener requestListener;


    static {
        // Lets AppCompat inflate vector drawables from resources; the static block runs once when
        // the class loads, before any instance is created.
        AppCompatDelegate.setCompatVectorFromResourcesEnabled(true);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Keeps the soft keyboard closed when the screen opens; requestFocus switches the mode to
        // always visible once the OTP field needs attention.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        setContentView(R.layout.activity_ipay_otp);

        CONTEXT = IPayOTPActivity.this;
        requestListener = this;
        // The session supplies the API token, remitter id, domain, DMR type and the parameter key
        // names used by every request below.
        session = new SessionManager(getApplicationContext());
        pDialog = new ProgressDialog(this);
        pDialog.setCancelable(false);

        coordinatorLayout = (CoordinatorLayout) findViewById(R.id.coordinator);
        toolbar = (Toolbar) findViewById(R.id.toolbar);

        back = findViewById(R.id.back);
        // Leaving by the toolbar back view opens the tabs screen and finishes this one, the same
        // as onBackPressed, so this OTP form does not stay on the back stack.
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(CONTEXT, IPayTabsActivity.class);
                startActivity(intent);
                ((Activity) CONTEXT).finish();
            }
        });

        sendername = findViewById(R.id.sendername);
        limit = findViewById(R.id.limit);
        inputOTP = (EditText) findViewById(R.id.input_otp);
        errorinputOTP = (TextView) findViewById(R.id.errorinputOTP);
        re_otc = (TextView) findViewById(R.id.re_otc);
        try {
            Bundle extras = getIntent().getExtras();
            if (extras != null) {
                BenCode = (String) extras.get("beneficiary_id");
                OTPREFERENCE = (String) extras.get("otpReference");
                NO = (String) extras.get(AppConfig.IPAY_INTENT_NO);
                // The mode is read from the extra stored under the key "false". Only ADD_BEN,
                // VAL_BEN, DEL or REFUND make the buttons below act.
                DEL = (String) extras.get("false");
            }
            if (BenCode.length() > 0) {

                // In VAL_BEN mode a fresh OTP is requested as soon as the screen opens, without a
                // tap on the resend link; the other modes request nothing on open.
                if (DEL.equals("VAL_BEN")) {
                    resendOTP(DEL);
                }
            }
            // The header shows the remitter name followed by " ( ", the rupee sign, the consumed
            // amount and " )".
            sendername.setText(session.getPref_IPAY_NAME() + " ( " + AppConfig.RUPEE_SIGN + session.getPref_IPAY_CONSUMEDLIMIT() + " )");
            // Passing the remaining limit through Double gives a decimal form, so a stored 5000 is
            // shown as "5000.0" after the label.
            limit.setText(CONTEXT.getResources().getString(R.string.AVAILLIMIT) + Double.valueOf(session.getPref_IPAY_REMAININGLIMIT()).toString());

        } catch (Exception ex) {
            // A failure while reading extras or filling the header is only printed. The screen
            // still opens, and the click listeners below are still attached because they sit
            // outside this try block.
            ex.printStackTrace();
        }

        findViewById(R.id.btn_otc).setOnClickListener(this);
        findViewById(R.id.re_otc).setOnClickListener(this);
        // The watcher never shows the error: validateOtp on non-empty text hides it too. The
        // empty-field error therefore appears only when the submit button is pressed.
        inputOTP.addTextChangedListener(new MyTextWatcher(inputOTP));
    }

    @Override
    public void onClick(View view) {
        try {
            // Dispatches on the view id, because this one listener serves both the submit button
            // and the resend link.
            switch (view.getId()) {
                case R.id.btn_otc:
                    // Nothing is sent for an empty field; validateOtp shows the error message
                    // instead.
                    if (validateOtp()) {
                        // ADD_BEN and VAL_BEN both submit through the registration-validate call.
                        // DEL and REFUND also need a non-empty OTPREFERENCE, because removal sends
                        // it as the beneficiary id and refund sends it as TRANID. Any other mode
                        // falls through, and the tap does nothing.
                        if (BenCode.length() > 0 && DEL.equals("ADD_BEN")) {
                            ValidateBeneficiaryRegistration(inputOTP.getText().toString().trim());
                        } else if (BenCode.length() > 0 && DEL.equals("VAL_BEN")) {
                            ValidateBeneficiaryRegistration(inputOTP.getText().toString().trim());
                        } else if (BenCode.length() > 0 && DEL.equals("DEL")&& OTPREFERENCE.length() > 0) {
                            BeneficiaryRemove(inputOTP.getText().toString().trim());
                        } else if (BenCode.length() > 0 && DEL.equals("REFUND")&&OTPREFERENCE.length() > 0) {
                            verifyrefundotp(inputOTP.getText().toString().trim());
                        }
                    }
                    break;
                // Resend works the same way for all four modes: the mode is passed on, and
                // resendOTP picks the endpoint and parameters from it. Any other mode sends
                // nothing.
                case R.id.re_otc:

                    if (BenCode.length() > 0 ) {
                        if (DEL.equals("ADD_BEN")) {
                            resendOTP(DEL);
                        } else if (DEL.equals("VAL_BEN")) {
                            resendOTP(DEL);
                        } else if (DEL.equals("DEL")) {
                            resendOTP(DEL);
                        }
                        else if (DEL.equals("REFUND")) {
                            resendOTP(DEL);
                        }
                    }
                    break;
            }

        } catch (Exception ex) {
            ex.printStackTrace();
            // Failures are logged to Crashlytics under the screen tag and recorded as non-fatal;
            // the user sees no message.
            FirebaseCrashlytics.getInstance().log(TAG);
            FirebaseCrashlytics.getInstance().recordException(ex);
        }
    }

    @Override
    public void onBackPressed() {
        // Replaces the default back behaviour, so the system back key also returns to the tabs
        // screen instead of whatever is below in the stack.
        Intent intent = new Intent(CONTEXT, IPayTabsActivity.class);
        startActivity(intent);
        ((Activity) CONTEXT).finish();
    }

    /**
     * Validating form
     */
    public final boolean validateOtp() {
        try {

            // Only emptiness is checked, after trimming; length and digits are left to the server.
            // A field holding " 12 " passes, and callers send it trimmed as "12".
            if (inputOTP.getText().toString().trim().length() < 1) {
                errorinputOTP.setText(getString(R.string.err_msg_rbl_otp));
                errorinputOTP.setVisibility(View.VISIBLE);
                // Focusing the field also switches the keyboard to always visible through
                // requestFocus.
                requestFocus(inputOTP);
                return false;
            } else {
                errorinputOTP.setVisibility(View.GONE);
            }

        } catch (Exception ex) {
            ex.printStackTrace();
            FirebaseCrashlytics.getInstance().log(TAG);
            FirebaseCrashlytics.getInstance().recordException(ex);
            // An exception here counts as invalid input, so the caller sends no request.
            return false;
        }
        return true;

    }

    public final void requestFocus(View view) {
        // The keyboard mode changes only if the view actually took focus; requestFocus returns
        // false for a view that cannot be focused.
        if (view.requestFocus()) {
            getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
        }
    }

    /**
     * Submits the typed OTP to the registration-validate endpoint. Both ADD_BEN and VAL_BEN use
     * it, and the reply comes back through onStatus.
     */
    public final void ValidateBeneficiaryRegistration(String OTP) {

        try {

            // The connectivity check gates the request. Offline, a warning dialog is built instead
            // and nothing is sent.
            if (CommonsObjects.networkCheck.checkNow(getApplicationContext())) {

                pDialog.setMessage(CONTEXT.getResources().getString(R.string.IPAY_OTP_VERIFY));
                // Shown before the call and hidden by onStatus when the reply arrives.
                showDialog();

                // Parameters are the API token, the remitter id from the session, the beneficiary
                // id from the intent, the typed OTP and the response format.
                Map<String, String> dmt = new HashMap<String, String>();
                dmt.put(session.PARAM_API(), session.getUSER_API_TOKEN());
                dmt.put(session.PARAM_IPAY_REMITTER_ID(), session.getPref_IPAY_ID());
                dmt.put(session.PARAM_IPAY_BENEFICIARY_ID(), BenCode);
                dmt.put(session.PARAM_IPAY_OTP(), OTP);
                dmt.put(session.PARAM_FORMAT(), session.PARAM_JSONFILE());

                // The URL is the session domain, then the service path for the current DMR type,
                // then the validate path; the same request class serves both types. The mode in
                // DEL goes along as an extra argument. A DMR type matching neither constant sends
                // no request.
                if (session.getDMRType().equals(AppConfig.IPAY_TYPE)) {
                    IPayBeneficiaryRegisterValidateRequest.getInstance(getApplicationContext()).serverRequest(requestListener,
                            session.getDomain() + session.IPAY_WS() + session.IPAY_BENEFICIARY_REGISTER_VALIDATE(), dmt, DEL);
                } else if (session.getDMRType().equals(AppConfig.DMR6_TYPE)) {
                    IPayBeneficiaryRegisterValidateRequest.getInstance(getApplicationContext()).serverRequest(requestListener,
                            session.getDomain() + session.SIX_WS() + session.IPAY_BENEFICIARY_REGISTER_VALIDATE(), dmt, DEL);
                }


            } else {
                // Both button handlers are empty, so answering this offline dialog changes nothing
                // on the screen; the user can tap submit again after reconnecting.
                final FancyAlertDialogs alertDialog = new FancyAlertDialogs.Builder(IPayOTPActivity.this)
                        .setBackgroundColor(Color.parseColor(AppConfig.WARNING))  //Don't pass R.color.colorvalue
                        .setTitle(getString(R.string.oops))
                        .setMessage(getString(R.string.no_internet_connection))
                        .setNegativeBtnText(getResources().getString(R.string.cancel))
                        .setNegativeBtnBackground(Color.parseColor(AppConfig.CANCEL))  //Don't pass R.color.colorvalue
                        .setPositiveBtnBackground(Color.parseColor(AppConfig.WARNING))  //Don't pass R.color.colorvalue
                        .setPositiveBtnText(getResources().getString(R.string.ok))
                        .setAnimation(Animation.POP)
                        .isCancellable(false)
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


    // Resend OTP for the given flow (refund, add, validate or delete beneficiary)
    public final void resendOTP(String TYPE) {

        // No progress dialog is shown for a resend, so the hideDialog call at the top of onStatus
        // has nothing to dismiss for these replies.
        try {
            if (CommonsObjects.networkCheck.checkNow(getApplicationContext())) {

                // REFUND resends the refund OTP keyed by transaction id, which this mode keeps in
                // BenCode. No remitter or beneficiary id is sent.
                if (TYPE.equals("REFUND")) {
                    Map<String, String> dmt2 = new HashMap<String, String>();
                    dmt2.put(session.PARAM_API(), session.getUSER_API_TOKEN());
                    dmt2.put(AppConfig.TXNID, BenCode);
                    dmt2.put(session.PARAM_FORMAT(), session.PARAM_JSONFILE());

                    if (session.getDMRType().equals(AppConfig.IPAY_TYPE)) {
                        IPayRefundResendOtpRequest.getInstance(getApplicationContext()).serverRequest(requestListener,
                                session.getDomain() + session.IPAY_WS() + session.DMR6_SEND_REFUND_OTP_URL(), dmt2);
                    }else if (session.getDMRType().equals(AppConfig.DMR6_TYPE)) {
                        IPayRefundResendOtpRequest.getInstance(getApplicationContext()).serverRequest(requestListener,
                                session.getDomain() + session.SIX_WS() + session.DMR6_SEND_REFUND_OTP_URL(), dmt2);
                    }


                } else  if (TYPE.equals("ADD_BEN")) {
                    // ADD_BEN and VAL_BEN build identical parameters and call the same resend
                    // endpoint.
                    Map<String, String> dmt2 = new HashMap<String, String>();
                    dmt2.put(session.PARAM_API(), session.getUSER_API_TOKEN());
                    dmt2.put(session.PARAM_IPAY_REMITTER_ID(), session.getPref_IPAY_ID());
                    dmt2.put(session.PARAM_IPAY_BENEFICIARY_ID(), BenCode);
                    dmt2.put(session.PARAM_FORMAT(), session.PARAM_JSONFILE());


                    if (session.getDMRType().equals(AppConfig.IPAY_TYPE)) {
                        IPayBeneficiaryResendOtpRequest.getInstance(getApplicationContext()).serverRequest(requestListener,
                                session.getDomain() + session.IPAY_WS() + session.IPAY_BENEFICIARY_RESEND_OTP(), dmt2);
                    } else if (session.getDMRType().equals(AppConfig.DMR6_TYPE)) {
                        IPayBeneficiaryResendOtpRequest.getInstance(getApplicationContext()).serverRequest(requestListener,
                                session.getDomain() + session.SIX_WS() + session.IPAY_BENEFICIARY_RESEND_OTP(), dmt2);
                    }
                } else if (TYPE.equals("VAL_BEN")) {
                    Map<String, String> dmt2 = new HashMap<String, String>();
                    dmt2.put(session.PARAM_API(), session.getUSER_API_TOKEN());
                    dmt2.put(session.PARAM_IPAY_REMITTER_ID(), session.getPref_IPAY_ID());
                    dmt2.put(session.PARAM_IPAY_BENEFICIARY_ID(), BenCode);
                    dmt2.put(session.PARAM_FORMAT(), session.PARAM_JSONFILE());

                    if (session.getDMRType().equals(AppConfig.IPAY_TYPE)) {
                        IPayBeneficiaryResendOtpRequest.getInstance(getApplicationContext()).serverRequest(requestListener,
                                session.getDomain() + session.IPAY_WS() + session.IPAY_BENEFICIARY_RESEND_OTP(), dmt2);
                    } else if (session.getDMRType().equals(AppConfig.DMR6_TYPE)) {
                        IPayBeneficiaryResendOtpRequest.getInstance(getApplicationContext()).serverRequest(requestListener,
                                session.getDomain() + session.SIX_WS() + session.IPAY_BENEFICIARY_RESEND_OTP(), dmt2);
                    }

                } else if (TYPE.equals("DEL")) {
                    // DEL calls the beneficiary remove endpoint through the resend request class.
                    // If the reply carries the SEND status, onStatus stores its text in
                    // OTPREFERENCE, and BeneficiaryRemove sends that value next.
                    Map<String, String> dmt2 = new HashMap<String, String>();
                    dmt2.put(session.PARAM_API(), session.getUSER_API_TOKEN());
                    dmt2.put(session.PARAM_IPAY_REMITTER_ID(), session.getPref_IPAY_ID());
                    dmt2.put(session.PARAM_IPAY_BENEFICIARY_ID(), BenCode);
                    dmt2.put(session.PARAM_FORMAT(), session.PARAM_JSONFILE());

                    if (session.getDMRType().equals(AppConfig.IPAY_TYPE)) {
                        IPayBeneficiaryResendOtpRequest.getInstance(getApplicationContext()).serverRequest(requestListener,
                                session.getDomain() + session.IPAY_WS() + session.IPAY_BENEFICIARY_REMOVE(), dmt2);
                    } else if (session.getDMRType().equals(AppConfig.DMR6_TYPE)) {
                        IPayBeneficiaryResendOtpRequest.getInstance(getApplicationContext()).serverRequest(requestListener,
                                session.getDomain() + session.SIX_WS() + session.IPAY_BENEFICIARY_REMOVE(), dmt2);
                    }
                }
            } else {
                final FancyAlertDialogs alertDialog = new FancyAlertDialogs.Builder(IPayOTPActivity.this)
                        .setBackgroundColor(Color.parseColor(AppConfig.WARNING))  //Don't pass R.color.colorvalue
                        .setTitle(getString(R.string.oops))
                        .setMessage(getString(R.string.no_internet_connection))
                        .setNegativeBtnText(getResources().getString(R.string.cancel))
                        .setNegativeBtnBackground(Color.parseColor(AppConfig.CANCEL))  //Don't pass R.color.colorvalue
                        .setPositiveBtnBackground(Color.parseColor(AppConfig.WARNING))  //Don't pass R.color.colorvalue
                        .setPositiveBtnText(getResources().getString(R.string.ok))
                        .setAnimation(Animation.POP)
                        .isCancellable(false)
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

    // verify refund otp
    public final void verifyrefundotp(String OTP) {

        try {

            if (CommonsObjects.networkCheck.checkNow(getApplicationContext())) {

                pDialog.setMessage(CONTEXT.getResources().getString(R.string.IPAY_OTP_VERIFY));
                showDialog();

                // Refund verification sends BenCode as TXNID, OTPREFERENCE as TRANID and NO as
                // UNIQUEREFID, together with the typed OTP and the format.
                Map<String, String> dmt = new HashMap<String, String>();
                dmt.put(session.PARAM_API(), session.getUSER_API_TOKEN());
                dmt.put(AppConfig.TXNID, BenCode);
                dmt.put(AppConfig.TRANID, OTPREFERENCE);
                dmt.put(AppConfig.UNIQUEREFID, NO);
                dmt.put(session.PARAM_IPAY_OTP(), OTP);
                dmt.put(session.PARAM_FORMAT(), session.PARAM_JSONFILE());

                // The request object is the one used to resend the refund OTP; only the verify URL
                // differs.
                if (session.getDMRType().equals(AppConfig.IPAY_TYPE)) {
                    IPayRefundResendOtpRequest.getInstance(getApplicationContext()).serverRequest(requestListener,
                            session.getDomain() + session.IPAY_WS() + session.DMR6_VERIFY_REFUND_OTP_URL(), dmt);
                } else if (session.getDMRType().equals(AppConfig.DMR6_TYPE)) {
                    IPayRefundResendOtpRequest.getInstance(getApplicationContext()).serverRequest(requestListener,
                            session.getDomain() + session.SIX_WS() + session.DMR6_VERIFY_REFUND_OTP_URL(), dmt);


                }

            } else {
                final FancyAlertDialogs alertDialog = new FancyAlertDialogs.Builder(IPayOTPActivity.this)
                        .setBackgroundColor(Color.parseColor(AppConfig.WARNING))  //Don't pass R.color.colorvalue
                        .setTitle(getString(R.string.oops))
                        .setMessage(getString(R.string.no_internet_connection))
                        .setNegativeBtnText(getResources().getString(R.string.cancel))
                        .setNegativeBtnBackground(Color.parseColor(AppConfig.CANCEL))  //Don't pass R.color.colorvalue
                        .setPositiveBtnBackground(Color.parseColor(AppConfig.WARNING))  //Don't pass R.color.colorvalue
                        .setPositiveBtnText(getResources().getString(R.string.ok))
                        .setAnimation(Animation.POP)
                        .isCancellable(false)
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
     * Confirms a beneficiary removal with the typed OTP; on a TXN reply, onStatus drops the
     * beneficiary from the shared list by BenCode.
     */
    public final void BeneficiaryRemove(String OTP) {

        try {

            if (CommonsObjects.networkCheck.checkNow(getApplicationContext())) {

                pDialog.setMessage(CONTEXT.getResources().getString(R.string.IPAY_OTP_VERIFY));
                showDialog();
                Map<String, String> dmt = new HashMap<String, String>();
                dmt.put(session.PARAM_API(), session.getUSER_API_TOKEN());
                dmt.put(session.PARAM_IPAY_REMITTER_ID(), session.getPref_IPAY_ID());
                // Removal sends OTPREFERENCE, not BenCode, under the beneficiary id key, so it
                // depends on the reference from the intent or from a later SEND reply.
                dmt.put(session.PARAM_IPAY_BENEFICIARY_ID(), OTPREFERENCE);
                dmt.put(session.PARAM_IPAY_OTP(), OTP);
                dmt.put(session.PARAM_FORMAT(), session.PARAM_JSONFILE());

                if (session.getDMRType().equals(AppConfig.IPAY_TYPE)) {
                    IPayBeneficiaryRemoveValidateRequest.getInstance(getApplicationContext()).serverRequest(requestListener,
                            session.getDomain() + session.IPAY_WS() + session.IPAY_BENEFICIARY_REMOVE_VALIDATE(), dmt);
                } else if (session.getDMRType().equals(AppConfig.DMR6_TYPE)) {
                    IPayBeneficiaryRemoveValidateRequest.getInstance(getApplicationContext()).serverRequest(requestListener,
                            session.getDomain() + session.SIX_WS() + session.IPAY_BENEFICIARY_REMOVE_VALIDATE(), dmt);
                }
            } else {
                final FancyAlertDialogs alertDialog = new FancyAlertDialogs.Builder(IPayOTPActivity.this)
                        .setBackgroundColor(Color.parseColor(AppConfig.WARNING))  //Don't pass R.color.colorvalue
                        .setTitle(getString(R.string.oops))
                        .setMessage(getString(R.string.no_internet_connection))
                        .setNegativeBtnText(getResources().getString(R.string.cancel))
                        .setNegativeBtnBackground(Color.parseColor(AppConfig.CANCEL))  //Don't pass R.color.colorvalue
                        .setPositiveBtnBackground(Color.parseColor(AppConfig.WARNING))  //Don't pass R.color.colorvalue
                        .setPositiveBtnText(getResources().getString(R.string.ok))
                        .setAnimation(Animation.POP)
                        .isCancellable(false)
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


    @Override
    public void onStatus(String message, String method) {
        try {
            // Hidden first on every reply, so the spinner never stays up whichever branch runs.
            hideDialog();

            // message carries the status and method the text. TXN is treated as success, SEND as
            // an OTP sent with method holding a reference, and anything else as an error whose
            // status becomes the dialog title.
            if (message.equals("TXN")) {

                // In DEL mode the removed beneficiary is dropped from the shared static list, so
                // any code reading that list sees it gone without a reload.
                if (BenCode.length() > 0 && DEL.equals("DEL")) {
                    BeneficiaryRemoveList(BenCode);
                }
                // In VAL_BEN mode every entry whose id equals BenCode gets status "1"; with no
                // match the list is unchanged. ADD_BEN and REFUND update no local state.
                if (DEL.equals("VAL_BEN")) {
                    for (IPayBeneficiaryDetail b : IPayConstant.IPAY_BENEFICIARYDETAIL) if (b.getId().equals(BenCode)) b.setStatus("1");
                }
                final FancyAlertDialogs alertDialog = new FancyAlertDialogs.Builder(IPayOTPActivity.this)
                        .setBackgroundColor(Color.parseColor(AppConfig.SUCCESS))  //Don't pass R.color.colorvalue
                        .setTitle(getString(R.string.success))
                        .setMessage(method)
                        .setNegativeBtnText(getResources().getString(R.string.cancel))
                        .setNegativeBtnBackground(Color.parseColor(AppConfig.CANCEL))  //Don't pass R.color.colorvalue
                        .setPositiveBtnBackground(Color.parseColor(AppConfig.SUCCESS))  //Don't pass R.color.colorvalue
                        .setPositiveBtnText(getResources().getString(R.string.ok))
                        .setAnimation(Animation.POP)
                        .isCancellable(false)
                        .setIcon(ContextCompat.getDrawable(CONTEXT, R.drawable.ic_success), Icon.Visible)
                        .OnPositiveClicked(new FancyAlertDialogListener() {
                            @Override
                            public void OnClick() {
                                // Both buttons of the success dialog open the tabs screen and
                                // finish this one, so the user leaves this screen after a success.
                                Intent intent = new Intent(CONTEXT, IPayTabsActivity.class);
                                startActivity(intent);
                                ((Activity) CONTEXT).finish();
                            }

                        })
                        .OnNegativeClicked(new FancyAlertDialogListener() {
                            @Override
                            public void OnClick() {
                                Intent intent = new Intent(CONTEXT, IPayTabsActivity.class);
                                startActivity(intent);
                                ((Activity) CONTEXT).finish();

                            }

                        })
                        .build();

                // Clearing the field means a second tap on submit fails validation instead of
                // resending the used code. The text change also runs the watcher, which hides the
                // error.
                inputOTP.setText("");
            } else
                if (message.equals("SEND")) {
                // The reply's text replaces the stored reference. For example, a DEL resend that
                // returns a new reference makes the next BeneficiaryRemove send that new value.
                OTPREFERENCE = method;
                final FancyAlertDialogs alertDialog = new FancyAlertDialogs.Builder(IPayOTPActivity.this)
                        .setBackgroundColor(Color.parseColor(AppConfig.SUCCESS))  //Don't pass R.color.colorvalue
                        .setTitle(getString(R.string.success))
                        .setMessage(CONTEXT.getResources().getString(R.string.otp_send))
                        .setNegativeBtnText(getResources().getString(R.string.cancel))
                        .setNegativeBtnBackground(Color.parseColor(AppConfig.CANCEL))  //Don't pass R.color.colorvalue
                        .setPositiveBtnBackground(Color.parseColor(AppConfig.SUCCESS))  //Don't pass R.color.colorvalue
                        .setPositiveBtnText(getResources().getString(R.string.ok))
                        .setAnimation(Animation.POP)
                        .isCancellable(false)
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

            } else {
                // The status becomes the title and the text the body. Both buttons are no-ops, so
                // the user stays here with the typed code and can retry.
                final FancyAlertDialogs alertDialog = new FancyAlertDialogs.Builder(IPayOTPActivity.this)
                        .setBackgroundColor(Color.parseColor(AppConfig.WARNING))  //Don't pass R.color.colorvalue
                        .setTitle(message)
                        .setMessage(method)
                        .setNegativeBtnText(getResources().getString(R.string.cancel))
                        .setNegativeBtnBackground(Color.parseColor(AppConfig.CANCEL))  //Don't pass R.color.colorvalue
                        .setPositiveBtnBackground(Color.parseColor(AppConfig.WARNING))  //Don't pass R.color.colorvalue
                        .setPositiveBtnText(getResources().getString(R.string.ok))
                        .setAnimation(Animation.POP)
                        .isCancellable(false)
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
     * The isShowing guards make repeated show and hide calls harmless, which matters because
     * onStatus hides the dialog even for resend replies that never showed it.
     */
    public final void showDialog() {
        if (!pDialog.isShowing())
            pDialog.show();
    }

    public final void hideDialog() {
        if (pDialog.isShowing())
            pDialog.dismiss();
    }


    /**
     * Bound to one view and dispatching on its id in afterTextChanged; only the OTP field is
     * handled.
     */
    public class MyTextWatcher implements TextWatcher {

        public View view;

        private MyTextWatcher(View view) {
            this.view = view;
        }

        @Override
        public void beforeTextChanged(CharSequence charSequence, int i, int i2, int i3) {
        }

        @Override
        public void onTextChanged(CharSequence charSequence, int i, int i2, int i3) {
        }

        @Override
        public void afterTextChanged(Editable editable) {
            try {
                switch (view.getId()) {
                    case R.id.input_otp:
                        // An empty field hides the error; otherwise validateOtp runs, and for
                        // non-empty text it also hides the error. For example, typing "1" after a
                        // failed submit removes the error message at once.
                        if (inputOTP.getText().toString().trim().isEmpty()) {
                            errorinputOTP.setVisibility(View.GONE);
                        } else {
                            validateOtp();
                        }
                        break;

                }
            } catch (Exception e) {
                e.printStackTrace();
                FirebaseCrashlytics.getInstance().recordException(e);
            }
        }
    }


    /**
     * Removes only the first entry whose id equals BENID. Breaking right after remove(i) stops the
     * loop from going on over the shifted indexes. An empty list or no match leaves the list
     * unchanged.
     */
    public final void BeneficiaryRemoveList(String BENID) {
        try {
            if (IPayConstant.IPAY_BENEFICIARYDETAIL.size() > 0) {
                for (int i = 0; i < IPayConstant.IPAY_BENEFICIARYDETAIL.size(); i++) {
                    if (IPayConstant.IPAY_BENEFICIARYDETAIL.get(i).getId().equals(BENID)) {
                        IPayConstant.IPAY_BENEFICIARYDETAIL.remove(i);
                        break;
                    }
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
            FirebaseCrashlytics.getInstance().log(TAG);
            FirebaseCrashlytics.getInstance().recordException(e);
        }
    }

}
