package com.callabex.requestmanager;

import android.content.Context;

import com.callabex.model.HistoryBean;
import com.callabex.utils.Constant;

import org.json.JSONObject;

/** Transactions found by number or id; fills Constant.TRANS and reports "TRANS", or "ELSE" when nothing is listed. */
public class TransactionListRequest extends ListRequest {
    public static TransactionListRequest mInstance;

    public TransactionListRequest(Context context) {
        super(context);
    }

    public static TransactionListRequest getInstance(Context context) {
        if (mInstance == null) mInstance = new TransactionListRequest(context);
        return mInstance;
    }

    @Override
    public String fill(JSONObject json) {
        // Replaced on every call, so an empty reply clears older rows as well as reporting ELSE.
        Constant.TRANS = rows(json, HistoryBean.class);
        return Constant.TRANS.isEmpty() ? "ELSE" : "TRANS";
    }
}
