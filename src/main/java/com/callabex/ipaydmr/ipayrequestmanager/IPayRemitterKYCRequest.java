/*
 * Submits a remitter KYC request through the shared Volley queue and reports the outcome as one
 * RequestListener status. When statuscode is "TXN" it reports "KYC" with the server's message, and
 * otherwise the server's own statuscode and message. getInstance keeps one shared instance and
 * SessionManager. serverRequest stores the listener and must come before the callbacks that Volley
 * later makes to onResponse or onErrorResponse. HTTP failures and unparsable replies both end as
 * "ERROR", with a Crashlytics record tagged with the last request's URL and parameter names.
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

public class IPayRemitterKYCRequest implements Response.Listener<String>, Response.ErrorListener {

    public static final String TAG = IPayRemitterKYCRequest.class.getSimpleName();
    /**
     * Built once; the Context from the first getInstance call supplies the queue and session, and
     * later ones are ignored.
     */
    public static IPayRemitterKYCRequest mInstance;
    public Context mContext;
    public RequestQueue mRequestQueue;
    public QueryRegistration queryRegistration;
    public RequestListener requestListener;
    public static SessionManager session;
    /**
     * Crash-report tag of the most recent request, "blank" before the first one.
     */
    public String paramsval = "blank";

    public IPayRemitterKYCRequest(Context context) {
        mContext = context;
        mRequestQueue = CustomVolleyRequestQueue.getInstance(mContext).getRequestQueue();
    }

    public static IPayRemitterKYCRequest getInstance(Context context) {
        if (mInstance == null) {
            mInstance = new IPayRemitterKYCRequest(context);
            session = new SessionManager(context);
        }
        return mInstance;
    }

    public void serverRequest(RequestListener requestListener, String url, Map<String, String> params) {
        // Replaced on each call, so a late reply to an earlier request reaches the newest
        // listener.
        this.requestListener = requestListener;

        CustomStringVolleyRequest customStringRequest = new CustomStringVolleyRequest(session, url, params, this, this);

        if (AppConfig.LOG)
            Log.e(TAG, url.toString() + (params.toString()));

        // Keeps the URL and parameter key names but no values. Keys mobile and otp give the URL
        // followed by [mobile, otp].
        paramsval = url.toString() + (params.keySet().toString());

        // Allows 300000 ms for the first attempt and one retry at 600000 ms, since the 1.0
        // multiplier adds the full timeout again.
        customStringRequest.setRetryPolicy(new DefaultRetryPolicy(300000, 1, 1.0f));
        mRequestQueue.add(customStringRequest);
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        try {

            NetworkResponse networkResponse = error.networkResponse;
            // Replies with no HTTP response, such as timeouts, produce the generic error status
            // and the Crashlytics record.
            if (networkResponse != null && networkResponse.data != null) {

                // Only these four status codes get their own message; any other reply status gets
                // AppConfig.ERROR.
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

        // Runs after either branch, tagged with paramsval from the latest serverRequest.
        FirebaseCrashlytics.getInstance().recordException(new Exception(paramsval + " " + error.toString()));
    }

    @Override
    public void onResponse(String response) {
        try {

            queryRegistration = new QueryRegistration();

            // Parsing happens before the emptiness checks, so an empty, "null" or "[]" body throws
            // and reaches the catch.
            JSONObject jsonObject = new JSONObject(response);
            if (!response.equals("null") && !response.equals("") && !response.equals("[]")) {

                String statuscode = jsonObject.getString("statuscode");
                String status = jsonObject.getString("status");

                // Success is renamed to "KYC" for the caller, while the server's status text is
                // kept as the message.
                if (statuscode.equals("TXN")) {

                    requestListener.onStatus("KYC", status);

                } else {

                    // Other codes, with their messages, reach the caller exactly as the server
                    // sent them.
                    requestListener.onStatus(statuscode, status);

                }

            } else {

                requestListener.onStatus("ERROR", "Something wrong happening!!");

            }

        } catch (Exception e) {
            // Covers bad JSON and missing statuscode or status keys alike. The raw body goes to
            // Crashlytics with the request tag.
            requestListener.onStatus("ERROR", "Something wrong happening!!");
            FirebaseCrashlytics.getInstance().recordException(new Exception(paramsval + " " + response));
            if (AppConfig.LOG)
                Log.e(TAG, e.toString());
        }

        if (AppConfig.LOG)
            Log.e(TAG, "Response  :: " + response);
    }
}
