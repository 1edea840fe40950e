/*
 * Fetches a remitter's record. On success it stores the remitter in the session and publishes its
 * beneficiaries, transfer limits and registration form fields through static lists in
 * IPayConstant. serverRequest stores the listener and queues a CustomStringVolleyRequest on the
 * shared Volley queue, and Volley then calls onResponse or onErrorResponse. onResponse builds
 * three fresh lists, fills them from the JSON and assigns them to IPayConstant before calling the
 * listener, so a caller reacting to "TXN", "IRN" or "RNF" can read the new lists at once.
 * Unparsable replies and HTTP errors give an "ERROR" status and a Crashlytics record tagged with
 * the last request's URL and parameter names.
 */
package com.callabex.ipaydmr.ipayrequestmanager;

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

public class IPayRemitterDetailsRequest implements Response.Listener<String>, Response.ErrorListener {

    public static final String TAG = IPayRemitterDetailsRequest.class.getSimpleName();
    /**
     * Single shared instance; the Context from the first getInstance call is kept and later
     * arguments are ignored.
     */
    public static IPayRemitterDetailsRequest mInstance;
    public Context mContext;
    public RequestQueue mRequestQueue;
    /**
     * Rebuilt on each response and then handed to IPayConstant. Later responses replace the
     * published lists with new objects rather than changing them.
     */
    public List<IPayBeneficiaryDetail> listview;
    public List<IPayRemitterLimit> listview_remitter_limit;
    public List<IPayRegistrationFields> listview_ipayRegistrationFields;
    public RequestListener requestListener;
    /**
     * Created once with the first instance; onResponse writes the remitter into it.
     */
    public static SessionManager session;
    public String paramsval = "blank";

    public IPayRemitterDetailsRequest(Context context) {
        mContext = context;
        mRequestQueue = CustomVolleyRequestQueue.getInstance(mContext).getRequestQueue();
    }

    public static IPayRemitterDetailsRequest getInstance(Context context) {
        if (mInstance == null) {
            mInstance = new IPayRemitterDetailsRequest(context);
            session = new SessionManager(context);
        }
        return mInstance;
    }

