package com.callabex.stubserver;

import com.google.gson.Gson;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import javax.imageio.ImageIO;

import static com.callabex.stubserver.BackendServer.V5;
import static com.callabex.stubserver.BackendServer.map;

/**
 * AEPS (com.lordafen.aepssdk and the AEPS report): banks, a transaction in two steps (initiate, then process with the
 * customer's fingerprint data), the retailer's daily authentication, receipts and the report. Customers' bank
 * accounts are kept by Aadhaar number and bank (opened with 10000.00 when first seen); a withdrawal or an Aadhaar
 * payment debits the customer's account and credits the retailer's wallet.
 */
final class AepsRoutes {

    private static final Gson GSON = new Gson();
    private static final List<String> SERVICES = List.of("WAP", "WAPY", "BAP", "SAP");

    private AepsRoutes() {
    }

    static void register(BackendServer s) {
        List<Map<String, Object>> banks = s.store.list("aepsbanks");
        banks.add(map("bank_name", "State Bank of India", "bank_iin", "607094", "ftype", "2"));
        banks.add(map("bank_name", "Punjab National Bank", "bank_iin", "607027", "ftype", "0"));
        banks.add(map("bank_name", "Bank of Baroda", "bank_iin", "606985", "ftype", "2"));
        banks.add(map("bank_name", "HDFC Bank", "bank_iin", "607152", "ftype", "0"));
        for (Map<String, Object> b : banks) {
            byte[] logo = logo(b.get("bank_iin").hashCode());
            s.route("/uploads/banks/" + b.get("bank_name") + ".jpg", c -> logo);
        }

        s.route(V5 + "/getbanksaepsdynamic", c -> c.user() == null
                ? map("statuscode", "ERR", "status", "Invalid token", "data", List.of())
                : map("statuscode", "TXN", "status", "Banks", "data", banks));

        s.route(V5 + "/initiateaepsdynamic", c -> {
            Store.User u = c.user();
            String key = c.p("sp_key");
            double amt = parse(c.p("amt"));
            if (u == null) return initFail("Invalid token");
            if (!SERVICES.contains(key)) return initFail("Invalid service " + key);
            boolean money = key.startsWith("WAP");
            if (money && (amt < 100 || amt > 10000)) return initFail("Amount must be between 100 and 10000");
            String agentId = c.store.nextId("AG");
            c.store.list("aepsinit").add(map("agent_id", agentId, "username", u.username, "amt", money ? amt : 0.0,
                    "sp_key", key, "used", false));
            return map("statuscode", "TXN", "status", "Transaction initiated", "transactions", List.of(map("agent_id", agentId)));
        });

        s.route(V5 + "/processaepsdynamic", c -> {
            Store.User u = c.store.byToken(c.p("apipassword"));
            Map<?, ?> r = c.p("request").isEmpty() ? Map.of() : GSON.fromJson(c.p("request"), Map.class);
            String agentId = str(r.get("agent_id")), aadhaar = str(r.get("aadharnumber")), mobile = str(r.get("mobilenumber"));
            if (u == null) return fail("Invalid token");
            Map<String, Object> init = find(c.store.list("aepsinit"), "agent_id", agentId);
            if (init == null || !u.username.equals(init.get("username")) || (Boolean) init.get("used"))
                return fail("Invalid or used agent id");
            init.put("used", true);
            Map<String, Object> bank = find(c.store.list("aepsbanks"), "bank_iin", str(r.get("bankiin")));
            String key = (String) init.get("sp_key");
            double amt = (Double) init.get("amt");
            if (!aadhaar.matches("\\d{12}")) return fail("Invalid Aadhaar number");
            if (!mobile.matches("\\d{10}")) return fail("Invalid mobile number");
            if (bank == null) return fail("Bank not supported");
            if (!isPid(str(r.get("data")))) return fail("Biometric data not valid");
            if (Math.abs(parse(str(r.get("amount"))) - amt) > 0.001) return fail("Amount differs from the initiated one");

            Map<String, Object> acc = account(c.store, aadhaar, bank);
            double balance = (Double) acc.get("balance");
            String service = key.equals("WAP") ? "AEPS Cash Withdrawal" : key.equals("WAPY") ? "Aadhaar Pay"
                    : key.equals("BAP") ? "AEPS Balance Enquiry" : "AEPS Mini Statement";
            String masked = "XXXXXXXX" + aadhaar.substring(8);
            Map<String, Object> row = map("txnid", c.store.nextId("AEPS"), "agent_id", agentId, "username", u.username,
                    "service", service, "aadhaar", masked, "bankname", bank.get("bank_name"), "amount", Store.money(amt),
                    "provider", c.p("type"), "timestamp", Store.now());
            c.store.list("aepstxns").add(row);
            if (key.startsWith("WAP") && balance < amt) {
                row.put("status", "FAILED");
                return fail("Insufficient balance in customer account");
            }
            if (key.startsWith("WAP")) {
                balance -= amt;
                acc.put("balance", balance);
                statement(acc).add(0, map("date", today(), "txnType", "Dr", "amount", Store.money(amt),
                        "narration", service + " " + u.username));
                c.store.newTxn(u, false, service, masked, amt, -amt, 0, "SUCCESS", service + " " + bank.get("bank_name"));
            }
            row.put("status", "SUCCESS");
            List<Map<String, Object>> rows = new ArrayList<>(statement(acc).subList(0, Math.min(10, statement(acc).size())));
            String base = "http://" + c.headers.get("Host") + "/aepsreceipt?txnid=" + row.get("txnid");
            String status = key.startsWith("WAP") ? service + " of " + Store.money(amt) + " successful"
                    : service + " successful";
            return map("statuscode", "TXN", "status", status,
                    "data", map("bankAccountBalance", Store.money(balance), "miniStatement", key.equals("SAP") ? rows : List.of()),
                    "printurl", base, "pdfurl", base + "&type=pdf");
        });

        s.route(V5 + "/aeps2fa", c -> {
            Store.User u = c.user();
            String key = c.p("sp_key");
            Map<?, ?> r = c.p("request").isEmpty() ? Map.of() : GSON.fromJson(c.p("request"), Map.class);
            String what = key.equals("WAPY") ? "Aadhaar Pay" : "AEPS";
            if (u == null) return map("status", "Invalid token");
            if (!key.equals("WAP") && !key.equals("WAPY")) return map("status", "Invalid type " + key);
            if (!isPid(str(r.get("raw")))) return map("status", "Biometric data not valid");
            if (today().equals(u.extra.get("aeps2fa" + key))) return map("status", "Already authenticated today for " + what);
            u.extra.put("aeps2fa" + key, today());
            return map("status", "Authentication successful for " + what);
        });

        s.route("/aepsreceipt", c -> {
            Map<String, Object> t = find(c.store.list("aepstxns"), "txnid", c.p("txnid"));
            if (t == null) return "No such receipt";
            List<String> lines = new ArrayList<>();
            for (String k : List.of("txnid", "service", "status", "amount", "aadhaar", "bankname", "timestamp"))
                lines.add(k + ": " + t.get(k));
            return c.p("type").equals("pdf") ? pdf(lines) : "<html><body><h3>AEPS receipt</h3><p>"
                    + String.join("<br>", lines) + "</p></body></html>";
        });

        s.route(V5 + "/getaeptxns", c -> {
            Store.User u = c.user();
            if (u == null) return map("status", "FAILED", "message", "Invalid token");
            List<Map<String, Object>> rows = new ArrayList<>();
            for (Map<String, Object> t : c.store.list("aepstxns")) if (u.username.equals(t.get("username"))) rows.add(0, t);
            return map("status", "SUCCESS", "message", rows.size() + " transactions", "data", rows);
        });
    }

