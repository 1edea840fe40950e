/*
 * Sends the OTP for a refund started by RBLRefundTransactionRequest. A status "0" reply stores
 * nothing and reports VRT0; other statuses pass through with the server's message.
 */
package com.callabex.rbldmr.rblrequestmanager;

import android.content.Context;

import org.json.JSONObject;

/** Confirms a refund with its OTP; reports VRT0. */
public class RBLValidateRefundTransactionRequest extends DmrRequest {
    public static RBLValidateRefundTransactionRequest mInstance;

    public RBLValidateRefundTransactionRequest(Context context) {
        super(context);
    }

    public static RBLValidateRefundTransactionRequest getInstance(Context context) {
        if (mInstance == null) mInstance = new RBLValidateRefundTransactionRequest(context);
        return mInstance;
    }

    @Override
    protected void onSuccess(JSONObject jObj, String msg) throws Exception {
        report("VRT0", msg);
    }
}
