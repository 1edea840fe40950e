package com.callabex.stubserver;

import com.google.gson.JsonParser;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import static com.callabex.stubserver.BackendServer.map;

/**
 * Money transfer through the IPay provider (same paths under /ws/ipay and /ws/six for the DMR6 type),
 * the transfer and account check under V5, and the retailer's own KYC (/ws/ipaykycv2, /ws/ipaykyc).
 * Remitters are keyed by mobile with a monthly limit; each has beneficiaries; OTPs go through Store.
 * A transfer debits the DMR wallet and consumes limit; one to a bank that is down fails, and its money
 * comes back to the wallet once the remitter confirms the refund by OTP.
 */
final class IpayRoutes {

    static final int LIMIT = 25000;
    static final String[][] BANKS = {
            // id, name, default branch IFSC ("" = ask dmr6getifsc), is_down
            {"1", "State Bank of India", "SBIN0000001", "0"}, {"2", "HDFC Bank", "HDFC0000001", "0"},
            {"3", "ICICI Bank", "ICIC0000001", "0"}, {"4", "Punjab Gramin Bank", "", "0"},
            {"5", "Sahyadri Cooperative Bank", "SCBL0000001", "1"}};
    static final Map<String, String> IFSC_MASTER = map2("4", "PUNB0RRBPGB");
    /** Holders of the accounts the banks know, for the account check. */
    static final Map<String, String> ACCOUNTS = map2("60012345678", "Meena Kumari", "70023456789", "Rahul Verma",
            "30001234567", "Amit Shah", "50100012345678", "Neha Rao", "99887766554", "Kiran Das");

    private IpayRoutes() {
    }

