/*
 * Exercises the EKO money transfer screens against the stub backend while logged in as one
 * retailer. It covers registering a customer with a one-time code; adding, listing, searching and
 * deleting recipients; and sending money to two recipients, where the failed transfer is refunded
 * with a second code. Helpers set inputs and click, then hand the intent each screen starts to the
 * next Robolectric activity. Requests finish asynchronously, so waits poll the server store or the
 * static EKOConstant lists until they match. One-time codes are read straight from the store's
 * otps map.
 */
package com.callabex.dmr;

import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import com.callabex.R;
import com.callabex.eko.activity.AddBeneMain;
import com.callabex.eko.activity.CreateCustomerActivity;
import com.callabex.eko.activity.OTCActivity;
import com.callabex.eko.activity.ResendRf;
import com.callabex.eko.activity.TransferActivity;
import com.callabex.eko.adapter.BeneficiariesAdapter;
import com.callabex.eko.adapter.TransactionsAdapter;
import com.callabex.eko.ekofragment.AddBenefFragment;
import com.callabex.eko.ekofragment.BeneficiariesFragment;
import com.callabex.eko.ekofragment.TransactionsFragment;
import com.callabex.eko.utils.EKOConstant;
import com.callabex.stubserver.BackendServer;
import com.callabex.stubserver.Store;
import com.callabex.testutil.TestBackend;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import static android.Manifest.permission.ACCESS_COARSE_LOCATION;
import static android.Manifest.permission.ACCESS_FINE_LOCATION;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** G3: EKO customer registration with the one-time code, recipients add/list, transfer from the DMR wallet, refund. */
@RunWith(RobolectricTestRunner.class)
public class EkoTest {

    /**
     * Stub server returned by TestBackend.start(); its store is read for recipients, balances and
     * issued codes.
     */
    private BackendServer s;

    @Before
    public void setUp() {
        // A backend and a login for every test; the transfer test reads this login's DMR balance.
        s = TestBackend.start();
        TestBackend.login("9876500004");
    }

    @Test
    public void registerVerifyThenAddRecipientsAndList() {
        CreateCustomerActivity c = Robolectric.buildActivity(CreateCustomerActivity.class).setup().get();
        // Register is first clicked with an empty form, so the customer number error must show.
        c.findViewById(R.id.btn_reg_cust).performClick();
        assertEquals(c.getString(R.string.err_msg_cust_number), c.input_layout_customer_no.getError().toString());
        AddBeneMain a = register("9844400004", "Meena Iyer");
        AddBenefFragment add = fragment(a, AddBenefFragment.class);
        // Add is clicked with empty fields, which must report the missing account name.
        add.view.findViewById(R.id.btn_addbenef).performClick();
        assertEquals(a.getString(R.string.err_msg_acount_name), add.inputLayoutName.getError().toString());
        // The IFSC icon opens a bank list dialog; picking row 1 fills in HDFC0000001, which the
        // first recipient keeps by passing null for its IFSC.
        add.view.findViewById(R.id.mdi_ifsc).performClick();
        ListView banks = ShadowDialog.getLatestDialog().findViewById(R.id.banklist);
        banks.performItemClick(null, 1, 1);
        assertEquals("HDFC0000001", add.inputIfsc.getText().toString());
        // The last argument is the store's recipient total expected after each add: 1, then 2.
        addRecipient(add, "Ravi Menon", "50100200300", null, "9855500005", 1);
        addRecipient(add, "Lata Pillai", "30200100400", "SBIN0004567", "9866600006", 2);
        AddBeneMain again = Robolectric.buildActivity(AddBeneMain.class).setup().get();
        // The wait needs both the static list at 2 and the progress dialog gone, so the fragment
        // is read after the load has finished.
        TestBackend.waitFor(() -> EKOConstant.BENEFICIARIES_EKO.size() == 2 && !again.pDialog.isShowing());
        BeneficiariesFragment list = fragment(again, BeneficiariesFragment.class);
        TestBackend.waitFor(() -> list.morelist_view != null && list.morelist_view.getAdapter() != null);
        assertEquals(2, list.morelist_view.getAdapter().getCount());
        // Searching "lata" leaves only Lata Pillai, so deleting row 0 removes her and Ravi Menon
        // stays.
        list.search.setText("lata");
        assertEquals(1, list.adapter.getCount());
        list.adapter.getView(0, null, new ListView(again)).findViewById(R.id.del).performClick();
        // Confirms the delete in the fancy dialog; the store is then polled because the removal
        // completes asynchronously.
        clickPositive();
        TestBackend.waitFor(() -> s.store.list("eko_recipients:9844400004").size() == 1);
        assertEquals("Ravi Menon", s.store.list("eko_recipients:9844400004").get(0).get("recipient_name"));
    }

