package com.callabex.stubserver;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import static com.callabex.stubserver.BackendServer.map;

/**
 * The server's money-transfer (DMR) paths: EKO customers (by mobile, verified by a one-time code),
 * their recipients, transfers from the user's DMR wallet with a monthly limit, history and refund
 * of failed transfers; Clare senders (by mobile), their bank or UPI beneficiaries, IMPS and
 * transactions; the bank list with IFSC. A bank marked down fails transfers and verifications.
 */
final class DmrRoutes {

    static final String EKO = "/ws/eko", DMT = "/ws/dmt";
    static final double EKO_MONTHLY_LIMIT = 25000;

    private DmrRoutes() {
    }

    static void register(BackendServer s) {
        Store st = s.store;
        seedBanks(st);
        s.route("/ws/spaisa/spaisagetbankifsc", c -> c.user() == null ? eko("1", "-1", "1", "Session expired, please log in again")
                : eko("0", "0", "0", "Banks", "data", st.list("dmr_banks")));

        s.route(EKO + "/ekocreatecustomer", c -> {
            if (c.user() == null) return eko("1", "-1", "1", "Session expired, please log in again");
            String id = c.p("custid"), name = c.p("name");
            if (!id.matches("\\d{10}")) return eko("1", "-1", "1", "Enter a valid 10 digit customer mobile number");
            Map<String, Object> cust = find(st.list("eko_customers"), "custid", id);
            if (cust == null) {
                if (name.isEmpty() || name.equals("null")) return eko("1", "-1", "1", "Enter the customer name");
                st.list("eko_customers").add(cust = map("custid", id, "name", name, "verified", false, "used", 0.0));
            }
            st.issueOtp("eko:" + id);
            return eko("0", "327", "0", "One-time code sent to " + id + " for " + cust.get("name"));
        });
        s.route(EKO + "/ekoverification", c -> {
            if (c.user() == null) return eko("1", "-1", "1", "Session expired, please log in again");
            Map<String, Object> cust = find(st.list("eko_customers"), "custid", c.p("custid"));
            if (cust == null) return eko("463", "-1", "1", "Customer not found");
            if (!st.checkOtp("eko:" + c.p("custid"), c.p("otp"))) return eko("302", "-1", "1", "Wrong one-time code");
            cust.put("verified", true);
            return eko("0", "300", "0", "Customer " + cust.get("name") + " verified");
        });
        s.route(EKO + "/ekogetcustomer", c -> {
            if (c.user() == null) return eko("1", "-1", "1", "Session expired, please log in again");
            Map<String, Object> cust = find(st.list("eko_customers"), "custid", c.p("custid"));
            if (cust == null) return eko("463", "-1", "1", "Customer not found");
            if (!Boolean.TRUE.equals(cust.get("verified"))) return eko("0", "37", "1", "Customer not verified", "data", map("name", cust.get("name")));
            double used = (Double) cust.get("used");
            List<Object> limit = new ArrayList<>();
            limit.add(map("remaining", Store.money(EKO_MONTHLY_LIMIT - used), "status", "1", "priority", "1", "name", "IMPS", "used", Store.money(used), "pipe", "1"));
            limit.add(map("remaining", Store.money(EKO_MONTHLY_LIMIT), "status", "0", "priority", "2", "name", "NEFT", "used", "0.00", "pipe", "2"));
            return eko("0", "33", "0", "Customer found", "data", map("limit", limit, "balance", Store.money(EKO_MONTHLY_LIMIT - used),
                    "name", cust.get("name"), "state", "2", "customer_id_type", "mobile_number", "customer_id", cust.get("custid"),
                    "state_desc", "Verified", "currency", "INR", "mobile", cust.get("custid")));
        });
        s.route(EKO + "/ekogetallreceipents", c -> {
            Map<String, Object> cust = verified(c);
            if (cust == null) return eko("463", "-1", "1", "Customer not found or not verified");
            return eko("0", "23", "0", "Recipients", "data", st.list("eko_recipients:" + cust.get("custid")));
        });
        s.route(EKO + "/ekoaddreceipent", c -> {
            Map<String, Object> cust = verified(c);
            if (cust == null) return eko("463", "-1", "1", "Customer not found or not verified");
            String[] acIfsc = c.p("recipientid").split("_");
            if (acIfsc.length != 2 || !acIfsc[0].matches("\\d{6,18}")) return eko("1", "-1", "1", "Enter a valid account number");
            Map<String, Object> bank = bankOf(st, acIfsc[1].toUpperCase());
            if (bank == null) return eko("1", "-1", "1", "Invalid IFSC code " + acIfsc[1]);
            if (c.p("recipientname").isEmpty() || !c.p("recipientmobile").matches("\\d{10}")) return eko("1", "-1", "1", "Enter the name and a 10 digit mobile number");
            List<Map<String, Object>> recipients = st.list("eko_recipients:" + cust.get("custid"));
            if (find(recipients, "account", acIfsc[0]) != null) return eko("1", "-1", "1", "Account " + acIfsc[0] + " is already a recipient");
            recipients.add(map("recipient_id", st.nextId(""), "recipient_name", c.p("recipientname"), "recipient_mobile", c.p("recipientmobile"),
                    "bank", bank.get("bankname"), "account", acIfsc[0], "ifsc", acIfsc[1].toUpperCase(), "is_imps_scheduled", "0"));
            return eko("0", "43", "0", "Recipient " + c.p("recipientname") + " added");
        });
        s.route(EKO + "/ekodeletereceipent", c -> {
            Map<String, Object> cust = verified(c);
            if (cust == null) return eko("463", "-1", "1", "Customer not found or not verified");
            List<Map<String, Object>> recipients = st.list("eko_recipients:" + cust.get("custid"));
            Map<String, Object> r = find(recipients, "recipient_id", c.p("recipientid"));
            if (r == null) return eko("1", "-1", "1", "No such recipient");
            recipients.remove(r);
            return eko("0", "48", "0", "Recipient " + r.get("recipient_name") + " deleted");
        });
        s.route(EKO + "/ekogethistory", c -> {
            Map<String, Object> cust = verified(c);
            if (cust == null) return eko("463", "-1", "1", "Customer not found or not verified");
            List<Map<String, Object>> rows = new ArrayList<>(st.list("eko_txns:" + cust.get("custid")));
            Collections.reverse(rows);
            return eko("0", "0", "0", "Transactions", "data", rows);
        });
        s.route(BackendServer.V5 + "/ekorecharge", c -> {
            Store.User u = c.user();
            if (u == null) return map("status", "ERROR", "message", "Session expired, please log in again");
            Map<String, Object> cust = find(st.list("eko_customers"), "custid", c.p("mobilenumber"));
            if (cust == null || !Boolean.TRUE.equals(cust.get("verified"))) return map("status", "ERROR", "message", "Customer not found or not verified");
            Map<String, Object> r = find(st.list("eko_recipients:" + cust.get("custid")), "recipient_id", c.p("field1"));
            if (r == null) return map("status", "ERROR", "message", "No such recipient");
            String[] f2 = c.p("field2").split("_");
            if (f2.length < 6 || f2[5].isEmpty()) return map("status", "ERROR", "message", "Proof, pincode and location are required");
            double amt;
            try {
                amt = Double.parseDouble(c.p("amt"));
            } catch (NumberFormatException e) {
                return map("status", "ERROR", "message", "Enter a valid amount");
            }
            double used = (Double) cust.get("used");
            if (amt <= 0 || amt > EKO_MONTHLY_LIMIT - used) return map("status", "ERROR", "message", "The amount is more than the customer's remaining limit");
            if (amt > u.dmrBalance) return map("status", "FAILED", "message", "Insufficient DMR wallet balance");
            boolean down = "down".equals(bankOf(st, (String) r.get("ifsc")).get("imps"));
            String status = down ? "FAILED" : "SUCCESS";
            Map<String, Object> t = st.newTxn(u, true, "EKO " + (f2[0].equals("1") ? "NEFT" : "IMPS"), (String) r.get("account"), amt, amt, 0, status,
                    "EKO transfer to " + r.get("recipient_name") + " " + r.get("account"));
            String optxn = st.nextId("EKO");
            st.list("eko_txns:" + cust.get("custid")).add(map("t_id", t.get("tranid"), "optxn", optxn, "status", status, "bank", r.get("bank"),
                    "ifsc", r.get("ifsc"), "acno", r.get("account"), "amount", Store.money(amt), "timestamp", t.get("timestamp")));
            if (down) {
                st.issueOtp("ekorefund:" + t.get("tranid"));
                return map("status", "FAILED", "message", "Transfer failed at " + r.get("bank") + ". Refund code sent to the customer. Trans ID " + t.get("tranid"));
            }
            cust.put("used", used + amt);
            return map("status", "SUCCESS", "message", "\u20b9 " + Store.money(amt) + " sent to " + r.get("recipient_name") + ". Ref " + optxn);
        });
        s.route(EKO + "/ekorefundotp", c -> {
            Map<String, Object> t = refundable(c);
            if (t == null) return eko("1", "-1", "1", "This transaction can't be refunded");
            st.issueOtp("ekorefund:" + t.get("t_id"));
            return eko("0", "169", "0", "Refund code sent to the customer");
        });
        s.route(EKO + "/ekorefund", c -> {
            Map<String, Object> t = refundable(c);
            if (t == null) return eko("1", "-1", "1", "This transaction can't be refunded");
            if (!st.checkOtp("ekorefund:" + t.get("t_id"), c.p("otp"))) return eko("1", "-1", "1", "Wrong refund code");
            double amt = Double.parseDouble((String) t.get("amount"));
            st.newTxn(c.user(), true, "EKO REFUND", (String) t.get("acno"), amt, -amt, 0, "SUCCESS", "Refund of " + t.get("t_id"));
            t.put("status", "REFUNDED");
            return eko("0", "74", "0", "\u20b9 " + t.get("amount") + " refunded to the DMR wallet");
        });

        s.route(DMT + "/getbeneficiaries", c -> {
            if (c.user() == null) return clare("ERR", "Session expired, please log in again");
            String mobile = c.p("transferer");
            if (!mobile.matches("\\d{10}")) return clare("ERR", "Enter a valid 10 digit sender mobile number");
            if (find(st.list("clare_senders"), "mobile", mobile) == null) st.list("clare_senders").add(map("mobile", mobile, "since", Store.now()));
            List<Map<String, Object>> bene = st.list("clare_bene:" + mobile);
            return clare("TXN", "Sender " + mobile + ": " + bene.size() + " beneficiaries", "data", bene);
        });
        s.route(DMT + "/addbeneficiary", c -> {
            List<Map<String, Object>> bene = senderBene(c);
            if (bene == null) return clare("ERR", "Look up the sender first");
            String upi = c.p("upihandle"), acno = c.p("acno"), ifsc = c.p("ifsc").toUpperCase();
            if (c.p("acname").isEmpty() || !c.p("benemobile").matches("\\d{10}")) return clare("ERR", "Enter the name and a 10 digit mobile number");
            if (!upi.isEmpty() && !upi.matches("[\\w.\\-]+@\\w+")) return clare("ERR", "Invalid UPI ID " + upi);
            if (upi.isEmpty() && (!acno.matches("\\d{6,18}") || bankOf(st, ifsc) == null)) return clare("ERR", "Enter a valid account number and IFSC");
            if ((upi.isEmpty() ? find(bene, "acno", acno) : find(bene, "upihandle", upi)) != null) return clare("ERR", "This beneficiary is already added");
            bene.add(map("bid", st.nextId("B"), "name", c.p("acname"), "mobile", c.p("benemobile"), "acno", upi.isEmpty() ? acno : "",
                    "ifsc", upi.isEmpty() ? ifsc : "", "upihandle", upi, "verified", "false"));
            return clare("TXN", "Beneficiary " + c.p("acname") + " added");
        });
        BackendServer.Handler verify = c -> {
            List<Map<String, Object>> bene = senderBene(c);
            Map<String, Object> b = bene == null ? null : find(bene, "bid", c.p("bid"));
            if (b == null) return clare("ERR", "No such beneficiary");
            boolean upi = c.path.endsWith("verifyupi");
            if (upi == ((String) b.get("upihandle")).isEmpty()) return clare("ERR", upi ? "Not a UPI beneficiary" : "Not a bank beneficiary");
            if (!upi && "down".equals(bankOf(st, (String) b.get("ifsc")).get("imps"))) return clare("ERR", "The bank is not answering, try later");
            b.put("verified", "true");
            return clare("TXN", (upi ? b.get("upihandle") : b.get("acno")) + " verified: " + b.get("name"));
        };
        s.route(DMT + "/verifybankaccount", verify);
        s.route(DMT + "/verifyupi", verify);
        s.route(DMT + "/deletebeneficiary", c -> {
            List<Map<String, Object>> bene = senderBene(c);
            Map<String, Object> b = bene == null ? null : find(bene, "bid", c.p("bid"));
            if (b == null) return clare("ERR", "No such beneficiary");
            bene.remove(b);
            return clare("TXN", "Beneficiary " + b.get("name") + " deleted");
        });
        s.route(DMT + "/initiateimps", c -> {
            List<Map<String, Object>> bene = senderBene(c);
            Map<String, Object> b = bene == null ? null : find(bene, "bid", c.p("bid"));
            if (b == null) return clare("ERR", "No such beneficiary");
            if (!c.p("latlong").matches("-?[\\d.]+,-?[\\d.]+")) return clare("ERR", "Your location is needed for a transfer");
            Store.User u = c.user();
            if (!c.p("amount").matches("\\d{1,6}") || Integer.parseInt(c.p("amount")) < 1) return clare("ERR", "Enter a valid amount");
            double amt = Integer.parseInt(c.p("amount"));
            if (amt > u.dmrBalance) return clare("ERR", "Insufficient DMR wallet balance");
            String to = ((String) b.get("upihandle")).isEmpty() ? (String) b.get("acno") : (String) b.get("upihandle");
            Map<String, Object> t = st.newTxn(u, true, "CLARE IMPS", to, amt, amt, 0, "SUCCESS", "IMPS to " + b.get("name") + " " + to);
            st.list("clare_txns:" + c.p("transferer")).add(map("tranid", t.get("tranid"), "name", b.get("name"), "acno", to,
                    "amount", Store.money(amt), "status", "SUCCESS", "timestamp", t.get("timestamp")));
            return clare("TXN", "\u20b9 " + Store.money(amt) + " sent to " + b.get("name") + ". Trans ID " + t.get("tranid"),
                    "dmrbalance", Store.money(u.dmrBalance));
        });
        s.route(DMT + "/gettransactions", c -> {
            if (senderBene(c) == null) return clare("ERR", "Look up the sender first");
            List<Map<String, Object>> rows = new ArrayList<>(st.list("clare_txns:" + c.p("transferer")));
            Collections.reverse(rows);
            return clare("TXN", rows.size() + " transactions", "data", rows);
        });
    }

