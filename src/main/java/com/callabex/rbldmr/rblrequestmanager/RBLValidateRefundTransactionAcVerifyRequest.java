/*
 * Reports a status "0" refund reply as VRTAV0 and stores nothing. Other statuses reach the
 * listener as the server sent them; network and parse failures arrive as ERROR.
 */
package com.callabex.rbldmr.rblrequestmanager;

import android.content.Context;

import org.json.JSONObject;

/** Refunds a failed account verification (no beneficiary code, no OTP); reports VRTAV0. */
public class RBLValidateRefundTransactionAcVerifyRequest extends DmrRequest {
    public static RBLValidateRefundTransactionAcVerifyRequest mInstance;

    public RBLValidateRefundTransactionAcVerifyRequest(Context context) {
        super(context);
    }

    public static RBLValidateRefundTransactionAcVerifyRequest getInstance(Context context) {
        if (mInstance == null) mInstance = new RBLValidateRefundTransactionAcVerifyRequest(context);
        return mInstance;
    }

    @Override
    protected void onSuccess(JSONObject jObj, String msg) throws Exception {
        report("VRTAV0", msg);
    }
}
