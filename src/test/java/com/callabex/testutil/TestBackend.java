package com.callabex.testutil;

import android.os.Looper;

import com.callabex.appsession.SessionManager;
import com.callabex.stubserver.BackendServer;

import org.robolectric.RuntimeEnvironment;

import java.util.function.BooleanSupplier;

import static org.robolectric.Shadows.shadowOf;

/** The replacement server for tests: started once per JVM, with the app pointed at it. */
public final class TestBackend {

    private static BackendServer server;

    private TestBackend() {
    }

    /** Starts the server (once) and stores its address as the app's domain. */
    public static synchronized BackendServer start() {
        try {
            if (server == null) server = new BackendServer().start(0);
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
        new SessionManager(RuntimeEnvironment.getApplication()).setDomain(server.domain());
        return server;
    }

    /** Runs the main looper until cond holds (Volley answers on it), failing after 15 s. */
    public static void waitFor(BooleanSupplier cond) {
        long end = System.currentTimeMillis() + 15000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (cond.getAsBoolean()) return;
            if (System.currentTimeMillis() > end) throw new AssertionError("timed out waiting");
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
    }
}
