/*
 * Posts the account check through a shared Volley queue and passes each reply or failure to the
 * listener of the latest serverRequest call. getInstance keeps one instance and one SessionManager
 * per process. serverRequest stores the listener and a description of the call, then queues a
 * request handled by this same object. Every outcome reaches onRecharge: parsed replies as "RVB0",
 * and network failures and unparsable replies as "ERROR" with a null bean.
 */
package com.callabex.ipaydmr.ipayrequestmanager;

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

import org.json.JSONObject;

import java.util.Map;

/**
 * Sends the account check (a one-rupee transfer that returns the holder's name). The reply
 * {reqid,status,remark,balance,mn,field1,ec} is reported as "RVB0" with a RechargeBean; field1 is the name.
 */
public class IPayValidateBenRequest implements Response.Listener<String>, Response.ErrorListener {

    public static final String TAG = IPayValidateBenRequest.class.getSimpleName();
    public static IPayValidateBenRequest mInstance;
    /**
     * Built once from the first context passed to getInstance and reused afterwards.
     */
    public static SessionManager session;
    public RequestQueue mRequestQueue;
    public RechargeListener rechargeListener;
    /**
     * The URL and parameter names of the latest call, used only in crash reports.
     */
    public String paramsval = "blank";

    public IPayValidateBenRequest(Context context) {
        mRequestQueue = CustomVolleyRequestQueue.getInstance(context).getRequestQueue();
    }

    public static IPayValidateBenRequest getInstance(Context context) {
        if (mInstance == null) {
            mInstance = new IPayValidateBenRequest(context);
            session = new SessionManager(context);
        }
        return mInstance;
    }

    public void serverRequest(RechargeListener rechargeListener, String url, Map<String, String> params) {
        this.rechargeListener = rechargeListener;
        CustomStringVolleyRequest request = new CustomStringVolleyRequest(session, url, params, this, this);
        if (AppConfig.LOG) Log.e(TAG, url + params);
        // Only the keys are kept, so no parameter value enters the crash reports.
        paramsval = url + params.keySet();
        // A 300000 ms (five minute) timeout with 0 retries, so each request goes out once.
        request.setRetryPolicy(new DefaultRetryPolicy(300000, 0, 1.0f));
        mRequestQueue.add(request);
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        NetworkResponse networkResponse = error.networkResponse;
        // No network response, as on a timeout, gives code 0 and the generic message. For example,
        // 503 gives ERROR503 and 502 gives the generic one.
        int code = networkResponse == null ? 0 : networkResponse.statusCode;
        rechargeListener.onRecharge("ERROR", code == 404 ? AppConfig.ERROR404 : code == 500 ? AppConfig.ERROR500
                : code == 503 ? AppConfig.ERROR503 : code == 504 ? AppConfig.ERROR504 : AppConfig.ERROR, null);
        FirebaseCrashlytics.getInstance().recordException(new Exception(paramsval + " " + error));
    }

    @Override
    public void onResponse(String response) {
        try {
            // All seven keys must be present; a missing one throws and is reported as "ERROR".
            JSONObject object = new JSONObject(response);
            RechargeBean bean = new RechargeBean();
            bean.setReqid(object.getString("reqid"));
            bean.setStatus(object.getString("status"));
            bean.setRemark(object.getString("remark"));
            bean.setBalance(object.getString("balance"));
            bean.setMn(object.getString("mn"));
            bean.setField1(object.getString("field1"));
            bean.setEc(object.getString("ec"));
            // Reported as "RVB0" whatever the server status, so the listener reads the bean's
            // status itself.
            rechargeListener.onRecharge("RVB0", bean.getRemark(), bean);
        } catch (Exception e) {
            rechargeListener.onRecharge("ERROR", "Something wrong happening!!", null);
            FirebaseCrashlytics.getInstance().recordException(new Exception(paramsval + " " + response));
        }
    }
}
