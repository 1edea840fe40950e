/*
 * Handles the recipients response. On status "0" each data row becomes a GetBeneficiariesEkoBean,
 * and the whole list replaces EKOConstant.BENEFICIARIES_EKO, which the screens then read. Status
 * and message reach the inherited requestListener whether or not the list changed, so the listener
 * has to check for "0" before trusting the list.
 */
package com.callabex.eko.ekorequestmanager;

import android.content.Context;

import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.callabex.eko.ekomodel.GetBeneficiariesEkoBean;
import com.callabex.eko.utils.EKOConstant;
import com.callabex.requestmanager.ListenerRequest;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/** Loads the customer's recipients into EKOConstant.BENEFICIARIES_EKO; "0" when loaded. */
public class GetAllRecipientRequest extends ListenerRequest {
    public static GetAllRecipientRequest mInstance;

    public GetAllRecipientRequest(Context context) {
        super(context);
    }

    public static GetAllRecipientRequest getInstance(Context context) {
        // Only the first context passed is kept; later calls get that same instance back.
        if (mInstance == null) {
            mInstance = new GetAllRecipientRequest(context);
        }
        return mInstance;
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
            // Any status other than "0" keeps the earlier recipients list.
            if (status.equals("0")) {
                List<GetBeneficiariesEkoBean> list = new ArrayList<>();
                JSONArray data = jObj.getJSONArray("data");
                for (int i = 0; i < data.length(); i++) {
                    JSONObject o = data.getJSONObject(i);
                    list.add(new GetBeneficiariesEkoBean(o.getString("recipient_id"), o.getString("recipient_name"),
                            o.getString("recipient_mobile"), o.getString("bank"), o.getString("account"), o.getString("ifsc"),
                            o.getString("is_imps_scheduled")));
                }
                // Set only after every row has parsed. One row lacking any of the seven keys
                // throws, keeps the old list and reports "ERROR"; an empty data array clears the
                // list to empty.
                EKOConstant.BENEFICIARIES_EKO = list;
            }
            requestListener.onStatus(status, jObj.getString("message"));
        } catch (Exception e) {
            requestListener.onStatus("ERROR", "Something wrong happening!!");
            FirebaseCrashlytics.getInstance().recordException(new Exception(paramsval + " " + response));
        }
    }
}
