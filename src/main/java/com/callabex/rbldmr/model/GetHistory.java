/*
 * Wraps one element of the history reply's data array; RBLGetHistoryRequest builds a list of these
 * and the history tab shows it. Each getter reads its key on every call and returns an empty
 * string when the key is absent.
 */
package com.callabex.rbldmr.model;

import org.json.JSONObject;

/** A row of the RBL transfer history. */
public class GetHistory {
    private final JSONObject o;

    public GetHistory(JSONObject o) {
        this.o = o;
    }

    public String getBankName() { return o.optString("bankName"); }
    public String getBankAccountNumber() { return o.optString("bankAccountNumber"); }
    public String getBankIfscode() { return o.optString("bankIfscode"); }
    public String getTransfertype() { return o.optString("transfertype"); }
    public String getAmount() { return o.optString("amount"); }
    public String getTranid() { return o.optString("tranid"); }
    public String getStatus() { return o.optString("status"); }
    public String getTimestamp() { return o.optString("timestamp"); }
    public String getBeneficiaryCode() { return o.optString("beneficiaryCode"); }
    public String getAckNo() { return o.optString("ackNo"); }
}
