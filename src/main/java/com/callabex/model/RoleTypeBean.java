package com.callabex.model;

/** A role the user may create: its code (sent to the server) and its display name. */
public class RoleTypeBean {
    /**
     * role is the code sent to the server; rolename is only for display.
     */
    private final String role, rolename;

    public RoleTypeBean(String role, String rolename) {
        this.role = role;
        this.rolename = rolename;
    }

    public String getRole() {
        return role;
    }

    public String getRolename() {
        return rolename;
    }
}
