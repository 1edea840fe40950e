/*
 * Starts the SDK splash from a bare host activity, with SSL pinning switched on but no usable pin.
 * It then checks that the splash starts no further screen, shows its generic error in the dialog
 * fragment tagged sslPinningDialog, and finishes once that dialog's OK button is clicked.
 */
package com.callabex.aeps;

import android.app.Activity;

import com.lordafen.aepssdk.R;
import com.lordafen.aepssdk.data.MenuAction;
import com.lordafen.aepssdk.data.Provider;
import com.lordafen.aepssdk.data.RetailerDetail;
import com.lordafen.aepssdk.ui.splash.SplashActivity;
import com.lordafen.aepssdk.util.config.AepsConfiguration;
import com.lordafen.aepssdk.util.config.SslPinningConfiguration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Collections;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Splash: pinning switched on without a pin stops the SDK with its error, and OK closes it. */
@RunWith(RobolectricTestRunner.class)
public class AepsSplashTest {

    @Test
    public void pinningWithoutAPinShowsTheErrorAndCloses() {
        // The provider, one menu action and a placeholder retailer detail fill out the builder;
        // the pinning entry is the part this test varies.
        AepsConfiguration cfg = new AepsConfiguration.Builder().provider(Provider.INSTANTPAY)
                .sslPinning(new SslPinningConfiguration(true, "aeps.example", Collections.singletonList("")))
                .mainMenu(Collections.singletonList(MenuAction.CASH_WITHDRAWAL)).retailerDetail(new RetailerDetail("t", "1")).build();
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        // The companion start launches through the host, so the intent it builds is taken from the
        // host's started queue and replayed into a real SplashActivity.
        SplashActivity.Companion.start(host, cfg);
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class, shadowOf(host).getNextStartedActivity()).setup().get();
        // Null here means the splash did not move on to the menu.
        assertNull(shadowOf(splash).getNextStartedActivity());
        assertEquals(splash.getString(R.string.aeps_something_went_wrong), AepsFlow.dialogText(splash, "sslPinningDialog"));
        ((androidx.fragment.app.DialogFragment) splash.getSupportFragmentManager().findFragmentByTag("sslPinningDialog"))
                .requireView().findViewById(R.id.okButton).performClick();
        assertTrue(splash.isFinishing());
    }
}
