package com.callabex.eko.ekomodel;

/** EKO transfer rules: the smallest amount and the message shown below it. */
public class EkoDmrBean {
    /**
     * minamt stays text. EKOConstant starts with "10" and a matching message.
     */
    private final String minamt, validationmessage;

    public EkoDmrBean(String minamt, String validationmessage) {
        this.minamt = minamt;
        this.validationmessage = validationmessage;
    }

    public String getMinamt() { return minamt; }
    public String getValidationmessage() { return validationmessage; }
}
