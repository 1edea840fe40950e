/*
 * Holds one downline user's transaction as read-only strings: user, provider, number, amounts,
 * status, the three ids and the timestamp.
 */
package com.callabex.model;

/** One transaction of a downline user, as the downline history lists it. */
public class DownLineBean {
    /**
     * Every field defaults to an empty string, and the class offers only getters.
     */
    private String uname = "", providername = "", providertype = "", mn = "", amountcharged = "", status = "", optranid = "", tranid = "", reqid = "", amt = "", timestamp = "";

    public String getUname() { return uname; }

    public String getProvidername() { return providername; }

    public String getProvidertype() { return providertype; }

    public String getMn() { return mn; }

    public String getAmountcharged() { return amountcharged; }

    public String getStatus() { return status; }

    public String getOptranid() { return optranid; }

    public String getTranid() { return tranid; }

    public String getReqid() { return reqid; }

    public String getAmt() { return amt; }

    public String getTimestamp() { return timestamp; }
}
