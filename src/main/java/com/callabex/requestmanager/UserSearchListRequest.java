/*
 * Parses the reply to a downline user search exactly as the plain user list does. On SUCCESS every
 * data row becomes a UserListBean, the list goes into the shared Constant.USELIST, and the
 * listener hears USER or NOUSER. Both requests write that one static list, so a search result
 * overwrites a full list and the other way round.
 */
package com.callabex.requestmanager;

import android.content.Context;

import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.callabex.config.AppConfig;
import com.callabex.model.UserListBean;
import com.callabex.utils.Constant;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/** The downline users whose user name or name holds the input: "USER" (Constant.USELIST), "NOUSER", "ELSE" or "ERROR". */
public class UserSearchListRequest extends ListenerRequest {
    public static UserSearchListRequest mInstance;

    public UserSearchListRequest(Context context) {
        super(context);
    }

    public static UserSearchListRequest getInstance(Context context) {
        if (mInstance == null) {
            mInstance = new UserSearchListRequest(context);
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
                List<UserListBean> list = new ArrayList<>();
                for (int i = 0; i < data.length(); i++) {
                    JSONObject o = data.getJSONObject(i);
                    // username, name, balance and dmrbalance must all be present in every row.
                    // Otherwise the loop throws and the reply reports ERROR without touching
                    // Constant.USELIST.
                    list.add(new UserListBean(o.getString("username"), o.getString("name"), o.getString("balance"), o.getString("dmrbalance")));
                }
                Constant.USELIST = list;
                // A search with no matches still stores an empty list before reporting NOUSER.
                requestListener.onStatus(list.size() > 0 ? "USER" : "NOUSER", status);
            } else {
                requestListener.onStatus("ELSE", status);
            }
        } catch (Exception e) {
            FirebaseCrashlytics.getInstance().recordException(new Exception(paramsval + " " + response));
            requestListener.onStatus("ERROR", AppConfig.ERROR);
        }
    }
}
