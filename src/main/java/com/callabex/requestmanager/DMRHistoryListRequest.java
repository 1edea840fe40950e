package com.callabex.requestmanager;

import android.content.Context;

import com.callabex.model.DMRHistoryBean;
import com.callabex.utils.Constant;

import org.json.JSONObject;

/** A page of the DMR wallet history; fills Constant.DMRHISTORY and reports "HISTORY", or "ELSE" when nothing is listed. */
public class DMRHistoryListRequest extends ListRequest {
    public static DMRHistoryListRequest mInstance;

    public DMRHistoryListRequest(Context context) {
        super(context);
    }

    public static DMRHistoryListRequest getInstance(Context context) {
        if (mInstance == null) mInstance = new DMRHistoryListRequest(context);
        return mInstance;
    }

    @Override
    public String fill(JSONObject json) {
        // Each page replaces the whole list. A missing or non-array "data" gives an empty list,
        // which is reported as ELSE.
        Constant.DMRHISTORY = rows(json, DMRHistoryBean.class);
        return Constant.DMRHISTORY.isEmpty() ? "ELSE" : "HISTORY";
    }
}
