/*
 * Handles replies for listing settlement accounts and for changing them. The branch is chosen by
 * whether the reply carries an accounts array, not by its statuscode. Listing replies replace the
 * shared Constant.SETTLEMENT_ACCOUNTS, and any other reply passes the server's statuscode and
 * status straight to the inherited requestListener.
 */
package com.callabex.requestmanager;

import android.content.Context;

import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.callabex.config.AppConfig;

import com.callabex.model.SettlementAccount;
import com.callabex.utils.Constant;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/** Settlement accounts: "LIST" fills Constant.SETTLEMENT_ACCOUNTS; "SUCCESS" for an add, delete or settlement. */
public class SettlementRequest extends ListenerRequest {
    public static SettlementRequest mInstance;

    public SettlementRequest(Context context) {
        super(context);
        // Overrides the inherited retries value with 0, for this class only.
        retries = 0;
    }

    public static SettlementRequest getInstance(Context context) {
        if (mInstance == null) {
            mInstance = new SettlementRequest(context);
        }
        return mInstance;
    }

    @Override
    public void onResponse(String response) {
        try {
            JSONObject jsonObject = new JSONObject(response);
            String statuscode = jsonObject.getString("statuscode");
            String status = jsonObject.getString("status");
            // A reply with accounts reports LIST even when its statuscode is not SUCCESS, and an
            // empty array gives LIST with an empty list. A row missing any of its five keys throws
            // before the assignment, keeping the old accounts and reporting ERROR.
            if (jsonObject.has("accounts")) {
                List<SettlementAccount> list = new ArrayList<>();
                JSONArray array = jsonObject.getJSONArray("accounts");
                for (int i = 0; i < array.length(); i++) {
                    JSONObject o = array.getJSONObject(i);
                    list.add(new SettlementAccount(o.getString("id"), o.getString("accountno"), o.getString("ifsc"), o.getString("name"), o.getString("bank")));
                }
                Constant.SETTLEMENT_ACCOUNTS = list;
                requestListener.onStatus("LIST", status);
            } else {
                requestListener.onStatus(statuscode, status);
            }
        } catch (Exception e) {
            FirebaseCrashlytics.getInstance().recordException(new Exception(paramsval + " " + response));
            requestListener.onStatus("ERROR", AppConfig.ERROR);
        }
    }
}
