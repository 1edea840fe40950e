/*
 * Opens the home screen after login through the Home and Screens helpers and checks what it shows
 * and where its tiles lead, comparing against the backend's store. The tests cover banners, the
 * balance and notice text, where the tile grid sits, the refresh button, a stored balance that
 * isn't a number, and the offers dialog. They also cover which tiles the user's login flags and
 * UPI modes show, and a session the server rejects. The refresh test adds a transaction and
 * changes the balance, and it undoes both in a finally block.
 */
package com.callabex.home;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.widget.GridView;
import android.widget.TextView;

import com.callabex.R;
import com.callabex.appsession.SessionManager;
import com.callabex.config.AppConfig;
import com.callabex.model.HomeTabBean;
import com.callabex.stubserver.Store;
import com.callabex.testutil.TestBackend;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import bannerslider.banners.RemoteBanner;
import bannerslider.views.BannerSlider;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** B1: the home screen after a login. */
@RunWith(RobolectricTestRunner.class)
public class HomeTest {

    @Test
    public void homeShowsBalanceBannersAndOpensServices() {
        Activity home = Home.open("9876500004");
        BannerSlider slider = home.findViewById(R.id.banner_slider1);
        // Banners arrive from the server after the screen opens, so the test waits until both are
        // present.
        TestBackend.waitFor(() -> slider.getBanners().size() == 2);
        // The space in the banner file name must reach the URL percent-encoded.
        assertTrue(((RemoteBanner) slider.getBanners().get(0)).getUrl().endsWith("/images/banners/offer%20one.png"));
        // The label is the rupee sign, a space, and the store's balance as Java prints a double.
        assertEquals("₹ " + Screens.server.store.byName("9876500004").balance, ((TextView) home.findViewById(R.id.bal)).getText().toString());
        assertTrue(((GridView) home.findViewById(R.id.gridviewtab)).getAdapter().getCount() > 0);
        assertTrue(((TextView) home.findViewById(R.id.marqueetext)).getText().toString().contains("Welcome to the retailer portal"));
        home.findViewById(R.id.report).performClick();
        assertEquals(Home.A + "ReportServicesActivity", Screens.next(home).getComponent().getClassName());
    }

    @Test
    public void tileGridLiesInsideTheWindowBelowTheNotices() {
        Activity home = Home.open("9876500004");
        // Idling the main looper lets posted work, layout included, finish before sizes and
        // positions are read.
        shadowOf(Looper.getMainLooper()).idle();
        GridView grid = home.findViewById(R.id.gridviewtab);
        int[] at = new int[2];
        grid.getLocationInWindow(at);
        // The grid must have a height and start above the bottom of the decor view, so the notices
        // above it don't push it out of the window.
        assertTrue(grid.getHeight() > 0 && at[1] < home.getWindow().getDecorView().getHeight());
    }

    @Test
    public void refreshLogsInAgainAndShowsTheNewBalanceAndLastRecharge() {
        Activity home = Home.open("9876500004");
        Store.User u = Screens.server.store.byName("9876500004");
        double before = u.balance;
        // This adds a successful 199 recharge for the user. For example, a balance of 1000.0
        // before must show as "₹ 801.0" after the refresh.
        Map<String, Object> txn = Screens.server.store.newTxn(u, false, "Airtel", "9876543210", 199, 199, 0, "SUCCESS", "Recharge");
        txn.put("sale", "true"); // a recharge, as the server records it
        try {
            // The refresh must fetch from the server again; the seeded transaction exists only
            // there, so stale session values would fail the checks below.
            home.findViewById(R.id.refresh_fab).performClick();
            TextView bal = home.findViewById(R.id.bal);
            TestBackend.waitFor(() -> bal.getText().toString().equals("₹ " + (before - 199)));
            assertEquals("Airtel", ((TextView) home.findViewById(R.id.recharge_provider)).getText().toString());
            assertEquals("9876543210", ((TextView) home.findViewById(R.id.recharge_mn)).getText().toString());
            assertEquals("SUCCESS", ((TextView) home.findViewById(R.id.recharge_status)).getText().toString());
        } finally {
            // The transaction and balance are restored even when an assertion fails.
            Screens.server.store.txns.remove(txn);
            u.balance = before;
        }
    }

