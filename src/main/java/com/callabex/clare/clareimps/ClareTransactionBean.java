/*
 * Immutable holder for one Clare transfer row, built by ClareTransactionsRequest and rendered by
 * toString.
 */
package com.callabex.clare.clareimps;

/** One Clare IMPS transfer of the sender. */
public class ClareTransactionBean {
    public final String tranid, name, acno, amount, status, timestamp;

    public ClareTransactionBean(String tranid, String name, String acno, String amount, String status, String timestamp) {
        this.tranid = tranid;
        this.name = name;
        this.acno = acno;
        this.amount = amount;
        this.status = status;
        this.timestamp = timestamp;
    }

    @Override
    public String toString() {
        // The first line is status, rupee amount, name and the account in brackets; the second
        // line is tranid and timestamp.
        return status + "  \u20b9 " + amount + "  " + name + " (" + acno + ")\n" + tranid + "  " + timestamp;
    }
}
