/*
 * Posts a beneficiary validation request and reports the reply's statuscode and status to the
 * caller's listener. When the reply is "TXN" and the call was tagged "ADD_BEN", it also parses
 * data.beneficiary into detail objects and appends them to the static
 * IPayConstant.IPAY_BENEFICIARYDETAIL. serverRequest stores the listener and the typecode on the
 * shared instance, and onResponse reads both. A later call therefore changes how an earlier reply
 * still in flight is handled. Transport errors map HTTP codes to AppConfig messages, and every
 * failure is recorded to Crashlytics.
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
import com.callabex.ipaydmr.model.IPayBeneficiaryDetail;
import com.callabex.ipaydmr.utils.IPayConstant;
import com.callabex.listener.RequestListener;
import com.callabex.network.CustomStringVolleyRequest;
import com.callabex.network.CustomVolleyRequestQueue;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class IPayBeneficiaryRegisterValidateRequest implements Response.Listener<String>, Response.ErrorListener{
    public static final String TAG = "IPayBeneficiaryRegisterValidateRequest";
    public List<IPayBeneficiaryDetail> listview;
    public RequestQueue mRequestQueue;
    public Context mContext;
    public static SessionManager session;
    /**
     * Stays "" until the first serverRequest and keeps its last value between calls. Only
     * "ADD_BEN" changes how a reply is parsed.
     */
    public String typecode = "";
    public static IPayBeneficiaryRegisterValidateRequest mInstance;
    public RequestListener requestListener;
    public String paramsval = "blank";
    public IPayBeneficiaryRegisterValidateRequest(Context context) {
        mContext = context;
        mRequestQueue = CustomVolleyRequestQueue.getInstance(mContext).getRequestQueue();
    }

    public static IPayBeneficiaryRegisterValidateRequest getInstance(Context context) {
        if (mInstance == null) {
            mInstance = new IPayBeneficiaryRegisterValidateRequest(context);
            session = new SessionManager(context);
        }
        return mInstance;
    }

    public void serverRequest(RequestListener requestListener, String url, Map<String, String> jsonRequest, String typecode) {
        this.requestListener = requestListener;
        this.typecode = typecode;
        Request<String> jsonArrayRequest = new CustomStringVolleyRequest(session, url, jsonRequest, this, this);
        if (AppConfig.LOG)
            Log.e(TAG, url.toString() + jsonRequest.toString());
        paramsval = url.toString() + jsonRequest.keySet().toString();
        // One retry is allowed. With multiplier 1.0, Volley doubles the timeout from 300000 ms to
        // 600000 ms for the retry.
        jsonArrayRequest.setRetryPolicy(new DefaultRetryPolicy(5 * 60 * 1000, 1, 1.0f));
        mRequestQueue.add(jsonArrayRequest);
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        try {
            NetworkResponse networkResponse = error.networkResponse;
            // Errors without a network response or body are reported with the generic error.
            if (networkResponse != null && networkResponse.data != null) {
                // 404, 500, 503 and 504 get specific messages. Every other code, and a missing
                // response or body, gets AppConfig.ERROR.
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
            requestListener.onStatus("ERROR", AppConfig.ERROR);
        }
        // Runs for every error after the listener has been told. It records the url, the parameter
        // names and the Volley error text.
        FirebaseCrashlytics.getInstance().recordException(new Exception(paramsval + " " + error.toString()));
    }

    @Override
    public void onResponse(String response) {
        try {
            // Created fresh for each reply, so only this reply's entries are appended to the
            // static list.
            listview = new ArrayList<>();
            JSONObject jsonObject = new JSONObject(response);
            if (!response.equals("null") && !response.equals("") && !response.equals("[]")) {
                String statuscode = jsonObject.getString("statuscode");
                String status = jsonObject.getString("status");

                // The "ADD_BEN" test comes first. A "TXN" reply for any other typecode falls to
                // the next branch and skips parsing.
                if(statuscode.equals("TXN") && typecode.equals("ADD_BEN")) {
                    JSONObject jsonobjdata = new JSONObject(jsonObject.getString("data"));
                    // "data" must be an object and its "beneficiary" an array. If either is
                    // missing, or any entry lacks a key, the catch reports the generic error.
                    JSONArray beneficiary = new JSONArray(jsonobjdata.getString("beneficiary"));
                    for (int k = 0; k < beneficiary.length(); k++) {
                        JSONObject list = beneficiary.getJSONObject(k);
                        IPayBeneficiaryDetail iPayBeneficiaryDetail = new IPayBeneficiaryDetail();
                        iPayBeneficiaryDetail.setId(list.getString("id"));
                        iPayBeneficiaryDetail.setName(list.getString("name"));
                        iPayBeneficiaryDetail.setMobile(list.getString("mobile"));
                        iPayBeneficiaryDetail.setAccount(list.getString("account"));
                        iPayBeneficiaryDetail.setBank(list.getString("bank"));
                        iPayBeneficiaryDetail.setIfsc(list.getString("ifsc"));
                        iPayBeneficiaryDetail.setStatus(list.getString("status"));
                        iPayBeneficiaryDetail.setImps(list.getString("imps"));
                        iPayBeneficiaryDetail.setLast_success_date(list.getString("last_success_date"));
                        iPayBeneficiaryDetail.setLast_success_name(list.getString("last_success_name"));
                        iPayBeneficiaryDetail.setLast_success_imps(list.getString("last_success_imps"));
                        // Stores the entry's full JSON text alongside the parsed fields.
                        iPayBeneficiaryDetail.setResponse(list.toString());

                        listview.add(iPayBeneficiaryDetail);
                    }
                    // Appends without clearing or checking for duplicates, so repeating an
                    // "ADD_BEN" call adds the same beneficiaries again. Because this runs after
                    // the loop, a parse failure leaves the static list untouched.
                    IPayConstant.IPAY_BENEFICIARYDETAIL.addAll(listview);
                    // All three branches pass (statuscode, status) to the listener. They differ
                    // only in whether the static list was extended first.
                    requestListener.onStatus(statuscode, status);
                }else if (statuscode.equals("TXN")) {
                    requestListener.onStatus(statuscode, status);

                } else {
                    requestListener.onStatus(statuscode, status);
                }
            }
        } catch (Exception e) {
            requestListener.onStatus("ERROR", "Something wrong happening!!");
            // Records the raw reply along with the url and parameter names.
            FirebaseCrashlytics.getInstance().recordException(new Exception(paramsval + " " + response));
            if (AppConfig.LOG)
                Log.e(TAG, e.toString());
        }

        if (AppConfig.LOG)
            Log.e(TAG, "Response  :: " + response);

    }
}
