/*
 * Fetches the sender's transfers. On status "0" it replaces RBLConstant.GETHISTORY with one
 * GetHistory per element of the data array.
 */
package com.callabex.rbldmr.rblrequestmanager;

import android.content.Context;
import com.callabex.rbldmr.model.GetHistory;
import com.callabex.rbldmr.utils.RBLConstant;

import org.json.JSONArray;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/** Loads the sender's RBL transfers; reports HISTORY, or ELSE when there are none. */
public class RBLGetHistoryRequest extends DmrRequest {
    public static RBLGetHistoryRequest mInstance;

    public RBLGetHistoryRequest(Context context) {
        super(context);
    }

    public static RBLGetHistoryRequest getInstance(Context context) {
        if (mInstance == null) mInstance = new RBLGetHistoryRequest(context);
        return mInstance;
    }

    @Override
    protected void onSuccess(JSONObject jObj, String msg) throws Exception {
        List<GetHistory> list = new ArrayList<>();
        JSONArray a = jObj.getJSONArray("data");
        for (int i = 0; i < a.length(); i++) list.add(new GetHistory(a.getJSONObject(i)));
        RBLConstant.GETHISTORY = list;
        // The list is stored even when empty, so a zero-length data array clears the old history
        // and reports ELSE; one or more rows reports HISTORY.
        report(list.isEmpty() ? "ELSE" : "HISTORY", msg);
    }
}
