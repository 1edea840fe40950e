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
        TestBackend.waitFor(() -> a.role.equals("Vendor") && a.id.equals("Default"));
        return a;
    }

    private static void type(CreateUsersActivity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    @Test
    public void dealerCreatesARetailerWhoCanLogIn() {
        BackendServer server = TestBackend.start();
        TestBackend.login("9876500003");
        CreateUsersActivity a = openWithRole();
        type(a, R.id.input_username, "newshop0001");
        type(a, R.id.input_first, "Neha Shop");
        type(a, R.id.input_number, "9876512345");
        type(a, R.id.input_address, "Main Road, Pune");
        type(a, R.id.input_email, "neha@example.com");
        type(a, R.id.input_aadhaar, "234567890123");
        a.findViewById(R.id.btn_add).performClick();
        TestBackend.waitFor(() -> Ui.dialogText().contains("created"));
        Store.User u = server.store.byName("newshop0001");
        assertEquals("9876500003", u.parent);
        assertEquals("Vendor", u.role);
        Ui.login("newshop0001", u.password);
        assertEquals("newshop0001", new com.callabex.appsession.SessionManager(a).getUSER_NAME());
    }

    @Test
    public void placeholderRoleIsRefused() {
        BackendServer server = TestBackend.start();
        TestBackend.login("9876500003");
        CreateUsersActivity a = openWithRole();
        ((Spinner) a.findViewById(R.id.role)).setSelection(0);
        TestBackend.waitFor(() -> !a.role.equals("Vendor"));
        type(a, R.id.input_username, "newshop0002");
        type(a, R.id.input_first, "Ravi Shop");
        type(a, R.id.input_number, "9876512346");
        type(a, R.id.input_address, "Main Road, Pune");
        type(a, R.id.input_email, "ravi@example.com");
        type(a, R.id.input_aadhaar, "234567890124");
        a.findViewById(R.id.btn_add).performClick();
        assertEquals(a.getString(R.string.select_user_type), Ui.dialogText());
        assertNull(server.store.byName("newshop0002"));
    }

    @Test
    public void emptyUserNameShowsTheCodesMessage() {
        TestBackend.start();
        TestBackend.login("9876500003");
        CreateUsersActivity a = openWithRole();
        a.findViewById(R.id.btn_add).performClick();
        assertEquals(a.getString(R.string.err_msg_userid), ((TextView) a.findViewById(R.id.errorinputUserName)).getText().toString());
    }
}
