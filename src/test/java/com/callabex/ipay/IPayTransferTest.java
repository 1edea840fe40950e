/*
 * Robolectric tests that drive the IPay money-transfer screens against the test backend and check
 * the retailer's DMR wallet, the remitter's consumed limit and the transfer history. The helpers
 * chain together: transferTo looks up a remitter, opens its tabs and follows the intent started by
 * a beneficiary row to the transfer screen; send types an amount and walks through the confirm and
 * result dialogs. After a transfer, tabsWithHistory reopens the tabs and waits for the history
 * fragment's list, and history lays that list out so its rows can be read. Every test shares one
 * retailer wallet, so setUp tops it up before each run.
 */
package com.callabex.ipay;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.callabex.R;
import com.callabex.config.AppConfig;
import com.callabex.ipaydmr.activity.IPayOTPActivity;
import com.callabex.ipaydmr.activity.MoneyIPayActivity;
import com.callabex.ipaydmr.activity.IPayTabsActivity;
import com.callabex.ipaydmr.activity.IPayTransferActivity;
import com.callabex.ipaydmr.ipayfragment.IPayBeneficiariesTransFragment;
import com.callabex.testutil.TestBackend;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.InputStream;
import java.net.URL;
import java.util.Scanner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** G4: transfer to a beneficiary (limits and wallet change), history with invoice and share, refund of a failed one by OTP. */
@RunWith(RobolectricTestRunner.class)
public class IPayTransferTest {

    /**
     * Beneficiary fields in the order IPayFlow.remitter takes them: name, account, bank, IFSC and
     * a trailing "1". In these tests transfers to AMIT succeed, while the backend answers
     * transfers to KIRAN with "The bank is down".
     */
    static final String[] AMIT = {"Amit Shah", "55550001", "State Bank of India", "SBIN0001234", "1"};
    static final String[] KIRAN = {"Kiran Das", "55550002", "Sahyadri Cooperative Bank", "SCBL0000001", "1"};

    @Before
    public void setUp() throws Exception {
        IPayFlow.start();
        // Math.max never lowers a larger balance but guarantees at least 3000, which covers the
        // 1010 + 510 spent by the largest test.
        IPayFlow.retailer().dmrBalance = Math.max(IPayFlow.retailer().dmrBalance, 3000); // other tests spend the same wallet
    }

    /** Opens the transfer screen for beneficiary row i of the remitter. */
    static IPayTransferActivity transferTo(String mobile, int i) {
        IPayTabsActivity tabs = IPayFlow.open(IPayFlow.lookup(mobile), IPayTabsActivity.class);
        // The row's trans button starts the transfer screen; the next line takes that started
        // intent from the tabs activity and builds it as an IPayTransferActivity.
        IPayBeneficiaryTest.row(tabs, i).findViewById(R.id.trans).performClick();
        return IPayFlow.open(shadowOf(tabs).getNextStartedActivity(), IPayTransferActivity.class);
    }

    /**
     * Sets the amount, taps transfer, accepts the confirm dialog, reads the result dialog's text
     * and then closes it, so the screen is ready for another send; the text returned looks like
     * "Success: Transferred 1000.00 to Amit Shah".
     */
    static String send(IPayTransferActivity t, String amount) {
        t.inputAmt.setText(amount);
        t.findViewById(R.id.btn_transfer).performClick();
        IPayFlow.clickOk();
        String result = IPayFlow.dialogText();
        IPayFlow.clickOk();
        return result;
    }

    /**
     * Finds the history fragment that has a view and measures and lays out its RecyclerView at an
     * exact 1080x4000, because findViewHolderForAdapterPosition returns nothing until a layout
     * pass has bound rows.
     */
    static RecyclerView history(IPayTabsActivity tabs) {
        for (Fragment f : tabs.getSupportFragmentManager().getFragments()) {
            if (f instanceof IPayBeneficiariesTransFragment && f.getView() != null) {
                RecyclerView rv = ((IPayBeneficiariesTransFragment) f).listView;
                rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
                rv.layout(0, 0, 1080, 4000);
                return rv;
            }
        }
        // Reached when no IPayBeneficiariesTransFragment with a view is attached.
        throw new AssertionError("no history");
    }

    /**
     * Opens the tabs and blocks until the history fragment has created its listView, so that
     * history() can be called right after.
     */
    static IPayTabsActivity tabsWithHistory(String mobile) {
        IPayTabsActivity tabs = IPayFlow.open(IPayFlow.lookup(mobile), IPayTabsActivity.class);
        TestBackend.waitFor(() -> {
            for (Fragment f : tabs.getSupportFragmentManager().getFragments()) {
                if (f instanceof IPayBeneficiariesTransFragment && ((IPayBeneficiariesTransFragment) f).listView != null) return true;
            }
            return false;
        });
        return tabs;
    }

