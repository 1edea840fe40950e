/*
 * Holds one credit entry behind an outstanding as read-only strings: given, pending and received
 * amounts, one field per note or coin value, and the transaction id and timestamp.
 */
package com.callabex.model;

/** One credit behind an outstanding: given, received, pending and the cash notes received. */
public class DataDetails {
    /**
     * Each field defaults to "". The denomination fields run from two_thousand down to one, and
     * the class does nothing to relate them to amtreceived.
     */
    private String amtgiven = "", amtpending = "", amtreceived = "", two_thousand = "", one_thousand = "", five_hundred = "", two_hundred = "", one_hundred = "", fifty = "", twenty = "", ten = "", five = "", two = "", one = "", tranid = "", timestamp = "";

    public String getAmtgiven() { return amtgiven; }

    public String getAmtpending() { return amtpending; }

    public String getAmtreceived() { return amtreceived; }

    public String getTwo_thousand() { return two_thousand; }

    public String getOne_thousand() { return one_thousand; }

    public String getFive_hundred() { return five_hundred; }

    public String getTwo_hundred() { return two_hundred; }

    public String getOne_hundred() { return one_hundred; }

    public String getFifty() { return fifty; }

    public String getTwenty() { return twenty; }

    public String getTen() { return ten; }

    public String getFive() { return five; }

    public String getTwo() { return two; }

    public String getOne() { return one; }

    public String getTranid() { return tranid; }

    public String getTimestamp() { return timestamp; }
}
