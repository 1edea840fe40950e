/*
 * Covers the statement screens that share StatementActivity. Each one is opened through a helper
 * that waits until its list view has an adapter. The rows in Constant.STATEMENT are then checked
 * against transfers and transactions seeded in the store. A bad date in the search box is expected
 * to raise the dates error dialog.
 */
package com.callabex.reports;

import android.widget.ListView;

import com.callabex.R;
import com.callabex.activity.AccountFillsActivity;
import com.callabex.activity.BankDetailsActivity;
import com.callabex.activity.CommActivity;
import com.callabex.activity.DMRFundReceivedActivity;
import com.callabex.activity.FundTransferActivity;
import com.callabex.activity.StatementActivity;
import com.callabex.testutil.TestBackend;
import com.callabex.utils.Constant;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class StatementsTest extends ReportsTestBase {

    /**
     * Generic over the StatementActivity subtypes; since the checks after each open read the same
     * Constant.STATEMENT list, they must run before the next screen is opened.
     */
    private <T extends StatementActivity> T open(Class<T> type) {
        T a = Robolectric.buildActivity(type).setup().get();
        // An adapter on the list view marks a loaded response; a screen that never sets one makes
        // this time out after 30 s.
        TestBackend.waitFor(() -> ((ListView) a.findViewById(R.id.activity_listview)).getAdapter() != null);
        return a;
    }

    @Test
    public void fundTransferAndAccountFillsListWhatMovedToday() {
        login("9876500003");
        server.store.transfer(user, server.store.byName("9876500004"), 250, false, "CREDIT", "float");
        server.store.transfer(user, server.store.byName("9876500004"), 100, false, "W2W", "");
        server.store.transfer(server.store.byName("9876500002"), user, 1000, false, "CREDIT", "");
        server.store.transfer(null, user, 700, false, "LOAD", "UPI");
        open(FundTransferActivity.class);
        // Only the two transfers out of the user are expected: the CREDIT of 250 and the W2W of
        // 100.
        assertEquals(2, Constant.STATEMENT.size());
        assertEquals("To 9876500004", Constant.STATEMENT.get(0).get("user"));
        open(AccountFillsActivity.class);
        // Of the four transfers, two are expected among the account fills, with the LOAD that has
        // no sender first.
        assertEquals(2, Constant.STATEMENT.size());
        assertEquals("LOAD", Constant.STATEMENT.get(0).get("user"));
    }

    @Test
    public void dmrFundReceivedCommissionAndBanks() {
        login("9876500004");
        server.store.transfer(server.store.byName("9876500003"), user, 300, true, "CREDIT", "");
        server.store.newTxn(user, false, "Airtel", "9844400001", 100, 98, 2, "SUCCESS", "Recharge of 100");
        server.store.newTxn(user, false, "Airtel", "9844400002", 50, 49, 1, "SUCCESS", "Recharge of 50");
        open(DMRFundReceivedActivity.class);
        // The 300 credit from 9876500003 is expected as the first received entry.
        assertEquals("From 9876500003", Constant.STATEMENT.get(0).get("user"));
        open(CommActivity.class);
        // The two recharges pay commissions of 2 and 1, summed to 3.00.
        assertEquals("Commission ₹ 3.00", Constant.STATEMENT.get(0).get("comm"));
        open(BankDetailsActivity.class);
        // Two bank entries are expected for this user, and none of them were seeded here.
        assertEquals(2, Constant.STATEMENT.size());
    }

    @Test
    public void aWrongDateIsNamed() {
        login("9876500004");
        CommActivity a = open(CommActivity.class);
        // The check must fail before any request is made, so the error dialog is read right after
        // the click without a looper wait.
        a.inputDate2.setText("2026-12-01");
        a.findViewById(R.id.icon_search).performClick();
        assertEquals(a.getString(R.string.err_msg_dates), dialogMessage());
    }
}
