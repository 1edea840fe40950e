package com.callabex.requestmanager;

import android.content.Context;

import com.callabex.model.DataDetails;
import com.callabex.utils.Constant;

import org.json.JSONObject;

/** The credits behind one user's outstanding; fills Constant.DATA_DETAILS and reports "DETAILS", or "ELSE" when nothing is listed. */
public class OutDetailsRequest extends ListRequest {
    /**
     * Created lazily; the context passed on any later call is ignored.
     */
    public static OutDetailsRequest mInstance;

    public OutDetailsRequest(Context context) {
        super(context);
    }

    public static OutDetailsRequest getInstance(Context context) {
        if (mInstance == null) mInstance = new OutDetailsRequest(context);
        return mInstance;
    }

    @Override
    public String fill(JSONObject json) {
        // Reassigned on every reply, so an empty reply clears what the previous user's details
        // left behind.
        Constant.DATA_DETAILS = rows(json, DataDetails.class);
        return Constant.DATA_DETAILS.isEmpty() ? "ELSE" : "DETAILS";
    }
}
