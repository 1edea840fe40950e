/*
 * Immutable row for one downline user, made of four Strings fixed by the constructor and read back
 * through getters.
 */
package com.callabex.model;

/** A downline user as the user list shows it. */
public class UserListBean {
    /**
     * Both balances are kept as the text supplied, so a caller must parse them before any sum or
     * comparison.
     */
    private final String username, name, balance, dmrbalance;

    public UserListBean(String username, String name, String balance, String dmrbalance) {
        this.username = username;
        this.name = name;
        this.balance = balance;
        this.dmrbalance = dmrbalance;
    }

    public String getUsername() {
        return username;
    }

    public String getName() {
        return name;
    }

    public String getBalance() {
        return balance;
    }

    public String getDmrbalance() {
        return dmrbalance;
    }
}
