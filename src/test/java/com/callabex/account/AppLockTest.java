/*
 * Robolectric tests that drive the PIN settings screen and the lock screen by clicking views, then
 * read the outcome back through a SessionManager on the same application. The assertions only hold
 * if the activities and that manager share stored values, since the test writes through one and
 * checks through the other.
 */
package com.callabex.account;

import android.widget.EditText;
import android.widget.TextView;

import com.callabex.R;
import com.callabex.appsession.SessionManager;
import com.callabex.secure.ForgotMpinActivity;
import com.callabex.secure.PinActivity;
import com.callabex.splash.SplashActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** A9 app lock: PIN settings (ForgotMpinActivity) and the lock screen (PinActivity). */
@RunWith(RobolectricTestRunner.class)
public class AppLockTest {

    /**
     * Clicks one digit button per character: '4' selects ids[4], which is button_4. A non-digit
     * character falls outside the array and throws.
     */
    static void keys(PinActivity a, String digits) {
        int[] ids = {R.id.button_0, R.id.button_1, R.id.button_2, R.id.button_3, R.id.button_4,
                R.id.button_5, R.id.button_6, R.id.button_7, R.id.button_8, R.id.button_9};
        for (char c : digits.toCharArray()) a.findViewById(ids[c - '0']).performClick();
    }

    /**
     * Enables the lock, then expects the first lock screen to show the create title and store the
     * first four digits keyed. A mismatching second entry only toasts and leaves the screen open.
     * A new lock screen finishes and starts the splash once the stored PIN is keyed.
     */
    @Test
    public void enabledLockCreatesThenChecksThePin() {
        SessionManager s = new SessionManager(RuntimeEnvironment.getApplication());
        s.setFirstTimeUser(false);
        ForgotMpinActivity settings = Robolectric.buildActivity(ForgotMpinActivity.class).setup().get();
        settings.findViewById(R.id.enable).performClick();
        assertEquals("true", s.getEnablePinCode());

        PinActivity lock = Robolectric.buildActivity(PinActivity.class).setup().get();
        assertEquals(lock.getString(R.string.lock_screen_title_pin_cr), ((TextView) lock.findViewById(R.id.title_text_view)).getText().toString());
        keys(lock, "4821");
        assertEquals("4821", s.getPinCode());
        keys(lock, "1111");
        assertEquals("Pin validation error", ShadowToast.getTextOfLatestToast());
        assertFalse(lock.isFinishing());

        PinActivity again = Robolectric.buildActivity(PinActivity.class).setup().get();
        keys(again, "4821");
        assertTrue(again.isFinishing());
        assertEquals(SplashActivity.class.getName(), shadowOf(again).getNextStartedActivity().getComponent().getClassName());
    }

    /**
     * Starting with the lock on and PIN 4821, disable with an empty old PIN asks for it, and the
     * change form replaces the PIN with 9090. After that, 4821 counts as wrong and only 9090 turns
     * the lock off, and the lock screen then finishes at once.
     */
    @Test
    public void disablingNeedsTheCurrentPinAndChangeKeepsTheNewOne() {
        SessionManager s = new SessionManager(RuntimeEnvironment.getApplication());
        s.setEnablePinCode("true");
        s.setPinCode("4821");
        ForgotMpinActivity a = Robolectric.buildActivity(ForgotMpinActivity.class).setup().get();
        a.findViewById(R.id.disable).performClick();
        assertEquals(a.getString(R.string.enter_pin), a.errorinputoldpin.getText().toString());
        ((EditText) a.findViewById(R.id.input_pin)).setText("4821");
        ((EditText) a.findViewById(R.id.input_newpin)).setText("9090");
        a.findViewById(R.id.btn_forgot).performClick();
        assertEquals("9090", s.getPinCode());
        ((EditText) a.findViewById(R.id.input_oldpin)).setText("4821");
        a.findViewById(R.id.disable).performClick();
        assertEquals(a.getString(R.string.enter_pin_wrong), a.errorinputoldpin.getText().toString());
        ((EditText) a.findViewById(R.id.input_oldpin)).setText("9090");
        a.findViewById(R.id.disable).performClick();
        assertEquals("false", s.getEnablePinCode());
        PinActivity lock = Robolectric.buildActivity(PinActivity.class).setup().get();
        assertTrue(lock.isFinishing());
    }
}
