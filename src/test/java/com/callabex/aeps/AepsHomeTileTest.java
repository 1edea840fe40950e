/*
 * Checks that tapping the home-screen tile with id 16 launches the AEPS SDK's splash with the
 * login's API token, and that the splash then moves on to the SDK's main menu. The home activity
 * is loaded by reflection, so the test is reported as skipped rather than failed when that class
 * is absent. The grid is scanned for the tile, started intents are drained until the splash one
 * appears, and the SDK's stored configuration is compared with the session.
 */
package com.callabex.aeps;

import android.app.Activity;
import android.content.Intent;
import android.widget.GridView;

import com.callabex.R;
import com.callabex.model.HomeTabBean;
import com.callabex.testutil.TestBackend;
import com.callabex.utils.Constant;
import com.lordafen.aepssdk.app.AepsApplication;
import com.lordafen.aepssdk.ui.main.MainActivity;
import com.lordafen.aepssdk.ui.splash.SplashActivity;

import org.junit.Assume;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** H1's entry: home tile 16 hands the login's token and Aadhaar to the AEPS SDK. Skipped until home (CustomMain) is in the build. */
@RunWith(RobolectricTestRunner.class)
public class AepsHomeTileTest {

    @Test
    public void aepsTileOpensTheAepsMenu() throws Exception {
        Class<? extends Activity> customMain;
        try {
            customMain = Class.forName("com.callabex.activity.CustomMain").asSubclass(Activity.class);
        } catch (ClassNotFoundException e) {
            // assumeNoException always throws to mark the test skipped; the return is never
            // reached but lets the compiler treat customMain as assigned.
            Assume.assumeNoException("home is not in the build yet", e);
            return;
        }
        AepsFlow.start();
        // Replaced with an empty list so the wait below can only pass after something fills it
        // again during home's setup.
        Constant.OP = new ArrayList<>();
        Activity home = Robolectric.buildActivity(customMain).setup().get();
        TestBackend.waitFor(() -> Constant.OP.size() > 0);
        GridView grid = home.findViewById(R.id.gridviewtab);
        // Clicks every entry whose bean id is 16, passing its position; if no entry has that id,
        // nothing starts and the intent loop below ends with null.
        for (int i = 0; i < grid.getAdapter().getCount(); i++)
            if (((HomeTabBean) grid.getAdapter().getItem(i)).getId() == 16) grid.performItemClick(null, i, 16);
        // Intents started before the splash are popped and dropped; the loop stops at the first
        // splash intent, or at null once the queue is empty.
        Intent next;
        do next = shadowOf(home).getNextStartedActivity();
        while (next != null && !SplashActivity.class.getName().equals(next.getComponent().getClassName()));
        assertEquals(AepsFlow.session.getUSER_API_TOKEN(), AepsApplication.instance.fetchAepsConfiguration().getRetailerDetail().getApiToken());
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class, next).setup().get();
        assertEquals(MainActivity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
    }
}
