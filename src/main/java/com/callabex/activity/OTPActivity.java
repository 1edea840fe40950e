/*
 * Runs the one-time-password step of login: it shows an entry field, fills it automatically when a
 * code turns up in Constant.OTP, sends the code with the stored credentials, and moves on
 * according to the reply. onCreate starts a once-per-second poll through reciveotp, then binds the
 * views and starts the two logo animations. The submit button validates the field, stops the poll
 * and calls otpLogin, which builds the request and passes this activity as the RequestListener.
 * onStatus then hides the progress dialog and either opens the next screen or shows an alert. The
 * single Timer field is shared by the poll and by every exit path, each of which cancels it.
 */
package com.callabex.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.content.ContextCompat;

import com.google.android.material.snackbar.Snackbar;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.callabex.R;
import com.callabex.appsession.SessionManager;
import com.callabex.config.AppConfig;
import com.callabex.config.Common;
import com.callabex.config.CommonsObjects;
import com.callabex.fancydialog.FancyAlertDialogListener;
import com.callabex.fancydialog.FancyAlertDialogs;
import com.callabex.fancydialog.Icon;
import com.callabex.listener.RequestListener;
import com.callabex.requestmanager.LoginOtpRequest;
import com.callabex.utils.Constant;

import java.util.HashMap;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Acts as its own click listener for the submit and close buttons, and as the listener that
 * receives the login reply.
 */
public class OTPActivity extends AppCompatActivity implements View.OnClickListener, RequestListener {
    public static final String TAG = OTPActivity.class.getSimpleName();
    public EditText inputOtp;
    public ImageView mLogo;
    public TextView logo_text,errorinputotp;
    public Context CONTEXT;
    public SessionManager session;
    /**
     * Created once with the activity. A java.util.Timer cannot be scheduled again after cancel, so
     * once it is cancelled auto-fill stays off for this instance.
     */
    public Timer timer=new Timer();
    public static long BACK_PRESS;
    public ProgressDialog pDialog;
    public Common common;
    public RequestListener requestListener;
    public Intent intent;
    public Toolbar toolbar;
    public CoordinatorLayout coordinatorLayout;
    public Snackbar snackbar;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Set before super.onCreate so the keyboard stays hidden when the screen opens.
        // requestFocus later switches it to always visible.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_otp);
        CONTEXT=OTPActivity.this;
        // Stored so otpLogin can pass this activity to LoginOtpRequest as the callback that
        // receives onStatus.
        requestListener = this;
        session = new SessionManager(getApplicationContext());
        common = new Common(getApplicationContext());
        pDialog = new ProgressDialog(this);
        // Not cancellable, so the user cannot dismiss it while a request is in flight. Only
        // hideDialog in onStatus removes it.
        pDialog.setCancelable(false);
        // Starting the poll before the views are bound still works. The first tick only posts to
        // the main thread's queue, and that work cannot run until onCreate returns, by which time
        // inputOtp is set.
        reciveotp();

