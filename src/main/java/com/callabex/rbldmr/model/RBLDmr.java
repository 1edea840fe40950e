package com.callabex.rbldmr.model;

import org.json.JSONObject;

/** Transfer amount rules (also used by the SP transfer) and their messages. */
public class RBLDmr {
    private final JSONObject o;

    public RBLDmr(JSONObject o) {
        this.o = o;
    }

    /**
     * Limits arrive as text. Until a sender lookup replaces RBLConstant.RBLDMR, all four getters
     * return empty strings.
     */
    public String getMinamt() { return o.optString("minamt"); }
    public String getMaxamt() { return o.optString("maxamt"); }
    public String getDisplaymessage() { return o.optString("displaymessage"); }
    public String getValidationmessage() { return o.optString("validationmessage"); }
}
