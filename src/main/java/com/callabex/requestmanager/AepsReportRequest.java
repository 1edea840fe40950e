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
import com.callabex.model.AepsTxnBean;
import com.callabex.network.CustomStringVolleyRequest;
import com.callabex.network.CustomVolleyRequestQueue;
import com.callabex.utils.Constant;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/** The AEPS transactions of the user (getaeptxns): fills Constant.AEPS_TXNS, then reports "AEPSTXNS", "ELSE" or "ERROR". */
public class AepsReportRequest implements Response.Listener<String>, Response.ErrorListener {

    public static final String TAG = "AepsReportRequest";
    public static AepsReportRequest mInstance;
    public static SessionManager session;
    public RequestQueue mRequestQueue;
    public RequestListener requestListener;
    public String paramsval = "blank";

    public AepsReportRequest(Context context) {
        mRequestQueue = CustomVolleyRequestQueue.getInstance(context).getRequestQueue();
    }

    public static AepsReportRequest getInstance(Context context) {
        if (mInstance == null) {
            mInstance = new AepsReportRequest(context);
            session = new SessionManager(context);
        }
        return mInstance;
    }

    public void serverRequest(RequestListener requestListener, String url, Map<String, String> params) {
        this.requestListener = requestListener;
        paramsval = url + params.keySet();
        CustomStringVolleyRequest request = new CustomStringVolleyRequest(session, url, params, this, this);
        request.setRetryPolicy(new DefaultRetryPolicy(300000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        mRequestQueue.add(request);
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        NetworkResponse response = error.networkResponse;
        int code = response == null ? 0 : response.statusCode;
        requestListener.onStatus("ERROR", code == 404 ? AppConfig.ERROR404 : code == 500 ? AppConfig.ERROR500
                : code == 503 ? AppConfig.ERROR503 : code == 504 ? AppConfig.ERROR504 : AppConfig.ERROR);
        FirebaseCrashlytics.getInstance().recordException(new Exception(paramsval + " " + error));
    }

    @Override
    public void onResponse(String response) {
        try {
            JSONObject json = new JSONObject(response);
            if (!json.getString("status").equals("SUCCESS")) {
                requestListener.onStatus("ELSE", json.getString("message"));
                return;
            }
            List<AepsTxnBean> list = new ArrayList<>();
            JSONArray data = json.getJSONArray("data");
            for (int i = 0; i < data.length(); i++) {
                JSONObject t = data.getJSONObject(i);
                list.add(new AepsTxnBean(t.getString("txnid"), t.getString("service"), t.getString("aadhaar"),
                        t.getString("bankname"), t.getString("amount"), t.getString("status"), t.getString("timestamp")));
            }
            Constant.AEPS_TXNS = list;
            requestListener.onStatus("AEPSTXNS", json.getString("message"));
        } catch (Exception e) {
            FirebaseCrashlytics.getInstance().recordException(new Exception(paramsval + " " + response));
            if (AppConfig.LOG) Log.e(TAG, e.toString());
            requestListener.onStatus("ERROR", AppConfig.ERROR);
        }
    }
}
