package com.callabex.stubserver;

import static com.callabex.stubserver.BackendServer.V5;
import static com.callabex.stubserver.BackendServer.map;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The server's paths for recharge and bills (operators: HomeRoutes): operator detection from a
 * number, plans and R-offers, DTH customer info and heavy refresh, and the recharge itself, which
 * debits the user's wallet and records the transaction that the reports list.
 */
public final class RechargeRoutes {

    /** Tariff lookups (the app takes these templates from the login answer and fills the MPLAN_* parts). */
    static final String DTHINFO = "/ws/tariffs/dthinfo", DTHHEAVY = "/ws/tariffs/dthheavy", MOBILE = "/ws/tariffs/mobile",
            ROFFER = "/ws/tariffs/roffer", DTHPLAN = "/ws/tariffs/dthplans";

    /** Mobile operator by the first digit of a number, DTH operator by the first digit of a customer id. */
    static final Map<Character, String> MOBILE_PREFIX = Map.of('9', "AT", '8', "JIO", '7', "VI", '6', "BS");
    static final Map<Character, String> DTH_PREFIX = Map.of('1', "TS", '3', "AD", '0', "DT");
    static final String[][] CIRCLES = {{"DL", "Delhi NCR"}, {"MH", "Maharashtra"}, {"KA", "Karnataka"}, {"TN", "Tamil Nadu"}, {"UP", "Uttar Pradesh"}};
    /** category, price, benefits, validity: mobile plans (each operator and circle offers them). */
    static final String[][] PLANS = {
            {"FULLTT", "199", "1.5GB/day, unlimited calls, 100 SMS/day", "28 days"},
            {"FULLTT", "299", "2GB/day, unlimited calls, 100 SMS/day", "28 days"},
            {"FULLTT", "719", "1.5GB/day, unlimited calls, 100 SMS/day", "84 days"},
            {"DATA", "19", "1GB data", "1 day"},
            {"DATA", "58", "3GB data", "Existing plan"},
            {"TOPUP", "10", "Talktime 7.47", "NA"},
            {"TOPUP", "100", "Talktime 81.75", "NA"},
    };
    static final String[][] DTH_PLANS = {
            {"Monthly Packs", "153", "Basic pack, 100 SD channels", "1 month"},
            {"Monthly Packs", "299", "Family HD pack, 250 channels", "1 month"},
            {"Monthly Packs", "1599", "Family HD pack, 250 channels", "6 months"},
            {"Add-ons", "49", "Sports add-on", "1 month"},
    };

    private RechargeRoutes() {
    }

    /**
     * What the app stores as its tariff settings (SessionManager.setTariffs*): the operators that have
     * plans, R-offers, DTH customer info and DTH plans, and the lookup URL templates. The operators
     * reply carries it (field "tariffs").
     */
    public static Map<String, Object> tariffs() {
        List<Map<String, Object>> mobile = new ArrayList<>(), dth = new ArrayList<>();
        for (String[] o : new String[][]{{"Airtel", "AT"}, {"Jio", "JIO"}, {"Vi", "VI"}, {"BSNL", "BS"}})
            mobile.add(map("operator", o[0], "code", o[1], "simple", o[1], "roffer", o[1].equals("BS") ? "" : o[1]));
        for (String[] o : new String[][]{{"Tata Play", "TS"}, {"Dish TV", "DT"}, {"Airtel Digital TV", "AD"}})
            dth.add(map("operator", o[0], "code", o[1], "custinfo", o[1], "plan", o[1]));
        com.google.gson.Gson gson = new com.google.gson.Gson();
        return map("mobileop", gson.toJson(mobile), "dthop", gson.toJson(dth),
                "urldthinfo", DTHINFO + "?token=MPLAN_TOKEN&no=MPLAN_NO&op=MPLAN_OP",
                "urldthheavy", DTHHEAVY + "?token=MPLAN_TOKEN&no=MPLAN_NO&op=MPLAN_OP",
                "urlmobile", MOBILE + "?token=MPLAN_TOKEN&op=MPLAN_OP&circle=MPLAN_CIRCLE",
                "urlroffer", ROFFER + "?token=MPLAN_TOKEN&no=MPLAN_NO&op=MPLAN_OP",
                "urldthplan", DTHPLAN + "?token=MPLAN_TOKEN&op=MPLAN_DTH_OP");
    }

