package com.callabex.model;

/** A service tile of a grid: its id (what a tap dispatches on), icon, title and code. */
public class HomeTabBean {
    public int id;
    public int icon;
    public String title;
    /**
     * code has no getter, so callers read the public field directly.
     */
    public String code;

    /**
     * id is what a tap dispatches on, so it must be unique within a grid.
     */
    public HomeTabBean(int id, int icon, String title, String code) {
        this.id = id;
        this.icon = icon;
        this.title = title;
        this.code = code;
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
}