    @Test
    public void transferDebitsDmrWalletAndFailedOneIsRefunded() {
        AddBeneMain a = register("9877700007", "Kiran Das");
        AddBenefFragment add = fragment(a, AddBenefFragment.class);
        addRecipient(add, "Asha Kumar", "11122233344", "ICIC0001111", "9888800008", 1);
        addRecipient(add, "Down Bank User", "55566677788", "SCOB0002222", "9899900009", 2);
        AddBeneMain main = Robolectric.buildActivity(AddBeneMain.class).setup().get();
        TestBackend.waitFor(() -> EKOConstant.BENEFICIARIES_EKO.size() == 2 && !main.pDialog.isShowing());
        Store.User u = s.store.byName("9876500004");
        // The balance before both transfers; the waits read the live User object, so they see the
        // debits made on the server.
        double before = u.dmrBalance;

        TransferActivity t = transferTo(main, 0);
        t.inputAmt.setText("1500");
        t.findViewById(R.id.btn_transfer).performClick();
        clickPositive();
        TestBackend.waitFor(() -> u.dmrBalance == before - 1500);

        TransferActivity f = transferTo(main, 1);
        f.inputAmt.setText("700");
        f.findViewById(R.id.btn_transfer).performClick();
        clickPositive();
        // Both transfers are debited, 1500 + 700 = 2200, even though the second one fails.
        TestBackend.waitFor(() -> u.dmrBalance == before - 2200);

        TransactionsFragment history = fragment(main, TransactionsFragment.class);
        // Called directly with "0" for each argument; the failed 700 transfer is expected at index
        // 0.
        history.onTransactions("0", "0", "0");
        TestBackend.waitFor(() -> EKOConstant.TRANSACTION_EKO.size() == 2);
        assertEquals("FAILED", EKOConstant.TRANSACTION_EKO.get(0).getStatus());
        // A new TransactionsAdapter over the same static list supplies a row whose refund button
        // starts ResendRf.
        View row = new TransactionsAdapter(main, EKOConstant.TRANSACTION_EKO).getView(0, null, new ListView(main));
        row.findViewById(R.id.refund).performClick();
        Intent refund = shadowOf(main).getNextStartedActivity();
        ResendRf r = Robolectric.buildActivity(ResendRf.class, refund).setup().get();
        r.findViewById(R.id.btn_refund).performClick();
        // Refund is first clicked with no code to check the form error, then with the code stored
        // under "ekorefund:" plus the transaction id.
        assertEquals(r.getString(R.string.err_msg_otc), r.inputLayoutOtp.getError().toString());
        r.inputOtp.setText(s.store.otps.get("ekorefund:" + EKOConstant.TRANSACTION_EKO.get(0).getT_id()));
        r.findViewById(R.id.btn_refund).performClick();
        TestBackend.waitFor(() -> fancy(R.id.fancy_message).contains("refunded")); // the server credits before the app shows it
        // After the 700 is refunded, the wallet is back to before − 1500, so only the successful
        // transfer stays debited.
        assertEquals(before - 1500, u.dmrBalance, 0.001);
    }