        coordinatorLayout=findViewById(R.id.coordinator); errorinputotp=findViewById(R.id.errorinputotp);
        inputOtp = findViewById(R.id.input_otp);
        mLogo = findViewById(R.id.logo);
        logo_text = findViewById(R.id.logo_text);
        findViewById(R.id.btn_otp).setOnClickListener(this);
        findViewById(R.id.close).setOnClickListener(this);
        animationAutoLogo();
        animationAutoText();
    }
    public final void animationAutoLogo() {
        try {
            Animation animation = AnimationUtils.loadAnimation(OTPActivity.this,
                    R.anim.slide_lefttime);
            mLogo.startAnimation(animation);
        }catch (Exception e){
            // Logs the tag and records the exception in Crashlytics. A failed animation is
            // swallowed and does not stop the screen from opening.
            FirebaseCrashlytics.getInstance().log(TAG);
            FirebaseCrashlytics.getInstance().recordException(e);
            e.printStackTrace();

        }
    }

    public final void animationAutoText() {
        try {
            Animation animation = AnimationUtils.loadAnimation(OTPActivity.this,
                    R.anim.slide_righttime);
            logo_text.startAnimation(animation);
        }catch (Exception e){
            FirebaseCrashlytics.getInstance().log(TAG);
            FirebaseCrashlytics.getInstance().recordException(e);
            e.printStackTrace();

        }
    }

    @Override
    public void onClick(View view) {
        try {
            switch (view.getId()) {
                case R.id.btn_otp:
                    // Submission happens only when validateOtp returns true. It returns false both
                    // for an empty field and when it hits an exception.
                    if(validateOtp()) {
                        /**
                         * Cancel the timer
                         **/
                        timer.cancel();
                       // The poll was stopped just before this call. If this attempt fails, the
                       // code can only be entered by hand from then on.
                       otpLogin();
                    }
                    break;
                case R.id.close:
                    // Routed through onBackPressed so the close button also cancels the timer
                    // before finishing.
                    onBackPressed();
                    break;
            }
        }catch (Exception e){
            FirebaseCrashlytics.getInstance().log(TAG);
            FirebaseCrashlytics.getInstance().recordException(e);
            e.printStackTrace();

        }
    }

    public final boolean validateOtp() {
        try {
            // The input is trimmed first, so a field holding only spaces, for example "   ", has
            // length 0 and is rejected.
            if(inputOtp.getText().toString().trim().length() < 1) {
                errorinputotp.setText(getString(R.string.err_msg_otp));
                errorinputotp.setVisibility(View.VISIBLE);
                // Focusing the field also makes the keyboard show, through requestFocus.
                requestFocus(inputOtp);
                return false;
            } else {
                // Hides the error message left over from an earlier empty submit once the field
                // has content.
                errorinputotp.setVisibility(View.GONE);
            }
            return true;
        }catch (Exception e){
            FirebaseCrashlytics.getInstance().log(TAG);
            FirebaseCrashlytics.getInstance().recordException(e);
            e.printStackTrace();

        }
        // Reached only when an exception was caught, so an error while validating counts as
        // invalid input.
        return false;
    }

    public final void requestFocus(View view) {
        // The keyboard mode changes only if the view actually took focus.
        if (view.requestFocus()) {
            getWindow().setSoftInputMode(
                    WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
        }
    }

    public final void otpLogin() {
        try {
            // When the network check fails, no request is sent and the progress dialog is never
            // shown. Only the warning alert appears.
            if (CommonsObjects.networkCheck.checkNow(getApplicationContext())) {
                pDialog.setMessage("Otp verification...");
                showDialog();
                Map<String, String> params = new HashMap<String, String>();
                // The user name, password and device ID come from the session, so that state must
                // already be stored before this screen is used. The device ID is sent under the
                // IP-address parameter key.
                params.put(session.PARAM_USERID(), session.getUSER_NAME());
                params.put(session.PARAM_PASSWORD(), session.getUSER_PASS());
                params.put(session.PARAM_IP_ADDRESS(), session.getDeviceID());
                // The same trimmed text that validateOtp accepted is what gets sent.
                params.put(session.PARAM_OTP(), inputOtp.getText().toString().trim());
                params.put(session.PARAM_FORMAT(), session.PARAM_JSONFILE());
                // The endpoint is the session's domain, the V5 segment and the OTP login path
                // joined with no separator. The result arrives asynchronously in onStatus through
                // requestListener.
                LoginOtpRequest.getInstance(getApplicationContext()).serverRequest(requestListener,
                        session.getDomain()+session.getV5()+session.USER_LOGIN_OTP_URL(), params);

            } else {
                new FancyAlertDialogs.Builder(CONTEXT)
                        .setBackgroundColor(Color.parseColor(AppConfig.WARNING))
                        .setTitle(getString(R.string.oops))
                        .setMessage(getString(R.string.no_internet_connection))
                        .setNegativeBtnText(getResources().getString(R.string.cancel))
                        .setNegativeBtnBackground(Color.parseColor(AppConfig.CANCEL))
                        .setPositiveBtnText(getResources().getString(R.string.ok))
                        .setPositiveBtnBackground(Color.parseColor(AppConfig.WARNING))
                        .setAnimation(com.callabex.fancydialog.Animation.POP)
                        .isCancellable(false)
                        .setIcon(ContextCompat.getDrawable(CONTEXT, R.drawable.ic_warning_black_24dp), Icon.Visible)
                        .OnPositiveClicked(new FancyAlertDialogListener() {
                            // Both alert buttons do nothing extra, so the user stays on this
                            // screen and can retry.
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
    @Override
    public void onStatus(String status, String message) {
        try {
            // Called first so the progress dialog closes whatever the status is.
            hideDialog();
            // The status is matched against exact strings. A null status throws and ends up in the
            // catch below.
            if (status.equals("SUCCESS")) {
                // The GST, force-GST and Aadhaar/PAN validation flags are compared with the exact
                // string "true". Any other value, such as "TRUE", takes the else branch to
                // CustomMain.
                if (session.getPrefSettingsCheckgst().equals("true")){
                    if (session.getPrefSettingsForcegst().equals("true")){
                        if (session.getPrefAadhaarandPanValidation().equals("true")){
                            // With all three flags on, both the Aadhaar number and the PAN must be
                            // non-empty to go to CustomMain. For example, an Aadhaar of "123" with
                            // an empty PAN sends the user to ProfileActivity.
                            if (!session.getPrefAadhaarNumber().equals("") && session.getPrefAadhaarNumber().length()>=1 &&
                                    session.getPrefPanCard().length() >= 1 && !session.getPrefPanCard().equals("")){
                                startActivity(new Intent(OTPActivity.this, CustomMain.class));
                                finish();
                                ((Activity) CONTEXT).overridePendingTransition(R.anim.slide_right, R.anim.abc_anim);

                            }else {
                                Intent intent=new Intent(CONTEXT,ProfileActivity.class);
                                // Opens the profile screen with the PAN-card flag set to true.
                                // finish() removes this screen, so Back will not return here.
                                intent.putExtra(session.PARAM_PANCARD_NO(), true);
                                ((Activity) CONTEXT).startActivity(intent);
                                finish();
                                ((Activity) CONTEXT).overridePendingTransition(R.anim.slide_right, R.anim.abc_anim);
                            }
                        }else {
                            // With validation off, the profile screen opens only when both the
                            // Aadhaar and the PAN are empty. If either one has a value, for
                            // example an empty Aadhaar with the PAN "X", the user goes to
                            // CustomMain.
                            if (session.getPrefAadhaarNumber().equals("")
                                    && session.getPrefAadhaarNumber().length()<1 &&
                                    session.getPrefPanCard().length() < 1 &&
                                    session.getPrefPanCard().equals("")){
                                Intent intent=new Intent(CONTEXT,ProfileActivity.class);
                                intent.putExtra(session.PARAM_PANCARD_NO(), true);
                                ((Activity) CONTEXT).startActivity(intent);
                                finish();
                                ((Activity) CONTEXT).overridePendingTransition(R.anim.slide_right, R.anim.abc_anim);

                            }else {
                                startActivity(new Intent(OTPActivity.this, CustomMain.class));
                                finish();
                                ((Activity) CONTEXT).overridePendingTransition(R.anim.slide_right, R.anim.abc_anim);

                            }
                        }

                    }else {
                        // The force-GST flag is off, so the user goes straight to the main screen
                        // whatever Aadhaar or PAN values are stored.
                        startActivity(new Intent(OTPActivity.this, CustomMain.class));
                        finish();
                        ((Activity) CONTEXT).overridePendingTransition(R.anim.slide_right, R.anim.abc_anim);
                    }
                }else {
                    startActivity(new Intent(OTPActivity.this, CustomMain.class));
                    finish();
                    ((Activity) CONTEXT).overridePendingTransition(R.anim.slide_right, R.anim.abc_anim);
                }
            } else if (status.equals("FAILED")) {
                // The FAILED case uses the status itself as the alert title and the server's
                // message as its body. Its buttons do nothing, so the user stays here and can
                // enter the code again.
                new FancyAlertDialogs.Builder(CONTEXT)
                        .setBackgroundColor(Color.parseColor(AppConfig.FAILED))
                        .setTitle(status)
                        .setMessage(message)
                        .setNegativeBtnText(getResources().getString(R.string.cancel))
                        .setNegativeBtnBackground(Color.parseColor(AppConfig.CANCEL))
                        .setPositiveBtnText(getResources().getString(R.string.ok))
                        .setPositiveBtnBackground(Color.parseColor(AppConfig.FAILED))
                        .setAnimation(com.callabex.fancydialog.Animation.POP)
                        .isCancellable(false)
                        .setIcon(ContextCompat.getDrawable(CONTEXT, R.drawable.ic_failed), Icon.Visible)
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
                // The ERROR case differs from FAILED only in its warning color, title and icon.
                new FancyAlertDialogs.Builder(CONTEXT)
                        .setBackgroundColor(Color.parseColor(AppConfig.WARNING))
                        .setTitle(getString(R.string.oops))
                        .setMessage(message)
                        .setNegativeBtnText(getResources().getString(R.string.cancel))
                        .setNegativeBtnBackground(Color.parseColor(AppConfig.CANCEL))
                        .setPositiveBtnText(getResources().getString(R.string.ok))
                        .setPositiveBtnBackground(Color.parseColor(AppConfig.WARNING))
                        .setAnimation(com.callabex.fancydialog.Animation.POP)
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

            } else {
                // Any other status string, including an empty one, falls back to the same warning
                // alert as ERROR.
                new FancyAlertDialogs.Builder(CONTEXT)
                        .setBackgroundColor(Color.parseColor(AppConfig.WARNING))
                        .setTitle(getString(R.string.oops))
                        .setMessage(message)
                        .setNegativeBtnText(getResources().getString(R.string.cancel))
                        .setNegativeBtnBackground(Color.parseColor(AppConfig.CANCEL))
                        .setPositiveBtnText(getResources().getString(R.string.ok))
                        .setPositiveBtnBackground(Color.parseColor(AppConfig.WARNING))
                        .setAnimation(com.callabex.fancydialog.Animation.POP)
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
            // An exception while routing, for example a preference getter returning null, is
            // logged to Crashlytics. Because the dialog was hidden first, the screen stays usable.
            FirebaseCrashlytics.getInstance().log(TAG);
            FirebaseCrashlytics.getInstance().recordException(e);
            e.printStackTrace();

        }
    }
    public final void showDialog() {
        // The isShowing guard makes repeated calls harmless, so a second submit does not show the
        // dialog twice.
        if (!pDialog.isShowing())
            pDialog.show();

    }

    public final void hideDialog() {
        // Dismisses only if the dialog is showing, so onStatus can call this even though offline
        // attempts never showed it.
        if (pDialog.isShowing())
            pDialog.dismiss();
    }

    /**
     * Method to receive OTP
     **/
    public void reciveotp() {
        try{
            /**
             * Timer
             **/
            Handler handler = new Handler();
            TimerTask timerTask = new TimerTask() {
                @Override
                public void run() {
                    // TimerTask.run executes on the Timer's background thread, so the view update
                    // is handed over to the main thread through the handler.
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                // The static Constant.OTP value is read on every tick. Polling
                                // goes on while it is null or equals "1", and stops after the
                                // first other value is filled in.
                                if (Constant.OTP.getOtp() != null) {
                                    if (!Constant.OTP.getOtp().equals("1")) {
                                        inputOtp.setText(Constant.OTP.getOtp());
                                        // Places the cursor after the inserted code so the user
                                        // can edit it or submit it right away.
                                        inputOtp.setSelection(inputOtp.getText().length());
                                        // Stops polling once the field is filled, so later ticks
                                        // cannot overwrite a code the user has changed.
                                        timer.cancel();
                                    }
                                }
                            } catch (Exception e) {
                                // Any error inside a tick ends the poll for good, since the timer
                                // cannot be restarted.
                                timer.cancel();
                                FirebaseCrashlytics.getInstance().log(TAG);
                                FirebaseCrashlytics.getInstance().recordException(e);
                                e.printStackTrace();
                            }
                        }
                    });
                }
            };
            // Delay 0 and period 1*1000 ms mean the first check is queued at once and one more
            // follows each second, for example about 30 checks in 30 seconds, until the timer is
            // cancelled.
            timer.schedule(timerTask, 0, 1*1000);
        }catch (Exception e){
            timer.cancel();
            FirebaseCrashlytics.getInstance().log(TAG);
            FirebaseCrashlytics.getInstance().recordException(e);
            e.printStackTrace();
        }
    }
    @Override
    public void onBackPressed() {
        // Cancelling stops the background Timer thread. finish() closes the screen without calling
        // super.onBackPressed.
        timer.cancel();
        finish();
    }

    @Override
    protected void onDestroy() {
        // Cancels again in case the activity is destroyed without a submit or back press. Calling
        // cancel on an already cancelled Timer has no effect.
        timer.cancel();
        super.onDestroy();
    }
}
