/*
 * Checks a login OTP through ListenerRequest's shared queue and maps the server's statuscode to
 * SUCCESS, FAILED or ERROR.
 */
package com.callabex.requestmanager;

import android.content.Context;

import com.google.firebase.crashlytics.FirebaseCrashlytics;

import org.json.JSONObject;

/** Login OTP check: on SUCCESS the session takes the new token (as a completed login) before the listener hears "SUCCESS"; FAILED gives "FAILED", anything else "ERROR". */
public class LoginOtpRequest extends ListenerRequest {
    public static LoginOtpRequest mInstance;

    public LoginOtpRequest(Context context) {
        super(context);
    }

    public static LoginOtpRequest getInstance(Context context) {
        if (mInstance == null) {
            mInstance = new LoginOtpRequest(context);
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
                // The apiToken value is passed twice. getString runs before setApiToken, so a
                // SUCCESS reply without apiToken leaves the session unchanged and ends as ERROR.
                session.setApiToken("login", jsonObject.getString("apiToken"), jsonObject.getString("apiToken"));
                session.setDevHit(true);
                // Sent only after the session is updated, so the listener can already read the new
                // token from the session.
                requestListener.onStatus("SUCCESS", status);
            } else if (statuscode.equals("FAILED")) {
                requestListener.onStatus("FAILED", status);
            } else {
                requestListener.onStatus("ERROR", status);
            }
        } catch (Exception e) {
            requestListener.onStatus("ERROR", "Something wrong happening!!!");
            FirebaseCrashlytics.getInstance().recordException(new Exception(paramsval + " " + response));
        }
    }
}
