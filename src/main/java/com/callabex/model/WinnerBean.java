package com.callabex.model;

/** One winner of a scheme: who, how much and when. */
public class WinnerBean {
    /**
     * Fields default to "" with no setters here, so getters never return null on their own.
     */
    private String schemename = "", user = "", awardedamount = "", description = "", timestamp = "";

    public String getSchemename() { return schemename; }

    public String getUser() { return user; }

    public String getAwardedamount() { return awardedamount; }

    public String getDescription() { return description; }

    public String getTimestamp() { return timestamp; }
}
