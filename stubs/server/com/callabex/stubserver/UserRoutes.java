package com.callabex.stubserver;

/** The server's paths for this part of the app. */
final class UserRoutes {

    private UserRoutes() {
    }

    static void register(BackendServer s) {
    }
}
