/*
 * Turns the order-creation reply into a single listener callback and stores nothing, so the caller
 * receives the new order id directly as the callback message.
 */
package com.callabex.requestmanager;

import android.content.Context;

import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.callabex.config.AppConfig;

import org.json.JSONObject;

/** Creates a Razorpay order for loading the wallet: "RAZOR" with the order id as message, else the server's status. */
public class RazorPayRequest extends ListenerRequest {
    public static RazorPayRequest mInstance;

    public RazorPayRequest(Context context) {
        super(context);
    }

    public static RazorPayRequest getInstance(Context context) {
        if (mInstance == null) {
            mInstance = new RazorPayRequest(context);
        }
        return mInstance;
    }

    @Override
    public void onResponse(String response) {
        try {
            JSONObject jsonObject = new JSONObject(response);
            String statuscode = jsonObject.getString("statuscode");
            String status = jsonObject.getString("status");
            // On SUCCESS the tag becomes RAZOR and the message is orderid instead of status.
            // Otherwise both come straight from the server: statuscode FAILED, for example, gives
            // tag FAILED with its status text. A SUCCESS reply without orderid throws and reports
            // ERROR.
            requestListener.onStatus(statuscode.equals("SUCCESS") ? "RAZOR" : statuscode, statuscode.equals("SUCCESS") ? jsonObject.getString("orderid") : status);
        } catch (Exception e) {
            FirebaseCrashlytics.getInstance().recordException(new Exception(paramsval + " " + response));
            requestListener.onStatus("ERROR", AppConfig.ERROR);
        }
    }
}
