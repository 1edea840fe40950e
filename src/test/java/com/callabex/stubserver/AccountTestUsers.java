package com.callabex.stubserver;

/** Test users of the account tests (Store.User's constructor is package-private). */
public final class AccountTestUsers {
    /**
     * Holds only static helpers.
     */
    private AccountTestUsers() {
    }

    /** The user name's user, added as a Vendor under the seeded dealer (9876500003) with the given password when missing. */
    public static Store.User vendor(BackendServer s, String username, String password, String first, String last) {
        // An existing user is returned unchanged, even if its password or names differ.
        Store.User u = s.store.byName(username);
        return u != null ? u : s.store.add(new Store.User(username, password, "Vendor", first, last, "9000000000", "9876500003", 0, 0));
    }
}
