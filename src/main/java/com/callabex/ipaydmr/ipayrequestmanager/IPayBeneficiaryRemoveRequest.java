/*
 * Posts a beneficiary removal request and turns the reply's statuscode and its data.otp flag into
 * listener events. An otp of "1" means the caller gets "SEND" with the OTP reference. An otp of
 * "0" gets "0" with the server status. Anything else is passed through unchanged. getInstance
 * keeps one instance and the static session. serverRequest sets the listener and the paramsval
 * that the callbacks use. Transport errors map HTTP codes to AppConfig messages and are recorded
 * to Crashlytics.
 */
package com.callabex.ipaydmr.ipayrequestmanager;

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
import com.callabex.rbldmr.model.QueryRegistration;

import java.util.Map;

import org.json.JSONObject;

public class IPayBeneficiaryRemoveRequest implements Response.Listener<String>, Response.ErrorListener {
    public static final String TAG = "IPayBeneficiaryRemoveRequest";
    public RequestQueue mRequestQueue;
    public Context mContext;
    public static SessionManager session;
    public QueryRegistration queryRegistration;

    public static IPayBeneficiaryRemoveRequest mInstance;
    public RequestListener requestListener;
    public String paramsval = "blank";
    public IPayBeneficiaryRemoveRequest(Context context) {
        mContext = context;
        mRequestQueue = CustomVolleyRequestQueue.getInstance(mContext).getRequestQueue();
    }

    public static IPayBeneficiaryRemoveRequest getInstance(Context context) {
        if (mInstance == null) {
            mInstance = new IPayBeneficiaryRemoveRequest(context);
            session = new SessionManager(context);
        }
        return mInstance;
    }

    public void serverRequest(RequestListener requestListener, String url, Map<String, String> jsonRequest) {
        this.requestListener = requestListener;
        Request<String> jsonArrayRequest = new CustomStringVolleyRequest(session, url,jsonRequest, this, this);
        if (AppConfig.LOG)
            Log.e(TAG, url.toString() + jsonRequest.toString());
        paramsval = url.toString() + jsonRequest.keySet().toString();
        // One retry is allowed, at 300000 ms and then 600000 ms, because Volley adds timeout × 1.0
        // on retry.
        jsonArrayRequest.setRetryPolicy(new DefaultRetryPolicy(5 * 60 * 1000, 1, 1.0f));
        mRequestQueue.add(jsonArrayRequest);
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        try {
            NetworkResponse networkResponse = error.networkResponse;
            // Without a network response or body the listener gets the generic error.
            if (networkResponse != null && networkResponse.data != null) {
                // 404, 500, 503 and 504 have their own messages. Any other code, or a missing
                // response or body, gets AppConfig.ERROR.
                int errorcode = networkResponse.statusCode;
                if (errorcode == 404)
                    requestListener.onStatus("ERROR", AppConfig.ERROR404);
                else if (errorcode == 500)
                    requestListener.onStatus("ERROR", AppConfig.ERROR500);
                else if (errorcode == 503)
                    requestListener.onStatus("ERROR", AppConfig.ERROR503);
                else if (errorcode == 504)
                    requestListener.onStatus("ERROR", AppConfig.ERROR504);
                else
                    requestListener.onStatus("ERROR", AppConfig.ERROR);

                if (AppConfig.LOG)
                    Log.e(TAG, "onErrorResponse  :: " + error.getMessage());
            } else {
                requestListener.onStatus("ERROR", AppConfig.ERROR);
            }

        } catch (Exception e) {
            e.printStackTrace();
            requestListener.onStatus("ERROR", AppConfig.ERROR);
        }
        // Recorded for every error, after whichever listener call was made.
        FirebaseCrashlytics.getInstance().recordException(new Exception(paramsval + " " + error.toString()));
    }

    @Override
    public void onResponse(String response) {
        try {
            queryRegistration = new QueryRegistration();
            JSONObject jsonObject = new JSONObject(response);
            if (!response.equals("null") && !response.equals("") && !response.equals("[]")) {
                String statuscode = jsonObject.getString("statuscode");
                String status = jsonObject.getString("status");
                // data, otp and otpReference are read before any branch. A reply of any statuscode
                // that lacks them, for example "ERR" with no data, reaches the catch and reports
                // "ERROR" instead of passing "ERR" through.
                JSONObject jsonobjdata = new JSONObject(jsonObject.getString("data"));
                String otp = jsonobjdata.getString("otp");
                String otpReference = jsonobjdata.getString("otpReference");

                // "OTP" and "TXN" behave the same. Otp "1" gives ("SEND", otpReference) and otp
                // "0" gives ("0", status).
                if (statuscode.equals("OTP") && otp.equals("1")) {
                    requestListener.onStatus("SEND", otpReference);
                } else if (statuscode.equals("TXN") && otp.equals("1")) {
                    requestListener.onStatus("SEND", otpReference);
                } else if (statuscode.equals("OTP") && otp.equals("0")) {
                    requestListener.onStatus("0", status);
                } else if (statuscode.equals("TXN") && otp.equals("0")) {
                    requestListener.onStatus("0", status);
                } else {
                    // Also taken for "OTP" or "TXN" with any otp besides "0" or "1", e.g. "TXN"
                    // with otp "2" yields ("TXN", status).
                    requestListener.onStatus(statuscode, status);
                }
            }
        } catch (Exception e) {
            requestListener.onStatus("ERROR", "Something wrong happening!!");
            // Records the raw reply with the url and parameter names.
            FirebaseCrashlytics.getInstance().recordException(new Exception(paramsval + " " + response));
            if (AppConfig.LOG)
                Log.e(TAG, e.toString());
        }

        // Logged after both the success path and the catch.
        if (AppConfig.LOG)
            Log.e(TAG, "Response  :: " + response);

    }
}
