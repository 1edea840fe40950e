package com.callabex.stubserver;

import java.util.ArrayList;
import java.util.Base64;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import static com.callabex.stubserver.BackendServer.V5;
import static com.callabex.stubserver.BackendServer.map;

/** The server's paths for this part of the app: login (with OTP), registration, passwords, profile. */
final class AccountRoutes {

    private AccountRoutes() {
    }

    static void register(BackendServer s) {
        if (s.store.list("notices").isEmpty()) {
            s.store.list("notices").add(map("message", "Welcome to the retailer portal", "type", "info"));
            s.store.list("notices").add(map("message", "Recharge and bill payments are available all day", "type", "info"));
        }
        // a user marked "loginotp" (a self-registered one) confirms each new device (ipaddress) with an OTP
        s.route(V5 + "/userlogin", c -> {
            Store.User u = c.store.byName(c.p("userid"));
            if (u == null || !u.password.equals(c.p("password"))) return failed("Invalid user id or password");
            if ("true".equals(u.extra.get("loginotp")) && !u.extra.containsKey("device:" + c.p("ipaddress"))) {
                c.store.issueOtp("login:" + u.username);
                return login(c.store, u, "LOGINOTP", "OTP sent to your registered mobile number", "true");
            }
            if (u.token.isEmpty()) c.store.newToken(u); // one session token per user until a password change
            return login(c.store, u, "SUCCESS", "Login successful", "false");
        });
        s.route(V5 + "/userloginotp", c -> {
            Store.User u = c.store.byName(c.p("userid"));
            if (u == null || !u.password.equals(c.p("password"))) return failed("Invalid user id or password");
            if (!c.store.checkOtp("login:" + u.username, c.p("otp"))) return failed("Invalid OTP");
            u.extra.put("device:" + c.p("ipaddress"), "confirmed");
            if (u.token.isEmpty()) c.store.newToken(u); // one session token per user until a password change
            return login(c.store, u, "SUCCESS", "Login successful", "false");
        });
        s.route(V5 + "/userregister", c -> {
            String mobile = c.p("mobile"), name = c.p("name").trim();
            if (mobile.length() < 10 || name.isEmpty()) return failed("Mobile number and name are required");
            if (c.store.byName(mobile) != null) return failed("Mobile number " + mobile + " is already registered");
            int sp = name.indexOf(' ');
            Store.User u = c.store.add(new Store.User(mobile, newPassword(c.store), "Vendor", sp < 0 ? name : name.substring(0, sp),
                    sp < 0 ? "" : name.substring(sp + 1), mobile, "", 0, 0));
            u.email = c.p("emailid");
            u.kycStatus = "PENDING";
            u.extra.put("loginotp", "true");
            System.out.println("server: SMS to " + mobile + ": user id " + mobile + ", password " + u.password);
            return map("statuscode", "SUCCESS", "status", "Registration successful. Your user id and password are sent to " + mobile);
        });
        s.route(V5 + "/userpasswordforgot", c -> {
            Store.User u = c.store.byName(c.p("userid").isEmpty() ? c.p("id") : c.p("userid")); // the user list sends "id"
            if (u == null) return failed("No user with id " + c.p("userid"));
            u.password = newPassword(c.store);
            u.token = "";
            System.out.println("server: SMS to " + u.mobile + ": new password " + u.password);
            return map("statuscode", "SUCCESS", "status", "A new password is sent to your registered mobile number");
        });
        s.route(V5 + "/changepassword", c -> {
            Store.User u = c.user();
            if (u == null) return failed("Session expired, please login again");
            if (!u.password.equals(c.p("oldpassword"))) return failed("Old password is wrong");
            if (c.p("newpassword").length() < 7) return failed("New password is too short");
            u.password = c.p("newpassword");
            u.token = "";
            return map("statuscode", "SUCCESS", "status", "Password changed, please login again");
        });
        s.route(V5 + "/userupdate", c -> {
            Store.User u = c.user();
            if (u == null) return failed("Session expired, please login again");
            u.first = c.p("fname");
            u.last = c.p("lname");
            u.email = c.p("emailid");
            u.dob = c.p("dob");
            u.aadhaar = c.p("aadhaarnumber");
            u.pan = c.p("pancardno");
            u.extra.put("gstin", c.p("gstin"));
            if (!c.p("aadhaarcopy").isEmpty()) u.extra.put("aadhaarfilepath", keep(c.store, "/kyc/" + u.username + "-aadhaar.jpg", c.p("aadhaarcopy")));
            if (!c.p("pancopy").isEmpty()) u.extra.put("pancardfilepath", keep(c.store, "/kyc/" + u.username + "-pan.jpg", c.p("pancopy")));
            return map("statuscode", "SUCCESS", "status", "Profile updated successfully");
        });
    }

    /** Keeps an uploaded photo (Base64) at path, where the server serves it; returns the path. */
    static String keep(Store store, String path, String base64) {
        store.files.put(path, Base64.getMimeDecoder().decode(base64));
        return path;
    }

    static Map<String, Object> failed(String message) {
        return map("statuscode", "FAILED", "status", message);
    }

    static String newPassword(Store store) {
        return store.nextId("pw").substring(2) + String.format(Locale.US, "%03d", (int) (System.nanoTime() % 1000));
    }

