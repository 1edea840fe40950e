package com.bhimapp.upisdk.listeners;

import com.bhimapp.upisdk.model.OrderUpiResponse;
import com.bhimapp.upisdk.model.TransactionRes;

/** Stand-in for the UPI SDK's callbacks: the order created or refused, then the payment's result. */
public interface TransactionListener {
    void onOrderResponse(OrderUpiResponse orderUpiResponse);

    void onOrderFailed(String orderFailurePrompt);

    void onTransactionCompleted(TransactionRes transactionRes);
}
