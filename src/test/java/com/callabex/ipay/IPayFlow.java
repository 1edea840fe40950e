package com.callabex.ipay;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.widget.TextView;

import com.callabex.R;
import com.callabex.appsession.SessionManager;
import com.callabex.config.AppConfig;
import com.callabex.stubserver.BackendServer;
import com.callabex.stubserver.Store;
import com.callabex.testutil.TestBackend;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import java.util.Map;

import static org.robolectric.Shadows.shadowOf;

/** Steps the iPay tests share: a logged-in retailer on the iPay transfer type, dialogs, started screens. */
final class IPayFlow {

    static BackendServer server;
    static SessionManager session;

    private IPayFlow() {
    }

    /** Starts the server, logs the retailer in and picks the iPay transfer type (as home tile 13 does). */
    static void start() {
        server = TestBackend.start();
        session = TestBackend.login("9876500004");
        // The session must hold the iPay type before any iPay screen opens.
        session.setDMRType(AppConfig.IPAY_TYPE);
    }

    static Store.User retailer() {
        return server.store.byName("9876500004");
    }

    /** A new remitter row with the given beneficiaries (name, account, bank, ifsc, status), for a test of its own. */
    static String remitter(String mobile, String[]... bens) {
        // Ids come from the store, so each remitter and beneficiary is distinct; consumed starts
        // at 0.
        server.store.list("ipay_remitters").add(BackendServer.map("id", server.store.nextId("R"), "mobile", mobile, "name", "Test Remitter",
                "firstname", "Test", "lastname", "Remitter", "address", "1 Main Road", "pincode", "411001", "city", "Pune", "state", "MH",
                "kycstatus", "0", "kycdocs", "REQUIRED", "is_verified", "1", "perm_txn_limit", "5000", "actcode", "", "consumed", 0));
        for (String[] b : bens) {
            server.store.list("ipay_beneficiaries").add(BackendServer.map("id", server.store.nextId("B"), "name", b[0], "mobile", mobile,
                    "account", b[1], "bank", b[2], "ifsc", b[3], "status", b[4], "imps", "1", "last_success_date", "", "last_success_name", "",
                    "last_success_imps", "", "remitter", mobile));
        }
        // Returning mobile lets calls nest, as in lookup(remitter(...)).
        return mobile;
    }

    static Map<String, Object> remitterRow(String mobile) {
        for (Map<String, Object> r : server.store.list("ipay_remitters")) if (r.get("mobile").equals(mobile)) return r;
        return null;
    }

    /** Looks the remitter up from the first screen and returns the screen it opened. */
    static Intent lookup(String mobile) {
        Activity a = Robolectric.buildActivity(com.callabex.ipaydmr.activity.MoneyIPayActivity.class).setup().get();
        ((TextView) a.findViewById(R.id.customer_no)).setText(mobile);
        a.findViewById(R.id.validate).performClick();
        // The lookup answers in the background with either a new screen or an error dialog, and
        // either ends the wait.
        TestBackend.waitFor(() -> shadowOf(a).peekNextStartedActivity() != null || dialogShown());
        // Null when a dialog came instead; open() then reports that dialog.
        return shadowOf(a).getNextStartedActivity();
    }

    /** Runs the activity that intent starts. */
    static <T extends Activity> T open(Intent intent, Class<T> type) {
        // Fails with the dialog text, if any, so a wrong screen or an error shows its cause.
        if (intent == null || !type.getName().equals(intent.getComponent().getClassName())) {
            throw new AssertionError("expected " + type.getSimpleName() + " but got " + intent + (dialogShown() ? " / " + dialogText() : ""));
        }
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    static boolean dialogShown() {
        Dialog d = ShadowDialog.getLatestDialog();
        // Only the app's own dialogs have fancy_message, so progress dialogs, the bank picker and
        // closed dialogs are skipped.
        return d != null && d.isShowing() && d.findViewById(R.id.fancy_message) != null;
    }

    /** Waits for an app dialog and returns "title: message". */
    static String dialogText() {
        TestBackend.waitFor(IPayFlow::dialogShown);
        Dialog d = ShadowDialog.getLatestDialog();
        return ((TextView) d.findViewById(R.id.fancy_title)).getText() + ": " + ((TextView) d.findViewById(R.id.fancy_message)).getText();
    }

    static void clickOk() {
        TestBackend.waitFor(IPayFlow::dialogShown);
        // Presses the positive button of the latest app dialog once it is showing.
        ShadowDialog.getLatestDialog().findViewById(R.id.fancy_positive).performClick();
    }

    /** The one-time code the server sent for key (its log). */
    static String otp(String key) {
        // Null if no code was sent for that key.
        return server.store.otps.get(key);
    }
}
