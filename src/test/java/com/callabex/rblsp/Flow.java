package com.callabex.rblsp;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ListAdapter;
import android.widget.TextView;

import com.callabex.R;
import com.callabex.stubserver.BackendServer;
import com.callabex.testutil.TestBackend;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

/** Steps shared by the RBL and SP tests. */
final class Flow {
    /**
     * Set by login() and shared by all RBL and SP tests.
     */
    static BackendServer server;

    private Flow() {
    }

    /** Logs the retailer in, with enough in the DMR wallet. */
    static void login() {
        server = TestBackend.start();
        TestBackend.login("9876500004");
        // Reset on every login, so the balance numbers in RBLTest start from 3000.
        server.store.byName("9876500004").dmrBalance = 3000;
    }

    static <T extends Activity> T open(Intent intent, Class<T> cls) {
        assertNotNull("no screen started", intent);
        // setClass points the captured intent at cls; Robolectric does not start the next screen
        // itself.
        return Robolectric.buildActivity(cls, intent.setClass(RuntimeEnvironment.getApplication(), cls)).setup().get();
    }

    static <T extends Activity> T open(Class<T> cls) {
        return Robolectric.buildActivity(cls).setup().get();
    }

    static void idle() {
        // Runs the tasks posted to the main looper, such as click results and fragment changes.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The number of dialogs shown so far, to wait for the next one. */
    static int shown() {
        return ShadowDialog.getShownDialogs().size();
    }

    /** The message dialog shown after the first `since` dialogs and still showing, or null. */
    static Dialog fancy(int since) {
        java.util.List<Dialog> all = ShadowDialog.getShownDialogs();
        // Searches newest first, and only at index since or later. fancy_title marks the app's
        // message dialogs.
        for (int i = all.size() - 1; i >= since; i--) {
            Dialog d = all.get(i);
            if (d.isShowing() && d.findViewById(R.id.fancy_title) != null) return d;
        }
        return null;
    }

    /** Waits for a message dialog shown after `since`; returns "title: message" of the first one. */
    static String nextDialog(int since) {
        // Once one exists, takes the oldest message dialog still showing after since, not the
        // newest like fancy().
        TestBackend.waitFor(() -> fancy(since) != null);
        Dialog d = null;
        for (Dialog x : ShadowDialog.getShownDialogs().subList(since, ShadowDialog.getShownDialogs().size())) {
            if (d == null && x.isShowing() && x.findViewById(R.id.fancy_title) != null) d = x;
        }
        return ((TextView) d.findViewById(R.id.fancy_title)).getText() + ": " + ((TextView) d.findViewById(R.id.fancy_message)).getText();
    }

    /** Waits for a message dialog shown after `since` whose text contains part (other screens' dialogs may show too). */
    static boolean dialogWith(int since, String part) {
        TestBackend.waitFor(() -> {
            java.util.List<Dialog> all = ShadowDialog.getShownDialogs();
            for (Dialog d : all.subList(since, all.size())) {
                if (d.findViewById(R.id.fancy_message) != null && ((TextView) d.findViewById(R.id.fancy_message)).getText().toString().contains(part)) return true;
            }
            return false;
        });
        // Returns true once a match is found, so callers may wrap the call in assertTrue.
        return true;
    }

    /** Clicks OK on the newest message dialog still showing. */
    static void clickOk() {
        // If the latest dialog is not a showing message dialog, uses the newest one that is; with
        // none, the click throws.
        Dialog latest = ShadowDialog.getLatestDialog();
        (latest != null && latest.isShowing() && latest.findViewById(R.id.fancy_title) != null ? latest : fancy(0))
                .findViewById(R.id.fancy_positive).performClick();
        idle();
    }

    /** Row i of a list adapter, with its click listeners bound. */
    static View row(ListAdapter adapter, int i) {
        // A null convertView inflates a new row with its listeners bound; the FrameLayout is only
        // a parent for inflation.
        return adapter.getView(i, null, new FrameLayout(RuntimeEnvironment.getApplication()));
    }
}
