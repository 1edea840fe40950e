/*
 * Handles the transfer response by mapping status "SUCCESS" to "EKO" and passing any other status,
 * with the server message, to the inherited requestListener.
 */
package com.callabex.eko.ekorequestmanager;

import android.content.Context;

import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.callabex.requestmanager.ListenerRequest;

import org.json.JSONObject;

/** Sends an EKO transfer; "EKO" when it succeeded, else the transfer status (PENDING, FAILED) or the server answer. */
public class TransferRequest extends ListenerRequest {
    public static TransferRequest mInstance;

    public TransferRequest(Context context) {
        super(context);
        // Unlike the other request classes shown, this one sets the inherited retries field to 0
        // when it is constructed.
        retries = 0;
    }

    public static TransferRequest getInstance(Context context) {
        if (mInstance == null) {
            mInstance = new TransferRequest(context);
        }
        return mInstance;
    }

    @Override
    public void onResponse(String response) {
        try {
            if (response.equals("null") || response.equals("") || response.equals("[]")) {
                requestListener.onStatus("ELSE", "Server not Responding!");
                return;
            }
            JSONObject jObj = new JSONObject(response);
            String status = jObj.getString("status");
            // The match is exact and case-sensitive, so "success" is passed on unchanged rather
            // than as "EKO".
            requestListener.onStatus(status.equals("SUCCESS") ? "EKO" : status, jObj.getString("message"));
        } catch (Exception e) {
            requestListener.onStatus("ERROR", "Something wrong happening!!");
            FirebaseCrashlytics.getInstance().recordException(new Exception(paramsval + " " + response));
        }
    }
}
