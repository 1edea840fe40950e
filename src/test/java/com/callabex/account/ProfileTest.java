/*
 * Covers login by OTP and the profile and KYC update screen, against the stub backend with a
 * vendor user created and logged in before each test. attachAadhaarPhoto reproduces a tap on the
 * Aadhaar field's end icon. It answers the resulting picker request with a PNG served through the
 * shadow content resolver, so the upload runs without real media. Assertions read the Store.User
 * fields and the files the server keeps. The view link's dialog is compared with the stored file
 * by size. OTP tests read the generated code from store.otps under the key login:<user>.
 */
package com.callabex.account;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.widget.EditText;
import android.widget.ImageView;

import com.callabex.R;
import com.callabex.activity.CustomMain;
import com.callabex.activity.OTPActivity;
import com.callabex.activity.ProfileActivity;
import com.callabex.appsession.SessionManager;
import com.callabex.stubserver.AccountTestUsers;
import com.callabex.stubserver.BackendServer;
import com.callabex.stubserver.Store;
import com.callabex.testutil.TestBackend;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** A4 login OTP (then home, or the profile for KYC) and A10 profile and KYC update with the Aadhaar photo picked from the gallery. */
@RunWith(RobolectricTestRunner.class)
public class ProfileTest {
    BackendServer server;
    /**
     * Created in setUp; the server updates this same object, so the saved profile is read back
     * from its fields.
     */
    Store.User user;

    @Before
    public void setUp() {
        server = TestBackend.start();
        user = AccountTestUsers.vendor(server, "kycuser", "pass123", "Kiran", "Joshi");
        user.extra.remove("aadhaarfilepath"); // an uploaded copy locks the Aadhaar (verified)
        // Leaves a logged-in session behind so ProfileActivity can load this user's details.
        LoginTest.login("kycuser", "pass123");
        // Granted before any screen asks, so the attachment tap is not held up by a permission
        // request.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.CAMERA);
    }

