/*
 * Reads the payment-mode reply. On SUCCESS it replaces the shared Constant.PAYMENTMODE list with
 * PaymentModeBean entries built from each row's id and paymentmode, then tells the inherited
 * requestListener. A non-SUCCESS reply goes on as FAILED with the server's message and leaves the
 * stored list untouched.
 */
package com.callabex.requestmanager;

import android.content.Context;

import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.callabex.config.AppConfig;
import com.callabex.model.PaymentModeBean;
import com.callabex.utils.Constant;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/** The payment modes: "MODE" (Constant.PAYMENTMODE), "FAILED" or "ERROR". */
public class PaymentModeRequest extends ListenerRequest {
    public static PaymentModeRequest mInstance;

    public PaymentModeRequest(Context context) {
        super(context);
    }

    public static PaymentModeRequest getInstance(Context context) {
        if (mInstance == null) {
            mInstance = new PaymentModeRequest(context);
        }
        return mInstance;
    }

    @Override
    public void onResponse(String response) {
        try {
            JSONObject jsonObject = new JSONObject(response);
            String statuscode = jsonObject.getString("statuscode");
            String status = jsonObject.getString("status");
            if (statuscode.equals("SUCCESS")) {
                JSONArray data = jsonObject.getJSONArray("data");
                // The list is built locally and published only after the loop. A row lacking id or
                // paymentmode throws into the catch, reports ERROR and keeps the previous
                // Constant.PAYMENTMODE. Zero rows still report MODE.
                List<PaymentModeBean> list = new ArrayList<>();
                for (int i = 0; i < data.length(); i++) {
                    list.add(new PaymentModeBean(data.getJSONObject(i).getString("id"), data.getJSONObject(i).getString("paymentmode")));
                }
                Constant.PAYMENTMODE = list;
                requestListener.onStatus("MODE", status);
            } else {
                requestListener.onStatus("FAILED", status);
            }
        } catch (Exception e) {
            FirebaseCrashlytics.getInstance().recordException(new Exception(paramsval + " " + response));
            requestListener.onStatus("ERROR", AppConfig.ERROR);
        }
    }
}
