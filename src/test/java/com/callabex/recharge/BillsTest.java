/*
 * Checks bill payments on the payment screens against a stub backend. Each test logs the retailer
 * in, opens DyanmicActivity or BroadbandActivity with an operator chosen through intent extras,
 * and fills in the number and amount. It then confirms the dialog and compares the result dialog's
 * text and the server-side wallet balance with expected values. setUp has to run before any screen
 * is built, because Flows.retailer starts the server and loads the operator data those screens
 * read.
 */
package com.callabex.recharge;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;

import com.callabex.R;
import com.callabex.activity.BroadbandActivity;
import com.callabex.activity.DyanmicActivity;
import com.callabex.config.AppConfig;
import com.callabex.stubserver.Store;
import com.callabex.testutil.TestBackend;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class BillsTest {

    /**
     * The retailer's record on the stub server, whose balance moves as payments succeed, so tests
     * read it before paying.
     */
    private Store.User user;

    @Before
    public void setUp() {
        user = Flows.retailer();
    }

    /**
     * The type extra also serves as the screen title, and the icon extra is left empty.
     */
    private static Intent bill(String type, String code, String name) {
        return new Intent().putExtra(AppConfig.SELECTTYPE, type).putExtra(AppConfig.OPCODE, code).putExtra(AppConfig.OPICON, "")
                .putExtra(AppConfig.OPNAME, name).putExtra(AppConfig.TITLE, type);
    }

    /**
     * input_conf is typed only where the screen's layout has a confirm field. The confirmation
     * dialog is captured before it is accepted, so nextDialog waits for a different dialog (the
     * result) instead of returning the confirmation itself.
     */
    private String pay(Activity a, String number, String amount) {
        Flows.type(a, R.id.input_number, number);
        Flows.type(a, R.id.input_amount, amount);
        if (a.findViewById(R.id.input_conf) != null) Flows.type(a, R.id.input_conf, amount);
        Flows.click(a, R.id.recharge);
        Dialog confirm = Flows.dialog();
        Flows.confirm();
        return Flows.nextDialog(confirm);
    }

    @Test
    public void electricityBillIsPaidFromTheWallet() {
        double before = user.balance;
        DyanmicActivity a = Robolectric.buildActivity(DyanmicActivity.class, bill(AppConfig.Electricity, "JVVNL", "Jaipur Vidyut")).setup().get();
        assertEquals("SUCCESS | Jaipur Vidyut 210045 of Rs 1250.00 is successful", pay(a, "210045", "1250"));
        // The wallet is expected to lose the amount and get 2 percent back: 1250 is debited and 25
        // is returned, a net drop of 1225.
        assertEquals(before - 1250 + 25, user.balance, 0.001);
    }

    @Test
    public void broadbandBillIsPaidFromTheWallet() {
        double before = user.balance;
        BroadbandActivity a = Robolectric.buildActivity(BroadbandActivity.class, bill(AppConfig.Broadband, "ATB", "Airtel Broadband")).setup().get();
        assertEquals("SUCCESS | Airtel Broadband 01412345678 of Rs 799.00 is successful", pay(a, "01412345678", "799"));
        // Same 2 percent return: 2% of 799 is 15.98, a net drop of 783.02.
        assertEquals(before - 799 + 15.98, user.balance, 0.001);
    }

    @Test
    public void googlePlayTopUpFromTheHomeTileIsPaid() {
        DyanmicActivity a = Robolectric.buildActivity(DyanmicActivity.class, bill(AppConfig.WALLET_RECHARGE, AppConfig.GOOGLE_PLAY_STORE_CODE, AppConfig.GOOGLE_PLAY_STORE)).setup().get();
        assertEquals("SUCCESS | Google Play 9812345678 of Rs 500.00 is successful", pay(a, "9812345678", "500"));
    }

    @Test
    public void billAboveTheBalanceFails() {
        DyanmicActivity a = Robolectric.buildActivity(DyanmicActivity.class, bill(AppConfig.Gas, "IGL", "Indraprastha Gas")).setup().get();
        double before = user.balance;
        // 999999 is more than the retailer holds, so the server refuses the payment and the wallet
        // must stay as it was.
        assertEquals("FAILED | Insufficient balance for Indraprastha Gas 5566 of Rs 999999.00", pay(a, "5566", "999999"));
        assertEquals(before, user.balance, 0.001);
    }

    @Test
    public void emptyConsumerNumberShowsTheMessage() {
        DyanmicActivity a = Robolectric.buildActivity(DyanmicActivity.class, bill(AppConfig.Water, "DJB", "Delhi Jal Board")).setup().get();
        // Nothing is typed, so the click is stopped on the screen by the empty-number check and
        // the error view must become visible with the standard message.
        Flows.click(a, R.id.recharge);
        assertEquals(View.VISIBLE, a.findViewById(R.id.errorNumber).getVisibility());
        assertEquals(a.getString(R.string.err_msg_number), Flows.text(a, R.id.errorNumber));
    }
}
