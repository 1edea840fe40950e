package com.callabex.home;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.callabex.R;
import com.callabex.testutil.TestBackend;
import com.callabex.utils.Constant;
import com.google.android.material.navigation.NavigationView;

import org.junit.Assume;
import org.robolectric.Robolectric;

/**
 * The home screen after a login. The home shell (CustomMain) and the services grid open screens of
 * every area, so they join the build last (build/excluded/home.txt): until then these tests are
 * skipped, which is why they name those screens by class name.
 */
final class Home {

    /**
     * Package of most screens; tests prepend it to short class names.
     */
    static final String A = "com.callabex.activity.";

    private Home() {
    }

    /** Logs user in through the app and opens home, waiting for the operators it loads. */
    static Activity open(String user) {
        Class<? extends Activity> main = screen(A + "CustomMain");
        Screens.login(user);
        // Clear the operators so the wait below sees the ones this home loads, not a list left
        // from an earlier test.
        Constant.OP = new java.util.ArrayList<>();
        Activity home = Robolectric.buildActivity(main).setup().get();
        TestBackend.waitFor(() -> Constant.OP.size() > 0);
        return home;
    }

    /** Starts a screen of the build with the given intent. */
    static Activity start(String name, Intent intent) {
        return Robolectric.buildActivity(screen(name), intent).setup().get();
    }

    /** A drawer item of home. */
    static View drawer(Activity home, int id) {
        // Drawer items sit in the header view of the navigation view, not in its menu.
        return ((NavigationView) home.findViewById(R.id.nav_view)).getHeaderView(0).findViewById(id);
    }

    /** The screen's class; the test is skipped while it is still outside the build. */
    static Class<? extends Activity> screen(String name) {
        try {
            return Class.forName(name).asSubclass(Activity.class);
        } catch (ClassNotFoundException e) {
            // This throws, so the test is skipped instead of failed; the return below is never
            // reached.
            Assume.assumeNoException(name + " is not in the build yet", e);
            return null;
        }
    }
}
