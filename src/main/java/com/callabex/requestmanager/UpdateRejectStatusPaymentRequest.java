/*
 * Reads the server's reply to a payment rejection and turns it into one status word and message
 * for the request listener.
 */
package com.callabex.requestmanager;

import android.content.Context;

import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.callabex.config.AppConfig;

import org.json.JSONObject;

/** Marks a payment request rejected: "REJECT", "FAILED" or "ERROR". */
public class UpdateRejectStatusPaymentRequest extends ListenerRequest {
    public static UpdateRejectStatusPaymentRequest mInstance;

    public UpdateRejectStatusPaymentRequest(Context context) {
        super(context);
    }

    public static UpdateRejectStatusPaymentRequest getInstance(Context context) {
        if (mInstance == null) {
            mInstance = new UpdateRejectStatusPaymentRequest(context);
        }
        return mInstance;
    }

    @Override
    public void onResponse(String response) {
        try {
            JSONObject jsonObject = new JSONObject(response);
            String statuscode = jsonObject.getString("statuscode");
            String status = jsonObject.getString("status");
            // Only the exact statuscode SUCCESS reports REJECT. Every other value reports FAILED
            // with the server's status, and missing keys fall to the catch.
            requestListener.onStatus(statuscode.equals("SUCCESS") ? "REJECT" : "FAILED", status);
        } catch (Exception e) {
            // Bad JSON or missing keys log the sent parameters and the raw reply to Crashlytics
            // before the listener hears ERROR with AppConfig.ERROR.
            FirebaseCrashlytics.getInstance().recordException(new Exception(paramsval + " " + response));
            requestListener.onStatus("ERROR", AppConfig.ERROR);
        }
    }
}
