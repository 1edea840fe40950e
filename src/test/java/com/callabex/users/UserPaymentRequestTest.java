/*
 * Robolectric check of UserPaymentRequestActivity, in which a dealer handles two payment requests
 * from the retailer 9876500004. The retailer's requests are created through Ui.post, then the
 * dealer logs in and opens the screen. Accepting one request should move its amount from the
 * dealer's balance to the retailer's in the server's store. Rejecting the other should change only
 * its status. row finds a request on screen by amount and sender, and state reads its status from
 * the server's store.
 */
package com.callabex.users;

import static org.junit.Assert.assertEquals;

import android.widget.FrameLayout;

import com.callabex.R;
import com.callabex.activity.UserPaymentRequestActivity;
import com.callabex.model.RequestsListBean;
import com.callabex.stubserver.BackendServer;
import com.callabex.stubserver.Store;
import com.callabex.testutil.TestBackend;
import com.callabex.utils.Constant;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class UserPaymentRequestTest {

    /**
     * Finds rows by amount and sender rather than by index, since other requests may be listed
     * too. Amounts are listed with two decimals, e.g. a request of 777 shows as "777.00".
     */
    private static int row(UserPaymentRequestActivity a, String amt) {
        for (int i = 0; i < a.adapterSocial.getCount(); i++) {
            RequestsListBean r = a.adapterSocial.REQUEST_LIST.get(i);
            if (r.getAmt().equals(amt) && r.getUsername().equals("9876500004")) return i;
        }
        // Throws, so a missing row fails the test at once.
        throw new AssertionError("no request of " + amt);
    }

    /**
     * Scans the server's paymentrequests records and returns the status of the first one whose amt
     * equals this string, e.g. "777.00", or null while none is stored.
     */
    private static String state(BackendServer server, String amt) {
        for (Map<String, Object> r : server.store.list("paymentrequests")) if (amt.equals(r.get("amt"))) return (String) r.get("status");
        return null;
    }

    @Test
    public void dealerAcceptsOneRequestAndRejectsAnother() throws Exception {
        BackendServer server = TestBackend.start();
        TestBackend.login("9876500004");
        // The two requests differ only in amount, which is what row and state tell them apart by.
        Ui.post("/paymentrequest", "amount", "777", "paymentmodeid", "e2b25763-a79a-4c98-b21d-6c08d6c0819b", "bank", "SBI", "accountnumber", "11", "type", "main");
        Ui.post("/paymentrequest", "amount", "888", "paymentmodeid", "e2b25763-a79a-4c98-b21d-6c08d6c0819b", "bank", "SBI", "accountnumber", "11", "type", "main");
        // Logging in as the dealer replaces the retailer's session, so the activity below is
        // opened as the dealer.
        TestBackend.login("9876500003");
        // balance is read again from these same objects after the accept, so the test expects the
        // store to update them in place.
        Store.User retailer = server.store.byName("9876500004"), dealer = server.store.byName("9876500003");
        // Balances are taken after both requests exist and before any decision, so the checks
        // below measure only what the accept and reject changed.
        double rBefore = retailer.balance, dBefore = dealer.balance;
        UserPaymentRequestActivity a = Robolectric.buildActivity(UserPaymentRequestActivity.class).setup().get();
        // Waits for the adapter and for the shared Constant.REQUESTS to hold at least the two new
        // requests.
        TestBackend.waitFor(() -> a.adapterSocial != null && Constant.REQUESTS.size() >= 2);

        a.adapterSocial.getView(row(a, "777.00"), null, new FrameLayout(a)).findViewById(R.id.accept).performClick();
        // Accepting first asks for confirmation with the accept_my text.
        assertEquals(a.getString(R.string.accept_my), Ui.dialogText());
        Ui.clickPositive();
        TestBackend.waitFor(() -> "Accepted".equals(state(server, "777.00")));
        // Accepting 777 adds 777 to the retailer and takes 777 from the dealer; the 0.001
        // tolerance covers rounding in the double balances.
        assertEquals(rBefore + 777, retailer.balance, 0.001);
        assertEquals(dBefore - 777, dealer.balance, 0.001);

        // Waits until the reloaded list no longer has the accepted request and the adapter matches
        // Constant.REQUESTS again, so row() reads the fresh list and its index for 888 is current.
        TestBackend.waitFor(() -> a.adapterSocial.getCount() == Constant.REQUESTS.size() && Constant.REQUESTS.stream().noneMatch(r -> r.getAmt().equals("777.00")));
        a.adapterSocial.getView(row(a, "888.00"), null, new FrameLayout(a)).findViewById(R.id.reject).performClick();
        Ui.clickPositive();
        TestBackend.waitFor(() -> "Rejected".equals(state(server, "888.00")));
        // The retailer still has only the 777 gain, so the reject moved no money.
        assertEquals(rBefore + 777, retailer.balance, 0.001);
    }
}
