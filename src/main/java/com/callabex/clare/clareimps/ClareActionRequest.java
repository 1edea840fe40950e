/*
 * Handles the reply to each beneficiary action or transfer request sent from the Clare screen.
 * Like the list request, it keeps one instance and answers through the inherited requestListener.
 * Any returned balance is stored in the session first.
 */
package com.callabex.clare.clareimps;

import android.content.Context;

import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.callabex.requestmanager.ListenerRequest;

import org.json.JSONObject;

/** Adds, verifies or deletes a Clare beneficiary, or sends an IMPS transfer; "TXN" when done (a transfer also stores the new DMR balance), else "ERROR". */
public class ClareActionRequest extends ListenerRequest {
    public static ClareActionRequest mInstance;

    public ClareActionRequest(Context context) {
        super(context);
        // Sets the inherited retries count to zero for these action requests.
        retries = 0;
    }

    public static ClareActionRequest getInstance(Context context) {
        if (mInstance == null) {
            mInstance = new ClareActionRequest(context);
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
            String statuscode = jObj.getString("statuscode");
            // Stored before onStatus so the listener's balance redraw reads the new value; replies
            // without dmrbalance leave the stored balance unchanged.
            if (jObj.has("dmrbalance")) session.setDMRBAL(jObj.getString("dmrbalance"));
            // Only statuscode "TXN" counts as done; any other code is passed on as "ERROR" with
            // the server's status text.
            requestListener.onStatus(statuscode.equals("TXN") ? "TXN" : "ERROR", jObj.getString("status"));
        } catch (Exception e) {
            requestListener.onStatus("ERROR", "Something wrong happening!!");
            FirebaseCrashlytics.getInstance().recordException(new Exception(paramsval + " " + response));
        }
    }
}
