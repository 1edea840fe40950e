/*
 * Tests the create-user form as a logged-in dealer. A valid form adds a Vendor under that dealer
 * who can then log in. The placeholder role is refused with a dialog and nothing is stored. An
 * empty user name shows its inline field error.
 */
package com.callabex.users;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import com.callabex.R;
import com.callabex.activity.CreateUsersActivity;
import com.callabex.stubserver.BackendServer;
import com.callabex.stubserver.Store;
import com.callabex.testutil.TestBackend;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class CreateUsersTest {

    /** Picks the first role offered (Retailer for a dealer); the login's preset package for it applies. */
    private CreateUsersActivity openWithRole() {
        CreateUsersActivity a = Robolectric.buildActivity(CreateUsersActivity.class).setup().get();
        ((Spinner) a.findViewById(R.id.role)).setSelection(1);
        // Index 0 is the placeholder entry; the wait lasts until the selection has set role to
        // Vendor and the package id to Default, which may need looper runs.
        TestBackend.waitFor(() -> a.role.equals("Vendor") && a.id.equals("Default"));
        return a;
    }

    /** Fills the form (address "Main Road, Pune") and taps Add. */
    private static void add(CreateUsersActivity a, String user, String first, String mobile, String email, String aadhaar) {
        // ids and values are parallel arrays: the field at each index gets the value at the same
        // index, so both must keep the same length and order.
        int[] ids = {R.id.input_username, R.id.input_first, R.id.input_number, R.id.input_address, R.id.input_email, R.id.input_aadhaar};
        String[] values = {user, first, mobile, "Main Road, Pune", email, aadhaar};
        for (int i = 0; i < ids.length; i++) ((EditText) a.findViewById(ids[i])).setText(values[i]);
        a.findViewById(R.id.btn_add).performClick();
    }

    @Test
    public void dealerCreatesARetailerWhoCanLogIn() {
        BackendServer server = TestBackend.start();
        TestBackend.login("9876500003");
        CreateUsersActivity a = openWithRole();
        add(a, "newshop0001", "Neha Shop", "9876512345", "neha@example.com", "234567890123");
        TestBackend.waitFor(() -> Ui.dialogText().contains("created"));
        Store.User u = server.store.byName("newshop0001");
        // The dealer who was logged in when the user was created becomes its parent.
        assertEquals("9876500003", u.parent);
        assertEquals("Vendor", u.role);
        // The password comes from the store record, because the form fills no password field.
        Ui.login("newshop0001", u.password);
        assertEquals("newshop0001", new com.callabex.appsession.SessionManager(a).getUSER_NAME());
    }

    @Test
    public void placeholderRoleIsRefused() {
        BackendServer server = TestBackend.start();
        TestBackend.login("9876500003");
        CreateUsersActivity a = openWithRole();
        ((Spinner) a.findViewById(R.id.role)).setSelection(0);
        // Waits until the role no longer reads Vendor, so the placeholder selection has taken
        // effect before Add is tapped.
        TestBackend.waitFor(() -> !a.role.equals("Vendor"));
        add(a, "newshop0002", "Ravi Shop", "9876512346", "ravi@example.com", "234567890124");
        assertEquals(a.getString(R.string.select_user_type), Ui.dialogText());
        // A refused form must leave the store without the new user.
        assertNull(server.store.byName("newshop0002"));
    }

    @Test
    public void emptyUserNameShowsTheCodesMessage() {
        TestBackend.start();
        TestBackend.login("9876500003");
        CreateUsersActivity a = openWithRole();
        // Add is tapped with every field empty, and the user-name error is expected in its inline
        // view.
        a.findViewById(R.id.btn_add).performClick();
        assertEquals(a.getString(R.string.err_msg_userid), ((TextView) a.findViewById(R.id.errorinputUserName)).getText().toString());
    }
}
