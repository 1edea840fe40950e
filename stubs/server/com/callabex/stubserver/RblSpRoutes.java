package com.callabex.stubserver;

/** The server's paths for this part of the app. */
final class RblSpRoutes {

    private RblSpRoutes() {
    }

    static void register(BackendServer s) {
    }
}
