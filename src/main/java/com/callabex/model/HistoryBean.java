/*
 * Holds one row of the main transaction history as mutable strings with a getter and setter each.
 * It has the same field set as DMRHistoryBean, which has getters only.
 */
package com.callabex.model;

/** One row of the main (recharge) transaction history, as the server lists it. */
public class HistoryBean {
    /**
     * Every field defaults to "", so a row built without setters reads as empty text rather than
     * null.
     */
    private String status = "", amt = "", mn = "", opname = "", comm = "", timestamp = "", opbalance = "", deduction = "", balance = "", summary = "", isrefundprocessed = "", tranid = "";

    public String getStatus() { return status; }

    public void setStatus(String status) { this.status = status; }

    public String getAmt() { return amt; }

    public void setAmt(String amt) { this.amt = amt; }

    public String getMn() { return mn; }

    public void setMn(String mn) { this.mn = mn; }

    public String getOpname() { return opname; }

    public void setOpname(String opname) { this.opname = opname; }

    public String getComm() { return comm; }

    public void setComm(String comm) { this.comm = comm; }

    public String getTimestamp() { return timestamp; }

    public void setTimestamp(String timestamp) { this.timestamp = timestamp; }

    public String getOpbalance() { return opbalance; }

    public void setOpbalance(String opbalance) { this.opbalance = opbalance; }

    public String getDeduction() { return deduction; }

    public void setDeduction(String deduction) { this.deduction = deduction; }

    public String getBalance() { return balance; }

    public void setBalance(String balance) { this.balance = balance; }

    public String getSummary() { return summary; }

    public void setSummary(String summary) { this.summary = summary; }

    /**
     * The refund flag is kept as text, not a boolean, so callers compare strings.
     */
    public String getIsrefundprocessed() { return isrefundprocessed; }

    public void setIsrefundprocessed(String isrefundprocessed) { this.isrefundprocessed = isrefundprocessed; }

    public String getTranid() { return tranid; }

    public void setTranid(String tranid) { this.tranid = tranid; }
}
