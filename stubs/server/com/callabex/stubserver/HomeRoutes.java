package com.callabex.stubserver;

/** The server's paths for this part of the app. */
final class HomeRoutes {

    private HomeRoutes() {
    }

    static void register(BackendServer s) {
    }
}
