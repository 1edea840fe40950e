/*
 * Turns a successful transfer reply into PENDING or TRANS according to its txnstatus field.
 */
package com.callabex.spdmr.sprequestdmr;

import android.content.Context;
import com.callabex.rbldmr.rblrequestmanager.DmrRequest;

import org.json.JSONObject;

/** Sends an SP transfer; reports TRANS (done) or PENDING with the server message. */
public class TransferRequest extends DmrRequest {
    public static TransferRequest mInstance;

    public TransferRequest(Context context) {
        super(context);
        // Zeroes the inherited retries field for this request.
        retries = 0;
    }

    public static TransferRequest getInstance(Context context) {
        if (mInstance == null) mInstance = new TransferRequest(context);
        return mInstance;
    }

    @Override
    protected void onSuccess(JSONObject jObj, String msg) throws Exception {
        // Only the exact value PENDING reports PENDING. Any other txnstatus reports TRANS, and a
        // missing one throws.
        report(jObj.getString("txnstatus").equals("PENDING") ? "PENDING" : "TRANS", msg);
    }
}
