/*
 * Forwards the verification reply to the inherited requestListener without interpreting it, and
 * stores nothing.
 */
package com.callabex.requestmanager;

import android.content.Context;

import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.callabex.config.AppConfig;

import org.json.JSONObject;

/** Asks the server to verify a Razorpay payment: "ORDERID" (credited), "PENDING" or "FAILED". */
public class RazorOrderIDRequest extends ListenerRequest {
    public static RazorOrderIDRequest mInstance;

    public RazorOrderIDRequest(Context context) {
        super(context);
    }

    public static RazorOrderIDRequest getInstance(Context context) {
        if (mInstance == null) {
            mInstance = new RazorOrderIDRequest(context);
        }
        return mInstance;
    }

    @Override
    public void onResponse(String response) {
        try {
            JSONObject jsonObject = new JSONObject(response);
            String statuscode = jsonObject.getString("statuscode");
            String status = jsonObject.getString("status");
            // statuscode is passed through verbatim, so whatever tag the server sends reaches the
            // listener unchanged, along with the status text. This class raises ERROR itself only
            // when the JSON cannot be parsed or a key is missing.
            requestListener.onStatus(statuscode, status);
        } catch (Exception e) {
            FirebaseCrashlytics.getInstance().recordException(new Exception(paramsval + " " + response));
            requestListener.onStatus("ERROR", AppConfig.ERROR);
        }
    }
}
