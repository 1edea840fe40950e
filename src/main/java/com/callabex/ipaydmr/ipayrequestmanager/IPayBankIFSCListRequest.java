/*
 * Sends a form request through the shared Volley queue and turns the JSON reply into a list of
 * bank entries. The list is published by assigning it to the static IPayConstant.IPAY_BANKIFSC,
 * and then the caller's listener is told "LOAD". getInstance keeps one instance in a static field
 * and creates the static session that every request is built with. serverRequest sets the listener
 * and paramsval that both callbacks read, so it must run before a reply can arrive. Transport
 * errors are mapped to AppConfig messages. Every error, and every reply that fails to parse, is
 * recorded to Crashlytics.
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
import com.callabex.ipaydmr.model.IPayBankListBean;
import com.callabex.ipaydmr.utils.IPayConstant;
import com.callabex.listener.RequestListener;
import com.callabex.network.CustomStringVolleyRequest;
import com.callabex.network.CustomVolleyRequestQueue;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class IPayBankIFSCListRequest implements Response.Listener<String>, Response.ErrorListener {
    public static final String TAG = "IPayBankIFSCListRequest";
    /**
     * Rebuilt on each reply and then assigned to IPayConstant.IPAY_BANKIFSC, so the static field
     * and this field point at the same list object.
     */
    public List<IPayBankListBean> listview;
    public RequestQueue mRequestQueue;
    public Context mContext;
    /**
     * Static and set only when getInstance first creates the instance, so an instance built with
     * the public constructor uses whatever session already exists.
     */
    public static SessionManager session;

    public static IPayBankIFSCListRequest mInstance;
    /**
     * Holds only the most recent caller's listener. If serverRequest is called again before the
     * first reply, that reply goes to the newer listener.
     */
    public RequestListener requestListener;
    /**
     * Stays "blank" until the first serverRequest. After that it prefixes every Crashlytics
     * message sent from this instance.
     */
    public String paramsval = "blank";
    public IPayBankIFSCListRequest(Context context) {
        mContext = context;
        mRequestQueue = CustomVolleyRequestQueue.getInstance(mContext).getRequestQueue();
    }

    /**
     * The context from the first call is kept. Contexts passed on later calls are ignored.
     */
    public static IPayBankIFSCListRequest getInstance(Context context) {
        if (mInstance == null) {
            mInstance = new IPayBankIFSCListRequest(context);
            session = new SessionManager(context);
        }
        return mInstance;
    }

    public void serverRequest(RequestListener requestListener, String url, Map<String, String> jsonRequest) {
        this.requestListener = requestListener;
        Request<String> jsonArrayRequest = new CustomStringVolleyRequest(session, url, jsonRequest, this, this);
        if (AppConfig.LOG)
            Log.e(TAG, url.toString() + jsonRequest.toString());
        // Keeps only the parameter names, so a request with {token, mode} records as the url
        // followed by "[token, mode]", with no values.
        paramsval = url.toString() + jsonRequest.keySet().toString();
        // Volley waits 300000 ms on the first attempt and allows one retry. Its backoff adds
        // timeout × 1.0, so the retry waits 600000 ms.
        jsonArrayRequest.setRetryPolicy(new DefaultRetryPolicy(5 * 60 * 1000, 1, 1.0f));
        mRequestQueue.add(jsonArrayRequest);

    }

    @Override
    public void onErrorResponse(VolleyError error) {
        try {
            NetworkResponse networkResponse = error.networkResponse;
            // With no network response (timeout, no connection) or no body, the listener gets the
            // generic error.
            if (networkResponse != null && networkResponse.data != null) {
                // Only 404, 500, 503 and 504 get their own messages. Any other code, such as 401,
                // falls through to AppConfig.ERROR.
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
            // Any exception thrown while mapping the status still produces a generic error for the
            // listener.
            requestListener.onStatus("ERROR", AppConfig.ERROR);
        }
        // Runs for every error, whichever listener callback it produced.
        FirebaseCrashlytics.getInstance().recordException(new Exception(paramsval + " " + error.toString()));
    }

    @Override
    public void onResponse(String response) {
        try {
            listview = new ArrayList<>();
            IPayBankListBean icallbean;

            // The bodies "", "null" and "[]" are not JSON objects, so the constructor throws on
            // them. They end in the catch and report "Something wrong happening!!".
            JSONObject jsonObject = new JSONObject(response);
            if (!response.equals("null") && !response.equals("") && !response.equals("[]")) {
                // getString throws when a key is absent. A reply without statuscode or status
                // therefore reaches the catch.
                String statuscode = jsonObject.getString("statuscode");
                String status = jsonObject.getString("status");

                if (statuscode.equals("TXN")) {
                    // org.json's getString returns an array as its JSON text, so "data" parses
                    // whether the server sends an array or a string that holds one.
                    JSONArray jsonArray = new JSONArray(jsonObject.getString("data"));
                    // Every field of every entry is read with getString. One missing key aborts
                    // the loop, and the static list is then left as it was, because the assignment
                    // below is never reached.
                    for (int k = 0; k < jsonArray.length(); k++) {
                        JSONObject list = jsonArray.getJSONObject(k);
                        icallbean = new IPayBankListBean();
                        icallbean.setId(list.getString("id"));
                        icallbean.setBank_name(list.getString("bank_name"));
                        icallbean.setImps_enabled(list.getString("imps_enabled"));
                        icallbean.setAeps_enabled(list.getString("aeps_enabled"));
                        icallbean.setBank_sort_name(list.getString("bank_sort_name"));
                        icallbean.setBranch_ifsc(list.getString("branch_ifsc"));
                        icallbean.setIfsc_alias(list.getString("ifsc_alias"));
                        icallbean.setBank_iin(list.getString("bank_iin"));
                        icallbean.setIs_down(list.getString("is_down"));
                        icallbean.setIfscrequired(list.getString("ifscrequired"));
                        icallbean.setIsverificationavailable(list.getString("isverificationavailable"));
                        listview.add(icallbean);
                    }
                }
                // Replaces the previous list instead of merging. Any statuscode other than "TXN"
                // publishes an empty list and still reports "LOAD" with the server's status.
                IPayConstant.IPAY_BANKIFSC = listview;
                requestListener.onStatus("LOAD", status);

            } else
                requestListener.onStatus("ERROR", "Something wrong happening!!");
        } catch (Exception e) {
            requestListener.onStatus("ERROR", "Something wrong happening!!");
            // Records the raw response body together with the request's url and parameter names.
            FirebaseCrashlytics.getInstance().recordException(new Exception(paramsval + " " + response));
            if (AppConfig.LOG)
                Log.e(TAG, e.toString());
        }

        // Runs after both the success path and the catch.
        if (AppConfig.LOG)
            Log.e(TAG, "Response  :: " + response);
    }
}
