/*
 * Immutable holder for one payment request row. Every value is a String set once by the
 * constructor and returned unchanged by its getter, with no parsing or checks, so the amount and
 * timestamp stay in the text form the caller passed.
 */
package com.callabex.model;

/** A payment request: who asked, how much, by which mode, into which bank account, and its state. */
public class RequestsListBean {
    /**
     * There are eleven final Strings and none is converted, so amt is not numeric here and any
     * field may be null if the caller passes null.
     */
    private final String prid, username, name, paymentmode, paymentmodeid, amt, type, bank, accountnumber, timestamp, status;

    /**
     * Arguments bind in field order, so two neighbouring Strings swapped by a caller would still
     * compile and land in the wrong getter.
     */
    public RequestsListBean(String prid, String username, String name, String paymentmode, String paymentmodeid, String amt,
                            String type, String bank, String accountnumber, String timestamp, String status) {
        this.prid = prid;
        this.username = username;
        this.name = name;
        this.paymentmode = paymentmode;
        this.paymentmodeid = paymentmodeid;
        this.amt = amt;
        this.type = type;
        this.bank = bank;
        this.accountnumber = accountnumber;
        this.timestamp = timestamp;
        this.status = status;
    }

    public String getPrid() {
        return prid;
    }

    public String getUsername() {
        return username;
    }

    public String getName() {
        return name;
    }

    public String getPaymentmode() {
        return paymentmode;
    }

    public String getPaymentmodeid() {
        return paymentmodeid;
    }

    public String getAmt() {
        return amt;
    }

    public String getType() {
        return type;
    }

    public String getBank() {
        return bank;
    }

    public String getAccountnumber() {
        return accountnumber;
    }

    public String getTimestamp() {
        return timestamp;
    }

    public String getStatus() {
        return status;
    }
}
