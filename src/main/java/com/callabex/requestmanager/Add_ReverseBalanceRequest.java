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
import com.callabex.listener.RequestListener;
import com.callabex.network.CustomStringVolleyRequest;
import com.callabex.network.CustomVolleyRequestQueue;

import java.util.Map;

import org.json.JSONObject;

/** Credits (add balance) or debits (reverse balance) a downline user's wallet: "CRDR", "FAILED" or "ERROR". */
public class Add_ReverseBalanceRequest implements Response.Listener<String>, Response.ErrorListener {
    public static final String TAG = "Add_ReverseBalanceRequest";
    public Context mContext;
    public static Add_ReverseBalanceRequest mInstance;
    public static SessionManager session;
    public RequestListener requestListener;
    public RequestQueue mRequestQueue;
    public String paramsval = "blank";

    public Add_ReverseBalanceRequest(Context context) {
        mContext = context;
        mRequestQueue = CustomVolleyRequestQueue.getInstance(mContext).getRequestQueue();
    }

    public static Add_ReverseBalanceRequest getInstance(Context context) {
        if (mInstance == null) {
            mInstance = new Add_ReverseBalanceRequest(context);
            session = new SessionManager(context);
        }
        return mInstance;
    }

    public void serverRequest(RequestListener requestListener, String strurl, Map<String, String> params) {
        this.requestListener = requestListener;
        CustomStringVolleyRequest customRequest = new CustomStringVolleyRequest(session, strurl, params, this, this);
        if (AppConfig.LOG) Log.e(TAG, strurl + params.keySet());
        paramsval = strurl + params.keySet();
        customRequest.setRetryPolicy(new DefaultRetryPolicy(300000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        mRequestQueue.add(customRequest);
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        NetworkResponse response = error.networkResponse;
        int code = response == null ? 0 : response.statusCode;
        requestListener.onStatus("ERROR", code == 404 ? AppConfig.ERROR404 : code == 500 ? AppConfig.ERROR500
                : code == 503 ? AppConfig.ERROR503 : code == 504 ? AppConfig.ERROR504 : AppConfig.ERROR);
        FirebaseCrashlytics.getInstance().recordException(new Exception(paramsval + " " + error));
    }

    /** The tag that a SUCCESS reply reports under. */
    protected String successStatus() {
        return "CRDR";
    }

    @Override
    public void onResponse(String response) {
        try {
            JSONObject jsonObject = new JSONObject(response);
            String statuscode = jsonObject.getString("statuscode");
            String status = jsonObject.getString("status");
            requestListener.onStatus(statuscode.equals("SUCCESS") ? successStatus() : "FAILED", status);
        } catch (Exception e) {
            FirebaseCrashlytics.getInstance().recordException(new Exception(paramsval + " " + response));
            requestListener.onStatus("ERROR", AppConfig.ERROR);
        }
    }
}
