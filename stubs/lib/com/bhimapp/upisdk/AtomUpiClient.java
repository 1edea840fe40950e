package com.bhimapp.upisdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import androidx.fragment.app.FragmentManager;

import com.bhimapp.upisdk.listeners.TransactionListener;
import com.bhimapp.upisdk.model.OrderUpiRequest;
import com.bhimapp.upisdk.model.OrderUpiResponse;
import com.bhimapp.upisdk.model.TransactionRes;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

/**
 * Stand-in for the UPI intent SDK (billing: UPI apps and the payment gateway can't be had here).
 * It creates the order on the app's server for real, then answers unpaid (a FAILED transaction).
 * Only a test's own call to reportPaidOnce() makes the next order paid: the stand-in then tells the
 * server, as the gateway would, and the server credits the wallet.
 */
public class AtomUpiClient {

    static final String ORDER_PATH = "/ws/mobile/v5/generatororderupinative_v3";
    static final String CALLBACK_PATH = "/ws/mobile/v5/upinativecallback";
    private static boolean paidOnce;

    /** For tests only: the next order is reported paid. */
    public static void reportPaidOnce() {
        paidOnce = true;
    }

    public static void generateOrder(Context context, final TransactionListener listener, final OrderUpiRequest request,
                                     FragmentManager fragmentManager) {
        final boolean paid = paidOnce;
        paidOnce = false;
        final Handler main = new Handler(Looper.getMainLooper());
        new Thread(() -> {
            try {
                final JSONObject order = post(request.getDomainName() + ORDER_PATH, "format", request.getFormat(),
                        "amt", request.getAmt(), "apiToken", request.getApiToken(), "type", request.getType());
                if (!"SUCCESS".equals(order.optString("statuscode"))) {
                    main.post(() -> listener.onOrderFailed(order.optString("status")));
                    return;
                }
                final String orderId = order.optString("orderid");
                main.post(() -> listener.onOrderResponse(new OrderUpiResponse(orderId, order.optString("amount"))));
                final TransactionRes res;
                if (paid) {
                    JSONObject r = post(request.getDomainName() + CALLBACK_PATH, "orderid", orderId, "status", "SUCCESS");
                    res = new TransactionRes(r.optString("statuscode"), r.optString("status"));
                } else {
                    res = new TransactionRes("FAILED", "The payment was not completed in the UPI app.");
                }
                main.post(() -> listener.onTransactionCompleted(res));
            } catch (final Exception e) {
                main.post(() -> listener.onOrderFailed(String.valueOf(e.getMessage())));
            }
        }).start();
    }

    private static JSONObject post(String url, String... kv) throws Exception {
        StringBuilder body = new StringBuilder();
        for (int i = 0; i + 1 < kv.length; i += 2) {
            if (body.length() > 0) body.append('&');
            body.append(kv[i]).append('=').append(URLEncoder.encode(kv[i + 1] == null ? "" : kv[i + 1], "UTF-8"));
        }
        HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
        c.setRequestMethod("POST");
        c.setDoOutput(true);
        c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
        try (OutputStream os = c.getOutputStream()) {
            os.write(body.toString().getBytes("UTF-8"));
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try (InputStream in = c.getResponseCode() < 400 ? c.getInputStream() : c.getErrorStream()) {
            byte[] buf = new byte[4096];
            int n;
            while ((n = in.read(buf)) > 0) out.write(buf, 0, n);
        }
        return new JSONObject(out.toString("UTF-8"));
    }
}
