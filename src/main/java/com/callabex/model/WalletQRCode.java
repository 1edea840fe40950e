/*
 * Read-only view of one wallet transfer. The class declares getters but no setters and no
 * constructor arguments.
 */
package com.callabex.model;

/** One wallet-to-wallet (QR) transfer between two users. */
public class WalletQRCode {
    /**
     * Each field starts as an empty string rather than null, so a getter returns "" for any value
     * that was never filled.
     */
    private String senderusername = "", receiverusername = "", amt = "", summary = "", timestamp = "", paymentinfo = "";

    public String getSenderusername() { return senderusername; }

    public String getReceiverusername() { return receiverusername; }

    public String getAmt() { return amt; }

    public String getSummary() { return summary; }

    public String getTimestamp() { return timestamp; }

    public String getPaymentinfo() { return paymentinfo; }
}