    @Test
    public void aStoredBalanceThatIsNoNumberStillOpensHome() {
        Screens.login("9876500004");
        SessionManager session = new SessionManager(RuntimeEnvironment.getApplication());
        // An empty string is not a number, yet the home screen must still open and show the stored
        // recharge time.
        session.setBalance("");
        Activity home = Robolectric.buildActivity(Home.screen(Home.A + "CustomMain")).setup().get();
        assertEquals(session.getUSER_Time(), ((TextView) home.findViewById(R.id.recharge_time)).getText().toString());
    }

    @Test
    public void offerLoadedAtStartShowsOnTheNextHome() {
        Home.open("9876500004");
        SessionManager session = new SessionManager(RuntimeEnvironment.getApplication());
        // The first home stores the offers flag in the session. Only once it reads "true" does a
        // second home show the offers dialog.
        TestBackend.waitFor(() -> session.getPrefEnableOffers().equals("true"));
        Robolectric.buildActivity(Home.screen(Home.A + "CustomMain")).setup();
        Dialog offers = ShadowDialog.getLatestDialog();
        assertEquals("Festive cashback", ((TextView) offers.findViewById(R.id.title)).getText().toString());
    }

    @Test
    public void tilesFollowTheLoginFlagsAndOpenTheirScreens() {
        Activity home = Home.open("9876500004");
        GridView grid = home.findViewById(R.id.gridviewtab);
        List<Integer> ids = new ArrayList<>();
        for (int i = 0; i < grid.getAdapter().getCount(); i++) ids.add(((HomeTabBean) grid.getAdapter().getItem(i)).getId());
        // Ids are read from the adapter's HomeTabBean items. This user's flags must show all of
        // these and hide 51 and 520.
        assertTrue(ids.containsAll(Arrays.asList(1, 13, 14, 16, 17, 19, 20, 21, 26, 41, 50)));
        assertFalse(ids.contains(51) || ids.contains(520));
        // performItemClick takes the adapter position and the id; indexOf finds the tile's
        // position in the grid.
        grid.performItemClick(null, ids.indexOf(14), 14);
        assertEquals(Home.A + "TransferDMRActivity", Screens.next(home).getComponent().getClassName());
        grid.performItemClick(null, ids.indexOf(26), 26);
        Intent wallets = Screens.next(home);
        assertEquals(Home.A + "OperatorsActivity", wallets.getComponent().getClassName());
        assertEquals(AppConfig.WALLET_RECHARGE, wallets.getStringExtra(AppConfig.SELECTTYPE));
        // Id 999 is absent, so indexOf gives -1, but the click still carries id 999, which must
        // fall through to the coming-soon toast.
        grid.performItemClick(null, ids.indexOf(999), 999);
        assertEquals(home.getString(R.string.coming_soon), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void upiTilesFollowTheUsersUpiModesAndOpenTheirScreens() {
        Activity home = Home.open("9876500003"); // the dealer's modes: upi, cashfree, mrobo
        GridView grid = home.findViewById(R.id.gridviewtab);
        List<Integer> ids = new ArrayList<>();
        for (int i = 0; i < grid.getAdapter().getCount(); i++) ids.add(((HomeTabBean) grid.getAdapter().getItem(i)).getId());
        // This user's modes hide tile 50. Tiles 51, 52 and 520 are paired by index with the
        // screens they must open.
        assertFalse(ids.contains(50));
        String[] screens = {"UsingUPIActivity", "UsingUPICashFreeActivity", "UsingMobRobUPIActivity"};
        int[] tiles = {51, 52, 520};
        for (int i = 0; i < tiles.length; i++) {
            grid.performItemClick(null, ids.indexOf(tiles[i]), tiles[i]);
            assertEquals("com.callabex.usingupi.activity." + screens[i], Screens.next(home).getComponent().getClassName());
        }
    }

    @Test
    public void aSessionTheServerNoLongerKnowsGoesBackToLogin() {
        Class<? extends Activity> main = Home.screen(Home.A + "CustomMain");
        Screens.login("9876500004");
        // The token is blanked only after login, so it is the screen's own check at start that
        // fails, finishing the screen and starting LoginActivity.
        Screens.server.store.byName("9876500004").token = "";
        Activity home = Robolectric.buildActivity(main).setup().get();
        TestBackend.waitFor(home::isFinishing);
        assertEquals(Home.A + "LoginActivity", Screens.next(home).getComponent().getClassName());
    }
}
