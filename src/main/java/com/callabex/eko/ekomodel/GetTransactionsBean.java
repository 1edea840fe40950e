/*
 * Immutable holder for one EKO transfer row, built by TransactionsListRequest and kept in
 * EKOConstant.TRANSACTION_EKO.
 */
package com.callabex.eko.ekomodel;

/** One EKO transfer of the customer, as the history returns it. */
public class GetTransactionsBean {
    /**
     * status is the transfer's own status from its row, separate from the response status that
     * TransactionsListRequest reports. amount and timestamp stay unparsed text.
     */
    private final String t_id, optxn, status, bank, ifsc, acno, amount, timestamp;

    public GetTransactionsBean(String t_id, String optxn, String status, String bank, String ifsc, String acno,
                               String amount, String timestamp) {
        this.t_id = t_id;
        this.optxn = optxn;
        this.status = status;
        this.bank = bank;
        this.ifsc = ifsc;
        this.acno = acno;
        this.amount = amount;
        this.timestamp = timestamp;
    }

    public String getT_id() { return t_id; }
    public String getOptxn() { return optxn; }
    public String getStatus() { return status; }
    public String getBank() { return bank; }
    public String getIfsc() { return ifsc; }
    public String getAcno() { return acno; }
    public String getAmount() { return amount; }
    public String getTimestamp() { return timestamp; }
}
