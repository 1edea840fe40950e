/*
 * Holds the server's answer to a recharge or transfer as mutable strings: status, remark, balance,
 * request id, number, error code and one extra field.
 */
package com.callabex.model;

/** The server's answer to a recharge or transfer. */
public class RechargeBean {
    /**
     * All fields start as empty strings, so an unfilled answer reads as "" rather than null.
     */
    private String status = "", remark = "", balance = "", reqid = "", mn = "", ec = "";

    public String getStatus() { return status; }

    public void setStatus(String status) { this.status = status; }

    public String getRemark() { return remark; }

    public void setRemark(String remark) { this.remark = remark; }

    public String getBalance() { return balance; }

    public void setBalance(String balance) { this.balance = balance; }

    public String getReqid() { return reqid; }

    public void setReqid(String reqid) { this.reqid = reqid; }

    public String getMn() { return mn; }

    public void setMn(String mn) { this.mn = mn; }

    public String getEc() { return ec; }

    public void setEc(String ec) { this.ec = ec; }

    /**
     * Declared after the other accessors but otherwise like them, starting empty.
     */
    private String field1 = "";

    public String getField1() { return field1; }

    public void setField1(String field1) { this.field1 = field1; }
}
