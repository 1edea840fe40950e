/*
 * Exercises the beneficiaries tab of the iPay tabs screen against rows seeded straight into the
 * stub server's store. Each test seeds one remitter with beneficiaries given as name, account,
 * bank, IFSC and status, then looks the remitter up to open the tabs. List rows are read from the
 * tab's RecyclerView after forcing a layout. Deletes and activations go through app dialogs and,
 * where required, the OTP screen. They are checked in the server store through ben and in the
 * beneficiary list IPayConstant keeps.
 */
package com.callabex.ipay;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.callabex.R;
import com.callabex.ipaydmr.activity.IPayOTPActivity;
import com.callabex.ipaydmr.activity.IPayTabsActivity;
import com.callabex.ipaydmr.ipayfragment.IPayBeneficiariesFragment;
import com.callabex.ipaydmr.model.IPayBeneficiaryDetail;
import com.callabex.ipaydmr.utils.IPayConstant;
import com.callabex.testutil.TestBackend;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** G4: the beneficiaries tab: list and search, delete by OTP or at once, activate by OTP. */
@RunWith(RobolectricTestRunner.class)
public class IPayBeneficiaryTest {

    @Before
    public void setUp() throws Exception {
        IPayFlow.start();
    }

    /**
     * Returns the first beneficiaries fragment that has a view, and fails with an AssertionError
     * when there is none.
     */
    static IPayBeneficiariesFragment list(IPayTabsActivity tabs) {
        for (Fragment f : tabs.getSupportFragmentManager().getFragments()) {
            if (f instanceof IPayBeneficiariesFragment && f.getView() != null) return (IPayBeneficiariesFragment) f;
        }
        throw new AssertionError("no beneficiaries list");
    }

