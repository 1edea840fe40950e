package com.callabex.stubserver;

/** The server's paths for this part of the app. */
final class ReportRoutes {

    private ReportRoutes() {
    }

    static void register(BackendServer s) {
    }
}
