/*
 * Sends a beneficiary-removal validation request through the app's shared Volley queue and turns
 * the reply into a single onStatus call on the caller's RequestListener. getInstance hands out one
 * instance for the process. serverRequest stores the listener and a crash-report label in instance
 * fields, and Volley later calls onResponse or onErrorResponse on that same object, which read
 * those fields. Because the fields are shared, a second serverRequest made before the first reply
 * arrives sends the first reply to the newer listener.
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

public class IPayBeneficiaryRemoveValidateRequest implements Response.Listener<String>, Response.ErrorListener {
    public static final String TAG = IPayBeneficiaryRemoveValidateRequest.class.getSimpleName();
    /**
     * Created once by getInstance and kept for the process, so the Context passed on the first
     * call is the one held.
     */
    public static IPayBeneficiaryRemoveValidateRequest mInstance;
    public Context mContext;
    public RequestQueue mRequestQueue;
    /**
     * Static and assigned only when the singleton is first built, so every request from this class
     * carries the session made from that first Context.
     */
    public static SessionManager session;
    public QueryRegistration queryRegistration;
    public RequestListener requestListener;

    /**
     * Holds the URL and parameter names of the latest request and is used only as crash-report
     * context; it reads "blank" until serverRequest has run.
     */
    public String paramsval = "blank";

    public IPayBeneficiaryRemoveValidateRequest(Context context) {
        mContext = context;
        mRequestQueue = CustomVolleyRequestQueue.getInstance(context).getRequestQueue();
    }

    public static IPayBeneficiaryRemoveValidateRequest getInstance(Context context) {
        if (mInstance == null) {
            mInstance = new IPayBeneficiaryRemoveValidateRequest(context);
            session = new SessionManager(context);
        }
        return mInstance;
    }

    ///Beneficiary Remove Validate Execution
    public void serverRequest(RequestListener requestListener, String url, Map<String, String> parms) {
        // Stored before queuing because the callbacks run later and read this field to know whom
        // to notify.
        this.requestListener = requestListener;
        Request<String> strReq = new CustomStringVolleyRequest(session, url, parms, this, this);
        if (AppConfig.LOG) Log.e(TAG, url.toString() + parms.toString());
        // Only the key set is kept, so parameter values stay out of Crashlytics reports; a URL
        // ending in /remove with keys mobile and id gives something like ".../remove[mobile, id]".
        paramsval = url.toString() + parms.keySet().toString();
        // Timeout of 300000 ms with one retry and backoff multiplier 1: the retry's timeout grows
        // to 600000 ms, so a request can wait up to 900000 ms (15 minutes) before onErrorResponse.
        strReq.setRetryPolicy(new DefaultRetryPolicy(300000, 1, 1f));
        mRequestQueue.add(strReq);
    }

    //Beneficiary Remove Validate Error Response
    @Override
    public void onErrorResponse(VolleyError volleyError) {

        try {
            NetworkResponse response = volleyError.networkResponse;
            // When there is no network response (no connection, or a timeout), the listener gets
            // the generic error status.
            if (response != null && response.data != null) {

                // Each of the four known HTTP codes maps to its own AppConfig message; any other
                // code that came with a body gets the generic message.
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
            // Also reached if the listener's own onStatus throws, in which case the listener is
            // called a second time with the generic error.
            e.printStackTrace();
            requestListener.onStatus("ERROR", AppConfig.ERROR);
        }

        // Runs on every error, including the no-response case.
        FirebaseCrashlytics.getInstance().recordException(new Exception(paramsval
                + " " + volleyError.toString()));
    }

    //Beneficiary Remove Validate Response
    @Override
    public void onResponse(String response) {

        try {

            queryRegistration = new QueryRegistration();
            // Any body that is not a JSON object makes this constructor throw, so such replies go
            // to the catch block and are reported as "ERROR".
            JSONObject jobj = new JSONObject(response);

            if (response.equals("null") || response.equals("") || response.equals("[]")) {
                // empty response: nothing is reported
            } else {
                // Both keys are required; if either is missing, JSONException sends the reply to
                // the catch block.
                String statuscode = jobj.getString("statuscode");
                String status = jobj.getString("status");

                // Both branches forward the server's statuscode and status unchanged, so callers
                // must compare the code themselves.
                if (statuscode.equals("TXN")) {
                    requestListener.onStatus(statuscode, status);
                } else {
                    requestListener.onStatus(statuscode, status);
                }
            }
        } catch (Exception e) {

            requestListener.onStatus("ERROR", "Something wrong happening!!");

            // This crash report carries the request label and the raw response body.
            FirebaseCrashlytics.getInstance().recordException(new Exception(paramsval
                    + " " + response));
            if (AppConfig.LOG) Log.e(TAG, e.toString());

        }

        // Logged after the listener has already been notified, on both the success path and the
        // failure path.
        if (AppConfig.LOG) Log.e(TAG, "Response  :: " + response);
    }
}
