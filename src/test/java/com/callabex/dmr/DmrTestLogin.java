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
        m.setUSER_API_TOKEN(s.store.newToken(u));
        m.setDMRBAL(Store.money(u.dmrBalance));
        m.set("USER_BALANCE", Store.money(u.balance));
    }
}
