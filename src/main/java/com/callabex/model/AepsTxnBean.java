/*
 * Holds one AEPS transaction for the AEPS report as seven public final strings set once by the
 * constructor.
 */
package com.callabex.model;

/** One AEPS transaction of the AEPS report. */
public class AepsTxnBean {
    /**
     * The fields are final and have no setters, so a bean never changes after it is built.
     */
    public final String txnid, service, aadhaar, bankname, amount, status, timestamp;

    public AepsTxnBean(String txnid, String service, String aadhaar, String bankname, String amount, String status, String timestamp) {
        this.txnid = txnid;
        this.service = service;
        this.aadhaar = aadhaar;
        this.bankname = bankname;
        this.amount = amount;
        this.status = status;
        this.timestamp = timestamp;
    }
}
