/*
 * Fetches the stored customer's limit list from the server with no caller-supplied listener and
 * publishes it through a shared static field. serverRequest builds the params from the session
 * (api token, stored customer id, format), sends them through the shared Volley queue, and keeps
 * the url and token-free params in paramsval for crash reports. onResponse parses a success reply
 * into GetCustomerLimit objects, stores them in EKOConstant.CUST_LIMIT_EKO and then notifies the
 * balance listener taken from AppConfig. Every other outcome is only logged or recorded. Obtain
 * the instance through getInstance, since that call also creates the static session that
 * serverRequest reads.
 */
package com.callabex.eko.ekorequestmanager;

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
import com.callabex.eko.ekomodel.GetCustomerLimit;
import com.callabex.eko.utils.EKOConstant;
import com.callabex.listener.BalUpdateListener;
import com.callabex.network.CustomStringVolleyRequest;
import com.callabex.network.CustomVolleyRequestQueue;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class GetAutoCustomersRequest implements Response.Listener<String>, Response.ErrorListener {

    public static final String TAG = "GetAutoCustomersRequest";
    public Context mContext;
    /**
     * Set on the first getInstance call only, so the context passed then is the one kept and later
     * contexts are ignored.
     */
    public static GetAutoCustomersRequest mInstance;
    public RequestQueue mRequestQueue;
    /**
     * Only getInstance assigns this, so an object made with the public constructor alone has no
     * session and serverRequest would fail at its first session call.
     */
    public static SessionManager session;
    /**
     * Read from AppConfig at each serverRequest, so the listener notified is the one in place when
     * the request was sent, not when the reply arrives.
     */
    public BalUpdateListener limit_remaining;
    /**
     * Replaced by a new list on each reply, so a list already handed to EKOConstant is not altered
     * by a later reply.
     */
    public List<GetCustomerLimit> listview;
    /**
     * Holds "blank" until the first serverRequest; afterwards it prefixes every crash report from
     * the callbacks.
     */
    public String paramsval = "blank";
    public GetAutoCustomersRequest(Context context) {
        mContext = context;
        mRequestQueue = CustomVolleyRequestQueue.getInstance(mContext).getRequestQueue();
    }

    public static GetAutoCustomersRequest getInstance(Context context) {
        if (mInstance == null) {
            mInstance = new GetAutoCustomersRequest(context);
            session = new SessionManager(context);
        }
        return mInstance;
    }

    public void serverRequest() {
        limit_remaining = AppConfig.BALUPDATELISTENER_REMAINING;
        Map<String, String> params = new HashMap<>();
        params.put(session.PARAM_API(), session.getUSER_API_TOKEN());
        params.put(session.PARAM_CUST_ID(), session.getPrefEkoCustomerId());
        params.put(session.PARAM_FORMAT(), session.PARAM_JSONFILE());

        // the api token is kept out of logs and crash reports
        Map<String, String> logParams = new HashMap<>(params);
        logParams.remove(session.PARAM_API());

        // The endpoint is the session's domain, then its service path, then the get-customer path,
        // joined with no separator added.
        String url = session.getDomain() + session.EKO_WS() + session.EKO_GET_CUSTOMER();
        Request<String> strReq = new CustomStringVolleyRequest(session, url, params,
                this, this);
        if (AppConfig.LOG)Log.e(TAG, url.toString() + logParams.toString());
        // Rebuilt on every call, so a later request overwrites what an earlier reply would report.
        paramsval = session.getDomain() + session.EKO_WS() +session.EKO_GET_CUSTOMER() + logParams.toString();
        // Each attempt may wait 300000 ms (five minutes), with Volley's default retry count and
        // backoff multiplier applied on top.
        strReq.setRetryPolicy(new DefaultRetryPolicy(300000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        mRequestQueue.add(strReq);
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        if (AppConfig.LOG)
            Log.e(TAG, "onErrorResponse  :: " + error.toString());
        // No listener hears about the failure, so EKOConstant.CUST_LIMIT_EKO keeps whatever list
        // it held before.
        FirebaseCrashlytics.getInstance().recordException(new Exception(paramsval+" "+ error.toString()));
    }

    @Override
    public void onResponse(String response) {
        try {
            listview = new ArrayList<GetCustomerLimit>();
            // A body that is not a JSON object throws here and lands in the catch below.
            JSONObject jObj = new JSONObject(response);
            if (response.equals("null")
                    || response.equals("")
                    || response.equals("[]"))
            {

            }
            else
            {
                // All four keys must be present; a missing one throws JSONException and goes to
                // the catch.
                String success = jObj.getString("status");
                String msg = jObj.getString("message");
                String rof = jObj.getString("response_type_id");
                String rif = jObj.getString("response_status_id");
                // Status "463" with type "-1" and status id "1" is accepted and nothing is done.
                if (success.equals("463") && rof.equals("-1") && rif.equals("1"))
                {

                }
                else
                {
                    // Matching is exact string comparison, so "00" for status would not count as
                    // "0".
                    if (success.equals("0") && rof.equals("33") && rif.equals("0"))
                    {
                        // getString returns JSON text for a nested object as well as for a string,
                        // so data parses either way.
                        JSONObject jsonObject1 = new JSONObject(jObj.getString("data"));
                        JSONArray get_limit = jsonObject1.getJSONArray("limit");
                        // Each element needs all six keys; if one is missing the loop throws and
                        // the assignment below never runs.
                        for (int i = 0; i < get_limit.length(); i++) {
                            JSONObject json_data1 = get_limit.getJSONObject(i);
                            GetCustomerLimit data = new GetCustomerLimit();
                            data.setRemaining(json_data1.getString("remaining"));
                            data.setStatus(json_data1.getString("status"));
                            data.setPriority(json_data1.getString("priority"));
                            data.setName(json_data1.getString("name"));
                            data.setUsed(json_data1.getString("used"));
                            data.setPipe(json_data1.getString("pipe"));
                            listview.add(data);
                        }

                        // Assigned only after the whole loop succeeds, so a partial list is never
                        // published.
                        EKOConstant.CUST_LIMIT_EKO = listview;

                        if (limit_remaining != null)
                        {
                            // The parsed list is not passed here; it is reachable through the
                            // static field set just above.
                            limit_remaining.onUpdate(session, null, "1", "2");
                        }
                    }
                    else
                    {

                    }
                }
            }

        } catch (Exception e) {
            // The crash report carries the url, the token-free params and the raw body, which is
            // enough to replay the parse.
            FirebaseCrashlytics.getInstance().recordException(new Exception(paramsval + " "+ response));
            if (AppConfig.LOG)
                Log.e(TAG, e.toString());
        }
        // Runs after the try as well as after the catch, so every reply body is logged when
        // logging is on.
        if (AppConfig.LOG)
            Log.e(TAG, "Response  :: " + response);
    }
}
