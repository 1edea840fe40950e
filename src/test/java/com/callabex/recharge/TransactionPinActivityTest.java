/*
 * Covers the transaction PIN step that sits between confirming a recharge and sending it. setUp
 * stores PIN 2468, switches the PIN check on and confirms a Vi recharge of 99. The screen then
 * starts TransactionPinActivity instead of sending, and the tests build it from that intent. A
 * right PIN must send the recharge and update both the server wallet and the session balance; a
 * wrong one must add no transaction.
 */
package com.callabex.recharge;

import android.content.Intent;

import com.callabex.R;
import com.callabex.activity.PrepaidActivity;
import com.callabex.appsession.SessionManager;
import com.callabex.config.AppConfig;
import com.callabex.secure.TransactionPinActivity;
import com.callabex.stubserver.Store;
import com.callabex.testutil.TestBackend;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class TransactionPinActivityTest {

    private Store.User user;
    private SessionManager session;
    private TransactionPinActivity pin;

    @Before
    public void setUp() {
        user = Flows.retailer();
        session = new SessionManager(RuntimeEnvironment.getApplication());
        // The PIN and the switch are written to the session before the screen is built, so
        // confirming leads to the PIN screen.
        session.setPinCode("2468");
        session.setEnablePinCode("true");
        Intent intent = new Intent().putExtra(AppConfig.SELECTTYPE, AppConfig.Prepaid).putExtra(AppConfig.OPCODE, "VI")
                .putExtra(AppConfig.OPICON, "").putExtra(AppConfig.OPNAME, "Vi");
        PrepaidActivity a = Robolectric.buildActivity(PrepaidActivity.class, intent).setup().get();
        Flows.type(a, R.id.input_prepaidnumber, "7012345678");
        Flows.type(a, R.id.input_amount, "99");
        Flows.type(a, R.id.input_conf, "99");
        Flows.click(a, R.id.recharge);
        // Confirming here starts the PIN screen; the intent it records is the one built below.
        Flows.confirm();
        pin = Robolectric.buildActivity(TransactionPinActivity.class, Flows.next(a)).setup().get();
    }

    @After
    public void tearDown() {
        // The session is left with the PIN check switched off after each test.
        session.setEnablePinCode("false");
    }

    /**
     * Each digit is clicked through its keypad button, whose id is looked up by the name button_
     * followed by the digit.
     */
    private void enter(String code) {
        for (char c : code.toCharArray())
            Flows.click(pin, pin.getResources().getIdentifier("button_" + c, "id", pin.getPackageName()));
    }

    @Test
    public void rightPinSendsTheRecharge() {
        double before = user.balance;
        // The PIN screen sums up the pending recharge; its text must end with the number and the
        // amount.
        assertTrue(Flows.text(pin, R.id.rech_text).endsWith("\nMobile Number : 7012345678\nAmount " + AppConfig.RUPEE_SIGN + "99"));
        enter("2468");
        TestBackend.waitFor(() -> Flows.dialogText().startsWith("SUCCESS"));
        assertEquals("SUCCESS | Vi 7012345678 of Rs 99.00 is successful", Flows.dialogText());
        // The same 2 percent return: 99 − 1.98 leaves a net drop of 97.02.
        assertEquals(before - 99 + 1.98, user.balance, 0.001);
        // The session's balance must match the server's, compared after both are formatted with
        // Store.money.
        assertEquals(Store.money(user.balance), Store.money(Double.parseDouble(session.getUSER_BALANCE())));
    }

    @Test
    public void wrongPinIsRefused() {
        // The transaction count is taken first, so the check after the wrong PIN proves nothing
        // was sent.
        int txns = TestBackend.start().store.txns.size();
        enter("1111");
        assertEquals("Pin validation error", ShadowToast.getTextOfLatestToast());
        assertEquals(txns, TestBackend.start().store.txns.size());
    }
}
