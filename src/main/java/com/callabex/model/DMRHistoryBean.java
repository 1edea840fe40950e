/*
 * Holds one money-transfer (DMR) wallet history row as read-only strings. It has the same fields
 * as HistoryBean but no setters.
 */
package com.callabex.model;

/** One row of the money-transfer (DMR) wallet history, as the server lists it. */
public class DMRHistoryBean {
    /**
     * Every field defaults to an empty string, and the class offers only getters, so nothing in
     * this class changes these values.
     */
    private String status = "", amt = "", mn = "", opname = "", comm = "", timestamp = "", opbalance = "", deduction = "", balance = "", summary = "", isrefundprocessed = "", tranid = "";

    public String getStatus() { return status; }

    public String getAmt() { return amt; }

    public String getMn() { return mn; }

    public String getOpname() { return opname; }

    public String getComm() { return comm; }

    public String getTimestamp() { return timestamp; }

    public String getOpbalance() { return opbalance; }

    public String getDeduction() { return deduction; }

    public String getBalance() { return balance; }

    public String getSummary() { return summary; }

    public String getIsrefundprocessed() { return isrefundprocessed; }

    public String getTranid() { return tranid; }
}
