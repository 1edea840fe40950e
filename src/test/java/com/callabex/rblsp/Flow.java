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
    static BackendServer server;

    private Flow() {
    }

    /** Logs the retailer in, with enough in the DMR wallet. */
    static void login() {
        server = TestBackend.start();
        TestBackend.login("retailer");
        server.store.byName("retailer").dmrBalance = 3000;
    }

    static <T extends Activity> T open(Intent intent, Class<T> cls) {
        assertNotNull("no screen started", intent);
        return Robolectric.buildActivity(cls, intent.setClass(RuntimeEnvironment.getApplication(), cls)).setup().get();
    }

    static <T extends Activity> T open(Class<T> cls) {
        return Robolectric.buildActivity(cls).setup().get();
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Waits until a dialog whose title is not seen (the previous one) is showing; returns "title: message". */
    static String nextDialog(Dialog previous) {
        TestBackend.waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog() != previous && ShadowDialog.getLatestDialog().isShowing());
        return dialogText();
    }

    static String dialogText() {
        Dialog d = ShadowDialog.getLatestDialog();
        return ((TextView) d.findViewById(R.id.fancy_title)).getText() + ": " + ((TextView) d.findViewById(R.id.fancy_message)).getText();
    }

    static void clickOk() {
        ShadowDialog.getLatestDialog().findViewById(R.id.fancy_positive).performClick();
        idle();
    }

    /** Row i of a list adapter, with its click listeners bound. */
    static View row(ListAdapter adapter, int i) {
        return adapter.getView(i, null, new FrameLayout(RuntimeEnvironment.getApplication()));
    }
}