    private static Map<String, Object> initFail(String status) {
        return map("statuscode", "FAILED", "status", status, "transactions", List.of());
    }

    private static Map<String, Object> fail(String status) {
        return map("statuscode", "ERR", "status", status, "data", map("bankAccountBalance", "", "miniStatement", List.of()),
                "printurl", "", "pdfurl", "");
    }

    /** The customer's account at the bank, opened with 10000.00 when first seen. */
    private static Map<String, Object> account(Store store, String aadhaar, Map<String, Object> bank) {
        for (Map<String, Object> a : store.list("aepsaccounts"))
            if (aadhaar.equals(a.get("aadhaar")) && bank.get("bank_iin").equals(a.get("bankiin"))) return a;
        List<Map<String, Object>> statement = new ArrayList<>();
        statement.add(map("date", today(), "txnType", "Cr", "amount", "10000.00", "narration", "Opening balance"));
        Map<String, Object> a = map("aadhaar", aadhaar, "bankiin", bank.get("bank_iin"), "balance", 10000.0, "statement", statement);
        store.list("aepsaccounts").add(a);
        return a;
    }

    @SuppressWarnings("unchecked")
    private static List<Map<String, Object>> statement(Map<String, Object> account) {
        return (List<Map<String, Object>>) account.get("statement");
    }

