/*
 * Checks that reset deletes a file from the app's files directory and then calls System.exit(0)
 * once the activity's countdown ends. A temporary SecurityManager intercepts the exit: checkExit
 * records the status and throws, so the JVM keeps running. Its checkPermission is empty, so
 * nothing else is refused while it is installed.
 */
package com.callabex.account;

import android.app.Dialog;
import android.widget.Button;

import com.callabex.R;
import com.callabex.activity.SettingsActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.security.Permission;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** A11: reset deletes the app's data and, after the wait, ends the app. */
@RunWith(RobolectricTestRunner.class)
public class SettingsTest {

    @Test
    public void resetDeletesTheAppsDataThenExits() throws Exception {
        SettingsActivity a = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        File marker = new File(a.getFilesDir(), "saved.txt");
        assertTrue(marker.createNewFile());
        a.findViewById(R.id.reset).performClick();
        Dialog confirm = ShadowDialog.getLatestDialog();
        ((Button) confirm.findViewById(R.id.fancy_positive)).performClick();
        assertFalse(marker.exists());
        assertTrue(a.pDialog.isShowing());
        SecurityManager before = System.getSecurityManager();
        final int[] exit = {-1};
        System.setSecurityManager(new SecurityManager() {
            @Override public void checkPermission(Permission p) { }
            @Override public void checkExit(int status) { exit[0] = status; throw new SecurityException("exit"); }
        });
        try {
            // Sets the countdown to 15. The main looper is then idled every 50 ms for up to 5
            // seconds, until an exit status is recorded.
            a.TimeCounter = 15;
            long end = System.currentTimeMillis() + 5000;
            while (exit[0] < 0 && System.currentTimeMillis() < end) {
                // The SecurityException from checkExit surfaces through idle; catching it ends the
                // loop.
                try { shadowOf(android.os.Looper.getMainLooper()).idle(); } catch (SecurityException e) { break; }
                Thread.sleep(50);
            }
        } finally {
            // Restored in finally so the intercepting manager is removed even when the wait times
            // out or throws.
            System.setSecurityManager(before);
            if (exit[0] < 0) a.TimeCounter = Integer.MIN_VALUE;
        }
        assertTrue(exit[0] == 0 && a.isFinishing());
    }
}
