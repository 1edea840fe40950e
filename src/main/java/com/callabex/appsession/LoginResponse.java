package com.callabex.appsession;

import org.json.JSONObject;

/**
 * Read-only view of the last login reply, as stored by SessionManager.setLogin(String). Missing
 * fields read as "" or false; flags accept a JSON boolean or the text "true".
 */
public class LoginResponse {

    private final JSONObject json;

    public LoginResponse(JSONObject json) {
        // A null object becomes an empty one, so no getter needs a null check.
        this.json = json == null ? new JSONObject() : json;
    }

    /** Parses the raw reply; anything that is not a JSON object gives an empty response. */
    public static LoginResponse parse(String response) {
        try {
            return new LoginResponse(new JSONObject(response));
        } catch (Exception e) {
            // Any parse failure, null input included, yields an empty response rather than an
            // exception.
            return new LoginResponse(null);
        }
    }

    /**
     * isNull turns a JSON null into "", where optString would give the text "null".
     */
    public String getString(String key) { return json.isNull(key) ? "" : json.optString(key, ""); }
    /**
     * optBoolean takes a JSON true or the text "true"; anything else reads as false.
     */
    public boolean getFlag(String key) { return json.optBoolean(key, false); }

    public String getIpayoutletid() { return getString("ipayoutletid"); }
    public boolean isEnablebroadband() { return getFlag("enablebroadband"); }
    public boolean isEnableutilities() { return getFlag("enableutilities"); }
    public boolean isEnableipayaeps() { return getFlag("enableipayaeps"); }
    public boolean isEnableaadhaarpay() { return getFlag("enableaadhaarpay"); }
    public boolean isEnableaeps2faipay() { return getFlag("enableaeps2faipay"); }
}
