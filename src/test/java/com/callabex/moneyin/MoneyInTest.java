/*
 * Robolectric tests for putting money into and moving it out of the retailer's wallets: UPI and
 * Razorpay loads, a hand-off to a UPI app, QR scan-and-pay, and settlement to a bank account.
 * setUp starts the stub backend, logs in as 9876500004 and keeps that user's Store record, so
 * assertions read balances straight from the server side after each screen's request completes.
 * The gateway stubs AtomUpiClient and Checkout count a payment as paid only after reportPaidOnce.
 * Each load test therefore makes one attempt without it (a FAILED dialog, balance unchanged) and
 * one with it. Results arrive asynchronously, so the tests poll for dialogs or balances with
 * TestBackend.waitFor rather than asserting at once.
 */
package com.callabex.moneyin;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.bhimapp.upisdk.AtomUpiClient;
import com.callabex.R;
import com.callabex.activity.LoadMoneyActivity;
import com.callabex.activity.QRActivity;
import com.callabex.activity.QRScannerActivity;
import com.callabex.activity.RLoadMoneyActivity;
import com.callabex.activity.ScanPayActivity;
import com.callabex.appsession.SessionManager;
import com.callabex.config.AppConfig;
import com.callabex.settlement.act.SettlementActivity;
import com.callabex.stubserver.BackendServer;
import com.callabex.stubserver.Store;
import com.callabex.testutil.TestBackend;
import com.callabex.usingupi.activity.UsingUPIActivity;
import com.razorpay.Checkout;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** F1-F5: loading the wallet by UPI and Razorpay (unpaid unless the test pays), UPI variants, QR, settlement. */
@RunWith(RobolectricTestRunner.class)
public class MoneyInTest {

    private BackendServer server;
    private Store.User retailer;

    @Before
    public void setUp() {
        server = TestBackend.start();
        TestBackend.login("9876500004");
        // The same record is read again after each payment, so the balance changes made by the
        // server show up in these assertions.
        retailer = server.store.byName("9876500004");
    }

    /** Waits until an app dialog with this title has been shown. */
    private static void waitDialog(String title) {
        TestBackend.waitFor(() -> {
            for (Dialog d : ShadowDialog.getShownDialogs()) {
                TextView t = d.findViewById(R.id.fancy_title);
                if (t != null && title.contentEquals(t.getText())) return true;
            }
            return false;
        });
    }

    @Test
    public void upiLoadIsUnpaidUnlessTheGatewayConfirms() {
        double before = retailer.balance;
        LoadMoneyActivity a = Robolectric.buildActivity(LoadMoneyActivity.class).setup().get();
        ((EditText) a.findViewById(R.id.load_amount)).setText("500");
        a.findViewById(R.id.btn_load).performClick();
        waitDialog("FAILED");
        assertEquals(before, retailer.balance, 0.001);
        // Clears the dialog history so the second attempt's wait only sees dialogs from the retry.
        ShadowDialog.reset();

        // Marks the next UPI payment as paid, so the same 500 now reaches the wallet.
        AtomUpiClient.reportPaidOnce();
        ((EditText) a.findViewById(R.id.load_amount)).setText("500");
        a.findViewById(R.id.btn_load).performClick();
        waitDialog("SUCCESS");
        assertEquals(before + 500, retailer.balance, 0.001);
    }

    @Test
    public void razorpayLoadCreditsOnlyAVerifiedPayment() {
        double before = retailer.balance;
        RLoadMoneyActivity a = Robolectric.buildActivity(RLoadMoneyActivity.class).setup().get();
        ((EditText) a.findViewById(R.id.load_amount)).setText("250");
        a.findViewById(R.id.btn_load).performClick();
        waitDialog("FAILED");
        assertEquals(before, retailer.balance, 0.001);

        Checkout.reportPaidOnce();
        // Unlike the UPI test, the paid Razorpay attempt runs on a freshly built activity.
        a = Robolectric.buildActivity(RLoadMoneyActivity.class).setup().get();
        ((EditText) a.findViewById(R.id.load_amount)).setText("250");
        a.findViewById(R.id.btn_load).performClick();
        waitDialog("Payment Successful");
        assertEquals(before + 250, retailer.balance, 0.001);
    }

    @Test
    public void razorpayLoadGoesToTheOnlyWalletOffered() {
        // With enable_pg_main set to "false" in the session preferences, the DMR wallet is the
        // only one offered. The paid 250 must then land in dmrBalance, and the main balance must
        // not change.
        RuntimeEnvironment.getApplication().getSharedPreferences(SessionManager.PREF_NAME, 0).edit().putString("enable_pg_main", "false").commit();
        double main = retailer.balance, dmr = retailer.dmrBalance;
        Checkout.reportPaidOnce();
        RLoadMoneyActivity a = Robolectric.buildActivity(RLoadMoneyActivity.class).setup().get();
        ((EditText) a.findViewById(R.id.load_amount)).setText("250");
        a.findViewById(R.id.btn_load).performClick();
        waitDialog("Payment Successful");
        assertEquals(main, retailer.balance, 0.001);
        assertEquals(dmr + 250, retailer.dmrBalance, 0.001);
    }

