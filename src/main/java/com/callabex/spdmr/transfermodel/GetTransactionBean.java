/*
 * Wraps one transfer-history JSON object. Every field, including the amount and the date-time, is
 * returned as a string through optString, so a missing key gives an empty string, and parsing
 * numbers or dates is left to the caller.
 */
package com.callabex.spdmr.transfermodel;

import org.json.JSONObject;

/** A row of the SP transfer history. */
public class GetTransactionBean {
    private final JSONObject o;

    public GetTransactionBean(JSONObject o) {
        this.o = o;
    }

    public String getMrTransId() { return o.optString("MrTransId"); }
    public String getTopupTransId() { return o.optString("TopupTransId"); }
    public String getTransDateTime() { return o.optString("TransDateTime"); }
    public String getAmount() { return o.optString("Amount"); }
    public String getStatus() { return o.optString("Status"); }
    public String getReinitiate() { return o.optString("Reinitiate"); }
    public String getBenefAccNo() { return o.optString("BenefAccNo"); }
    public String getOriginalTransId() { return o.optString("OriginalTransId"); }
    public String getRemark() { return o.optString("Remark"); }
    public String getAgentTransId() { return o.optString("AgentTransId"); }
}