    @Test
    public void emptyAmountShowsTheCodesMessage() {
        IPayTransferActivity t = transferTo(IPayFlow.remitter("9300000001", AMIT), 0);
        t.findViewById(R.id.btn_transfer).performClick();
        // With no amount typed, the transfer click only fills errorinputAmt with err_msg_amount.
        assertEquals(t.getString(R.string.err_msg_amount), ((TextView) t.findViewById(R.id.errorinputAmt)).getText().toString());
    }

    @Test
    public void transfersConsumeLimitAndWalletAndAreListedWithInvoice() throws Exception {
        double before = IPayFlow.retailer().dmrBalance;
        IPayTransferActivity t = transferTo(IPayFlow.remitter("9300000002", AMIT), 0);
        // Each transfer costs the wallet 10 more than its amount: 1000 costs 1010 here, and the
        // 500 below costs 510.
        assertTrue(send(t, "1000").startsWith("Success: Transferred 1000.00 to Amit Shah"));
        // Waits until the limit label ends with 24000.0, once the first 1000 has been counted
        // against the remitter.
        TestBackend.waitFor(() -> ((TextView) t.findViewById(R.id.limit)).getText().toString().endsWith("24000.0"));
        // AppConfig.BALUPDATELISTENER_IPAY holds the wallet screen whose dmr label is refreshed
        // after the transfer, showing "₹ " followed by the new balance.
        MoneyIPayActivity first = (MoneyIPayActivity) AppConfig.BALUPDATELISTENER_IPAY;
        TestBackend.waitFor(() -> first.dmr.getText().toString().equals("₹ " + (before - 1010)));
        assertTrue(send(t, "500").startsWith("Success: Transferred 500.00"));
        assertEquals(before - 1010 - 510, IPayFlow.retailer().dmrBalance, 0.001);
        // The remitter's consumed limit counts amounts without the extra 10: 1000 + 500 = 1500.
        assertEquals(1500, IPayFlow.remitterRow("9300000002").get("consumed"));

        IPayTabsActivity tabs = tabsWithHistory("9300000002");
        RecyclerView rv = history(tabs);
        // Rows are newest first, so position 0 is the 500 transfer.
        assertEquals(2, rv.getAdapter().getItemCount());
        View row = rv.findViewHolderForAdapterPosition(0).itemView;
        assertEquals("₹ 500.00", ((TextView) row.findViewById(R.id.amt)).getText().toString());
        // The row shows "Trans ID. " followed by the id; stripping the prefix leaves the id used
        // in the invoice URL and the share text.
        String tranid = ((TextView) row.findViewById(R.id.tranid)).getText().toString().substring("Trans ID. ".length());
        row.findViewById(R.id.pdf).performClick();
        Intent view = shadowOf(tabs).getNextStartedActivity();
        assertEquals(IPayFlow.server.domain() + "/Public/Invoice/" + tranid + "?type=pdf", view.getDataString());
        // The invoice link is fetched from the test server; the \A delimiter reads the whole
        // stream as one token, which must begin with the PDF signature.
        try (InputStream in = new URL(view.getDataString()).openStream()) {
            assertTrue(new Scanner(in).useDelimiter("\\A").next().startsWith("%PDF"));
        }
        row.findViewById(R.id.share).performClick();
        // Share starts a chooser, and the intent wrapped in its EXTRA_INTENT carries the text that
        // must contain the transaction id.
        Intent share = shadowOf(tabs).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).contains(tranid));
    }

    @Test
    public void failedTransferIsRefundedByOtp() {
        double before = IPayFlow.retailer().dmrBalance;
        IPayTransferActivity t = transferTo(IPayFlow.remitter("9300000003", KIRAN), 0);
        String r = send(t, "300");
        assertTrue(r, r.startsWith("FAILED: The bank is down"));
        // A failed transfer is still debited at first: 300 + 10 = 310.
        assertEquals(before - 310, IPayFlow.retailer().dmrBalance, 0.001);

        IPayTabsActivity tabs = tabsWithHistory("9300000003");
        View row = history(tabs).findViewHolderForAdapterPosition(0).itemView;
        // The refund button is visible on the failed row.
        assertEquals(View.VISIBLE, row.findViewById(R.id.refund).getVisibility());
        row.findViewById(R.id.refund).performClick();
        IPayOTPActivity otp = IPayFlow.open(shadowOf(tabs).getNextStartedActivity(), IPayOTPActivity.class);
        // re_otc asks the server to send the OTP; the dialog must end with otp_send and is closed
        // before the code is typed.
        otp.findViewById(R.id.re_otc).performClick();
        assertTrue(IPayFlow.dialogText().endsWith(otp.getString(R.string.otp_send)));
        IPayFlow.clickOk();
        ((EditText) otp.findViewById(R.id.input_otp)).setText(IPayFlow.otp("ipayrefund:" + otp.BenCode));
        otp.findViewById(R.id.btn_otc).performClick();
        assertTrue(IPayFlow.dialogText().endsWith("Refund done: 310.00 credited to the wallet"));
        // The refund credits back the full 310, so the wallet returns to its balance before the
        // transfer.
        assertEquals(before, IPayFlow.retailer().dmrBalance, 0.001);
    }
}
