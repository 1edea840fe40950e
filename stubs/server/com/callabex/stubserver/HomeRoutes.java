package com.callabex.stubserver;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import static com.callabex.stubserver.BackendServer.V5;
import static com.callabex.stubserver.BackendServer.map;

/** The server's paths for the home screen, drawer and information screens. */
final class HomeRoutes {

    private HomeRoutes() {
    }

    static void register(BackendServer s) {
        s.route(V5 + "/settings", c -> {
            Map<String, Object> r = map("statuscode", "SUCCESS", "status", "Settings");
            r.putAll(settings(c.store));
            return r;
        });
        s.route(V5 + "/usergetslider", c -> {
            if (c.user() == null) return expired();
            List<Map<String, Object>> l = new ArrayList<>();
            for (Map<String, Object> b : banners(c.store)) l.add(map("bannerurl", "http://" + c.headers.get("Host") + b.get("bannerurl")));
            return map("statuscode", "SUCCESS", "status", l.size() + " banners", "banners", l);
        });
        s.route(V5 + "/offerdata", c -> {
            if (c.user() == null) return expired();
            List<Map<String, Object>> offers = c.store.list("offers");
            Map<String, Object> o = offers.isEmpty() ? map("title", "", "content", "") : offers.get(offers.size() - 1);
            return map("statuscode", "SUCCESS", "status", "Offers", "enableoffers", String.valueOf(!offers.isEmpty()),
                    "title", o.get("title"), "content", o.get("content"));
        });
        s.route(V5 + "/operatorslist", c -> {
            if (c.user() == null) return expired();
            List<Map<String, Object>> ops = new ArrayList<>();
            for (Map<String, Object> o : operators(c.store)) { // the app loads the icon from this address as it is
                Map<String, Object> op = new LinkedHashMap<>(o);
                op.put("providericon", "http://" + c.headers.get("Host") + "/images/operators/" + o.get("providericon") + ".png");
                ops.add(op);
            }
            return map("statuscode", "SUCCESS", "status", "Operators", "operators", ops, "tariffs", RechargeRoutes.tariffs());
        });
        s.route(V5 + "/callme", c -> {
            Store.User u = c.user();
            if (u == null) return expired();
            for (Map<String, Object> r : c.store.list("callme"))
                if (u.username.equals(r.get("username")) && "PENDING".equals(r.get("status")))
                    return map("statuscode", "FAILED", "status", "A call back to " + u.mobile + " is already pending.");
            c.store.list("callme").add(map("id", c.store.nextId("CB"), "username", u.username, "mobile", u.mobile,
                    "status", "PENDING", "timestamp", Store.now()));
            return map("statuscode", "SUCCESS", "status", "We will call you back on " + u.mobile + " shortly.");
        });
        s.route(V5 + "/feedback", c -> {
            Store.User u = c.user();
            if (u == null) return expired();
            if (c.p("message").trim().isEmpty()) return map("statuscode", "FAILED", "status", "Please write your feedback.");
            String id = c.store.nextId("FB");
            c.store.list("feedback").add(map("id", id, "username", u.username, "title", c.p("title"),
                    "message", c.p("message"), "timestamp", Store.now()));
            return map("statuscode", "SUCCESS", "status", "Thank you! Your feedback " + id + " is recorded.");
        });
        s.route("/about-us", c -> {
            Map<String, Object> st = settings(c.store);
            return "<html><body><h2>About us</h2><p>Recharges, bill payments, money transfer and AEPS for our"
                    + " retailers and distributors.</p><p>Support: " + st.get("supportcontact") + ", "
                    + st.get("supportemail") + "</p></body></html>";
        });
        s.store.list("offers").add(map("title", "Festive cashback", "content",
                "<h3>Get 1% extra commission</h3><p>On every DTH recharge this week.</p>"));
    }

    private static Map<String, Object> expired() {
        return map("statuscode", "FAILED", "status", "Session expired. Please login again.");
    }

