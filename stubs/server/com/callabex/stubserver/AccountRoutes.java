package com.callabex.stubserver;

/** The server's paths for this part of the app. */
final class AccountRoutes {

    private AccountRoutes() {
    }

    static void register(BackendServer s) {
    }
}
