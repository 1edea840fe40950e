/*
 * Looks up a number's operator through ListenerRequest's shared queue and maps the reply to
 * OPCODE, FAILED, ELSE or ERROR.
 */
package com.callabex.requestmanager;

import android.content.Context;

import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.callabex.config.AppConfig;

import org.json.JSONObject;

/** Asks which operator serves a number; answers onStatus("OPCODE", provider code or ""). */
public class AutoLoadOperatorRequest extends ListenerRequest {
    public static AutoLoadOperatorRequest mInstance;

    public AutoLoadOperatorRequest(Context context) {
        super(context);
    }

    public static AutoLoadOperatorRequest getInstance(Context context) {
        if (mInstance == null) {
            mInstance = new AutoLoadOperatorRequest(context);
        }
        return mInstance;
    }

    @Override
    public void onResponse(String response) {
        try {
            // These three bodies are not JSON objects, so they are caught before parsing and
            // reported as ELSE instead of going down the parse-error path.
            if (response.equals("null") || response.equals("") || response.equals("[]")) {
                requestListener.onStatus("ELSE", "Server not Responding!");
                return;
            }
            JSONObject jObj = new JSONObject(response);
            if (jObj.getString("statuscode").equals("SUCCESS")) {
                // A SUCCESS reply without providercode makes getString throw, so it ends as ERROR.
                requestListener.onStatus("OPCODE", jObj.getString("providercode"));
            } else {
                requestListener.onStatus("FAILED", jObj.getString("status"));
            }
        } catch (Exception e) {
            FirebaseCrashlytics.getInstance().recordException(new Exception(paramsval + " " + response));
            requestListener.onStatus("ERROR", AppConfig.ERROR);
        }
    }
}
