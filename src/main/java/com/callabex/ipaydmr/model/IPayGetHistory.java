/*
 * Holds one transfer record from the history as strings, set field by field by the code that
 * parses the history reply. Each field starts empty, so unset values read as "". Amount, timestamp
 * and allowrefund stay as the server's text; nothing here parses them into numbers, dates or
 * booleans. Several fields, such as ipay_id and bene_name, have setters but no getters.
 */
package com.callabex.ipaydmr.model;

/** One money transfer of the remitter, as the history lists it. */
public class IPayGetHistory {
    private String acno = "", ifsc = "", bank = "", optxn = "", status = "", amount = "", timestamp = "", tranid = "", ipay_id = "", cust_id = "", type = "", bene_name = "", opcode = "", source = "", dmttxnid = "", groupid = "", uniquetxnid = "", allowrefund = "";

    public String getAcno() { return acno; }
    public void setAcno(String acno) { this.acno = acno; }

    public String getIfsc() { return ifsc; }
    public void setIfsc(String ifsc) { this.ifsc = ifsc; }

    public String getBank() { return bank; }
    public void setBank(String bank) { this.bank = bank; }

    public String getOptxn() { return optxn; }
    public void setOptxn(String optxn) { this.optxn = optxn; }

    public String getStatus() { return status; }
    public void setStatus(String status) { this.status = status; }

    public String getAmount() { return amount; }
    /**
     * Amount is text, so sorting or summing needs a parse by the caller.
     */
    public void setAmount(String amount) { this.amount = amount; }

    public String getTimestamp() { return timestamp; }
    public void setTimestamp(String timestamp) { this.timestamp = timestamp; }

    public String getTranid() { return tranid; }
    public void setTranid(String tranid) { this.tranid = tranid; }

    public void setIpay_id(String ipay_id) { this.ipay_id = ipay_id; }

    public String getCust_id() { return cust_id; }
    public void setCust_id(String cust_id) { this.cust_id = cust_id; }

    public String getType() { return type; }
    public void setType(String type) { this.type = type; }

    public void setBene_name(String bene_name) { this.bene_name = bene_name; }

    public void setOpcode(String opcode) { this.opcode = opcode; }

    public void setSource(String source) { this.source = source; }

    public String getDmttxnid() { return dmttxnid; }
    public void setDmttxnid(String dmttxnid) { this.dmttxnid = dmttxnid; }

    public void setGroupid(String groupid) { this.groupid = groupid; }

    public String getUniquetxnid() { return uniquetxnid; }
    public void setUniquetxnid(String uniquetxnid) { this.uniquetxnid = uniquetxnid; }

    public String getAllowrefund() { return allowrefund; }
    /**
     * Kept as the server's text; this class defines no value that means a refund is allowed.
     */
    public void setAllowrefund(String allowrefund) { this.allowrefund = allowrefund; }
}
