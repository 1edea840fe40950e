package com.callabex.requestmanager;

import android.content.Context;

import com.callabex.model.DownLineBean;
import com.callabex.utils.Constant;

import org.json.JSONObject;

/** A page of the downline's transactions; fills Constant.DOWNLINE and reports "DOWN", or "ELSE" when nothing is listed. */
public class DownLineRequest extends ListRequest {
    public static DownLineRequest mInstance;

    public DownLineRequest(Context context) {
        super(context);
    }

    public static DownLineRequest getInstance(Context context) {
        if (mInstance == null) mInstance = new DownLineRequest(context);
        return mInstance;
    }

    @Override
    public String fill(JSONObject json) {
        // The list is replaced on every call. An absent "data" yields an empty list, and so ELSE.
        Constant.DOWNLINE = rows(json, DownLineBean.class);
        return Constant.DOWNLINE.isEmpty() ? "ELSE" : "DOWN";
    }
}
