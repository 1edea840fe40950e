/*
 * Exercises the DTH screen for one Tata Play customer: recharge, customer-info lookup, heavy
 * refresh and the plan browser. setUp logs the retailer in through Flows and builds the screen
 * with operator code TS, so every test starts from an empty form on that operator. Results are
 * read from the app's dialogs, from text views filled after server replies, and from the intent
 * the screen starts.
 */
package com.callabex.recharge;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

import com.callabex.R;
import com.callabex.activity.DthActivity;
import com.callabex.config.AppConfig;
import com.callabex.plan.activity.PlanActivity;
import com.callabex.stubserver.Store;
import com.callabex.testutil.TestBackend;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class DthActivityTest {

    private Store.User user;
    private DthActivity a;

    @Before
    public void setUp() {
        user = Flows.retailer();
        // Operator code TS and name "Tata Play" are what the expected result texts below quote
        // back.
        Intent intent = new Intent().putExtra(AppConfig.SELECTTYPE, AppConfig.DTH).putExtra(AppConfig.OPCODE, "TS")
                .putExtra(AppConfig.OPICON, "").putExtra(AppConfig.OPNAME, "Tata Play");
        a = Robolectric.buildActivity(DthActivity.class, intent).setup().get();
    }

    @Test
    public void rechargeThenCustomerInfoShowsTheBalance() {
        double before = user.balance;
        Flows.type(a, R.id.input_number, "1029384756");
        Flows.type(a, R.id.input_amount, "153");
        Flows.type(a, R.id.input_conf, "153");
        Flows.click(a, R.id.recharge);
        Dialog confirm = Flows.dialog();
        Flows.confirm();
        assertEquals("SUCCESS | Tata Play 1029384756 of Rs 153.00 is successful", Flows.nextDialog(confirm));
        // 2% of 153 is 3.06, so the wallet is expected to drop by 149.94 in total.
        assertEquals(before - 153 + 3.06, user.balance, 0.001);
        // The number is typed again so the lookup does not depend on what the form holds after a
        // recharge.
        Flows.type(a, R.id.input_number, "1029384756");
        Flows.click(a, R.id.mdi_customerinfo);
        // Both conditions are needed: the card can be visible before the name has been filled in
        // from the reply.
        TestBackend.waitFor(() -> a.findViewById(R.id.card_view).getVisibility() == View.VISIBLE
                && Flows.text(a, R.id.CustomerName).length() > 0);
        assertEquals("Name : Customer 4756", Flows.text(a, R.id.CustomerName));
        assertEquals("Balance : 153.00", Flows.text(a, R.id.planbal));
    }

    @Test
    public void heavyRefreshShowsTheOperatorAnswer() {
        Flows.type(a, R.id.input_number, "1029384756");
        // The current dialog is captured first, so only a dialog that appears after the click
        // counts as the answer; there is no confirmation step here.
        Dialog before = Flows.dialog();
        Flows.click(a, R.id.mdi_dthheavy);
        assertEquals("Success | Heavy refresh sent to Tata Play customer 1029384756", Flows.nextDialog(before));
    }

    @Test
    public void dthPlansOpenByCategory() {
        Flows.type(a, R.id.input_number, "1029384756");
        Flows.click(a, R.id.mdi_dthplan);
        // Robolectric only records started activities, so the plan screen is built by hand from
        // the recorded intent.
        Intent intent = Flows.next(a);
        assertEquals(AppConfig.TYPE_DTH, intent.getStringExtra(AppConfig.SELECTTYPE));
        PlanActivity plans = Robolectric.buildActivity(PlanActivity.class, intent).setup().get();
        // The pager's adapter is set only once the plan reply arrives, which is what makes it a
        // usable signal for loading.
        TestBackend.waitFor(() -> ((ViewPager) plans.findViewById(R.id.viewpager)).getAdapter() != null);
        // Index 1 is the second tab; its title shows that the plans are grouped by category.
        assertEquals("Add-ons", ((ViewPager) plans.findViewById(R.id.viewpager)).getAdapter().getPageTitle(1));
    }

    @Test
    public void emptyCustomerIdShowsTheMessage() {
        // The number field is still empty, so the lookup is refused on the screen with its own
        // message.
        Flows.click(a, R.id.mdi_customerinfo);
        assertEquals("Enter the customer ID", Flows.text(a, R.id.errorNumber));
        assertEquals(View.VISIBLE, a.findViewById(R.id.errorNumber).getVisibility());
    }
}
