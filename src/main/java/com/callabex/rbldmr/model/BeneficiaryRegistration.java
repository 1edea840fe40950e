package com.callabex.rbldmr.model;

import org.json.JSONObject;

/** The reply to a beneficiary registration: the reference the OTP screen confirms. */
public class BeneficiaryRegistration {
    private final JSONObject o;

    public BeneficiaryRegistration(JSONObject o) {
        this.o = o;
    }

    /**
     * Empty when the key is missing, as in RBLConstant's placeholder built from an empty object.
     */
    public String getTransactionRefNo() { return o.optString("transactionRefNo"); }
    public String getBeneficiaryCode() { return o.optString("beneficiaryCode"); }
}
