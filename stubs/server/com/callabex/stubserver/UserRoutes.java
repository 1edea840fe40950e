package com.callabex.stubserver;

import static com.callabex.stubserver.BackendServer.V5;
import static com.callabex.stubserver.BackendServer.map;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * The server's paths for users and payment requests: create a downline user (who can then log in),
 * list and search the downline, credit/debit a child's wallet (both wallets change, a transaction
 * row each), payment modes, payment requests raised, listed, accepted or rejected.
 */
final class UserRoutes {

    /** Payment mode ids as the app compares them (AppConfig), with their names. */
    static final String[][] MODES = {
            {"611c726a-8daf-4852-be9f-e5f474920cac", "Cash"}, {"9a999fde-5c51-448d-afac-64e0847bd73a", "Cheque"},
            {"6c594ac3-046b-4baf-ab11-863ec44f6fdd", "DD"}, {"84d65155-2553-40f4-b2a4-1d09566df31a", "Pay Order"},
            {"718b86e4-44c0-428a-8529-d727f66c06bd", "RTGS"}, {"e2b25763-a79a-4c98-b21d-6c08d6c0819b", "NEFT"},
            {"c0c2727a-73c8-42cf-8e4e-30a71131571f", "IMPS"}, {"a0772dad-7927-4fe9-8c7e-28f9559272e8", "Online"},
            {"7ae8d48c-e6ea-4b60-9d9e-c97979f4ebfa", "Credit"}};
    /** Roles from the top down: a user may create and fund only roles below his own. */
    static final List<String> ROLES = Arrays.asList("SDealer", "MDealer", "Dealer", "Vendor");

    private UserRoutes() {
    }

    static Map<String, Object> ok(String message) {
        return map("statuscode", "SUCCESS", "status", message);
    }

    static Map<String, Object> failed(String message) {
        return map("statuscode", "FAILED", "status", message);
    }

    static Map<String, Object> list(List<?> data, String message) {
        return map("statuscode", "SUCCESS", "status", message, "data", data);
    }

    static String modeName(String id) {
        for (String[] m : MODES) if (m[0].equals(id)) return m[1];
        return null;
    }

    static boolean canCreate(Store.User u, String role) {
        int mine = ROLES.indexOf(u.role), theirs = ROLES.indexOf(role);
        return mine >= 0 && theirs > mine;
    }

    static List<Map<String, Object>> children(Store s, Store.User u, String role, String input) {
        List<Map<String, Object>> out = new ArrayList<>();
        String q = input.toLowerCase(Locale.US);
        for (Store.User c : s.users.values()) {
            String name = (c.first + " " + c.last).trim();
            if (!u.username.equals(c.parent) || (!role.isEmpty() && !role.equals(c.role))) continue;
            if (!q.isEmpty() && !c.username.toLowerCase(Locale.US).contains(q) && !name.toLowerCase(Locale.US).contains(q)) continue;
            out.add(map("username", c.username, "name", name, "balance", Store.money(c.balance), "dmrbalance", Store.money(c.dmrBalance)));
        }
        return out;
    }

    /**
     * Moves amt from one user's wallet (main or dmr) to another's: a row in "transfers" (fund and
     * outstanding reports) and a transaction row for each side (histories).
     */
    static void move(Store s, Store.User from, Store.User to, boolean dmr, double amt, String mode, String info, double received) {
        s.transfer(from, to, amt, dmr, mode, info).put("received", Store.money(received));
        // transfer moved the money; newTxn moves it again, so undo the first move before the two rows
        if (dmr) { from.dmrBalance += amt; to.dmrBalance -= amt; } else { from.balance += amt; to.balance -= amt; }
        s.newTxn(from, dmr, "Balance Transfer", to.username, amt, amt, 0, "SUCCESS", mode + " to " + to.username + " " + info);
        s.newTxn(to, dmr, "Balance Received", from.username, amt, -amt, 0, "SUCCESS", mode + " from " + from.username + " " + info);
    }

    static Object balance(BackendServer.Call c, boolean credit) {
        Store.User u = c.user();
        if (u == null) return failed("Session expired, please log in again.");
        Store.User child = c.store.byName(c.p("userid"));
        if (child == null || !u.username.equals(child.parent)) return failed("User " + c.p("userid") + " is not in your downline.");
        String mode = modeName(c.p("paymentmodeid"));
        if (mode == null) return failed("Unknown payment mode.");
        double amt;
        try {
            amt = Double.parseDouble(c.p("amount"));
        } catch (NumberFormatException e) {
            return failed("Enter a valid amount.");
        }
        boolean dmr = c.p("type").equals("dmr");
        Store.User from = credit ? u : child, to = credit ? child : u;
        if (amt <= 0) return failed("Enter a valid amount.");
        if ((dmr ? from.dmrBalance : from.balance) < amt) return failed("Insufficient balance of " + from.username + ".");
        double received;
        try {
            received = Double.parseDouble(c.p("amtrcvd"));
        } catch (NumberFormatException e) {
            received = 0;
        }
        move(c.store, from, to, dmr, amt, credit ? mode.toUpperCase(Locale.US) : "REVERSE", c.p("paymentinfo"), received);
        return ok("Rs " + Store.money(amt) + (credit ? " credited to " : " debited from ") + child.username + ".");
    }

    static Map<String, Object> request(Store.User who, Map<String, Object> r) {
        Map<String, Object> row = new java.util.LinkedHashMap<>(r);
        row.put("name", (who == null ? "" : (who.first + " " + who.last).trim()));
        return row;
    }

