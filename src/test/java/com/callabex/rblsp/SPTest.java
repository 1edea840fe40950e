/*
 * Robolectric tests for the SP money-transfer screens against the stub server: customer lookup,
 * beneficiary validation, deletion by a one-time code, transfers, history and re-transfer of a
 * failed transaction. setUp logs in through Flow.login (DMR wallet 3000) and draws a new CUSTOMER,
 * which the backend gives three beneficiaries. tabs() opens the screen and waits for the lookup,
 * then clears any dialogs the background loads left open. fragment(), transfer() and send() then
 * walk from a beneficiary row to a result dialog. benes() counts the store's rows for the current
 * customer.
 */
package com.callabex.rblsp;

import android.content.Intent;
import android.widget.ListAdapter;

import androidx.fragment.app.Fragment;

import com.callabex.R;
import com.callabex.spdmr.dmrfragments.SPBeneficiariesFragment;
import com.callabex.spdmr.dmrfragments.TransactionFragment;
import com.callabex.spdmr.sptransfer.SPOTCActivity;
import com.callabex.spdmr.sptransfer.SPReTransferActivity;
import com.callabex.spdmr.sptransfer.SPTabsActivity;
import com.callabex.spdmr.sptransfer.SPTransferActivity;
import com.callabex.testutil.TestBackend;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** G6: SP customer lookup, beneficiary validate and delete by code, transfer, history, re-transfer of a failed one. */
@RunWith(RobolectricTestRunner.class)
public class SPTest {
    static String CUSTOMER;

    @Before
    public void setUp() {
        Flow.login();
        // Always ten digits whatever the sign of nanoTime, as the offset stays within ±799999998
        // of 9200000000.
        CUSTOMER = String.valueOf(9200000000L + System.nanoTime() % 799999999L);
    }

    static SPTabsActivity tabs() {
        // Stores the customer in the session before opening, because the screen can fill
        // inputSender from it and run its own lookup.
        new com.callabex.appsession.SessionManager(org.robolectric.RuntimeEnvironment.getApplication()).setCustomerNumber(CUSTOMER);
        SPTabsActivity tabs = Flow.open(SPTabsActivity.class);
        if (!CUSTOMER.equals(tabs.inputSender.getText().toString())) { // else its own lookup runs
            tabs.inputSender.setText(CUSTOMER);
            tabs.findViewById(R.id.btn_sender).performClick();
        }
        // A non-empty limit label shows that the lookup has answered.
        TestBackend.waitFor(() -> tabs.limit.getText().length() > 0);
        // the transactions tab loads before the lookup answers; its answers settle, then its dialogs are closed
        long settled = System.currentTimeMillis() + 500;
        TestBackend.waitFor(() -> System.currentTimeMillis() > settled);
        // Dialogs left open by the background loads would otherwise be picked up by Flow.clickOk,
        // which clicks the newest one still showing.
        for (android.app.Dialog d : org.robolectric.shadows.ShadowDialog.getShownDialogs()) if (d.isShowing()) d.dismiss();
        return tabs;
    }

    @SuppressWarnings("unchecked")
    static <T extends Fragment> T fragment(SPTabsActivity tabs, int tab, Class<T> cls) {
        tabs.viewPager.setCurrentItem(tab);
        Flow.idle();
        for (Fragment f : tabs.getSupportFragmentManager().getFragments()) if (cls.isInstance(f) && f.getView() != null) return (T) f;
        throw new AssertionError("no " + cls.getSimpleName());
    }

    static SPTransferActivity transfer(int row) {
        return transfer(tabs(), row);
    }

    static SPTransferActivity transfer(SPTabsActivity tabs, int row) {
        Flow.row(fragment(tabs, 0, SPBeneficiariesFragment.class).adapter, row).findViewById(R.id.trans).performClick();
        return Flow.open(shadowOf(tabs).getNextStartedActivity(), SPTransferActivity.class);
    }

    /**
     * Taps transfer, accepts the confirm dialog and returns the first newer message dialog as
     * "title: message".
     */
    static String send(SPTransferActivity t, String amount) {
        t.inputAmt.setText(amount);
        int before = Flow.shown();
        t.findViewById(R.id.btn_transfer).performClick();
        Flow.clickOk();
        String shown = Flow.nextDialog(before);
        return shown;
    }

