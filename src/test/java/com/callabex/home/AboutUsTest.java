/*
 * Checks the about screen in two modes. Normally it loads the server's about-us page in its
 * WebView, shows the version text, and opens the app's Play Store page from the bottom panel. With
 * AppConfig.LOG switched on, the same panel instead opens the app's MainActivity with its logcat
 * view visible.
 */
package com.callabex.home;

import android.content.Intent;
import android.webkit.WebView;
import android.widget.TextView;

import com.callabex.MainActivity;
import com.callabex.R;
import com.callabex.activity.AboutUsActivity;
import com.callabex.config.AppConfig;
import com.callabex.testutil.TestBackend;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** B3: about us from the drawer (server page, version, Play Store link) and the logcat viewer. */
@RunWith(RobolectricTestRunner.class)
public class AboutUsTest {

    @Test
    public void aboutUsShowsTheServerPageAndOpensThePlayStore() {
        Screens.login("9876500004");
        AboutUsActivity about = Robolectric.buildActivity(AboutUsActivity.class).setup().get();
        WebView page = about.findViewById(R.id.content);
        // The WebView's last loaded URL must be the server domain plus /about-us.
        assertEquals(Screens.server.domain() + "/about-us", shadowOf(page).getLastLoadedUrl());
        // The version label is AppConfig.VERSION followed by a space and 1.0.
        assertEquals(AppConfig.VERSION + " 1.0", ((TextView) about.findViewById(R.id.ver)).getText().toString());
        about.findViewById(R.id.bottom_panel).performClick();
        Intent play = Screens.next(about);
        assertEquals(Intent.ACTION_VIEW, play.getAction());
        assertEquals("market://details?id=com.callabex", play.getDataString());
    }

    @Test
    public void withLoggingOnTheBottomPanelOpensTheLogcatViewer() {
        TestBackend.start();
        // AppConfig.LOG is static, so it is reset in finally; leaving it on would change the
        // bottom panel for later tests in the same JVM.
        AppConfig.LOG = true;
        try {
            AboutUsActivity about = Robolectric.buildActivity(AboutUsActivity.class).setup().get();
            about.findViewById(R.id.bottom_panel).performClick();
            Intent next = Screens.next(about);
            assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
            MainActivity logcat = Robolectric.buildActivity(MainActivity.class, next).setup().get();
            // 0 is View.VISIBLE.
            assertEquals(0, logcat.findViewById(R.id.logcat).getVisibility());
        } finally {
            AppConfig.LOG = false;
        }
    }
}
