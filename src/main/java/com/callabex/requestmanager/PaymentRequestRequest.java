/*
 * Maps the server's answer to a raised payment request onto listener tags and stores nothing. For
 * both SUCCESS and FAILED, the server's status text is passed as the message.
 */
package com.callabex.requestmanager;

import android.content.Context;

import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.callabex.config.AppConfig;

import org.json.JSONObject;

/** Raises a payment request to the parent: "SUCCESS", "FAILED" or "ERROR". */
public class PaymentRequestRequest extends ListenerRequest {
    public static PaymentRequestRequest mInstance;

    public PaymentRequestRequest(Context context) {
        super(context);
    }

    public static PaymentRequestRequest getInstance(Context context) {
        if (mInstance == null) {
            mInstance = new PaymentRequestRequest(context);
        }
        return mInstance;
    }

    @Override
    public void onResponse(String response) {
        try {
            JSONObject jsonObject = new JSONObject(response);
            String statuscode = jsonObject.getString("statuscode");
            String status = jsonObject.getString("status");
            // Every statuscode other than SUCCESS, whatever its value, collapses into FAILED. A
            // reply that is not JSON, or that lacks statuscode or status, goes to the catch
            // instead.
            requestListener.onStatus(statuscode.equals("SUCCESS") ? "SUCCESS" : "FAILED", status);
        } catch (Exception e) {
            FirebaseCrashlytics.getInstance().recordException(new Exception(paramsval + " " + response));
            requestListener.onStatus("ERROR", AppConfig.ERROR);
        }
    }
}