    /** Registers the customer and verifies the code the server sent; returns the EKO home it opens. */
    private AddBeneMain register(String mobile, String name) {
        CreateCustomerActivity c = Robolectric.buildActivity(CreateCustomerActivity.class).setup().get();
        c.input_customer_no.setText(mobile);
        c.findViewById(R.id.btn_reg_cust).performClick();
        // The first click has only the number set, so the missing name must be flagged.
        assertEquals(c.getString(R.string.err_msg_name), c.input_layout_first.getError().toString());
        c.input_first.setText(name);
        c.findViewById(R.id.btn_reg_cust).performClick();
        TestBackend.waitFor(() -> shadowOf(c).peekNextStartedActivity() != null);
        OTCActivity o = Robolectric.buildActivity(OTCActivity.class, shadowOf(c).getNextStartedActivity()).setup().get();
        // A wrong code and a resend are both exercised before the real code from the store is
        // entered.
        o.inputOtc.setText("000");
        o.findViewById(R.id.btn_otc).performClick();
        TestBackend.waitFor(() -> fancy(R.id.fancy_message).equals("Wrong one-time code"));
        o.findViewById(R.id.re_otc).performClick();
        TestBackend.waitFor(() -> fancy(R.id.fancy_message).startsWith("One-time code sent"));
        o.inputOtc.setText(s.store.otps.get("eko:" + mobile));
        o.findViewById(R.id.btn_otc).performClick();
        // Success is detected by the fancy dialog's title matching the app's success string; its
        // positive button then starts AddBeneMain.
        TestBackend.waitFor(() -> fancy(R.id.fancy_title).equals(o.getString(R.string.success)));
        clickPositive();
        TestBackend.waitFor(() -> shadowOf(o).peekNextStartedActivity() != null);
        AddBeneMain a = Robolectric.buildActivity(AddBeneMain.class, shadowOf(o).getNextStartedActivity()).setup().get();
        // Returns only once the progress dialog is gone, so callers see the recipient load
        // finished.
        TestBackend.waitFor(() -> !a.pDialog.isShowing());
        return a;
    }

    /**
     * Fills the add form and waits until the store holds count recipients for the number in
     * inputUserName; a null ifsc keeps whatever IFSC the field already holds.
     */
    private void addRecipient(AddBenefFragment add, String name, String acno, String ifsc, String mobile, int count) {
        add.inputName.setText(name);
        add.inputNumber.setText(acno);
        if (ifsc != null) add.inputIfsc.setText(ifsc);
        add.inputMobile.setText(mobile);
        add.view.findViewById(R.id.btn_addbenef).performClick();
        TestBackend.waitFor(() -> s.store.list("eko_recipients:" + add.inputUserName.getText()).size() == count);
    }

    /**
     * Grants both location permissions and sets a last known GPS fix at 19.07, 72.87, then opens
     * the transfer screen for the recipient at position.
     */
    private TransferActivity transferTo(AddBeneMain main, int position) {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(ACCESS_FINE_LOCATION, ACCESS_COARSE_LOCATION);
        LocationManager lm = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        Location here = new Location(LocationManager.GPS_PROVIDER);
        here.setLatitude(19.07);
        here.setLongitude(72.87);
        shadowOf(lm).setLastKnownLocation(LocationManager.GPS_PROVIDER, here);
        // A standalone adapter over the static list, with null for the last two arguments,
        // supplies the row whose trans button starts TransferActivity.
        BeneficiariesAdapter adapter = new BeneficiariesAdapter(main, EKOConstant.BENEFICIARIES_EKO, null, null);
        adapter.getView(position, null, new ListView(main)).findViewById(R.id.trans).performClick();
        TransferActivity t = Robolectric.buildActivity(TransferActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
        // The proof and pincode are filled in here, so callers only set the amount.
        t.inputProof.setText("ABCDE1234F");
        t.inputPincode.setText("400001");
        return t;
    }

    /** A text of the latest fancy dialog shown, "" when the latest dialog is another one. */
    private static String fancy(int id) {
        Dialog d = ShadowDialog.getLatestDialog();
        // A dismissed dialog counts as none, so waits on its text pass only while the matching
        // dialog is showing.
        TextView v = d == null || !d.isShowing() ? null : d.findViewById(id);
        return v == null ? "" : v.getText().toString();
    }

    private static void clickPositive() {
        // Requires the latest dialog to be a fancy one; with no dialog, d is null and the click
        // throws.
        Dialog d = ShadowDialog.getLatestDialog();
        d.findViewById(R.id.fancy_positive).performClick();
    }

    private static <T extends Fragment> T fragment(AppCompatActivity a, Class<T> type) {
        // Returns the first attached fragment of that type; otherwise it throws an AssertionError
        // that names the missing class.
        for (Fragment f : a.getSupportFragmentManager().getFragments()) if (type.isInstance(f)) return type.cast(f);
        throw new AssertionError("no " + type.getSimpleName());
    }
}
