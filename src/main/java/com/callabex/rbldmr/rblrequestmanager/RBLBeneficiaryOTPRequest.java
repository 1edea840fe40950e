/*
 * Sends the OTP that confirms a pending beneficiary registration or deactivation. A status "0"
 * reply stores nothing and is reported as VB0 with the server's message; other statuses pass
 * through as received.
 */
package com.callabex.rbldmr.rblrequestmanager;

import android.content.Context;

import org.json.JSONObject;

/** Confirms a beneficiary registration or deactivation with its OTP; reports VB0. */
public class RBLBeneficiaryOTPRequest extends DmrRequest {
    public static RBLBeneficiaryOTPRequest mInstance;

    public RBLBeneficiaryOTPRequest(Context context) {
        super(context);
    }

    public static RBLBeneficiaryOTPRequest getInstance(Context context) {
        if (mInstance == null) mInstance = new RBLBeneficiaryOTPRequest(context);
        return mInstance;
    }

    @Override
    protected void onSuccess(JSONObject jObj, String msg) throws Exception {
        report("VB0", msg);
    }
}
