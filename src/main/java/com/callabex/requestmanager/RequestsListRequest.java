/*
 * Parses the downline requests reply into RequestsListBean rows and publishes them through the
 * shared static Constant.REQUESTS. Only then does it notify the inherited requestListener, so a
 * listener can read the list as soon as it is called. One instance is shared through getInstance.
 */
package com.callabex.requestmanager;

import android.content.Context;

import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.callabex.config.AppConfig;
import com.callabex.model.RequestsListBean;
import com.callabex.utils.Constant;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/** The pending payment requests of the downline: "REQ" (Constant.REQUESTS), "ELSE" (none, with the message) or "ERROR". */
public class RequestsListRequest extends ListenerRequest {
    public static RequestsListRequest mInstance;

    public RequestsListRequest(Context context) {
        super(context);
    }

    public static RequestsListRequest getInstance(Context context) {
        if (mInstance == null) {
            mInstance = new RequestsListRequest(context);
        }
        return mInstance;
    }

    @Override
    public void onResponse(String response) {
        try {
            JSONObject jsonObject = new JSONObject(response);
            String statuscode = jsonObject.getString("statuscode");
            String status = jsonObject.getString("status");
            List<RequestsListBean> list = new ArrayList<>();
            // Any non-SUCCESS statuscode skips this block, so Constant.REQUESTS is replaced by an
            // empty list and the reply is reported as ELSE with the server's message. A SUCCESS
            // with zero rows does the same.
            if (statuscode.equals("SUCCESS")) {
                JSONArray data = jsonObject.getJSONArray("data");
                for (int i = 0; i < data.length(); i++) {
                    JSONObject o = data.getJSONObject(i);
                    // If any of the eleven keys is missing in a row, getString throws before the
                    // assignment below. Constant.REQUESTS keeps its previous contents and the
                    // listener receives ERROR.
                    list.add(new RequestsListBean(o.getString("prid"), o.getString("username"), o.getString("name"), o.getString("paymentmode"),
                            o.getString("paymentmodeid"), o.getString("amt"), o.getString("type"), o.getString("bank"),
                            o.getString("accountnumber"), o.getString("timestamp"), o.getString("status")));
                }
            }
            Constant.REQUESTS = list;
            requestListener.onStatus(list.size() > 0 ? "REQ" : "ELSE", status);
        } catch (Exception e) {
            FirebaseCrashlytics.getInstance().recordException(new Exception(paramsval + " " + response));
            requestListener.onStatus("ERROR", AppConfig.ERROR);
        }
    }
}
