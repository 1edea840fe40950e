/*
 * Parses the tariff reply for PlanActivity. A status other than "1" reports FAILED with the
 * reply's desc. Otherwise each plan under every category key of records becomes a TariffsListBean,
 * an optional circles array replaces Constant.STATE, and the plan list replaces
 * Constant.TARIFFS_MOBILE. Only then does the listener get TARIFFS with the reply's circle text,
 * because the screen reads those static lists as soon as it is called.
 */
package com.callabex.plan.requestplan;

import android.content.Context;

import com.google.firebase.crashlytics.FirebaseCrashlytics;

import com.callabex.model.StateListBean;
import com.callabex.model.TariffsListBean;
import com.callabex.utils.Constant;
import com.callabex.requestmanager.ListenerRequest;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/** Plans of an operator (by category), R-offers of a number or DTH plans: fills Constant.TARIFFS_MOBILE. */
public class TariffsListRequest extends ListenerRequest {
    public static TariffsListRequest mInstance;

    public TariffsListRequest(Context context) {
        super(context);
    }

    public static TariffsListRequest getInstance(Context context) {
        if (mInstance == null) {
            mInstance = new TariffsListRequest(context);
        }
        return mInstance;
    }

    @Override
    public void onResponse(String response) {
        try {
            JSONObject jObj = new JSONObject(response);
            // optString returns "" for a missing key, so a reply without status fails, and its
            // message is desc or "" when desc is absent too.
            if (!jObj.optString("status").equals("1")) {
                requestListener.onStatus("FAILED", jObj.optString("desc"));
                return;
            }
            List<TariffsListBean> list = new ArrayList<>();
            JSONObject records = jObj.getJSONObject("records");
            // Example: records {"Topup":[{"rs":"10","desc":"a"}],"Data":[{..},{..}]} yields three
            // beans, one typed Topup and two typed Data. Plans inside a category keep their array
            // order.
            for (Iterator<String> it = records.keys(); it.hasNext(); ) {
                String category = it.next();
                JSONArray plans = records.getJSONArray(category);
                for (int i = 0; i < plans.length(); i++) {
                    TariffsListBean bean = new TariffsListBean();
                    bean.setType(category);
                    // rs and desc are required: getString throws if either is missing, and the
                    // catch then turns the whole reply into FAILED. validity falls back to "".
                    bean.setRs(plans.getJSONObject(i).getString("rs"));
                    bean.setDesc(plans.getJSONObject(i).getString("desc"));
                    bean.setValidity(plans.getJSONObject(i).optString("validity"));
                    list.add(bean);
                }
            }
            // Constant.STATE is replaced only when circles is present, so a reply without it
            // leaves the earlier circle list in place.
            if (jObj.has("circles")) {
                List<StateListBean> states = new ArrayList<>();
                JSONArray circles = jObj.getJSONArray("circles");
                for (int i = 0; i < circles.length(); i++) {
                    StateListBean state = new StateListBean();
                    state.setCode(circles.getJSONObject(i).getString("code"));
                    state.setTitle(circles.getJSONObject(i).getString("title"));
                    states.add(state);
                }
                Constant.STATE = states;
            }
            // Assigned only after all parsing succeeds, so a reply that fails partway leaves the
            // previous plans untouched.
            Constant.TARIFFS_MOBILE = list;
            // circle is optional, and "" keeps PlanActivity's circle label hidden.
            requestListener.onStatus("TARIFFS", jObj.optString("circle"));
        } catch (Exception e) {
            FirebaseCrashlytics.getInstance().recordException(new Exception(paramsval + " " + response));
            requestListener.onStatus("FAILED", "Server not Responding!");
        }
    }
}
