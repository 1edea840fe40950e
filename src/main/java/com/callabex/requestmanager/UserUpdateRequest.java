/*
 * Parses the update reply and gives the listener one status word with the server's status text as
 * the message. Unparsable replies go to Crashlytics instead.
 */
package com.callabex.requestmanager;

import android.content.Context;

import com.google.firebase.crashlytics.FirebaseCrashlytics;

import org.json.JSONObject;

/** Profile and KYC update: statuscode SUCCESS gives "UPDATE", FAILED "FAILED", anything else "ERROR", with the server's status as message. */
public class UserUpdateRequest extends ListenerRequest {
    public static UserUpdateRequest mInstance;

    public UserUpdateRequest(Context context) {
        super(context);
    }

    public static UserUpdateRequest getInstance(Context context) {
        if (mInstance == null) {
            mInstance = new UserUpdateRequest(context);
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
                requestListener.onStatus("UPDATE", status);
            } else if (statuscode.equals("FAILED")) {
                requestListener.onStatus("FAILED", status);
            } else {
                // Unknown statuscodes report ERROR but keep the server's message text, whereas a
                // parse failure gives the fixed text below.
                requestListener.onStatus("ERROR", status);
            }
        } catch (Exception e) {
            // The fixed message is used instead of AppConfig.ERROR, and the listener is called
            // before the Crashlytics record.
            requestListener.onStatus("ERROR", "Something wrong happening!!!");
            FirebaseCrashlytics.getInstance().recordException(new Exception(paramsval + " " + response));
        }
    }
}
