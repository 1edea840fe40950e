package com.callabex.stubserver;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.function.Function;
import java.util.function.Predicate;

import static com.callabex.stubserver.BackendServer.V5;
import static com.callabex.stubserver.BackendServer.map;

/**
 * The server's paths for the reports: each lists what the store recorded for the logged-in user
 * (Store.txns made by recharges and transfers, list "transfers" made by Store.transfer), newest
 * first, within dateone..datetwo (dd-MM-yyyy), with paging (offset, row), status and number filters.
 */
final class ReportRoutes {

    private ReportRoutes() {
    }

    static void register(BackendServer s) {
        s.route(V5 + "/history", c -> history(c, "MAIN"));
        s.route(V5 + "/dmrhistory", c -> history(c, "DMR"));
        s.route(V5 + "/transaction", c -> auth(c, u -> {
            String q = c.p("mobilenumber");
            if (q.isEmpty()) return fail("Enter a mobile number or transaction ID");
            return ok(rows(c.store.txns, t -> u.username.equals(t.get("username"))
                    && (String.valueOf(t.get("mn")).contains(q) || q.equalsIgnoreCase(String.valueOf(t.get("tranid"))))));
        }));
        s.route(V5 + "/complaint", c -> auth(c, u -> {
            for (Map<String, Object> t : c.store.txns) {
                if (!u.username.equals(t.get("username")) || !c.p("reqid").equals(t.get("tranid"))) continue;
                if (!"Complain".equals(t.get("isrefundprocessed"))) return fail("A complaint is already registered for " + c.p("reqid"));
                if (c.p("reason").trim().isEmpty()) return fail("Please enter the reason");
                t.put("isrefundprocessed", "Complained");
                t.put("complaint", c.p("reason"));
                return map("statuscode", "SUCCESS", "status", "Complaint registered for " + c.p("reqid"));
            }
            return fail("Transaction not found");
        }));
        s.route(V5 + "/downline", c -> auth(c, u -> {
            List<Map<String, Object>> out = new ArrayList<>();
            for (Map<String, Object> t : rows(c.store.txns, t -> inRange(c, t) && below(c.store, String.valueOf(t.get("username")), u.username)
                    && (c.p("username").isEmpty() || c.p("username").equals(t.get("username"))))) {
                out.add(map("uname", t.get("username"), "providername", t.get("opname"), "providertype", t.get("wallet"),
                        "mn", t.get("mn"), "amountcharged", String.valueOf(t.get("deduction")).replace("-", ""), "status", t.get("status"),
                        "optranid", "", "tranid", t.get("tranid"), "reqid", "", "amt", t.get("amt"), "timestamp", t.get("timestamp")));
            }
            return ok(page(c, out));
        }));
        s.route(V5 + "/userwalletmainhistory", c -> auth(c, u -> {
            List<Map<String, Object>> out = new ArrayList<>();
            for (Map<String, Object> t : rows(c.store.list("transfers"), t -> "W2W".equals(t.get("mode")) && inRange(c, t)
                    && (u.username.equals(t.get("from")) || u.username.equals(t.get("to"))))) {
                boolean sent = u.username.equals(t.get("from"));
                out.add(map("senderusername", t.get("from"), "receiverusername", t.get("to"),
                        "amt", (sent ? "-" : "") + t.get("amt"), "summary", (sent ? "Paid to " + t.get("to") : "Received from " + t.get("from")),
                        "paymentinfo", t.get("remark"), "timestamp", t.get("timestamp")));
            }
            return ok(page(c, out));
        }));
        s.route(V5 + "/outstandings", c -> auth(c, u -> outstanding(c, t -> u.username.equals(t.get("to")), "from")));
        s.route(V5 + "/downlineoutstandings", c -> auth(c, u -> {
            String of = c.p("username").isEmpty() ? u.username : c.p("username");
            if (!below(c.store, of, u.username) && !of.equals(u.username)) return fail("User not in your downline");
            return outstanding(c, t -> of.equals(t.get("from")), "to");
        }));
        s.route(V5 + "/outstandingdetails", c -> auth(c, u -> {
            List<Map<String, Object>> out = new ArrayList<>();
            for (Map<String, Object> t : rows(c.store.list("transfers"), t -> "CREDIT".equals(t.get("mode")) && inRange(c, t)
                    && c.p("username").equals(t.get("to")) && (below(c.store, c.p("username"), u.username) || u.username.equals(c.p("username"))))) {
                double given = num(t.get("amt")), received = num(t.get("received"));
                Map<String, Object> m = map("amtgiven", Store.money(given), "amtreceived", Store.money(received), "amtpending", Store.money(given - received),
                        "tranid", t.get("tranid"), "timestamp", t.get("timestamp"));
                for (String n : new String[]{"two_thousand", "one_thousand", "five_hundred", "two_hundred", "one_hundred", "fifty", "twenty", "ten", "five", "two", "one"})
                    m.put(n, t.containsKey(n) ? t.get(n) : "");
                out.add(m);
            }
            return ok(out);
        }));
        s.route(V5 + "/fundtransferstatement", c -> fund(c, "MAIN", true));
        s.route(V5 + "/fundreceivedstatement", c -> fund(c, "MAIN", false));
        s.route(V5 + "/fundtransferstatementdmr", c -> fund(c, "DMR", true));
        s.route(V5 + "/fundreceivedstatementdmr", c -> fund(c, "DMR", false));
        s.route(V5 + "/accountfills", c -> fills(c, "MAIN"));
        s.route(V5 + "/dmraccountfills", c -> fills(c, "DMR"));
        s.route(V5 + "/commission", c -> auth(c, u -> {
            Map<String, double[]> by = new LinkedHashMap<>();
            for (Map<String, Object> t : rows(c.store.txns, t -> u.username.equals(t.get("username")) && inRange(c, t) && !"FAILED".equals(t.get("status")))) {
                double[] v = by.computeIfAbsent(String.valueOf(t.get("opname")), k -> new double[3]);
                v[0]++;
                v[1] += num(t.get("amt"));
                v[2] += num(t.get("comm"));
            }
            List<Map<String, Object>> out = new ArrayList<>();
            by.forEach((op, v) -> out.add(map("opname", op, "count", (int) v[0] + " transactions", "comm", "Commission ₹ " + Store.money(v[2]),
                    "summary", "Sales ₹ " + Store.money(v[1]))));
            return ok(out);
        }));
        s.route(V5 + "/winners", c -> auth(c, u -> {
            List<Map<String, Object>> schemes = c.store.list("schemes");
            if (schemes.isEmpty()) schemes.add(map("schemename", "Monthly Sales Target", "target", "1000", "award", "100",
                    "description", "₹ 1000 of successful sales in a month"));
            String month = Store.now().substring(0, 7);
            List<Map<String, Object>> out = new ArrayList<>();
            for (Map<String, Object> sc : schemes) {
                Map<String, Double> sales = new LinkedHashMap<>();
                for (Map<String, Object> t : c.store.txns) {
                    String who = String.valueOf(t.get("username"));
                    if (!"SUCCESS".equals(t.get("status")) || !String.valueOf(t.get("timestamp")).startsWith(month)
                            || !(who.equals(u.username) || below(c.store, who, u.username))) continue;
                    double before = sales.getOrDefault(who, 0.0), after = before + num(t.get("amt"));
                    sales.put(who, after);
                    if (before < num(sc.get("target")) && after >= num(sc.get("target")))
                        out.add(map("schemename", sc.get("schemename"), "user", who, "awardedamount", "₹ " + sc.get("award"),
                                "description", sc.get("description"), "timestamp", t.get("timestamp")));
                }
            }
            return ok(out);
        }));
        s.route(V5 + "/bankdetails", c -> auth(c, u -> {
            List<Map<String, Object>> banks = c.store.list("companybanks");
            if (banks.isEmpty()) {
                banks.add(map("bankname", "State Bank of India", "accountname", "Callabex Payments", "accountno", "30112233445", "ifsc", "SBIN0000691"));
                banks.add(map("bankname", "HDFC Bank", "accountname", "Callabex Payments", "accountno", "50100223344556", "ifsc", "HDFC0000123"));
            }
            return ok(banks);
        }));
    }

