package com.callabex.stubserver;

import static com.callabex.stubserver.BackendServer.map;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * The server's paths for RBL (/ws/rbl, transfers under V5) and SP (/ws/spaisa) money transfer. A sender is
 * registered at its first lookup with a monthly limit; transfers debit the DMR wallet and the limit; a bank
 * whose IMPS is down fails the transfer: RBL then offers a refund (OTP), SP a re-transfer of the held amount.
 */
final class RblSpRoutes {

    static final String RBL = "/ws/rbl", SP = "/ws/spaisa";
    static final int LIMIT = 25000, MIN = 10, MAX = 5000;

    private RblSpRoutes() {
    }

    static Map<String, Object> ok(String msg, Object... kv) {
        Map<String, Object> m = map(kv);
        m.put("status", "0");
        m.put("message", msg);
        return m;
    }

    static Map<String, Object> err(String msg) {
        return map("status", "1", "message", msg);
    }

    static Map<String, Object> bank(String ifsc) {
        String[][] banks = {{"State Bank of India", "SBIN", "up"}, {"HDFC Bank", "HDFC", "up"}, {"ICICI Bank", "ICIC", "up"},
                {"Punjab National Bank", "PUNB", "up"}, {"Sample Co-operative Bank", "SCOB", "down"}};
        if (ifsc == null || !ifsc.matches("[A-Z]{4}0\\w{6}")) return null;
        for (String[] b : banks) if (ifsc.startsWith(b[1])) return map("bankname", b[0], "ifsc", b[1] + "0000001", "imps", b[2]);
        return null;
    }

    static List<Map<String, Object>> banks() {
        List<Map<String, Object>> l = new ArrayList<>();
        for (String p : new String[]{"SBIN", "HDFC", "ICIC", "PUNB", "SCOB"}) l.add(bank(p + "0000001"));
        return l;
    }

    static Map<String, Object> find(List<Map<String, Object>> rows, String key, Object value) {
        for (Map<String, Object> r : rows) if (String.valueOf(r.get(key)).equals(String.valueOf(value))) return r;
        return null;
    }

    static Map<String, Object> rules() {
        return map("minamt", String.valueOf(MIN), "maxamt", String.valueOf(MAX), "displaymessage", "The minimum amount is \u20b9 " + MIN,
                "validationmessage", "The maximum amount is \u20b9 " + MAX);
    }

    /** The sender of a live RBL session, or null. */
    static Map<String, Object> rblSender(BackendServer.Call c) {
        if (c.user() == null) return null;
        Map<String, Object> s = find(c.store.list("rbl_sessions"), "id", c.p("rblsessionid"));
        return s == null ? null : find(c.store.list("rbl_senders"), "mobile", s.get("mobile"));
    }

    static List<Map<String, Object>> benes(Store st, Object mobile, boolean all) {
        List<Map<String, Object>> l = new ArrayList<>();
        for (Map<String, Object> b : st.list("rbl_benes")) if (b.get("remitter").equals(mobile) && (all || !"DEACTIVATED".equals(b.get("status")))) l.add(b);
        return l;
    }

    static int amount(String a) {
        return a != null && a.matches("\\d{1,6}") ? Integer.parseInt(a) : -1;
    }

