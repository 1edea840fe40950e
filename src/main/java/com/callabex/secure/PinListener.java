/*
 * Declares one callback, PinAuth, which receives the session, two strings and a parameter map.
 */
package com.callabex.secure;

import com.callabex.appsession.SessionManager;

import java.util.Map;

public interface PinListener {
    void PinAuth(SessionManager session, String basicAuth, String font, Map<String, String> params);
}
