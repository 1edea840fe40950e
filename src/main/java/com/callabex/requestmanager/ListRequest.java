/*
 * Serves as the base for requests whose reply carries a "data" array. serverRequest posts through
 * the app's shared Volley queue, and onResponse screens out empty bodies and non-SUCCESS replies
 * before calling the subclass's fill, which converts rows with rows and stores them in a Constant
 * field. Each instance has its own session, and the listener from the latest serverRequest
 * receives every later callback.
 */
package com.callabex.requestmanager;

import android.content.Context;
import android.util.Log;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.callabex.appsession.SessionManager;
import com.callabex.config.AppConfig;
import com.callabex.listener.RequestListener;
import com.callabex.network.CustomStringVolleyRequest;
import com.callabex.network.CustomVolleyRequestQueue;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.List;
import java.util.Map;

/**
 * What the report requests share: posts the params, reads the answer's statuscode and status
 * (the message), lets the subclass fill its Constant list from "data", and tells the listener the
 * subclass's tag, "ELSE" (nothing listed) or "ERROR".
 */
public abstract class ListRequest implements Response.Listener<String>, Response.ErrorListener {

    public static final String TAG = "ListRequest";
    public Context mContext;
    public RequestQueue mRequestQueue;
    public SessionManager session;
    public RequestListener requestListener;
    public String paramsval = "blank";

    public ListRequest(Context context) {
        mContext = context;
        session = new SessionManager(context);
        mRequestQueue = CustomVolleyRequestQueue.getInstance(mContext).getRequestQueue();
    }

    public void serverRequest(RequestListener requestListener, String url, Map<String, String> params) {
        this.requestListener = requestListener;
        // Only parameter names go into paramsval, for example "u[a, b]", and that is what the log
        // line and Crashlytics reports show.
        paramsval = url + params.keySet();
        Request<String> strReq = new CustomStringVolleyRequest(session, url, params, this, this);
        if (AppConfig.LOG) Log.e(TAG, paramsval);
        strReq.setRetryPolicy(new DefaultRetryPolicy(300000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        mRequestQueue.add(strReq);
    }

    /** Fills the Constant field(s) from the answer and returns the tag to report. */
    public abstract String fill(JSONObject json) throws Exception;

    /** The answer's "data" rows as beans of the given type, in a new list. */
    public static <T> List<T> rows(JSONObject json, Class<T> type) {
        // optJSONArray gives null when data is missing or not an array. That case is read as "[]",
        // so subclasses get an empty list and report ELSE.
        JSONArray data = json.optJSONArray("data");
        // The array is written back to text and read by Gson as ArrayList<T>; getParameterized
        // keeps T, so the elements become beans rather than maps.
        return new Gson().fromJson(data == null ? "[]" : data.toString(), TypeToken.getParameterized(java.util.ArrayList.class, type).getType());
    }

    @Override
    public void onResponse(String response) {
        try {
            // These bodies cannot be parsed as a reply object, so they become ELSE before parsing.
            if (response.equals("null") || response.equals("") || response.equals("[]")) {
                requestListener.onStatus("ELSE", "Server not Responding!");
                return;
            }
            JSONObject json = new JSONObject(response);
            // optString gives "" for a missing field, so a reply without statuscode is reported as
            // ERROR with an empty message instead of throwing.
            String message = json.optString("status");
            if (json.optString("statuscode").equals("SUCCESS")) {
                // An exception from fill ends in the catch, which reports the generic
                // AppConfig.ERROR.
                requestListener.onStatus(fill(json), message);
            } else {
                requestListener.onStatus("ERROR", message);
            }
        } catch (Exception e) {
            FirebaseCrashlytics.getInstance().recordException(new Exception(paramsval + " " + response));
            requestListener.onStatus("ERROR", AppConfig.ERROR);
        }
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        NetworkResponse response = error.networkResponse;
        String message = AppConfig.ERROR;
        if (response != null) {
            // Codes outside these four, and the case of no response at all, keep the generic
            // message.
            switch (response.statusCode) {
                case 404: message = AppConfig.ERROR404; break;
                case 500: message = AppConfig.ERROR500; break;
                case 503: message = AppConfig.ERROR503; break;
                case 504: message = AppConfig.ERROR504; break;
            }
        }
        FirebaseCrashlytics.getInstance().recordException(new Exception(paramsval + " " + error));
        requestListener.onStatus("ERROR", message);
    }
}
