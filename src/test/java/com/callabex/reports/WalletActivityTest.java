/*
 * Tests the wallet transfer list. Only W2W transfers in either direction are expected in it. A
 * date that cannot exist turns its field red, and no search is sent.
 */
package com.callabex.reports;

import android.widget.EditText;

import com.callabex.R;
import com.callabex.activity.WalletActivity;
import com.callabex.testutil.TestBackend;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class WalletActivityTest extends ReportsTestBase {

    @Test
    public void listsTheWalletTransfersBothWays() {
        login("9876500004");
        server.store.transfer(user, server.store.byName("9876500003"), 150, false, "W2W", "shop rent");
        server.store.transfer(server.store.byName("9876500005"), user, 75, false, "W2W", "refund");
        server.store.transfer(server.store.byName("9876500003"), user, 500, false, "CREDIT", "");
        WalletActivity a = Robolectric.buildActivity(WalletActivity.class).setup().get();
        TestBackend.waitFor(() -> a.adapterSocial != null);
        // Two rows are expected: the incoming 75 and the outgoing 150; the 500 CREDIT is not a W2W
        // transfer.
        assertEquals(2, a.adapterSocial.getCount());
        assertEquals("9876500005", a.adapterSocial.WALLET_QRCODE.get(0).getSenderusername());
        // Outgoing amounts carry a minus sign, so the 150 sent shows as -150.00.
        assertEquals("-150.00", a.adapterSocial.WALLET_QRCODE.get(1).getAmt());
    }

    @Test
    public void aWrongDateIsNotSent() {
        login("9876500004");
        WalletActivity a = Robolectric.buildActivity(WalletActivity.class).setup().get();
        // With no transfers seeded, the first load may end either in a list or in a dialog, so
        // both count as done.
        TestBackend.waitFor(() -> a.adapterSocial != null || dialogMessage() != null);
        // Cleared so that any list built after the click would show up as non-null.
        a.adapterSocial = null;
        EditText d1 = a.findViewById(R.id.inputDate1);
        // The day does not exist in that month, so the date check must reject it.
        d1.setText("31-02-2026");
        a.findViewById(R.id.icon_search).performClick();
        // 0xFFFF0000 is opaque red in ARGB; the field is marked and the request is not sent.
        assertEquals(0xFFFF0000, d1.getCurrentTextColor());
        assertEquals(null, a.adapterSocial);
    }
}
