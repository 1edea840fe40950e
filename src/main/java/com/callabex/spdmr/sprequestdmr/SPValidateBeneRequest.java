/*
 * Stores the bank's account details from the data object in SPConstant.BENEDETAILS_SP, then tells
 * the listener.
 */
package com.callabex.spdmr.sprequestdmr;

import android.content.Context;
import com.callabex.rbldmr.rblrequestmanager.DmrRequest;
import com.callabex.spdmr.transfermodel.BeneDetails;
import com.callabex.spdmr.utils.SPConstant;

import org.json.JSONObject;

/** Validates an SP beneficiary account with the bank; reports 101 with SPConstant.BENEDETAILS_SP filled. */
public class SPValidateBeneRequest extends DmrRequest {
    public static SPValidateBeneRequest mInstance;

    public SPValidateBeneRequest(Context context) {
        super(context);
    }

    public static SPValidateBeneRequest getInstance(Context context) {
        if (mInstance == null) mInstance = new SPValidateBeneRequest(context);
        return mInstance;
    }

    @Override
    protected void onSuccess(JSONObject jObj, String msg) throws Exception {
        SPConstant.BENEDETAILS_SP = new BeneDetails(jObj.getJSONObject("data"));
        // The status word is the text 101, not a number. The details are stored first so they are
        // ready when the listener runs.
        report("101", msg);
    }
}
