/*
 * Sends a caller-built request and passes the server's status and message to the caller's
 * RequestListener. serverRequest stores the listener, sends url and params through the shared
 * Volley queue, and logs and keeps only the url with the param names. onResponse hands back the
 * reply's status and message as they are, "ERROR" when the body cannot be parsed or a field is
 * missing, and "ERROR" with a connection message on network failure. getInstance must be used,
 * since it also creates the static session the request needs.
 */
package com.callabex.eko.ekorequestmanager;

import android.content.Context;
import android.util.Log;

import com.android.volley.DefaultRetryPolicy;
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

public class OTCRequest implements Response.Listener<String>, Response.ErrorListener {

    public static final String TAG = "OTCRequest";
    public Context mContext;
    public static OTCRequest mInstance;
    public RequestQueue mRequestQueue;
    public static SessionManager session;
    /**
     * Replaced on every serverRequest; with one shared instance, a reply goes to the listener set
     * last.
     */
    public RequestListener requestListener;
    public String paramsval = "blank";

    public OTCRequest(Context context) {
        mContext = context;
        mRequestQueue = CustomVolleyRequestQueue.getInstance(mContext).getRequestQueue();
    }

    public static OTCRequest getInstance(Context context) {
        if (mInstance == null) {
            mInstance = new OTCRequest(context);
            session = new SessionManager(context);
        }
        return mInstance;
    }

    /**
     * Url and params come from the caller and are sent as given, with the static session.
     */
    public void serverRequest(RequestListener listener, String url, Map<String, String> params) {
        this.requestListener = listener;
        Request<String> strReq = new CustomStringVolleyRequest(session, url, params,
                this, this);
        if (AppConfig.LOG)Log.e(TAG, url.toString() + params.keySet().toString());
        // Only the param names go to logs and crash reports; their values are left out.
        paramsval = url.toString() + params.keySet().toString();
        // Each attempt may wait 300000 ms (five minutes), with Volley's default retry count and
        // backoff multiplier.
        strReq.setRetryPolicy(new DefaultRetryPolicy(300000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        mRequestQueue.add(strReq);
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        // Any network failure or timeout reaches the listener as "ERROR" with one fixed message.
        requestListener.onStatus("ERROR", "Please Check The Internet Connection.. Internet Connection is slow.");
        if (AppConfig.LOG)
            Log.e(TAG, "onErrorResponse  :: " + error.toString());
        FirebaseCrashlytics.getInstance().recordException(new Exception(paramsval+" "+ error.toString()));
    }

    @Override
    public void onResponse(String response) {
        try {
            // A body that is not a JSON object throws here and reaches the catch.
            JSONObject jObj = new JSONObject(response);
            if (response.equals("null")
                    || response.equals("")
                    || response.equals("[]")) {
                requestListener.onStatus("ELSE", "Server not Responding!");
                FirebaseCrashlytics.getInstance().recordException(new Exception(paramsval+" "+ response));
            } else {
                // Only status and message are required in this reply; the type and status ids are
                // not read.
                String success = jObj.getString("status");
                String msg = jObj.getString("message");

                // All three branches make the same call, so the listener always receives the
                // server's status unchanged, for example onStatus("302", msg) or onStatus("0",
                // msg).
                if (success.equals("302")){
                    requestListener.onStatus(success, msg);
                }
                else {
                    if (success.equals("0")){
                        requestListener.onStatus(success, msg);
                    }
                    else {
                        requestListener.onStatus(success, msg);
                    }
                }
            }
        } catch (Exception e) {
            // The listener gets "ERROR" before the failure is logged and recorded.
            requestListener.onStatus("ERROR", "Something wrong happening!!");
            if (AppConfig.LOG)
                Log.e(TAG, e.toString());
            // The report holds the url, the param names and the raw body.
            FirebaseCrashlytics.getInstance().recordException(new Exception(paramsval+" "+ response));
        }
        // Logged after the try and after the catch alike.
        if (AppConfig.LOG)
            Log.e(TAG, "Response  :: " + response);
    }
}
