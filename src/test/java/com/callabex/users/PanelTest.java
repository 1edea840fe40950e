/*
 * Robolectric checks of PanelActivity against the shared TestBackend. A dealer login (9876500003)
 * should see a titled grid of three tiles whose taps start the create-user, credit/debit and
 * Vendor user-list screens. A retailer login (9876500004) should see the panel container hidden.
 * Each test starts the backend and logs a user in before it builds the activity.
 */
package com.callabex.users;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.GridView;

import com.callabex.R;
import com.callabex.activity.CreateUsersActivity;
import com.callabex.activity.CreditAndDebitNewActivity;
import com.callabex.activity.PanelActivity;
import com.callabex.activity.UserListActivity;
import com.callabex.testutil.TestBackend;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PanelTest {

    /**
     * Taps the tile at position, passing it as both position and id with no view. Returns the
     * class of the activity that tap started, plus ":role" when the intent carries a role extra,
     * e.g. "...UserListActivity:Vendor". Each call takes one intent from the shadow's queue; if
     * the tap started nothing, i is null and the call throws.
     */
    private static String next(PanelActivity a, GridView grid, int position) {
        grid.performItemClick(null, position, position);
        Intent i = shadowOf(a).getNextStartedActivity();
        return i.getComponent().getClassName() + (i.hasExtra("role") ? ":" + i.getStringExtra("role") : "");
    }

    @Test
    public void dealerPanelTilesOpenTheirScreens() {
        TestBackend.start();
        TestBackend.login("9876500003");
        PanelActivity a = Robolectric.buildActivity(PanelActivity.class).setup().get();
        GridView grid = a.findViewById(R.id.gridview);
        assertEquals(a.getString(R.string.MORE_DEALER), a.toolbar.getTitle().toString());
        // Exactly three tiles, so positions 0 to 2 below cover every one.
        assertEquals(3, grid.getAdapter().getCount());
        assertEquals(CreateUsersActivity.class.getName(), next(a, grid, 0));
        assertEquals(CreditAndDebitNewActivity.class.getName(), next(a, grid, 1));
        // Only the third tile's intent is expected to carry a role, here Vendor.
        assertEquals(UserListActivity.class.getName() + ":Vendor", next(a, grid, 2));
    }

    @Test
    public void retailerGetsNoPanel() {
        TestBackend.start();
        TestBackend.login("9876500004");
        PanelActivity a = Robolectric.buildActivity(PanelActivity.class).setup().get();
        // GONE rather than INVISIBLE, so the hidden panel takes no layout space either.
        assertEquals(android.view.View.GONE, a.findViewById(R.id.panelliner).getVisibility());
    }
}
