/*
 * Request handler for the Clare transfer list: onResponse parses the server's JSON, replaces
 * Constant.CLARE_TRANSACTIONS and reports to the inherited requestListener. Unlike the EKO
 * handlers, success is keyed on statuscode "TXN", and the server's status field is passed on as
 * the message text. getInstance keeps one shared instance.
 */
package com.callabex.clare.clareimps;

import android.content.Context;

import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.callabex.utils.Constant;
import com.callabex.requestmanager.ListenerRequest;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/** Loads the Clare sender transfers into Constant.CLARE_TRANSACTIONS; "TRANS" when loaded. */
public class ClareTransactionsRequest extends ListenerRequest {
    public static ClareTransactionsRequest mInstance;

    public ClareTransactionsRequest(Context context) {
        super(context);
    }

    public static ClareTransactionsRequest getInstance(Context context) {
        // Only the first context passed is kept; later calls return that instance whatever context
        // they give.
        if (mInstance == null) {
            mInstance = new ClareTransactionsRequest(context);
        }
        return mInstance;
    }

    @Override
    public void onResponse(String response) {
        try {
            // A null response fails the first equals and lands in the catch, so it reports "ERROR"
            // rather than "ELSE".
            if (response.equals("null") || response.equals("") || response.equals("[]")) {
                requestListener.onStatus("ELSE", "Server not Responding!");
                return;
            }
            JSONObject jObj = new JSONObject(response);
            String statuscode = jObj.getString("statuscode");
            if (statuscode.equals("TXN")) {
                List<ClareTransactionBean> list = new ArrayList<>();
                JSONArray data = jObj.getJSONArray("data");
                for (int i = 0; i < data.length(); i++) {
                    JSONObject o = data.getJSONObject(i);
                    list.add(new ClareTransactionBean(o.getString("tranid"), o.getString("name"), o.getString("acno"),
                            o.getString("amount"), o.getString("status"), o.getString("timestamp")));
                }
                // The shared list is assigned only after every row has parsed. A row missing any
                // of the six keys throws, leaves the old list in place and reports "ERROR".
                Constant.CLARE_TRANSACTIONS = list;
                requestListener.onStatus("TRANS", jObj.getString("status"));
            } else {
                requestListener.onStatus("ERROR", jObj.getString("status"));
            }
        } catch (Exception e) {
            requestListener.onStatus("ERROR", "Something wrong happening!!");
            FirebaseCrashlytics.getInstance().recordException(new Exception(paramsval + " " + response));
        }
    }
}