    static void register(BackendServer s) {
        Store st = s.store;
        seed(st);
        for (String ws : new String[]{"/ws/ipay", "/ws/six"}) {
            s.route(ws + "/ipayremitterdetails", c -> {
                Map<String, Object> r = remitter(st, c.p("ipaymobile"));
                if (c.user() == null) return err("Session expired, please log in again.");
                if (r == null) return map("statuscode", "RNF", "status", "Remitter not found", "actcode", "", "registrationfields", fields());
                if ("0".equals(r.get("is_verified"))) st.issueOtp("ipayrem:" + r.get("mobile"));
                return details(st, r, "Remitter found");
            });
            s.route(ws + "/ipayremitterresendotp", c -> {
                if (c.user() == null) return err("Session expired, please log in again.");
                String mobile = c.p("ipaymobile");
                Map<String, Object> r = remitter(st, mobile);
                if (!mobile.matches("\\d{10}")) return err("Invalid mobile number");
                if (r != null && "0".equals(r.get("is_verified"))) {
                    // an unverified remitter completes the registration with the OTP the lookup sent
                    if (!st.checkOtp("ipayrem:" + mobile, c.p("ipayotp"))) return err("Invalid OTP");
                    r.put("is_verified", "1");
                    return map("statuscode", "TXN", "status", "Remitter verified", "data", map("remitter", map("id", r.get("id"))));
                }
                for (Map<String, Object> f : fields()) {
                    String v = c.p((String) f.get("parametername")).trim();
                    if ((Boolean) f.get("enabled") && (Boolean) f.get("ismandatory") && (v.length() < (Integer) f.get("minlength") || v.length() > (Integer) f.get("maxlength"))) {
                        return err("Please enter the " + f.get("title"));
                    }
                }
                if (r == null) {
                    r = newRemitter(st, mobile, "0");
                    st.issueOtp("ipayrem:" + mobile);
                }
                r.put("firstname", c.p("fname").trim());
                r.put("lastname", c.p("lname").trim());
                r.put("name", c.p("fname").trim() + " " + c.p("lname").trim());
                r.put("pincode", c.p("pincode"));
                r.put("address", c.p("address"));
                r.put("actcode", "");
                return map("statuscode", "TXN", "status", "Remitter registered", "data", map("remitter", map("id", r.get("id"))));
            });
            s.route(ws + "/ipayremittervalidate", c -> {
                Map<String, Object> r = remitter(st, c.p("ipaymobile"));
                if (c.user() == null || r == null) return map("statuscode", "ERR", "status", "Remitter not found", "actcode", "");
                if (!st.checkOtp("ipayrem:" + r.get("mobile"), c.p("ipayotp"))) return map("statuscode", "ERR", "status", "Invalid OTP", "actcode", "");
                r.put("is_verified", "1");
                return details(st, r, "Remitter verified");
            });
            s.route(ws + "/getremitterrransferlimit", c -> {
                Map<String, Object> r = remitter(st, c.p("ipaymobile"));
                // no token check: the transfer screen asks for the limit while its re-login replaces the token
                if (r == null || c.p("outletid").isEmpty()) return err("Remitter not found");
                return map("statuscode", "TXN", "status", "Limit", "data", map("remitter_limit", limits(r)));
            });
            s.route(ws + "/ipaygethistory", c -> {
                List<Map<String, Object>> out = new ArrayList<>();
                Store.User u = c.user();
                for (Map<String, Object> t : st.txns) {
                    if (u != null && u.username.equals(t.get("username")) && c.p("ipayremitterid").equals(t.get("cust_id"))) out.add(0, t);
                }
                return out.isEmpty() ? "[]" : out;
            });
            s.route(ws + "/ipaybankdetails", c -> {
                if (c.user() == null || c.p("ipayaccount").length() < 5) return err("Enter a valid account number");
                List<Map<String, Object>> banks = new ArrayList<>();
                for (String[] b : BANKS) {
                    banks.add(map("id", b[0], "bank_name", b[1], "imps_enabled", "1", "aeps_enabled", "1", "bank_sort_name", b[1].substring(0, 4).toUpperCase(),
                            "branch_ifsc", b[2], "ifsc_alias", b[2], "bank_iin", "60" + b[0], "is_down", b[3], "ifscrequired", "1", "isverificationavailable", "1"));
                }
                return map("statuscode", "TXN", "status", "Banks", "data", banks);
            });
            s.route(ws + "/dmr6getifsc", c -> {
                String ifsc = IFSC_MASTER.get(c.p("bank_code"));
                if (ifsc == null) ifsc = bank(c.p("bank_code")) == null ? null : bank(c.p("bank_code"))[2];
                return ifsc == null ? err("Bank not found") : map("statuscode", "TXN", "status", "IFSC", "masterIfscCode", ifsc);
            });
            s.route(ws + "/ipaybeneficiaryregister", c -> {
                Map<String, Object> r = remitter(st, c.p("ipaymobile"));
                String acno = c.p("ipaybenificiaryaccountno"), ifsc = c.p("ipaybenificiaryifsc").toUpperCase();
                if (c.user() == null || r == null || !"1".equals(r.get("is_verified"))) return err("Remitter not found or not verified");
                if (bank(c.p("bankid")) == null) return err("Select the bank");
                if (!ifsc.matches("[A-Z]{4}0[A-Z0-9]{6}")) return err("Invalid IFSC code");
                for (Map<String, Object> b : st.list("ipay_beneficiaries")) {
                    if (b.get("remitter").equals(r.get("mobile")) && b.get("account").equals(acno)) return err("This account is already a beneficiary");
                }
                boolean checked = c.p("ipaybenificiaryname").equalsIgnoreCase(verifiedName(st, acno));
                Map<String, Object> b = newBen(st, (String) r.get("mobile"), c.p("ipaybenificiaryname"), acno, bank(c.p("bankid"))[1], ifsc, checked ? "1" : "0");
                if (!checked) st.issueOtp("ipayben:" + b.get("id"));
                return map("statuscode", "TXN", "status", checked ? "Beneficiary added" : "OTP sent to the remitter",
                        "data", map("remitter", map("id", r.get("id")), "beneficiary", ben(b)));
            });
            s.route(ws + "/ipaybeneficiaryregistervalidate", c -> {
                Map<String, Object> b = benOf(st, c);
                if (b == null) return err("Beneficiary not found");
                if (!st.checkOtp("ipayben:" + b.get("id"), c.p("ipayotp"))) return err("Invalid OTP");
                b.put("status", "1");
                List<Object> one = new ArrayList<>();
                one.add(ben(b));
                return map("statuscode", "TXN", "status", "Beneficiary activated", "data", map("beneficiary", one));
            });
            s.route(ws + "/ipaybeneficiaryresendotp", c -> {
                Map<String, Object> b = benOf(st, c);
                if (b == null) return map("statuscode", "ERR", "status", "Beneficiary not found", "data", map("otp", "0", "otpReference", ""));
                st.issueOtp("ipayben:" + b.get("id"));
                return map("statuscode", "OTP", "status", "OTP sent", "data", map("otp", "1", "otpReference", b.get("id")));
            });
            s.route(ws + "/ipaybeneficiaryremove", c -> {
                Map<String, Object> b = benOf(st, c);
                if (b == null) return map("statuscode", "ERR", "status", "Beneficiary not found", "data", map("otp", "0", "otpReference", ""));
                if ("0".equals(b.get("status"))) {
                    st.list("ipay_beneficiaries").remove(b);
                    return map("statuscode", "TXN", "status", "Beneficiary deleted", "data", map("otp", "0", "otpReference", ""));
                }
                String ref = st.nextId("DEL");
                b.put("otpReference", ref);
                st.issueOtp("ipaydel:" + ref);
                return map("statuscode", "OTP", "status", "OTP sent", "data", map("otp", "1", "otpReference", ref));
            });
            s.route(ws + "/ipaybeneficiaryremovevalidate", c -> {
                String ref = c.p("ipaybeneficiaryid");
                for (Map<String, Object> b : st.list("ipay_beneficiaries")) {
                    if (ref.equals(b.get("otpReference"))) {
                        if (!st.checkOtp("ipaydel:" + ref, c.p("ipayotp"))) return err("Invalid OTP");
                        st.list("ipay_beneficiaries").remove(b);
                        return map("statuscode", "TXN", "status", "Beneficiary deleted");
                    }
                }
                return err("No delete request for this beneficiary");
            });
            s.route(ws + "/dmr6sendrefundotp", c -> {
                Map<String, Object> t = refundable(st, c);
                if (t == null) return err("This transfer can't be refunded");
                st.issueOtp("ipayrefund:" + t.get("dmttxnid"));
                return map("statuscode", "SEND", "status", t.get("tranid"));
            });
            s.route(ws + "/dmr6verifyrefundotp", c -> {
                Map<String, Object> t = refundable(st, c);
                if (t == null || !t.get("tranid").equals(c.p("tranid"))) return err("This transfer can't be refunded");
                if (!st.checkOtp("ipayrefund:" + t.get("dmttxnid"), c.p("ipayotp"))) return err("Invalid OTP");
                double back = -Double.parseDouble((String) t.get("deduction"));
                st.newTxn(c.user(), true, "IPAY DMR REFUND", (String) t.get("acno"), back, -back, 0, "REFUND", "Refund of " + t.get("tranid"));
                t.put("status", "REFUNDED");
                t.put("allowrefund", "false");
                return map("statuscode", "TXN", "status", "Refund done: " + Store.money(back) + " credited to the wallet");
            });
            s.route(ws + "/ipayremitterkyc", c -> {
                Map<String, Object> r = remitter(st, c.p("mobile_number"));
                if (c.user() == null || r == null) return err("Remitter not found");
                if (!c.p("aadhaar_number").matches("\\d{12}")) return err("Invalid Aadhaar number");
                r.put("kycdocs", "UPLOADED");
                r.put("aadhaar", c.p("aadhaar_number"));
                return map("statuscode", "TXN", "status", "KYC documents of " + r.get("name") + " submitted for checking");
            });
        }
        s.route(BackendServer.V5 + "/calculatediscount", c -> {
            double amt = Double.parseDouble(c.p("amt").isEmpty() ? "0" : c.p("amt"));
            String op = c.p("op");
            if (c.user() == null || !(op.equals("503") || op.equals("504") || op.equals("DMR6"))) return map("status", "FAILED", "message", "Unknown operator");
            double charge = charge(op, amt);
            return map("status", "SUCCESS", "message", "", "data", map("amt", Store.money(amt), "discount", "0.00",
                    "returnonsurcharge", "0.00", "total", Store.money(amt + charge)));
        });
        s.route(BackendServer.V5 + "/ipayrechargeipay", c -> {
            Map<String, Object> r = transfer(st, c);
            if (!r.get("ec").toString().isEmpty()) s.route("/Public/Invoice/" + r.get("ec"), i -> invoice(st, (String) r.get("ec"), i.p("type")));
            return r;
        });
        s.route(BackendServer.V5 + "/ipayrecharge", c -> {
            Store.User u = c.user();
            String acno = c.p("field1");
            if (u == null) return result(c, "FAILED", "Session expired, please log in again.", "", "");
            double fee = charge("504", 1);
            if (u.dmrBalance < 1 + fee) return result(c, "FAILED", "Insufficient DMR wallet balance", "", "");
            String name = ACCOUNTS.get(acno);
            if (name == null || !c.p("field2").toUpperCase().matches("[A-Z]{4}0[A-Z0-9]{6}")) {
                return result(c, "FAILED", "The bank found no account " + acno + " at " + c.p("field2"), "", "");
            }
            Map<String, Object> t = st.newTxn(u, true, "IPAY ACCOUNT CHECK", acno, 1, 1 + fee, 0, "SUCCESS", "Account holder: " + name);
            st.list("ipay_verified").add(map("account", acno, "name", name));
            return result(c, "SUCCESS", "Account holder: " + name, name, (String) t.get("tranid"));
        });
        s.route("/ws/ipaykycv2/initiate", c -> {
            Store.User u = c.user();
            if (u == null) return err("Session expired, please log in again.");
            if (c.p("fname").trim().isEmpty() || c.p("outletname").trim().isEmpty() || !c.p("ipaypincode").matches("\\d{6}")
                    || c.p("address").trim().isEmpty() || !c.p("emailid").contains("@")) return err("Fill in every field");
            st.issueOtp("ipaykyc:" + u.username);
            return map("statuscode", "TXN", "status", "OTP sent to " + u.mobile);
        });
        s.route("/ws/ipaykyc/registrationOTP", c -> {
            if (c.user() == null) return err("Session expired, please log in again.");
            st.issueOtp("ipaykyc:" + c.user().username);
            return map("statuscode", "TXN", "status", "OTP sent to " + c.user().mobile);
        });
        s.route("/ws/ipaykyc/registration", c -> {
            Store.User u = c.user();
            if (u == null) return err("Session expired, please log in again.");
            if (!st.checkOtp("ipaykyc:" + u.username, c.p("ipayotp"))) return err("Invalid OTP");
            u.first = c.p("firstname");
            u.outlet = c.p("outletname");
            u.address = c.p("address");
            u.email = c.p("emailid");
            u.extra.put("pincode", c.p("ipaypincode"));
            u.extra.put("ipayoutletid", st.nextId("OUT"));
            u.kycStatus = "APPROVED";
            return map("statuscode", "TXN", "status", "KYC done: outlet " + u.outlet + " registered with id " + u.extra.get("ipayoutletid"));
        });
    }

