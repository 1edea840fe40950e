/*
 * Handles the add-recipient response by passing the server's status and message straight to the
 * inherited requestListener, with no mapping and no shared list changed.
 */
package com.callabex.eko.ekorequestmanager;

import android.content.Context;

import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.callabex.requestmanager.ListenerRequest;

import org.json.JSONObject;

/** Adds a recipient to the EKO customer; "0" when added. */
public class AddBenefRequest extends ListenerRequest {
    public static AddBenefRequest mInstance;

    public AddBenefRequest(Context context) {
        super(context);
    }

    public static AddBenefRequest getInstance(Context context) {
        if (mInstance == null) {
            mInstance = new AddBenefRequest(context);
        }
        return mInstance;
    }

    @Override
    public void onResponse(String response) {
        try {
            // Empty text, "null" or "[]" count as no answer and give "ELSE". A null response, or
            // JSON without status or message, throws into the catch and gives "ERROR", and
            // paramsval and the raw response are recorded to Crashlytics.
            if (response.equals("null") || response.equals("") || response.equals("[]")) {
                requestListener.onStatus("ELSE", "Server not Responding!");
                return;
            }
            JSONObject jObj = new JSONObject(response);
            requestListener.onStatus(jObj.getString("status"), jObj.getString("message"));
        } catch (Exception e) {
            requestListener.onStatus("ERROR", "Something wrong happening!!");
            FirebaseCrashlytics.getInstance().recordException(new Exception(paramsval + " " + response));
        }
    }
}
