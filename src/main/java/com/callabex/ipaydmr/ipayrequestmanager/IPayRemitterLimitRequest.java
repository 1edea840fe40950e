/*
 * Requests remitter limit details and turns each returned limit entry into an IPayRemitterLimit.
 * getInstance creates one shared object with a static SessionManager. serverRequest records the
 * listener and queues a CustomStringVolleyRequest built with that session, and Volley answers
 * through onResponse or onErrorResponse. On a TXN reply, onResponse writes results to three
 * places: the listview_remitter_limit field, the static IPayConstant.IPAY_REMITTERLIMIT, and the
 * session's consumed and remaining values. It then notifies the RequestListener. Errors and
 * replies that can't be parsed reach the listener as ERROR and are recorded in Crashlytics along
 * with paramsval.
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
import com.callabex.ipaydmr.model.IPayBeneficiaryDetail;
import com.callabex.ipaydmr.model.IPayRegistrationFields;
import com.callabex.ipaydmr.model.IPayRemitterLimit;
import com.callabex.ipaydmr.utils.IPayConstant;
import com.callabex.listener.RequestListener;
import com.callabex.network.CustomStringVolleyRequest;
import com.callabex.network.CustomVolleyRequestQueue;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class IPayRemitterLimitRequest implements Response.Listener<String>,
        Response.ErrorListener {

    public static final String TAG = "IPayRemitterLimitRequest";
    public Context mContext;
    /**
     * Built on the first getInstance call only. The Context passed on later calls is ignored.
     */
    public static IPayRemitterLimitRequest mInstance;
    public static SessionManager session;
    public RequestQueue mRequestQueue;
    public RequestListener requestListener;
    /**
     * Replaced with a new empty list at the start of each onResponse, so it never carries entries
     * over from an earlier reply.
     */
    public List<IPayBeneficiaryDetail> listview;
    public List<IPayRemitterLimit> listview_remitter_limit;
    public List<IPayRegistrationFields> listview_ipayRegistrationFields;
    public String paramsval="blank";

    public IPayRemitterLimitRequest(Context context) {
        mContext = context;
        mRequestQueue = CustomVolleyRequestQueue.getInstance(context)
                .getRequestQueue();
    }

    public static IPayRemitterLimitRequest getInstance(Context context) {
        if (mInstance == null) {
            mInstance = new IPayRemitterLimitRequest(context);
            session = new SessionManager(context);
        }

        return mInstance;
    }

    /**
     * Call getInstance before this, because the static session used to build the request is
     * assigned only there.
     */
    public void serverRequest(RequestListener requestListener, String url, final Map<String, String> postParams) {

        this.requestListener = requestListener;
        Request<String> request = new CustomStringVolleyRequest(session,url, postParams,this, this);

        if (AppConfig.LOG)
            Log.e(TAG, url.toString() + postParams.toString());
        // Only the key names are kept: a URL U with the keys id and mobile gives U[id, mobile].
        paramsval=url.toString()+ postParams.keySet().toString();
        // Allows one retry, and Volley doubles the 300000 ms timeout to 600000 ms for that retry
        // because the multiplier is 1.0.
        request.setRetryPolicy(new DefaultRetryPolicy(5 * 60 * 1000, 1,1.0f));
        mRequestQueue.add(request);

    }

    @Override
    public void onErrorResponse(VolleyError error) {
        try {
            // With no HTTP response, for example on a timeout, the generic error is reported.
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
            requestListener.onStatus("ERROR", AppConfig.ERROR);
        }
        // Recorded for every error, whatever branch above was taken.
        FirebaseCrashlytics.getInstance().recordException(new Exception(paramsval+" "+error.toString()));

    }

    @Override
    public void onResponse(String response) {
        try {

            listview = new ArrayList<IPayBeneficiaryDetail>();
            listview_remitter_limit = new ArrayList<IPayRemitterLimit>();
            listview_ipayRegistrationFields = new ArrayList<IPayRegistrationFields>();
            JSONObject jsonObject = new JSONObject(response);
            // An empty body or "[]" makes the JSONObject constructor above throw, so such replies
            // report ERROR from the catch.
            if (!response.equals("null") && !response.equals("") && !response.equals("[]")) {

                String code = jsonObject.getString("statuscode");
                String message = jsonObject.getString("status");

                if (code.equals("TXN")) {
                    // Both "data" and "remitter_limit" are read as text and parsed again, so a
                    // nested object or array is accepted in either form.
                    JSONObject jsonObject_data = new JSONObject(jsonObject.getString("data"));
                    JSONArray jsonArray=new JSONArray(jsonObject_data.getString("remitter_limit"));

                    // Each entry needs code, status, mode.imps, mode.neft, limit.total,
                    // limit.consumed and limit.remaining. Any missing key throws, and the whole
                    // reply is reported as ERROR.
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject jsonObjectBene = jsonArray.getJSONObject(i);

                        IPayRemitterLimit ipayRemitterLimit = new IPayRemitterLimit();
                        ipayRemitterLimit.setCode(jsonObjectBene.getString("code"));
                        ipayRemitterLimit.setStatus(jsonObjectBene.getString("status"));

                        JSONObject jsonObjectMode = new JSONObject(jsonObjectBene.getString("mode"));
                        IPayRemitterLimit.Mode mode = new IPayRemitterLimit.Mode();
                        mode.setImps(jsonObjectMode.getString("imps"));
                        mode.setNeft(jsonObjectMode.getString("neft"));
                        ipayRemitterLimit.setMode(mode);

                        JSONObject jsonObjectLimit = new JSONObject(jsonObjectBene.getString("limit"));
                        IPayRemitterLimit.Limit limit = new IPayRemitterLimit.Limit();
                        limit.setTotal(jsonObjectLimit.getString("total"));
                        limit.setConsumed(jsonObjectLimit.getString("consumed"));
                        limit.setRemaining(jsonObjectLimit.getString("remaining"));
                        ipayRemitterLimit.setLimit(limit);
                        // Runs once per entry, so the session keeps the last entry's values.
                        // Entries with remaining 5000 and then 2000 leave 2000 stored.
                        session.setRemitterLimit(jsonObjectLimit.getString("consumed"),jsonObjectLimit.getString("remaining"));

                        listview_remitter_limit.add(ipayRemitterLimit);
                    }
                    // Reached only after every entry parses. A failure partway leaves the previous
                    // static list in place, while earlier entries may already have updated the
                    // session.
                    IPayConstant.IPAY_REMITTERLIMIT=listview_remitter_limit;
                    requestListener.onStatus(code, message);
                } else {
                    // Codes other than TXN are reported as ELSE with the server message, not as
                    // their own code.
                    requestListener.onStatus("ELSE", message);
                }

            } else {
                requestListener.onStatus("ELSE", "Server not Responding!");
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
