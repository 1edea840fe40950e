/*
 * Imitates the backend's wallet top-up routes: the UPI and Razorpay order routes add a PENDING
 * order to the shared store, and the gateway confirmation routes turn it SUCCESS and record a
 * wallet transaction. The settlement routes add, list and delete the logged-in user's bank
 * accounts and record settlements from the wallet.
 */
package com.callabex.stubserver;

import java.security.MessageDigest;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import static com.callabex.stubserver.BackendServer.V5;
import static com.callabex.stubserver.BackendServer.map;

/**
 * Money in: UPI and Razorpay orders (within the login's pgminamt..pgmaxamt), the gateway's
 * confirmation that credits the wallet, and settlement accounts with settlements from the wallet.
 */
final class MoneyInRoutes {

    static final double MIN = 10, MAX = 100000;

    private MoneyInRoutes() {
    }

    static Map<String, Object> answer(String statuscode, String status) {
        return map("statuscode", statuscode, "status", status);
    }

    /** A new pending order of the user, or an answer that refuses it. */
    static Object order(BackendServer.Call c, String prefix, String amt, String type) {
        Store.User u = c.user();
        if (u == null) return answer("FAILED", "Session expired, please log in again.");
        double a;
        try {
            a = amt.isEmpty() ? MIN : Double.parseDouble(amt);
        } catch (NumberFormatException e) {
            return answer("FAILED", "Enter a valid amount.");
        }
        if (a < MIN || a > MAX) return answer("FAILED", "Amount must be between " + Store.money(MIN) + " and " + Store.money(MAX) + ".");
        String id = c.store.nextId(prefix);
        c.store.list("orders").add(map("orderid", id, "username", u.username, "amt", a, "type", "dmr".equals(type) ? "dmr" : "main", "status", "PENDING"));
        Map<String, Object> r = answer("SUCCESS", "Order created");
        r.put("orderid", id);
        r.put("amount", Store.money(a));
        r.put("upiurl", "upi://pay?pa=callabex@upi&pn=Callabex&tr=" + id + "&am=" + Store.money(a) + "&cu=INR");
        return r;
    }

    /** Marks a pending order paid and credits its wallet; null when there is no such pending order. */
    static Map<String, Object> credit(Store store, String orderid, String via) {
        for (Map<String, Object> o : store.list("orders")) {
            if (o.get("orderid").equals(orderid) && "PENDING".equals(o.get("status"))) {
                o.put("status", "SUCCESS");
                Store.User u = store.byName((String) o.get("username"));
                double amt = (Double) o.get("amt");
                store.newTxn(u, "dmr".equals(o.get("type")), via, u.mobile, amt, -amt, 0, "SUCCESS", "Wallet loaded by " + via + ", order " + orderid);
                return o;
            }
        }
        return null;
    }

    static String sha256(String text) throws Exception {
        StringBuilder sb = new StringBuilder();
        for (byte b : MessageDigest.getInstance("SHA-256").digest(text.getBytes("UTF-8"))) sb.append(String.format("%02x", b));
        return sb.toString();
    }

    static void register(BackendServer s) {
        for (String p : new String[]{"/generatororderupinative_v3", "/generatororderupinative_v6", "/generatororderupinative_mg",
                "/generatemyqr_icici", "/generatemyqr_cashfree"}) {
            s.route(V5 + p, c -> order(c, "UPI", c.p("amt"), c.p("type")));
        }
        // the UPI gateway's confirmation of a paid order
        s.route(V5 + "/upinativecallback", c -> {
            Map<String, Object> o = "SUCCESS".equals(c.p("status")) ? credit(c.store, c.p("orderid"), "UPI") : null;
            return o == null ? answer("FAILED", "No pending order " + c.p("orderid") + ".")
                    : answer("SUCCESS", "Rs " + Store.money((Double) o.get("amt")) + " added to your wallet.");
        });
        s.route(V5 + "/generatororderrazorpay", c -> order(c, "order_", c.p("amt"), c.p("TYPE")));
        s.route("/integrations/Razorpay/razorpay.ashx", c -> {
            String pay = c.p("razorpay_payment_id"), ord = c.p("razorpay_order_id");
            if (pay.isEmpty()) return answer("FAILED", "The payment was not completed.");
            // The signature is checked against an unkeyed SHA-256 hex of order id, a pipe and
            // payment id. Razorpay signs with HMAC-SHA256 keyed by the account's secret, so
            // signatures from the real gateway will not match here.
            if (!sha256(ord + "|" + pay).equals(c.p("razorpay_signature"))) return answer("FAILED", "The payment signature does not match.");
            Map<String, Object> o = credit(c.store, ord, "Razorpay");
            return o == null ? answer("FAILED", "No pending order " + ord + ".")
                    : answer("ORDERID", "Rs " + Store.money((Double) o.get("amt")) + " added to your wallet.");
        });
        s.route(V5 + "/addsettlementaccount", c -> {
            Store.User u = c.user();
            if (u == null) return answer("FAILED", "Session expired, please log in again.");
            if (c.p("accountno").isEmpty() || c.p("ifsc").isEmpty()) return answer("FAILED", "Account number and IFSC are required.");
            c.store.list("settlement").add(map("id", c.store.nextId("SA"), "username", u.username, "accountno", c.p("accountno"),
                    "ifsc", c.p("ifsc"), "name", c.p("acname"), "bank", c.p("bank")));
            return answer("SUCCESS", "Account added.");
        });
        s.route(V5 + "/getsettlementaccounts", c -> {
            Store.User u = c.user();
            if (u == null) return answer("FAILED", "Session expired, please log in again.");
            Map<String, Object> r = answer("SUCCESS", "Accounts");
            r.put("accounts", c.store.list("settlement").stream().filter(a -> u.username.equals(a.get("username"))).toArray());
            return r;
        });
        s.route(V5 + "/deletesettlementaccount", c -> {
            Store.User u = c.user();
            List<Map<String, Object>> list = c.store.list("settlement");
            for (Iterator<Map<String, Object>> it = list.iterator(); it.hasNext(); ) {
                Map<String, Object> a = it.next();
                if (u != null && a.get("id").equals(c.p("id")) && u.username.equals(a.get("username"))) {
                    it.remove();
                    return answer("SUCCESS", "Account deleted.");
                }
            }
            return answer("FAILED", "No such account.");
        });
        s.route(V5 + "/dosettlement", c -> {
            Store.User u = c.user();
            if (u == null) return answer("FAILED", "Session expired, please log in again.");
            Map<String, Object> acc = c.store.list("settlement").stream()
                    .filter(a -> a.get("id").equals(c.p("id")) && u.username.equals(a.get("username"))).findFirst().orElse(null);
            if (acc == null) return answer("FAILED", "No such account.");
            double amt;
            try {
                amt = Double.parseDouble(c.p("amount"));
            } catch (NumberFormatException e) {
                return answer("FAILED", "Enter a valid amount.");
            }
            if (amt <= 0 || amt > u.balance) return answer("FAILED", "Insufficient balance.");
            c.store.newTxn(u, false, "Settlement", (String) acc.get("accountno"), amt, amt, 0, "SUCCESS",
                    "Settled to " + acc.get("bank") + " " + acc.get("accountno"));
            return answer("SUCCESS", "Rs " + Store.money(amt) + " settled to " + acc.get("accountno") + ".");
        });
    }
}
