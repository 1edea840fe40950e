/*
 * Exercises the transaction search. A number matched by two transactions, one for each value of
 * the wallet flag, lists both. An empty search shows the entry error dialog without loading any
 * list.
 */
package com.callabex.reports;

import com.callabex.R;
import com.callabex.activity.TransactionActivity;
import com.callabex.testutil.TestBackend;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

@RunWith(RobolectricTestRunner.class)
public class TransactionActivityTest extends ReportsTestBase {

    @Test
    public void searchByNumberListsBothWalletsTransactions() {
        login("9876500004");
        server.store.newTxn(user, false, "Airtel", "9877700001", 10, 9.8, 0.2, "SUCCESS", "Recharge of 10");
        server.store.newTxn(user, true, "IMPS", "9877700001", 100, 101, 0, "SUCCESS", "Transfer");
        server.store.newTxn(user, false, "Jio", "9877700002", 20, 19.6, 0.4, "SUCCESS", "Recharge of 20");
        TransactionActivity a = Robolectric.buildActivity(TransactionActivity.class).setup().get();
        // Two of the three seeded transactions use this number, one with the flag false and one
        // with it true; the third uses another number.
        a.search_trans.setText("9877700001");
        a.findViewById(R.id.search_btn1).performClick();
        TestBackend.waitFor(() -> a.adapterSocial != null);
        assertEquals(2, a.adapterSocial.getItemCount());
    }

    @Test
    public void anEmptySearchShowsTheCodesMessage() {
        login("9876500004");
        TransactionActivity a = Robolectric.buildActivity(TransactionActivity.class).setup().get();
        a.findViewById(R.id.search_btn1).performClick();
        // The dialog is expected at once, with no looper run, and adapterSocial staying null shows
        // that no result list was built.
        assertEquals(a.getString(R.string.enter_trans_search), dialogMessage());
        assertNull(a.adapterSocial);
    }
}
