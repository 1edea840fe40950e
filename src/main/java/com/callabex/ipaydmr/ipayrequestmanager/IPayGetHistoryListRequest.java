/*
 * Loads a transaction history list from the server, publishes it as IPayConstant.IPAY_GETHISTORY
 * and then tells the caller's RequestListener through one onStatus call. serverRequest queues a
 * Volley request whose callbacks are this shared singleton. onResponse expects the body to be a
 * JSON array of transaction objects, and an empty reply still replaces the published list with an
 * empty one. The listener receives "IPAYH0" for a loaded list, "IPAYH1" when there are no records
 * and "ERROR" for failures.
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
import com.callabex.ipaydmr.model.IPayGetHistory;
import com.callabex.ipaydmr.utils.IPayConstant;
import com.callabex.listener.RequestListener;
import com.callabex.network.CustomStringVolleyRequest;
import com.callabex.network.CustomVolleyRequestQueue;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class IPayGetHistoryListRequest implements Response.Listener<String>, Response.ErrorListener {
    public static final String TAG = IPayGetHistoryListRequest.class.getSimpleName();
    /**
     * Built once from the first Context passed to getInstance; every caller then shares its
     * fields.
     */
    public static IPayGetHistoryListRequest mInstance;
    public Context mContext;
    public RequestQueue mRequestQueue;
    /**
     * Static and set only on first creation, so all history requests use that one session.
     */
    public static SessionManager session;
    public RequestListener requestListener;

    public List<IPayGetHistory> listview;
    public String paramsval = "blank";

    public IPayGetHistoryListRequest(Context context) {
        mContext = context;
        mRequestQueue = CustomVolleyRequestQueue.getInstance(context).getRequestQueue();
    }

    public static IPayGetHistoryListRequest getInstance(Context context) {
        if (mInstance == null) {
            mInstance = new IPayGetHistoryListRequest(context);
            session = new SessionManager(context);
        }
        return mInstance;
    }

    ///History List Execution
    public void serverRequest(RequestListener requestListener, String url, Map<String, String> parms) {
        // Overwritten on each call; a reply still pending from an earlier call will report to this
        // newer listener.
        this.requestListener = requestListener;
        Request<String> strReq = new CustomStringVolleyRequest(session, url, parms, this, this);
        if (AppConfig.LOG) Log.e(TAG, url.toString() + parms.toString());
        // Only the URL and parameter names go into this label, which the crash reports then carry.
        paramsval = url.toString() + parms.keySet().toString();
        // Timeout of 300000 ms, one retry, multiplier 1: the retry gets 600000 ms, so up to 900000
        // ms can pass before onErrorResponse runs.
        strReq.setRetryPolicy(new DefaultRetryPolicy(300000, 1, 1f));
        mRequestQueue.add(strReq);
    }

    //History List Error Response
    @Override
    public void onErrorResponse(VolleyError volleyError) {

        try {

            NetworkResponse response = volleyError.networkResponse;
            // A failure without a response body is reported as a generic error.
            if(response != null && response.data != null){

                // Codes 404, 500, 503 and 504 get their own AppConfig messages; any other code
                // that came with a body gets the generic one.
                switch(response.statusCode){
                    case 404:
                        requestListener.onStatus("ERROR",AppConfig.ERROR404);
                        break;
                    case 500:
                        requestListener.onStatus("ERROR",AppConfig.ERROR500);
                        break;
                    case 503:
                        requestListener.onStatus("ERROR",AppConfig.ERROR503);
                        break;
                    case 504:
                        requestListener.onStatus("ERROR",AppConfig.ERROR504);
                        break;
                    default:
                        requestListener.onStatus("ERROR",AppConfig.ERROR);
                }

                if (AppConfig.LOG) Log.e(TAG, "onErrorResponse  :: " + volleyError.getMessage());

            } else {
                requestListener.onStatus("ERROR",AppConfig.ERROR);
            }

        } catch (Exception e) {
            // Also reached if the listener throws during onStatus, which leads to a second,
            // generic error call.
            e.printStackTrace();
            requestListener.onStatus("ERROR",AppConfig.ERROR);
        }

        FirebaseCrashlytics.getInstance().recordException(new Exception(paramsval
                + " " + volleyError.toString()));
    }

    //History List Response
    @Override
    public void onResponse(String response) {

        try {
            listview = new ArrayList<>();

            // These checks run before any parsing, so "", "null" or "[]" publish an empty list and
            // give the code "IPAYH1" rather than an error.
            if (response.equals("null") || response.equals("") || response.equals("[]")) {
                IPayConstant.IPAY_GETHISTORY = listview;
                requestListener.onStatus("IPAYH1","transaction record not found!" );
            } else {
                // The top-level body must be a JSON array; a JSON object here throws and is
                // reported as "ERROR".
                JSONArray jsonArray = new JSONArray(response);
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject json_data = jsonArray.getJSONObject(i);
                    IPayGetHistory ipayGetHistory = new IPayGetHistory();

                    // Every field is required and read as a string, so one element missing any key
                    // aborts the whole list.
                    ipayGetHistory.setAcno(json_data.getString("acno"));
                    ipayGetHistory.setIfsc(json_data.getString("ifsc"));
                    ipayGetHistory.setBank(json_data.getString("bank"));
                    ipayGetHistory.setOptxn(json_data.getString("optxn"));
                    ipayGetHistory.setStatus(json_data.getString("status"));
                    ipayGetHistory.setAmount(json_data.getString("amount"));
                    ipayGetHistory.setTimestamp(json_data.getString("timestamp"));
                    ipayGetHistory.setTranid(json_data.getString("tranid"));
                    ipayGetHistory.setIpay_id(json_data.getString("ipay_id"));
                    ipayGetHistory.setCust_id(json_data.getString("cust_id"));
                    ipayGetHistory.setType(json_data.getString("type"));
                    ipayGetHistory.setBene_name(json_data.getString("bene_name"));
                    ipayGetHistory.setOpcode(json_data.getString("opcode"));
                    ipayGetHistory.setSource(json_data.getString("source"));
                    ipayGetHistory.setDmttxnid(json_data.getString("dmttxnid"));
                    ipayGetHistory.setGroupid(json_data.getString("groupid"));
                    ipayGetHistory.setUniquetxnid(json_data.getString("uniquetxnid"));
                    ipayGetHistory.setAllowrefund(json_data.getString("allowrefund"));

                    listview.add(ipayGetHistory);
                }
                // Assigned only after all elements have parsed; on failure, IPAY_GETHISTORY keeps
                // whatever an earlier call stored.
                IPayConstant.IPAY_GETHISTORY = listview;
                // Success carries an empty message, and the rows themselves are read from
                // IPayConstant.
                requestListener.onStatus("IPAYH0","" );
            }
        } catch (Exception e) {

            e.printStackTrace();

            requestListener.onStatus("ERROR","Something wrong happening!!");

            // This crash report includes the raw response that failed, next to the request label.
            FirebaseCrashlytics.getInstance().recordException(new Exception(paramsval
                    + " " + response));
            if (AppConfig.LOG) Log.e(TAG, e.toString());

        }
        // Logged after the listener has been notified, on every path.
        if (AppConfig.LOG) Log.e(TAG, "Response  :: " + response);
    }
}
