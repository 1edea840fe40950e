/*
 * Volley StringRequest fixed to POST, whose body is the params map that Volley form-encodes
 * through getParams. The response and any error go straight to the listeners passed in.
 */
package com.callabex.network;

import com.android.volley.Response;
import com.android.volley.toolbox.StringRequest;
import com.callabex.appsession.SessionManager;

import java.util.HashMap;
import java.util.Map;

/** A form POST of the given params to the app's server, answered as a string. */
public class CustomStringVolleyRequest extends StringRequest {

    private final Map<String, String> params;

    public CustomStringVolleyRequest(SessionManager session, String url, Map<String, String> params,
                                     Response.Listener<String> listener, Response.ErrorListener errorListener) {
        super(Method.POST, url, listener, errorListener);
        // A null map becomes an empty one, so getParams never hands Volley null.
        this.params = params == null ? new HashMap<String, String>() : params;
        // Turns off Volley's response cache for this request, so no stored reply is used for it.
        setShouldCache(false);
    }

    @Override
    protected Map<String, String> getParams() {
        return params;
    }
}