    /** The login answer: profile, balances, feature flags, KYC, today's counts and sales, notices, last recharge. */
    static Map<String, Object> login(Store store, Store.User u, String statuscode, String status, String otpstatus) {
        String role = u.role;
        boolean dealer = role.equals("Dealer") || role.equals("MDealer") || role.equals("SDealer");
        int ok = 0, failed = 0, pending = 0, refund = 0;
        double sales = 0;
        Map<String, Object> last = null;
        String today = Store.now().substring(0, 10);
        for (Map<String, Object> t : store.txns) {
            if (!u.username.equals(t.get("username"))) continue;
            boolean sale = "true".equals(t.get("sale")); // recharges and bill payments
            if (sale) last = t;
            if (!String.valueOf(t.get("timestamp")).startsWith(today)) continue;
            String st = String.valueOf(t.get("status"));
            if (st.equals("SUCCESS")) { ok++; if (sale) sales += Double.parseDouble(String.valueOf(t.get("amt"))); }
            else if (st.equals("FAILED")) failed++;
            else if (st.equals("REFUND")) refund++;
            else pending++;
        }
        List<Object> notices = new ArrayList<>(store.list("notices"));
        Map<String, Object> m = map("statuscode", statuscode, "status", status, "otpstatus", otpstatus,
                "apiToken", otpstatus.equals("true") ? "0" : u.token,
                "balance", Store.money(u.balance), "dmrbalance", Store.money(u.dmrBalance),
                "lastlogin", u.extra.getOrDefault("lastlogin", Store.now()), "lastactivity", Store.now(),
                "email", u.email, "showad", "false", "addunitid", "",
                "firstname", u.first, "lastname", u.last, "outletname", u.outlet, "pincode", u.extra.getOrDefault("pincode", ""),
                "address", u.address, "district", u.extra.getOrDefault("district", ""), "state", u.extra.getOrDefault("state", ""),
                "dob", u.dob, "role", role,
                "allowaddbalance", "" + dealer, "allowreversebalance", "" + dealer, "allowrequestpayment", "true",
                "allowupdatepaymentrequests", "" + dealer, "showbackground", "false", "backgroundimagepath", "",
                "separatedmrbalance", "true", "iconpath", "/images/operators/", "showcustomermobileinelectricity", "true",
                "enablemembers", "" + dealer, "aadhaarnumber", u.aadhaar, "pancard", u.pan, "gstin", u.extra.getOrDefault("gstin", ""),
                // no back office here to check a document: an uploaded copy counts as verified
                "isaadharverified", "" + u.extra.containsKey("aadhaarfilepath"), "ispancardverified", "" + u.extra.containsKey("pancardfilepath"), "isgstinverified", "false",
                "aadhaarfilepath", u.extra.getOrDefault("aadhaarfilepath", ""), "pancardfilepath", u.extra.getOrDefault("pancardfilepath", ""),
                "validateaadharandpan", "false",
                "totalsuccess", "" + ok, "totalfailed", "" + failed, "totalpending", "" + pending, "totalrefund", "" + refund,
                "downlinemasterdistpackage", "Default", "downlinedistributorpackage", "Default", "downlineretailerpackage", "Default",
                "allowcreatevendor", "" + dealer, "allowcreatedealer", "" + (role.equals("MDealer") || role.equals("SDealer")),
                "allowcreatemdealer", "" + role.equals("SDealer"), "allowcreatesdealer", "false",
                "saletarget", "100000", "totalsales", Store.money(sales), "remainingtarget", Store.money(Math.max(0, 100000 - sales)),
                "pgminamt", "10", "pgmaxamt", "100000", "razorpay_key", "", "razorpay_key_dmr", "",
                "upinativeapi", u.extra.getOrDefault("upinativeapi", "native"), "pgupinativeminamt", "10", "pgupinativemaxamt", "100000",
                "enablekyc", "true", "kycstatus", u.kycStatus, "kycremark", "",
                "ipayoutletid", u.extra.getOrDefault("ipayoutletid", "OUT" + Math.abs(u.username.hashCode() % 100000)),
                "kyc", map("aadhaarnumber", u.aadhaar, "pancard", u.pan, "gstin", u.extra.getOrDefault("gstin", ""),
                        "aadhaarfilepathfront", u.extra.getOrDefault("aadhaarfilepath", ""), "aadhaarfilepathback", "",
                        "pancardfilepath", u.extra.getOrDefault("pancardfilepath", ""), "profilepicturepath", "", "shoppicturepath", "", "gstfilepath", ""),
                "notices", notices,
                "lastrecharge", last == null ? "null" : map("providername", last.get("opname"), "mn", last.get("mn"),
                        "amt", last.get("amt"), "timestamp", last.get("timestamp"), "status", last.get("status")));
        for (String f : new String[]{"enablemobile", "enabledth", "enabledatacard", "enablepostpaid", "enableelectricity", "enablegas",
                "enableinsurance", "enablemoneytransferimps", "enabledthconnection", "enablebusbooking", "enableutilities", "enablemicroatm",
                "enableaeps", "enablehotel", "enableflight", "enablelandline", "enablewaterbill", "enableclareimps", "enabletranservedmr",
                "enableekoimps", "enablecredit", "enableinstantpaydmr", "enablepg", "enablepgmain", "enablepgdmr", "enableaepssettlement",
                "enableekosettlement", "enableupinative", "enablescantopay", "showqrcode"}) m.put(f, "true");
        for (String f : new String[]{"enablebroadband", "enableipayaeps", "enableaadhaarpay", "enableaeps2faipay"}) m.put(f, true);
        u.extra.put("lastlogin", Store.now());
        return m;
    }
}
