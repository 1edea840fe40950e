/*
 * Handles the delete-recipient response, renaming the success status "0" to "DEL" before passing
 * it and the server message to the inherited requestListener.
 */
package com.callabex.eko.ekorequestmanager;

import android.content.Context;

import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.callabex.requestmanager.ListenerRequest;

import org.json.JSONObject;

/** Deletes a recipient of the EKO customer; "DEL" when deleted. */
public class DeleteRequest extends ListenerRequest {
    public static DeleteRequest mInstance;

    public DeleteRequest(Context context) {
        super(context);
    }

    public static DeleteRequest getInstance(Context context) {
        // The first context passed is kept for every later call.
        if (mInstance == null) {
            mInstance = new DeleteRequest(context);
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
            // Only "0" becomes "DEL"; any other status, for example "1", reaches the listener
            // unchanged. A missing message key throws into the catch and reports "ERROR".
            requestListener.onStatus(status.equals("0") ? "DEL" : status, jObj.getString("message"));
        } catch (Exception e) {
            requestListener.onStatus("ERROR", "Something wrong happening!!");
            FirebaseCrashlytics.getInstance().recordException(new Exception(paramsval + " " + response));
        }
    }
}
