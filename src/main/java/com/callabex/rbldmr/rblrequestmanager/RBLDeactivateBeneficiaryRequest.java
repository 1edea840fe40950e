/*
 * Starts a beneficiary deactivation, which RBLBeneficiaryOTPRequest later confirms with an OTP. A
 * status "0" reply stores nothing and reports DB0 with the server's message.
 */
package com.callabex.rbldmr.rblrequestmanager;

import android.content.Context;

import org.json.JSONObject;

/** Starts a beneficiary deactivation (an OTP goes to the sender); reports DB0. */
public class RBLDeactivateBeneficiaryRequest extends DmrRequest {
    public static RBLDeactivateBeneficiaryRequest mInstance;

    public RBLDeactivateBeneficiaryRequest(Context context) {
        super(context);
    }

    public static RBLDeactivateBeneficiaryRequest getInstance(Context context) {
        if (mInstance == null) mInstance = new RBLDeactivateBeneficiaryRequest(context);
        return mInstance;
    }

    @Override
    protected void onSuccess(JSONObject jObj, String msg) throws Exception {
        report("DB0", msg);
    }
}
