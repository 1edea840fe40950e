/*
 * Submits a new user through ListenerRequest's shared queue and reports the outcome to the
 * listener given to serverRequest.
 */
package com.callabex.requestmanager;

import android.content.Context;

import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.callabex.config.AppConfig;

import org.json.JSONObject;

/** Creates a downline user: "SUCCESS", "FAILED" or "ERROR". */
public class CreateUserRequest extends ListenerRequest {
    public static CreateUserRequest mInstance;

    public CreateUserRequest(Context context) {
        super(context);
    }

    public static CreateUserRequest getInstance(Context context) {
        if (mInstance == null) {
            mInstance = new CreateUserRequest(context);
        }
        return mInstance;
    }

    @Override
    public void onResponse(String response) {
        try {
            JSONObject jsonObject = new JSONObject(response);
            String statuscode = jsonObject.getString("statuscode");
            String status = jsonObject.getString("status");
            // Every statuscode other than SUCCESS, including unknown ones, maps to FAILED with the
            // server's status. ERROR comes only from the catch below, when the body is not JSON or
            // lacks a field.
            requestListener.onStatus(statuscode.equals("SUCCESS") ? "SUCCESS" : "FAILED", status);
        } catch (Exception e) {
            FirebaseCrashlytics.getInstance().recordException(new Exception(paramsval + " " + response));
            requestListener.onStatus("ERROR", AppConfig.ERROR);
        }
    }
}