    static void seedBanks(Store st) {
        List<Map<String, Object>> banks = st.list("dmr_banks");
        if (!banks.isEmpty()) return;
        banks.add(map("bankname", "State Bank of India", "ifsc", "SBIN0000001", "bank_id", "1", "imps", "up"));
        banks.add(map("bankname", "HDFC Bank", "ifsc", "HDFC0000001", "bank_id", "2", "imps", "up"));
        banks.add(map("bankname", "ICICI Bank", "ifsc", "ICIC0000001", "bank_id", "3", "imps", "up"));
        banks.add(map("bankname", "Punjab National Bank", "ifsc", "PUNB0000001", "bank_id", "4", "imps", "up"));
        banks.add(map("bankname", "Sample Co-operative Bank", "ifsc", "SCOB0000001", "bank_id", "5", "imps", "down"));
    }

    /** The bank of an 11-character IFSC (by its first four letters), or null. */
    static Map<String, Object> bankOf(Store st, String ifsc) {
        if (ifsc == null || !ifsc.matches("[A-Z]{4}0\\w{6}")) return null;
        for (Map<String, Object> b : st.list("dmr_banks")) if (((String) b.get("ifsc")).startsWith(ifsc.substring(0, 4))) return b;
        return null;
    }

    static Map<String, Object> find(List<Map<String, Object>> rows, String key, Object value) {
        for (Map<String, Object> r : rows) if (String.valueOf(r.get(key)).equals(String.valueOf(value))) return r;
        return null;
    }

