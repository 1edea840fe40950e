/*
 * Robolectric tests for the RBL money-transfer screens against the stub server: sender lookup,
 * beneficiary registration and activation by OTP, re-activation, deletion, paid account
 * validation, transfers, history sharing and refund by OTP. setUp logs in through Flow.login,
 * which sets the DMR wallet to exactly 3000, and picks a new SENDER so that each test's
 * beneficiaries and transfers live under their own remitter. The helpers build on each other:
 * tabs() opens and looks up the sender, fragment() switches the pager to a tab, and fill() types
 * into the add form. confirmOtp submits the OTP the server stored under a key and returns the
 * resulting "title: message". bene() reads the beneficiary's row straight from the store.
 */
package com.callabex.rblsp;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;

import androidx.fragment.app.Fragment;

import com.callabex.R;
import com.callabex.rbldmr.activity.RBLOTPActivity;
import com.callabex.rbldmr.activity.RBLRefundActivity;
import com.callabex.rbldmr.activity.RBLTabsActivity;
import com.callabex.rbldmr.activity.RBLTransferActivity;
import com.callabex.rbldmr.rblfragment.RBLAddBenefFragment;
import com.callabex.rbldmr.rblfragment.RBLBeneficiariesFragment;
import com.callabex.rbldmr.rblfragment.RBLHistoryFragment;
import com.callabex.testutil.TestBackend;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** G5: RBL sender lookup, beneficiary register/activate/validate/deactivate, transfer, history share and refund. */
@RunWith(RobolectricTestRunner.class)
public class RBLTest {
    static String SENDER;

    @Before
    public void setUp() {
        Flow.login();
        // Always ten digits whatever the sign of nanoTime, since the offset stays within
        // ±899999998 of 9100000000.
        SENDER = String.valueOf(9100000000L + System.nanoTime() % 899999999L);
    }

    static RBLTabsActivity tabs() {
        RBLTabsActivity tabs = Flow.open(RBLTabsActivity.class);
        if (!SENDER.equals(tabs.inputSender.getText().toString())) { // else its own lookup runs
            tabs.inputSender.setText(SENDER);
            tabs.findViewById(R.id.btn_sender).performClick();
        }
        // A non-empty sender name shows that the lookup has answered.
        TestBackend.waitFor(() -> tabs.sendername.getText().length() > 0);
        return tabs;
    }

    @SuppressWarnings("unchecked")
    static <T extends Fragment> T fragment(RBLTabsActivity tabs, int tab, Class<T> cls) {
        // Tab 0 holds beneficiaries, 1 history and 2 the add form. Idling the main looper lets the
        // pager create the fragment before it is searched for.
        tabs.viewPager.setCurrentItem(tab);
        Flow.idle();
        for (Fragment f : tabs.getSupportFragmentManager().getFragments()) if (cls.isInstance(f) && f.getView() != null) return (T) f;
        throw new AssertionError("no " + cls.getSimpleName());
    }

    static RBLAddBenefFragment fill(RBLTabsActivity tabs, String name, String acno, String ifsc) {
        RBLAddBenefFragment add = fragment(tabs, 2, RBLAddBenefFragment.class);
        add.inputName.setText(name);
        // Every beneficiary gets the same mobile; only name, account and IFSC vary.
        add.inputMobile.setText("9000000099");
        add.inputNumber.setText(acno);
        add.inputIfsc.setText(ifsc);
        return add;
    }

    /** Confirms the OTP screen that tabs started with the OTP the server sent under key. */
    static String confirmOtp(Intent started, String key) {
        RBLOTPActivity otp = Flow.open(started, RBLOTPActivity.class);
        // The stub server records each OTP it sends in store.otps under a key naming the action
        // and its reference.
        otp.inputOTP.setText(Flow.server.store.otps.get(key));
        // Counts dialogs before submitting, so nextDialog only considers the answer to this
        // submission.
        int before = Flow.shown();
        otp.findViewById(R.id.btn_submit).performClick();
        return Flow.nextDialog(before);
    }

    static Map<String, Object> bene(String name) {
        Map<String, Object> found = null;
        // Returns the last row with this name under the current SENDER, or null if there is none;
        // the sender filter keeps other tests' beneficiaries with the same name out.
        for (Map<String, Object> b : Flow.server.store.list("rbl_benes")) if (b.get("name").equals(name) && b.get("remitter").equals(SENDER)) found = b;
        return found;
    }

    /** Registers and activates a beneficiary through the app (add tab, OTP screen). */
    static void addActive(String name, String acno, String ifsc) {
        RBLTabsActivity tabs = tabs();
        fill(tabs, name, acno, ifsc).getView().findViewById(R.id.btn_add).performClick();
        // Adding starts the OTP screen only after the server answers, so the test polls for the
        // started intent.
        TestBackend.waitFor(() -> shadowOf(tabs).peekNextStartedActivity() != null);
        assertTrue(confirmOtp(shadowOf(tabs).getNextStartedActivity(), "rblben:" + bene(name).get("orgTransRefNum")).contains("Beneficiary activated"));
    }

