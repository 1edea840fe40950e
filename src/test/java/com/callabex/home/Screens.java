package com.callabex.home;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.widget.TextView;

import com.callabex.R;
import com.callabex.activity.CustomMain;
import com.callabex.stubserver.BackendServer;
import com.callabex.testutil.TestBackend;
import com.callabex.utils.Constant;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import static org.robolectric.Shadows.shadowOf;

/** Shared steps of the home tests: the home screen after a login, and the text of the last dialog. */
final class Screens {

    private Screens() {
    }

    /** The server of the current test (set by home). */
    static BackendServer server;

    /** Logs user in through the app and opens home, waiting for the operators it loads. */
    static CustomMain home(String user) {
        server = TestBackend.start();
        TestBackend.login(user);
        Constant.OP = new java.util.ArrayList<>();
        CustomMain home = Robolectric.buildActivity(CustomMain.class).setup().get();
        TestBackend.waitFor(() -> Constant.OP.size() > 0);
        return home;
    }

    /** "title: message" of the dialog shown last. */
    static String dialog() {
        return text(ShadowDialog.getLatestDialog());
    }

    /** "title: message" of every dialog shown so far. */
    static java.util.List<String> dialogs() {
        java.util.List<String> all = new java.util.ArrayList<>();
        for (Dialog d : ShadowDialog.getShownDialogs()) all.add(text(d));
        return all;
    }

    private static String text(Dialog d) {
        if (d.findViewById(R.id.fancy_title) == null) return "";
        return ((TextView) d.findViewById(R.id.fancy_title)).getText() + ": "
                + ((TextView) d.findViewById(R.id.fancy_message)).getText();
    }

    static Intent next(Activity a) {
        return shadowOf(a).getNextStartedActivity();
    }
}
