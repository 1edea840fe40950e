/*
 * Handles the create-customer response. Status "0" becomes "00" when response_type_id is "327";
 * every other case passes status and message through unchanged to the inherited requestListener.
 */
package com.callabex.eko.ekorequestmanager;

import android.content.Context;

import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.callabex.requestmanager.ListenerRequest;

import org.json.JSONObject;

/** Registers an EKO customer; "00" when the server created it and sent the one-time code (type 327). */
public class CreateCustomerRequest extends ListenerRequest {
    public static CreateCustomerRequest mInstance;

    public CreateCustomerRequest(Context context) {
        super(context);
    }

    public static CreateCustomerRequest getInstance(Context context) {
        // Only the first context passed is kept; later calls return the same instance.
        if (mInstance == null) {
            mInstance = new CreateCustomerRequest(context);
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
            String msg = jObj.getString("message");
            // Because of &&, response_type_id is read only when status is "0". A missing key there
            // throws and reports "ERROR", and any other id, say "300", is passed on as plain "0".
            if (status.equals("0") && jObj.getString("response_type_id").equals("327")) {
                requestListener.onStatus("00", msg);
            } else {
                requestListener.onStatus(status, msg);
            }
        } catch (Exception e) {
            requestListener.onStatus("ERROR", "Something wrong happening!!");
            FirebaseCrashlytics.getInstance().recordException(new Exception(paramsval + " " + response));
        }
    }
}
