/*
 * Registers a beneficiary. On status "0" it keeps the reply's data in
 * RBLConstant.BENEFICIARYREGISTRATION for the OTP step, then reports BR0.
 */
package com.callabex.rbldmr.rblrequestmanager;

import android.content.Context;
import com.callabex.rbldmr.model.BeneficiaryRegistration;
import com.callabex.rbldmr.utils.RBLConstant;

import org.json.JSONObject;

/** Registers a beneficiary (an OTP goes to the sender); reports BR0. */
public class RBLBeneficiaryRegistrationRequest extends DmrRequest {
    public static RBLBeneficiaryRegistrationRequest mInstance;

    public RBLBeneficiaryRegistrationRequest(Context context) {
        super(context);
    }

    public static RBLBeneficiaryRegistrationRequest getInstance(Context context) {
        if (mInstance == null) mInstance = new RBLBeneficiaryRegistrationRequest(context);
        return mInstance;
    }

    @Override
    protected void onSuccess(JSONObject jObj, String msg) throws Exception {
        // Stored before reporting, so a listener handling BR0 already finds the transaction
        // reference. A reply without data throws here and becomes ERROR.
        RBLConstant.BENEFICIARYREGISTRATION = new BeneficiaryRegistration(jObj.getJSONObject("data"));
        report("BR0", msg);
    }
}
