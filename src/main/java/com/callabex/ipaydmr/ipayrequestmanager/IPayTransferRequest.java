/*
 * Sends a transfer request and reports the parsed result to a RechargeListener as a RechargeBean.
 * getInstance creates one shared object and a static SessionManager. serverRequest stores the
 * RechargeListener, copies AppConfig.BALUPDATELISTENER at call time, and queues the request with
 * no retry. onResponse fills one bean from the reply and reports TRANSFER with the bean's status.
 * It then passes the bean to the balance listener, if one was copied. Errors call the
 * RechargeListener with a null bean and are recorded in Crashlytics.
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
import com.callabex.listener.BalUpdateListener;
import com.callabex.listener.RechargeListener;
import com.callabex.model.RechargeBean;
import com.callabex.network.CustomStringVolleyRequest;
import com.callabex.network.CustomVolleyRequestQueue;

import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class IPayTransferRequest implements Response.Listener<String>,
        Response.ErrorListener {

    public static final String TAG = "IPayTransferRequest";
    public Context mContext;
    /**
     * Only the first getInstance call builds this object and its session. The Context given on
     * later calls is ignored.
     */
    public static IPayTransferRequest mInstance;
    public static SessionManager session;
    public RequestQueue mRequestQueue;
    /**
     * Copied from AppConfig.BALUPDATELISTENER when serverRequest runs. A listener assigned there
     * afterwards is used only from the next serverRequest on.
     */
    public BalUpdateListener balUpdateListener;
    public RechargeListener rechargeListener;
    /**
     * Replaced with a new bean on each reply that passes the emptiness check.
     */
    public RechargeBean bean;
    public String paramsval="blank";

    public IPayTransferRequest(Context context) {
        mContext = context;
        mRequestQueue = CustomVolleyRequestQueue.getInstance(context)
                .getRequestQueue();
    }

    public static IPayTransferRequest getInstance(Context context) {
        if (mInstance == null) {
            mInstance = new IPayTransferRequest(context);
            session = new SessionManager(context);
        }

        return mInstance;
    }

    /**
     * Call getInstance first, because session is static and set only there. A second call replaces
     * both listeners for any reply still pending.
     */
    public void serverRequest(RechargeListener rechargeListener, String url, final Map<String, String> postParams) {
        this.rechargeListener = rechargeListener;
        balUpdateListener = AppConfig.BALUPDATELISTENER;
        Request<String> request = new CustomStringVolleyRequest(session,url, postParams,this, this);

        if (AppConfig.LOG)
            Log.e(TAG, url.toString() + postParams.toString());
        // Keeps the URL and key names only, such as U[amount, mobile], for crash reports.
        paramsval=url.toString()+ postParams.keySet().toString();
        // 300000 ms timeout with no retry.
        request.setRetryPolicy(new DefaultRetryPolicy(5 * 60 * 1000, 0,
                1.0f));
        mRequestQueue.add(request);

    }

    @Override
    public void onErrorResponse(VolleyError error) {

        try {
            // Without an HTTP response, such as a timeout, the recharge listener gets the generic
            // error.
            if (error.networkResponse != null
                    && error.networkResponse.data != null) {
                if (error.networkResponse.statusCode == 404) {
                    // Every error callback passes a null bean, so only the TRANSFER callback
                    // carries one.
                    rechargeListener.onRecharge("ERROR", AppConfig.ERROR404, null);
                } else if (error.networkResponse.statusCode == 500) {
                    rechargeListener.onRecharge("ERROR", AppConfig.ERROR500, null);
                } else if (error.networkResponse.statusCode == 503) {
                    rechargeListener.onRecharge("ERROR", AppConfig.ERROR503, null);
                } else if (error.networkResponse.statusCode == 504) {
                    rechargeListener.onRecharge("ERROR", AppConfig.ERROR504, null);
                } else {
                    rechargeListener.onRecharge("ERROR", AppConfig.ERROR, null);
                }
                if (AppConfig.LOG)
                    Log.e(TAG, "onErrorResponse  :: " + error.getMessage());
            } else {
                rechargeListener.onRecharge("ERROR", AppConfig.ERROR, null);
            }
        } catch (Exception e) {
            e.printStackTrace();
            // Also reached if onRecharge throws inside the try, giving the listener a second ERROR
            // call.
            rechargeListener.onRecharge("ERROR", AppConfig.ERROR, null);
        }
        // Recorded after every error, whichever branch ran.
        FirebaseCrashlytics.getInstance().recordException(new Exception(paramsval+" "+error.toString()));


    }

    @Override
    public void onResponse(String response) {
        try {
            // Checked before any parsing, so a "null", "" or "[]" body reaches the ELSE branch.
            if (!response.equals("null") && !response.equals("")
                    && !response.equals("[]")) {
                // Wrapping turns a single object reply into a one-element array, so {"reqid":...}
                // becomes [{"reqid":...}].
                StringBuffer sb = new StringBuffer("[" + response + "]");
                JSONArray jsonarray = new JSONArray(sb.toString());
                bean = new RechargeBean();

                // All elements write into the same bean, so with several elements the last one's
                // fields remain. A missing reqid, status, remark, balance, mn, field1 or ec key
                // throws, and the reply is reported as ERROR.
                for (int i = 0; i < jsonarray.length(); i++) {
                    JSONObject object = jsonarray.getJSONObject(i);

                    bean.setReqid(object.getString("reqid"));
                    bean.setStatus(object.getString("status"));
                    bean.setRemark(object.getString("remark"));
                    bean.setBalance(object.getString("balance"));
                    bean.setMn(object.getString("mn"));
                    bean.setField1(object.getString("field1"));
                    bean.setEc(object.getString("ec"));
                }

                // The RechargeListener is told first. The balance listener then gets the same bean
                // with the session, and is skipped when none was copied.
                rechargeListener.onRecharge("TRANSFER", bean.getStatus(), bean);
                if (balUpdateListener != null)
                    balUpdateListener.onUpdate(session, bean, "1", "2");

            } else {
                rechargeListener.onRecharge("ELSE", "Server not Responding!", null);
            }

        } catch (Exception e) {
            rechargeListener.onRecharge("ERROR", "Something wrong happening!!", null);
            FirebaseCrashlytics.getInstance().recordException(new Exception(paramsval+" "+response));
            if (AppConfig.LOG)
                Log.e(TAG, e.toString());
        }

        if (AppConfig.LOG)
            Log.e(TAG, "Response  :: " + response);
    }

}
