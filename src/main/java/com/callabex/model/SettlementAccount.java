package com.callabex.model;

/** A bank account that the user's balance can be settled to. */
public class SettlementAccount {
    private final String id, accountno, ifsc, name, bank;

    public SettlementAccount(String id, String accountno, String ifsc, String name, String bank) {
        this.id = id;
        this.accountno = accountno;
        this.ifsc = ifsc;
        this.name = name;
        this.bank = bank;
    }

    public String getId() { return id; }

    @Override
    public String toString() {
        // Display text "name - bank accountno (ifsc)"; a null field prints as the word "null".
        return name + " - " + bank + " " + accountno + " (" + ifsc + ")";
    }
}
