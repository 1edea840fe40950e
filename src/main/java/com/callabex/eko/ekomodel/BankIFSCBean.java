package com.callabex.eko.ekomodel;

/** A bank of the bank list: its name, its branch IFSC and its id. */
public class BankIFSCBean {
    /**
     * Values are kept as the server's text, bank_id included, and set once in the constructor.
     */
    private final String bankname, ifsc, bank_id;

    public BankIFSCBean(String bankname, String ifsc, String bank_id) {
        this.bankname = bankname;
        this.ifsc = ifsc;
        this.bank_id = bank_id;
    }

    public String getBankname() { return bankname; }
    public String getIfsc() { return ifsc; }
    public String getBank_id() { return bank_id; }
}
