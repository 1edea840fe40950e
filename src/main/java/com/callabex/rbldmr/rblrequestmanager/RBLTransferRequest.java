/*
 * Sends a money transfer. On status "0" it copies the data object's status, remark, balance and
 * field1 into a RechargeBean for the RechargeListener.
 */
package com.callabex.rbldmr.rblrequestmanager;

import android.content.Context;
import com.callabex.model.RechargeBean;

import org.json.JSONObject;

/** Sends an RBL transfer; reports TRANSFER with the result (SUCCESS/PENDING/FAILED) in a RechargeBean. */
public class RBLTransferRequest extends DmrRequest {
    public static RBLTransferRequest mInstance;

    public RBLTransferRequest(Context context) {
        super(context);
        // With zero retries, a transfer that times out is not sent again.
        retries = 0;
    }

    public static RBLTransferRequest getInstance(Context context) {
        if (mInstance == null) mInstance = new RBLTransferRequest(context);
        return mInstance;
    }

    @Override
    protected void onSuccess(JSONObject jObj, String msg) throws Exception {
        JSONObject d = jObj.getJSONObject("data");
        RechargeBean bean = new RechargeBean();
        bean.setStatus(d.getString("status"));
        bean.setRemark(d.optString("remark"));
        bean.setBalance(d.optString("balance"));
        bean.setField1(d.optString("field1"));
        // A RequestListener caller hears only errors and non-zero statuses; a success is delivered
        // only here.
        if (rechargeListener != null) rechargeListener.onRecharge("TRANSFER", msg, bean);
    }
}
