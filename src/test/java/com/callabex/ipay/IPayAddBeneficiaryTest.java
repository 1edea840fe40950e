/*
 * Covers adding a beneficiary from the add tab of the iPay tabs screen, with a retailer logged in
 * on the iPay transfer type before each test. pickBank does the shared first half: it looks up a
 * fresh remitter, types the account number, runs the bank search and filters the picker dialog by
 * the first word of the bank name. It then clicks the row that matches. The two tests then split
 * on whether the account is checked with the server first or not. The check fills the holder's
 * name and charges the retailer. Without it, the name is typed by hand and the beneficiary is
 * confirmed by the OTP the server logged.
 */
package com.callabex.ipay;

import android.app.Dialog;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.callabex.R;
import com.callabex.ipaydmr.activity.IPayOTPActivity;
import com.callabex.ipaydmr.activity.IPayTabsActivity;
import com.callabex.ipaydmr.ipayfragment.IPayAddBenefFragment;
import com.callabex.ipaydmr.utils.IPayConstant;
import com.callabex.testutil.TestBackend;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** G4: adding a beneficiary: banks for the account, IFSC, the account check, then added at once or by OTP. */
@RunWith(RobolectricTestRunner.class)
public class IPayAddBeneficiaryTest {

    @Before
    public void setUp() throws Exception {
        IPayFlow.start();
    }

    /**
     * Only a fragment that already has a view counts. The first such one is returned, and an
     * AssertionError fails the test at once when none is found.
     */
    static IPayAddBenefFragment add(IPayTabsActivity tabs) {
        for (Fragment f : tabs.getSupportFragmentManager().getFragments()) {
            if (f instanceof IPayAddBenefFragment && f.getView() != null) return (IPayAddBenefFragment) f;
        }
        throw new AssertionError("no add tab");
    }

    /** Types the account, searches its banks and picks one from the list. */
    static IPayAddBenefFragment pickBank(String mobile, String account, String bank) {
        // The remitter is created with no beneficiaries, so later list checks see only what this
        // test adds.
        IPayTabsActivity tabs = IPayFlow.open(IPayFlow.lookup(IPayFlow.remitter(mobile)), IPayTabsActivity.class);
        IPayAddBenefFragment f = add(tabs);
        f.inputNumber.setText(account);
        f.view.findViewById(R.id.search).performClick();
        // The bank search answers asynchronously, and waiting for a dialog that contains banklist
        // skips any other dialog shown earlier.
        TestBackend.waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.banklist) != null);
        Dialog picker = ShadowDialog.getLatestDialog();
        ListView banks = picker.findViewById(R.id.banklist);
        // The unfiltered picker lists five banks for this account. Typing the first word of the
        // bank name, e.g. "ICICI" from "ICICI Bank", must narrow it to exactly one row.
        assertEquals(5, banks.getAdapter().getCount());
        ((EditText) picker.findViewById(R.id.search_field)).setText(bank.split(" ")[0]);
        banks = picker.findViewById(R.id.banklist);
        assertEquals(1, banks.getAdapter().getCount());
        // A row is clicked only when its item equals the full bank name, not just the first word
        // used as the filter.
        for (int i = 0; i < banks.getAdapter().getCount(); i++) {
            if (banks.getAdapter().getItem(i).equals(bank)) banks.performItemClick(null, i, i);
        }
        // Dismissing the picker means it is no longer showing when the later dialog helpers look
        // for an app dialog.
        picker.dismiss();
        return f;
    }

    @Test
    public void checkedAccountIsAddedActive() {
        // The DMR balance is read before the flow so the fee for the account check can be
        // measured. The check must leave it 4 lower, e.g. 100 before gives 96 after.
        double before = IPayFlow.retailer().dmrBalance;
        IPayAddBenefFragment f = pickBank("9200000001", "60012345678", "Punjab Gramin Bank");
        // The IFSC is filled asynchronously after a bank is picked, so the test waits for
        // non-empty text before comparing.
        TestBackend.waitFor(() -> f.inputIfsc.getText().length() > 0);
        assertEquals("PUNB0RRBPGB", f.inputIfsc.getText().toString());
        f.btn_validate.performClick();
        // The first OK confirms the validate prompt. The second closes the result dialog after its
        // text is checked, and only then is the name field compared.
        IPayFlow.clickOk();
        assertEquals("SUCCESS: Account holder: Meena Kumari", IPayFlow.dialogText());
        IPayFlow.clickOk();
        assertEquals("Meena Kumari", f.inputName.getText().toString());
        assertEquals(before - 4, IPayFlow.retailer().dmrBalance, 0.001);
        f.view.findViewById(R.id.btn_add).performClick();
        assertTrue(IPayFlow.dialogText().endsWith("Transaction Successful"));
        // After the checked add, the first beneficiary in the IPayConstant list carries status
        // "1", the value the beneficiaries tab treats as active.
        assertEquals("1", IPayConstant.IPAY_BENEFICIARYDETAIL.get(0).getStatus());
        assertEquals("Meena Kumari", IPayConstant.IPAY_BENEFICIARYDETAIL.get(0).getName());
    }

    @Test
    public void uncheckedAccountIsAddedByOtp() {
        // No account check is run here, so the first add press must stop with the missing-name
        // error in errorinputName.
        IPayAddBenefFragment f = pickBank("9200000002", "70023456789", "ICICI Bank");
        assertEquals("ICIC0000001", f.inputIfsc.getText().toString());
        f.view.findViewById(R.id.btn_add).performClick();
        assertEquals(f.getString(R.string.err_msg_rbl_acount_name), ((TextView) f.view.findViewById(R.id.errorinputName)).getText().toString());
        f.inputName.setText("Rahul Verma");
        f.view.findViewById(R.id.btn_add).performClick();
        // The OTP screen is started asynchronously. Its code is then looked up under "ipayben:"
        // joined with the BenCode that screen received.
        TestBackend.waitFor(() -> shadowOf(f.getActivity()).peekNextStartedActivity() != null);
        IPayOTPActivity otp = IPayFlow.open(shadowOf(f.getActivity()).getNextStartedActivity(), IPayOTPActivity.class);
        ((EditText) otp.findViewById(R.id.input_otp)).setText(IPayFlow.otp("ipayben:" + otp.BenCode));
        otp.findViewById(R.id.btn_otc).performClick();
        assertTrue(IPayFlow.dialogText().endsWith("Beneficiary activated"));
        assertEquals("Rahul Verma", IPayConstant.IPAY_BENEFICIARYDETAIL.get(0).getName());
        assertEquals("1", IPayConstant.IPAY_BENEFICIARYDETAIL.get(0).getStatus());
    }
}
