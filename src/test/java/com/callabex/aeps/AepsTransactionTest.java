/*
 * Runs AEPS flows through the SDK screens against the stub server: a cash withdrawal, an Aadhaar
 * pay followed by a balance enquiry, a form rejection and a bank-side rejection. Each test opens
 * the menu and picks a tile by position (0 withdrawal, 1 Aadhaar pay, 2 balance enquiry). It then
 * fills the form, scans, and reads the text of the dialog fragment tagged responseDialog.
 */
package com.callabex.aeps;

import android.content.Intent;
import android.view.View;

import com.lordafen.aepssdk.R;
import com.lordafen.aepssdk.ui.action.ActionActivity;
import com.lordafen.aepssdk.ui.main.MainActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** H1: from the AEPS menu, cash withdrawal, Aadhaar pay and balance enquiry against the server. */
@RunWith(RobolectricTestRunner.class)
public class AepsTransactionTest {

    @Before
    public void setUp() {
        // Runs before every test here, so the tests themselves do not call AepsFlow.start().
        AepsFlow.start();
    }

    @Test
    public void cashWithdrawalCreditsTheRetailerAndShowsTheReceiptLinks() throws Exception {
        // The retailer's balance is read first, so the +500 check below measures only this
        // withdrawal.
        double before = AepsFlow.retailer.balance;
        MainActivity main = AepsFlow.openMenu();
        ActionActivity a = AepsFlow.fill(AepsFlow.tapTile(main, 0), 1, "111122223333", "500");
        AepsFlow.scan(a);
        // ₹9500.00 is the customer's account after 500 is taken out, while the retailer's balance,
        // checked next, rises by that same 500.
        assertEquals("AEPS Cash Withdrawal of 500.00 successful\nAccount balance: ₹9500.00", AepsFlow.dialogText(a, "responseDialog"));
        assertEquals(before + 500, AepsFlow.retailer.balance, 0.001);
        androidx.fragment.app.DialogFragment d = (androidx.fragment.app.DialogFragment) a.getSupportFragmentManager().findFragmentByTag("responseDialog");
        // The print button starts an ACTION_VIEW intent; its URL is fetched and the body must name
        // the transaction.
        d.requireView().findViewById(R.id.buttonPrint).performClick();
        Intent browser = shadowOf(a).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        try (InputStream in = new URL(browser.getDataString()).openStream()) {
            assertTrue(new String(in.readAllBytes(), StandardCharsets.UTF_8).contains("AEPS Cash Withdrawal"));
        }
    }

    @Test
    public void aadhaarPayThenBalanceEnquiryShowsTheDebitedBalance() {
        MainActivity main = AepsFlow.openMenu();
        ActionActivity pay = AepsFlow.fill(AepsFlow.tapTile(main, 1), 0, "222233334444", "1200");
        AepsFlow.scan(pay);
        // The Aadhaar pay of 1200 leaves ₹8800.00, and the enquiry on the same Aadhaar must then
        // report that same balance.
        assertEquals("Aadhaar Pay of 1200.00 successful\nAccount balance: ₹8800.00", AepsFlow.dialogText(pay, "responseDialog"));
        ActionActivity enquiry = AepsFlow.fill(AepsFlow.tapTile(main, 2), 0, "222233334444", "");
        // The enquiry form hides the amount field, which is why an empty amount is passed for it.
        assertEquals(View.GONE, enquiry.findViewById(R.id.amountEditText).getVisibility());
        AepsFlow.scan(enquiry);
        assertEquals("AEPS Balance Enquiry successful\nAccount balance: ₹8800.00", AepsFlow.dialogText(enquiry, "responseDialog"));
    }

    @Test
    public void emptyAadhaarShowsTheFormsMessage() {
        ActionActivity a = AepsFlow.fill(AepsFlow.tapTile(AepsFlow.openMenu(), 0), 0, "", "500");
        // Proceed is clicked directly instead of scanning; the empty Aadhaar must be refused with
        // the form's own toast.
        a.findViewById(R.id.proceedButton).performClick();
        assertEquals(a.getString(R.string.aeps_invalid_aadhar), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void amountOverTheCustomersBalanceIsRefusedByTheBank() {
        // The first withdrawal of 10000 is not checked; it only empties the account, so that the
        // following 100 exceeds what the customer holds.
        ActionActivity a = AepsFlow.fill(AepsFlow.tapTile(AepsFlow.openMenu(), 0), 2, "333344445555", "10000");
        AepsFlow.scan(a);
        ActionActivity b = AepsFlow.fill(AepsFlow.tapTile(AepsFlow.openMenu(), 0), 2, "333344445555", "100");
        AepsFlow.scan(b);
        assertEquals("Insufficient balance in customer account", AepsFlow.dialogText(b, "responseDialog"));
    }
}
