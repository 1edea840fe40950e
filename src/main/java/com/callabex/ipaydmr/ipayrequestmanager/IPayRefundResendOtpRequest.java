/*
 * Sends a request through the shared Volley queue and forwards the server's statuscode and status
 * from the JSON reply unchanged to the RequestListener, with no special handling for success.
 * getInstance creates one shared instance and the SessionManager that each
 * CustomStringVolleyRequest receives. serverRequest stores the listener that onResponse and
 * onErrorResponse later report to, so it must be called first. HTTP errors and unparsable bodies
 * both become an "ERROR" status and are recorded in Crashlytics, together with the last request's
 * URL and parameter names.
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

public class IPayRefundResendOtpRequest implements Response.Listener<String>, Response.ErrorListener {

    public static final String TAG = IPayRefundResendOtpRequest.class.getSimpleName();
    /**
     * Shared instance built on the first getInstance call; that call's Context supplies the queue
     * and the session, and later Contexts are ignored.
     */
    public static IPayRefundResendOtpRequest mInstance;
    public Context mContext;
    public RequestQueue mRequestQueue;
    public QueryRegistration queryRegistration;
    public RequestListener requestListener;
    public static SessionManager session;
    /**
     * Crash-report tag of the latest request, "blank" until serverRequest first runs.
     */
    public String paramsval = "blank";

    public IPayRefundResendOtpRequest(Context context) {
        mContext = context;
        mRequestQueue = CustomVolleyRequestQueue.getInstance(mContext).getRequestQueue();
    }

    public static IPayRefundResendOtpRequest getInstance(Context context) {
        if (mInstance == null) {
            mInstance = new IPayRefundResendOtpRequest(context);
            session = new SessionManager(context);
        }
        return mInstance;
    }

    public void serverRequest(RequestListener requestListener, String url, Map<String, String> params) {
        // Overwritten on every call, so replies always go to the listener of the most recent
        // request.
        this.requestListener = requestListener;

        CustomStringVolleyRequest customStringRequest = new CustomStringVolleyRequest(session, url, params, this, this);

        if (AppConfig.LOG)
            Log.e(TAG, url.toString() + (params.toString()));

        // Keeps the URL plus the parameter key names only. A map with keys mobile and otp gives
        // the URL followed by [mobile, otp], so values never reach crash reports.
        paramsval = url.toString() + (params.keySet().toString());

        // Allows 300000 ms for the first attempt and one retry. The 1.0 multiplier doubles the
        // timeout, so the retry waits 600000 ms.
        customStringRequest.setRetryPolicy(new DefaultRetryPolicy(300000, 1, 1.0f));
        mRequestQueue.add(customStringRequest);
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        try {

            NetworkResponse networkResponse = error.networkResponse;
            // Without an HTTP reply (timeout, no network), the listener gets the generic error
            // status.
            if (networkResponse != null && networkResponse.data != null) {

                // Statuses other than 404, 500, 503 and 504 get the generic AppConfig.ERROR
                // message.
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

        // Runs once per failure after either branch, using paramsval from the latest request.
        FirebaseCrashlytics.getInstance().recordException(new Exception(paramsval + " " + error.toString()));
    }

    @Override
    public void onResponse(String response) {
        try {

            queryRegistration = new QueryRegistration();

            // Parsing comes before the emptiness checks, so an empty, "null" or "[]" body throws
            // here and ends as "ERROR" in the catch.
            JSONObject jsonObject = new JSONObject(response);
            if (!response.equals("null") && !response.equals("") && !response.equals("[]")) {

                String statuscode = jsonObject.getString("statuscode");
                String status = jsonObject.getString("status");

                // Every code, success included, is forwarded as the server sent it, so the caller
                // decides what each statuscode means.
                requestListener.onStatus(statuscode, status);

            }

        } catch (Exception e) {
            requestListener.onStatus("ERROR", "Something wrong happening!!");
            // The raw body goes into the Crashlytics record so the unparsable reply can be
            // inspected.
            FirebaseCrashlytics.getInstance().recordException(new Exception(paramsval + " " + response));
            if (AppConfig.LOG)
                Log.e(TAG, e.toString());
        }

        if (AppConfig.LOG)
            Log.e(TAG, "Response  :: " + response);
    }
}
