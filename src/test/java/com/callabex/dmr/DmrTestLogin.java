package com.callabex.dmr;

import com.callabex.appsession.SessionManager;
import com.callabex.stubserver.BackendServer;
import com.callabex.stubserver.Store;

import org.robolectric.RuntimeEnvironment;

/** TEMPORARY until TestBackend.login lands. */
final class DmrTestLogin {
    static void login(BackendServer s) {
        Store.User u = s.store.byName("retailer");
        SessionManager m = new SessionManager(RuntimeEnvironment.getApplication());
        m.setApiToken("login", s.store.newToken(u), "00");
        m.setDMRBAL(Store.money(u.dmrBalance));
        m.setBalance(Store.money(u.balance));
    }
}