    static Object auth(BackendServer.Call c, Function<Store.User, Object> f) {
        Store.User u = c.user();
        return u == null ? fail("Session expired, please log in again") : f.apply(u);
    }

    static Map<String, Object> fail(String message) {
        return map("statuscode", "FAILED", "status", message);
    }

    static Map<String, Object> ok(List<Map<String, Object>> rows) {
        return map("statuscode", "SUCCESS", "status", rows.isEmpty() ? "No records found" : rows.size() + " records", "data", rows);
    }

    /** The rows that match, newest first. */
    static List<Map<String, Object>> rows(List<Map<String, Object>> all, Predicate<Map<String, Object>> keep) {
        List<Map<String, Object>> out = new ArrayList<>();
        for (Map<String, Object> t : all) if (keep.test(t)) out.add(t);
        Collections.reverse(out);
        return out;
    }

    static List<Map<String, Object>> page(BackendServer.Call c, List<Map<String, Object>> rows) {
        int from = c.p("offset").isEmpty() ? 0 : Integer.parseInt(c.p("offset"));
        int n = c.p("row").isEmpty() ? rows.size() : Integer.parseInt(c.p("row"));
        return new ArrayList<>(rows.subList(Math.min(from, rows.size()), Math.min(from + n, rows.size())));
    }

