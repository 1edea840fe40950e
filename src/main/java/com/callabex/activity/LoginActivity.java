/*
 * Checks the two fields locally, sends the sign-in with device details through LoginRequest, and
 * routes the screen on the status that comes back in onStatus. The click handler and onStatus both
 * pass any exception to Crashlytics, so a failure there leaves the screen as it was instead of
 * crashing it. The progress dialog is shown only once a request is really sent, and it is
 * dismissed at the start of every onStatus, whichever branch follows.
 */
package com.callabex.activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;

import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.callabex.R;
import com.callabex.appsession.SessionManager;
import com.callabex.config.AppConfig;
import com.callabex.config.CommonsObjects;
import com.callabex.fancydialog.Animation;
import com.callabex.fancydialog.FancyAlertDialogs;
import com.callabex.fancydialog.Icon;
import com.callabex.listener.RequestListener;
import com.callabex.requestmanager.LoginRequest;

import java.util.HashMap;
import java.util.Map;

/**
 * Sign-in (the intro is over once here): user id and password through LoginRequest; SUCCESS opens
 * home, LOGINOTP the OTP step. Those two and the language choice are opened by name, as they join
 * the build after this screen (build/excluded).
 */
public class LoginActivity extends AppCompatActivity implements View.OnClickListener, RequestListener {
    public static final String TAG = LoginActivity.class.getSimpleName();
    public SessionManager session;
    public EditText inputUser, inputPassword;
    public TextView errorUser, errorPassword;
    /**
     * Shared between login, which shows it, and onStatus, which dismisses it; the user cannot
     * cancel it, so the screen waits for a reply.
     */
    public ProgressDialog pDialog;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        session = new SessionManager(getApplicationContext());
        // Runs on every creation, so reaching this screen by any path marks the user as past the
        // first-run stage.
        session.setFirstTimeUser(false);
        pDialog = new ProgressDialog(this);
        pDialog.setCancelable(false);
        inputUser = findViewById(R.id.input_username);
        inputPassword = findViewById(R.id.input_password);
        errorUser = findViewById(R.id.error_userid);
        errorPassword = findViewById(R.id.error_password);
        findViewById(R.id.btn_login).setOnClickListener(this);
        findViewById(R.id.forgot).setOnClickListener(this);
        findViewById(R.id.register).setOnClickListener(this);
        findViewById(R.id.language).setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        try {
            switch (view.getId()) {
                case R.id.btn_login:
                    if (validate()) login();
                    break;
                case R.id.forgot:
                    startActivity(new Intent(this, ForgotActivity.class));
                    break;
                case R.id.register:
                    startActivity(new Intent(this, RegisterActivity.class));
                    break;
                case R.id.language:
                    startActivity(new Intent().setClassName(this, "com.callabex.language.LanguageSwitch"));
                    // The sign-in screen closes after opening the language choice, so Back from
                    // there does not return here.
                    finish();
                    break;
            }
        } catch (Exception e) {
            FirebaseCrashlytics.getInstance().log(TAG);
            FirebaseCrashlytics.getInstance().recordException(e);
        }
    }

    /**
     * Both checks always run, so an empty user id and an empty password show both messages at
     * once; old messages are hidden first, so a corrected field loses its error. The user id is
     * trimmed but the password is not, so a password of only spaces passes.
     */
    public boolean validate() {
        boolean ok = true;
        errorUser.setVisibility(View.GONE);
        errorPassword.setVisibility(View.GONE);
        if (inputUser.getText().toString().trim().isEmpty()) {
            errorUser.setText(getString(R.string.err_msg_userid));
            errorUser.setVisibility(View.VISIBLE);
            ok = false;
        }
        if (inputPassword.getText().toString().isEmpty()) {
            errorPassword.setText(getString(R.string.err_msg_password));
            errorPassword.setVisibility(View.VISIBLE);
            ok = false;
        }
        return ok;
    }

    public void login() {
        // The network check comes before the progress dialog is shown, so an offline tap never
        // leaves up a dialog that no reply would dismiss.
        if (!CommonsObjects.networkCheck.checkNow(getApplicationContext())) {
            dialog(getString(R.string.oops), getString(R.string.no_internet_connection), AppConfig.WARNING, R.drawable.ic_warning_black_24dp);
            return;
        }
        pDialog.setMessage(getString(R.string.please_wait));
        pDialog.show();
        String user = inputUser.getText().toString().trim();
        String pass = inputPassword.getText().toString();
        Map<String, String> params = new HashMap<>();
        params.put(session.PARAM_USERID(), user);
        params.put(session.PARAM_PASSWORD(), pass);
        // The value sent under the IP address key is the stored device id.
        params.put(session.PARAM_IP_ADDRESS(), session.getDeviceID());
        params.put(session.PARAM_LOCATION(), session.getDeviceLOC());
        params.put(session.PARAM_REG(), session.getRegID());
        params.put(session.PARAM_FORMAT(), session.PARAM_JSONFILE());
        // The trimmed user id and the raw password go to serverRequest on their own and inside
        // params, with the flag true; the URL is the domain, then the v5 prefix, then the login
        // path.
        LoginRequest.getInstance(getApplicationContext()).serverRequest(this, user, pass, true,
                session.getDomain() + session.getV5() + session.USER_LOGIN_URL(), params);
    }

    @Override
    public void onStatus(String status, String message) {
        try {
            // Dismissed before branching, so the dialog is gone whatever status arrives; isShowing
            // covers the case where it was never shown.
            if (pDialog.isShowing()) pDialog.dismiss();
            if (status.equals("SUCCESS")) {
                startActivity(new Intent().setClassName(this, "com.callabex.activity.CustomMain"));
                // Only success closes this screen, so Back from home does not return to sign-in;
                // after LOGINOTP this screen stays beneath the OTP step.
                finish();
            } else if (status.equals("LOGINOTP")) {
                startActivity(new Intent().setClassName(this, "com.callabex.activity.OTPActivity"));
            } else if (status.equals("FAILED")) {
                // FAILED shows the raw status text as the title; any other status, unknown ones
                // included, gets the generic oops title with the server message.
                dialog(status, message, AppConfig.FAILED, R.drawable.ic_failed);
            } else {
                dialog(getString(R.string.oops), message, AppConfig.WARNING, R.drawable.ic_warning_black_24dp);
            }
        } catch (Exception e) {
            FirebaseCrashlytics.getInstance().log(TAG);
            FirebaseCrashlytics.getInstance().recordException(e);
        }
    }

    /**
     * The color string goes through Color.parseColor for both the background and the button, so it
     * must be a parseable color such as the AppConfig values passed here. The title comes first
     * here, unlike the helper in PaymentRequestActivity.
     */
    public void dialog(String title, String message, String color, int icon) {
        new FancyAlertDialogs.Builder(this)
                .setBackgroundColor(Color.parseColor(color))
                .setTitle(title)
                .setMessage(message)
                .setPositiveBtnText(getString(R.string.ok))
                .setPositiveBtnBackground(Color.parseColor(color))
                .setAnimation(Animation.POP)
                .isCancellable(false)
                .setIcon(ContextCompat.getDrawable(this, icon), Icon.Visible)
                .build();
    }
}
