package com.callabex.model;

/** A tile of a grid menu: its slot, icon, title, an optional note under the title, and its action code. */
public class TabBean {
    private final int id, icon;
    private final String title, message, enable;

    public TabBean(int id, int icon, String title, String enable) {
        this(id, icon, title, null, enable);
    }

    public TabBean(int id, int icon, String title, String message, String enable) {
        this.id = id;
        this.icon = icon;
        this.title = title;
        this.message = message;
        this.enable = enable;
    }

    public int getId() {
        return id;
    }

    public int getIcon() {
        return icon;
    }

    public String getTitle() {
        return title;
    }

    public String getMessage() {
        return message;
    }

    public String getEnable() {
        return enable;
    }
}