    static void register(BackendServer s) {
        List<Map<String, Object>> packages = s.store.list("packages");
        if (packages.isEmpty()) {
            packages.add(map("id", "Default", "name", "Default"));
            packages.add(map("id", "PK2", "name", "Premium"));
        }
        s.route(V5 + "/packageslist", c -> c.user() == null ? failed("Session expired, please log in again.") : list(packages, "Packages"));
        s.route(V5 + "/create", c -> {
            Store.User u = c.user();
            if (u == null) return failed("Session expired, please log in again.");
            String username = c.p("username").trim(), role = c.p("role");
            if (!canCreate(u, role)) return failed("You can not create a user of role " + role + ".");
            if (username.length() < 10 || c.store.byName(username) != null) return failed("User name " + username + " is not available.");
            boolean known = false;
            for (Map<String, Object> p : packages) known |= p.get("id").equals(c.p("packageid"));
            if (!known) return failed("Unknown package.");
            String password = String.format(Locale.US, "%06d", (int) (Math.random() * 1000000));
            Store.User n = c.store.add(new Store.User(username, password, role, c.p("name"), "", c.p("mobile"), u.username, 0, 0));
            n.email = c.p("emailid");
            n.address = c.p("addressadd");
            n.aadhaar = c.p("aadhaarnumber");
            n.extra.put("packageid", c.p("packageid"));
            // This stub only prints the new password on the server console and sends nothing to
            // the mobile number, whereas the reply tells the app the password was sent there.
            System.out.println("server: password for " + username + " is " + password);
            return ok("User " + username + " created. The password was sent to " + c.p("mobile") + ".");
        });
        s.route(V5 + "/userlist", c -> c.user() == null ? failed("Session expired, please log in again.")
                : list(children(c.store, c.user(), c.p("role"), ""), "Users"));
        s.route(V5 + "/searchuserlist", c -> c.user() == null ? failed("Session expired, please log in again.")
                : list(children(c.store, c.user(), c.p("role"), c.p("input")), "Users"));
        s.route(V5 + "/paymentmodes", c -> {
            List<Map<String, Object>> modes = new ArrayList<>();
            for (String[] m : MODES) modes.add(map("id", m[0], "paymentmode", m[1]));
            return list(modes, "Payment modes");
        });
        s.route(V5 + "/useraddbalqrcode", c -> {
            Store.User u = c.user(), to = c.store.byName(c.p("userid"));
            if (u == null) return failed("Session expired, please log in again.");
            if (to == null || to == u) return failed("No user " + c.p("userid") + " to pay.");
            double amt;
            try {
                amt = Double.parseDouble(c.p("amount"));
            } catch (NumberFormatException e) {
                amt = 0;
            }
            if (amt <= 0 || u.balance < amt) return failed(amt <= 0 ? "Enter a valid amount." : "Insufficient balance.");
            move(c.store, u, to, false, amt, "W2W", c.p("paymentinfo"), 0);
            return ok("Rs " + Store.money(amt) + " paid to " + to.username + ".");
        });
        s.route(V5 + "/addbalance", c -> balance(c, true));
        s.route(V5 + "/reversebalance", c -> balance(c, false));
        List<Map<String, Object>> requests = s.store.list("paymentrequests");
        s.route(V5 + "/paymentrequest", c -> {
            Store.User u = c.user();
            if (u == null) return failed("Session expired, please log in again.");
            String mode = modeName(c.p("paymentmodeid"));
            double amt;
            try {
                amt = Double.parseDouble(c.p("amount"));
            } catch (NumberFormatException e) {
                amt = 0;
            }
            if (mode == null || amt <= 0) return failed("Enter a valid amount and payment mode.");
            requests.add(map("prid", c.store.nextId("PR"), "username", u.username, "parent", u.parent, "paymentmode", mode,
                    "paymentmodeid", c.p("paymentmodeid"), "amt", Store.money(amt), "type", c.p("type").equals("dmr") ? "dmr" : "main",
                    "bank", c.p("bank"), "accountnumber", c.p("accountnumber"), "timestamp", Store.now(), "status", "Pending"));
            return ok("Payment request of Rs " + Store.money(amt) + " sent to " + u.parent + ".");
        });
        s.route(V5 + "/mypaymentrequestlist", c -> {
            Store.User u = c.user();
            if (u == null) return failed("Session expired, please log in again.");
            List<Map<String, Object>> mine = new ArrayList<>();
            for (Map<String, Object> r : requests) if (u.username.equals(r.get("username"))) mine.add(request(u, r));
            return mine.isEmpty() ? failed("No payment requests.") : list(mine, "Payment requests");
        });
        s.route(V5 + "/paymentrequestlist", c -> {
            Store.User u = c.user();
            if (u == null) return failed("Session expired, please log in again.");
            List<Map<String, Object>> pending = new ArrayList<>();
            for (Map<String, Object> r : requests) {
                if (u.username.equals(r.get("parent")) && "Pending".equals(r.get("status"))) {
                    pending.add(request(c.store.byName((String) r.get("username")), r));
                }
            }
            return pending.isEmpty() ? failed("No pending payment requests.") : list(pending, "Payment requests");
        });
        s.route(V5 + "/updatepaymentrequeststatus", c -> {
            Store.User u = c.user();
            if (u == null) return failed("Session expired, please log in again.");
            for (Map<String, Object> r : requests) {
                if (r.get("prid").equals(c.p("prid")) && u.username.equals(r.get("parent")) && "Pending".equals(r.get("status"))) {
                    r.put("status", c.p("status").equals("1") ? "Accepted" : "Rejected");
                    return ok("Payment request " + c.p("prid") + " " + r.get("status").toString().toLowerCase(Locale.US) + ".");
                }
            }
            return failed("No pending payment request " + c.p("prid") + ".");
        });
    }
}
