/*
 * Loads the operator list through the app's shared Volley queue, turns a SUCCESS reply into
 * GetOperatorBean objects in Constant.OP, and stores the raw reply and any tariff settings in the
 * session. Call getInstance rather than the constructor, because only getInstance sets the static
 * session that serverRequest and onResponse read. Every later callback goes through status to the
 * listener from the latest serverRequest, so a second call made before the first reply arrives
 * sends both replies to the newer listener.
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
import com.callabex.appsession.SessionManager;
import com.callabex.config.AppConfig;
import com.callabex.listener.RequestListener;
import com.callabex.network.CustomStringVolleyRequest;
import com.callabex.network.CustomVolleyRequestQueue;

import com.callabex.model.GetOperatorBean;
import com.callabex.utils.Constant;

import org.json.JSONArray;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/** The operators of every service: loaded into Constant.OP and cached in the session; reports "OP". */
public class AllOperatorBackGroundRequest implements Response.Listener<String>, Response.ErrorListener {

    public static final String TAG = "AllOperatorBackGroundRequest";
    public Context mContext;
    public static AllOperatorBackGroundRequest mInstance;
    public RequestQueue mRequestQueue;
    public static SessionManager session;
    public RequestListener requestListener;
    /**
     * Holds the URL followed by only the parameter names, for example "u" with keys [a, b] gives
     * "u[a, b]", so Crashlytics reports name the request without its values; it is "blank" until
     * the first call.
     */
    public String paramsval = "blank";

    public AllOperatorBackGroundRequest(Context context) {
        mContext = context;
        mRequestQueue = CustomVolleyRequestQueue.getInstance(mContext).getRequestQueue();
    }

    public static AllOperatorBackGroundRequest getInstance(Context context) {
        if (mInstance == null) {
            mInstance = new AllOperatorBackGroundRequest(context);
            session = new SessionManager(context);
        }
        return mInstance;
    }

    public void serverRequest(RequestListener listener, String url, Map<String, String> params) {
        this.requestListener = listener;
        Request<String> strReq = new CustomStringVolleyRequest(session, url, params, this, this);
        if (AppConfig.LOG) Log.e(TAG, url + params);
        paramsval = url + params.keySet();
        // The first attempt waits up to 300000 ms. With Volley's single default retry and a
        // backoff multiplier of 1, a timed-out request is sent once more with the timeout grown to
        // 600000 ms.
        strReq.setRetryPolicy(new DefaultRetryPolicy(300000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        mRequestQueue.add(strReq);
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        NetworkResponse response = error.networkResponse;
        // A missing networkResponse, as on a timeout or no connection, becomes code 0 and gets the
        // generic AppConfig.ERROR; 503, for example, gets AppConfig.ERROR503.
        int code = response != null ? response.statusCode : 0;
        status("ERROR", code == 404 ? AppConfig.ERROR404 : code == 500 ? AppConfig.ERROR500 : code == 503 ? AppConfig.ERROR503
                : code == 504 ? AppConfig.ERROR504 : AppConfig.ERROR);
        FirebaseCrashlytics.getInstance().recordException(new Exception(paramsval + " " + error));
    }

    @Override
    public void onResponse(String response) {
        try {
            JSONObject jsonObject = new JSONObject(response);
            String statuscode = jsonObject.getString("statuscode");
            String status = jsonObject.getString("status");
            if (statuscode.equals("SUCCESS")) {
                List<GetOperatorBean> list = new ArrayList<>();
                JSONArray operators = jsonObject.getJSONArray("operators");
                for (int i = 0; i < operators.length(); i++) {
                    JSONObject o = operators.getJSONObject(i);
                    GetOperatorBean bean = new GetOperatorBean();
                    bean.setProvidercode(o.getString("providercode"));
                    bean.setProvidername(o.getString("providername"));
                    bean.setProvidericon(o.getString("providericon"));
                    bean.setProvidersmscode(o.getString("providersmscode"));
                    bean.setIsenabled(o.getString("isenabled"));
                    bean.setProvidertype(o.getString("providertype"));
                    // Only tollfree is optional and becomes "" when absent; any other missing
                    // field throws and ends in the ERROR branch.
                    bean.setTollfree(o.optString("tollfree"));
                    list.add(bean);
                }
                // The list is swapped in only after every row has parsed, so a bad row leaves the
                // previous Constant.OP in place.
                Constant.OP = list;
                session.setOP(response);
                // If tariffs is present but lacks a key, getString throws after Constant.OP and
                // the session copy are already updated, and the listener hears ERROR instead of
                // OP.
                JSONObject tariffs = jsonObject.optJSONObject("tariffs");
                if (tariffs != null) {
                    session.setTariffsMOBILE_OP(tariffs.getString("mobileop"));
                    session.setTariffsDTH_OP(tariffs.getString("dthop"));
                    session.setTariffsURL_DTHINFO(tariffs.getString("urldthinfo"));
                    session.setTariffsURL_DTHHEAVY(tariffs.getString("urldthheavy"));
                    session.setTariffsURL_MOBILE(tariffs.getString("urlmobile"));
                    session.setTariffsURL_ROFFER(tariffs.getString("urlroffer"));
                    session.setTariffsURL_DTHPLAN(tariffs.getString("urldthplan"));
                }
                status("OP", status);
            } else {
                status(statuscode, status);
            }
        } catch (Exception e) {
            status("ERROR", AppConfig.ERROR);
            FirebaseCrashlytics.getInstance().recordException(new Exception(paramsval + " " + response));
        }
        // Also runs after the catch, because the catch does not return.
        if (AppConfig.LOG) Log.e(TAG, "Response  :: " + response);
    }

    /**
     * With no listener set, the reply is dropped without notice.
     */
    private void status(String tag, String message) {
        if (requestListener != null) requestListener.onStatus(tag, message);
    }
}
