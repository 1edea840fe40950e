/*
 * Decides the first real screen when the app starts. A saved language is applied to the
 * application's resources first. If the session holds the saved-login flag, the stored credentials
 * are sent to the login endpoint, and the request's answer arrives in onStatus. Without the flag,
 * onStatus is called directly with "LOGIN". onStatus then starts home, the OTP screen or the login
 * screen by class name and finishes the splash.
 */
package com.callabex.splash;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.callabex.R;
import com.callabex.appsession.SessionManager;
import com.callabex.listener.RequestListener;
import com.callabex.requestmanager.LoginRequest;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

/** After the launch checks: applies the saved language; a saved login signs in again with the stored user and opens home (or the OTP step); otherwise the login screen. */
public class SplashActivity extends AppCompatActivity implements RequestListener {
    public static final String TAG = SplashActivity.class.getSimpleName();
    public SessionManager session;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);
        session = new SessionManager(getApplicationContext());
        // An empty language code leaves the device locale as it is; any other code replaces both
        // the default Locale and the application's resource configuration.
        if (session.getChangelanguage().length() > 0) {
            Configuration config = new Configuration();
            config.locale = new Locale(session.getChangelanguage());
            Locale.setDefault(config.locale);
            // The application context's resources are updated, not only this activity's, so
            // screens started later load strings in the chosen language.
            getApplicationContext().getResources().updateConfiguration(config, getApplicationContext().getResources().getDisplayMetrics());
        }
        // Only the exact value "login" triggers the automatic sign-in; any other value goes
        // straight to the login screen.
        if (session.getAutoLogin().equals("login")) {
            Map<String, String> params = new HashMap<>();
            params.put(session.PARAM_USERID(), session.getUSER_NAME());
            params.put(session.PARAM_PASSWORD(), session.getUSER_PASS());
            // The parameter named for the IP address is filled with the device ID from the
            // session.
            params.put(session.PARAM_IP_ADDRESS(), session.getDeviceID());
            params.put(session.PARAM_LOCATION(), session.getDeviceLOC());
            params.put(session.PARAM_REG(), session.getRegID());
            params.put(session.PARAM_FORMAT(), session.PARAM_JSONFILE());
            LoginRequest.getInstance(getApplicationContext()).serverRequest(this, session.getUSER_NAME(), session.getUSER_PASS(), true,
                    session.getDomain() + session.getV5() + session.USER_LOGIN_URL(), params);
        } else {
            // Calling onStatus with "LOGIN" reuses its routing; "LOGIN" matches neither named
            // case, so the login screen opens.
            onStatus("LOGIN", "");
        }
    }

    @Override
    public void onStatus(String status, String message) {
        try {
            // by name: home (CustomMain) and the OTP screen join the build after this one
            String next = status.equals("SUCCESS") ? "CustomMain" : status.equals("LOGINOTP") ? "OTPActivity" : "LoginActivity";
            // The class is given as a string, so if it cannot be found, startActivity throws; the
            // catch below logs it, and because finish comes after startActivity, the splash stays
            // open.
            startActivity(new Intent().setClassName(this, "com.callabex.activity." + next));
            overridePendingTransition(R.anim.slide_right, R.anim.abc_anim);
            finish();
        } catch (Exception e) {
            FirebaseCrashlytics.getInstance().log(TAG);
            FirebaseCrashlytics.getInstance().recordException(e);
        }
    }
}
