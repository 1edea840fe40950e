/*
 * Tests the history reports against transactions seeded straight into the stub server's store
 * after login: listing and status filtering, raising a complaint from a row, the DMR history with
 * a bad date, and paging with a text search. Each test waits for the screen's adapter to appear,
 * because it is set only once the server answers. To detect a reload, a test clears the adapter
 * field before searching again.
 */
package com.callabex.reports;

import android.app.Dialog;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;

import com.callabex.R;
import com.callabex.activity.DMRHistoryActivity;
import com.callabex.activity.HistoryActivity;
import com.callabex.testutil.TestBackend;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class HistoryActivityTest extends ReportsTestBase {

    @Test
    public void listsTheUsersMainTransactionsAndFiltersByStatus() {
        login("9876500004");
        server.store.newTxn(user, false, "Airtel", "9811111111", 100, 98, 2, "SUCCESS", "Recharge of 100");
        server.store.newTxn(user, false, "Jio", "9822222222", 50, 49, 1, "FAILED", "Recharge of 50");
        // A transaction with the true flag is not part of the main history, so only the two other
        // entries are expected.
        server.store.newTxn(user, true, "IMPS", "9833333333", 500, 505, 0, "SUCCESS", "Transfer");
        HistoryActivity a = Robolectric.buildActivity(HistoryActivity.class).setup().get();
        TestBackend.waitFor(() -> a.adapter != null);
        assertEquals(2, a.adapter.getCount());
        // The FAILED entry was seeded later but is expected first in the list.
        assertEquals("FAILED", a.adapter.HISTORY_LIST.get(0).getStatus());
        // Spinner position 2 is expected to filter for FAILED, leaving only the Jio entry.
        a.statusSpinner.setSelection(2);
        a.adapter = null;
        a.findViewById(R.id.icon_search).performClick();
        TestBackend.waitFor(() -> a.adapter != null);
        assertEquals(1, a.adapter.getCount());
        assertEquals("Jio", a.adapter.HISTORY_LIST.get(0).getOpname());
    }

    @Test
    public void complaintThroughTheRowMarksTheTransaction() {
        login("9876500003");
        Map<String, Object> t = server.store.newTxn(user, false, "Vi", "9844444444", 20, 19.5, 0.5, "SUCCESS", "Recharge of 20");
        HistoryActivity a = Robolectric.buildActivity(HistoryActivity.class).setup().get();
        TestBackend.waitFor(() -> a.adapter != null);
        // The row is built straight from the adapter, so its refund button can be clicked without
        // laying out the list.
        View row = a.adapter.getView(0, null, new FrameLayout(a));
        row.findViewById(R.id.request_refund).performClick();
        // The first dialog asks to confirm; accepting it opens the dialog where the reason is
        // entered.
        ShadowDialog.getLatestDialog().findViewById(R.id.fancy_positive).performClick();
        Dialog reason = ShadowDialog.getLatestDialog();
        // Submitting with no reason is expected to leave the transaction marked "Complain", not
        // yet "Complained".
        reason.findViewById(R.id.btn_submit).performClick();
        assertEquals("Complain", t.get("isrefundprocessed"));
        ((EditText) reason.findViewById(R.id.input_reason)).setText("Not credited");
        reason.findViewById(R.id.btn_submit).performClick();
        TestBackend.waitFor(() -> "Complained".equals(t.get("isrefundprocessed")));
        // Once a reason is sent, the server marks the transaction "Complained" and the app must
        // report that the complaint was registered.
        TestBackend.waitFor(() -> String.valueOf(dialogMessage()).startsWith("Complaint registered"));
    }

    @Test
    public void dmrHistoryListsTheDmrWalletAndAWrongDateIsNamed() {
        login("9876500002");
        server.store.newTxn(user, true, "IMPS", "9855555555", 1000, 1010, 0, "SUCCESS", "Transfer to A");
        server.store.newTxn(user, true, "IMPS", "9866666666", 2000, 2010, 0, "PENDING", "Transfer to B");
        DMRHistoryActivity a = Robolectric.buildActivity(DMRHistoryActivity.class).setup().get();
        TestBackend.waitFor(() -> a.dmrAdapter != null);
        // Both entries are transfers with the true flag, which this screen lists.
        assertEquals(2, a.dmrAdapter.getCount());
        // Clearing the first date makes the search stop with the date error message.
        a.inputDate1.setText("");
        a.findViewById(R.id.icon_search).performClick();
        assertEquals(a.getString(R.string.err_msg_dates), dialogMessage());
    }

    @Test
    public void theLastRowLoadsTheNextPageAndSearchNarrowsTheList() {
        login("9876500005");
        // 55 entries with numbers 9800000010 to 9800000064, which is five more than one page.
        for (int i = 0; i < 55; i++) server.store.newTxn(user, false, "Airtel", "98000000" + (10 + i), 10, 9.8, 0.2, "SUCCESS", "Recharge");
        HistoryActivity a = Robolectric.buildActivity(HistoryActivity.class).setup().get();
        TestBackend.waitFor(() -> a.adapter != null);
        // The first page holds 50 entries.
        assertEquals(50, a.adapter.getCount());
        // Building the last row (position 49) is what asks the server for the next page, bringing
        // the count to 55.
        a.adapter.getView(49, null, new FrameLayout(a));
        TestBackend.waitFor(() -> a.adapter.getCount() == 55);
        // The search matches a lowercased transaction id, and the list narrows right away, with no
        // wait, to the one entry that matches.
        a.SEARCH_FIELD.setText(a.adapter.HISTORY_LIST.get(54).getTranid().toLowerCase());
        assertEquals(1, a.adapter.getCount());
    }
}
