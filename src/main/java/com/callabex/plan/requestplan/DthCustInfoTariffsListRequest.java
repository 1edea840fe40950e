/*
 * Request handler, shared through a lazily created static instance, that hands the raw reply text
 * to the waiting screen under the tag from successStatus whenever the reply parses as a JSON
 * object with a status key. Anything else, including text that does not parse, reports FAILED with
 * a fixed message.
 */
package com.callabex.plan.requestplan;

import android.content.Context;

import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.callabex.requestmanager.ListenerRequest;

import org.json.JSONObject;

/** Tariff lookup whose URL carries the query; the screen parses the answer: onStatus("SUCCESS", json). */
public class DthCustInfoTariffsListRequest extends ListenerRequest {
    public static DthCustInfoTariffsListRequest mInstance;

    public DthCustInfoTariffsListRequest(Context context) {
        super(context);
    }

    /**
     * Not synchronized. The first caller's context builds the instance, and contexts passed later
     * are ignored.
     */
    public static DthCustInfoTariffsListRequest getInstance(Context context) {
        if (mInstance == null) {
            mInstance = new DthCustInfoTariffsListRequest(context);
        }
        return mInstance;
    }

    /** The tag that a reply with a status reports under. */
    protected String successStatus() {
        return "SUCCESS";
    }

    @Override
    public void onResponse(String response) {
        try {
            // Only the presence of status is checked, not its value, so a reply of {"status":"0"}
            // still goes out under the success tag for the screen to judge.
            if (new JSONObject(response).has("status")) {
                requestListener.onStatus(successStatus(), response);
            } else {
                requestListener.onStatus("FAILED", "Server not Responding!");
            }
        } catch (Exception e) {
            // Records paramsval together with the raw reply, so the failing input can be seen next
            // to what the server sent.
            FirebaseCrashlytics.getInstance().recordException(new Exception(paramsval + " " + response));
            requestListener.onStatus("FAILED", "Server not Responding!");
        }
    }
}
