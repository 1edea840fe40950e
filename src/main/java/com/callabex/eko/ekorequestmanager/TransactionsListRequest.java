/*
 * Handles the EKO transaction history response. On status "0" it rebuilds
 * EKOConstant.TRANSACTION_EKO from the data rows and tells the inherited requestListener "TD" or
 * "ELSE", depending on whether any rows came back. Other statuses pass through with the server
 * message and leave the stored history unchanged.
 */
package com.callabex.eko.ekorequestmanager;

import android.content.Context;

import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.callabex.eko.ekomodel.GetTransactionsBean;
import com.callabex.eko.utils.EKOConstant;
import com.callabex.requestmanager.ListenerRequest;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/** Loads the customer's EKO transfers into EKOConstant.TRANSACTION_EKO; "TD" with rows, "ELSE" when none. */
public class TransactionsListRequest extends ListenerRequest {
    public static TransactionsListRequest mInstance;

    public TransactionsListRequest(Context context) {
        super(context);
    }

    public static TransactionsListRequest getInstance(Context context) {
        // The first context given is the one kept.
        if (mInstance == null) {
            mInstance = new TransactionsListRequest(context);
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
            if (status.equals("0")) {
                List<GetTransactionsBean> list = new ArrayList<>();
                JSONArray data = jObj.getJSONArray("data");
                for (int i = 0; i < data.length(); i++) {
                    JSONObject o = data.getJSONObject(i);
                    list.add(new GetTransactionsBean(o.getString("t_id"), o.getString("optxn"), o.getString("status"),
                            o.getString("bank"), o.getString("ifsc"), o.getString("acno"), o.getString("amount"),
                            o.getString("timestamp")));
                }
                // Replaced even when data is empty, so an emptied history clears stale rows. A row
                // missing any of the eight keys throws before this line and keeps the old list.
                EKOConstant.TRANSACTION_EKO = list;
                // "ELSE" is shared with the no-answer case. For example, data [] gives an empty
                // list and "ELSE" with the server message, while three rows give "TD".
                requestListener.onStatus(list.size() > 0 ? "TD" : "ELSE", jObj.getString("message"));
            } else {
                requestListener.onStatus(status, jObj.getString("message"));
            }
        } catch (Exception e) {
            requestListener.onStatus("ERROR", "Something wrong happening!!");
            FirebaseCrashlytics.getInstance().recordException(new Exception(paramsval + " " + response));
        }
    }
}
