package com.callabex.testutil;

import android.os.Looper;

import com.callabex.appsession.SessionManager;
import com.callabex.requestmanager.LoginRequest;
import com.callabex.stubserver.BackendServer;
import com.lordafen.aepssdk.util.SharedPref;

import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

import static org.robolectric.Shadows.shadowOf;

/** The replacement server for tests: started once per JVM, with the app pointed at it. */
public final class TestBackend {

    /**
     * Shared by every test in the JVM: start() creates it on the first call only, and nothing here
     * stops it, so its store keeps data from earlier tests.
     */
    private static BackendServer server;

    private TestBackend() {
    }

    /**
     * Static mInstance fields found under the app's classes root. The list is built once per class
     * loader, because a test class may run in another Robolectric sandbox.
     */
    private static List<Field> singletons;
    private static ClassLoader singletonsLoader;

    /**
     * Starts the server (once) and stores its address as the app's domain. Each test has a new
     * application, so the request classes' singletons (static mInstance, holding the old context and
     * session) are dropped first.
     */
    public static synchronized BackendServer start() {
        // Runs before the domain is stored and before any getInstance call. Otherwise a singleton
        // from an earlier test would keep that test's application and session.
        resetSingletons();
        try {
            if (server == null) server = new BackendServer().start(0);
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
        // Stored on every call because each test gets a new application with empty preferences.
        new SessionManager(RuntimeEnvironment.getApplication()).setDomain(server.domain());
        // The AEPS SDK keeps its own server address, so it is pointed at the same server.
        SharedPref.Companion.init(RuntimeEnvironment.getApplication());
        SharedPref.Companion.getInstance().put(SharedPref.Key.AEPS_SERVER, server.domain());
        return server;
    }

    /** Runs the main looper until cond holds (Volley answers on it), failing after 30 s. */
    public static void waitFor(BooleanSupplier cond) {
        // A condition that never holds fails after 30 000 ms instead of hanging the run.
        long end = System.currentTimeMillis() + 30000;
        while (true) {
            // Idles before checking, so callbacks already posted run first; a condition that is
            // already true returns without sleeping.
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

    /** Logs a seeded user in (password pass123) through the app's LoginRequest; returns the session. */
    public static SessionManager login(String username) {
        // Login works without an earlier start(). Calling start() again only clears the
        // singletons.
        start();
        SessionManager session = new SessionManager(RuntimeEnvironment.getApplication());
        Map<String, String> params = new HashMap<>();
        params.put(session.PARAM_USERID(), username);
        params.put(session.PARAM_PASSWORD(), "pass123");
        params.put(session.PARAM_IP_ADDRESS(), session.getDeviceID());
        params.put(session.PARAM_LOCATION(), session.getDeviceLOC());
        params.put(session.PARAM_REG(), session.getRegID());
        params.put(session.PARAM_FORMAT(), session.PARAM_JSONFILE());
        // A one-element array, because the lambda can only capture effectively final locals.
        final String[] status = new String[1];
        LoginRequest.getInstance(RuntimeEnvironment.getApplication()).serverRequest((s, m) -> status[0] = s,
                username, "pass123", true, session.getDomain() + session.getV5() + session.USER_LOGIN_URL(), params);
        waitFor(() -> status[0] != null);
        // Any status but SUCCESS fails the test and reports the status.
        if (!"SUCCESS".equals(status[0])) throw new AssertionError("login of " + username + ": " + status[0]);
        return session;
    }

    private static void resetSingletons() {
        try {
            ClassLoader cl = TestBackend.class.getClassLoader();
            // Within one loader the field list is reused; only the field values are cleared below.
            if (singletons == null || singletonsLoader != cl) { // a test class may run in another sandbox
                singletons = new ArrayList<>();
                singletonsLoader = cl;
                // Going three levels up from com/callabex/BuildConfig.class reaches the classes
                // root. This needs the classes to be files on disk, since File(URI) accepts only
                // file URIs.
                File root = new File(cl.getResource("com/callabex/BuildConfig.class").toURI()).getParentFile().getParentFile().getParentFile();
                collect(root, root, cl);
            }
            for (Field f : singletons) {
                Object q = f.get(null);
                if (q instanceof com.callabex.network.CustomVolleyRequestQueue) { // earlier tests' requests answer no more
                    ((com.callabex.network.CustomVolleyRequestQueue) q).getRequestQueue().cancelAll(r -> true);
                    ((com.callabex.network.CustomVolleyRequestQueue) q).getRequestQueue().stop();
                }
                // The next getInstance call then builds the object with the current application.
                f.set(null, null);
            }
            // listeners that screens of earlier tests registered (they would call into dead screens)
            for (Field f : cl.loadClass("com.callabex.config.AppConfig").getFields()) {
                // Only static, non-final, interface-typed public fields are cleared; other fields
                // keep their values.
                if (Modifier.isStatic(f.getModifiers()) && !Modifier.isFinal(f.getModifiers()) && f.getType().isInterface()) f.set(null, null);
            }
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * Recursive walk. Nested classes (a '$' in the name) and classes outside com.callabex and
     * com.lordafen are skipped.
     */
    private static void collect(File root, File dir, ClassLoader cl) throws Exception {
        File[] files = dir.listFiles();
        if (files == null) return;
        for (File f : files) {
            if (f.isDirectory()) {
                collect(root, f, cl);
            } else if (f.getName().endsWith(".class") && !f.getName().contains("$")) {
                // For example, root/com/callabex/a/Foo.class becomes com.callabex.a.Foo.
                String name = root.toURI().relativize(f.toURI()).getPath().replace('/', '.').replace(".class", "");
                if (!name.startsWith("com.callabex.") && !name.startsWith("com.lordafen.")) continue;
                try {
                    // Loads with initialize=false, so scanning runs no static initialisers.
                    Field m = Class.forName(name, false, cl).getDeclaredField("mInstance");
                    if (Modifier.isStatic(m.getModifiers())) {
                        m.setAccessible(true);
                        singletons.add(m);
                    }
                } catch (NoSuchFieldException | NoClassDefFoundError ignored) {
                    // not a singleton
                }
            }
        }
    }
}
