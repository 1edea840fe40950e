/*
 * Shows a screen for refunding an earlier transfer, which the user confirms by entering an OTP.
 * onCreate reads the original transaction from the intent extras, fills the detail labels, shows
 * the sender name and available limit from SessionManager, and sends a keep-alive request. The
 * resend button calls RefundTransaction, and the submit button first checks the OTP field and then
 * calls ValidateRefundTransaction; each builds a parameter map from session values plus the
 * transaction fields and sends it through a request singleton that reports back to this activity's
 * onStatus. onStatus branches on the status string to show dialogs, refresh the sender labels or
 * notify the balance listeners. All five network methods check connectivity first and show a
 * warning dialog instead when offline.
 */
package com.callabex.rbldmr.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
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
import com.callabex.listener.BalUpdateListener;
import com.callabex.listener.RequestListener;
import com.callabex.rbldmr.rblrequestmanager.RBLAutoQueryRegistrationRequest;
import com.callabex.rbldmr.rblrequestmanager.RBLKeepAliveRequest;
import com.callabex.rbldmr.rblrequestmanager.RBLRefundTransactionRequest;
import com.callabex.rbldmr.rblrequestmanager.RBLValidateRefundTransactionRequest;
import com.callabex.requestmanager.LoginRequest;

import java.util.HashMap;
import java.util.Map;

/**
 * Implements both the click listener for the two buttons and the RequestListener that receives
 * every server reply, so one onStatus handles the answers to all five kinds of request sent from
 * here.
 */
public class RBLRefundActivity extends AppCompatActivity implements View.OnClickListener, RequestListener {
    public static final String TAG = RBLRefundActivity.class.getSimpleName();
    public static long BACK_PRESS;
    public Snackbar snackbar;
    public CoordinatorLayout coordinatorLayout;
    public Toolbar toolbar;
    /**
     * Holds this activity as a Context; the back handlers cast it to Activity to finish the
     * screen.
     */
    public Context CONTEXT;
    /**
     * Shared by the refund and validate requests; showDialog and hideDialog guard it so repeated
     * calls neither stack nor fail.
     */
    public ProgressDialog pDialog;
    /**
     * Points at this activity and is passed to every request as its callback target.
     */
    public RequestListener requestListener;
    /**
     * Copied from static AppConfig fields at creation, so either may be null; onStatus checks each
     * before calling it.
     */
    public BalUpdateListener balUpdateListener, rbl_balUpdateListener;
    public SessionManager session;
    public TextView back, sendername, limit, bankname, ac_no, ac_ifsc, ac_type, ac_amt, errorinputOTP;
    public String impstype = "IMPS";
    public EditText inputOTP;
    /**
     * Filled from the intent extras in onCreate; transid, ackno, amt, bencode and type are sent
     * unchanged on both the resend and the validate request.
     */
    public String transid, ackno, amt, bencode, type, bank, acno, ifsc;
    public ImageView gender;
    public String GENDER = "FEMALE";
    public String field1 = "";

    static {
        // Lets vector drawables be loaded from resources on older platform levels; it runs once,
        // when the class loads.
        AppCompatDelegate.setCompatVectorFromResourcesEnabled(true);
    }

