package com.callabex.plan.requestplan;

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

import com.callabex.model.StateListBean;
import com.callabex.model.TariffsListBean;
import com.callabex.utils.Constant;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/** Plans of an operator (by category), R-offers of a number or DTH plans: fills Constant.TARIFFS_MOBILE. */
public class TariffsListRequest implements Response.Listener<String>, Response.ErrorListener {

    public static final String TAG = "TariffsListRequest";
    public Context mContext;
    public static TariffsListRequest mInstance;
    public static SessionManager session;
    public RequestQueue mRequestQueue;
    public RequestListener requestListener;
    public String paramsval = "blank";

    public TariffsListRequest(Context context) {
        mContext = context;
        mRequestQueue = CustomVolleyRequestQueue.getInstance(mContext).getRequestQueue();
    }

    public static TariffsListRequest getInstance(Context context) {
        if (mInstance == null) {
            mInstance = new TariffsListRequest(context);
            session = new SessionManager(context);
        }
        return mInstance;
    }

    public void serverRequest(RequestListener requestListener, String strurl, HashMap<String, String> params) {
        this.requestListener = requestListener;
        CustomStringVolleyRequest customRequest = new CustomStringVolleyRequest(session, strurl, params, this, this);
        if (AppConfig.LOG) Log.e(TAG, strurl);
        paramsval = strurl;
        customRequest.setRetryPolicy(new DefaultRetryPolicy(300000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        mRequestQueue.add(customRequest);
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
            JSONObject jObj = new JSONObject(response);
            if (!jObj.optString("status").equals("1")) {
                requestListener.onStatus("FAILED", jObj.optString("desc"));
                return;
            }
            List<TariffsListBean> list = new ArrayList<>();
            JSONObject records = jObj.getJSONObject("records");
            for (Iterator<String> it = records.keys(); it.hasNext(); ) {
                String category = it.next();
                JSONArray plans = records.getJSONArray(category);
                for (int i = 0; i < plans.length(); i++) {
                    TariffsListBean bean = new TariffsListBean();
                    bean.setType(category);
                    bean.setRs(plans.getJSONObject(i).getString("rs"));
                    bean.setDesc(plans.getJSONObject(i).getString("desc"));
                    bean.setValidity(plans.getJSONObject(i).optString("validity"));
                    list.add(bean);
                }
            }
            if (jObj.has("circles")) {
                List<StateListBean> states = new ArrayList<>();
                JSONArray circles = jObj.getJSONArray("circles");
                for (int i = 0; i < circles.length(); i++) {
                    StateListBean state = new StateListBean();
                    state.setCode(circles.getJSONObject(i).getString("code"));
                    state.setTitle(circles.getJSONObject(i).getString("title"));
                    states.add(state);
                }
                Constant.STATE = states;
            }
            Constant.TARIFFS_MOBILE = list;
            requestListener.onStatus("TARIFFS", jObj.optString("circle"));
        } catch (Exception e) {
            FirebaseCrashlytics.getInstance().recordException(new Exception(paramsval + " " + response));
            requestListener.onStatus("FAILED", "Server not Responding!");
        }
    }
}
