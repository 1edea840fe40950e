package com.callabex.stubserver;

/** The server's paths for this part of the app. */
final class MoneyInRoutes {

    private MoneyInRoutes() {
    }

    static void register(BackendServer s) {
    }
}
