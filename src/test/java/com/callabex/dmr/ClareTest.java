/*
 * Drives the Clare money-transfer screens under Robolectric against the backend from
 * TestBackend.start, checking both the UI and the server's store. The first test follows one path.
 * It offers the location service and seeds a GPS fix, validates a sender on ClareMoneyActivity and
 * opens the MoneyIconTextTabsActivity intent that screen starts. It then adds two beneficiaries,
 * verifies one, pays it by IMPS, reads the transactions tab and deletes the other. Each step that
 * reaches the server is followed by TestBackend.waitFor on a visible result before the next step
 * relies on it. The second test cycles the first screen's lifecycle and checks that the location
 * service is bound again.
 */
package com.callabex.dmr;

import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;

import com.callabex.R;
import com.callabex.appsession.SessionManager;
import com.callabex.clare.clareactivity.ClareMoneyActivity;
import com.callabex.clare.clareactivity.MoneyIconTextTabsActivity;
import com.callabex.service.LocationUpdatesService;
import com.callabex.stubserver.BackendServer;
import com.callabex.stubserver.Store;
import com.callabex.testutil.TestBackend;
import com.google.android.material.tabs.TabLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import static android.Manifest.permission.ACCESS_FINE_LOCATION;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** G2: Clare sender lookup with the location, beneficiaries (bank and UPI) add/verify, IMPS from the DMR wallet, transactions. */
@RunWith(RobolectricTestRunner.class)
public class ClareTest {

