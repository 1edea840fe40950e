package com.callabex.stubserver;

/** The server's paths for this part of the app. */
final class AepsRoutes {

    private AepsRoutes() {
    }

    static void register(BackendServer s) {
    }
}