    /** A transfer: the beneficiary (field1, its JSON) must be active; amount 100..25000 within the remaining limit and the wallet. */
    static Map<String, Object> transfer(Store st, BackendServer.Call c) {
        Store.User u = c.user();
        Map<String, Object> r = remitter(st, c.p("mobilenumber"));
        if (u == null) return result(c, "FAILED", "Session expired, please log in again.", "", "");
        if (r == null) return result(c, "FAILED", "Remitter not found", "", "");
        String benId;
        try {
            benId = JsonParser.parseString(c.p("field1")).getAsJsonObject().get("id").getAsString();
        } catch (Exception e) {
            return result(c, "FAILED", "Beneficiary not found", "", "");
        }
        Map<String, Object> b = null;
        for (Map<String, Object> x : st.list("ipay_beneficiaries")) if (x.get("id").equals(benId) && x.get("remitter").equals(r.get("mobile"))) b = x;
        if (b == null || !"1".equals(b.get("status"))) return result(c, "FAILED", "Beneficiary is not active", "", "");
        double amt;
        try {
            amt = Double.parseDouble(c.p("amount"));
        } catch (NumberFormatException e) {
            return result(c, "FAILED", "Invalid amount", "", "");
        }
        String op = c.p("code").isEmpty() ? c.p("op") : c.p("code");
        double charge = charge(op, amt);
        int remaining = LIMIT - (Integer) r.get("consumed");
        if (amt < 100 || amt > 25000) return result(c, "FAILED", "Amount must be from 100 to 25000", "", "");
        if (amt > remaining) return result(c, "FAILED", "Amount is more than the remaining limit " + remaining, "", "");
        if (u.dmrBalance < amt + charge) return result(c, "FAILED", "Insufficient DMR wallet balance", "", "");
        boolean down = "1".equals(bankByName((String) b.get("bank"))[3]);
        String status = down ? "FAILED" : "SUCCESS";
        Map<String, Object> t = st.newTxn(u, true, "IPAY DMR", (String) b.get("account"), amt, amt + charge, 0, status,
                c.p("field2") + " to " + b.get("name") + " " + b.get("account"));
        String rrn = down ? "" : String.valueOf(100000000000L + Long.parseLong(((String) t.get("tranid")).substring(3)));
        t.put("acno", b.get("account"));
        t.put("ifsc", b.get("ifsc"));
        t.put("bank", b.get("bank"));
        t.put("optxn", rrn);
        t.put("amount", Store.money(amt));
        t.put("ipay_id", st.nextId("IP"));
        t.put("cust_id", r.get("mobile"));
        t.put("type", c.p("field2"));
        t.put("bene_name", b.get("name"));
        t.put("opcode", op);
        t.put("source", "APP");
        t.put("dmttxnid", st.nextId("DMT"));
        t.put("groupid", c.p("reqid"));
        t.put("uniquetxnid", st.nextId("U"));
        t.put("allowrefund", down ? "true" : "false");
        if (down) return result(c, "FAILED", "The bank is down; the transfer failed. Refund it with the remitter's OTP.", "", (String) t.get("tranid"));
        r.put("consumed", (Integer) r.get("consumed") + (int) Math.round(amt));
        b.put("last_success_date", Store.now());
        b.put("last_success_name", b.get("name"));
        b.put("last_success_imps", c.p("field2").equals("IMPS") ? "1" : "0");
        return result(c, "SUCCESS", "Transferred " + Store.money(amt) + " to " + b.get("name") + ", bank ref " + rrn, rrn, (String) t.get("tranid"));
    }

