/*
 * Handles the bank list response. On status "0" it turns each data row into a BankIFSCBean and
 * replaces EKOConstant.BANKIFSC; in every parsed case it then hands status and message to the
 * inherited requestListener. getInstance returns one shared instance, created with the first
 * context given.
 */
package com.callabex.eko.ekorequestmanager;

import android.content.Context;

import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.callabex.eko.ekomodel.BankIFSCBean;
import com.callabex.eko.utils.EKOConstant;
import com.callabex.requestmanager.ListenerRequest;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/** Loads the bank list (name, IFSC, bank id) into EKOConstant.BANKIFSC; "0" when loaded. */
public class BankIFSCListRequest extends ListenerRequest {
    public static BankIFSCListRequest mInstance;

    public BankIFSCListRequest(Context context) {
        super(context);
    }

    public static BankIFSCListRequest getInstance(Context context) {
        if (mInstance == null) {
            mInstance = new BankIFSCListRequest(context);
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
            // Any other status leaves the previous bank list untouched but still reaches the
            // listener with the server's message.
            if (status.equals("0")) {
                List<BankIFSCBean> list = new ArrayList<>();
                JSONArray data = jObj.getJSONArray("data");
                for (int i = 0; i < data.length(); i++) {
                    JSONObject o = data.getJSONObject(i);
                    list.add(new BankIFSCBean(o.getString("bankname"), o.getString("ifsc"), o.getString("bank_id")));
                }
                // Assigned only after the loop finishes, so a row missing bankname, ifsc or
                // bank_id aborts with "ERROR" and keeps the old list. An empty data array replaces
                // the list with an empty one.
                EKOConstant.BANKIFSC = list;
            }
            requestListener.onStatus(status, jObj.getString("message"));
        } catch (Exception e) {
            requestListener.onStatus("ERROR", "Something wrong happening!!");
            FirebaseCrashlytics.getInstance().recordException(new Exception(paramsval + " " + response));
        }
    }
}
