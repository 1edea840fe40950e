/*
 * Runs registration, forgotten password and password change end to end against the stub backend.
 * Each flow finishes with a LoginTest.login to prove the server's state really changed. Users are
 * created with AccountTestUsers.vendor or read back with store.byName. The assertions read the
 * Store.User fields the server updates, such as a password it generated. Requests are awaited
 * through the activity's progress dialog or its finishing state before results are checked.
 */
package com.callabex.account;

import android.app.Activity;
import android.widget.EditText;

import com.callabex.R;
import com.callabex.activity.ChangePasswordActivity;
import com.callabex.activity.ForgotActivity;
import com.callabex.activity.LoginActivity;
import com.callabex.activity.RegisterActivity;
import com.callabex.config.AppConfig;
import com.callabex.stubserver.AccountTestUsers;
import com.callabex.stubserver.BackendServer;
import com.callabex.stubserver.Store;
import com.callabex.testutil.TestBackend;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** A5 registration, A6 forgot password, A7 change password: each is followed by a login. */
@RunWith(RobolectricTestRunner.class)
public class PasswordTest {
    BackendServer server;

    @Before
    public void setUp() {
        server = TestBackend.start();
    }

    /**
     * Shortcut for filling an EditText by id on any of the screens built here.
     */
    static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    @Test
    public void registeredUserCanLogIn() {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        login.findViewById(R.id.register).performClick();
        // Only the recorded Intent is checked; RegisterActivity is then built directly because
        // Robolectric does not start it.
        assertEquals(RegisterActivity.class.getName(), shadowOf(login).getNextStartedActivity().getComponent().getClassName());
        RegisterActivity a = Robolectric.buildActivity(RegisterActivity.class).setup().get();
        type(a, R.id.input_number, "9123456780");
        type(a, R.id.input_email, "new@example.com");
        type(a, R.id.input_name, "Neha Singh");
        a.findViewById(R.id.btn_reg).performClick();
        TestBackend.waitFor(() -> !a.pDialog.isShowing());
        assertTrue(LoginTest.dialogMessage().startsWith("Registration successful"));
        // The server generates the new user's password, so the test takes it from the stored user
        // and does not type one. A first login from the new account is expected to open the OTP
        // screen, not home.
        Store.User u = server.store.byName("9123456780");
        assertEquals("Neha", u.first);
        assertEquals("com.callabex.activity.OTPActivity", LoginTest.login("9123456780", u.password).getComponent().getClassName());
    }

    @Test
    public void forgotPasswordSendsANewOneThatLogsIn() {
        Store.User u = AccountTestUsers.vendor(server, "9000000001", "oldpass1", "Fay", "Das");
        ForgotActivity a = Robolectric.buildActivity(ForgotActivity.class).setup().get();
        type(a, R.id.input_username, "9000000001");
        a.findViewById(R.id.btn_forgot).performClick();
        TestBackend.waitFor(() -> !a.pDialog.isShowing());
        assertEquals("A new password is sent to your registered mobile number", LoginTest.dialogMessage());
        // u is the object the server updates, so its password field now holds the newly sent
        // password, which must differ from the old one.
        assertNotEquals("oldpass1", u.password);
        // Null means no screen opened, i.e. the old password is now rejected.
        assertNull(LoginTest.login("9000000001", "oldpass1"));
        assertEquals("com.callabex.activity.CustomMain", LoginTest.login("9000000001", u.password).getComponent().getClassName());
    }

    @Test
    public void forgotPasswordChecksTheUserIdFirst() {
        ForgotActivity a = Robolectric.buildActivity(ForgotActivity.class).setup().get();
        a.findViewById(R.id.btn_forgot).performClick();
        // With an empty user id the click stops at validation and shows the error text on
        // erroruserid; no request is made, so there is no wait.
        assertEquals(a.getString(R.string.err_msg_userid), a.erroruserid.getText().toString());
    }

    @Test
    public void changedPasswordReplacesTheOldOne() {
        AccountTestUsers.vendor(server, "chguser", "oldpass1", "Chetan", "Rao");
        LoginTest.login("chguser", "oldpass1");
        // AppConfig.CONTEXTDATA is given a separate activity so the test can check that a
        // successful change finishes it as well as opening LoginActivity.
        Activity home = Robolectric.buildActivity(Activity.class).setup().get();
        AppConfig.CONTEXTDATA = home;
        ChangePasswordActivity a = Robolectric.buildActivity(ChangePasswordActivity.class).setup().get();
        type(a, R.id.input_old, "oldpass1");
        type(a, R.id.input_new, "newpass22");
        type(a, R.id.input_conf, "newpass22");
        a.findViewById(R.id.recharge).performClick();
        // The password screen finishes only after the server has answered, so waiting for
        // isFinishing orders the checks after the change.
        TestBackend.waitFor(a::isFinishing);
        assertEquals(LoginActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
        assertTrue(home.isFinishing());
        assertNull(LoginTest.login("chguser", "oldpass1"));
        assertEquals("com.callabex.activity.CustomMain", LoginTest.login("chguser", "newpass22").getComponent().getClassName());
    }
}
