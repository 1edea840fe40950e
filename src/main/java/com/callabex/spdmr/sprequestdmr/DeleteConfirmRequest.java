/*
 * Adds only the success step to the shared DMR request flow; nothing in the reply body is read.
 */
package com.callabex.spdmr.sprequestdmr;

import android.content.Context;
import com.callabex.rbldmr.rblrequestmanager.DmrRequest;

import org.json.JSONObject;

/** Confirms an SP beneficiary deletion with the one-time code; reports DELOK. */
public class DeleteConfirmRequest extends DmrRequest {
    public static DeleteConfirmRequest mInstance;

    public DeleteConfirmRequest(Context context) {
        super(context);
    }

    public static DeleteConfirmRequest getInstance(Context context) {
        // Later calls reuse the first instance and ignore their context.
        if (mInstance == null) mInstance = new DeleteConfirmRequest(context);
        return mInstance;
    }

    @Override
    protected void onSuccess(JSONObject jObj, String msg) throws Exception {
        // The listener receives DELOK with the server's message unchanged.
        report("DELOK", msg);
    }
}
