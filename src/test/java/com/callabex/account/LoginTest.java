/*
 * Exercises login against a stub backend started fresh before each test. Credentials are typed
 * into LoginActivity, the button is clicked, and the test waits for the progress dialog to close
 * before reading the next started Intent. Success is checked through the values SessionManager
 * then holds, and failure through the latest dialog's message. The other account tests reuse the
 * static helpers login and dialogMessage, so changing their waiting or return value affects those
 * tests too. The splash tests depend on login having left a saved session behind.
 */
package com.callabex.account;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.callabex.R;
import com.callabex.activity.LoginActivity;
import com.callabex.appsession.SessionManager;
import com.callabex.config.AppConfig;
import com.callabex.splash.SplashActivity;
import com.callabex.stubserver.BackendServer;
import com.callabex.testutil.TestBackend;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** A3 login, the saved-login path of the splash, A8 logout. */
@RunWith(RobolectricTestRunner.class)
public class LoginTest {
    /**
     * Fully qualified name, compared against the class name of the next started Intent's
     * component.
     */
    static final String HOME = "com.callabex.activity.CustomMain";
    BackendServer server;

    @Before
    public void setUp() {
        // Each test gets a new server whose store already holds user 9876500004 with password
        // pass123, which the tests below log in with.
        server = TestBackend.start();
    }

    /** Logs in through the login screen; returns the activity the app opened next (null if none). */
    static Intent login(String user, String password) {
        LoginActivity a = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) a.findViewById(R.id.input_username)).setText(user);
        ((EditText) a.findViewById(R.id.input_password)).setText(password);
        a.findViewById(R.id.btn_login).performClick();
        // The request completes in the background. Waiting until the progress dialog closes
        // ensures the next Intent or the error dialog exists before it is read. A rejected login
        // returns null.
        TestBackend.waitFor(() -> !a.pDialog.isShowing());
        return shadowOf(a).getNextStartedActivity();
    }

    static String dialogMessage() {
        // Reads the message view of the most recent dialog, so it must be called after the dialog
        // being checked has been shown.
        Dialog d = ShadowDialog.getLatestDialog();
        return ((TextView) d.findViewById(R.id.fancy_message)).getText().toString();
    }

    @Test
    public void rightPasswordOpensHomeWithProfileAndFlags() {
        Intent next = login("9876500004", "pass123");
        assertEquals(HOME, next.getComponent().getClassName());
        SessionManager s = new SessionManager(RuntimeEnvironment.getApplication());
        // The session token must equal the one the stub store issued for this user, showing it
        // came from the server's response.
        assertEquals(server.store.byName("9876500004").token, s.getUSER_API_TOKEN());
        assertEquals("Vendor", s.getUSER_ROLE());
        assertEquals("true", s.getEnablePrepaid());
        assertEquals("APPROVED", s.getKycStatus());
        assertTrue(s.getDevHit());
    }

    @Test
    public void wrongPasswordShowsServerMessage() {
        Intent next = login("9876500004", "wrong");
        assertEquals(null, next);
        assertEquals("Invalid user id or password", dialogMessage());
    }

    @Test
    public void emptyFieldsShowTheCodesMessages() {
        LoginActivity a = Robolectric.buildActivity(LoginActivity.class).setup().get();
        // Nothing is typed, so the click stops at local validation and no request is sent; no wait
        // is needed and no screen opens.
        a.findViewById(R.id.btn_login).performClick();
        TextView err = a.findViewById(R.id.error_userid);
        assertEquals(View.VISIBLE, err.getVisibility());
        assertEquals(a.getString(R.string.err_msg_userid), err.getText().toString());
        assertEquals(null, shadowOf(a).getNextStartedActivity());
    }


    @Test
    public void savedLoginSignsInAgainFromSplash() {
        login("9876500004", "pass123");
        Activity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // The splash signs in again with the saved login and finishes once it has moved on;
        // waiting for isFinishing keeps the Intent from being read too early.
        TestBackend.waitFor(() -> splash.isFinishing());
        assertEquals(HOME, shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void afterLogoutTheLaunchAsksForLogin() {
        login("9876500004", "pass123");
        SessionManager s = new SessionManager(RuntimeEnvironment.getApplication());
        // Writes AppConfig.USER_LOGOUT into the session's token values; with that stored, the
        // splash is expected to open LoginActivity instead of signing in.
        s.setApiToken(AppConfig.USER_LOGOUT, AppConfig.USER_TOKEN, AppConfig.USER_TOKEN);
        Activity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        assertEquals(LoginActivity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
    }
}
