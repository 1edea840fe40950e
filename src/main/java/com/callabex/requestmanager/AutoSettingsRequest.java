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

import java.util.Map;

import org.json.JSONObject;

/** The portal settings into the session, fetched at start without a listener. */
public class AutoSettingsRequest implements Response.Listener<String>, Response.ErrorListener {

    public static final String TAG = "AutoSettingsRequest";
    public Context mContext;
    public static AutoSettingsRequest mInstance;
    public RequestQueue mRequestQueue;
    public static SessionManager session;
    public RequestListener requestListener;
    public String paramsval = "blank";

    public AutoSettingsRequest(Context context) {
        mContext = context;
        mRequestQueue = CustomVolleyRequestQueue.getInstance(mContext).getRequestQueue();
    }

    public static AutoSettingsRequest getInstance(Context context) {
        if (mInstance == null) {
            mInstance = new AutoSettingsRequest(context);
            session = new SessionManager(context);
        }
        return mInstance;
    }

    public void serverRequest(RequestListener listener, String url, Map<String, String> params) {
        this.requestListener = listener;
        Request<String> strReq = new CustomStringVolleyRequest(session, url, params, this, this);
        if (AppConfig.LOG) Log.e(TAG, url + params);
        paramsval = url + params.keySet();
        strReq.setRetryPolicy(new DefaultRetryPolicy(300000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        mRequestQueue.add(strReq);
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        NetworkResponse response = error.networkResponse;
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
                session.setPrefSettingsSupportcontact(jsonObject.getString("supportcontact"));
                session.setPrefSettingsSupporthrs(jsonObject.getString("supporthrs"));
                session.setPrefSettingsSupportemail(jsonObject.getString("supportemail"));
                session.setPrefSettingsSupportaddress(jsonObject.getString("supportaddress"));
                session.setPrefSettingsWhatsappNo(jsonObject.getString("whatsappno"));
                session.setPrefSettingsCheckgst(jsonObject.getString("checkgst"));
                session.setPrefSettingsForcegst(jsonObject.getString("forcegst"));
                session.setPrefSettingsAllowgstskip(jsonObject.getString("allowgstskip"));
                session.setPrefSettingsIPayName(jsonObject.getString("ipayname"));
                session.setPrefSettingsClareName(jsonObject.getString("clarename"));
                status("SET", status);
            } else {
                status(statuscode, status);
            }
        } catch (Exception e) {
            status("ERROR", AppConfig.ERROR);
            FirebaseCrashlytics.getInstance().recordException(new Exception(paramsval + " " + response));
        }
        if (AppConfig.LOG) Log.e(TAG, "Response  :: " + response);
    }

    private void status(String tag, String message) {
        if (requestListener != null) requestListener.onStatus(tag, message);
    }
}