    /**
     * Wires the views, loads the transaction from the extras and starts a keep-alive; the button
     * listeners are set after the try block so they still work if loading the extras throws.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Keeps the soft keyboard open on entry so the OTP field can be typed into at once.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
        setContentView(R.layout.activity_rblrefund);
        CONTEXT = RBLRefundActivity.this;
        // Must be set before KeepAlive runs below, because that request passes requestListener as
        // its callback.
        requestListener = this;
        balUpdateListener = AppConfig.BALUPDATELISTENER;
        rbl_balUpdateListener = AppConfig.BALUPDATELISTENER_RBL;
        session = new SessionManager(getApplicationContext());
        pDialog = new ProgressDialog(this);
        // Not cancelable, so only hideDialog, called at the top of onStatus, can close it while a
        // request is in flight.
        pDialog.setCancelable(false);
        coordinatorLayout = (CoordinatorLayout) findViewById(R.id.coordinator);
        back = (TextView) findViewById(R.id.back);
        // Tapping the back label opens the tabs screen and finishes this one, the same as
        // onBackPressed.
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent i = new Intent(CONTEXT, RBLTabsActivity.class);
                startActivity(i);
                ((Activity) CONTEXT).finish();
            }
        });
        sendername = (TextView) findViewById(R.id.sendername);
        limit = (TextView) findViewById(R.id.limit);
        bankname = (TextView) findViewById(R.id.bankname);
        ac_no = (TextView) findViewById(R.id.acno);
        ac_ifsc = (TextView) findViewById(R.id.ifsc);
        ac_type = (TextView) findViewById(R.id.type);
        ac_amt = (TextView) findViewById(R.id.amt);
        inputOTP = (EditText) findViewById(R.id.input_otp);
        errorinputOTP = (TextView) findViewById(R.id.errorinputOTP);

        // Any failure here, such as a non-String extra throwing ClassCastException on a cast,
        // skips the remaining lines, including KeepAlive.
        try{
            Bundle b = getIntent().getExtras();
            // With no extras the labels stay empty and the transaction fields stay null, yet they
            // are still sent by the buttons.
            if (b != null) {
                transid = (String) b.get(AppConfig.RBL_INTENT_TRANSID);
                ackno = (String) b.get(AppConfig.RBL_INTENT_ORGACNO);
                bencode = (String) b.get(AppConfig.RBL_INTENT_BENCODE);
                amt = (String) b.get(AppConfig.RBL_INTENT_AMT);
                type = (String) b.get(AppConfig.RBL_INTENT_TYPE);

                bank = (String) b.get(AppConfig.RBL_INTENT_BANK);
                acno = (String) b.get(AppConfig.RBL_INTENT_NO);
                ifsc = (String) b.get(AppConfig.RBL_INTENT_IFSC);

                bankname.setText(bank);
                ac_no.setText(acno);
                ac_ifsc.setText(ifsc);
                ac_type.setText(type);
                // The amount is shown with the rupee sign prefixed, so an amt of "500" appears as
                // the sign followed by 500.
                ac_amt.setText(AppConfig.RUPEE_SIGN + amt);

            }
            // The woman icon is set only when the image view is present and the stored gender
            // equals GENDER exactly; otherwise the layout default stays.
            if (gender != null && session.getPrefRblGender().equals(GENDER)) {
                gender.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.ic_woman));
            }
            sendername.setText(session.getPrefRblSenderName());
            // The stored limit goes through Double.valueOf before display, so a stored 2500 shows
            // as the label text followed by 2500.0; if the conversion throws, the catch skips
            // KeepAlive.
            limit.setText(CONTEXT.getResources().getString(R.string.AVAILLIMIT) + Double.valueOf(session.getPrefRblSenderLimit()).toString());
            // Sends the session keep-alive; its reply arrives in onStatus, where hideDialog is
            // harmless because no dialog was shown.
            KeepAlive();

        }catch (Exception e){
            e.printStackTrace();
        }
        findViewById(R.id.re_otp).setOnClickListener(this);
        findViewById(R.id.btn_submit).setOnClickListener(this);
    }

    /**
     * Returns true only when the trimmed OTP text is not empty. On failure it shows the error
     * label and focuses the field; on success it hides the label. An exception is logged and also
     * yields false.
     */
    public final boolean validateOtp() {
        try{
            // Trimming first means an entry of only spaces counts as empty.
            if (inputOTP.getText().toString().trim().length() < 1) {
                errorinputOTP.setText(getString(R.string.err_msg_rbl_otp));
                errorinputOTP.setVisibility(View.VISIBLE);
                requestFocus(inputOTP);
                return false;
            } else {
                errorinputOTP.setVisibility(View.GONE);
            }
            return true;
        }catch (Exception e){
            e.printStackTrace();
            FirebaseCrashlytics.getInstance().log(TAG);
            FirebaseCrashlytics.getInstance().recordException(e);
        }
        return false;
    }

    /**
     * Reapplies the always-visible keyboard mode only when the view actually accepted focus.
     */
    public final void requestFocus(View view) {
        if (view.requestFocus()) {
            getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
        }
    }

    /**
     * Both buttons reuse the transaction fields loaded in onCreate; a thrown exception is logged
     * and the click is ignored.
     */
    @Override
    public void onClick(View view) {
        try{
            switch (view.getId()) {
                case R.id.re_otp:
                    // Resending repeats the refund request with the same fields, which makes the
                    // server send a new OTP; the typed OTP is not sent.
                    RefundTransaction(transid,ackno,amt,bencode,type);
                    break;
                case R.id.btn_submit:
                    // The validate request is sent only when the OTP field is not blank, and the
                    // trimmed text is the OTP passed.
                    if (validateOtp())
                        ValidateRefundTransaction(transid,ackno,amt,bencode,type, inputOTP.getText().toString().trim());
                    break;
            }
        }catch (Exception e){
            e.printStackTrace();
            FirebaseCrashlytics.getInstance().log(TAG);
            FirebaseCrashlytics.getInstance().recordException(e);
        }
    }

