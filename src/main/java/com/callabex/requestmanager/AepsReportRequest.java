/*
 * Loads the user's AEPS transactions and turns the reply into AepsTxnBean rows in
 * Constant.AEPS_TXNS. A non-SUCCESS status is passed on as ELSE with the server's message and
 * leaves the stored list alone. On SUCCESS each data element becomes one bean and AEPSTXNS is
 * reported. Any parse failure is sent to Crashlytics and reported as ERROR.
 */
package com.callabex.requestmanager;

import android.content.Context;
import android.util.Log;

import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.callabex.config.AppConfig;
import com.callabex.model.AepsTxnBean;
import com.callabex.utils.Constant;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/** The AEPS transactions of the user (getaeptxns): fills Constant.AEPS_TXNS, then reports "AEPSTXNS", "ELSE" or "ERROR". */
public class AepsReportRequest extends ListenerRequest {
    public static final String TAG = "AepsReportRequest";
    public static AepsReportRequest mInstance;

    public AepsReportRequest(Context context) {
        super(context);
    }

    public static AepsReportRequest getInstance(Context context) {
        if (mInstance == null) {
            mInstance = new AepsReportRequest(context);
        }
        return mInstance;
    }

    @Override
    public void onResponse(String response) {
        try {
            JSONObject json = new JSONObject(response);
            if (!json.getString("status").equals("SUCCESS")) {
                requestListener.onStatus("ELSE", json.getString("message"));
                return;
            }
            List<AepsTxnBean> list = new ArrayList<>();
            JSONArray data = json.getJSONArray("data");
            for (int i = 0; i < data.length(); i++) {
                JSONObject t = data.getJSONObject(i);
                // All seven keys are required; if one is missing in any row, the read throws and
                // the whole reply becomes ERROR.
                list.add(new AepsTxnBean(t.getString("txnid"), t.getString("service"), t.getString("aadhaar"),
                        t.getString("bankname"), t.getString("amount"), t.getString("status"), t.getString("timestamp")));
            }
            // Assigned only after every row has parsed, so a failing reply leaves the previous
            // list in place. An empty data array stores an empty list and still reports AEPSTXNS.
            Constant.AEPS_TXNS = list;
            requestListener.onStatus("AEPSTXNS", json.getString("message"));
        } catch (Exception e) {
            FirebaseCrashlytics.getInstance().recordException(new Exception(paramsval + " " + response));
            if (AppConfig.LOG) Log.e(TAG, e.toString());
            requestListener.onStatus("ERROR", AppConfig.ERROR);
        }
    }
}