    static int benes() {
        int n = 0;
        // Only rows for the current CUSTOMER count, so beneficiaries created by other tests leave
        // the total unchanged.
        for (Map<String, Object> b : Flow.server.store.list("sp_benes")) if (b.get("customer").equals(CUSTOMER)) n++;
        return n;
    }

    @Test
    public void validateThenDeleteWithTheCode() {
        SPTabsActivity tabs = tabs();
        SPBeneficiariesFragment list = fragment(tabs, 0, SPBeneficiariesFragment.class);
        // A new customer starts with three beneficiaries.
        assertEquals(3, list.adapter.getCount());
        int before = Flow.shown();
        Flow.row(list.adapter, 0).findViewById(R.id.validates).performClick();
        Flow.clickOk();
        // dialogWith is used here because other dialogs may show at the same time; the validation
        // result names the account holder.
        assertTrue(Flow.dialogWith(before, "Account Name : Asha"));
        Flow.clickOk();
        Flow.row(list.adapter, 2).findViewById(R.id.del).performClick();
        Flow.clickOk();
        TestBackend.waitFor(() -> shadowOf(tabs).peekNextStartedActivity() != null);
        Intent started = shadowOf(tabs).getNextStartedActivity();
        SPOTCActivity otc = Flow.open(started, SPOTCActivity.class);
        // The OTC extra passed to the code screen also keys the stored code, as "spdel:" plus that
        // value.
        otc.inputOTP.setText(Flow.server.store.otps.get("spdel:" + started.getStringExtra("OTC")));
        before = Flow.shown();
        otc.findViewById(R.id.btn_otc).performClick();
        assertTrue(Flow.nextDialog(before).contains("Beneficiary deleted"));
        // Deleting one of the three leaves two.
        assertEquals(2, benes());
    }

    @Test
    public void emptyAmountShowsTheCodesMessage() {
        SPTransferActivity t = transfer(0);
        t.findViewById(R.id.btn_transfer).performClick();
        // The amount error sits on the TextInputLayout. String.valueOf turns a missing error into
        // "null", so the assertion fails rather than throwing.
        assertEquals(t.getString(R.string.err_amt), String.valueOf(t.inputLayoutAmount.getError()));
    }

    @Test
    public void transferHistoryAndReTransferOfAFailedOne() {
        SPTabsActivity tabs = tabs();
        assertTrue(send(transfer(tabs, 0), "200").contains("sent to Asha"));
        // The customer's limit falls by the 200 sent: 25000 - 200 = 24800.
        TestBackend.waitFor(() -> tabs.limit.getText().toString().endsWith("24800")); // the SP home refreshes after the re-login
        assertTrue(send(transfer(tabs, 2), "150").contains("failed"));
        // Both transfers are debited with no fee, the failed 150 included: 3000 - 200 - 150 =
        // 2650.
        assertEquals(2650, Flow.server.store.byName("9876500004").dmrBalance, 0.001);
        TestBackend.waitFor(() -> tabs.limit.getText().toString().endsWith("24650"));
        TransactionFragment history = fragment(tabs, 1, TransactionFragment.class);
        TestBackend.waitFor(() -> history.morelist_view.getAdapter() != null && history.morelist_view.getAdapter().getCount() == 2);
        ListAdapter rows = (ListAdapter) history.morelist_view.getAdapter();
        // Row 0 is the newest, the failed 150, and re_initi opens the re-transfer screen prefilled
        // with its amount.
        Flow.row(rows, 0).findViewById(R.id.re_initi).performClick();
        SPReTransferActivity again = Flow.open(shadowOf(tabs).getNextStartedActivity(), SPReTransferActivity.class);
        assertEquals("150", again.inputAmt.getText().toString());
        // Picks spinner position 2 as the new beneficiary; idling lets the selection listener run
        // before the button is pressed.
        again.benef.setSelection(2);
        Flow.idle();
        int before = Flow.shown();
        again.findViewById(R.id.btn_retransfer).performClick();
        Flow.clickOk();
        assertTrue(Flow.nextDialog(before).contains("TXN"));
        // A re-transfer costs nothing further, so the wallet stays at 2650.
        assertEquals(2650, Flow.server.store.byName("9876500004").dmrBalance, 0.001);
        int reinitiated = 0;
        // At least one store transaction must now have status REINITIATED.
        for (Map<String, Object> t : Flow.server.store.list("sp_txns")) if ("REINITIATED".equals(t.get("Status"))) reinitiated++;
        assertTrue(reinitiated >= 1);
    }
}
