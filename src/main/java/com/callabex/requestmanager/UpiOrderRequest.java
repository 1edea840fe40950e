/*
 * Parses a UPI order reply and gives the listener either the payment link or the server's own code
 * and status text.
 */
package com.callabex.requestmanager;

import android.content.Context;

import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.callabex.config.AppConfig;

import org.json.JSONObject;

/** Creates a UPI order (or a UPI QR): "UPI" with the UPI link as message, else the server's status. */
public class UpiOrderRequest extends ListenerRequest {
    public static UpiOrderRequest mInstance;

    public UpiOrderRequest(Context context) {
        super(context);
    }

    public static UpiOrderRequest getInstance(Context context) {
        if (mInstance == null) {
            mInstance = new UpiOrderRequest(context);
        }
        return mInstance;
    }

    @Override
    public void onResponse(String response) {
        try {
            JSONObject jsonObject = new JSONObject(response);
            String statuscode = jsonObject.getString("statuscode");
            String status = jsonObject.getString("status");
            // On SUCCESS the message is the upiurl field, and a SUCCESS reply without that field
            // throws and ends as ERROR. Otherwise the raw statuscode itself becomes the status
            // word, e.g. FAILED with its status text.
            requestListener.onStatus(statuscode.equals("SUCCESS") ? "UPI" : statuscode, statuscode.equals("SUCCESS") ? jsonObject.getString("upiurl") : status);
        } catch (Exception e) {
            // The Crashlytics record pairs the sent parameters with the raw reply.
            FirebaseCrashlytics.getInstance().recordException(new Exception(paramsval + " " + response));
            requestListener.onStatus("ERROR", AppConfig.ERROR);
        }
    }
}