    /** The logged-in call's verified EKO customer (custid), or null. */
    static Map<String, Object> verified(BackendServer.Call c) {
        if (c.user() == null) return null;
        Map<String, Object> cust = find(c.store.list("eko_customers"), "custid", c.p("custid"));
        return cust != null && Boolean.TRUE.equals(cust.get("verified")) ? cust : null;
    }

    /** The customer's FAILED transfer tid, not yet refunded, or null. */
    static Map<String, Object> refundable(BackendServer.Call c) {
        Map<String, Object> cust = verified(c);
        Map<String, Object> t = cust == null ? null : find(c.store.list("eko_txns:" + cust.get("custid")), "t_id", c.p("tid"));
        return t != null && "FAILED".equals(t.get("status")) ? t : null;
    }

    /** The beneficiaries of the call's Clare sender (transferer), or null when not logged in or not looked up. */
    static List<Map<String, Object>> senderBene(BackendServer.Call c) {
        if (c.user() == null || find(c.store.list("clare_senders"), "mobile", c.p("transferer")) == null) return null;
        return c.store.list("clare_bene:" + c.p("transferer"));
    }

    static Map<String, Object> eko(String status, String type, String statusId, String message, Object... more) {
        Map<String, Object> m = map("status", status, "response_type_id", type, "response_status_id", statusId, "message", message);
        m.putAll(map(more));
        return m;
    }

    static Map<String, Object> clare(String statuscode, String status, Object... more) {
        Map<String, Object> m = map("statuscode", statuscode, "status", status);
        m.putAll(map(more));
        return m;
    }
}
