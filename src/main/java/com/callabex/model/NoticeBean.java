package com.callabex.model;

/** A notice of the login answer: its text and its type. */
public class NoticeBean {
    /**
     * Both stay null until set.
     */
    private String message;
    private String type;

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }
}
