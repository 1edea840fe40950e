/*
 * Wraps one beneficiary's JSON object from the server. Each getter reads one lowercase key with
 * optString, so a missing key yields an empty string rather than an exception.
 */
package com.callabex.spdmr.transfermodel;

import org.json.JSONObject;

/** An SP beneficiary of the customer. */
public class GetBeneficiariesBean {
    private final JSONObject o;

    public GetBeneficiariesBean(JSONObject o) {
        this.o = o;
    }

    public String getBankname() { return o.optString("bankname"); }
    public String getAcnickname() { return o.optString("acnickname"); }
    public String getAcnumber() { return o.optString("acnumber"); }
    public String getAcifsc() { return o.optString("acifsc"); }
    public String getActype() { return o.optString("actype"); }
    public String getBenecode() { return o.optString("benecode"); }
}
