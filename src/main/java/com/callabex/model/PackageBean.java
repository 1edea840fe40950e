package com.callabex.model;

/** A commission package that a new user can be given. */
public class PackageBean {
    /**
     * Both values are final and set once in the constructor.
     */
    private final String id, name;

    public PackageBean(String id, String name) {
        this.id = id;
        this.name = name;
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }
}
