/*
 * Wraps one beneficiary entry of the sender-lookup reply and reads each field from the stored JSON
 * on every call. A key the reply lacks comes back as an empty string instead of throwing.
 */
package com.callabex.rbldmr.model;

import org.json.JSONObject;

/** An RBL beneficiary of the sender, as the query-registration reply lists it. */
public class BeneficiaryDetail {
    /**
     * Kept as the reference passed in, so each getter reads the object the request parsed.
     */
    private final JSONObject o;

    public BeneficiaryDetail(JSONObject o) {
        this.o = o;
    }

    public String getName() { return o.optString("name"); }
    public String getStatus() { return o.optString("status"); }
    public String getBankName() { return o.optString("bankName"); }
    public String getBankIfscode() { return o.optString("bankIfscode"); }
    public String getBankAccountNumber() { return o.optString("bankAccountNumber"); }
    public String getOrgTransRefNum() { return o.optString("orgTransRefNum"); }
    public String getBeneficiaryCode() { return o.optString("beneficiaryCode"); }
    public String getOrgAckNo() { return o.optString("orgAckNo"); }
}
