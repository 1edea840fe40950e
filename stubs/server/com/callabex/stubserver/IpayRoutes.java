package com.callabex.stubserver;

/** The server's paths for this part of the app. */
final class IpayRoutes {

    private IpayRoutes() {
    }

    static void register(BackendServer s) {
    }
}
