package com.callabex.eko.ekorequestmanager;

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
import com.callabex.eko.ekomodel.GetBeneficiariesEkoBean;
import com.callabex.eko.utils.EKOConstant;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/** Loads the customer's recipients into EKOConstant.BENEFICIARIES_EKO; "0" when loaded. */
public class GetAllRecipientRequest implements Response.Listener<String>, Response.ErrorListener {

    public static final String TAG = "GetAllRecipientRequest";
    public static GetAllRecipientRequest mInstance;
    public static SessionManager session;
    public RequestQueue mRequestQueue;
    public RequestListener requestListener;
    public String paramsval = "blank";

    public GetAllRecipientRequest(Context context) {
        mRequestQueue = CustomVolleyRequestQueue.getInstance(context).getRequestQueue();
    }

    public static GetAllRecipientRequest getInstance(Context context) {
        if (mInstance == null) {
            mInstance = new GetAllRecipientRequest(context);
            session = new SessionManager(context);
        }
        return mInstance;
    }

    public void serverRequest(RequestListener listener, String url, Map<String, String> params) {
        this.requestListener = listener;
        paramsval = url + params;
        if (AppConfig.LOG) Log.e(TAG, paramsval);
        Request<String> strReq = new CustomStringVolleyRequest(session, url, params, this, this);
        strReq.setRetryPolicy(new DefaultRetryPolicy(300000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        mRequestQueue.add(strReq);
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
            if (response.equals("null") || response.equals("") || response.equals("[]")) {
                requestListener.onStatus("ELSE", "Server not Responding!");
                return;
            }
            JSONObject jObj = new JSONObject(response);
            String status = jObj.getString("status");
            if (status.equals("0")) {
                List<GetBeneficiariesEkoBean> list = new ArrayList<>();
                JSONArray data = jObj.getJSONArray("data");
                for (int i = 0; i < data.length(); i++) {
                    JSONObject o = data.getJSONObject(i);
                    list.add(new GetBeneficiariesEkoBean(o.getString("recipient_id"), o.getString("recipient_name"),
                            o.getString("recipient_mobile"), o.getString("bank"), o.getString("account"), o.getString("ifsc"),
                            o.getString("is_imps_scheduled")));
                }
                EKOConstant.BENEFICIARIES_EKO = list;
            }
            requestListener.onStatus(status, jObj.getString("message"));
        } catch (Exception e) {
            requestListener.onStatus("ERROR", "Something wrong happening!!");
            FirebaseCrashlytics.getInstance().recordException(new Exception(paramsval + " " + response));
        }
    }
}
