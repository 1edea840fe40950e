/*
 * Robolectric checks of UserListActivity opened with role Vendor by the dealer 9876500003. They
 * cover listing and searching users, opening credit/debit for a found user, resetting a password
 * through a confirm dialog, and the message for an empty search. open() first creates the vendor
 * listshop0001 through Ui.post, so searches in these tests have a known match. It then waits for
 * the list adapter before returning.
 */
package com.callabex.users;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;
import android.widget.FrameLayout;

import com.callabex.R;
import com.callabex.activity.CreditAndDebitNewActivity;
import com.callabex.activity.UserListActivity;
import com.callabex.testutil.TestBackend;
import com.callabex.utils.Constant;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class UserListTest {

    private UserListActivity open() throws Exception {
        TestBackend.start();
        TestBackend.login("9876500003");
        // Creates the vendor on the server with the dealer's token, before the activity is built,
        // so the first load of the list can already include it.
        Ui.post("/create", "role", "Vendor", "packageid", "Default", "username", "listshop0001", "name", "Lata Stores",
                "mobile", "9876511111", "emailid", "lata@example.com", "addressadd", "Nagpur", "aadhaarnumber", "234567890123");
        // Same role extra as the panel's third tile sends.
        Intent i = new Intent().putExtra("role", "Vendor");
        UserListActivity a = Robolectric.buildActivity(UserListActivity.class, i).setup().get();
        // The tests use adapterSocial directly, so they wait until it exists.
        TestBackend.waitFor(() -> a.adapterSocial != null);
        return a;
    }

    @Test
    public void listSearchAndOpenCreditDebit() throws Exception {
        UserListActivity a = open();
        // The adapter is expected to show the static Constant.USELIST, so its count must equal
        // that list's size.
        assertEquals(Constant.USELIST.size(), a.adapterSocial.getCount());
        // The new vendor plus at least one other user should be listed.
        assertEquals(true, a.adapterSocial.getCount() >= 2);
        ((EditText) a.findViewById(R.id.user_name)).setText("lata");
        a.findViewById(R.id.search).performClick();
        // Searching "lata" should leave one row; the next check confirms that row is listshop0001.
        TestBackend.waitFor(() -> a.adapterSocial.getCount() == 1);
        assertEquals("listshop0001", Constant.USELIST.get(0).getUsername());
        // Builds the first row's view straight from the adapter, with a throwaway FrameLayout as
        // parent, and taps its list_add_reverse button there.
        a.adapterSocial.getView(0, null, new FrameLayout(a)).findViewById(R.id.list_add_reverse).performClick();
        Intent next = shadowOf(a).getNextStartedActivity();
        assertEquals(CreditAndDebitNewActivity.class.getName(), next.getComponent().getClassName());
        // The found user travels to CreditAndDebitNewActivity in the username extra.
        assertEquals("listshop0001", next.getStringExtra("username"));
    }

    @Test
    public void passwordResetAsksThenSends() throws Exception {
        UserListActivity a = open();
        ((EditText) a.findViewById(R.id.user_name)).setText("listshop0001");
        a.findViewById(R.id.search).performClick();
        TestBackend.waitFor(() -> a.adapterSocial.getCount() == 1);
        // liner_forgot should first open a dialog showing forgot_send; the reset happens only when
        // the positive button is tapped.
        a.adapterSocial.getView(0, null, new FrameLayout(a)).findViewById(R.id.liner_forgot).performClick();
        assertEquals(a.getString(R.string.forgot_send), Ui.dialogText());
        // The stored password is read before confirming, so the last check can show the server
        // replaced it.
        String old = TestBackend.start().store.byName("listshop0001").password;
        Ui.clickPositive();
        // Waits for the success text before checking the store.
        TestBackend.waitFor(() -> Ui.dialogText().equals("A new password is sent to your registered mobile number"));
        assertEquals(false, old.equals(TestBackend.start().store.byName("listshop0001").password));
    }

    @Test
    public void emptySearchShowsTheCodesMessage() throws Exception {
        UserListActivity a = open();
        // user_name is left empty, so the search should show username_name in a dialog.
        a.findViewById(R.id.search).performClick();
        assertEquals(a.getString(R.string.username_name), Ui.dialogText());
    }
}