    public void serverRequest(RequestListener requestListener, String url, Map<String, String> params) {
        // Shared by all requests, so a reply to an older request goes to whichever listener was
        // set last.
        this.requestListener = requestListener;

        CustomStringVolleyRequest customStringRequest = new CustomStringVolleyRequest(session, url, params, this, this);

        if (AppConfig.LOG)
            Log.e(TAG, url.toString() + (params.toString()));

        // Only the URL and key names, for example the URL followed by [mobile] for a one-key map,
        // so parameter values stay out of crash reports.
        paramsval = url.toString() + (params.keySet().toString());

        // A 300000 ms first attempt and one retry. With the 1.0 multiplier the retry waits 600000
        // ms.
        customStringRequest.setRetryPolicy(new DefaultRetryPolicy(300000, 1, 1.0f));
        mRequestQueue.add(customStringRequest);
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        try {

            NetworkResponse networkResponse = error.networkResponse;
            // When there is no HTTP reply, such as on a timeout, the generic error is reported.
            if (networkResponse != null && networkResponse.data != null) {

                // Status codes other than 404, 500, 503 and 504 fall to AppConfig.ERROR.
                switch (networkResponse.statusCode) {
                    case 404:
                        requestListener.onStatus("ERROR", AppConfig.ERROR404);
                        break;

                    case 500:
                        requestListener.onStatus("ERROR", AppConfig.ERROR500);
                        break;

                    case 503:
                        requestListener.onStatus("ERROR", AppConfig.ERROR503);
                        break;

                    case 504:
                        requestListener.onStatus("ERROR", AppConfig.ERROR504);
                        break;

                    default:
                        requestListener.onStatus("ERROR", AppConfig.ERROR);
                        break;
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

        // Recorded after either branch, tagged with the latest paramsval.
        FirebaseCrashlytics.getInstance().recordException(new Exception(paramsval + " " + error.toString()));
    }

    @Override
    public void onResponse(String response) {
        try {

            // New lists are made for every reply, so the ones already published keep their
            // contents. On the unverified and "RNF" paths some of them stay empty and are
            // published empty.
            listview = new ArrayList<IPayBeneficiaryDetail>();
            listview_remitter_limit = new ArrayList<IPayRemitterLimit>();
            listview_ipayRegistrationFields = new ArrayList<IPayRegistrationFields>();

            // Parsed before the emptiness checks, so an empty, "null" or "[]" body throws here and
            // reaches the catch with "ERROR".
            JSONObject jsonObject = new JSONObject(response);
            if (!response.equals("null") && !response.equals("") && !response.equals("[]")) {

                String statuscode = jsonObject.getString("statuscode");
                String status = jsonObject.getString("status");
                // actcode is read for every reply before the status code is checked, so a reply
                // without it fails into the catch even for "RNF" or other codes.
                String actcode = jsonObject.getString("actcode");

                if (statuscode.equals("TXN")) {

                    // "data", and "remitter" inside it, are each read as text and parsed again
                    // into an object before their fields are read.
                    JSONObject jsonObject1 = new JSONObject(jsonObject.getString("data"));
                    JSONObject jsonObject_remitter = new JSONObject(jsonObject1.getString("remitter"));

                    String is_verified = jsonObject_remitter.getString("is_verified");

                    String id = jsonObject_remitter.getString("id");

                    // An unverified remitter ("0") is saved with only its id and is_verified.
                    // kycstatus "0", kycdocs "REQUIRED" and both limits "0" fill the other slots.
                    // No beneficiaries, limits or registration fields are parsed, so empty lists
                    // are published.
                    if (is_verified.equals("0")) {
                        session.setRemitter(id, "", "", "", "", "", "", "0", "REQUIRED", "0", "0", is_verified, "", "","");
                    } else {

                        // Every one of these keys must be present. A missing one throws before the
                        // session is written, leaving the stored remitter and the IPayConstant
                        // lists as they were.
                        String name = jsonObject_remitter.getString("name");
                        String mobile = jsonObject_remitter.getString("mobile");
                        String address = jsonObject_remitter.getString("address");
                        String pincode = jsonObject_remitter.getString("pincode");
                        String city = jsonObject_remitter.getString("city");
                        String state = jsonObject_remitter.getString("state");
                        String kycstatus = jsonObject_remitter.getString("kycstatus");
                        String kycdocs = jsonObject_remitter.getString("kycdocs");
                        String consumedlimit = jsonObject_remitter.getString("consumedlimit");
                        String remaininglimit = jsonObject_remitter.getString("remaininglimit");
                        String perm_txn_limit = jsonObject_remitter.getString("perm_txn_limit");
                        String firstname = jsonObject_remitter.getString("firstname");
                        String lastname = jsonObject_remitter.getString("lastname");

                        JSONArray jsonArray = new JSONArray(jsonObject1.getString("beneficiary"));

                        // One IPayBeneficiaryDetail per array element, so an empty "beneficiary"
                        // array gives an empty list. Each entry also keeps its whole JSON text
                        // through setResponse.
                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject jsonObject2 = jsonArray.getJSONObject(i);
                            IPayBeneficiaryDetail beneficiaryDetail = new IPayBeneficiaryDetail();
                            beneficiaryDetail.setId(jsonObject2.getString("id"));
                            beneficiaryDetail.setName(jsonObject2.getString("name"));
                            beneficiaryDetail.setMobile(jsonObject2.getString("mobile"));
                            beneficiaryDetail.setAccount(jsonObject2.getString("account"));
                            beneficiaryDetail.setBank(jsonObject2.getString("bank"));
                            beneficiaryDetail.setIfsc(jsonObject2.getString("ifsc"));
                            beneficiaryDetail.setStatus(jsonObject2.getString("status"));
                            beneficiaryDetail.setImps(jsonObject2.getString("imps"));
                            beneficiaryDetail.setLast_success_date(jsonObject2.getString("last_success_date"));
                            beneficiaryDetail.setLast_success_name(jsonObject2.getString("last_success_name"));
                            beneficiaryDetail.setLast_success_imps(jsonObject2.getString("last_success_imps"));
                            beneficiaryDetail.setResponse(jsonObject2.toString());
                            listview.add(beneficiaryDetail);
                        }

                        // remitter limit array starts below

                        JSONArray jsonArray_remitter_limit = new JSONArray(jsonObject1.getString("remitter_limit"));

                        for (int i = 0; i < jsonArray_remitter_limit.length(); i++) {
                            JSONObject jsonObject3 = jsonArray_remitter_limit.getJSONObject(i);
                            IPayRemitterLimit ipayRemitterLimit = new IPayRemitterLimit();
                            ipayRemitterLimit.setCode(jsonObject3.getString("code"));
                            ipayRemitterLimit.setStatus(jsonObject3.getString("status"));

                            // "mode" and "limit" are nested objects in each entry. Each is read as
                            // text, parsed, and attached to the entry as its Mode and Limit parts.
                            JSONObject jsonObject_mode = new JSONObject(jsonObject3.getString("mode"));
                            IPayRemitterLimit.Mode ipMode = new IPayRemitterLimit.Mode();
                            ipMode.setImps(jsonObject_mode.getString("imps"));
                            ipMode.setNeft(jsonObject_mode.getString("neft"));

                            ipayRemitterLimit.setMode(ipMode);

                            JSONObject jsonObject_limit = new JSONObject(jsonObject3.getString("limit"));
                            IPayRemitterLimit.Limit lLimit = new IPayRemitterLimit.Limit();
                            lLimit.setTotal(jsonObject_limit.getString("total"));
                            lLimit.setConsumed(jsonObject_limit.getString("consumed"));
                            lLimit.setRemaining(jsonObject_limit.getString("remaining"));

                            ipayRemitterLimit.setLimit(lLimit);

                            listview_remitter_limit.add(ipayRemitterLimit);

                        }

                        // registration field array starts below

                        JSONArray jsonArray_registration_fields = new JSONArray(jsonObject.getString("registrationfields"));

                        // Unlike the beneficiary and limit arrays, "registrationfields" is read
                        // from the top-level object, not from "data".
                        for (int i = 0; i < jsonArray_registration_fields.length(); i++) {
                            JSONObject jsonObject4 = jsonArray_registration_fields.getJSONObject(i);
                            IPayRegistrationFields ipRegistrationFields = new IPayRegistrationFields();
                            ipRegistrationFields.setName(jsonObject4.getString("name"));
                            ipRegistrationFields.setTitle(jsonObject4.getString("title"));
                            ipRegistrationFields.setType(jsonObject4.getString("type"));
                            // ismandatory and enabled are read as booleans and the lengths as
                            // ints. A value that cannot be read as that type throws and sends the
                            // whole reply to the catch.
                            ipRegistrationFields.setIsmandatory(jsonObject4.getBoolean("ismandatory"));
                            ipRegistrationFields.setMinlength(jsonObject4.getInt("minlength"));
                            ipRegistrationFields.setMaxlength(jsonObject4.getInt("maxlength"));
                            ipRegistrationFields.setValueformat(jsonObject4.getString("valueformat"));
                            ipRegistrationFields.setDefaultvalue(jsonObject4.getString("defaultvalue"));
                            ipRegistrationFields.setEnabled(jsonObject4.getBoolean("enabled"));
                            ipRegistrationFields.setParametername(jsonObject4.getString("parametername"));
                            ipRegistrationFields.setValidationregex(jsonObject4.getString("validationregex"));
                            listview_ipayRegistrationFields.add(ipRegistrationFields);
                        }

                        // Written only after all three arrays have parsed, so the session never
                        // holds a remitter whose lists failed to parse.
                        session.setRemitter(id, name, mobile, address, pincode, city, state, kycstatus, kycdocs, consumedlimit, remaininglimit, is_verified, perm_txn_limit, firstname, lastname);

                    }

                    // Published on both the verified and unverified paths, and always before the
                    // listener is called.
                    IPayConstant.IPAY_BENEFICIARYDETAIL = listview;
                    IPayConstant.IPAY_REMITTERLIMIT = listview_remitter_limit;
                    IPayConstant.IPAY_REGISTRATIONFIELDS = listview_ipayRegistrationFields;

                    // On a successful reply, an "IRN" actcode is reported as "IRN" instead of
                    // "TXN" with the same server message. The session and lists are already
                    // updated either way.
                    if (actcode.equals("IRN")) {
                        requestListener.onStatus("IRN", status);
                    }else{
                        requestListener.onStatus("TXN", status);
                    }

                } else if (statuscode.equals("RNF")) {

                    // For "RNF", the registration fields are published and the beneficiary and
                    // limit lists in IPayConstant are replaced with empty lists.
                    JSONArray jsonArray_registration_fields = new JSONArray(jsonObject.getString("registrationfields"));

                    // Same field mapping as the "TXN" path, filling the list created at the start
                    // of this call.
                    for (int i = 0; i < jsonArray_registration_fields.length(); i++) {
                        JSONObject jsonObject4 = jsonArray_registration_fields.getJSONObject(i);
                        IPayRegistrationFields ipRegistrationFields = new IPayRegistrationFields();
                        ipRegistrationFields.setName(jsonObject4.getString("name"));
                        ipRegistrationFields.setTitle(jsonObject4.getString("title"));
                        ipRegistrationFields.setType(jsonObject4.getString("type"));
                        ipRegistrationFields.setIsmandatory(jsonObject4.getBoolean("ismandatory"));
                        ipRegistrationFields.setMinlength(jsonObject4.getInt("minlength"));
                        ipRegistrationFields.setMaxlength(jsonObject4.getInt("maxlength"));
                        ipRegistrationFields.setValueformat(jsonObject4.getString("valueformat"));
                        ipRegistrationFields.setDefaultvalue(jsonObject4.getString("defaultvalue"));
                        ipRegistrationFields.setEnabled(jsonObject4.getBoolean("enabled"));
                        ipRegistrationFields.setParametername(jsonObject4.getString("parametername"));
                        ipRegistrationFields.setValidationregex(jsonObject4.getString("validationregex"));
                        listview_ipayRegistrationFields.add(ipRegistrationFields);
                    }

                    // The session's remitter is not written on this path, so whatever remitter it
                    // held before stays.
                    IPayConstant.IPAY_BENEFICIARYDETAIL = listview;
                    IPayConstant.IPAY_REMITTERLIMIT = listview_remitter_limit;
                    IPayConstant.IPAY_REGISTRATIONFIELDS = listview_ipayRegistrationFields;

                    requestListener.onStatus("RNF", status);

                } else {

                    // Every other status code is reported as "ELSE" with the server's message, and
                    // neither IPayConstant nor the session is changed.
                    requestListener.onStatus("ELSE", status);

                }


            } else {

                requestListener.onStatus("ELSE", "Server not Responding!");

            }

        } catch (Exception e) {
            // A failure part-way through parsing lands here before anything is published, so
            // IPayConstant and the session keep their previous contents.
            requestListener.onStatus("ERROR", "Something wrong happening!!");
            FirebaseCrashlytics.getInstance().recordException(new Exception(paramsval + " " + response));
            if (AppConfig.LOG)
                Log.e(TAG, e.toString());
        }

        // The raw body is logged on every path, after the listener has already been called.
        if (AppConfig.LOG)
            Log.e(TAG, "Response  :: " + response);
    }
}