    @Test
    public void registerThenActivateAgainAndDeactivate() {
        addActive("Asha Rao", "30012345678", "SBIN0001234");
        assertEquals("ACTIVE", bene("Asha Rao").get("status"));
        // Sets the status to INACTIVE directly in the store, so the validates button has to go
        // through activation again.
        bene("Asha Rao").put("status", "INACTIVE");
        RBLTabsActivity tabs = tabs();
        RBLBeneficiariesFragment list = fragment(tabs, 0, RBLBeneficiariesFragment.class);
        Flow.row(list.adapter, 0).findViewById(R.id.validates).performClick();
        // Accepts the confirm prompt shown before the request is sent.
        Flow.clickOk();
        TestBackend.waitFor(() -> shadowOf(tabs).peekNextStartedActivity() != null);
        assertTrue(confirmOtp(shadowOf(tabs).getNextStartedActivity(), "rblben:" + bene("Asha Rao").get("orgTransRefNum")).contains("activated"));
        assertEquals("ACTIVE", bene("Asha Rao").get("status"));
        RBLTabsActivity again = tabs();
        Flow.row(fragment(again, 0, RBLBeneficiariesFragment.class).adapter, 0).findViewById(R.id.del).performClick();
        Flow.clickOk();
        TestBackend.waitFor(() -> shadowOf(again).peekNextStartedActivity() != null);
        // Deletion is confirmed by an OTP keyed by the beneficiaryCode. The row stays in the store
        // with status DEACTIVATED.
        assertTrue(confirmOtp(shadowOf(again).getNextStartedActivity(), "rbldel:" + bene("Asha Rao").get("beneficiaryCode")).contains("deleted"));
        assertEquals("DEACTIVATED", bene("Asha Rao").get("status"));
    }

    @Test
    public void emptyNameShowsTheCodesMessage() {
        RBLAddBenefFragment add = fill(tabs(), "", "30012345678", "SBIN0001234");
        add.getView().findViewById(R.id.btn_add).performClick();
        assertEquals(View.VISIBLE, add.errorinputName.getVisibility());
        assertEquals(add.getString(R.string.err_msg_rbl_acount_name), add.errorinputName.getText().toString());
    }

    @Test
    public void validateAccountCostsOneRupeeAndFillsTheName() {
        RBLTabsActivity tabs = tabs();
        RBLAddBenefFragment add = fill(tabs, "ravi kumar", "30099999999", "HDFC0001234");
        int before = Flow.shown();
        // Validation asks for confirmation first; the result dialog then fills the name with the
        // bank's upper-case spelling.
        add.getView().findViewById(R.id.btn_validate).performClick();
        Flow.clickOk();
        String shown = Flow.nextDialog(before);
        assertTrue(shown, shown.startsWith("SUCCESS"));
        assertEquals("RAVI KUMAR", add.inputName.getText().toString());
        // Validation costs one rupee: 3000 - 1 = 2999.
        assertEquals(2999, Flow.server.store.byName("9876500004").dmrBalance, 0.001);
    }

    @Test
    public void transferThenShareAndRefundAFailedOne() {
        addActive("Asha Rao", "30012345678", "SBIN0001234");
        addActive("Meena Das", "77700011122", "SCOB0000777");
        for (int i = 0; i < 2; i++) {
            RBLTabsActivity tabs = tabs();
            Flow.row(fragment(tabs, 0, RBLBeneficiariesFragment.class).adapter, i).findViewById(R.id.trans).performClick();
            RBLTransferActivity t = Flow.open(shadowOf(tabs).getNextStartedActivity(), RBLTransferActivity.class);
            t.inputAmt.setText("100");
            int before = Flow.shown();
            t.findViewById(R.id.btn_transfer).performClick();
            Flow.clickOk();
            // Transfers to the first beneficiary succeed and those to the second fail in this
            // backend.
            assertTrue(Flow.nextDialog(before).startsWith(i == 0 ? "SUCCESS" : "FAILED"));
        }
        // Both 100 transfers are debited, the failed one included: 3000 - 200 = 2800. Activation
        // itself costs nothing.
        assertEquals(2800, Flow.server.store.byName("9876500004").dmrBalance, 0.001);
        RBLTabsActivity tabs = tabs();
        RBLHistoryFragment history = fragment(tabs, 1, RBLHistoryFragment.class);
        // The history adapter is set only once the history request has answered.
        TestBackend.waitFor(() -> history.adapter != null);
        assertEquals(2, history.adapter.getCount());
        // History is newest first: row 1 is the successful transfer, and sharing it starts a
        // chooser.
        Flow.row(history.adapter, 1).findViewById(R.id.share).performClick();
        assertEquals(Intent.ACTION_CHOOSER, shadowOf(tabs).getNextStartedActivity().getAction());
        // Row 0 is the failed transfer, the only one that should offer a refund.
        View failed = Flow.row(history.adapter, 0);
        assertEquals(View.VISIBLE, failed.findViewById(R.id.refund).getVisibility());
        failed.findViewById(R.id.refund).performClick();
        RBLRefundActivity refund = Flow.open(shadowOf(tabs).getNextStartedActivity(), RBLRefundActivity.class);
        String tranid = refund.getIntent().getStringExtra("tranid");
        int before = Flow.shown();
        refund.findViewById(R.id.re_otp).performClick();
        assertTrue(Flow.nextDialog(before).contains("Refund OTP sent"));
        Flow.clickOk();
        // The refund OTP is stored under "rblrefund:" plus the tranid the history row passed to
        // the refund screen.
        refund.inputOTP.setText(Flow.server.store.otps.get("rblrefund:" + tranid));
        before = Flow.shown();
        refund.findViewById(R.id.btn_submit).performClick();
        String shown = Flow.nextDialog(before);
        assertTrue(shown, shown.contains("refunded"));
        // The failed 100 comes back: 2800 + 100 = 2900.
        assertEquals(2900, Flow.server.store.byName("9876500004").dmrBalance, 0.001);
    }
}
