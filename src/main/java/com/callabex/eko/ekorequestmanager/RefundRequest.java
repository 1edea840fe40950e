/*
 * Sends a caller-built refund request and reports a result code to the caller's RequestListener.
 * serverRequest stores the listener, sends url and params through the shared Volley queue, and
 * keeps only the url for crash reports. onResponse reads just the message and response_type_id:
 * type "74" becomes "0" and any other type becomes "00". Parse failures and network errors reach
 * the listener as "ERROR". getInstance must be used, since it also creates the static session the
 * request needs.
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

public class RefundRequest implements Response.Listener<String>, Response.ErrorListener {

    public static final String TAG = "RefundRequest";
    public Context mContext;
    public static RefundRequest mInstance;
    public RequestQueue mRequestQueue;
    public static SessionManager session;
    /**
     * Replaced on every serverRequest; with one shared instance, a reply goes to the listener set
     * last.
     */
    public RequestListener requestListener;
    public String paramsval = "blank";
    public RefundRequest(Context context) {
        mContext = context;
        mRequestQueue = CustomVolleyRequestQueue.getInstance(mContext).getRequestQueue();
    }

    public static RefundRequest getInstance(Context context) {
        if (mInstance == null) {
            mInstance = new RefundRequest(context);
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
        if (AppConfig.LOG)Log.e(TAG, url.toString() + params.toString());
        // These params go to logs as passed in, with nothing removed; crash reports get only the url.
        paramsval = url.toString();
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
                // The status field is not read; only message and response_type_id must be present.
                String msg = jObj.getString("message");
                String rof = jObj.getString("response_type_id");

                // Only type "74" maps to "0"; any other value, for example "75", maps to "00".
                if (rof.equals("74")){
                    requestListener.onStatus("0", msg);
                }
                else {
                    requestListener.onStatus("00", msg);
                }
            }

        } catch (Exception e) {
            requestListener.onStatus("ERROR", "Something wrong happening!!");
            // The report holds only the url and the raw body, since paramsval has no params here.
            FirebaseCrashlytics.getInstance().recordException(new Exception(paramsval+" "+ response));
            if (AppConfig.LOG)
                Log.e(TAG, e.toString());
        }
        // Logged after the try and after the catch alike.
        if (AppConfig.LOG)
            Log.e(TAG, "Response  :: " + response);
    }
}
