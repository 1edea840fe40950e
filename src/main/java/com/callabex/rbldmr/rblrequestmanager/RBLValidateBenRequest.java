/*
 * Checks a bank account with a penny-drop. On status "0" it passes the data object's status,
 * remark, balance and field1 in a RechargeBean, tagged RVB0.
 */
package com.callabex.rbldmr.rblrequestmanager;

import android.content.Context;
import com.callabex.model.RechargeBean;

import org.json.JSONObject;

/** Validates an account with a penny-drop; reports RVB0 with the result and the account holder's name (field1). */
public class RBLValidateBenRequest extends DmrRequest {
    public static RBLValidateBenRequest mInstance;

    public RBLValidateBenRequest(Context context) {
        // Keeps the base's default retry count, unlike RBLTransferRequest, so a timeout can send
        // the check again.
        super(context);
    }

    public static RBLValidateBenRequest getInstance(Context context) {
        if (mInstance == null) mInstance = new RBLValidateBenRequest(context);
        return mInstance;
    }

    @Override
    protected void onSuccess(JSONObject jObj, String msg) throws Exception {
        // Both data and its status are required; a reply missing either throws, and the base
        // reports ERROR instead of RVB0.
        JSONObject d = jObj.getJSONObject("data");
        RechargeBean bean = new RechargeBean();
        bean.setStatus(d.getString("status"));
        bean.setRemark(d.optString("remark"));
        bean.setBalance(d.optString("balance"));
        bean.setField1(d.optString("field1"));
        if (rechargeListener != null) rechargeListener.onRecharge("RVB0", msg, bean);
    }
}
