package com.callabex.stubserver;

/** The server's paths for this part of the app. */
final class DmrRoutes {

    private DmrRoutes() {
    }

    static void register(BackendServer s) {
    }
}
