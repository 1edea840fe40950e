package com.bhimapp.upisdk.model;

/** Stand-in for the UPI SDK's created order: its id and amount. */
public class OrderUpiResponse {
    private final String orderId, amount;

    public OrderUpiResponse(String orderId, String amount) {
        this.orderId = orderId;
        this.amount = amount;
    }

    public String getOrderId() { return orderId; }

    public String getAmount() { return amount; }
}