    /** The receipt of a transfer as a web page, or with ?type=pdf as a one-page PDF. */
    static Object invoice(Store st, String tranid, String type) {
        Map<String, Object> t = null;
        for (Map<String, Object> x : st.txns) if (tranid.equals(x.get("tranid"))) t = x;
        String[] lines = {"Money transfer receipt", "Trans ID: " + tranid, "Date: " + t.get("timestamp"), "Sender: " + t.get("cust_id"),
                "To: " + t.get("bene_name") + ", A/C " + t.get("acno") + ", " + t.get("bank") + " (" + t.get("ifsc") + ")",
                "Amount: Rs " + t.get("amount") + " by " + t.get("type"), "Status: " + t.get("status") + ", bank ref " + t.get("optxn")};
        if (!type.equals("pdf")) return "<html><body><h3>" + lines[0] + "</h3><p>" + String.join("<br>", java.util.Arrays.copyOfRange(lines, 1, lines.length)) + "</p></body></html>";
        StringBuilder text = new StringBuilder("BT /F1 12 Tf 50 780 Td 16 TL");
        for (String l : lines) text.append(" (").append(l.replace("(", "[").replace(")", "]")).append(") '");
        text.append(" ET");
        String[] objs = {"<< /Type /Catalog /Pages 2 0 R >>", "<< /Type /Pages /Kids [3 0 R] /Count 1 >>",
                "<< /Type /Page /Parent 2 0 R /MediaBox [0 0 595 842] /Contents 4 0 R /Resources << /Font << /F1 5 0 R >> >> >>",
                "<< /Length " + text.length() + " >>\nstream\n" + text + "\nendstream", "<< /Type /Font /Subtype /Type1 /BaseFont /Helvetica >>"};
        StringBuilder pdf = new StringBuilder("%PDF-1.4\n");
        StringBuilder xref = new StringBuilder("xref\n0 6\n0000000000 65535 f \n");
        for (int i = 0; i < objs.length; i++) {
            xref.append(String.format("%010d 00000 n \n", pdf.length()));
            pdf.append(i + 1).append(" 0 obj\n").append(objs[i]).append("\nendobj\n");
        }
        int start = pdf.length();
        pdf.append(xref).append("trailer\n<< /Size 6 /Root 1 0 R >>\nstartxref\n").append(start).append("\n%%EOF\n");
        return pdf.toString().getBytes(java.nio.charset.StandardCharsets.ISO_8859_1);
    }

