/*
 * Holds the three totals of an outstanding list as read-only strings.
 */
package com.callabex.model;

/** Totals of an outstanding list. */
public class OutstandBean {
    /**
     * Each total defaults to an empty string and has only a getter.
     */
    private String totalamtgiven = "", totalamtreceived = "", totalamtoutstanding = "";

    public String getTotalamtgiven() { return totalamtgiven; }

    public String getTotalamtreceived() { return totalamtreceived; }

    public String getTotalamtoutstanding() { return totalamtoutstanding; }
}
