package com.callabex.eko.listener;

/** Tells the transactions list that a transfer or refund changed it. */
public interface TransactionsListener {
    /**
     * ResendRf calls this with "0", "0", "0" after a refund succeeds.
     */
    void onTransactions(String status, String message, String json);
}
