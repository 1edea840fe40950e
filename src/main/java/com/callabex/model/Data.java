/*
 * Holds one user's outstanding credit summary as read-only strings: role, user, parent, and the
 * amounts given, received and outstanding.
 */
package com.callabex.model;

/** One user's outstanding credit: given, received and still outstanding. */
public class Data {
    /**
     * All fields start as empty strings and have only getters.
     */
    private String rolename = "", user = "", parent = "", amtgiven = "", amtoutstanding = "", amtreceived = "";

    public String getRolename() { return rolename; }

    public String getUser() { return user; }

    public String getParent() { return parent; }

    public String getAmtgiven() { return amtgiven; }

    public String getAmtoutstanding() { return amtoutstanding; }

    public String getAmtreceived() { return amtreceived; }
}
