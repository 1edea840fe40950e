package com.callabex.spdmr.sprequestdmr;

import android.content.Context;
import com.callabex.rbldmr.rblrequestmanager.DmrRequest;

import org.json.JSONObject;

/** Starts deleting an SP beneficiary; reports DEL with the reference of the one-time code sent to the customer. */
public class DeleteRequest extends DmrRequest {
    public static DeleteRequest mInstance;

    public DeleteRequest(Context context) {
        super(context);
    }

    public static DeleteRequest getInstance(Context context) {
        if (mInstance == null) mInstance = new DeleteRequest(context);
        return mInstance;
    }

    @Override
    protected void onSuccess(JSONObject jObj, String msg) throws Exception {
        // The message is the "otcref" value, not the server text. A reply without otcref makes
        // onSuccess throw.
        report("DEL", jObj.getString("otcref"));
    }
}
