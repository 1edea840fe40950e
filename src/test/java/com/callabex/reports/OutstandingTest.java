/*
 * Drives the outstanding-credit report screens against the test backend. Each test logs in a
 * seeded user and seeds transfers in the server store. It then opens a screen through Robolectric
 * and runs the main looper until the response has filled the views or the shared Constant lists.
 * The own report, the downline report with its per-user details screen, and the FOS report for a
 * user picked in the session are covered. The last two also build one adapter row and click it
 * through to the next screen.
 */
package com.callabex.reports;

import android.content.Intent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.callabex.R;
import com.callabex.activity.DownlineOutActivity;
import com.callabex.activity.DownlineOutDetailsActivity;
import com.callabex.activity.FosOutDetailsActivity;
import com.callabex.activity.FosReportActivity;
import com.callabex.activity.OutActivity;
import com.callabex.appsession.SessionManager;
import com.callabex.stubserver.Store;
import com.callabex.testutil.TestBackend;
import com.callabex.utils.Constant;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class OutstandingTest extends ReportsTestBase {

    @Test
    public void ownOutstandingShowsTheCreditsTotals() {
        // Logging in through the base class clears earlier transfers, so the totals below come
        // only from the three transfers seeded here.
        login("9876500003");
        Store.User parent = server.store.byName("9876500002");
        server.store.transfer(parent, user, 1000, false, "CREDIT", "");
        // The returned transfer record is edited in place to mark 200 of this credit as already
        // received.
        server.store.transfer(parent, user, 500, false, "CREDIT", "").put("received", "200.00");
        server.store.transfer(parent, user, 300, false, "CASH", "");
        OutActivity a = Robolectric.buildActivity(OutActivity.class).setup().get();
        TestBackend.waitFor(() -> a.adapterSocial != null);
        // Given is 1000 + 500 = 1500; the CASH transfer of 300 is expected to be left out.
        assertEquals("1500.00", a.totalamtgiven.getText().toString());
        // Outstanding is the 1500 given minus the 200 received, so 1300.
        assertEquals("1300.00", a.totalamtoutstanding.getText().toString());
        assertEquals("9876500002", Constant.DATA.get(0).getParent());
    }

    @Test
    public void downlineOutstandingPerUserAndItsDetails() {
        login("9876500002");
        Map<String, Object> c = server.store.transfer(user, server.store.byName("9876500003"), 800, false, "CREDIT", "");
        c.put("received", "300.00");
        c.put("five_hundred", "1");
        server.store.transfer(user, server.store.byName("9876500003"), 200, false, "CREDIT", "");
        server.store.transfer(server.store.byName("9876500001"), user, 900, false, "CREDIT", "");
        DownlineOutActivity a = Robolectric.buildActivity(DownlineOutActivity.class).setup().get();
        // The total view turning visible marks that the response has been applied to the screen.
        TestBackend.waitFor(() -> a.findViewById(R.id.total).getVisibility() == View.VISIBLE);
        // Only the one downline user 9876500003 is expected; the 900 from 9876500001 flows into
        // the logged-in user and is not a downline row.
        assertEquals(1, Constant.DATA.size());
        // 800 minus 300 received, plus the second credit of 200, gives 700.
        assertEquals("700.00", Constant.DATA.get(0).getAmtoutstanding());
        // A row is built from a new adapter over the same list and the activity's own dates, and
        // its details button is then clicked.
        View row = new com.callabex.adapter.DownlineOutAdapter(a, Constant.DATA, a.DATE_ONE, a.DATE_TWO).getView(0, null, new FrameLayout(a));
        row.findViewById(R.id.view_details).performClick();
        Intent next = shadowOf(a).getNextStartedActivity();
        assertEquals(DownlineOutDetailsActivity.class.getName(), next.getComponent().getClassName());
        Robolectric.buildActivity(DownlineOutDetailsActivity.class, next).setup();
        // Two detail entries are expected, one for each credit to 9876500003; the second is the
        // 800 credit, pending 800 - 300 = 500.
        TestBackend.waitFor(() -> Constant.DATA_DETAILS.size() == 2);
        assertEquals("500.00", Constant.DATA_DETAILS.get(1).getAmtpending());
        assertEquals("1", Constant.DATA_DETAILS.get(1).getFive_hundred());
    }

    @Test
    public void fosReportListsThePickedUsersDownline() {
        login("9876500002");
        server.store.transfer(server.store.byName("9876500003"), server.store.byName("9876500004"), 400, false, "CREDIT", "");
        // The picked user is stored in the session before the screen starts, and the report is
        // expected to list that user's downline rather than the logged-in user's.
        new SessionManager(RuntimeEnvironment.getApplication()).setSelectUsername("9876500003");
        FosReportActivity a = Robolectric.buildActivity(FosReportActivity.class).setup().get();
        TestBackend.waitFor(() -> a.findViewById(R.id.total).getVisibility() == View.VISIBLE);
        assertEquals("9876500004", Constant.DATA.get(0).getUser());
        View row = new com.callabex.adapter.FosOutAdapter(a, Constant.DATA, a.DATE_ONE, a.DATE_TWO).getView(0, null, new FrameLayout(a));
        // The 400 credit from 9876500003 to 9876500004 shows as that row's outstanding amount.
        assertEquals("400.00", ((TextView) row.findViewById(R.id.amtoutstanding)).getText().toString());
        row.findViewById(R.id.view_details).performClick();
        assertEquals(FosOutDetailsActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
    }
}
