/*
 * Sends the user id through ListenerRequest's shared queue and reduces the server's statuscode to
 * three listener tags.
 */
package com.callabex.requestmanager;

import android.content.Context;

import com.google.firebase.crashlytics.FirebaseCrashlytics;

import org.json.JSONObject;

/** Forgot password: sends the user id; the server sends a new password: statuscode SUCCESS gives "SUCCESS", FAILED "FAILED", anything else "ERROR", with the server's status as message. */
public class ForgotRequest extends ListenerRequest {
    public static ForgotRequest mInstance;

    public ForgotRequest(Context context) {
        super(context);
    }

    public static ForgotRequest getInstance(Context context) {
        if (mInstance == null) {
            mInstance = new ForgotRequest(context);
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
                requestListener.onStatus("SUCCESS", status);
            } else if (statuscode.equals("FAILED")) {
                requestListener.onStatus("FAILED", status);
            } else {
                // An unexpected statuscode is reported as ERROR but still carries the server's own
                // status text, unlike the parse failure below.
                requestListener.onStatus("ERROR", status);
            }
        } catch (Exception e) {
            // Reached when the body is not JSON or lacks statuscode or status. The listener gets a
            // fixed text, and Crashlytics gets the URL, the parameter names and the raw body.
            requestListener.onStatus("ERROR", "Something wrong happening!!!");
            FirebaseCrashlytics.getInstance().recordException(new Exception(paramsval + " " + response));
        }
    }
}