    /** The operator of a code from the shared operator list (HomeRoutes), as type, code and name. */
    static Map<String, String> operator(Store st, String code) {
        for (Map<String, Object> o : HomeRoutes.operators(st))
            if (o.get("providercode").equals(code) && "true".equals(o.get("isenabled")))
                return Map.of("type", (String) o.get("providertype"), "code", code, "name", (String) o.get("providername"));
        return null;
    }

    static String circleTitle(String code) {
        for (String[] c : CIRCLES) if (c[0].equals(code)) return c[1];
        return null;
    }

    static List<Map<String, Object>> rows(String[][] plans, String benefitPrefix) {
        List<Map<String, Object>> out = new ArrayList<>();
        for (String[] p : plans) out.add(map("rs", p[1], "desc", benefitPrefix + p[2], "validity", p[3]));
        return out;
    }

    /** Plans grouped by category, as the tariff answers carry them. */
    static Map<String, Object> byCategory(String[][] plans, String prefix) {
        Map<String, Object> records = new LinkedHashMap<>();
        for (String[] p : plans)
            ((List<Map<String, Object>>) records.computeIfAbsent(p[0], k -> new ArrayList<Map<String, Object>>()))
                    .add(map("rs", p[1], "desc", prefix + p[2], "validity", p[3]));
        return records;
    }

