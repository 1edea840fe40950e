package com.callabex.requestmanager;

import android.content.Context;

import org.json.JSONObject;

/** Files a complaint on a transaction; reports "COMP" with the server's message. */
public class ComplaintRequest extends ListRequest {
    public static ComplaintRequest mInstance;

    public ComplaintRequest(Context context) {
        super(context);
    }

    public static ComplaintRequest getInstance(Context context) {
        if (mInstance == null) mInstance = new ComplaintRequest(context);
        return mInstance;
    }

    @Override
    public String fill(JSONObject json) {
        return "COMP";
    }
}
