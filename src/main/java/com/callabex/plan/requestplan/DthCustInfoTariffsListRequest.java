package com.callabex.plan.requestplan;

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

import java.util.HashMap;

import org.json.JSONObject;

/** Tariff lookup whose URL carries the query; the screen parses the answer: onStatus("SUCCESS", json). */
public class DthCustInfoTariffsListRequest implements Response.Listener<String>, Response.ErrorListener {

    public static final String TAG = "DthCustInfoTariffsListRequest";
    public Context mContext;
    public static DthCustInfoTariffsListRequest mInstance;
    public static SessionManager session;
    public RequestQueue mRequestQueue;
    public RequestListener requestListener;
    public String paramsval = "blank";

    public DthCustInfoTariffsListRequest(Context context) {
        mContext = context;
        mRequestQueue = CustomVolleyRequestQueue.getInstance(mContext).getRequestQueue();
    }

    public static DthCustInfoTariffsListRequest getInstance(Context context) {
        if (mInstance == null) {
            mInstance = new DthCustInfoTariffsListRequest(context);
            session = new SessionManager(context);
        }
        return mInstance;
    }

    public void serverRequest(RequestListener requestListener, String strurl, HashMap<String, String> params) {
        this.requestListener = requestListener;
        CustomStringVolleyRequest customRequest = new CustomStringVolleyRequest(session, strurl, params, this, this);
        if (AppConfig.LOG) Log.e(TAG, strurl);
        paramsval = strurl;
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

    /** The tag that a reply with a status reports under. */
    protected String successStatus() {
        return "SUCCESS";
    }

    @Override
    public void onResponse(String response) {
        try {
            if (new JSONObject(response).has("status")) {
                requestListener.onStatus(successStatus(), response);
            } else {
                requestListener.onStatus("FAILED", "Server not Responding!");
            }
        } catch (Exception e) {
            FirebaseCrashlytics.getInstance().recordException(new Exception(paramsval + " " + response));
            requestListener.onStatus("FAILED", "Server not Responding!");
        }
    }
}