    /** A PidData that holds a session key, an HMAC and the encrypted data. */
    private static boolean isPid(String xml) {
        return xml.contains("<PidData") && xml.contains("<Skey") && xml.contains("<Hmac") && xml.contains("<Data");
    }

    private static Map<String, Object> find(List<Map<String, Object>> rows, String field, String value) {
        for (Map<String, Object> m : rows) if (String.valueOf(m.get(field)).equals(value)) return m;
        return null;
    }

    private static String str(Object o) {
        return o == null ? "" : String.valueOf(o);
    }

    private static double parse(String s) {
        try {
            return Double.parseDouble(s);
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    private static String today() {
        return new SimpleDateFormat("dd-MM-yyyy", Locale.US).format(new Date());
    }

    private static byte[] logo(int seed) {
        try {
            BufferedImage img = new BufferedImage(48, 48, BufferedImage.TYPE_INT_RGB);
            Graphics2D g = img.createGraphics();
            g.setColor(new Color(seed & 0x7f7f7f));
            g.fillRect(0, 0, 48, 48);
            g.dispose();
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            ImageIO.write(img, "jpg", out);
            return out.toByteArray();
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    /** A one-page PDF with the lines in Helvetica. */
    private static byte[] pdf(List<String> lines) {
        StringBuilder text = new StringBuilder("BT /F1 12 Tf 50 780 Td 16 TL\n");
        for (String l : lines) text.append('(').append(l.replace("\\", "\\\\").replace("(", "\\(").replace(")", "\\)")).append(") Tj T*\n");
        text.append("ET");
        String[] objs = {"<< /Type /Catalog /Pages 2 0 R >>", "<< /Type /Pages /Kids [3 0 R] /Count 1 >>",
                "<< /Type /Page /Parent 2 0 R /MediaBox [0 0 595 842] /Resources << /Font << /F1 4 0 R >> >> /Contents 5 0 R >>",
                "<< /Type /Font /Subtype /Type1 /BaseFont /Helvetica >>",
                "<< /Length " + text.length() + " >>\nstream\n" + text + "\nendstream"};
        StringBuilder pdf = new StringBuilder("%PDF-1.4\n");
        List<Integer> offsets = new ArrayList<>();
        for (int i = 0; i < objs.length; i++) {
            offsets.add(pdf.length());
            pdf.append(i + 1).append(" 0 obj\n").append(objs[i]).append("\nendobj\n");
        }
        int xref = pdf.length();
        pdf.append("xref\n0 ").append(objs.length + 1).append("\n0000000000 65535 f \n");
        for (int o : offsets) pdf.append(String.format(Locale.US, "%010d 00000 n \n", o));
        pdf.append("trailer\n<< /Size ").append(objs.length + 1).append(" /Root 1 0 R >>\nstartxref\n").append(xref).append("\n%%EOF");
        return pdf.toString().getBytes(StandardCharsets.ISO_8859_1);
    }
}
