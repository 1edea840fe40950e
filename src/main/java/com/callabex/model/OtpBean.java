package com.callabex.model;

/** An OTP read for the login OTP screen; null while none has arrived. */
public class OtpBean {
    /**
     * There is no setter here, so getOtp returns null unless the field is filled some other way.
     */
    private String otp;

    public String getOtp() {
        return otp;
    }
}
