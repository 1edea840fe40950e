/*
 * Drives the prepaid recharge screen for Airtel (code AT) against the stub server. It checks the
 * confirmation and result dialogs, the wallet and today's sales figures, contact picking through a
 * fake contacts provider, the empty-number message, and the filling of amounts from a chosen plan
 * or R-offer. setUp logs in and builds the screen, so each test starts from an empty form. Plan
 * tests build PlanActivity from the intent the screen started, lay out its list by hand and tap
 * the first row.
 */
package com.callabex.recharge;

import android.app.Activity;
import android.app.Dialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.ContactsContract;
import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.callabex.R;
import com.callabex.activity.PrepaidActivity;
import com.callabex.appsession.SessionManager;
import com.callabex.config.AppConfig;
import com.callabex.plan.activity.PlanActivity;
import com.callabex.stubserver.Store;
import com.callabex.testutil.TestBackend;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class PrepaidActivityTest {

    private Store.User user;
    private PrepaidActivity a;

    @Before
    public void setUp() {
        user = Flows.retailer();
        Intent intent = new Intent().putExtra(AppConfig.SELECTTYPE, AppConfig.Prepaid).putExtra(AppConfig.OPCODE, "AT")
                .putExtra(AppConfig.OPICON, "").putExtra(AppConfig.OPNAME, "Airtel");
        a = Robolectric.buildActivity(PrepaidActivity.class, intent).setup().get();
    }

    @Test
    public void rechargeDebitsTheWalletAndShowsTheResult() {
        double before = user.balance;
        // Today's sales are read from the session before recharging, so the check at the end can
        // compare against the previous total.
        double sales = Double.parseDouble(new SessionManager(a).getPrefTotalsales());
        Flows.type(a, R.id.input_prepaidnumber, "9812345678");
        Flows.type(a, R.id.input_amount, "199");
        Flows.type(a, R.id.input_conf, "199");
        Flows.click(a, R.id.recharge);
        Dialog confirm = Flows.dialog();
        // Before confirming, the dialog shows the operator, the number and the amount with the
        // rupee sign; only the title part is checked.
        assertTrue(Flows.dialogText().startsWith(AppConfig.RECHARGE_OF + "Airtel 9812345678\n" + AppConfig.RUPEE_SIGN + "199 | "));
        Flows.confirm();
        assertEquals("SUCCESS | Airtel 9812345678 of Rs 199.00 is successful", Flows.nextDialog(confirm));
        // A net drop of 199 − 3.98 = 195.02, which is the 2 percent return.
        assertEquals(before - 199 + 3.98, user.balance, 0.001);
        // The balance view shows the rupee sign followed by Store.money's text read back through
        // Double.valueOf, so formatting differences such as trailing zeros are compared the same
        // way.
        assertEquals(AppConfig.RUPEE_SIGN + Double.valueOf(Store.money(user.balance)), Flows.text(a, R.id.balance));
        // The last transaction the server recorded must be this recharge, for the typed number,
        // with SUCCESS status.
        Map<String, Object> txn = TestBackend.start().store.txns.get(TestBackend.start().store.txns.size() - 1);
        assertEquals("9812345678", txn.get("mn"));
        assertEquals("SUCCESS", txn.get("status"));
        // Logging in again refreshes the session, whose total sales must have grown by exactly the
        // 199 just recharged.
        assertEquals(sales + 199, Double.parseDouble(TestBackend.login("9876500004").getPrefTotalsales()), 0.001); // home's today's sales
    }

    /** The contacts app's data: one phone number, as a user stored it. */
    public static class Contacts extends ContentProvider {
        @Override public boolean onCreate() { return true; }
        /**
         * Every query returns the same single row, whatever the URI or projection, holding a
         * number written with country code, a space and a dash.
         */
        @Override public Cursor query(Uri uri, String[] p, String s, String[] a, String o) {
            MatrixCursor c = new MatrixCursor(new String[]{ContactsContract.CommonDataKinds.Phone.NUMBER});
            c.addRow(new Object[]{"+91 98123-45678"});
            return c;
        }
        @Override public String getType(Uri uri) { return null; }
        @Override public Uri insert(Uri uri, ContentValues v) { return null; }
        @Override public int delete(Uri uri, String s, String[] a) { return 0; }
        @Override public int update(Uri uri, ContentValues v, String s, String[] a) { return 0; }
    }

    @Test
    public void aPickedContactFillsTheNumber() {
        // The fake provider is registered under the contacts authority, so the screen's lookup of
        // the picked contact reaches it.
        Robolectric.setupContentProvider(Contacts.class, ContactsContract.AUTHORITY);
        Flows.click(a, R.id.mdi_clipboard_account);
        Intent pick = shadowOf(a).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        // The result data is a phone URI with row id 1; the fake provider answers any id the same
        // way.
        shadowOf(a).receiveResult(pick, Activity.RESULT_OK,
                new Intent().setData(Uri.withAppendedPath(ContactsContract.CommonDataKinds.Phone.CONTENT_URI, "1")));
        // From "+91 98123-45678" the form is expected to hold only the ten digits 9812345678.
        assertEquals("9812345678", Flows.text(a, R.id.input_prepaidnumber));
    }

    @Test
    public void emptyNumberShowsTheMessage() {
        // The recharge click with an empty number stays on the screen and shows the number error.
        Flows.click(a, R.id.recharge);
        assertEquals(View.VISIBLE, a.findViewById(R.id.errorprepaidNumber).getVisibility());
        assertEquals(a.getString(R.string.err_msg_number), Flows.text(a, R.id.errorprepaidNumber));
    }

    /**
     * button selects which icon is clicked, and tabs is the number of pager pages expected for it.
     * The list is measured and laid out by hand because RecyclerView creates no view holders until
     * layout; without this, findViewHolderForAdapterPosition(0) would return null. After the tap
     * the plan screen is expected to be finishing.
     */
    private void pickFirstPlan(String button, int tabs) {
        Flows.type(a, R.id.input_prepaidnumber, "9812345678");
        Flows.click(a, button.equals(AppConfig.ROFFER) ? R.id.mdi_roffer : R.id.mdi_browseplan);
        Intent intent = Flows.next(a);
        assertEquals(button, intent.getStringExtra(AppConfig.SIMPLE_ROFFER));
        PlanActivity plans = Robolectric.buildActivity(PlanActivity.class, intent).setup().get();
        TestBackend.waitFor(() -> ((ViewPager) plans.findViewById(R.id.viewpager)).getAdapter() != null);
        assertEquals(tabs, ((ViewPager) plans.findViewById(R.id.viewpager)).getAdapter().getCount());
        TestBackend.waitFor(() -> plans.findViewById(R.id.recycler_view) != null);
        RecyclerView list = plans.findViewById(R.id.recycler_view);
        list.measure(0, 0);
        list.layout(0, 0, 1000, 2000);
        list.findViewHolderForAdapterPosition(0).itemView.performClick();
        assertTrue(plans.isFinishing());
    }

    @Test
    public void aChosenPlanFillsTheAmounts() {
        // Normal plans come in three tabs, and the first plan costs 199, which must fill both the
        // amount and the confirm field.
        pickFirstPlan(AppConfig.SIMPLE, 3);
        assertEquals("199", Flows.text(a, R.id.input_amount));
        assertEquals("199", Flows.text(a, R.id.input_conf));
    }

    @Test
    public void aChosenROfferFillsTheAmounts() {
        // R-offers come in one tab, and the first offer costs 189.
        pickFirstPlan(AppConfig.ROFFER, 1);
        assertEquals("189", Flows.text(a, R.id.input_amount));
    }
}
