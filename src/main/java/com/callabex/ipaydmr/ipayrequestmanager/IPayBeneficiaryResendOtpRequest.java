/*
 * Asks the server to resend a beneficiary OTP over the shared Volley queue and reports the outcome
 * through one onStatus call on the caller's RequestListener. getInstance supplies a process-wide
 * instance. serverRequest records the listener and a crash-report label, and Volley's later
 * onResponse or onErrorResponse calls read those same fields. On success, the OTP reference from
 * the reply's data object, not the status text, is what reaches the listener.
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

public class IPayBeneficiaryResendOtpRequest implements Response.Listener<String>, Response.ErrorListener {
    public static final String TAG = IPayBeneficiaryResendOtpRequest.class.getSimpleName();
    /**
     * One instance per process, built from the Context passed on the first getInstance call.
     */
    public static IPayBeneficiaryResendOtpRequest mInstance;
    public Context mContext;
    public RequestQueue mRequestQueue;
    /**
     * Static and set only on first construction, so all requests from this class share that
     * session.
     */
    public static SessionManager session;

    public QueryRegistration queryRegistration;
    public RequestListener requestListener;
    public String paramsval = "blank";

    public IPayBeneficiaryResendOtpRequest(Context context) {
        mContext = context;
        mRequestQueue = CustomVolleyRequestQueue.getInstance(context).getRequestQueue();
    }

    public static IPayBeneficiaryResendOtpRequest getInstance(Context context) {
        if (mInstance == null) {
            mInstance = new IPayBeneficiaryResendOtpRequest(context);
            session = new SessionManager(context);
        }
        return mInstance;
    }

    ///Beneficiary Resend OTP Execution
    public void serverRequest(RequestListener requestListener, String url, Map<String, String> parms) {
        // The listener is kept in a field because the reply arrives later on this same object; a
        // newer call replaces it.
        this.requestListener = requestListener;
        Request<String> strReq = new CustomStringVolleyRequest(session, url, parms, this, this);
        if (AppConfig.LOG) Log.e(TAG, url.toString() + parms.toString());
        // Only parameter names are kept, so values never reach the crash reports built from this
        // label.
        paramsval = url.toString() + parms.keySet().toString();
        // With a 300000 ms timeout, one retry and multiplier 1, the retry waits 600000 ms, so a
        // request can take up to 900000 ms in total before it fails.
        strReq.setRetryPolicy(new DefaultRetryPolicy(300000, 1, 1f));
        mRequestQueue.add(strReq);
    }

    //Beneficiary Resend OTP Error Response
    @Override
    public void onErrorResponse(VolleyError volleyError) {

        try {
            NetworkResponse response = volleyError.networkResponse;
            // A failure with no response body is reported to the listener as a generic error.
            if (response != null && response.data != null) {

                // The codes 404, 500, 503 and 504 each get a dedicated AppConfig message; any
                // other status that came with a body falls to the generic one.
                switch (response.statusCode) {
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
                }
                if (AppConfig.LOG) Log.e(TAG, "onErrorResponse  :: " + volleyError.getMessage());
            } else {
                requestListener.onStatus("ERROR", AppConfig.ERROR);
            }

        } catch (Exception e) {
            // Also catches a throw from the listener itself, which then receives a second, generic
            // error call.
            e.printStackTrace();
            requestListener.onStatus("ERROR", AppConfig.ERROR);
        }

        FirebaseCrashlytics.getInstance().recordException(new Exception(paramsval
                + " " + volleyError.toString()));
    }

    //Beneficiary Resend OTP Response
    @Override
    public void onResponse(String response) {

        try {

            queryRegistration = new QueryRegistration();
            // A body that is not a JSON object throws here and ends in the catch block's "ERROR"
            // report.
            JSONObject jobj = new JSONObject(response);

            if (response.equals("null") || response.equals("") || response.equals("[]")) {
                // empty response: nothing is reported
            } else {
                // statuscode and status are required keys; if either is missing, the reply is
                // reported as an error.
                String statuscode = jobj.getString("statuscode");
                String status = jobj.getString("status");

                // data is read as text and reparsed, so it must hold a JSON object; its otp and
                // otpReference keys are required even when statuscode is not "OTP", and a missing
                // one sends the reply to the catch block.
                JSONObject obj = new JSONObject(jobj.getString("data"));
                String otp = obj.getString("otp");
                String otpReference = obj.getString("otpReference");

                // For "OTP" the listener receives the code "SEND" with otpReference in place of a
                // message; any other code is forwarded with the server's status text.
                if (statuscode.equals("OTP")) {
                    requestListener.onStatus("SEND", otpReference);
                } else {
                    requestListener.onStatus(statuscode, status);
                }
            }
        } catch (Exception e) {

            requestListener.onStatus("ERROR", "Something wrong happening!!");

            // The crash report pairs the request label with the raw response that failed to parse.
            FirebaseCrashlytics.getInstance().recordException(new Exception(paramsval
                    + " " + response));
            if (AppConfig.LOG) Log.e(TAG, e.toString());

        }

        // Runs after the listener call on both the success and failure paths.
        if (AppConfig.LOG) Log.e(TAG, "Response  :: " + response);
    }
}
