/*
 * Posts a transfer through the shared Volley queue and reports the outcome to the listener of the
 * latest serverRequest call. It uses the same singleton, crash-report text and HTTP error mapping
 * as the account check. Only status and remark are used from the reply, and failures and
 * unparsable replies become "ERROR".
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
import com.callabex.listener.RequestListener;
import com.callabex.network.CustomStringVolleyRequest;
import com.callabex.network.CustomVolleyRequestQueue;

import org.json.JSONObject;

import java.util.Map;

/**
 * Sends a money transfer. The reply {reqid,status,remark,balance,mn,field1,ec} is reported as "SIPAY"
 * (status SUCCESS) or "PIPAY" (PENDING) with the remark; any other status is reported under its own name.
 */
public class TransferRequestNew implements Response.Listener<String>, Response.ErrorListener {

    public static final String TAG = TransferRequestNew.class.getSimpleName();
    public static TransferRequestNew mInstance;
    public static SessionManager session;
    public RequestQueue mRequestQueue;
    public RequestListener requestListener;
    public String paramsval = "blank";

    public TransferRequestNew(Context context) {
        mRequestQueue = CustomVolleyRequestQueue.getInstance(context).getRequestQueue();
    }

    public static TransferRequestNew getInstance(Context context) {
        if (mInstance == null) {
            mInstance = new TransferRequestNew(context);
            session = new SessionManager(context);
        }
        return mInstance;
    }

    public void serverRequest(RequestListener requestListener, String url, Map<String, String> params) {
        this.requestListener = requestListener;
        CustomStringVolleyRequest request = new CustomStringVolleyRequest(session, url, params, this, this);
        if (AppConfig.LOG) Log.e(TAG, url + params);
        paramsval = url + params.keySet();
        // Sent once, with no retry and a five minute timeout.
        request.setRetryPolicy(new DefaultRetryPolicy(300000, 0, 1.0f));
        mRequestQueue.add(request);
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        NetworkResponse networkResponse = error.networkResponse;
        // Code 0 when there is no network response; unlisted codes get the generic message.
        int code = networkResponse == null ? 0 : networkResponse.statusCode;
        requestListener.onStatus("ERROR", code == 404 ? AppConfig.ERROR404 : code == 500 ? AppConfig.ERROR500
                : code == 503 ? AppConfig.ERROR503 : code == 504 ? AppConfig.ERROR504 : AppConfig.ERROR);
        FirebaseCrashlytics.getInstance().recordException(new Exception(paramsval + " " + error));
    }

    @Override
    public void onResponse(String response) {
        try {
            JSONObject object = new JSONObject(response);
            // Read only so that a reply without reqid throws and is reported as "ERROR"; balance
            // and the other keys are not required.
            object.getString("reqid");
            String status = object.getString("status");
            String remark = object.getString("remark");
            if (status.equals("SUCCESS")) {
                requestListener.onStatus("SIPAY", remark);
            } else if (status.equals("PENDING")) {
                requestListener.onStatus("PIPAY", remark);
            } else {
                // Any other status text is handed on unchanged as the listener's status.
                requestListener.onStatus(status, remark);
            }
        } catch (Exception e) {
            requestListener.onStatus("ERROR", "Something wrong happening!!");
            // The whole response body goes into the crash report.
            FirebaseCrashlytics.getInstance().recordException(new Exception(paramsval + " " + response));
        }
    }
}
