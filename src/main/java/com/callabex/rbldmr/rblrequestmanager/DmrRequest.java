/*
 * Shared base of the DMR request singletons: it queues a request through Volley, parses the JSON
 * reply and routes the result. A reply with status "0" goes to the subclass's onSuccess, which
 * stores what it needs and reports its own tag. Any other status is reported with the server's
 * message, and network or parse failures become "ERROR". Each instance holds one listener, set by
 * whichever serverRequest overload ran last, and report answers that listener.
 */
package com.callabex.rbldmr.rblrequestmanager;

import android.content.Context;
import android.util.Log;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.callabex.appsession.SessionManager;
import com.callabex.config.AppConfig;
import com.callabex.listener.RechargeListener;
import com.callabex.listener.RequestListener;
import com.callabex.network.CustomStringVolleyRequest;
import com.callabex.network.CustomVolleyRequestQueue;
import com.google.firebase.crashlytics.FirebaseCrashlytics;

import org.json.JSONObject;

import java.util.Map;

/** Common POST of the RBL and SP request classes: status "0" goes to onSuccess, others report their message. */
public abstract class DmrRequest implements Response.Listener<String>, Response.ErrorListener {
    public Context mContext;
    public RequestQueue mRequestQueue;
    public SessionManager session;
    public RequestListener requestListener;
    public RechargeListener rechargeListener;
    /**
     * Holds the URL of the last request, which tags the Crashlytics records below.
     */
    public String paramsval = "blank";
    /** Volley's retries after a timeout; 0 for a transfer, so it is never sent twice. */
    protected int retries = DefaultRetryPolicy.DEFAULT_MAX_RETRIES;

    protected DmrRequest(Context context) {
        mContext = context;
        session = new SessionManager(context);
        mRequestQueue = CustomVolleyRequestQueue.getInstance(mContext).getRequestQueue();
    }

    public void serverRequest(RequestListener listener, String url, Map<String, String> params) {
        requestListener = listener;
        // Clearing the other kind of listener stops report from answering an earlier caller. While
        // a request is in flight, a new call replaces the listener that will hear its reply.
        rechargeListener = null;
        send(url, params);
    }

    public void serverRequest(RechargeListener listener, String url, Map<String, String> params) {
        rechargeListener = listener;
        requestListener = null;
        send(url, params);
    }

    private void send(String url, Map<String, String> params) {
        Request<String> strReq = new CustomStringVolleyRequest(session, url, params, this, this);
        paramsval = url;
        if (AppConfig.LOG) Log.e(getClass().getSimpleName(), url + params);
        // Each try waits up to 300000 ms (five minutes) for a reply, and a timeout allows
        // `retries` more tries.
        strReq.setRetryPolicy(new DefaultRetryPolicy(300000, retries, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        mRequestQueue.add(strReq);
    }

    /** Handles a reply whose status is "0"; must call report. */
    protected abstract void onSuccess(JSONObject jObj, String msg) throws Exception;

    protected void report(String status, String msg) {
        if (requestListener != null) requestListener.onStatus(status, msg);
        else if (rechargeListener != null) rechargeListener.onRecharge(status, msg, null);
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        // A missing networkResponse means no HTTP reply came, as with a timeout. Code 0 then falls
        // through to the connection message, as do unlisted codes such as 502.
        int code = error.networkResponse != null ? error.networkResponse.statusCode : 0;
        String msg = code == 404 ? AppConfig.ERROR404 : code == 500 ? AppConfig.ERROR500 : code == 503 ? AppConfig.ERROR503
                : code == 504 ? AppConfig.ERROR504 : "Please Check The Internet Connection.. Internet Connection is slow.";
        report("ERROR", msg);
        FirebaseCrashlytics.getInstance().recordException(new Exception(paramsval + " " + error));
    }

    @Override
    public void onResponse(String response) {
        try {
            JSONObject jObj = new JSONObject(response);
            String status = jObj.getString("status");
            String msg = jObj.optString("message");
            // An exception inside onSuccess, such as a missing key, is caught below and reported
            // as ERROR. Any session values set before the exception stay stored.
            if (status.equals("0")) onSuccess(jObj, msg);
            else report(status, msg);
        } catch (Exception e) {
            report("ERROR", "Something wrong happening!!");
            FirebaseCrashlytics.getInstance().recordException(new Exception(paramsval + " " + response));
        }
    }
}