    /** The transfer charge: the account check costs 3, a transfer 1% with a minimum of 10. */
    static double charge(String op, double amt) {
        return op.equals("504") || op.equals("DMR6ACVERIFY") ? 3 : Math.max(10, Math.round(amt) / 100.0);
    }

    static Map<String, Object> result(BackendServer.Call c, String status, String remark, String field1, String tranid) {
        Store.User u = c.user();
        return map("reqid", c.p("reqid"), "status", status, "remark", remark, "balance", u == null ? "0.00" : Store.money(u.dmrBalance),
                "mn", c.p("mobilenumber"), "field1", field1, "ec", tranid);
    }

    static Map<String, Object> err(String status) {
        return map("statuscode", "ERR", "status", status);
    }

    static Map<String, Object> details(Store st, Map<String, Object> r, String status) {
        Map<String, Object> rem = new LinkedHashMap<>();
        for (String k : new String[]{"id", "name", "mobile", "address", "pincode", "city", "state", "kycstatus", "kycdocs", "is_verified", "perm_txn_limit", "firstname", "lastname"}) {
            rem.put(k, r.get(k));
        }
        rem.put("consumedlimit", String.valueOf(r.get("consumed")));
        rem.put("remaininglimit", String.valueOf(LIMIT - (Integer) r.get("consumed")));
        List<Object> bens = new ArrayList<>();
        for (Map<String, Object> b : st.list("ipay_beneficiaries")) if (b.get("remitter").equals(r.get("mobile"))) bens.add(ben(b));
        return map("statuscode", "TXN", "status", status, "actcode", r.get("actcode"), "data",
                map("remitter", rem, "beneficiary", bens, "remitter_limit", limits(r)), "registrationfields", fields());
    }

