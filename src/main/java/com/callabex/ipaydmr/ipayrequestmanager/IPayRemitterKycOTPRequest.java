/*
 * Posts a caller-supplied URL and parameter map through a shared Volley queue and turns the JSON
 * reply into one status callback. getInstance builds a single process-wide object and its static
 * SessionManager. serverRequest stores the caller's RequestListener, builds a
 * CustomStringVolleyRequest with that session and queues it. Volley then answers through
 * onResponse or onErrorResponse on the same object. Because the listener is a single field, a
 * reply goes to whichever listener the most recent serverRequest set.
 */
package com.callabex.ipaydmr.ipayrequestmanager;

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
import com.callabex.rbldmr.model.QueryRegistration;

import java.util.Map;

import org.json.JSONObject;

public class IPayRemitterKycOTPRequest implements Response.Listener<String>,
        Response.ErrorListener {

    public static final String TAG = "IPayRemitterKycOTPRequest";
    public Context mContext;
    /**
     * Created once by getInstance, so later calls ignore their Context and keep the first caller's
     * context and SessionManager.
     */
    public static IPayRemitterKycOTPRequest mInstance;
    public static SessionManager session;
    public RequestQueue mRequestQueue;
    public RequestListener requestListener;
    public QueryRegistration queryRegistration;
    /**
     * Holds the URL followed by the parameter key names, without their values, for crash reports.
     * It stays "blank" until the first serverRequest.
     */
    public String paramsval="blank";

    public IPayRemitterKycOTPRequest(Context context) {
        mContext = context;
        mRequestQueue = CustomVolleyRequestQueue.getInstance(context)
                .getRequestQueue();
    }

    public static IPayRemitterKycOTPRequest getInstance(Context context) {
        if (mInstance == null) {
            mInstance = new IPayRemitterKycOTPRequest(context);
            session = new SessionManager(context);
        }

        return mInstance;
    }

    /**
     * getInstance must run first, because session is static, is set only there, and is passed into
     * the request.
     */
    public void serverRequest(RequestListener requestListener, String url, final Map<String, String> postParams) {

        this.requestListener = requestListener;
        Request<String> request = new CustomStringVolleyRequest(session,url, postParams,this, this);

        if (AppConfig.LOG)
            Log.e(TAG, url + postParams.toString());
        // A URL U with the keys mobile and otp gives U[mobile, otp], with the keys in the map's
        // iteration order.
        paramsval=url+ postParams.keySet().toString();
        // Volley waits 300000 ms and allows one retry. With a multiplier of 1.0, the retry's
        // timeout grows to 600000 ms.
        request.setRetryPolicy(new DefaultRetryPolicy(5 * 60 * 1000, 1,1.0f));
        mRequestQueue.add(request);

    }

    @Override
    public void onErrorResponse(VolleyError error) {
        try {
            // Errors without an HTTP response, such as timeouts or no connection, skip this block.
            // The listener then gets the generic error.
            if (error.networkResponse != null && error.networkResponse.data != null) {
                if (error.networkResponse.statusCode == 404) {
                    requestListener.onStatus("ERROR", AppConfig.ERROR404);
                } else if (error.networkResponse.statusCode == 500) {
                    requestListener.onStatus("ERROR", AppConfig.ERROR500);
                } else if (error.networkResponse.statusCode == 503) {
                    requestListener.onStatus("ERROR", AppConfig.ERROR503);
                } else if (error.networkResponse.statusCode == 504) {
                    requestListener.onStatus("ERROR", AppConfig.ERROR504);
                } else {
                    requestListener.onStatus("ERROR", AppConfig.ERROR);
                }

                if (AppConfig.LOG)
                    Log.e(TAG, "onErrorResponse  :: " + error.getMessage());
            } else {
                requestListener.onStatus("ERROR", AppConfig.ERROR);
            }
        } catch (Exception e) {
            e.printStackTrace();
            // If onStatus throws inside the try, the listener is called a second time here with
            // the generic error.
            requestListener.onStatus("ERROR", AppConfig.ERROR);
        }
        // Runs for every error, after the listener has been told.
        FirebaseCrashlytics.getInstance().recordException(new Exception(paramsval+" "+error.toString()));

    }

    @Override
    public void onResponse(String response) {
        try {

            queryRegistration = new QueryRegistration();
            // An empty body or "[]" makes this constructor throw, so those replies end in the
            // catch and report ERROR.
            JSONObject jsonObject = new JSONObject(response);

            if (!response.equals("null") && !response.equals("") && !response.equals("[]")) {

                String code = jsonObject.getString("statuscode");
                String message = jsonObject.getString("status");

                // A TXN code reaches the listener as SEND. Any other code is passed on unchanged
                // with the server's status text.
                if (code.equals("TXN")) {
                    requestListener.onStatus("SEND", message);
                } else {
                    requestListener.onStatus(code, message);
                }

            } else {
                requestListener.onStatus("ERROR", "Something wrong happening!!");
            }


        } catch (Exception e) {
            requestListener.onStatus("ERROR", "Something wrong happening!!");
            FirebaseCrashlytics.getInstance().recordException(new Exception(paramsval+" "+response));
            if (AppConfig.LOG)
                Log.e(TAG, e.toString());
        }

        if (AppConfig.LOG)
            Log.e(TAG, "Response  :: " + response);
    }
}
