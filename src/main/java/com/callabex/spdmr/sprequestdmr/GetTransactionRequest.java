/*
 * On a successful DMR reply, wraps each entry of the data array in a GetTransactionBean and stores
 * the list in the shared SPConstant.TRANSACTION_SP before reporting.
 */
package com.callabex.spdmr.sprequestdmr;

import android.content.Context;
import com.callabex.rbldmr.rblrequestmanager.DmrRequest;
import com.callabex.spdmr.transfermodel.GetTransactionBean;
import com.callabex.spdmr.utils.SPConstant;

import org.json.JSONArray;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/** Loads the customer's SP transfers; reports TD, or ELSE when there are none. */
public class GetTransactionRequest extends DmrRequest {
    public static GetTransactionRequest mInstance;

    public GetTransactionRequest(Context context) {
        super(context);
    }

    public static GetTransactionRequest getInstance(Context context) {
        if (mInstance == null) mInstance = new GetTransactionRequest(context);
        return mInstance;
    }

    @Override
    protected void onSuccess(JSONObject jObj, String msg) throws Exception {
        List<GetTransactionBean> list = new ArrayList<>();
        JSONArray a = jObj.getJSONArray("data");
        // A missing data array or a bad entry throws out of onSuccess before the shared list is
        // replaced.
        for (int i = 0; i < a.length(); i++) list.add(new GetTransactionBean(a.getJSONObject(i)));
        SPConstant.TRANSACTION_SP = list;
        // An empty array still replaces the old list and then reports ELSE with the server's
        // message.
        report(list.isEmpty() ? "ELSE" : "TD", msg);
    }
}
