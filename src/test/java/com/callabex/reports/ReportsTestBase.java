/*
 * Base for the report tests, giving each one a server with emptied transaction and transfer lists,
 * the logged-in user's store record, and a reader for the latest dialog's message.
 */
package com.callabex.reports;

import android.app.Dialog;
import android.widget.TextView;

import com.callabex.R;
import com.callabex.stubserver.BackendServer;
import com.callabex.stubserver.Store;
import com.callabex.testutil.TestBackend;

import org.robolectric.shadows.ShadowDialog;

/** Starts the server with no transactions or transfers left from earlier tests, and logs a user in. */
public abstract class ReportsTestBase {
    protected BackendServer server;
    protected Store.User user;

    protected void login(String username) {
        server = TestBackend.start();
        // The server object is kept across tests, so these lists are cleared before logging in;
        // only transactions and transfers are reset, and users keep their state.
        server.store.txns.clear();
        server.store.list("transfers").clear();
        TestBackend.login(username);
        user = server.store.byName(username);
    }

    protected static String dialogMessage() {
        Dialog d = ShadowDialog.getLatestDialog();
        // Returns null when no dialog was shown or the dialog has no fancy_message view, so
        // callers can poll on it until it turns non-null.
        TextView message = d == null ? null : d.findViewById(R.id.fancy_message);
        return message == null ? null : message.getText().toString();
    }
}
