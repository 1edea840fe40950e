package com.callabex.rbldmr.rblrequestmanager;

import android.content.Context;

import org.json.JSONObject;

/** Asks for a refund of a failed transfer (an OTP goes to the sender); reports RT0. */
public class RBLRefundTransactionRequest extends DmrRequest {
    public static RBLRefundTransactionRequest mInstance;

    public RBLRefundTransactionRequest(Context context) {
        super(context);
    }

    public static RBLRefundTransactionRequest getInstance(Context context) {
        if (mInstance == null) mInstance = new RBLRefundTransactionRequest(context);
        return mInstance;
    }

    @Override
    protected void onSuccess(JSONObject jObj, String msg) throws Exception {
        // data is ignored. The refund OTP is confirmed later through
        // RBLValidateRefundTransactionRequest, which reports VRT0.
        report("RT0", msg);
    }
}