    /** True when the row's day lies within dateone..datetwo (an empty bound is open). */
    static boolean inRange(BackendServer.Call c, Map<String, Object> t) {
        String day = String.valueOf(t.get("timestamp")).substring(0, 10);
        return (c.p("dateone").isEmpty() || day.compareTo(iso(c.p("dateone"))) >= 0)
                && (c.p("datetwo").isEmpty() || day.compareTo(iso(c.p("datetwo"))) <= 0);
    }

    static String iso(String ddMMyyyy) {
        try {
            return new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(new SimpleDateFormat("dd-MM-yyyy", Locale.US).parse(ddMMyyyy));
        } catch (Exception e) {
            throw new IllegalArgumentException("Bad date " + ddMMyyyy);
        }
    }

    /** True when user's chain of parents reaches ancestor. */
    static boolean below(Store store, String user, String ancestor) {
        Store.User u = store.byName(user);
        for (int i = 0; u != null && i < 10; i++) {
            if (ancestor.equals(u.parent)) return true;
            u = store.byName(u.parent);
        }
        return false;
    }

    static double num(Object v) {
        try {
            return Double.parseDouble(String.valueOf(v));
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    static Object history(BackendServer.Call c, String wallet) {
        return auth(c, u -> ok(page(c, rows(c.store.txns, t -> u.username.equals(t.get("username")) && wallet.equals(t.get("wallet"))
                && inRange(c, t) && String.valueOf(t.get("mn")).contains(c.p("mobilenumber"))
                && (c.p("status").isEmpty() || c.p("status").equals(t.get("status")))))));
    }

    /** Credits (mode CREDIT) kept, grouped by the other party (key "from" or "to"), with totals. */
    static Object outstanding(BackendServer.Call c, Predicate<Map<String, Object>> keep, String other) {
        Map<String, double[]> by = new LinkedHashMap<>();
        Map<String, String> parents = new LinkedHashMap<>();
        for (Map<String, Object> t : c.store.list("transfers")) {
            if (!"CREDIT".equals(t.get("mode")) || !inRange(c, t) || !keep.test(t)) continue;
            double[] v = by.computeIfAbsent(String.valueOf(t.get(other)), k -> new double[2]);
            v[0] += num(t.get("amt"));
            v[1] += num(t.get("received"));
            parents.put(String.valueOf(t.get(other)), String.valueOf(t.get("to")) + "|" + t.get("from"));
        }
        List<Map<String, Object>> out = new ArrayList<>();
        double given = 0, received = 0;
        for (Map.Entry<String, double[]> e : by.entrySet()) {
            String[] tf = parents.get(e.getKey()).split("\\|", -1);
            Store.User to = c.store.byName(tf[0]);
            double g = e.getValue()[0], r = e.getValue()[1];
            out.add(map("rolename", to == null ? "" : to.role, "user", tf[0], "parent", tf[1], "amtgiven", Store.money(g),
                    "amtreceived", Store.money(r), "amtoutstanding", Store.money(g - r)));
            given += g;
            received += r;
        }
        Map<String, Object> m = ok(out);
        m.put("totalamtgiven", Store.money(given));
        m.put("totalamtreceived", Store.money(received));
        m.put("totalamtoutstanding", Store.money(given - received));
        return m;
    }

    /** User-to-user transfers of one wallet that the user sent (or received). */
    static Object fund(BackendServer.Call c, String wallet, boolean sent) {
        return auth(c, u -> {
            List<Map<String, Object>> out = new ArrayList<>();
            for (Map<String, Object> t : rows(c.store.list("transfers"), t -> wallet.equals(t.get("wallet")) && inRange(c, t)
                    && !String.valueOf(t.get("from")).isEmpty() && u.username.equals(t.get(sent ? "from" : "to")))) {
                out.add(map("user", (sent ? "To " + t.get("to") : "From " + t.get("from")), "amt", "₹ " + t.get("amt"),
                        "summary", t.get("mode") + " " + t.get("tranid") + " " + t.get("remark"), "timestamp", t.get("timestamp")));
            }
            return ok(out);
        });
    }

    /** Everything that filled one wallet of the user (credits, transfers in, loads), with the balance after. */
    static Object fills(BackendServer.Call c, String wallet) {
        return auth(c, u -> {
            List<Map<String, Object>> out = new ArrayList<>();
            for (Map<String, Object> t : rows(c.store.list("transfers"), t -> wallet.equals(t.get("wallet")) && inRange(c, t) && u.username.equals(t.get("to")))) {
                out.add(map("user", String.valueOf(t.get("from")).isEmpty() ? String.valueOf(t.get("mode")) : "From " + t.get("from"),
                        "amt", "₹ " + t.get("amt"), "summary", "Balance after ₹ " + t.get("tobalance") + " (" + t.get("tranid") + ")",
                        "timestamp", t.get("timestamp")));
            }
            return ok(out);
        });
    }
}