    static List<Object> limits(Map<String, Object> r) {
        List<Object> l = new ArrayList<>();
        int consumed = (Integer) r.get("consumed");
        l.add(map("code", "IMPS", "status", "1", "mode", map("imps", "1", "neft", "1"),
                "limit", map("total", String.valueOf(LIMIT), "consumed", String.valueOf(consumed), "remaining", String.valueOf(LIMIT - consumed))));
        return l;
    }

    /** The registration form: slots field1..field5 (the last one switched off). */
    static List<Map<String, Object>> fields() {
        List<Map<String, Object>> l = new ArrayList<>();
        l.add(field("field1", "First name", "text", true, 2, 30, "fname", true));
        l.add(field("field2", "Last name", "text", true, 2, 30, "lname", true));
        l.add(field("field3", "Pincode", "numeric", true, 6, 6, "pincode", true));
        l.add(field("field4", "Address", "text", false, 0, 100, "address", true));
        l.add(field("field5", "Date of birth", "text", false, 0, 10, "dob", false));
        return l;
    }

    static Map<String, Object> field(String name, String title, String type, boolean mandatory, int min, int max, String param, boolean enabled) {
        return map("name", name, "title", title, "type", type, "ismandatory", mandatory, "minlength", min, "maxlength", max,
                "valueformat", "", "defaultvalue", "", "enabled", enabled, "parametername", param, "validationregex", "");
    }

