/*
 * Checks the app's AEPS report against the stub server. After a withdrawal and a balance enquiry
 * through the SDK, the list must show the enquiry first and the withdrawal second. Once the
 * login's token is replaced on the server, the screen must instead show the server's "Invalid
 * token" text in the app's fancy dialog.
 */
package com.callabex.aeps;

import android.widget.ListView;

import com.callabex.R;
import com.callabex.micro.AepsReportActivity;
import com.callabex.testutil.TestBackend;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** H4: the AEPS report lists the retailer's AEPS transactions, newest first. */
@RunWith(RobolectricTestRunner.class)
public class AepsReportTest {

    @Test
    public void reportListsTheTransactionsMade() {
        AepsFlow.start();
        // The withdrawal is made first and the enquiry second, so the enquiry is the one expected
        // at index 0.
        AepsFlow.scan(AepsFlow.fill(AepsFlow.tapTile(AepsFlow.openMenu(), 0), 0, "555566667777", "200"));
        AepsFlow.scan(AepsFlow.fill(AepsFlow.tapTile(AepsFlow.openMenu(), 2), 0, "555566667777", ""));
        AepsReportActivity r = Robolectric.buildActivity(AepsReportActivity.class).setup().get();
        ListView list = r.findViewById(R.id.aeps_report_list);
        // The adapter is polled for because it may not yet be set when setup returns.
        TestBackend.waitFor(() -> list.getAdapter() != null);
        // Requires at least two rows, so any other rows of this retailer do not fail the test.
        assertTrue(list.getAdapter().getCount() >= 2);
        String newest = (String) list.getAdapter().getItem(0), second = (String) list.getAdapter().getItem(1);
        // Only the last four Aadhaar digits stay readable, so 555566667777 appears as
        // XXXXXXXX7777; the message argument prints the actual row on failure.
        assertTrue(newest, newest.startsWith("AEPS Balance Enquiry | SUCCESS | ₹0.00\nAadhaar XXXXXXXX7777 | State Bank of India"));
        assertTrue(second, second.startsWith("AEPS Cash Withdrawal | SUCCESS | ₹200.00"));
    }

    @Test
    public void expiredLoginShowsTheServersMessage() {
        AepsFlow.start();
        // Issues the retailer a new token on the server, so the token the app holds no longer
        // matches.
        AepsFlow.server.store.newToken(AepsFlow.retailer);
        AepsReportActivity r = Robolectric.buildActivity(AepsReportActivity.class).setup().get();
        TestBackend.waitFor(() -> org.robolectric.shadows.ShadowDialog.getLatestDialog() != null);
        android.app.Dialog d = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        assertEquals("Invalid token", ((android.widget.TextView) d.findViewById(R.id.fancy_message)).getText().toString());
    }
}
