/*
 * Fetches the sender's beneficiaries and publishes them through the shared static list
 * Constant.CLARE_BENEFICIARIES. One instance is kept, and its inherited request handling passes
 * the reply body to onResponse. The result goes back to the inherited requestListener as a status
 * word plus message.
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

/** Looks up the Clare sender (transferer) and loads their beneficiaries into Constant.CLARE_BENEFICIARIES; "BENE" when loaded. */
public class BeneficiariesListRequest extends ListenerRequest {
    /**
     * The first caller's context creates the single instance; contexts passed to getInstance later
     * are ignored.
     */
    public static BeneficiariesListRequest mInstance;

    public BeneficiariesListRequest(Context context) {
        super(context);
    }

    public static BeneficiariesListRequest getInstance(Context context) {
        if (mInstance == null) {
            mInstance = new BeneficiariesListRequest(context);
        }
        return mInstance;
    }

    @Override
    public void onResponse(String response) {
        try {
            // Empty replies ("null", "" or "[]") report "ELSE" without any parsing.
            if (response.equals("null") || response.equals("") || response.equals("[]")) {
                requestListener.onStatus("ELSE", "Server not Responding!");
                return;
            }
            JSONObject jObj = new JSONObject(response);
            String statuscode = jObj.getString("statuscode");
            if (statuscode.equals("TXN")) {
                List<ClareBeneficiaryBean> list = new ArrayList<>();
                JSONArray data = jObj.getJSONArray("data");
                // Each entry must carry all seven fields. If one is missing, getString throws, the
                // catch reports "ERROR", and the shared list keeps its old contents.
                for (int i = 0; i < data.length(); i++) {
                    JSONObject o = data.getJSONObject(i);
                    list.add(new ClareBeneficiaryBean(o.getString("bid"), o.getString("name"), o.getString("mobile"),
                            o.getString("acno"), o.getString("ifsc"), o.getString("upihandle"), o.getString("verified")));
                }
                // The list is replaced whole before "BENE" is sent, so the listener reads the new
                // one.
                Constant.CLARE_BENEFICIARIES = list;
                requestListener.onStatus("BENE", jObj.getString("status"));
            } else {
                requestListener.onStatus("ERROR", jObj.getString("status"));
            }
        } catch (Exception e) {
            requestListener.onStatus("ERROR", "Something wrong happening!!");
            // Logs the inherited request params together with the raw reply so the failing
            // exchange can be seen in Crashlytics.
            FirebaseCrashlytics.getInstance().recordException(new Exception(paramsval + " " + response));
        }
    }
}
