/*
 * Sends a caller-built customer lookup and turns the reply into a status code for the caller's
 * RequestListener. serverRequest stores the listener, sends url and params through the shared
 * Volley queue, and keeps the url with only the param names for crash reports. onResponse maps the
 * reply: "00" after a full success that also stores the limits in EKOConstant.CUST_LIMIT_EKO and
 * the customer details in the session, "01" with the customer's name for status "0" and type "37",
 * and the server's own status and message otherwise. Unparsable replies and network failures reach
 * the listener as "ERROR". getInstance must be used, since it also creates the static session the
 * request needs.
 */
package com.callabex.eko.ekorequestmanager;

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
import com.callabex.eko.ekomodel.GetCustomerLimit;
import com.callabex.eko.utils.EKOConstant;
import com.callabex.listener.RequestListener;
import com.callabex.network.CustomStringVolleyRequest;
import com.callabex.network.CustomVolleyRequestQueue;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class GetCustomersRequest implements Response.Listener<String>, Response.ErrorListener {

    public static final String TAG = "GetCustomersRequest";
    public Context mContext;
    public static GetCustomersRequest mInstance;
    public RequestQueue mRequestQueue;
    /**
     * Created by getInstance alone, from the first context passed; the public constructor leaves
     * it unset.
     */
    public static SessionManager session;
    /**
     * One shared instance holds one listener, and each serverRequest replaces it, so replies go to
     * whichever listener was set last.
     */
    public RequestListener requestListener;
    public List<GetCustomerLimit> listview;
    public String paramsval = "blank";

    public GetCustomersRequest(Context context) {
        mContext = context;
        mRequestQueue = CustomVolleyRequestQueue.getInstance(mContext).getRequestQueue();
    }

    public static GetCustomersRequest getInstance(Context context) {
        if (mInstance == null) {
            mInstance = new GetCustomersRequest(context);
            session = new SessionManager(context);
        }
        return mInstance;
    }

    /**
     * Url and params come from the caller and are handed to CustomStringVolleyRequest as given,
     * with the static session.
     */
    public void serverRequest(RequestListener listener, String url, Map<String, String> params) {
        this.requestListener = listener;
        Request<String> strReq = new CustomStringVolleyRequest(session, url, params,
                this, this);
        if (AppConfig.LOG) {
            Log.e(TAG, url.toString() + params.toString());
        }
        // These params go to logs as passed in; crash reports get only their names.
        paramsval = url.toString() + params.keySet().toString();
        // Each attempt may wait 300000 ms (five minutes), with Volley's default retry count and
        // backoff multiplier.
        strReq.setRetryPolicy(new DefaultRetryPolicy(300000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        mRequestQueue.add(strReq);
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        // Any network failure or timeout reaches the listener as "ERROR" with one fixed message,
        // whatever the VolleyError's cause.
        requestListener.onStatus("ERROR", "Please Check The Internet Connection.. Internet Connection is slow.");
        if (AppConfig.LOG)
            Log.e(TAG, "onErrorResponse  :: " + error.toString());
        FirebaseCrashlytics.getInstance().recordException(new Exception(paramsval+" "+ error.toString()));
    }

    @Override
    public void onResponse(String response) {
        try {
            listview = new ArrayList<GetCustomerLimit>();
            // A body that is not a JSON object throws here and the listener hears "ERROR" from the
            // catch.
            JSONObject jObj = new JSONObject(response);
            if (response.equals("null")
                    || response.equals("")
                    || response.equals("[]")) {
                requestListener.onStatus("ELSE", "Server not Responding!");
                FirebaseCrashlytics.getInstance().recordException(new Exception(paramsval+" "+ response));
            } else {
                // All four keys are required; a missing one goes to the catch.
                String success = jObj.getString("status");
                String msg = jObj.getString("message");
                String rof = jObj.getString("response_type_id");
                String rif = jObj.getString("response_status_id");
                // This combination is passed through with the server's own status and message.
                if (success.equals("463") && rof.equals("-1") && rif.equals("1")) {
                    requestListener.onStatus(success, msg);
                } else {
                    if (success.equals("0") && rof.equals("33") && rif.equals("0")) {
                        // getString returns JSON text for a nested object or a string, so data
                        // parses in either form.
                        JSONObject jsonObject1 = new JSONObject(jObj.getString("data"));

                        JSONArray get_limit = jsonObject1.getJSONArray("limit");
                        // A missing key in any element throws before either the static list or the
                        // session is written.
                        for (int i = 0; i < get_limit.length(); i++) {
                            JSONObject json_data1 = get_limit.getJSONObject(i);
                            GetCustomerLimit data = new GetCustomerLimit();
                            data.setRemaining(json_data1.getString("remaining"));
                            data.setStatus(json_data1.getString("status"));
                            data.setPriority(json_data1.getString("priority"));
                            data.setName(json_data1.getString("name"));
                            data.setUsed(json_data1.getString("used"));
                            data.setPipe(json_data1.getString("pipe"));
                            listview.add(data);
                        }

                        // Stored before the customer fields are read, so if one of them is missing
                        // the new list stays but the session is unchanged and the listener hears
                        // "ERROR".
                        EKOConstant.CUST_LIMIT_EKO = listview;

                        // All eight keys are required and read as strings, whatever their JSON
                        // type.
                        String bal = jsonObject1.getString("balance");
                        String cust_name = jsonObject1.getString("name");
                        String cust_state = jsonObject1.getString("state");
                        String customer_id_type = jsonObject1.getString("customer_id_type");
                        String cust_id = jsonObject1.getString("customer_id");
                        String cust_state_desc = jsonObject1.getString("state_desc");
                        String cust_currency = jsonObject1.getString("currency");
                        String cust_mobile = jsonObject1.getString("mobile");
                        // The session is updated before the listener hears "00", so code reacting
                        // to it reads the new customer values.
                        session.setEkocustomerId(cust_id);
                        session.setCustomers(bal, cust_name, cust_state, customer_id_type, cust_id, cust_state_desc, cust_currency, cust_mobile);
                        requestListener.onStatus("00", msg);
                    } else {
                        // Status id is not checked here, and the listener gets the customer's name
                        // in place of the message.
                        if (success.equals("0") && rof.equals("37")) {
                            JSONObject jsonObject1 = new JSONObject(jObj.getString("data"));
                            String cust_name = jsonObject1.getString("name");
                            requestListener.onStatus("01", cust_name);
                        } else {
                            // Any other combination passes through unchanged; for example status
                            // "1" with type "33" gives onStatus("1", msg).
                            requestListener.onStatus(success, msg);
                        }
                    }
                }
            }

        } catch (Exception e) {
            requestListener.onStatus("ERROR", "Something wrong happening!!");
            // The report holds the url, the param names and the raw body.
            FirebaseCrashlytics.getInstance().recordException(new Exception(paramsval+" "+ response));
            if (AppConfig.LOG)
                Log.e(TAG, e.toString());
        }
        // Logged after the try and after the catch alike.
        if (AppConfig.LOG)
            Log.e(TAG, "Response  :: " + response);
    }
}
