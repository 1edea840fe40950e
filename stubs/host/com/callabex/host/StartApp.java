package com.callabex.host;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.callabex.activity.SplashScreenActivity;
import com.callabex.appsession.SessionManager;
import com.callabex.stubserver.BackendServer;
import com.lordafen.aepssdk.util.SharedPref;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import static org.robolectric.Shadows.shadowOf;

/**
 * The start, not a test: Robolectric is the phone. Starts the replacement server, points the app at
 * it, launches SplashScreenActivity and follows every screen the app opens by itself, printing each
 * screen with its visible texts, until no new screen comes for a few seconds. The system property
 * start.taps (view id names, comma separated) gives taps a user would make whenever the app waits.
 * Run: see README ("Start the app").
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    @Test
    public void run() throws Exception {
        BackendServer server = new BackendServer().start(0);
        new SessionManager(RuntimeEnvironment.getApplication()).setDomain(server.domain());
        SharedPref.Companion.init(RuntimeEnvironment.getApplication());
        SharedPref.Companion.getInstance().put(SharedPref.Key.AEPS_SERVER, server.domain());
        System.out.println("[start] server at " + server.domain());
        Activity current = Robolectric.buildActivity(SplashScreenActivity.class).setup().get();
        show(current);
        List<String> taps = new ArrayList<>();
        for (String t : System.getProperty("start.taps", "").split(",")) if (!t.trim().isEmpty()) taps.add(t.trim());
        long quietUntil = System.currentTimeMillis() + 6000;
        while (System.currentTimeMillis() < quietUntil || !taps.isEmpty()) {
            if (System.currentTimeMillis() >= quietUntil) {
                String tap = taps.remove(0);
                View v = current.findViewById(current.getResources().getIdentifier(tap, "id", current.getPackageName()));
                System.out.println("[start] tap " + tap + (v == null ? " (not on this screen)" : ""));
                if (v != null) v.performClick();
                show(current);
                quietUntil = System.currentTimeMillis() + 6000;
            }
            shadowOf(android.os.Looper.getMainLooper()).idle();
            Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            if (next == null) next = shadowOf(current).getNextStartedActivity();
            if (next != null && next.getComponent() != null) {
                Class<? extends Activity> cls = Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class);
                current = Robolectric.buildActivity(cls, next).setup().get();
                show(current);
                quietUntil = System.currentTimeMillis() + 6000;
            } else if (next != null) {
                System.out.println("[start] intent to another app: " + next);
            }
            Thread.sleep(50);
        }
        System.out.println("[start] the app waits for input on " + current.getClass().getName());
        server.stop();
    }

    private static void show(Activity a) {
        shadowOf(android.os.Looper.getMainLooper()).idle();
        List<String> texts = new ArrayList<>();
        collect(a.getWindow().getDecorView(), texts);
        System.out.println("[start] screen " + a.getClass().getName() + " " + texts);
    }

    private static void collect(View v, List<String> out) {
        if (v.getVisibility() != View.VISIBLE) return;
        if (v instanceof TextView) {
            CharSequence t = ((TextView) v).getText();
            if (t != null && t.toString().trim().length() > 0) out.add(t.toString().trim().replace('\n', ' '));
        }
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) collect(g.getChildAt(i), out);
        }
    }
}
