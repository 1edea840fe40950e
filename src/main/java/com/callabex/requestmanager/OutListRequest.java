/*
 * The tag is OUT whether or not any rows come back, so callers must look at Constant.DATA
 * themselves to find an empty list.
 */
package com.callabex.requestmanager;

import android.content.Context;

import com.google.gson.Gson;
import com.callabex.model.Data;
import com.callabex.model.OutstandBean;
import com.callabex.utils.Constant;

import org.json.JSONObject;

/** An outstanding list with its totals; fills Constant.OUTSTAND and Constant.DATA and reports "OUT". */
public class OutListRequest extends ListRequest {
    public static OutListRequest mInstance;

    public OutListRequest(Context context) {
        super(context);
    }

    public static OutListRequest getInstance(Context context) {
        if (mInstance == null) mInstance = new OutListRequest(context);
        return mInstance;
    }

    @Override
    public String fill(JSONObject json) {
        // json.toString() turns the parsed object back into text so that Gson can map the whole
        // reply onto OutstandBean.
        Constant.OUTSTAND = new Gson().fromJson(json.toString(), OutstandBean.class);
        Constant.DATA = rows(json, Data.class);
        return "OUT";
    }
}
