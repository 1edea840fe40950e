package com.callabex.requestmanager;

import android.content.Context;

import com.callabex.model.WinnerBean;
import com.callabex.utils.Constant;

import org.json.JSONObject;

/** The winners of the schemes; fills Constant.WINNER and reports "WIN", or "ELSE" when nothing is listed. */
public class WinnerRequest extends ListRequest {
    public static WinnerRequest mInstance;

    public WinnerRequest(Context context) {
        super(context);
    }

    public static WinnerRequest getInstance(Context context) {
        if (mInstance == null) mInstance = new WinnerRequest(context);
        return mInstance;
    }

    @Override
    public String fill(JSONObject json) {
        // Replaced on every call, so an empty reply also clears the winners shown earlier.
        Constant.WINNER = rows(json, WinnerBean.class);
        return Constant.WINNER.isEmpty() ? "ELSE" : "WIN";
    }
}