    /**
     * Sends only the API token, the session id from SessionManager and the format flag; no
     * progress dialog is shown for it.
     */
    public final void KeepAlive() {
        try {
            // When offline, no request is made and the warning dialog below is shown; both its
            // buttons do nothing beyond closing it.
            if (CommonsObjects.networkCheck.checkNow(CONTEXT)) {
                final Map<String, String> params = new HashMap<>();
                params.put(session.PARAM_API(), session.getUSER_API_TOKEN());
                params.put(session.PARAM_RBL_SESSION_ID(), session.getPrefRblSession());
                params.put(session.PARAM_FORMAT(), session.PARAM_JSONFILE());
                RBLKeepAliveRequest.getInstance(CONTEXT).serverRequest(requestListener, session.getDomain() + session.RBL_WS() + session.RBL_KEEP(), params);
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
            e.printStackTrace();
        }
    }


    /**
     * Starts the refund for the given original transaction. Parameters map by position to the
     * original reference, acknowledgement number, amount, beneficiary code and remittance type.
     * The progress dialog stays up until onStatus hides it, and a status of "RT0" reports success.
     */
    public final void RefundTransaction(String trans,String orgeno,String bamt,String bencod,String refu) {
        try {
            if (CommonsObjects.networkCheck.checkNow(getApplicationContext())) {
                pDialog.setMessage(getResources().getString(R.string.please_wait));
                // Shown before the request is built so the user cannot press the buttons again
                // while it is pending.
                showDialog();
                final Map<String, String> params = new HashMap<>();
                params.put(session.PARAM_API(), session.getUSER_API_TOKEN());
                params.put(session.PARAM_RBL_SESSION_ID(), session.getPrefRblSession());
                // The remitter code is taken from the stored customer value; AutoQueryRegistration
                // sends the same value under its mobile parameter.
                params.put(session.PARAM_RBL_REMIT_CODE(), session.getPrefRblCustomer());
                params.put(session.PARAM_RBL_ORIGINAL_TRANS_REFNO(), trans);
                params.put(session.PARAM_RBL_ORIGINALACKNO(), orgeno);
                params.put(session.PARAM_RBL_BENE_CODE(), bencod);
                params.put(session.PARAM_RBL_AMOUNTS(), bamt);
                params.put(session.PARAM_RBL_REMITTANCETYPE(), refu);
                params.put(session.PARAM_FORMAT(), session.PARAM_JSONFILE());
                // The endpoint is the session domain joined with the RBL service path and the
                // refund path.
                RBLRefundTransactionRequest.getInstance(getApplicationContext()).serverRequest(requestListener, session.getDomain() + session.RBL_WS() + session.RBL_REFUND_TRANS(), params);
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
            e.printStackTrace();
            FirebaseCrashlytics.getInstance().log(TAG);
            FirebaseCrashlytics.getInstance().recordException(e);
        }
    }

    /**
     * Builds the same map as RefundTransaction plus the OTP, and posts it to the validate-refund
     * path. A reply status of "VRT0" means success and leads onStatus to refresh the sender data
     * and log in again.
     */
    public final void ValidateRefundTransaction(String trans,String orgeno,String bamt,String bencod,String refu,String otp){
        try {
            if (CommonsObjects.networkCheck.checkNow(getApplicationContext())) {
                pDialog.setMessage(getResources().getString(R.string.please_wait));
                showDialog();
                final Map<String, String> params = new HashMap<>();
                params.put(session.PARAM_API(), session.getUSER_API_TOKEN());
                params.put(session.PARAM_RBL_SESSION_ID(), session.getPrefRblSession());
                params.put(session.PARAM_RBL_REMIT_CODE(), session.getPrefRblCustomer());
                params.put(session.PARAM_RBL_ORIGINAL_TRANS_REFNO(), trans);
                params.put(session.PARAM_RBL_ORIGINALACKNO(), orgeno);
                params.put(session.PARAM_RBL_BENE_CODE(), bencod);
                params.put(session.PARAM_RBL_AMOUNTS(), bamt);
                params.put(session.PARAM_RBL_REMITTANCETYPE(), refu);
                // This OTP entry is the only parameter the validate request adds to the refund
                // request's set.
                params.put(session.PARAM_RBL_OTP(), otp);
                params.put(session.PARAM_FORMAT(), session.PARAM_JSONFILE());
                RBLValidateRefundTransactionRequest.getInstance(getApplicationContext()).serverRequest(requestListener, session.getDomain() + session.RBL_WS() + session.RBL_VALIDATEREFUND_TRANS(), params);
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
            e.printStackTrace();
            FirebaseCrashlytics.getInstance().log(TAG);
            FirebaseCrashlytics.getInstance().recordException(e);
        }
    }

    /**
     * Logs in again with the stored user name and password, sending the device id under the IP
     * address parameter; the URL uses getV5 rather than the RBL service path.
     */
    public final void userLogin() {
        try {
            if (CommonsObjects.networkCheck.checkNow(CONTEXT)) {
                final Map<String, String> params = new HashMap<>();
                params.put(session.PARAM_USERID(), session.getUSER_NAME());
                params.put(session.PARAM_PASSWORD(), session.getUSER_PASS());
                params.put(session.PARAM_IP_ADDRESS(), session.getDeviceID());
                params.put(session.PARAM_FORMAT(), session.PARAM_JSONFILE());
                // The name and password are passed both as separate arguments and inside params,
                // along with a true flag.
                LoginRequest.getInstance(CONTEXT).serverRequest(requestListener, session.getUSER_NAME(), session.getUSER_PASS(), true,
                        session.getDomain() + session.getV5() + session.USER_LOGIN_URL(), params);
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
            e.printStackTrace();
            FirebaseCrashlytics.getInstance().log(TAG);
            FirebaseCrashlytics.getInstance().recordException(e);

        }
    }

    /**
     * Asks the server for the current registration of the stored customer; onStatus handles a
     * status of "QR0" by reloading the sender name and limit from the session.
     */
    public final void AutoQueryRegistration() {
        try {
            if (CommonsObjects.networkCheck.checkNow(CONTEXT)) {
                final Map<String, String> params = new HashMap<>();
                params.put(session.PARAM_API(), session.getUSER_API_TOKEN());
                params.put(session.PARAM_RBL_SESSION_ID(), session.getPrefRblSession());
                // The customer value stored in the session is sent as the mobile parameter.
                params.put(session.PARAM_RBL_MOBILE(), session.getPrefRblCustomer());
                params.put(session.PARAM_FORMAT(), session.PARAM_JSONFILE());
                RBLAutoQueryRegistrationRequest.getInstance(CONTEXT).serverRequest(requestListener, session.getDomain() + session.RBL_WS() + session.RBL_QUERY_REG(), params);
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
            e.printStackTrace();
            FirebaseCrashlytics.getInstance().log(TAG);
            FirebaseCrashlytics.getInstance().recordException(e);
        }
    }

    /**
     * Receives the result of every request sent from here and compares s with equals, so matching
     * is exact and case sensitive. A null s throws, and the exception is logged with no dialog
     * shown.
     */
    @Override
    public void onStatus(String s, String message) {
        try {
            // Closes the progress dialog first, whichever request the reply belongs to.
            hideDialog();
            // Refund request accepted: shows the server message as a success dialog, clears the
            // OTP field for a fresh entry and stores 1 in the shared static AppConfig.POSITION.
            if (s.equals("RT0")) {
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

                // Clearing the field means a second submit needs the new OTP to be typed first.
                inputOTP.setText("");
                AppConfig.POSITION=1;

            } else if (s.equals("VRT0")) {
                // After a confirmed refund, both follow-up requests go out without a progress
                // dialog, and their replies come back to this method.
                AutoQueryRegistration();
                userLogin();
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

                // Same clean-up as the "RT0" branch: empty OTP field and POSITION set to 1.
                inputOTP.setText("");
                AppConfig.POSITION=1;

            } else if (s.equals("SUCCESS")) {
                // Both listeners get the same arguments, so the general and the RBL balance
                // displays update together, and either one may be absent.
                if (rbl_balUpdateListener != null)
                   rbl_balUpdateListener.onUpdate(session, null, "1", "2");

                if (balUpdateListener != null)
                    balUpdateListener.onUpdate(session, null, "1", "2");

            } else if (s.equals("QR0")) {
                // Reloads the name and limit saved in the session, using the same Double
                // formatting as onCreate.
                sendername.setText(session.getPrefRblSenderName());
                limit.setText(CONTEXT.getResources().getString(R.string.AVAILLIMIT) + Double.valueOf(session.getPrefRblSenderLimit()).toString());
            } else if (s.equals("ERROR")) {
                // A reported error shows the server message in a warning dialog whose buttons only
                // close it.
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
                // Any other status, including unrecognised ones, is shown the same way as "ERROR",
                // with the server message.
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
     * Shows the progress dialog only if it is not already visible, so back-to-back requests do not
     * show it twice.
     */
    public final void showDialog() {
        if (!pDialog.isShowing())
            pDialog.show();
    }

    /**
     * Dismisses only a visible dialog, which lets onStatus call it for every reply, including ones
     * that never opened the dialog.
     */
    public final void hideDialog() {
        if (pDialog.isShowing())
            pDialog.dismiss();
    }

    /**
     * Overrides the default back action to open the tabs screen and finish this one, matching the
     * back label.
     */
    @Override
    public void onBackPressed() {
        Intent i = new Intent(CONTEXT, RBLTabsActivity.class);
        startActivity(i);
        ((Activity) CONTEXT).finish();
    }
}