    /** The portal's settings (one row, seeded once). */
    static Map<String, Object> settings(Store st) {
        List<Map<String, Object>> l = st.list("settings");
        if (l.isEmpty()) l.add(map("supportcontact", "+91 9876500100", "supporthrs", "10 AM - 7 PM, Mon - Sat",
                "supportemail", "support@example.com", "supportaddress", "12 Market Road, Jaipur 302001",
                "whatsappno", "919876500100", "checkgst", "false", "forcegst", "false", "allowgstskip", "true",
                "ipayname", "IPay Money Transfer", "clarename", "Clare Money Transfer"));
        return l.get(0);
    }

    /** Home banners (seeded once; paths relative to the server, one with a space in its name). */
    static List<Map<String, Object>> banners(Store st) {
        List<Map<String, Object>> l = st.list("banners");
        if (l.isEmpty()) {
            l.add(map("bannerurl", "/images/banners/offer one.png"));
            l.add(map("bannerurl", "/images/banners/cashback.png"));
        }
        return l;
    }



    /** Operators of each service type, seeded once (shared list "operators"); DTH ones with their toll-free number. */
    static List<Map<String, Object>> operators(Store st) {
        List<Map<String, Object>> l = st.list("operators");
        if (!l.isEmpty()) return l;
        String[][] ops = {{"AT", "Airtel", "Prepaid"}, {"JIO", "Jio", "Prepaid"}, {"VI", "Vi", "Prepaid"},
                {"BS", "BSNL", "Prepaid"}, {"AP", "Airtel Postpaid", "Postpaid"}, {"JP", "Jio Postpaid", "Postpaid"},
                {"TS", "Tata Play", "DTH", "true", "1800 000 1001"}, {"DT", "Dish TV", "DTH", "true", "1800 000 1002"},
                {"AD", "Airtel Digital TV", "DTH", "true", "1800 000 1003"},
                {"JD", "JioFi", "Data Card"}, {"TSC", "Tata Play Connection", "DTH CONNECTION"},
                {"JVVNL", "Jaipur Vidyut", "Electricity"}, {"BSES", "BSES Rajdhani", "Electricity"},
                {"IGL", "Indraprastha Gas", "Gas"}, {"DJB", "Delhi Jal Board", "Water Bill"},
                {"ATB", "Airtel Broadband", "Broadband"}, {"BSL", "BSNL Landline", "Landline"},
                {"LIC", "LIC", "Insurance Payment API"}, {"UT", "Municipal Utility", "Utilities"},
                {"PTM", "Paytm Wallet", "Wallets"}, {"999", "Google Play", "Wallets"}, {"BAJ", "Bajaj Finance", "Loan"}, {"ICF", "ICICI FASTag", "FASTag"},
                {"HWC", "Hathway Cable", "Cable TV"}, {"CLB", "City Club", "Clubs and Associations"},
                {"SBC", "SBI Card", "Credit Card"}, {"EDU", "City School", "Education Fees"},
                {"STH", "Star Health", "Health Insurance"}, {"AIH", "Apollo Hospital", "Hospital"},
                {"HSG", "Green Housing Society", "Housing Society"}, {"HDL", "HDFC Life", "Life Insurance"},
                {"HPG", "HP Gas", "LPG Gas"}, {"MCS", "Municipal Services", "Municipal Services"},
                {"MCT", "Property Tax", "Municipal Taxes"}, {"SBM", "SBI Mutual Fund", "Mutual Fund"},
                {"NFX", "Netflix", "Subscription Fees"}, {"ECH", "e-Challan", "Traffic Challan"},
                {"MTS", "MTS", "Prepaid", "false"}};
        for (String[] o : ops)
            l.add(map("providercode", o[0], "providername", o[1], "providericon", o[0].toLowerCase(),
                    "providersmscode", o[0], "isenabled", o.length > 3 ? o[3] : "true", "providertype", o[2],
                    "tollfree", o.length > 4 ? o[4] : ""));
        return l;
    }
}
