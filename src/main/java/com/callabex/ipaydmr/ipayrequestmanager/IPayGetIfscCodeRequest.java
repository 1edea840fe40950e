/*
 * Sends one form-parameter request through the app's shared Volley queue and turns the JSON reply
 * into a single onStatus callback, which carries the IFSC code when the server reports success.
 * getInstance builds one shared instance and a SessionManager, and serverRequest passes that
 * SessionManager to each CustomStringVolleyRequest. serverRequest must run before any callback,
 * because it stores the listener that both callbacks report to. Volley then calls either
 * onResponse or onErrorResponse. Both fall back to an "ERROR" status when the reply cannot be
 * used, and failures are recorded in Crashlytics tagged with the last request's URL and parameter
 * names.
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
import com.callabex.rbldmr.model.QueryRegistration;

import java.util.Map;

import org.json.JSONObject;

public class IPayGetIfscCodeRequest implements Response.Listener<String>, Response.ErrorListener {

    public static final String TAG = IPayGetIfscCodeRequest.class.getSimpleName();
    /**
     * Single shared instance. The Context passed to the first getInstance call is the one kept,
     * and later calls ignore their argument.
     */
    public static IPayGetIfscCodeRequest mInstance;
    public Context mContext;
    public RequestQueue mRequestQueue;
    public QueryRegistration queryRegistration;
    public RequestListener requestListener;
    /**
     * Static and created only together with the first instance, so every request from this class
     * uses the same session object.
     */
    public static SessionManager session;
    /**
     * Crash-report tag of the most recent request; it holds "blank" until serverRequest first
     * runs.
     */
    public String paramsval = "blank";

    public IPayGetIfscCodeRequest(Context context) {
        mContext = context;
        mRequestQueue = CustomVolleyRequestQueue.getInstance(mContext).getRequestQueue();
    }

    public static IPayGetIfscCodeRequest getInstance(Context context) {
        if (mInstance == null) {
            mInstance = new IPayGetIfscCodeRequest(context);
            session = new SessionManager(context);
        }
        return mInstance;
    }

    public void serverRequest(RequestListener requestListener, String url, Map<String, String> params) {
        // One field serves all requests, so a reply to an earlier request that arrives after a
        // later serverRequest call is reported to the later listener.
        this.requestListener = requestListener;

        CustomStringVolleyRequest customStringRequest = new CustomStringVolleyRequest(session, url, params, this, this);

        if (AppConfig.LOG)
            Log.e(TAG, url.toString() + (params.toString()));

        // Only key names are kept, not values, so crash reports show which parameters were sent
        // without their contents. For a map with keys mobile and otp, this becomes the URL
        // followed by [mobile, otp], in the map's iteration order.
        paramsval = url.toString() + (params.keySet().toString());

        // The first attempt waits 300000 ms, with one retry. Volley adds the timeout times the 1.0
        // multiplier, so the retry waits 600000 ms, about 15 minutes in all before onErrorResponse
        // runs.
        customStringRequest.setRetryPolicy(new DefaultRetryPolicy(300000, 1, 1.0f));
        mRequestQueue.add(customStringRequest);
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        try {

            NetworkResponse networkResponse = error.networkResponse;
            // A status code specific message is sent only when an HTTP reply with a body exists; a
            // timeout or a lost connection has no networkResponse, so the listener gets the generic
            // error, and Crashlytics still records it.
            if (networkResponse != null && networkResponse.data != null) {

                // Only 404, 500, 503 and 504 get their own message; any other status, such as 400
                // or 401, falls to the generic AppConfig.ERROR.
                switch (networkResponse.statusCode) {
                    case 404:
                        requestListener.onStatus("ERROR", AppConfig.ERROR404);
                        break;

                    case 500:
                        requestListener.onStatus("ERROR", AppConfig.ERROR500);
                        break;

                    case 503:
                        requestListener.onStatus("ERROR", AppConfig.ERROR503);
                        break;

                    case 504:
                        requestListener.onStatus("ERROR", AppConfig.ERROR504);
                        break;

                    default:
                        requestListener.onStatus("ERROR", AppConfig.ERROR);
                        break;
                }

                if (AppConfig.LOG)
                    Log.e(TAG, "onErrorResponse  :: " + error.getMessage());
            } else {
                requestListener.onStatus("ERROR", AppConfig.ERROR);
            }
        } catch (Exception e) {
            e.printStackTrace();
            requestListener.onStatus("ERROR", AppConfig.ERROR);
        }

        // Sits after the try block so it runs for both branches, tagged with paramsval from the
        // most recent serverRequest call.
        FirebaseCrashlytics.getInstance().recordException(new Exception(paramsval + " " + error.toString()));
    }

    @Override
    public void onResponse(String response) {
        try {

            queryRegistration = new QueryRegistration();

            // The body is parsed before the emptiness checks, so an empty, "null" or "[]" body
            // throws here and reaches the catch, which reports "ERROR".
            JSONObject jsonObject = new JSONObject(response);
            if (!response.equals("null") && !response.equals("") && !response.equals("[]")) {

                // A missing statuscode or status key throws a JSONException and likewise ends in
                // the catch.
                String statuscode = jsonObject.getString("statuscode");
                String status = jsonObject.getString("status");

                // Success is reported as "IFSCCODE" with the masterIfscCode value in place of the
                // server's message. Any other code is passed through unchanged, together with its
                // message.
                if (statuscode.equals("TXN")) {

                    String ifsccode = jsonObject.getString("masterIfscCode");
                    requestListener.onStatus("IFSCCODE", ifsccode);

                } else {

                    requestListener.onStatus(statuscode, status);

                }

            }

        } catch (Exception e) {
            requestListener.onStatus("ERROR", "Something wrong happening!!");
            // The full response body is attached here, while the error path records only the error
            // text.
            FirebaseCrashlytics.getInstance().recordException(new Exception(paramsval + " " + response));
            if (AppConfig.LOG)
                Log.e(TAG, e.toString());
        }

        if (AppConfig.LOG)
            Log.e(TAG, "Response  :: " + response);
    }
}
