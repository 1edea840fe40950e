package com.callabex.clare.clareimps;

/** The Clare transfer's title and the line shown under it. */
public class ClareMsgBean {
    /**
     * Both are set once in the constructor and only read through the getters.
     */
    private final String name, displaymessage;

    public ClareMsgBean(String name, String displaymessage) {
        this.name = name;
        this.displaymessage = displaymessage;
    }

    public String getName() { return name; }
    public String getDisplaymessage() { return displaymessage; }
}
