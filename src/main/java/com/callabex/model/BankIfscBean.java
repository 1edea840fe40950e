package com.callabex.model;

/** A bank and its IFSC, for the bank pickers. */
public class BankIfscBean {
    /**
     * Both values are final and set once in the constructor.
     */
    private final String bankname, ifsc;

    public BankIfscBean(String bankname, String ifsc) {
        this.bankname = bankname;
        this.ifsc = ifsc;
    }

    public String getBankname() { return bankname; }

    public String getIfsc() { return ifsc; }
}
