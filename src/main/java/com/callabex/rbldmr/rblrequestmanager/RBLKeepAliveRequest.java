package com.callabex.rbldmr.rblrequestmanager;

import android.content.Context;

import org.json.JSONObject;

/** Keeps the RBL session alive. It never calls its listener back: the screens send another keep-alive after every reply they get, so a reply of its own would start an endless loop. */
public class RBLKeepAliveRequest extends DmrRequest {
    public static RBLKeepAliveRequest mInstance;

    public RBLKeepAliveRequest(Context context) {
        super(context);
    }

    public static RBLKeepAliveRequest getInstance(Context context) {
        if (mInstance == null) mInstance = new RBLKeepAliveRequest(context);
        return mInstance;
    }

    @Override
    protected void onSuccess(JSONObject jObj, String msg) throws Exception {
        // nothing to report
    }

    /**
     * This override also silences the ERROR reports from DmrRequest's failure paths, not just
     * success. Failures still go to Crashlytics.
     */
    @Override
    protected void report(String status, String msg) {
    }
}