    static void register(BackendServer s) {
        Store st = s.store;
        s.route(RBL + "/rblqueryreg", c -> {
            if (c.user() == null) return err("Session expired, please log in again");
            String mobile = c.p("rblmobile");
            if (mobile == null || !mobile.matches("\\d{10}")) return err("Enter a valid 10 digit mobile number");
            Map<String, Object> sender = find(st.list("rbl_senders"), "mobile", mobile);
            if (sender == null) {
                sender = map("mobile", mobile, "name", "Customer " + mobile.substring(6), "used", 0, "gender", "");
                st.list("rbl_senders").add(sender);
            }
            Map<String, Object> session = find(st.list("rbl_sessions"), "id", c.p("rblsessionid"));
            if (session == null || !mobile.equals(session.get("mobile"))) {
                session = map("id", st.nextId("RBLS"), "mobile", mobile);
                st.list("rbl_sessions").add(session);
            }
            return ok("Sender found", "data", map("sessionid", session.get("id"), "name", sender.get("name"),
                    "limit", String.valueOf(LIMIT - (Integer) sender.get("used")), "gender", sender.get("gender"), "rules", rules(),
                    "beneficiaries", benes(st, mobile, false), "banks", banks()));
        });
        s.route(RBL + "/rblkeep", c -> rblSender(c) == null ? err("Session expired") : ok("Session alive"));
        s.route(RBL + "/rblbenreg", c -> {
            Map<String, Object> sender = rblSender(c);
            if (sender == null || !sender.get("mobile").equals(c.p("rblremitcode"))) return err("Find the sender first");
            Map<String, Object> b = bank(c.p("rblbankifsc"));
            if (b == null || !c.p("rblbankaccountno").matches("\\d{6,18}")) return err("Enter a valid account number and IFSC");
            Map<String, Object> bene = map("remitter", sender.get("mobile"), "name", c.p("rblname"), "mobile", c.p("rblmobile"),
                    "bankName", b.get("bankname"), "bankIfscode", c.p("rblbankifsc"), "bankAccountNumber", c.p("rblbankaccountno"),
                    "status", "INACTIVE", "orgTransRefNum", st.nextId("RBLREF"), "beneficiaryCode", st.nextId("RB"), "orgAckNo", st.nextId("ACK"));
            st.list("rbl_benes").add(bene);
            st.issueOtp("rblben:" + bene.get("orgTransRefNum"));
            return ok("OTP sent to the sender to activate " + c.p("rblname"), "data",
                    map("transactionRefNo", bene.get("orgTransRefNum"), "beneficiaryCode", bene.get("beneficiaryCode")));
        });
        s.route(RBL + "/rblresendbenregotp", c -> {
            Map<String, Object> sender = rblSender(c);
            if (sender == null) return err("Find the sender first");
            Map<String, Object> bene = find(benes(st, sender.get("mobile"), false), "beneficiaryCode", c.p("rblbenecode"));
            if (bene == null || !"INACTIVE".equals(bene.get("status"))) return err("No inactive beneficiary " + c.p("rblbenecode"));
            st.issueOtp("rblben:" + bene.get("orgTransRefNum"));
            return ok("OTP sent to the sender");
        });
        s.route(RBL + "/rbldeactivateben", c -> {
            Map<String, Object> sender = rblSender(c);
            if (sender == null) return err("Find the sender first");
            if (find(benes(st, sender.get("mobile"), false), "beneficiaryCode", c.p("rblbenecode")) == null) return err("No such beneficiary");
            st.issueOtp("rbldel:" + c.p("rblbenecode"));
            return ok("OTP sent to the sender to delete the beneficiary");
        });
        s.route(RBL + "/rblvalidatebenotp", c -> {
            Map<String, Object> sender = rblSender(c);
            if (sender == null) return err("Find the sender first");
            Map<String, Object> bene = find(benes(st, sender.get("mobile"), false), "beneficiaryCode", c.p("rblbenecode"));
            if (bene == null) return err("No such beneficiary");
            boolean delete = "0".equals(c.p("rbltransrefno"));
            if (!st.checkOtp(delete ? "rbldel:" + c.p("rblbenecode") : "rblben:" + bene.get("orgTransRefNum"), c.p("rblotp"))) return err("Wrong OTP");
            bene.put("status", delete ? "DEACTIVATED" : "ACTIVE");
            return ok(delete ? "Beneficiary deleted" : "Beneficiary activated");
        });
        BackendServer.Handler v5 = c -> {
            Store.User u = c.user();
            if (u == null) return err("Session expired, please log in again");
            Map<String, Object> sender = find(st.list("rbl_senders"), "mobile", c.p("mobilenumber"));
            if (sender == null) return err("Find the sender first");
            boolean verify = c.path.endsWith("/rblvalidate");
            String[] f1 = c.p("field1").split("_"), f2 = c.p("field2").split("_");
            Map<String, Object> bene = verify ? null : find(benes(st, sender.get("mobile"), false), "beneficiaryCode", f1[0]);
            if (!verify && (bene == null || !"ACTIVE".equals(bene.get("status")))) return err("The beneficiary is not active");
            String ifsc = verify ? f2[0] : (String) bene.get("bankIfscode"), acno = verify ? (f2.length > 1 ? f2[1] : "") : (String) bene.get("bankAccountNumber");
            Map<String, Object> b = bank(ifsc);
            if (b == null || !acno.matches("\\d{6,18}")) return err("Enter a valid account number and IFSC");
            int amt = amount(c.p("amount"));
            if (!verify && (amt < MIN || amt > MAX)) return err("Enter an amount from " + MIN + " to " + MAX);
            if (verify) amt = 1;
            if (amt > LIMIT - (Integer) sender.get("used")) return err("The amount is more than the sender's limit");
            if (amt > u.dmrBalance) return err("Insufficient DMR wallet balance");
            boolean down = "down".equals(b.get("imps"));
            String type = verify ? "VERIFY" : c.p("field2");
            Map<String, Object> t = st.newTxn(u, true, "RBL " + type, acno, amt, amt, 0, down ? "FAILED" : "SUCCESS", "RBL " + type + " " + acno);
            sender.put("used", (Integer) sender.get("used") + amt);
            st.list("rbl_txns").add(map("remitter", sender.get("mobile"), "bankName", b.get("bankname"), "bankAccountNumber", acno,
                    "bankIfscode", ifsc, "transfertype", type, "amount", String.valueOf(amt), "tranid", t.get("tranid"),
                    "status", down ? "CLAIMREFUND" : "SUCCESS", "timestamp", t.get("timestamp"),
                    "beneficiaryCode", verify ? "" : bene.get("beneficiaryCode"), "ackNo", verify ? "" : bene.get("orgAckNo")));
            String remark = verify && !down ? "Account verified: " + f1[0].toUpperCase() : down ? "Failed at " + b.get("bankname") + "; claim the refund from the transactions. Trans ID " + t.get("tranid")
                    : "\u20b9 " + amt + " sent to " + acno + ". Trans ID " + t.get("tranid");
            String holder = verify ? f1[0].toUpperCase() : (String) bene.get("name");
            return ok(remark, "data", map("status", down ? "FAILED" : "SUCCESS", "remark", remark, "field1", holder, "balance", Store.money(u.dmrBalance)));
        };
        s.route(BackendServer.V5 + "/rbltransfer", v5);
        s.route(BackendServer.V5 + "/rblvalidate", v5);
        s.route(RBL + "/rblgethistory", c -> {
            Map<String, Object> sender = rblSender(c);
            if (sender == null) return err("Find the sender first");
            List<Map<String, Object>> l = new ArrayList<>();
            for (Map<String, Object> t : st.list("rbl_txns")) if (t.get("remitter").equals(sender.get("mobile"))) l.add(0, t);
            return ok("History", "data", l);
        });
        s.route(RBL + "/rblrefundtrans", c -> {
            Map<String, Object> sender = rblSender(c);
            Map<String, Object> t = sender == null ? null : find(st.list("rbl_txns"), "tranid", c.p("rbloriginaltransrefno"));
            if (t == null || !t.get("remitter").equals(sender.get("mobile")) || !"CLAIMREFUND".equals(t.get("status"))) return err("No refund to claim for this transaction");
            st.issueOtp("rblrefund:" + t.get("tranid"));
            return ok("Refund OTP sent to the sender");
        });
        s.route(RBL + "/rblvalidaterefundtrans", c -> {
            Map<String, Object> sender = rblSender(c);
            Map<String, Object> t = sender == null ? null : find(st.list("rbl_txns"), "tranid", c.p("rbloriginaltransrefno"));
            if (t == null || !t.get("remitter").equals(sender.get("mobile")) || !"CLAIMREFUND".equals(t.get("status"))) return err("No refund to claim for this transaction");
            boolean viaOtp = c.p("rblotp") != null;
            if (!viaOtp && !"".equals(t.get("beneficiaryCode"))) return err("This refund needs the sender's OTP");
            if (viaOtp && !st.checkOtp("rblrefund:" + t.get("tranid"), c.p("rblotp"))) return err("Wrong OTP");
            Store.User u = c.user();
            double amt = Double.parseDouble((String) t.get("amount"));
            st.newTxn(u, true, "RBL REFUND", (String) t.get("bankAccountNumber"), amt, -amt, 0, "SUCCESS", "Refund of " + t.get("tranid"));
            sender.put("used", (Integer) sender.get("used") - (int) amt);
            t.put("status", "REFUNDED");
            return ok("\u20b9 " + t.get("amount") + " refunded to your DMR wallet");
        });
        registerSp(s, st);
    }

