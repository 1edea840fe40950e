package com.callabex.stubserver;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Random;
import java.util.UUID;

/**
 * The replacement server's state, in memory: users of each role with their wallets, the
 * transactions they make, and the one-time codes it has sent. Seeded with one user of each role
 * (password "pass123"); see README.
 */
public class Store {

    /** A user of the portal with a main wallet and a money-transfer (DMR) wallet. */
    public static class User {
        public String username, password, role, first, last, mobile, email, parent, token = "";
        public String pin = "", kycStatus = "APPROVED", aadhaar = "", pan = "", dob = "", address = "", outlet = "";
        public double balance, dmrBalance;
        /** Any other stored field of the user, by name. */
        public final Map<String, String> extra = new LinkedHashMap<>();

        User(String username, String password, String role, String first, String last, String mobile, String parent,
             double balance, double dmrBalance) {
            this.username = username;
            this.password = password;
            this.role = role;
            this.first = first;
            this.last = last;
            this.mobile = mobile;
            this.email = username + "@example.com";
            this.parent = parent;
            this.balance = balance;
            this.dmrBalance = dmrBalance;
        }
    }

    public final Map<String, User> users = new LinkedHashMap<>();
    /** Every transaction, newest last: rows as the history screens read them (see newTxn). */
    public final List<Map<String, Object>> txns = new ArrayList<>();
    /** One-time codes sent, by what they were sent for (a user name, a mobile number...). */
    public final Map<String, String> otps = new LinkedHashMap<>();
    /** Files uploaded to the server (KYC photos), by the path it serves them at. */
    public final Map<String, byte[]> files = new LinkedHashMap<>();
    /** Any other list a part of the server keeps, by name. */
    public final Map<String, List<Map<String, Object>>> lists = new LinkedHashMap<>();
    private final Random random = new Random();
    private long ids = 1000;

    public Store() {
        // user ids are the users' mobile numbers, as the app's user id fields ask for
        add(new User("9876500001", "pass123", "SDealer", "Sunil", "Sharma", "9876500001", "", 100000, 20000));
        add(new User("9876500002", "pass123", "MDealer", "Mohan", "Verma", "9876500002", "9876500001", 50000, 10000));
        add(new User("9876500003", "pass123", "Dealer", "Deepak", "Gupta", "9876500003", "9876500002", 20000, 5000))
                .extra.put("upinativeapi", "upi,cashfree,mrobo"); // the UPI modes of home's tiles 51, 52 and 520
        add(new User("9876500004", "pass123", "Vendor", "Ravi", "Kumar", "9876500004", "9876500003", 5000, 3000));
        add(new User("9876500005", "pass123", "API Member", "Anil", "Mehta", "9876500005", "9876500001", 8000, 2000));
    }

    public User add(User u) {
        users.put(u.username, u);
        return u;
    }

    public User byToken(String token) {
        if (token == null || token.isEmpty()) return null;
        for (User u : users.values()) if (token.equals(u.token)) return u;
        return null;
    }

    public User byName(String username) {
        return username == null ? null : users.get(username);
    }

    /** A new random token for a user who logged in. */
    public String newToken(User u) {
        u.token = UUID.randomUUID().toString().replace("-", "");
        return u.token;
    }

    /** A fresh id for a transaction or a record. */
    public synchronized String nextId(String prefix) {
        return prefix + (++ids);
    }

    /** Sends (logs) a six-digit one-time code for key and remembers it. */
    public String issueOtp(String key) {
        String otp = String.format(Locale.US, "%06d", random.nextInt(1000000));
        otps.put(key, otp);
        System.out.println("server: OTP for " + key + " is " + otp);
        return otp;
    }

    /** True once when otp is the code sent for key; the code is then used up. */
    public boolean checkOtp(String key, String otp) {
        String sent = otps.get(key);
        if (sent != null && sent.equals(otp)) {
            otps.remove(key);
            return true;
        }
        return false;
    }

    public List<Map<String, Object>> list(String name) {
        return lists.computeIfAbsent(name, k -> new ArrayList<>());
    }

    public static String now() {
        return new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.US).format(new Date());
    }

    public static String money(double v) {
        return String.format(Locale.US, "%.2f", v);
    }

    /**
     * Records a transaction of user u that changed a wallet (dmr: the DMR wallet) by -deduction,
     * with the fields the history screens read; returns the row so a caller can add fields.
     */
    public Map<String, Object> newTxn(User u, boolean dmr, String opname, String mn, double amt, double deduction,
                                      double comm, String status, String summary) {
        double opening = dmr ? u.dmrBalance : u.balance;
        if (dmr) u.dmrBalance -= deduction; else u.balance -= deduction;
        Map<String, Object> t = new LinkedHashMap<>();
        t.put("tranid", nextId("TXN"));
        t.put("username", u.username);
        t.put("wallet", dmr ? "DMR" : "MAIN");
        t.put("status", status);
        t.put("amt", money(amt));
        t.put("mn", mn);
        t.put("opname", opname);
        t.put("comm", money(comm));
        t.put("timestamp", now());
        t.put("opbalance", money(opening));
        t.put("deduction", money(-deduction));
        t.put("balance", money(dmr ? u.dmrBalance : u.balance));
        t.put("summary", summary);
        t.put("isrefundprocessed", "Complain");
        txns.add(t);
        return t;
    }

    /**
     * Moves amt into to's wallet (dmr: the DMR wallet), out of from's when from is not null (a
     * load has none), and records it in list "transfers" (mode: CREDIT, W2W, CASH, LOAD...), which
     * the fund, account-fill, wallet and outstanding reports read; "received" is what was paid back.
     */
    public Map<String, Object> transfer(User from, User to, double amt, boolean dmr, String mode, String remark) {
        if (from != null) { if (dmr) from.dmrBalance -= amt; else from.balance -= amt; }
        if (dmr) to.dmrBalance += amt; else to.balance += amt;
        Map<String, Object> t = new LinkedHashMap<>();
        t.put("tranid", nextId("FT"));
        t.put("from", from == null ? "" : from.username);
        t.put("to", to.username);
        t.put("amt", money(amt));
        t.put("wallet", dmr ? "DMR" : "MAIN");
        t.put("mode", mode);
        t.put("remark", remark);
        t.put("received", money(0));
        t.put("timestamp", now());
        t.put("tobalance", money(dmr ? to.dmrBalance : to.balance));
        t.put("frombalance", from == null ? "" : money(dmr ? from.dmrBalance : from.balance));
        list("transfers").add(t);
        return t;
    }
}
