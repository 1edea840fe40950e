package com.callabex.model;

/** A payment mode: its id (one of the AppConfig mode ids) and its name. */
public class PaymentModeBean {
    /**
     * id must be one of the AppConfig mode ids. Both values are final.
     */
    private final String id, paymentmode;

    public PaymentModeBean(String id, String paymentmode) {
        this.id = id;
        this.paymentmode = paymentmode;
    }

    public String getId() {
        return id;
    }

    public String getPaymentmode() {
        return paymentmode;
    }
}
