package com.razorpay;

/** Stand-in for Razorpay's payment result data: the payment id, order id and signature. */
public class PaymentData {
    private final String paymentId, orderId, signature;

    public PaymentData(String paymentId, String orderId, String signature) {
        this.paymentId = paymentId;
        this.orderId = orderId;
        this.signature = signature;
    }

    public String getPaymentId() { return paymentId; }

    public String getOrderId() { return orderId; }

    public String getSignature() { return signature; }
}
