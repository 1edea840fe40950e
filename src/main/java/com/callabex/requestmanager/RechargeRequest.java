/*
 * Sends a recharge through the app-wide Volley queue and reports the result to a RechargeListener
 * as a tag, a message and a RechargeBean. The bean is built only for a RECHARGE reply and is null
 * in every other case. One shared instance with a static session and one listener field serves
 * every call, so the latest serverRequest's listener gets the callbacks. Network and parse
 * failures both go to Crashlytics with the url and parameter names.
 */
package com.callabex.requestmanager;

import android.content.Context;
import android.util.Log;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.NetworkResponse;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.callabex.appsession.SessionManager;
import com.callabex.config.AppConfig;
import com.callabex.listener.RechargeListener;
import com.callabex.model.RechargeBean;
import com.callabex.network.CustomStringVolleyRequest;
import com.callabex.network.CustomVolleyRequestQueue;

import java.util.Map;

import org.json.JSONObject;

public class RechargeRequest implements Response.Listener<String>, Response.ErrorListener {

    public static final String TAG = "RechargeRequest";
    public Context mContext;
    public static RechargeRequest mInstance;
    public static SessionManager session;
    public RequestQueue mRequestQueue;
    public RechargeListener rechargeListener;
    public String paramsval = "blank";

    public RechargeRequest(Context context) {
        mContext = context;
        mRequestQueue = CustomVolleyRequestQueue.getInstance(mContext).getRequestQueue();
    }

    public static RechargeRequest getInstance(Context context) {
        if (mInstance == null) {
            mInstance = new RechargeRequest(context);
            // session is assigned only here, alongside the first instance, so getInstance must run
            // before serverRequest passes it on.
            session = new SessionManager(context);
        }
        return mInstance;
    }

    public void serverRequest(RechargeListener rechargeListener, String strurl, Map<String, String> params) {
        this.rechargeListener = rechargeListener;
        CustomStringVolleyRequest customRequest = new CustomStringVolleyRequest(session, strurl, params, this, this);
        if (AppConfig.LOG) Log.e(TAG, strurl + params.keySet());
        paramsval = strurl + params.keySet();
        // Uses a 300000 ms timeout with zero retries. Volley sends the recharge once, and a
        // timeout goes straight to onErrorResponse instead of a second attempt.
        customRequest.setRetryPolicy(new DefaultRetryPolicy(300000, 0, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        mRequestQueue.add(customRequest);
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        NetworkResponse response = error.networkResponse;
        int code = response == null ? 0 : response.statusCode;
        // rechargeListener is called without a null check, so serverRequest must have set it
        // first. A missing networkResponse gives code 0 and the generic AppConfig.ERROR.
        rechargeListener.onRecharge("ERROR", code == 404 ? AppConfig.ERROR404 : code == 500 ? AppConfig.ERROR500
                : code == 503 ? AppConfig.ERROR503 : code == 504 ? AppConfig.ERROR504 : AppConfig.ERROR, null);
        FirebaseCrashlytics.getInstance().recordException(new Exception(paramsval + " " + error));
    }

    @Override
    public void onResponse(String response) {
        try {
            // The literal bodies null, empty and [] are reported as ELSE before any parsing.
            // Without this check, new JSONObject would throw on each of them and the reply would
            // end as ERROR.
            if (response.equals("null") || response.equals("") || response.equals("[]")) {
                rechargeListener.onRecharge("ELSE", "Server not Responding!", null);
                return;
            }
            JSONObject jObj = new JSONObject(response);
            // Only a statuscode of RECHARGE builds a bean, whose remark becomes the message. A
            // reply with no statuscode or any other value forwards the server's status as ERROR.
            // If status is missing too, it falls into the catch.
            if (jObj.has("statuscode") && jObj.getString("statuscode").equals("RECHARGE")) {
                RechargeBean bean = new RechargeBean();
                bean.setReqid(jObj.getString("reqid"));
                bean.setStatus(jObj.getString("status"));
                bean.setRemark(jObj.getString("remark"));
                bean.setBalance(jObj.getString("balance"));
                bean.setMn(jObj.getString("mn"));
                bean.setEc(jObj.getString("ec"));
                rechargeListener.onRecharge("RECHARGE", bean.getRemark(), bean);
            } else {
                rechargeListener.onRecharge("ERROR", jObj.getString("status"), null);
            }
        } catch (Exception e) {
            FirebaseCrashlytics.getInstance().recordException(new Exception(paramsval + " " + response));
            rechargeListener.onRecharge("ERROR", AppConfig.ERROR, null);
        }
    }
}
