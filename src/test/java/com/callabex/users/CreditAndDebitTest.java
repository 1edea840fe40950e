/*
 * Tests the credit and debit screen, opened by the dealer 9876500003 for a child user. A credit of
 * 500 and then a debit of 200 move money between dealer and child in the store and show in the
 * current balance. Neither one changes the child's own sales figure seen at login. An empty amount
 * shows its inline error.
 */
package com.callabex.users;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import com.callabex.R;
import com.callabex.activity.CreditAndDebitNewActivity;
import com.callabex.appsession.SessionManager;
import com.callabex.stubserver.BackendServer;
import com.callabex.stubserver.Store;
import com.callabex.testutil.TestBackend;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class CreditAndDebitTest {

    private CreditAndDebitNewActivity open(String child) throws Exception {
        TestBackend.start();
        TestBackend.login("9876500003");
        Ui.post("/create", "role", "Vendor", "packageid", "Default", "username", child, "name", "Credit Shop",
                "mobile", "9876522222", "emailid", "c@example.com", "addressadd", "Agra", "aadhaarnumber", "234567890123");
        // The child's name travels to the screen as the "username" extra.
        CreditAndDebitNewActivity a = Robolectric.buildActivity(CreditAndDebitNewActivity.class,
                new Intent().putExtra("username", child)).setup().get();
        Spinner modes = a.findViewById(R.id.select_paymentmode);
        // The payment-mode list must hold ten entries before index 9, the entry expected to set
        // paymentmode to Credit, can be chosen.
        TestBackend.waitFor(() -> modes.getAdapter() != null && modes.getAdapter().getCount() == 10);
        modes.setSelection(9);
        TestBackend.waitFor(() -> "Credit".equals(a.paymentmode));
        return a;
    }

    @Test
    public void creditThenDebitMovesMoneyBothWays() throws Exception {
        BackendServer server = TestBackend.start();
        // The retailer's sales figure is read from a login made before any credit, for comparison
        // with a later login.
        String sales = TestBackend.login("9876500004").getPrefTotalsales();
        CreditAndDebitNewActivity a = open("9876500004"); // the seeded dealer's retailer
        Store.User dealer = server.store.byName("9876500003"), child = server.store.byName("9876500004");
        double before = dealer.balance, childBefore = child.balance;
        // Store transactions are counted before the credit; the credit is expected to add two.
        int txns = server.store.txns.size();
        ((EditText) a.findViewById(R.id.input_amount)).setText("500");
        ((EditText) a.findViewById(R.id.input_info)).setText("advance");
        a.findViewById(R.id.btn_credit_debit).performClick();
        TestBackend.waitFor(() -> Ui.dialogText().contains("credited"));
        // Credit: the dealer loses 500 and the child gains 500.
        assertEquals(before - 500, dealer.balance, 0.001);
        assertEquals(childBefore + 500, child.balance, 0.001);
        assertEquals(txns + 2, server.store.txns.size());
        // The expected text comes from String.valueOf on a double, so a 10000.0 balance, for
        // example, must show as containing 9500.0.
        TestBackend.waitFor(() -> ((TextView) a.findViewById(R.id.bal_current)).getText().toString().contains(String.valueOf(before - 500)));

        ((android.widget.RadioButton) a.findViewById(R.id.debit)).setChecked(true);
        ((Spinner) a.findViewById(R.id.select_paymentmode)).setSelection(9);
        // After switching to debit the mode is picked again, and Credit is waited for once more
        // before the form is filled.
        TestBackend.waitFor(() -> "Credit".equals(a.paymentmode));
        ((EditText) a.findViewById(R.id.input_username)).setText("9876500004");
        ((EditText) a.findViewById(R.id.input_amount)).setText("200");
        ((EditText) a.findViewById(R.id.input_info)).setText("return");
        a.findViewById(R.id.btn_credit_debit).performClick();
        TestBackend.waitFor(() -> Ui.dialogText().contains("debited"));
        // Net after +500 and -200: the child is up 300 and the dealer down 300.
        assertEquals(childBefore + 300, child.balance, 0.001);
        assertEquals(before - 300, dealer.balance, 0.001);
        SessionManager retailer = TestBackend.login("9876500004"); // home's today's sales and last recharge: no credit
        // Today's sales must equal the figure read before the credit.
        assertEquals(sales, retailer.getPrefTotalsales());
        assertNotEquals("Balance Received", retailer.getUSER_Provider());
    }

    @Test
    public void emptyAmountShowsTheCodesMessage() throws Exception {
        CreditAndDebitNewActivity a = open("crdrshop0002");
        a.findViewById(R.id.btn_credit_debit).performClick();
        // Tapping with no amount is expected to put the amount error in its inline view.
        assertEquals(a.getString(R.string.err_msg_amount), ((TextView) a.findViewById(R.id.errorinputAmount)).getText().toString());
    }
}
