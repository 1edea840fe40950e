/*
 * Reads the server's reply to a payment acceptance and passes the request listener one status word
 * and a message.
 */
package com.callabex.requestmanager;

import android.content.Context;

import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.callabex.config.AppConfig;

import org.json.JSONObject;

/** Marks a payment request accepted: "ACCEPT", "FAILED" or "ERROR". */
public class UpdateAcceptStatusPaymentRequest extends ListenerRequest {
    public static UpdateAcceptStatusPaymentRequest mInstance;

    public UpdateAcceptStatusPaymentRequest(Context context) {
        super(context);
    }

    public static UpdateAcceptStatusPaymentRequest getInstance(Context context) {
        if (mInstance == null) {
            mInstance = new UpdateAcceptStatusPaymentRequest(context);
        }
        return mInstance;
    }

    @Override
    public void onResponse(String response) {
        try {
            JSONObject jsonObject = new JSONObject(response);
            String statuscode = jsonObject.getString("statuscode");
            String status = jsonObject.getString("status");
            // Any statuscode other than SUCCESS, such as FAILED, reports FAILED with the server's
            // status text. A reply missing either key throws instead.
            requestListener.onStatus(statuscode.equals("SUCCESS") ? "ACCEPT" : "FAILED", status);
        } catch (Exception e) {
            // For unparsable replies, the request parameters and the raw reply are recorded in
            // Crashlytics, and the user gets the generic AppConfig.ERROR text.
            FirebaseCrashlytics.getInstance().recordException(new Exception(paramsval + " " + response));
            requestListener.onStatus("ERROR", AppConfig.ERROR);
        }
    }
}
