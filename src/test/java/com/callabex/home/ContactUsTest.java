/*
 * Logs in as 9876500002 and checks that the contact screen shows the support number from the
 * server's first settings row. It then requests a call back twice: the first request is accepted,
 * and the second is refused as already pending for the user's mobile.
 */
package com.callabex.home;

import android.widget.TextView;

import com.callabex.R;
import com.callabex.activity.ContactUsActivity;
import com.callabex.stubserver.Store;
import com.callabex.testutil.TestBackend;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;

/** B4: contact us shows the portal's support details; call-me-back is taken once until it is handled. */
@RunWith(RobolectricTestRunner.class)
public class ContactUsTest {

    @Test
    public void contactUsShowsSupportAndTakesOneCallBack() {
        Screens.login("9876500002");
        ContactUsActivity contact = Robolectric.buildActivity(ContactUsActivity.class).setup().get();
        TextView phone = contact.findViewById(R.id.customer_care_no);
        // The number is filled in after setup, so the test waits for the text to be non-empty.
        TestBackend.waitFor(() -> phone.getText().length() > 0);
        assertEquals(Screens.server.store.list("settings").get(0).get("supportcontact"), phone.getText().toString());
        Store.User u = Screens.server.store.byName("9876500002");
        contact.findViewById(R.id.btn_customer).performClick();
        TestBackend.waitFor(() -> !contact.pDialog.isShowing());
        assertEquals("SUCCESS: We will call you back on " + u.mobile + " shortly.", Screens.dialog());
        // Nothing handles the first request in between, so it is still pending when the second
        // click is made.
        contact.findViewById(R.id.btn_customer).performClick();
        TestBackend.waitFor(() -> !contact.pDialog.isShowing());
        assertEquals("FAILED: A call back to " + u.mobile + " is already pending.", Screens.dialog());
    }
}
