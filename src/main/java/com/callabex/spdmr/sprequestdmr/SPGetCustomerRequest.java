/*
 * Spreads one customer reply over shared state. The number and limit go into the session, the
 * rules object is read twice into the RBL rules and the SP messages, and the beneficiaries replace
 * SPConstant.BENEFICIARIES_SP.
 */
package com.callabex.spdmr.sprequestdmr;

import android.content.Context;
import com.callabex.rbldmr.rblrequestmanager.DmrRequest;
import com.callabex.rbldmr.model.RBLDmr;
import com.callabex.rbldmr.utils.RBLConstant;
import com.callabex.spdmr.transfermodel.GetBeneficiariesBean;
import com.callabex.spdmr.transfermodel.SPMsg;
import com.callabex.spdmr.utils.SPConstant;

import org.json.JSONArray;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/** Looks the SP customer up: stores the number, remit limit, amount rules and beneficiaries; reports CUST. */
public class SPGetCustomerRequest extends DmrRequest {
    public static SPGetCustomerRequest mInstance;

    public SPGetCustomerRequest(Context context) {
        super(context);
    }

    public static SPGetCustomerRequest getInstance(Context context) {
        if (mInstance == null) mInstance = new SPGetCustomerRequest(context);
        return mInstance;
    }

    @Override
    protected void onSuccess(JSONObject jObj, String msg) throws Exception {
        JSONObject d = jObj.getJSONObject("data");
        session.setCustomerNumber(d.getString("number"));
        session.setPrefValidationRemitlimitavailable(d.getString("limit"));
        // The RBL and SP rule holders are both rebuilt from the same rules object.
        RBLConstant.RBLDMR = new RBLDmr(d.getJSONObject("rules"));
        SPConstant.SPMSG = new SPMsg(d.getJSONObject("rules"));
        List<GetBeneficiariesBean> list = new ArrayList<>();
        JSONArray a = d.getJSONArray("beneficiaries");
        // A bad beneficiary entry throws here, after the session values and both rule holders were
        // already replaced but before the old beneficiary list is.
        for (int i = 0; i < a.length(); i++) list.add(new GetBeneficiariesBean(a.getJSONObject(i)));
        SPConstant.BENEFICIARIES_SP = list;
        // CUST carries the server's message.
        report("CUST", msg);
    }
}