    static void register(BackendServer s) {
        s.route(V5 + "/autoloadoperators", call -> {
            if (call.user() == null) return map("statuscode", "ERROR", "status", "Invalid token");
            String mn = call.p("mn");
            String code = mn.isEmpty() ? null : (call.p("providertype").equals("dth") ? DTH_PREFIX : MOBILE_PREFIX).get(mn.charAt(0));
            return code == null ? map("statuscode", "FAILED", "status", "Operator not found for " + mn)
                    : map("statuscode", "SUCCESS", "status", "Operator found", "providercode", code);
        });

        s.route(V5 + "/recharge", call -> {
            Store.User u = call.user();
            if (u == null) return map("statuscode", "ERROR", "status", "Invalid token");
            String mn = call.p("mobilenumber"), code = call.p("code");
            Map<String, String> op = operator(s.store, code);
            double amt;
            try {
                amt = Double.parseDouble(call.p("amount"));
            } catch (NumberFormatException e) {
                amt = 0;
            }
            if (code.equals("166")) op = Map.of("type", "Verification", "code", "166", "name", "Account Verification");
            if (op == null) return map("statuscode", "ERROR", "status", "Invalid operator code " + code);
            if (mn.isEmpty() || amt <= 0) return map("statuscode", "ERROR", "status", "Invalid number or amount");
            String status = amt > u.balance ? "FAILED" : "SUCCESS";
            double comm = status.equals("SUCCESS") ? Math.round(amt * 2) / 100.0 : 0;
            String remark = status.equals("SUCCESS") ? op.get("name") + " " + mn + " of Rs " + Store.money(amt) + " is successful"
                    : "Insufficient balance for " + op.get("name") + " " + mn + " of Rs " + Store.money(amt);
            if (code.equals("166") && status.equals("SUCCESS"))
                remark = new com.google.gson.Gson().toJson(map("data", map("recipient_name", "Verified Account Holder",
                        "account", call.p("field2"), "ifsc", call.p("field1"), "bank", "Bank of " + call.p("field1"))));
            Map<String, Object> t = s.store.newTxn(u, false, op.get("name"), mn, amt,
                    status.equals("SUCCESS") ? amt - comm : 0, comm, status, op.get("type") + " " + remark);
            t.put("reqid", call.p("reqid"));
            t.put("code", code);
            t.put("sale", "" + !code.equals("166")); // an account check is no sale
            return map("statuscode", "RECHARGE", "status", status, "remark", remark, "balance", Store.money(u.balance),
                    "reqid", call.p("reqid"), "mn", mn, "ec", t.get("tranid"));
        });

        s.route(MOBILE, call -> {
            if (s.store.byToken(call.p("token")) == null) return map("status", "0", "desc", "Invalid token");
            Map<String, String> op = operator(s.store, call.p("op"));
            String circle = circleTitle(call.p("circle"));
            if (circle == null) circle = CIRCLES[0][1];
            List<Map<String, Object>> circles = new ArrayList<>();
            for (String[] c : CIRCLES) circles.add(map("code", c[0], "title", c[1]));
            Map<String, Object> records = new LinkedHashMap<>();
            if (op != null) records = byCategory(PLANS, "");
            else for (Map<String, Object> o : HomeRoutes.operators(s.store))
                if (o.get("providertype").equals("Prepaid")) records.put((String) o.get("providername"), rows(PLANS, o.get("providername") + ": "));
            return map("status", "1", "circle", circle, "circles", circles, "records", records);
        });

        s.route(ROFFER, call -> {
            if (s.store.byToken(call.p("token")) == null) return map("status", "0", "desc", "Invalid token");
            String no = call.p("no");
            Map<String, String> op = operator(s.store, call.p("op"));
            if (op == null || no.length() < 10) return map("status", "0", "desc", "No offers for " + no);
            List<Map<String, Object>> offers = new ArrayList<>();
            for (String[] p : PLANS)
                if (p[0].equals("FULLTT")) offers.add(map("rs", String.valueOf(Integer.parseInt(p[1]) - 10),
                        "desc", "Special offer for " + no + ": " + p[2], "validity", p[3]));
            return map("status", "1", "records", map("R-OFFER", offers));
        });

        s.route(DTHPLAN, call -> {
            if (s.store.byToken(call.p("token")) == null) return map("status", "0", "desc", "Invalid token");
            Map<String, String> op = operator(s.store, call.p("op"));
            if (op == null) return map("status", "0", "desc", "No plans for this operator");
            return map("status", "1", "records", byCategory(DTH_PLANS, op.get("name") + " "));
        });

        s.route(DTHINFO, call -> {
            if (s.store.byToken(call.p("token")) == null) return map("status", "0", "desc", "Invalid token");
            String no = call.p("no");
            Map<String, String> op = operator(s.store, call.p("op"));
            if (op == null || no.length() < 6) return map("status", "0", "desc", "Customer not found");
            double paid = 0;
            for (Map<String, Object> t : s.store.txns)
                if (no.equals(t.get("mn")) && op.get("code").equals(t.get("code")) && "SUCCESS".equals(t.get("status")))
                    paid += Double.parseDouble((String) t.get("amt"));
            Map<String, Object> rec = map("customerName", "Customer " + no.substring(no.length() - 4), "status", paid > 0 ? "Active" : "Inactive",
                    "planname", DTH_PLANS[0][2], "Balance", Store.money(paid), "MonthlyRecharge", DTH_PLANS[0][1],
                    "NextRechargeDate", LocalDate.now().plusDays((long) (paid / 5.1)).toString());
            return map("status", "1", "tel", no, "operator", op.get("name"), "records", List.of(rec));
        });

        s.route(DTHHEAVY, call -> {
            if (s.store.byToken(call.p("token")) == null) return map("status", "0", "desc", "Invalid token");
            String no = call.p("no");
            Map<String, String> op = operator(s.store, call.p("op"));
            if (op == null || no.length() < 6) return map("status", "0", "desc", "Customer not found");
            s.store.list("dthheavy").add(map("tel", no, "operator", op.get("code"), "timestamp", Store.now()));
            return map("status", "1", "tel", no, "operator", op.get("name"),
                    "records", List.of(map("desc", "Heavy refresh sent to " + op.get("name") + " customer " + no)));
        });
    }
}
