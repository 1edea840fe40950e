package com.callabex.plan.requestplan;

import android.content.Context;

/** Tariff lookup whose URL carries the query: DthCustInfoTariffsListRequest's work, reporting onStatus("DTHH", json), its own instance. */
public class DthHeavyRequest extends DthCustInfoTariffsListRequest {
    /**
     * Its own field hides the parent's, so this request and DthCustInfoTariffsListRequest never
     * share an instance.
     */
    public static DthHeavyRequest mInstance;

    public DthHeavyRequest(Context context) {
        super(context);
    }

    public static DthHeavyRequest getInstance(Context context) {
        if (mInstance == null) {
            mInstance = new DthHeavyRequest(context);
        }
        return mInstance;
    }

    @Override
    protected String successStatus() {
        return "DTHH";
    }
}
