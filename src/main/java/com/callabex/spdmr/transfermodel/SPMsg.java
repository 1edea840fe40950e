/*
 * Wraps a JSON object holding two message texts; each getter returns an empty string when its key
 * is absent.
 */
package com.callabex.spdmr.transfermodel;

import org.json.JSONObject;

/** Messages of the SP transfer amount rules. */
public class SPMsg {
    private final JSONObject o;

    public SPMsg(JSONObject o) {
        this.o = o;
    }

    public String getDisplaymessage() { return o.optString("displaymessage"); }
    public String getValidationmessage() { return o.optString("validationmessage"); }
}
