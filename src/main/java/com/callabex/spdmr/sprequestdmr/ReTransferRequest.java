/*
 * Reports a successful resend with the tranid from the reply as the message, in place of the
 * server's text.
 */
package com.callabex.spdmr.sprequestdmr;

import android.content.Context;
import com.callabex.rbldmr.rblrequestmanager.DmrRequest;

import org.json.JSONObject;

/** Sends a failed SP transfer again; reports RETRANS with the new transaction id. */
public class ReTransferRequest extends DmrRequest {
    public static ReTransferRequest mInstance;

    public ReTransferRequest(Context context) {
        super(context);
        // Zeroes the inherited retries field, as TransferRequest does, while the other SP requests
        // keep the base value.
        retries = 0;
    }

    public static ReTransferRequest getInstance(Context context) {
        if (mInstance == null) mInstance = new ReTransferRequest(context);
        return mInstance;
    }

    @Override
    protected void onSuccess(JSONObject jObj, String msg) throws Exception {
        report("RETRANS", jObj.getString("tranid"));
    }
}
