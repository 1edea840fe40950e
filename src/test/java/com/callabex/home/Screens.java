package com.callabex.home;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.widget.TextView;

import com.callabex.R;
import com.callabex.stubserver.BackendServer;
import com.callabex.testutil.TestBackend;

import org.robolectric.shadows.ShadowDialog;

import static org.robolectric.Shadows.shadowOf;

/** Shared steps of the home tests: the home screen after a login, and the text of the last dialog. */
final class Screens {

    private Screens() {
    }

    /** The server of the current test (set by home). */
    static BackendServer server;

    /** Starts the server and logs user in through the app. */
    static void login(String user) {
        server = TestBackend.start();
        // The server must be running before the app logs in to it.
        TestBackend.login(user);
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
        // Dialogs without the app's fancy layout, such as progress dialogs, give "" instead of
        // failing.
        if (d.findViewById(R.id.fancy_title) == null) return "";
        return ((TextView) d.findViewById(R.id.fancy_title)).getText() + ": "
                + ((TextView) d.findViewById(R.id.fancy_message)).getText();
    }

    static Intent next(Activity a) {
        // Takes the intent off the queue, so a second call returns the next one, or null.
        return shadowOf(a).getNextStartedActivity();
    }
}
