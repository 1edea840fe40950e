package com.callabex.eko.ekorequestmanager;

import android.content.Context;
import android.util.Log;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.NetworkResponse;
import com.android.volley.Request;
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

/** Deletes a recipient of the EKO customer; "DEL" when deleted. */
public class DeleteRequest implements Response.Listener<String>, Response.ErrorListener {

    public static final String TAG = "DeleteRequest";
    public static DeleteRequest mInstance;
    public static SessionManager session;
    public RequestQueue mRequestQueue;
    public RequestListener requestListener;
    public String paramsval = "blank";

    public DeleteRequest(Context context) {
        mRequestQueue = CustomVolleyRequestQueue.getInstance(context).getRequestQueue();
    }

    public static DeleteRequest getInstance(Context context) {
        if (mInstance == null) {
            mInstance = new DeleteRequest(context);
            session = new SessionManager(context);
        }
        return mInstance;
    }

    public void serverRequest(RequestListener listener, String url, Map<String, String> params) {
        this.requestListener = listener;
        paramsval = url + params;
        if (AppConfig.LOG) Log.e(TAG, paramsval);
        Request<String> strReq = new CustomStringVolleyRequest(session, url, params, this, this);
        strReq.setRetryPolicy(new DefaultRetryPolicy(300000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        mRequestQueue.add(strReq);
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        NetworkResponse response = error.networkResponse;
        int code = response == null ? 0 : response.statusCode;
        requestListener.onStatus("ERROR", code == 404 ? AppConfig.ERROR404 : code == 500 ? AppConfig.ERROR500
                : code == 503 ? AppConfig.ERROR503 : code == 504 ? AppConfig.ERROR504 : AppConfig.ERROR);
        FirebaseCrashlytics.getInstance().recordException(new Exception(paramsval + " " + error));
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
            requestListener.onStatus(status.equals("0") ? "DEL" : status, jObj.getString("message"));
        } catch (Exception e) {
            requestListener.onStatus("ERROR", "Something wrong happening!!");
            FirebaseCrashlytics.getInstance().recordException(new Exception(paramsval + " " + response));
        }
    }
}