    static Map<String, Object> ben(Map<String, Object> b) {
        Map<String, Object> m = new LinkedHashMap<>(b);
        m.remove("remitter");
        m.remove("otpReference");
        return m;
    }

    static Map<String, Object> remitter(Store st, String mobile) {
        for (Map<String, Object> r : st.list("ipay_remitters")) if (r.get("mobile").equals(mobile)) return r;
        return null;
    }

    static Map<String, Object> benOf(Store st, BackendServer.Call c) {
        if (c.user() == null) return null;
        for (Map<String, Object> r : st.list("ipay_remitters")) {
            if (!r.get("id").equals(c.p("ipayremitterid"))) continue;
            for (Map<String, Object> b : st.list("ipay_beneficiaries")) {
                if (b.get("id").equals(c.p("ipaybeneficiaryid")) && b.get("remitter").equals(r.get("mobile"))) return b;
            }
        }
        return null;
    }

    static Map<String, Object> refundable(Store st, BackendServer.Call c) {
        for (Map<String, Object> t : st.txns) {
            if (c.user() != null && c.user().username.equals(t.get("username")) && c.p("txnid").equals(t.get("dmttxnid"))
                    && "true".equals(t.get("allowrefund"))) return t;
        }
        return null;
    }

    static String verifiedName(Store st, String acno) {
        for (Map<String, Object> v : st.list("ipay_verified")) if (v.get("account").equals(acno)) return (String) v.get("name");
        return null;
    }

    static String[] bank(String id) {
        for (String[] b : BANKS) if (b[0].equals(id)) return b;
        return null;
    }

    static String[] bankByName(String name) {
        for (String[] b : BANKS) if (b[1].equals(name)) return b;
        return BANKS[0];
    }

    static Map<String, Object> newRemitter(Store st, String mobile, String verified) {
        Map<String, Object> r = map("id", st.nextId("R"), "mobile", mobile, "name", "", "firstname", "", "lastname", "", "address", "",
                "pincode", "", "city", "Pune", "state", "Maharashtra", "kycstatus", "0", "kycdocs", "REQUIRED", "is_verified", verified,
                "perm_txn_limit", "5000", "actcode", "", "consumed", 0);
        st.list("ipay_remitters").add(r);
        return r;
    }

    static Map<String, Object> newBen(Store st, String remitter, String name, String acno, String bank, String ifsc, String status) {
        Map<String, Object> b = map("id", st.nextId("B"), "name", name, "mobile", remitter, "account", acno, "bank", bank, "ifsc", ifsc,
                "status", status, "imps", "1", "last_success_date", "", "last_success_name", "", "last_success_imps", "", "remitter", remitter);
        st.list("ipay_beneficiaries").add(b);
        return b;
    }

    /** Suresh (9876543210) with three beneficiaries, one not yet active and one at a bank that is down; Lata (9876500099) registered incompletely. */
    static void seed(Store st) {
        Map<String, Object> r = newRemitter(st, "9876543210", "1");
        r.putAll(map("name", "Suresh Patel", "firstname", "Suresh", "lastname", "Patel", "address", "12 MG Road", "pincode", "411001"));
        newBen(st, "9876543210", "Amit Shah", "30001234567", "State Bank of India", "SBIN0001234", "1");
        newBen(st, "9876543210", "Neha Rao", "50100012345678", "HDFC Bank", "HDFC0000123", "0");
        newBen(st, "9876543210", "Kiran Das", "99887766554", "Sahyadri Cooperative Bank", "SCBL0000001", "1");
        Map<String, Object> l = newRemitter(st, "9876500099", "1");
        l.putAll(map("name", "Lata Iyer", "firstname", "Lata", "lastname", "Iyer", "actcode", "IRN"));
    }

    static Map<String, String> map2(String... kv) {
        Map<String, String> m = new LinkedHashMap<>();
        for (int i = 0; i + 1 < kv.length; i += 2) m.put(kv[i], kv[i + 1]);
        return m;
    }
}
