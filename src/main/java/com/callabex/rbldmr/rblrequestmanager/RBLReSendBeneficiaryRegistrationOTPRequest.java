/*
 * Asks the server to send a pending beneficiary's registration OTP again. A status "0" reply
 * stores nothing and reports RSBR0 with the server's message; any other status passes through as
 * received.
 */
package com.callabex.rbldmr.rblrequestmanager;

import android.content.Context;

import org.json.JSONObject;

/** Sends the registration OTP of an inactive beneficiary again; reports RSBR0. */
public class RBLReSendBeneficiaryRegistrationOTPRequest extends DmrRequest {
    public static RBLReSendBeneficiaryRegistrationOTPRequest mInstance;

    public RBLReSendBeneficiaryRegistrationOTPRequest(Context context) {
        super(context);
    }

    public static RBLReSendBeneficiaryRegistrationOTPRequest getInstance(Context context) {
        if (mInstance == null) mInstance = new RBLReSendBeneficiaryRegistrationOTPRequest(context);
        return mInstance;
    }

    @Override
    protected void onSuccess(JSONObject jObj, String msg) throws Exception {
        report("RSBR0", msg);
    }
}