    static Map<String, Object> spCustomer(BackendServer.Call c) {
        return c.user() == null ? null : find(c.store.list("sp_customers"), "number", c.p("number"));
    }

    static List<Map<String, Object>> spBenes(Store st, Object number) {
        List<Map<String, Object>> l = new ArrayList<>();
        for (Map<String, Object> b : st.list("sp_benes")) if (b.get("customer").equals(number)) l.add(b);
        return l;
    }

    static void registerSp(BackendServer s, Store st) {
        s.route(SP + "/spaisagetcustomer", c -> {
            if (c.user() == null) return err("Session expired, please log in again");
            String number = c.p("number");
            if (number == null || !number.matches("\\d{10}")) return err("Enter a valid 10 digit mobile number");
            Map<String, Object> cust = find(st.list("sp_customers"), "number", number);
            if (cust == null) {
                // The app has no SP add-beneficiary screen: a customer comes with the accounts registered with the provider.
                cust = map("number", number, "used", 0);
                st.list("sp_customers").add(cust);
                String[][] seed = {{"Asha", "SBIN0001234", "30012345678"}, {"Vikram", "HDFC0004321", "50100012345"}, {"Meena", "SCOB0000777", "77700011122"}};
                for (String[] a : seed) st.list("sp_benes").add(map("customer", number, "acnickname", a[0], "acifsc", a[1], "acnumber", a[2],
                        "bankname", bank(a[1]).get("bankname"), "actype", "SAVINGS", "benecode", st.nextId("SPB")));
            }
            return ok("Customer found", "data", map("number", number, "limit", String.valueOf(LIMIT - (Integer) cust.get("used")),
                    "rules", rules(), "beneficiaries", spBenes(st, number)));
        });
        s.route(SP + "/spaisavalidatebene", c -> {
            Map<String, Object> cust = spCustomer(c);
            Map<String, Object> b = cust == null ? null : find(spBenes(st, cust.get("number")), "benecode", c.p("benecode"));
            if (b == null) return err("No such beneficiary");
            return ok("Account verified", "data", map("BeneficiaryName", b.get("acnickname"), "AccountNo", b.get("acnumber"), "IFSC", b.get("acifsc"),
                    "BankName", b.get("bankname"), "BranchName", "Main branch", "Address", "-", "State", "-", "City", "-",
                    "Message", "down".equals(bank((String) b.get("acifsc")).get("imps")) ? "IMPS is down at this bank" : "Account is valid"));
        });
        s.route(SP + "/spaisadeletebeneficiary", c -> {
            Map<String, Object> cust = spCustomer(c);
            if (cust == null || find(spBenes(st, cust.get("number")), "benecode", c.p("benecode")) == null) return err("No such beneficiary");
            String ref = st.nextId("OTC");
            st.list("sp_deletes").add(map("ref", ref, "benecode", c.p("benecode"), "customer", cust.get("number")));
            st.issueOtp("spdel:" + ref);
            return ok("One-time code sent to the customer", "otcref", ref);
        });
        s.route(SP + "/spaisadeleteconfirm", c -> {
            Map<String, Object> cust = spCustomer(c);
            Map<String, Object> d = find(st.list("sp_deletes"), "ref", c.p("transrefid"));
            if (cust == null || d == null || !d.get("customer").equals(cust.get("number"))) return err("No deletion to confirm");
            if (!st.checkOtp("spdel:" + d.get("ref"), c.p("otp"))) return err("Wrong one-time code");
            st.list("sp_benes").remove(find(spBenes(st, cust.get("number")), "benecode", d.get("benecode")));
            st.list("sp_deletes").remove(d);
            return ok("Beneficiary deleted");
        });
        s.route(SP + "/spaisagettrans", c -> {
            Map<String, Object> cust = spCustomer(c);
            if (cust == null) return err("Find the customer first");
            List<Map<String, Object>> l = new ArrayList<>();
            for (Map<String, Object> t : st.list("sp_txns")) if (t.get("customer").equals(cust.get("number"))) l.add(0, t);
            return ok("Transactions", "data", l);
        });
        BackendServer.Handler remit = c -> {
            Store.User u = c.user();
            Map<String, Object> cust = spCustomer(c);
            Map<String, Object> b = cust == null ? null : find(spBenes(st, cust.get("number")), "benecode", c.p("benecode"));
            if (b == null) return err("No such beneficiary");
            int amt = amount(c.p("amounts"));
            Map<String, Object> failed = null;
            boolean again = c.path.endsWith("/spaisareinitialize");
            if (again) {
                failed = find(st.list("sp_txns"), "AgentTransId", c.p("transrefid"));
                if (failed == null || !"FAILED".equals(failed.get("Status")) || !failed.get("customer").equals(cust.get("number"))) return err("No failed transfer " + c.p("transrefid"));
                if (amt != (int) Double.parseDouble((String) failed.get("Amount"))) return err("The amount must be the failed transfer's amount");
            } else {
                if (amt < MIN || amt > MAX) return err("Enter an amount from " + MIN + " to " + MAX);
                if (amt > LIMIT - (Integer) cust.get("used")) return err("The amount is more than the customer's limit");
                if (amt > u.dmrBalance) return err("Insufficient DMR wallet balance");
            }
            boolean down = "down".equals(bank((String) b.get("acifsc")).get("imps"));
            String type = again ? "RETRANSFER" : c.p("impstype");
            Map<String, Object> t = st.newTxn(u, true, "SP " + type, (String) b.get("acnumber"), amt, again ? 0 : amt, 0, down ? "FAILED" : "SUCCESS",
                    "SP " + type + " to " + b.get("acnickname"));
            if (!again) cust.put("used", (Integer) cust.get("used") + amt);
            String id = st.nextId("SPT");
            st.list("sp_txns").add(map("customer", cust.get("number"), "MrTransId", t.get("tranid"), "TopupTransId", id, "TransDateTime", t.get("timestamp"),
                    "Amount", String.valueOf(amt), "Status", down ? "FAILED" : "SUCCESS", "Reinitiate", down ? "YES" : "NO",
                    "BenefAccNo", b.get("acnumber"), "OriginalTransId", again ? failed.get("MrTransId") : "", "Remark", down ? "Bank IMPS down" : "Sent",
                    "AgentTransId", id));
            if (again) {
                failed.put("Status", "REINITIATED");
                failed.put("Reinitiate", "DONE");
            }
            if (down) return err("Transfer failed at " + b.get("bankname") + ": re-initiate it from the transactions. Trans ID " + t.get("tranid"));
            return ok("\u20b9 " + amt + " sent to " + b.get("acnickname") + ". Trans ID " + t.get("tranid"), "txnstatus", "SUCCESS", "tranid", t.get("tranid"));
        };
        s.route(SP + "/spaisaremit", remit);
        s.route(SP + "/spaisareinitialize", remit);
    }
}