    @Test
    public void orderAboveTheMaximumIsRefusedByTheServer() {
        UsingUPIActivity a = Robolectric.buildActivity(UsingUPIActivity.class).setup().get();
        ((EditText) a.findViewById(R.id.input_amount)).setText("200000");
        a.findViewById(R.id.btn_pay).performClick();
        waitDialog("FAILED");
    }

    @Test
    public void upiVariantHandsTheOrderToAUpiAppAndShowsItsAnswer() {
        UsingUPIActivity a = Robolectric.buildActivity(UsingUPIActivity.class).setup().get();
        a.findViewById(R.id.btn_pay).performClick();
        // An empty amount puts err_msg_amount on the field's own error rather than in a dialog.
        assertEquals(a.getString(R.string.err_msg_amount), ((EditText) a.findViewById(R.id.input_amount)).getError().toString());

        ((EditText) a.findViewById(R.id.input_amount)).setText("100");
        a.findViewById(R.id.btn_pay).performClick();
        TestBackend.waitFor(() -> shadowOf(a).peekNextStartedActivityForResult() != null);
        Intent upi = shadowOf(a).getNextStartedActivityForResult().intent;
        assertTrue(upi.getData().toString().startsWith("upi://pay?"));
        // Plays the UPI app's reply back to the screen; the "response" extra is a query-style
        // string, and the screen must show a dialog titled upi_result.
        shadowOf(a).receiveResult(upi, Activity.RESULT_OK, new Intent().putExtra("response", "txnId=1&Status=FAILURE"));
        waitDialog(a.getString(R.string.upi_result));
    }

    @Test
    public void myQrIsScannedAndOpensThePaymentToThatUser() {
        QRActivity qr = Robolectric.buildActivity(QRActivity.class).setup().get();
        // The user's own QR code has been rendered into the ImageView.
        assertNotNull(((ImageView) qr.findViewById(R.id.qr)).getDrawable());

        ScanPayActivity scan = Robolectric.buildActivity(ScanPayActivity.class).setup().get();
        // ScanPayActivity starts the scanner as soon as it is set up, with the SCAN action.
        Intent request = shadowOf(scan).getNextStartedActivityForResult().intent;
        assertEquals(ScanPayActivity.SCAN, request.getAction());
        String code = "{\"firstname\":\"Deepak\",\"lastname\":\"Gupta\",\"username\":\"9876500003\",\"outletname\":\"\"}";
        // The scan returns the JSON of user 9876500003. The screen then starts QRScannerActivity
        // and passes the raw JSON unchanged under AppConfig.OPCODE.
        shadowOf(scan).receiveResult(request, Activity.RESULT_OK, new Intent().putExtra("SCAN_RESULT", code));
        Intent pay = shadowOf(scan).getNextStartedActivity();
        assertEquals(QRScannerActivity.class.getName(), pay.getComponent().getClassName());
        assertEquals(code, pay.getStringExtra(AppConfig.OPCODE));

        Store.User dealer = server.store.byName("9876500003");
        double payee = dealer.balance, payer = retailer.balance;
        QRScannerActivity a = Robolectric.buildActivity(QRScannerActivity.class, pay).setup().get();
        ((EditText) a.findViewById(R.id.input_amount)).setText("40");
        ((EditText) a.findViewById(R.id.input_info)).setText("tea");
        a.findViewById(R.id.btn_pay).performClick();
        // Accepts the confirm dialog that appears before the payment is sent.
        ShadowDialog.getLatestDialog().findViewById(R.id.fancy_positive).performClick();
        // 40 moves from payer to payee: the dealer gains 40 and the retailer loses 40.
        TestBackend.waitFor(() -> Math.abs(dealer.balance - (payee + 40)) < 0.001);
        assertEquals(payer - 40, retailer.balance, 0.001);
    }

    @Test
    public void settlementAccountIsAddedListedSettledAndDeleted() {
        SettlementActivity a = Robolectric.buildActivity(SettlementActivity.class).setup().get();
        a.findViewById(R.id.btn_add).performClick();
        // Adding with every field empty shows the oops dialog instead of calling the server.
        waitDialog(a.getString(R.string.oops));

        ((EditText) a.findViewById(R.id.input_account)).setText("123456789012");
        ((EditText) a.findViewById(R.id.input_ifsc)).setText("sbin0000001");
        ((EditText) a.findViewById(R.id.input_name)).setText("Ravi Kumar");
        ((EditText) a.findViewById(R.id.input_bank)).setText("State Bank");
        a.findViewById(R.id.btn_add).performClick();
        ListView list = a.findViewById(R.id.accounts);
        TestBackend.waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == 1);

        double before = retailer.balance;
        // Settlement acts on the checked account; 100 is then deducted from the main balance.
        list.setItemChecked(0, true);
        ((EditText) a.findViewById(R.id.input_amount)).setText("100");
        a.findViewById(R.id.btn_settle).performClick();
        TestBackend.waitFor(() -> Math.abs(retailer.balance - (before - 100)) < 0.001);

        // The screen clears the checked item after settling, so the test waits for that before
        // checking row 0 again for deletion.
        TestBackend.waitFor(() -> list.getCheckedItemPosition() < 0);
        list.setItemChecked(0, true);
        a.findViewById(R.id.btn_delete).performClick();
        TestBackend.waitFor(() -> list.getAdapter().getCount() == 0);
    }
}
