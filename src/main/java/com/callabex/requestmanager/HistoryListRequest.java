package com.callabex.requestmanager;

import android.content.Context;

import com.callabex.model.HistoryBean;
import com.callabex.utils.Constant;

import org.json.JSONObject;

/** A page of the main wallet history; fills Constant.HISTORY and reports "HISTORY", or "ELSE" when nothing is listed. */
public class HistoryListRequest extends ListRequest {
    public static HistoryListRequest mInstance;

    public HistoryListRequest(Context context) {
        super(context);
    }

    public static HistoryListRequest getInstance(Context context) {
        if (mInstance == null) mInstance = new HistoryListRequest(context);
        return mInstance;
    }

    @Override
    public String fill(JSONObject json) {
        // Each page replaces the list. A missing or non-array "data" gives an empty list and ELSE.
        Constant.HISTORY = rows(json, HistoryBean.class);
        return Constant.HISTORY.isEmpty() ? "ELSE" : "HISTORY";
    }
}
