package com.callabex.account;

import com.callabex.appsession.SessionManager;
import com.callabex.requestmanager.LoginRequest;
import com.callabex.stubserver.BackendServer;
import com.callabex.testutil.TestBackend;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.HashMap;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The login request against the server: the session gets the token, profile and flags. */
@RunWith(RobolectricTestRunner.class)
public class LoginRequestTest {

    static String[] login(String user, String pass) {
        SessionManager s = new SessionManager(RuntimeEnvironment.getApplication());
        LoginRequest.mInstance = null;
        Map<String, String> params = new HashMap<>();
        params.put(s.PARAM_USERID(), user);
        params.put(s.PARAM_PASSWORD(), pass);
        params.put(s.PARAM_FORMAT(), s.PARAM_JSONFILE());
        String[] got = new String[2];
        LoginRequest.getInstance(RuntimeEnvironment.getApplication()).serverRequest((st, msg) -> { got[0] = st; got[1] = msg; },
                user, pass, true, s.getDomain() + s.getV5() + s.USER_LOGIN_URL(), params);
        TestBackend.waitFor(() -> got[0] != null);
        return got;
    }

    @Test
    public void loginStoresTheSession() {
        BackendServer server = TestBackend.start();
        assertEquals("FAILED", login("retailer", "nope")[0]);
        assertEquals("SUCCESS", login("retailer", "pass123")[0]);
        SessionManager s = new SessionManager(RuntimeEnvironment.getApplication());
        assertEquals(server.store.byName("retailer").token, s.getUSER_API_TOKEN());
        assertEquals("Vendor", s.getUSER_ROLE());
        assertTrue(s.getDevHit());
    }
}
