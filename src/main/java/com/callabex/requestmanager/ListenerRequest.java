package com.callabex.requestmanager;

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

import java.util.Map;

/**
 * What the request classes that answer a RequestListener share: the app's queue and session, the
 * form POSTed to the server, and a failed call reported as "ERROR" with the message of its HTTP
 * code (404, 500, 503, 504, other). Each subclass keeps its own instance (mInstance) and reads the
 * server's reply in onResponse.
 */
public abstract class ListenerRequest implements Response.Listener<String>, Response.ErrorListener {
    public Context mContext;
    public SessionManager session;
    public RequestListener requestListener;
    public RequestQueue mRequestQueue;
    public String paramsval = "blank";
    /** Volley's retries after a timeout; 0 for a request that moves money, so it is never sent twice. */
    protected int retries = DefaultRetryPolicy.DEFAULT_MAX_RETRIES;

    protected ListenerRequest(Context context) {
        // The first context passed is kept for the life of the instance.
        mContext = context;
        session = new SessionManager(context);
        mRequestQueue = CustomVolleyRequestQueue.getInstance(mContext).getRequestQueue();
    }

    public void serverRequest(RequestListener requestListener, String strurl, Map<String, String> params) {
        // One listener per instance: a later call replaces it, so a reply still pending goes to
        // the newer listener.
        this.requestListener = requestListener;
        CustomStringVolleyRequest customRequest = new CustomStringVolleyRequest(session, strurl, params, this, this);
        // Kept for crash reports: the URL and parameter names, not the values.
        paramsval = strurl + params.keySet();
        if (AppConfig.LOG) Log.e(getClass().getSimpleName(), paramsval);
        // retries is read here, when each request is built, so a subclass sets it in its
        // constructor before the first send. The timeout is 300000 ms.
        customRequest.setRetryPolicy(new DefaultRetryPolicy(300000, retries, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        mRequestQueue.add(customRequest);
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        NetworkResponse response = error.networkResponse;
        // Code 0 when there was no HTTP answer at all.
        int code = response == null ? 0 : response.statusCode;
        requestListener.onStatus("ERROR", code == 404 ? AppConfig.ERROR404 : code == 500 ? AppConfig.ERROR500
                : code == 503 ? AppConfig.ERROR503 : code == 504 ? AppConfig.ERROR504 : AppConfig.ERROR);
        FirebaseCrashlytics.getInstance().recordException(new Exception(paramsval + " " + error));
    }
}
