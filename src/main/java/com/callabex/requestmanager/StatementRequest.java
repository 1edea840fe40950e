/*
 * Turns a statement reply into rows. fill walks the data array, copies every key of each row into
 * a map of strings, stores the list in the shared Constant.STATEMENT, and returns the status word
 * for the caller.
 */
package com.callabex.requestmanager;

import android.content.Context;

import com.callabex.utils.Constant;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/** A statement (account fills, fund transfers, commission, bank details): each row as field to text; fills Constant.STATEMENT and reports "STATEMENT". */
public class StatementRequest extends ListRequest {
    public static StatementRequest mInstance;

    public StatementRequest(Context context) {
        super(context);
    }

    public static StatementRequest getInstance(Context context) {
        if (mInstance == null) mInstance = new StatementRequest(context);
        return mInstance;
    }

    @Override
    public String fill(JSONObject json) throws Exception {
        List<Map<String, String>> list = new ArrayList<>();
        JSONArray data = json.getJSONArray("data");
        for (int i = 0; i < data.length(); i++) {
            JSONObject row = data.getJSONObject(i);
            Map<String, String> m = new HashMap<>();
            for (Iterator<String> k = row.keys(); k.hasNext(); ) {
                String key = k.next();
                m.put(key, row.getString(key));
            }
            list.add(m);
        }
        Constant.STATEMENT = list;
        // An empty data array still replaces Constant.STATEMENT with an empty list and then
        // reports ELSE. One row such as {"amt":"10"} gives a one-map list and STATEMENT.
        return list.isEmpty() ? "ELSE" : "STATEMENT";
    }
}
