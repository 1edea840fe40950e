/*
 * Handles the reply to a wallet credit or debit for a downline user. It reads statuscode and
 * status from the JSON. It reports successStatus() when statuscode is SUCCESS and FAILED
 * otherwise, with the status text as the message. A reply that does not parse, or lacks either
 * key, is recorded to Crashlytics and reported as ERROR.
 */
package com.callabex.requestmanager;

import android.content.Context;

import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.callabex.config.AppConfig;

import org.json.JSONObject;

/** Credits (add balance) or debits (reverse balance) a downline user's wallet: "CRDR", "FAILED" or "ERROR". */
public class Add_ReverseBalanceRequest extends ListenerRequest {
    public static Add_ReverseBalanceRequest mInstance;

    public Add_ReverseBalanceRequest(Context context) {
        super(context);
        retries = 0;
    }

    public static Add_ReverseBalanceRequest getInstance(Context context) {
        if (mInstance == null) {
            mInstance = new Add_ReverseBalanceRequest(context);
        }
        return mInstance;
    }

    /** The tag that a SUCCESS reply reports under. */
    protected String successStatus() {
        // Add_WalletBalanceRequest overrides this, so the same parsing reports W2W there.
        return "CRDR";
    }

    @Override
    public void onResponse(String response) {
        try {
            JSONObject jsonObject = new JSONObject(response);
            String statuscode = jsonObject.getString("statuscode");
            String status = jsonObject.getString("status");
            requestListener.onStatus(statuscode.equals("SUCCESS") ? successStatus() : "FAILED", status);
        } catch (Exception e) {
            FirebaseCrashlytics.getInstance().recordException(new Exception(paramsval + " " + response));
            requestListener.onStatus("ERROR", AppConfig.ERROR);
        }
    }
}
