/*
 * Follows the today report's failed tile into the transaction list it opens. Two failed and one
 * successful transaction are seeded for the user. The count tile should show 2 and the click
 * should start SPRFActivity. That screen's title and the shared history list should then hold only
 * the failed ones.
 */
package com.callabex.reports;

import android.content.Intent;
import android.widget.TextView;

import com.callabex.R;
import com.callabex.activity.SPRFActivity;
import com.callabex.activity.TodayReportActivity;
import com.callabex.testutil.TestBackend;
import com.callabex.utils.Constant;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SPRFActivityTest extends ReportsTestBase {

    @Test
    public void todaysFailedTileListsOnlyTodaysFailedTransactions() {
        login("9876500003");
        server.store.newTxn(user, false, "Airtel", "9866600001", 10, 9.8, 0.2, "FAILED", "Recharge of 10");
        server.store.newTxn(user, false, "Jio", "9866600002", 20, 19.6, 0.4, "FAILED", "Recharge of 20");
        server.store.newTxn(user, false, "Vi", "9866600003", 30, 29.4, 0.6, "SUCCESS", "Recharge of 30");
        // This second login comes after the seeding, while the one inside login() ran before any
        // transaction existed.
        TestBackend.login("9876500003");
        TodayReportActivity today = Robolectric.buildActivity(TodayReportActivity.class).setup().get();
        // Two of the three seeded transactions are FAILED.
        assertEquals("2", ((TextView) today.findViewById(R.id.total_failed_count)).getText().toString());
        today.findViewById(R.id.failed).performClick();
        Intent next = shadowOf(today).getNextStartedActivity();
        assertEquals(SPRFActivity.class.getName(), next.getComponent().getClassName());
        // The recorded intent is passed on, so the list screen gets whatever extras the tile set.
        SPRFActivity a = Robolectric.buildActivity(SPRFActivity.class, next).setup().get();
        TestBackend.waitFor(() -> a.adapterSocial != null);
        assertEquals(a.getString(R.string.total_failed), a.toolbar.getTitle().toString());
        // The SUCCESS transaction is expected to be filtered out, leaving the two FAILED ones.
        assertEquals(2, Constant.HISTORY.size());
        assertEquals("FAILED", Constant.HISTORY.get(1).getStatus());
    }
}
