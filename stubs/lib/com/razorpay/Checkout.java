package com.razorpay;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import org.json.JSONObject;

import java.security.MessageDigest;
import java.util.UUID;

/**
 * Stand-in for Razorpay Checkout (billing: the payment gateway can't be had here). It answers
 * unpaid: open() reports onPaymentError for the order. Only a test's own call to reportPaidOnce()
 * makes the next open() report a payment, with a signature that the replacement server checks.
 */
public class Checkout {

    private static boolean paidOnce;
    private String keyId;

    /**
     * Empty here; Razorpay preloads checkout resources.
     */
    public static void preload(Context context) {
    }

    /** For tests only: the next open() reports the order as paid. */
    public static void reportPaidOnce() {
        paidOnce = true;
    }

    public void setKeyID(String keyId) {
        this.keyId = keyId;
    }

    public void open(final Activity activity, JSONObject options) {
        final String orderId = options.optString("order_id");
        final boolean paid = paidOnce;
        paidOnce = false;
        new Handler(Looper.getMainLooper()).post(() -> {
            PaymentResultWithDataListener l = (PaymentResultWithDataListener) activity;
            if (paid) {
                String paymentId = "pay_" + UUID.randomUUID().toString().replace("-", "").substring(0, 14);
                l.onPaymentSuccess(paymentId, new PaymentData(paymentId, orderId, signature(orderId + "|" + paymentId)));
            } else {
                l.onPaymentError(0, "Payment cancelled by user", new PaymentData("", orderId, ""));
            }
        });
    }

    /** SHA-256 hex of the text: the signature the replacement server expects. */
    static String signature(String text) {
        try {
            StringBuilder sb = new StringBuilder();
            // Plain SHA-256; Razorpay signs order_id|payment_id with HMAC-SHA256 keyed by the key
            // secret.
            for (byte b : MessageDigest.getInstance("SHA-256").digest(text.getBytes("UTF-8"))) sb.append(String.format("%02x", b));
            return sb.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