    static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    /** Taps the Aadhaar field's attachment icon; the gallery gives back a picture. */
    static void attachAadhaarPhoto(ProfileActivity a) {
        EditText aadhaar = a.findViewById(R.id.input_aadhaar);
        long t = SystemClock.uptimeMillis();
        // An ACTION_UP at x = getRight() lands on the field's right edge, where the attachment
        // icon sits. Equal down and event times make it an instant tap at y = 1.
        aadhaar.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, aadhaar.getRight(), 1, 0));
        // The tap starts a picker for a result; its request Intent is needed below to route the
        // answer back.
        ShadowActivity.IntentForResult pick = shadowOf(a).getNextStartedActivityForResult();
        Uri photo = Uri.parse("content://media/external/images/media/7");
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        // A 40x30 bitmap compressed to PNG at quality 100; these bytes are what the picked image
        // will contain.
        Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, png);
        // Registering the stream makes opening this content URI return the PNG bytes, so the app
        // can read the picked image.
        shadowOf(a.getContentResolver()).registerInputStream(photo, new ByteArrayInputStream(png.toByteArray()));
        // Delivers RESULT_OK with the URI as data to the activity's result handling, as a gallery
        // pick would.
        shadowOf(a).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(photo));
    }

    @Test
    public void aadhaarWithPhotoIsStoredAndShownByTheViewLink() {
        ProfileActivity a = Robolectric.buildActivity(ProfileActivity.class).setup().get();
        // The profile loads in the background. The first name appearing signals it has arrived, so
        // later edits are not made before the loaded values are filled in.
        TestBackend.waitFor(() -> a.inputFirst.getText().toString().equals("Kiran"));
        type(a, R.id.input_aadhaar, "234567890123");
        type(a, R.id.input_dbo, "01-02-1990");
        type(a, R.id.input_email, "kiran@example.com");
        attachAadhaarPhoto(a);
        a.findViewById(R.id.btn_reg).performClick();
        TestBackend.waitFor(() -> "Profile updated successfully".equals(LoginTest.dialogMessage()));
        assertEquals("234567890123", user.aadhaar);
        assertEquals("01-02-1990", user.dob);
        assertEquals("kiran@example.com", user.email);
        // The server keeps the upload under a path built from the user name and records it in the
        // user's extra map.
        assertEquals("/kyc/kycuser-aadhaar.jpg", user.extra.get("aadhaarfilepath"));

        // A new screen loads the profile again; with an aadhaarfilepath stored, the view link is
        // expected to be visible.
        ProfileActivity again = Robolectric.buildActivity(ProfileActivity.class).setup().get();
        assertEquals(View.VISIBLE, again.findViewById(R.id.view_attachment_aadhaar).getVisibility());
        again.findViewById(R.id.view_attachment_aadhaar).performClick();
        ImageView shown = ShadowDialog.getLatestDialog().findViewById(R.id.dialog_imageview);
        // The image is loaded into the dialog in the background, so its drawable is awaited first.
        TestBackend.waitFor(() -> shown.getDrawable() != null);
        Bitmap b = ((BitmapDrawable) shown.getDrawable()).getBitmap();
        byte[] kept = server.store.files.get("/kyc/kycuser-aadhaar.jpg");
        Bitmap uploaded = BitmapFactory.decodeByteArray(kept, 0, kept.length);
        // Compares dimensions as a "WxH" string against the bytes the server kept rather than the
        // 40x30 original, so any resizing on upload is taken into account.
        assertEquals(uploaded.getWidth() + "x" + uploaded.getHeight(), b.getWidth() + "x" + b.getHeight());
    }

    @Test
    public void aadhaarWithoutPhotoAsksForIt() {
        ProfileActivity a = Robolectric.buildActivity(ProfileActivity.class).setup().get();
        TestBackend.waitFor(() -> a.inputFirst.getText().toString().equals("Kiran"));
        type(a, R.id.input_aadhaar, "234567890123");
        a.findViewById(R.id.btn_reg).performClick();
        // An Aadhaar number without an attached image fails validation on the field's layout
        // before any request, so the progress dialog never shows.
        assertEquals(a.getString(R.string.err_msg_aadhaar_img), a.inputLayoutAadhaar.getError().toString());
        assertFalse(a.pDialog.isShowing());
    }

    @Test
    public void otpLoginWithoutKycCompletesTheProfileThenGoesHome() {
        Store.User u = AccountTestUsers.vendor(server, "kycotp", "pass123", "Vimal", "Nair");
        // Switches this user to login by OTP in the stub.
        u.extra.put("loginotp", "true");
        SessionManager s = new SessionManager(RuntimeEnvironment.getApplication());
        // Sets both GST preference flags to "true" in the session before logging in; the path
        // through the profile screen below is asserted under these settings.
        s.setPrefSettingsCheckgst("true");
        s.setPrefSettingsForcegst("true");
        LoginTest.login("kycotp", "pass123");
        // Built directly from the recorded flow; the code typed is the one the server stored for
        // this login under login:kycotp.
        OTPActivity otp = Robolectric.buildActivity(OTPActivity.class).setup().get();
        ((EditText) otp.findViewById(R.id.input_otp)).setText(server.store.otps.get("login:kycotp"));
        otp.findViewById(R.id.btn_otp).performClick();
        TestBackend.waitFor(otp::isFinishing);
        Intent toProfile = shadowOf(otp).getNextStartedActivity();
        assertEquals(ProfileActivity.class.getName(), toProfile.getComponent().getClassName());
        // The Intent that opened the profile is passed on, so the screen gets the extras the OTP
        // step supplied; after saving it is expected to finish and open home.
        ProfileActivity a = Robolectric.buildActivity(ProfileActivity.class, toProfile).setup().get();
        type(a, R.id.input_aadhaar, "345678901234");
        type(a, R.id.input_dbo, "05-06-1988");
        type(a, R.id.input_email, "vimal@example.com");
        attachAadhaarPhoto(a);
        a.findViewById(R.id.btn_reg).performClick();
        TestBackend.waitFor(a::isFinishing);
        assertEquals(CustomMain.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
        assertEquals("345678901234", u.aadhaar);
    }

    @Test
    public void userWithOtpGoesThroughOtpScreen() {
        Store.User u = AccountTestUsers.vendor(server, "otpuser", "secret12", "Oma", "Tiwari");
        u.extra.put("loginotp", "true");
        Intent next = LoginTest.login("otpuser", "secret12");
        assertEquals(OTPActivity.class.getName(), next.getComponent().getClassName());
        // The first attempt uses a code that cannot match: "111111" if the stored code is
        // "000000", otherwise "000000".
        OTPActivity otp = Robolectric.buildActivity(OTPActivity.class).setup().get();
        ((EditText) otp.findViewById(R.id.input_otp)).setText("000000".equals(server.store.otps.get("login:otpuser")) ? "111111" : "000000");
        otp.findViewById(R.id.btn_otp).performClick();
        TestBackend.waitFor(() -> !otp.pDialog.isShowing());
        assertEquals("Invalid OTP", LoginTest.dialogMessage());
        // A fresh OTP screen is built for the second attempt with the correct code.
        OTPActivity otp2 = Robolectric.buildActivity(OTPActivity.class).setup().get();
        ((EditText) otp2.findViewById(R.id.input_otp)).setText(server.store.otps.get("login:otpuser"));
        otp2.findViewById(R.id.btn_otp).performClick();
        TestBackend.waitFor(() -> otp2.isFinishing());
        assertEquals(CustomMain.class.getName(), shadowOf(otp2).getNextStartedActivity().getComponent().getClassName());
        assertEquals(u.token, new SessionManager(RuntimeEnvironment.getApplication()).getUSER_API_TOKEN());
        String device = new SessionManager(RuntimeEnvironment.getApplication()).getDeviceID();
        // The session's device id must be non-empty and recorded on the user under the key
        // "device:" + id; an empty id would match only the bare key "device:".
        assertTrue(!device.isEmpty() && u.extra.containsKey("device:" + device));
    }
}
