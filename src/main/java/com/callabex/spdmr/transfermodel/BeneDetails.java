/*
 * Wraps the JSON object of a validated beneficiary's bank details. Each getter reads one key with
 * optString, so a missing key gives an empty string, and a non-string value is returned as its
 * text form.
 */
package com.callabex.spdmr.transfermodel;

import org.json.JSONObject;

/** The bank's details of a validated SP beneficiary account. */
public class BeneDetails {
    private final JSONObject o;

    public BeneDetails(JSONObject o) {
        this.o = o;
    }

    public String getBeneficiaryName() { return o.optString("BeneficiaryName"); }
    public String getAccountNo() { return o.optString("AccountNo"); }
    public String getIFSC() { return o.optString("IFSC"); }
    public String getBankName() { return o.optString("BankName"); }
    public String getBranchName() { return o.optString("BranchName"); }
    public String getAddress() { return o.optString("Address"); }
    public String getState() { return o.optString("State"); }
    public String getCity() { return o.optString("City"); }
    public String getMessage() { return o.optString("Message"); }
}