    @Test
    public void senderLookupThenBeneficiariesImpsAndTransactions() {
        // The server is kept so the test can later read the user's DMR balance and the beneficiary
        // list straight from its store.
        BackendServer s = TestBackend.start();
        TestBackend.login("9876500004");
        Application app = RuntimeEnvironment.getApplication();
        // The binder is registered before the activity is built, so the screen's bind has a
        // service to connect to.
        locationServiceOffered(app);
        LocationManager lm = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        Location here = new Location(LocationManager.GPS_PROVIDER);
        here.setLatitude(28.61);
        here.setLongitude(77.21);
        // This last-known fix is the value expected back, formatted as latitude,longitude, in
        // LocationUpdatesService.LATLONG after validation.
        shadowOf(lm).setLastKnownLocation(LocationManager.GPS_PROVIDER, here);

        ClareMoneyActivity a = Robolectric.buildActivity(ClareMoneyActivity.class).setup().get();
        // An empty customer number is rejected with the error from err_msg_cust_number on the
        // customer field.
        a.findViewById(R.id.validate).performClick();
        assertEquals(a.getString(R.string.err_msg_cust_number), a.inputLayoutCustomer.getError().toString());
        a.inputCustomer.setText("9811100001");
        a.findViewById(R.id.validate).performClick();
        // Peeking leaves the intent queued, so getNextStartedActivity below still returns it.
        TestBackend.waitFor(() -> shadowOf(a).peekNextStartedActivity() != null);
        Intent next = shadowOf(a).getNextStartedActivity();
        assertEquals(MoneyIconTextTabsActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("28.61,77.21", LocationUpdatesService.LATLONG);

        // The tabs screen is built from the captured intent, so it receives whatever extras
        // ClareMoneyActivity put there.
        MoneyIconTextTabsActivity t = Robolectric.buildActivity(MoneyIconTextTabsActivity.class, next).setup().get();
        t.findViewById(R.id.btn_add).performClick();
        // An empty form fails on the name field first.
        assertEquals(t.getString(R.string.err_msg_acount_name), t.inputLayoutName.getError().toString());
        // The first call adds a bank beneficiary (account and IFSC, no UPI) and the second a
        // UPI-only one. The last argument is the list size to wait for, so the order fixes Asha
        // Rao at position 0 and Vikram Shah at position 1.
        add(t, "Asha Rao", "9822200002", "12345678901", "HDFC0001234", "", 1);
        add(t, "Vikram Shah", "9833300003", "", "", "vikram@upi", 2);

        // Position 1 is Vikram Shah, so verify and the later IMPS act on the UPI beneficiary.
        t.benelist.performItemClick(null, 1, 1);
        t.findViewById(R.id.btn_verify).performClick();
        TestBackend.waitFor(() -> t.benelist.getAdapter().getItem(1).toString().contains("verified"));
        Store.User u = s.store.byName("9876500004");
        // The balance is read before paying. For example, with 2000 before, the dmr label must end
        // with Store.money(1500) and the store must hold 1500.
        double before = u.dmrBalance;
        t.benelist.performItemClick(null, 1, 1);
        t.inputAmount.setText("500");
        t.findViewById(R.id.btn_imps).performClick();
        TestBackend.waitFor(() -> t.dmr.getText().toString().endsWith(Store.money(before - 500)));
        // The server-side balance must match too, within 0.001 for double rounding.
        assertEquals(before - 500, u.dmrBalance, 0.001);
        ((TabLayout) t.findViewById(R.id.tabs)).getTabAt(2).select();
        // The adapter can still be null until the transactions load finishes, hence the null check
        // before the count.
        TestBackend.waitFor(() -> t.translist.getAdapter() != null && t.translist.getAdapter().getCount() == 1);
        assertTrue(t.translist.getAdapter().getItem(0).toString().contains("Vikram Shah"));
        ((TabLayout) t.findViewById(R.id.tabs)).getTabAt(0).select();
        // Position 0 is Asha Rao, so deleting it should leave only Vikram Shah, as the store check
        // below confirms.
        t.benelist.performItemClick(null, 0, 0);
        t.findViewById(R.id.btn_delete).performClick();
        TestBackend.waitFor(() -> t.benelist.getAdapter().getCount() == 1);
        // The store key joins the list name with the sender number typed on the first screen.
        assertEquals("Vikram Shah", s.store.list("clare_bene:9811100001").get(0).get("name"));
    }

    @Test
    public void theLocationServiceIsBoundAgainWhenTheScreenComesBack() {
        TestBackend.start();
        TestBackend.login("9876500004");
        Application app = RuntimeEnvironment.getApplication();
        locationServiceOffered(app);
        ActivityController<ClareMoneyActivity> c = Robolectric.buildActivity(ClareMoneyActivity.class).setup();
        // The pause, stop, restart, start and resume sequence runs the screen's unbind and rebind
        // path. Idling the looper lets the posted connection callback run before mBound is read.
        c.pause().stop().restart().start().resume();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(c.get().mBound);
        // Checking the shadow's live connections as well as the flag means a flag set without a
        // real bind would fail.
        assertTrue(shadowOf(app).getBoundServiceConnections().contains(c.get().mServiceConnection));
    }

    /** Grants the location permission and lets the screen bind the location service. */
    private static void locationServiceOffered(Application app) {
        shadowOf(app).grantPermissions(ACCESS_FINE_LOCATION);
        LocationUpdatesService service = Robolectric.setupService(LocationUpdatesService.class);
        // setupService creates the service, and its onBind result is the binder handed to any
        // bindService call for that component.
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, LocationUpdatesService.class), service.onBind(null));
    }

    /**
     * Every field is set, blanks included, so values from the previous add don't carry over. After
     * the click, the method waits until the list holds count rows.
     */
    private static void add(MoneyIconTextTabsActivity t, String name, String mobile, String acno, String ifsc, String upi, int count) {
        t.inputName.setText(name);
        t.inputMobile.setText(mobile);
        t.inputAcno.setText(acno);
        t.inputIfsc.setText(ifsc);
        t.inputUpi.setText(upi);
        t.findViewById(R.id.btn_add).performClick();
        TestBackend.waitFor(() -> t.benelist.getAdapter().getCount() == count);
    }
}
