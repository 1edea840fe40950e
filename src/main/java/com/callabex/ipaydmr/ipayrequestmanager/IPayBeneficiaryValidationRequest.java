/*
 * Fetches a remitter's record from the server and, on a TXN reply, spreads it across app state.
 * Remitter details go into the SessionManager, while the beneficiary list, the per-code remitter
 * limits and the registration field definitions go into static lists on IPayConstant.
 * serverRequest queues a Volley request with this object as both callbacks; onResponse parses the
 * reply and ends with one onStatus call on the stored RequestListener. Screens read the
 * IPayConstant lists after they see "TXN0". The instance, its session and its last listener are
 * shared by every caller of getInstance.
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

public class IPayBeneficiaryValidationRequest implements Response.Listener<String>, Response.ErrorListener {
    public static final String TAG = IPayBeneficiaryValidationRequest.class.getSimpleName();
    /**
     * Created once, from the first Context given to getInstance, and reused for every later
     * validation request.
     */
    public static IPayBeneficiaryValidationRequest mInstance;
    public Context mContext;
    public RequestQueue mRequestQueue;
    /**
     * Static and assigned only alongside the first instance, so setRemitter always writes through
     * that one session.
     */
    public static SessionManager session;

    public RequestListener requestListener;
    /**
     * These three lists are rebuilt at the start of every onResponse and published to IPayConstant
     * only on the TXN path.
     */
    public List<IPayBeneficiaryDetail> listview;
    public List<IPayRemitterLimit> listview_remitter_limit;
    public List<IPayRegistrationFields> listview_ipayRegistrationFields;
    public String paramsval = "blank";

    public IPayBeneficiaryValidationRequest(Context context) {
        mContext = context;
        mRequestQueue = CustomVolleyRequestQueue.getInstance(context).getRequestQueue();
    }

    public static IPayBeneficiaryValidationRequest getInstance(Context context) {
        if (mInstance == null) {
            mInstance = new IPayBeneficiaryValidationRequest(context);
            session = new SessionManager(context);
        }
        return mInstance;
    }

    ///IPayCustomer Validation Execution
    public void serverRequest(RequestListener requestListener, String url, Map<String, String> parms) {
        // Stored before queuing; since the instance is shared, an overlapping call replaces the
        // listener that a pending reply will notify.
        this.requestListener = requestListener;
        Request<String> strReq = new CustomStringVolleyRequest(session, url, parms, this, this);
        if (AppConfig.LOG) Log.e(TAG, url.toString() + parms.toString());
        // Keeps the URL and parameter names only, never their values, as context for error-path
        // crash reports.
        paramsval = url.toString() + parms.keySet().toString();
        // A 300000 ms timeout, one retry and backoff multiplier 1 make the retry wait 600000 ms,
        // for a worst case of 900000 ms before an error is delivered.
        strReq.setRetryPolicy(new DefaultRetryPolicy(300000, 1, 1f));
        mRequestQueue.add(strReq);
    }

    //IPayCustomer Validation Error Response
    @Override
    public void onErrorResponse(VolleyError volleyError) {

        try {

            NetworkResponse response = volleyError.networkResponse;
            // If there is no network response, the listener receives a generic error; the crash
            // report is sent in either case.
            if(response != null && response.data != null){

                // Status codes 404, 500, 503 and 504 map to their own AppConfig texts; any other
                // code with a body uses the generic AppConfig.ERROR.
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
            // A throw from inside the listener also lands here, so the listener may then be called
            // again with the generic error.
            e.printStackTrace();
            requestListener.onStatus("ERROR",AppConfig.ERROR);
        }

        FirebaseCrashlytics.getInstance().recordException(new Exception(paramsval
                + " " + volleyError.toString()));
    }

    //IPayCustomer Validation Response
    @Override
    public void onResponse(String response) {

        try {
            // Fresh lists on each reply, so lists already handed to IPayConstant by an earlier
            // reply are left unchanged.
            listview = new ArrayList<>();
            listview_remitter_limit = new ArrayList<>();
            listview_ipayRegistrationFields = new ArrayList<>();
            // A body that is not a JSON object throws here, and the listener gets "ERROR" from the
            // catch block.
            JSONObject jobj = new JSONObject(response);

            if (response.equals("null") || response.equals("") || response.equals("[]")) {
                requestListener.onStatus("ELSE","Server not Responding!" );
            } else {
                String statuscode = jobj.getString("statuscode");
                String status = jobj.getString("status");
                // actcode must be present even though only statuscode drives the outcome; without
                // it, JSONException sends the reply to the catch block.
                String actcode = jobj.getString("actcode");

                if (statuscode.equals("TXN")) {

                    // data, and the remitter object inside it, are read as text and reparsed, so
                    // each must hold a JSON object.
                    JSONObject obj = new JSONObject(jobj.getString("data"));

                    JSONObject remitterObj= new JSONObject(obj.getString("remitter"));

                    // Only the exact string "0" counts as unverified; any other value, such as
                    // "1", takes the verified path below.
                    String is_verified = remitterObj.getString("is_verified");
                    String id = remitterObj.getString("id");
                    // defaults stored for an unverified remitter
                    String name = "";
                    String mobile = "";
                    String address = "";
                    String pincode = "";
                    String city = "";
                    String state = "";
                    // For an unverified remitter, the session gets the server's id together with
                    // these defaults: KYC status "0", KYC docs "REQUIRED" and zero consumed and
                    // remaining limits.
                    String kycstatus = "0";
                    String kycdocs = "REQUIRED";
                    String consumedlimit = "0";
                    String remaininglimit = "0";
                    String perm_txn_limit = "";
                    String firstname = "";
                    String lastname = "";

                    // Details, beneficiaries, limits and registration fields are read only for a
                    // verified remitter; for "0" the three lists stay empty but are still
                    // published.
                    if(!is_verified.equals("0")){
                        // Every key read from here on is required: one missing field throws, and
                        // nothing is saved to the session or to IPayConstant.
                        name = remitterObj.getString("name");
                        mobile = remitterObj.getString("mobile");
                        address = remitterObj.getString("address");
                        pincode = remitterObj.getString("pincode");
                        city = remitterObj.getString("city");
                        state = remitterObj.getString("state");
                        kycstatus = remitterObj.getString("kycstatus");
                        kycdocs = remitterObj.getString("kycdocs");
                        consumedlimit = remitterObj.getString("consumedlimit");
                        remaininglimit = remitterObj.getString("remaininglimit");
                        perm_txn_limit = remitterObj.getString("perm_txn_limit");
                        firstname = remitterObj.getString("firstname");
                        lastname = remitterObj.getString("lastname");

                        //Get Beneficiary details
                        JSONArray jsonArray = new JSONArray(obj.getString("beneficiary"));

                        // Each array element becomes one IPayBeneficiaryDetail, and the element's
                        // complete JSON text is also stored through setResponse.
                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject json_data = jsonArray.getJSONObject(i);
                            IPayBeneficiaryDetail ipayBeneficiaryDetail = new IPayBeneficiaryDetail();

                            ipayBeneficiaryDetail.setId(json_data.getString("id"));
                            ipayBeneficiaryDetail.setName(json_data.getString("name"));
                            ipayBeneficiaryDetail.setMobile(json_data.getString("mobile"));
                            ipayBeneficiaryDetail.setAccount(json_data.getString("account"));
                            ipayBeneficiaryDetail.setBank(json_data.getString("bank"));
                            ipayBeneficiaryDetail.setIfsc(json_data.getString("ifsc"));
                            ipayBeneficiaryDetail.setStatus(json_data.getString("status"));
                            ipayBeneficiaryDetail.setImps(json_data.getString("imps"));
                            ipayBeneficiaryDetail.setLast_success_date(json_data.getString("last_success_date"));
                            ipayBeneficiaryDetail.setLast_success_name(json_data.getString("last_success_name"));
                            ipayBeneficiaryDetail.setLast_success_imps(json_data.getString("last_success_imps"));
                            ipayBeneficiaryDetail.setResponse(json_data.toString());

                            listview.add(ipayBeneficiaryDetail);
                        }

                        //Get remitter limit details
                        JSONArray limitsObj = new JSONArray(obj.getString("remitter_limit"));

                        // Each limit entry nests a mode object (imps, neft) and a limit object
                        // (total, consumed, remaining), both parsed from their text form, and
                        // every value is kept as a string.
                        for (int i = 0; i < limitsObj.length(); i++) {
                            JSONObject json_data = limitsObj.getJSONObject(i);
                            IPayRemitterLimit ipayRemitterLimit = new IPayRemitterLimit();

                            ipayRemitterLimit.setCode(json_data.getString("code"));
                            ipayRemitterLimit.setStatus(json_data.getString("status"));

                            JSONObject modeObj= new JSONObject(json_data.getString("mode"));
                            IPayRemitterLimit.Mode mode= new IPayRemitterLimit.Mode();

                            mode.setImps(modeObj.getString("imps"));
                            mode.setNeft(modeObj.getString("neft"));
                            ipayRemitterLimit.setMode(mode);

                            JSONObject limitObj= new JSONObject(json_data.getString("limit"));
                            IPayRemitterLimit.Limit limit= new IPayRemitterLimit.Limit();

                            limit.setTotal(limitObj.getString("total"));
                            limit.setConsumed(limitObj.getString("consumed"));
                            limit.setRemaining(limitObj.getString("remaining"));
                            ipayRemitterLimit.setLimit(limit);

                            listview_remitter_limit.add(ipayRemitterLimit);
                        }

                        //Get registration fields
                        JSONArray registrationfieldsObj = new JSONArray(jobj.getString("registrationfields"));

                        // The registration field array is taken from the top level of the reply,
                        // not from data, and must still be present whenever the remitter is
                        // verified.
                        for (int i = 0; i < registrationfieldsObj.length(); i++) {
                            JSONObject json_data = registrationfieldsObj.getJSONObject(i);
                            IPayRegistrationFields ipayRegistrationFields = new IPayRegistrationFields();

                            ipayRegistrationFields.setName(json_data.getString("name"));
                            ipayRegistrationFields.setTitle(json_data.getString("title"));
                            ipayRegistrationFields.setType(json_data.getString("type"));
                            // ismandatory and enabled must be JSON booleans or the strings
                            // "true"/"false", and minlength and maxlength must be numeric, because
                            // getBoolean and getInt reject anything else by throwing.
                            ipayRegistrationFields.setIsmandatory(json_data.getBoolean("ismandatory"));
                            ipayRegistrationFields.setMinlength(json_data.getInt("minlength"));
                            ipayRegistrationFields.setMaxlength(json_data.getInt("maxlength"));
                            ipayRegistrationFields.setValueformat(json_data.getString("valueformat"));
                            ipayRegistrationFields.setDefaultvalue(json_data.getString("defaultvalue"));
                            ipayRegistrationFields.setEnabled(json_data.getBoolean("enabled"));
                            ipayRegistrationFields.setParametername(json_data.getString("parametername"));
                            ipayRegistrationFields.setValidationregex(json_data.getString("validationregex"));

                            listview_ipayRegistrationFields.add(ipayRegistrationFields);
                        }
                    }


                    // Runs for verified and unverified remitters alike, so each TXN reply that
                    // parses fully overwrites the session's remitter, including any defaults.
                    session.setRemitter(id, name, mobile, address, pincode, city, state, kycstatus, kycdocs, consumedlimit,
                            remaininglimit, is_verified, perm_txn_limit, firstname, lastname);

                    // Published only after every part has parsed, so a failure part-way leaves
                    // IPayConstant holding the previous reply's lists.
                    IPayConstant.IPAY_BENEFICIARYDETAIL = listview;
                    IPayConstant.IPAY_REMITTERLIMIT = listview_remitter_limit;
                    IPayConstant.IPAY_REGISTRATIONFIELDS = listview_ipayRegistrationFields;

                    // Success is signalled as "TXN0" with the server's status text; a non-TXN
                    // reply maps to "ELSE" with that reply's status.
                    requestListener.onStatus("TXN0",status);
                } else {
                    requestListener.onStatus("ELSE",status );
                }
            }
        } catch (Exception e) {

            requestListener.onStatus("ERROR","Something wrong happening!!");

            // Unlike the error path, this crash report carries only the tag and the exception
            // type, with no request label or response body.
            FirebaseCrashlytics.getInstance().recordException(new Exception(TAG
                    + " " + e.getClass().getSimpleName()));
            if (AppConfig.LOG) Log.e(TAG, e.toString());

        }
        // Logged after the listener call, whichever branch ran.
        if (AppConfig.LOG) Log.e(TAG, "Response  :: " + response);
    }
}
