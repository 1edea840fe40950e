/*
 * Checks the downline report for user 9876500002. It seeds one transaction for each of three other
 * users, expects two of them listed, then searches by one username and expects only that user's
 * entry.
 */
package com.callabex.reports;

import com.callabex.R;
import com.callabex.activity.DownActivity;
import com.callabex.testutil.TestBackend;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class DownActivityTest extends ReportsTestBase {

    @Test
    public void listsTheDownlinesTransactionsAndOneUsers() {
        login("9876500002");
        // Each entry records its amount, the amount charged and the commission, e.g. 20, 19.6 and
        // 0.4.
        server.store.newTxn(server.store.byName("9876500003"), false, "Airtel", "9855500001", 10, 9.8, 0.2, "SUCCESS", "Recharge of 10");
        server.store.newTxn(server.store.byName("9876500004"), false, "Jio", "9855500002", 20, 19.6, 0.4, "SUCCESS", "Recharge of 20");
        server.store.newTxn(server.store.byName("9876500005"), false, "Vi", "9855500003", 30, 29.4, 0.6, "SUCCESS", "Recharge of 30");
        DownActivity a = Robolectric.buildActivity(DownActivity.class).setup().get();
        TestBackend.waitFor(() -> a.adapter != null);
        assertEquals(2, a.adapter.getCount());
        a.inputUsername.setText("9876500004");
        // The adapter is cleared so the wait below can tell when the search has built a new one.
        a.adapter = null;
        a.findViewById(R.id.icon_search).performClick();
        TestBackend.waitFor(() -> a.adapter != null);
        assertEquals(1, a.adapter.getCount());
        // The remaining row is the one seeded for 9876500004, with 19.6 charged, shown with two
        // decimals.
        assertEquals("19.60", a.adapter.DOWN_LIST.get(0).getAmountcharged());
    }
}
