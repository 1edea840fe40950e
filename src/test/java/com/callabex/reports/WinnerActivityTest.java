/*
 * Checks the winner list after seeding successful recharges for three users, two of whom are
 * expected among the winners.
 */
package com.callabex.reports;

import com.callabex.activity.WinnerActivity;
import com.callabex.testutil.TestBackend;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class WinnerActivityTest extends ReportsTestBase {

    @Test
    public void usersWhoReachTheTargetThisMonthWin() {
        login("9876500003");
        server.store.newTxn(user, false, "Airtel", "9833300001", 600, 590, 10, "SUCCESS", "Recharge of 600");
        server.store.newTxn(server.store.byName("9876500004"), false, "Jio", "9833300002", 1200, 1180, 20, "SUCCESS", "Recharge of 1200");
        server.store.newTxn(user, false, "Vi", "9833300003", 500, 490, 10, "SUCCESS", "Recharge of 500");
        server.store.newTxn(server.store.byName("9876500005"), false, "Vi", "9833300004", 5000, 4900, 100, "SUCCESS", "Recharge of 5000");
        WinnerActivity a = Robolectric.buildActivity(WinnerActivity.class).setup().get();
        TestBackend.waitFor(() -> a.adapter != null);
        // Two winners are expected: 9876500004 with 1200, and the logged-in user, whose 600 and
        // 500 add up to 1100; 9876500005's 5000 is not expected in the list.
        assertEquals(2, a.adapter.getCount());
        // The expected order matches the totals from high to low, 1200 before 1100.
        assertEquals("9876500004", a.adapter.WIN_LIST.get(0).getUser());
        assertEquals("9876500003", a.adapter.WIN_LIST.get(1).getUser());
    }
}
