/*
 * Sends a remitter registration request and, on success, stores the remitter id the server returns
 * in the session. getInstance creates one shared instance with a static SessionManager.
 * serverRequest sets the listener and queues a CustomStringVolleyRequest that carries the session.
 * Volley then calls onResponse or onErrorResponse. onResponse reads data.remitter.id on a TXN
 * code, saves it through setPref_IPAY_ID and reports TXN11. Other codes pass through unchanged,
 * and failures are reported as ERROR and recorded in Crashlytics.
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

public class IPayRemitterRegistrationRequest implements Response.Listener<String>,
        Response.ErrorListener {

    public static final String TAG = "IPayRemitterRegistrationRequest";
    public Context mContext;
    /**
     * Made once. A later getInstance call with another Context returns this same object and
     * session.
     */
    public static IPayRemitterRegistrationRequest mInstance;
    public static SessionManager session;
    public RequestQueue mRequestQueue;
    public RequestListener requestListener;
    public QueryRegistration queryRegistration;
    /**
     * Set to the URL plus the parameter key list, for example U[mobile, name], so crash reports
     * carry no parameter values.
     */
    public String paramsval="blank";

    public IPayRemitterRegistrationRequest(Context context) {
        mContext = context;
        mRequestQueue = CustomVolleyRequestQueue.getInstance(context)
                .getRequestQueue();
    }

    public static IPayRemitterRegistrationRequest getInstance(Context context) {
        if (mInstance == null) {
            mInstance = new IPayRemitterRegistrationRequest(context);
            session = new SessionManager(context);
        }

        return mInstance;
    }

    /**
     * The listener set here is shared by all requests on this instance, and getInstance must have
     * set session first.
     */
    public void serverRequest(RequestListener requestListener, String url, final Map<String, String> postParams) {

        this.requestListener = requestListener;
        Request<String> request = new CustomStringVolleyRequest(session,url, postParams,this, this);

        if (AppConfig.LOG)
            Log.e(TAG, url.toString() + postParams.toString());
        paramsval=url.toString()+ postParams.keySet().toString();
        // The timeout is 300000 ms with one retry, and Volley grows the timeout to 600000 ms for
        // that retry because the multiplier is 1.0.
        request.setRetryPolicy(new DefaultRetryPolicy(5 * 60 * 1000, 1,1.0f));
        mRequestQueue.add(request);

    }

    @Override
    public void onErrorResponse(VolleyError error) {
        try {
            // Failures with no HTTP response are reported to the listener as a generic error.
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
            // Reached also when onStatus throws inside the try, so the listener can be called
            // twice.
            requestListener.onStatus("ERROR", AppConfig.ERROR);
        }
        // Every error is recorded, tagged with the URL and key names.
        FirebaseCrashlytics.getInstance().recordException(new Exception(paramsval+" "+error.toString()));

    }

    @Override
    public void onResponse(String response) {
        try {

            queryRegistration = new QueryRegistration();
            JSONObject jsonObject = new JSONObject(response);
            // An empty body or "[]" has already thrown in the constructor above and goes to the
            // catch with ERROR.
            if (!response.equals("null") && !response.equals("") && !response.equals("[]")) {

                String code = jsonObject.getString("statuscode");
                String message = jsonObject.getString("status");

                if (code.equals("TXN")) {
                    // data and remitter are read as text and parsed again. A missing data,
                    // remitter or id key throws, and the reply is reported as ERROR instead of
                    // TXN11.
                    JSONObject jsonObject_data=new JSONObject(jsonObject.getString("data"));
                    JSONObject jsonObject_remitter=new JSONObject(jsonObject_data.getString("remitter"));
                    String remitter_id=jsonObject_remitter.getString("id");
                    // The id is saved before the listener is told, in that order.
                    session.setPref_IPAY_ID(remitter_id);
                    requestListener.onStatus("TXN11", message);
                } else {
                    // Codes other than TXN reach the listener as sent, with the server's status
                    // text.
                    requestListener.onStatus(code, message);
                }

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
