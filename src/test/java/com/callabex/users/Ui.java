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

    static String dialogText() {
        Dialog d = ShadowDialog.getLatestDialog();
        TextView message = d == null ? null : d.findViewById(R.id.fancy_message);
        return message == null ? "" : message.getText().toString();
    }

    static void clickPositive() {
        ShadowDialog.getLatestDialog().findViewById(R.id.fancy_positive).performClick();
    }

    /** POSTs name, value pairs (plus the logged-in user's token) to a v5 path; returns the answer. */
    static String post(String path, String... kv) throws Exception {
        StringBuilder b = new StringBuilder("apiToken=" + new SessionManager(RuntimeEnvironment.getApplication()).getUSER_API_TOKEN());
        for (int i = 0; i + 1 < kv.length; i += 2) b.append('&').append(kv[i]).append('=').append(URLEncoder.encode(kv[i + 1], "UTF-8"));
        HttpURLConnection c = (HttpURLConnection) new URL(TestBackend.start().domain() + "/ws/mobile/v5" + path).openConnection();
        c.setDoOutput(true);
        c.getOutputStream().write(b.toString().getBytes(StandardCharsets.UTF_8));
        try (InputStream in = c.getInputStream()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }
}
