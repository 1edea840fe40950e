/*
 * Drives the launch screen through its three outcomes. A first run opens the intro, whose skip and
 * get-started buttons lead to login. A later run opens the splash flow, or the PIN screen once a
 * PIN lock is enabled. With no network, a no-network view is shown until retry finds one. The
 * next() helper runs the main looper until a start request is recorded and then takes it.
 */
package com.callabex.start;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;

import com.callabex.R;
import com.callabex.activity.LoginActivity;
import com.callabex.activity.SplashScreenActivity;
import com.callabex.appsession.SessionManager;
import com.callabex.introscreen.IntroActivity;
import com.callabex.secure.PinActivity;
import com.callabex.splash.SplashActivity;
import com.callabex.testutil.TestBackend;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** A1: the launch waits for a network, then opens the intro on a first run and the splash flow later. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

    private final Context app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() {
        // Starting the backend stores its address as the app's domain before any screen opens.
        TestBackend.start();
    }

    private static Intent next(Activity a) {
        // Peeking leaves the intent queued, so the following get returns it; the launch may start
        // the next screen only after looper tasks run.
        TestBackend.waitFor(() -> shadowOf(a).peekNextStartedActivity() != null);
        return shadowOf(a).getNextStartedActivity();
    }

    @Test
    public void firstRunShowsIntroWhoseGetStartedOpensLogin() {
        SplashScreenActivity splash = Robolectric.buildActivity(SplashScreenActivity.class).setup().get();
        assertEquals(IntroActivity.class.getName(), next(splash).getComponent().getClassName());

        IntroActivity intro = Robolectric.buildActivity(IntroActivity.class).setup().get();
        // Skip is expected to reveal the get-started button, which is waited for before it is
        // clicked.
        intro.findViewById(R.id.tv_skip).performClick();
        TestBackend.waitFor(() -> intro.findViewById(R.id.btn_get_started).getVisibility() == View.VISIBLE);
        intro.findViewById(R.id.btn_get_started).performClick();
        assertEquals(LoginActivity.class.getName(), shadowOf(intro).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void laterRunOpensTheAppLockWhenSetElseTheSplashFlow() {
        // Marking the user as not first-time sends the launch to SplashActivity instead of the
        // intro.
        new SessionManager(app).setFirstTimeUser(false);
        SplashScreenActivity splash = Robolectric.buildActivity(SplashScreenActivity.class).setup().get();
        assertEquals(SplashActivity.class.getName(), next(splash).getComponent().getClassName());

        // The PIN flag is stored as the string "true"; with it set, the same launch goes to
        // PinActivity.
        new SessionManager(app).setEnablePinCode("true");
        SplashScreenActivity locked = Robolectric.buildActivity(SplashScreenActivity.class).setup().get();
        assertEquals(PinActivity.class.getName(), next(locked).getComponent().getClassName());
    }

    @Test
    public void noNetworkShowsNoNetViewAndRetryGoesOnOnceBack() {
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // The current network is saved so it can be put back after the offline check.
        NetworkInfo connected = cm.getActiveNetworkInfo();
        shadowOf(cm).setActiveNetworkInfo(null);
        SplashScreenActivity splash = Robolectric.buildActivity(SplashScreenActivity.class).setup().get();
        TestBackend.waitFor(() -> splash.findViewById(R.id.no_net_connection_view).getVisibility() == View.VISIBLE);

        // If no network was active at the start, a connected Wi-Fi network is built instead.
        shadowOf(cm).setActiveNetworkInfo(connected != null ? connected
                : ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, true));
        // Retry is expected to continue to the intro, as nothing in this test marks the run as a
        // later one.
        splash.findViewById(R.id.refersh).performClick();
        assertEquals(IntroActivity.class.getName(), next(splash).getComponent().getClassName());
    }
}
