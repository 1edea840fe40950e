/*
 * Reads the package catalogue reply. On SUCCESS it replaces the shared Constant.PACKAGE list with
 * PackageBean entries built from each row's id and name, then notifies the inherited
 * requestListener. Any other statuscode leaves Constant.PACKAGE as it was and passes the server's
 * message along as FAILED.
 */
package com.callabex.requestmanager;

import android.content.Context;

import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.callabex.config.AppConfig;
import com.callabex.model.PackageBean;
import com.callabex.utils.Constant;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/** The packages a new user can be given: "PK" (Constant.PACKAGE), "FAILED" or "ERROR". */
public class PackagesRequest extends ListenerRequest {
    public static PackagesRequest mInstance;

    public PackagesRequest(Context context) {
        super(context);
    }

    public static PackagesRequest getInstance(Context context) {
        if (mInstance == null) {
            mInstance = new PackagesRequest(context);
        }
        return mInstance;
    }

    @Override
    public void onResponse(String response) {
        try {
            JSONObject jsonObject = new JSONObject(response);
            String statuscode = jsonObject.getString("statuscode");
            String status = jsonObject.getString("status");
            if (statuscode.equals("SUCCESS")) {
                JSONArray data = jsonObject.getJSONArray("data");
                // The list is assigned only after every row has parsed. A row without id or name
                // throws, keeps the old Constant.PACKAGE and ends in ERROR, while an empty data
                // array still yields PK with an empty list.
                List<PackageBean> list = new ArrayList<>();
                for (int i = 0; i < data.length(); i++) {
                    list.add(new PackageBean(data.getJSONObject(i).getString("id"), data.getJSONObject(i).getString("name")));
                }
                Constant.PACKAGE = list;
                requestListener.onStatus("PK", status);
            } else {
                requestListener.onStatus("FAILED", status);
            }
        } catch (Exception e) {
            FirebaseCrashlytics.getInstance().recordException(new Exception(paramsval + " " + response));
            requestListener.onStatus("ERROR", AppConfig.ERROR);
        }
    }
}
