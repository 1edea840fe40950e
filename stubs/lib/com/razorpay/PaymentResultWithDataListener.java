package com.razorpay;

/** Stand-in for Razorpay's payment callback: the result of Checkout.open. */
public interface PaymentResultWithDataListener {
    void onPaymentSuccess(String razorpayPaymentID, PaymentData paymentData);

    void onPaymentError(int code, String description, PaymentData paymentData);
}
