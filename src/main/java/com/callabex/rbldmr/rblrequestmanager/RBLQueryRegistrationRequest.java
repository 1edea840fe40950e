/*
 * Looks the sender up and, on a status "0" reply, fills the state the RBL screens read. The
 * session keeps the RBL session id, sender name, limit and gender, while RBLConstant and Constant
 * get the amount rules, beneficiary list and bank list. Later requests, such as the history fetch,
 * send the stored session id. QR0 is reported only after everything is stored.
 */
package com.callabex.rbldmr.rblrequestmanager;

import android.content.Context;
import com.callabex.model.BankIfscBean;
import com.callabex.rbldmr.model.BeneficiaryDetail;
import com.callabex.rbldmr.model.RBLDmr;
import com.callabex.rbldmr.utils.RBLConstant;
import com.callabex.utils.Constant;

import org.json.JSONArray;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/** Looks the sender up: stores the RBL session, sender name, limit, amount rules and beneficiaries; reports QR0. */
public class RBLQueryRegistrationRequest extends DmrRequest {
    public static RBLQueryRegistrationRequest mInstance;

    public RBLQueryRegistrationRequest(Context context) {
        super(context);
    }

    public static RBLQueryRegistrationRequest getInstance(Context context) {
        if (mInstance == null) mInstance = new RBLQueryRegistrationRequest(context);
        return mInstance;
    }

    @Override
    protected void onSuccess(JSONObject jObj, String msg) throws Exception {
        JSONObject d = jObj.getJSONObject("data");
        session.setPrefRblSession(d.getString("sessionid"));
        session.setPrefRblSenderName(d.getString("name"));
        session.setPrefRblSenderLimit(d.getString("limit"));
        // Gender is the only optional key here and becomes an empty string when absent. Any other
        // missing key throws, leaving the earlier values stored, and ERROR is reported.
        session.setPrefRblGender(d.optString("gender"));
        RBLConstant.RBLDMR = new RBLDmr(d.getJSONObject("rules"));
        List<BeneficiaryDetail> list = new ArrayList<>();
        JSONArray a = d.getJSONArray("beneficiaries");
        for (int i = 0; i < a.length(); i++) list.add(new BeneficiaryDetail(a.getJSONObject(i)));
        RBLConstant.BENEFICIARIES = list;
        List<BankIfscBean> banks = new ArrayList<>();
        JSONArray b = d.getJSONArray("banks");
        for (int i = 0; i < b.length(); i++) banks.add(new BankIfscBean(b.getJSONObject(i).getString("bankname"), b.getJSONObject(i).getString("ifsc")));
        Constant.BANKIFSC = banks;
        report("QR0", msg);
    }
}