    /**
     * The RecyclerView is measured and laid out at 1080 by 4000 pixels before a holder is
     * requested. Without a layout, findViewHolderForAdapterPosition may find no holder for the
     * position.
     */
    static View row(IPayTabsActivity tabs, int i) {
        RecyclerView rv = list(tabs).listView;
        rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 1080, 4000);
        return rv.findViewHolderForAdapterPosition(i).itemView;
    }

    /**
     * Scans the store's beneficiary rows for the account and returns the first match. It returns
     * null once that row is deleted, which the delete tests rely on.
     */
    static Map<String, Object> ben(String account) {
        for (Map<String, Object> b : IPayFlow.server.store.list("ipay_beneficiaries")) if (b.get("account").equals(account)) return b;
        return null;
    }

    @Test
    public void listsBeneficiariesAndSearches() {
        // Status "1" seeds an active row and "0" an inactive one. The active row then shows the
        // trans button, and the inactive row shows the validates button.
        IPayFlow.remitter("9100000001", new String[]{"Ravi Menon", "11110001", "State Bank of India", "SBIN0000001", "1"},
                new String[]{"Sara Khan", "11110002", "HDFC Bank", "HDFC0000001", "0"});
        IPayTabsActivity tabs = IPayFlow.open(IPayFlow.lookup("9100000001"), IPayTabsActivity.class);
        assertEquals(2, list(tabs).adapter.getItemCount());
        assertEquals("Ravi Menon", ((TextView) row(tabs, 0).findViewById(R.id.nickname)).getText().toString());
        assertEquals(View.VISIBLE, row(tabs, 0).findViewById(R.id.trans).getVisibility());
        assertEquals(View.VISIBLE, row(tabs, 1).findViewById(R.id.validates).getVisibility());
        // The lower-case search "hdfc" still matches the HDFC row, leaving only the second seeded
        // row, which then sits at position 0.
        list(tabs).search.setText("hdfc");
        assertEquals(1, list(tabs).adapter.getItemCount());
        assertEquals("Sara Khan", ((TextView) row(tabs, 0).findViewById(R.id.nickname)).getText().toString());
    }

    @Test
    public void deletesActiveBeneficiaryByOtp() {
        IPayFlow.remitter("9100000002", new String[]{"Ravi Menon", "22220001", "State Bank of India", "SBIN0000001", "1"});
        IPayTabsActivity tabs = IPayFlow.open(IPayFlow.lookup("9100000002"), IPayTabsActivity.class);
        // For an active beneficiary, confirming the delete leads to the OTP screen. A wrong code
        // is tried first and must give an Invalid OTP dialog, which is closed before the real code
        // is entered.
        row(tabs, 0).findViewById(R.id.del).performClick();
        IPayFlow.clickOk();
        TestBackend.waitFor(() -> shadowOf(tabs).peekNextStartedActivity() != null);
        IPayOTPActivity otp = IPayFlow.open(shadowOf(tabs).getNextStartedActivity(), IPayOTPActivity.class);
        ((EditText) otp.findViewById(R.id.input_otp)).setText("000000");
        otp.findViewById(R.id.btn_otc).performClick();
        assertTrue(IPayFlow.dialogText().endsWith("Invalid OTP"));
        IPayFlow.clickOk();
        ((EditText) otp.findViewById(R.id.input_otp)).setText(IPayFlow.otp("ipaydel:" + ben("22220001").get("otpReference")));
        otp.findViewById(R.id.btn_otc).performClick();
        assertTrue(IPayFlow.dialogText().endsWith("Beneficiary deleted"));
        // Success must remove the row from both the store and the app's list.
        assertNull(ben("22220001"));
        assertTrue(IPayConstant.IPAY_BENEFICIARYDETAIL.isEmpty());
    }

    @Test
    public void deletesInactiveBeneficiaryAtOnce() {
        IPayFlow.remitter("9100000003", new String[]{"Sara Khan", "33330001", "HDFC Bank", "HDFC0000001", "0"});
        IPayTabsActivity tabs = IPayFlow.open(IPayFlow.lookup("9100000003"), IPayTabsActivity.class);
        // An inactive beneficiary is deleted straight after the confirmation dialog, with no OTP
        // screen.
        row(tabs, 0).findViewById(R.id.del).performClick();
        IPayFlow.clickOk();
        assertTrue(IPayFlow.dialogText().endsWith("Beneficiary deleted"));
        assertNull(ben("33330001"));
    }

    @Test
    public void activatesBeneficiaryByOtp() {
        IPayFlow.remitter("9100000004", new String[]{"Sara Khan", "44440001", "HDFC Bank", "HDFC0000001", "0"});
        IPayTabsActivity tabs = IPayFlow.open(IPayFlow.lookup("9100000004"), IPayTabsActivity.class);
        // Confirming activation starts the OTP screen and shows a dialog with the otp_send text.
        // That dialog must be closed with OK before the code is typed.
        row(tabs, 0).findViewById(R.id.validates).performClick();
        IPayFlow.clickOk();
        IPayOTPActivity otp = IPayFlow.open(shadowOf(tabs).getNextStartedActivity(), IPayOTPActivity.class);
        assertTrue(IPayFlow.dialogText().endsWith(otp.getString(R.string.otp_send)));
        IPayFlow.clickOk();
        ((EditText) otp.findViewById(R.id.input_otp)).setText(IPayFlow.otp("ipayben:" + ben("44440001").get("id")));
        otp.findViewById(R.id.btn_otc).performClick();
        assertTrue(IPayFlow.dialogText().endsWith("Beneficiary activated"));
        IPayFlow.clickOk();
        assertEquals("1", ben("44440001").get("status"));
        // After the last OK the OTP screen starts the tabs again. The reopened list must show the
        // trans button for the row whose stored status became "1".
        IPayTabsActivity after = IPayFlow.open(shadowOf(otp).getNextStartedActivity(), IPayTabsActivity.class);
        assertEquals(View.VISIBLE, row(after, 0).findViewById(R.id.trans).getVisibility());
    }
}
