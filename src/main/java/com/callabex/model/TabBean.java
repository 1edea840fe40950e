package com.callabex.model;

/** One tile of a report or panel grid: id, icon, name, optional message and the code its click switches on. */
public class TabBean {
    private final int id, icon;
    private final String name, message, enable;

    /**
     * Leaves message as the empty string rather than null, so callers can show it without a null
     * check.
     */
    public TabBean(int id, int icon, String name, String enable) {
        this(id, icon, name, "", enable);
    }

    public TabBean(int id, int icon, String name, String message, String enable) {
        this.id = id;
        this.icon = icon;
        this.name = name;
        this.message = message;
        this.enable = enable;
    }

    public int getId() { return id; }

    public int getIcon() { return icon; }

    public String getName() { return name; }

    public String getMessage() { return message; }

    public String getEnable() { return enable; }
}
