/*
 * Screen that finishes a KYC registration with a one-time code: the user types the code, which is
 * sent along with profile details taken from the launching Intent, and can ask for a new code.
 * onCreate copies the Intent extras into the five profile fields and wires the buttons and the
 * text watcher. onClick sends the user either to ValidateKycRegistration or to kycOtp, and both
 * post through request singletons with this activity as the RequestListener. The server's answer
 * comes back through onStatus, which hides the progress dialog and picks a success, code-sent or
 * warning dialog by the response string.
 */
package com.callabex.activity;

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
import com.callabex.ipaydmr.ipayrequestmanager.IPayRemitterKycOTPRequest;
import com.callabex.listener.RequestListener;

import java.util.HashMap;
import java.util.Map;

public class KycipayOTPActivity extends AppCompatActivity implements View.OnClickListener, RequestListener {

    /**
     * Used as the Crashlytics log message in the catch blocks below.
     */
    public static final String TAG = KycipayOTPActivity.class.getSimpleName();

    /**
     * Set to the activity itself in onCreate; onStatus casts it to Activity to close the screen,
     * so it must stay an Activity instance.
     */
    public Context CONTEXT;

    public ProgressDialog pDialog;
    public SessionManager session;

    public EditText inputOTP;

    public TextView back;

    public TextView errorinputOTP, sendername,limit, re_otc;
    public Toolbar toolbar;

    /**
     * Set to this in onCreate and handed to both request classes, so every server result returns
     * through onStatus.
     */
    public RequestListener requestListener;
    /**
     * Filled from the launching Intent's extras in onCreate; any extra that is absent leaves its
     * field null, and that null is still put into the registration request map.
     */
    public String FIRSTNAME,OUTLETNAME,PINCODE,ADDRESS,EMAIL;

    public CoordinatorLayout coordinatorLayout;
    public Snackbar snackbar;

    public Intent intent;

    static {
        // Runs once when the class is loaded, before any instance inflates its layout, so vector
        // drawables referenced from resources are enabled for the compat views.
        AppCompatDelegate.setCompatVectorFromResourcesEnabled(true);
    }

