/*
 * Posts a beneficiary registration and, on a "TXN" reply, reads data.remitter and
 * data.beneficiary. It saves the remitter id into the static session, then tells the listener
 * "ADD" with either the beneficiary id or the beneficiary status, depending on that status. When
 * the call is tagged "ADD_BEN" and the beneficiary status is "1", the beneficiary is also appended
 * to the static IPayConstant.IPAY_BENEFICIARYDETAIL. Listener and typecode live on the one shared
 * instance and are set by serverRequest before the reply arrives. Transport errors become
 * AppConfig messages, and every failure is recorded to Crashlytics.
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

import org.json.JSONObject;

public class IPayBeneficiaryRegistrationRequest implements Response.Listener<String>, Response.ErrorListener {
    public static final String TAG = "IPayBeneficiaryRegistrationRequest";
    public List<IPayBeneficiaryDetail> listview;
    public RequestQueue mRequestQueue;
    public Context mContext;
    public static SessionManager session;
    /**
     * Stays "" until serverRequest sets it and keeps its last value between calls. It is compared
     * only with "ADD_BEN".
     */
    public String typecode = "";

    public static IPayBeneficiaryRegistrationRequest mInstance;
    public RequestListener requestListener;
    public String paramsval = "blank";
    public IPayBeneficiaryRegistrationRequest(Context context) {
        mContext = context;
        mRequestQueue = CustomVolleyRequestQueue.getInstance(mContext).getRequestQueue();
    }

    public static IPayBeneficiaryRegistrationRequest getInstance(Context context) {
        if (mInstance == null) {
            mInstance = new IPayBeneficiaryRegistrationRequest(context);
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
        // One retry is allowed. The first attempt waits 300000 ms and the retry waits 600000 ms,
        // since Volley adds timeout × 1.0.
        jsonArrayRequest.setRetryPolicy(new DefaultRetryPolicy(5 * 60 * 1000, 1, 1.0f));
        mRequestQueue.add(jsonArrayRequest);
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        try {
            NetworkResponse networkResponse = error.networkResponse;
            // Errors without a network response or body report the generic error message.
            if (networkResponse != null && networkResponse.data != null) {
                // Any code other than 404, 500, 503 or 504 is reported as AppConfig.ERROR.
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
        // Records the url, the parameter names and the error text for every failure.
        FirebaseCrashlytics.getInstance().recordException(new Exception(paramsval + " " + error.toString()));
    }

    @Override
    public void onResponse(String response) {
        try {
            // Rebuilt per reply, so at most the one beneficiary from this reply is appended below.
            listview = new ArrayList<>();
            JSONObject jsonObject = new JSONObject(response);
            if (!response.equals("null") && !response.equals("") && !response.equals("[]")) {
                String statuscode = jsonObject.getString("statuscode");
                String status = jsonObject.getString("status");

                if (statuscode.equals("TXN")) {
                    // data, remitter and beneficiary must all be present as JSON objects or JSON
                    // text of objects. If any is missing, the catch reports the generic error.
                    JSONObject jsonobjdata = new JSONObject(jsonObject.getString("data"));
                    JSONObject remitter = new JSONObject(jsonobjdata.getString("remitter"));
                    JSONObject beneficiary = new JSONObject(jsonobjdata.getString("beneficiary"));
                    String iPay_remitterid = remitter.getString("id");
                    // Saved before the beneficiary's fields are read, so the remitter id stays in
                    // the session even if a later getString throws.
                    session.setPref_IPAY_ID(iPay_remitterid);
                    String ischeckbenificarystatus = beneficiary.getString("status");
                    String benificiary_id = beneficiary.getString("id");
                    // Status "0" and any unrecognised value, such as "2", send ("ADD", beneficiary
                    // id). Status "1" sends ("ADD", "1") instead, so the listener cannot tell the
                    // id from that event.
                    if (ischeckbenificarystatus.equals("0")) {
                        requestListener.onStatus("ADD", benificiary_id);

                    } else if (ischeckbenificarystatus.equals("1")) {

                        // Only calls tagged "ADD_BEN" record the verified beneficiary locally.
                        // Other typecodes just get the "ADD" event.
                        if (typecode.equals("ADD_BEN")) {
                            IPayBeneficiaryDetail iPayBeneficiaryDetail = new IPayBeneficiaryDetail();
                            iPayBeneficiaryDetail.setId(beneficiary.getString("id"));
                            iPayBeneficiaryDetail.setName(beneficiary.getString("name"));
                            iPayBeneficiaryDetail.setMobile(beneficiary.getString("mobile"));
                            iPayBeneficiaryDetail.setAccount(beneficiary.getString("account"));
                            iPayBeneficiaryDetail.setBank(beneficiary.getString("bank"));
                            iPayBeneficiaryDetail.setIfsc(beneficiary.getString("ifsc"));
                            iPayBeneficiaryDetail.setStatus(beneficiary.getString("status"));
                            iPayBeneficiaryDetail.setImps(beneficiary.getString("imps"));
                            iPayBeneficiaryDetail.setLast_success_date(beneficiary.getString("last_success_date"));
                            iPayBeneficiaryDetail.setLast_success_name(beneficiary.getString("last_success_name"));
                            iPayBeneficiaryDetail.setLast_success_imps(beneficiary.getString("last_success_imps"));
                            // Keeps the beneficiary's full JSON text next to its parsed fields.
                            iPayBeneficiaryDetail.setResponse(beneficiary.toString());
                            listview.add(iPayBeneficiaryDetail);
                            // Appends to the shared list without checking for an existing entry
                            // with the same id.
                            IPayConstant.IPAY_BENEFICIARYDETAIL.addAll(listview);
                        }
                        requestListener.onStatus("ADD", ischeckbenificarystatus);
                    } else {
                        requestListener.onStatus("ADD", benificiary_id);
                    }
                } else {
                    // Non-"TXN" replies pass the server's statuscode and status through unchanged.
                    requestListener.onStatus(statuscode, status);
                }
            }
        } catch (Exception e) {
            requestListener.onStatus("ERROR", "Something wrong happening!!");
            // Records the raw reply together with the url and parameter names.
            FirebaseCrashlytics.getInstance().recordException(new Exception(paramsval + " " + response));
            if (AppConfig.LOG)
                Log.e(TAG, e.toString());
        }

        if (AppConfig.LOG)
            Log.e(TAG, "Response  :: " + response);

    }
}
