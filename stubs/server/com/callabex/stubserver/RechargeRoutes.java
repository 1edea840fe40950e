package com.callabex.stubserver;

/** The server's paths for this part of the app. */
final class RechargeRoutes {

    private RechargeRoutes() {
    }

    static void register(BackendServer s) {
    }
}