    @Override
    public void onCreate(Bundle savedInstanceState){
        super.onCreate(savedInstanceState);
        // The keyboard starts hidden; requestFocus switches this to always visible only after a
        // failed validation.
        this.getWindow().setSoftInputMode(
                WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        setContentView(R.layout.activity_kycotp);

        CONTEXT = KycipayOTPActivity.this;
        requestListener = this;

        session = new SessionManager(getApplicationContext());

        pDialog = new ProgressDialog(this);
        // Not cancelable, so the user cannot dismiss it while registration is pending; only
        // hideDialog, called from onStatus, closes it.
        pDialog.setCancelable(false);

        coordinatorLayout = findViewById(R.id.coordinator);

        toolbar = findViewById(R.id.toolbar);
        toolbar.setTitle("OTP");
        setSupportActionBar(toolbar);
        toolbar.setNavigationIcon(this.getResources().getDrawable(R.drawable.abc_ic_ab_back_mtrl_am_alpha));
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        try {
            // Extras are read with the same session PARAM_* keys that ValidateKycRegistration
            // later uses as request keys. A non-String value fails the cast and jumps to the
            // catch, leaving that field and every later one unassigned.
            Bundle extras = getIntent().getExtras();

            if (extras != null) {

                FIRSTNAME = ((String) extras.get(session.PARAM_FNAME()));
                OUTLETNAME = ((String) extras.get(session.PARAM_OUTLETNAME()));
                PINCODE = ((String) extras.get(session.PARAM_IPAY_PINCODE()));
                ADDRESS = ((String) extras.get(session.PARAM_ADDRESS()));
                EMAIL = ((String) extras.get(session.PARAM_EMAILID()));

            }
        } catch (Exception e) {
            e.printStackTrace();
            FirebaseCrashlytics.getInstance().log(TAG);
            FirebaseCrashlytics.getInstance().recordException(e);
        }

        /**
         * Intializing
         * Text Input
         * and
         * OTP
         */
        inputOTP = findViewById(R.id.input_otp);

        /**
         * Error Message
         * Which are for
         * Validation of error
         */
        errorinputOTP = findViewById(R.id.errorinputOTP);

        re_otc = findViewById(R.id.re_otc);

        // Both buttons route to this activity's onClick, which tells them apart by view id.
        findViewById(R.id.btn_otc).setOnClickListener(this);
        findViewById(R.id.re_otc).setOnClickListener(this);

        // The watcher clears or re-checks the error message as the user types, so a stale error
        // does not stay on screen.
        inputOTP.addTextChangedListener(new KycipayOTPActivity.MyTextWatcher(inputOTP));

    }

    /**
     * On Click event
     * @param v To Get what type of View was clicked
     */
    @Override
    public void onClick(View v){

        try {

            switch (v.getId()) {

                case R.id.btn_otc:

                    // The text is trimmed here too, so the code that is sent matches what
                    // validateOtp checked.
                    if (validateOtp()) {

                        ValidateKycRegistration(inputOTP.getText().toString().trim());
                    }

                    break;
                case R.id.re_otc:

                    // Resending shows no progress dialog; its reply still reaches onStatus, whose
                    // hideDialog call does nothing when the dialog is not showing.
                    kycOtp();

                    break;

            }

        }catch (Exception e){
            e.printStackTrace();
            FirebaseCrashlytics.getInstance().log(TAG);
            FirebaseCrashlytics.getInstance().recordException(e);
        }
    }

    @Override
    public void onBackPressed() {
        finish();
    }

    /**
     * We Validate Input OTP
     *
     * @return true Validation success
     * @return false Validation Unsuccess
     */
    public final boolean validateOtp(){

        try {

            // The only rule is a non-empty value after trimming; length and digits are not
            // checked. For example "  " fails and "1" passes.
            if (inputOTP.getText().toString().trim().length() < 1) {

                errorinputOTP.setText(getString(R.string.err_msg_rbl_otp));
                errorinputOTP.setVisibility(View.VISIBLE);
                requestFocus(inputOTP);
                return false;
            } else {

                errorinputOTP.setVisibility(View.GONE);

            }

        }catch (Exception e){
            e.printStackTrace();
            FirebaseCrashlytics.getInstance().log(TAG);
            FirebaseCrashlytics.getInstance().recordException(e);
            // Any exception while validating counts as a failure, so no request is sent.
            return false;
        }

        return true;
    }

    /**
     * Updating views
     * @param view view
     */
    public final void requestFocus(View view) {

        // requestFocus returns true only when the view actually took focus, and only then is the
        // keyboard forced visible.
        if (view.requestFocus()) {
            getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
        }

    }

    /**
     * Sending KYC registration OTP
     */
    public final void kycOtp(){

        try {

            // Without a connection, only a warning dialog is shown, no request is made, and both
            // of its buttons just close it.
            if (CommonsObjects.networkCheck.checkNow(CONTEXT)) {


                Map<String, String> jsonParams = new HashMap<>();

                // The resend request carries only the user's API token and the response format,
                // posted to the session's domain plus the registrationOTP path.
                jsonParams.put(session.PARAM_API(), session.getUSER_API_TOKEN());
                jsonParams.put(session.PARAM_FORMAT(), session.PARAM_JSONFILE());

                IPayRemitterKycOTPRequest.getInstance(CONTEXT).serverRequest(requestListener, session.getDomain()+ "/ws/ipaykyc/registrationOTP", jsonParams);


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
            // Failures here are recorded to Crashlytics without a stack trace and show nothing to
            // the user.
            FirebaseCrashlytics.getInstance().log(TAG);
            FirebaseCrashlytics.getInstance().recordException(e);
        }
    }


    /**
     * Validating Input OTP
     *
     * @param otp OTP
     */
    public final void ValidateKycRegistration(final String otp){


        try {

            // The network check and the request singleton use the application context here, while
            // kycOtp uses the activity context.
            if (CommonsObjects.networkCheck.checkNow(getApplicationContext())) {

                pDialog.setMessage(CONTEXT.getResources().getString(R.string.IPAY_OTP_VERIFY));
                // The dialog is shown before the request goes out and stays up until onStatus
                // hides it.
                showDialog();

                Map<String, String> jsonParams = new HashMap<>();

                // The request is built from the API token, the five profile fields from the
                // Intent, the entered code and the format flag.
                jsonParams.put(session.PARAM_API(), session.getUSER_API_TOKEN());
                jsonParams.put(session.PARAM_FIRSTNAME(), FIRSTNAME);
                jsonParams.put(session.PARAM_OUTLETNAME(), OUTLETNAME);
                jsonParams.put(session.PARAM_IPAY_PINCODE(), PINCODE);
                jsonParams.put(session.PARAM_ADDRESS(), ADDRESS);
                jsonParams.put(session.PARAM_EMAILID(), EMAIL);

                jsonParams.put(session.PARAM_IPAY_OTP(), otp);
                jsonParams.put(session.PARAM_FORMAT(), session.PARAM_JSONFILE());

                // The fourth argument is passed as an empty string.
                IPayBeneficiaryRegisterValidateRequest.getInstance(getApplicationContext()).serverRequest(requestListener, session.getDomain() + "/ws/ipaykyc/registration", jsonParams, "");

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

        }catch (Exception e){
            e.printStackTrace();
            FirebaseCrashlytics.getInstance().log(TAG);
            FirebaseCrashlytics.getInstance().recordException(e);
        }

    }

    /**
     public interface  onStatus
     * @param response to return the response
     * @param message to return the message according to response
     */
    @Override
    public void onStatus(String response, String message){

        try {

            // The dialog is hidden first, for every response including failures, so it cannot stay
            // stuck on screen.
            hideDialog();

            // A null response throws inside the try and is only logged, so no result dialog
            // appears, though the progress dialog is already gone.
            if(response.equals("TXN")) {

                // "TXN" means the registration went through; both dialog buttons close the screen,
                // since there is nothing left to do here.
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
                                ((Activity) CONTEXT).finish();

                            }
                        })
                        .OnNegativeClicked(new FancyAlertDialogListener() {
                            @Override
                            public void OnClick() {
                                ((Activity) CONTEXT).finish();


                            }
                        })
                        .build();
                // Clearing the field triggers the watcher's empty branch, which hides any error
                // message.
                inputOTP.setText("");

            } else if(response.equals("SEND")){

                // "SEND" means a new code was sent; a fixed local string is shown instead of the
                // server message, and the screen stays open for entry.
                new FancyAlertDialogs.Builder(CONTEXT)
                        .setBackgroundColor(Color.parseColor(AppConfig.SUCCESS))
                        .setTitle(getString(R.string.success))
                        .setMessage(CONTEXT.getResources().getString(R.string.otp_send))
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



            } else {

                // Any other response shows the server's message as a warning and leaves the
                // entered code in place so the user can retry.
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


        }catch (Exception e){
            e.printStackTrace();
            FirebaseCrashlytics.getInstance().log(TAG);
            FirebaseCrashlytics.getInstance().recordException(e);
        }

    }

    public final void showDialog() {
        // The guard prevents a second show while a request is already pending.
        if (!pDialog.isShowing())
            pDialog.show();
    }

    public final void hideDialog() {
        // The guard makes a call on an already hidden dialog, such as after a resend, do nothing.
        if (pDialog.isShowing())
            pDialog.dismiss();
    }

    /**
     * It is constructed with the watched view and branches on that view's id; only the OTP field
     * is handled.
     */
    public class MyTextWatcher implements TextWatcher {

        public View view;

        private MyTextWatcher(View view) {
            this.view = view;
        }

        @Override
        public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

        }

        @Override
        public void onTextChanged(final CharSequence text, int start, int before, int count) {
        }

        @Override
        public void afterTextChanged(Editable editable) {
            try {

                switch (view.getId()) {

                    case R.id.input_otp:
                        // A non-empty value always passes validateOtp, so this call only hides an
                        // error left from an earlier failed submit. An empty field hides the error
                        // instead of showing it, so the message appears only when the user presses
                        // submit.
                        if (!inputOTP.getText().toString().trim().isEmpty()) {
                            validateOtp();
                        } else {
                            errorinputOTP.setVisibility(View.GONE);
                        }
                        break;

                }
            }catch (Exception e){
                e.printStackTrace();
                // Errors here are recorded without the TAG log line the other handlers add.
                FirebaseCrashlytics.getInstance().recordException(e);
            }

        }
    }
}
