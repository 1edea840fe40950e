package com.callabex.users;

import android.app.Dialog;
import android.widget.TextView;

import com.callabex.R;
import com.callabex.appsession.SessionManager;
import com.callabex.testutil.TestBackend;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;

/** Small helpers for the users tests: the shown dialog, and a server call with the session's token. */
final class Ui {
    private Ui() {
    }

    /**
     * Returns "" when there is no dialog or no message view, so waits that use contains keep
     * polling instead of throwing.
     */
    static String dialogText() {
        Dialog d = ShadowDialog.getLatestDialog();
        TextView message = d == null ? null : d.findViewById(R.id.fancy_message);
        return message == null ? "" : message.getText().toString();
    }

    static void clickPositive() {
        // Throws if no dialog has been shown yet.
        ShadowDialog.getLatestDialog().findViewById(R.id.fancy_positive).performClick();
    }

    /** Logs a user in with a password through the app's LoginRequest, as TestBackend.login does for seeded users. */
    static void login(String user, String password) {
        // Unlike TestBackend.login, this does not call start() and sends no device fields, so the
        // server must already be running.
        SessionManager session = new SessionManager(RuntimeEnvironment.getApplication());
        java.util.Map<String, String> params = new java.util.HashMap<>();
        params.put(session.PARAM_USERID(), user);
        params.put(session.PARAM_PASSWORD(), password);
        params.put(session.PARAM_FORMAT(), session.PARAM_JSONFILE());
        final String[] status = new String[1];
        com.callabex.requestmanager.LoginRequest.getInstance(RuntimeEnvironment.getApplication()).serverRequest((s, m) -> status[0] = s,
                user, password, true, session.getDomain() + session.getV5() + session.USER_LOGIN_URL(), params);
        TestBackend.waitFor(() -> status[0] != null);
        if (!"SUCCESS".equals(status[0])) throw new AssertionError("login of " + user + ": " + status[0]);
    }

    /** POSTs name, value pairs (plus the logged-in user's token) to a v5 path; returns the answer. */
    static String post(String path, String... kv) throws Exception {
        // The token comes from the current session, so the call acts as whoever logged in last.
        StringBuilder b = new StringBuilder("apiToken=" + new SessionManager(RuntimeEnvironment.getApplication()).getUSER_API_TOKEN());
        // Values are URL-encoded, names are not, and an unpaired last name is dropped. For
        // example, ("name", "A B") adds "&name=A+B".
        for (int i = 0; i + 1 < kv.length; i += 2) b.append('&').append(kv[i]).append('=').append(URLEncoder.encode(kv[i + 1], "UTF-8"));
        // start() is used here for the address, but it also clears the app's singletons.
        HttpURLConnection c = (HttpURLConnection) new URL(TestBackend.start().domain() + "/ws/mobile/v5" + path).openConnection();
        c.setDoOutput(true);
        c.getOutputStream().write(b.toString().getBytes(StandardCharsets.UTF_8));
        // HttpURLConnection throws on an error status here, so a failed call fails the test.
        try (InputStream in = c.getInputStream()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }
}
