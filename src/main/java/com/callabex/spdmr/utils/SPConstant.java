/*
 * Shared static holders for SP data. Each field starts empty, so a screen that reads before any
 * answer arrives sees no rows and empty strings.
 */
package com.callabex.spdmr.utils;

import com.callabex.spdmr.transfermodel.BeneDetails;
import com.callabex.spdmr.transfermodel.GetBeneficiariesBean;
import com.callabex.spdmr.transfermodel.GetTransactionBean;
import com.callabex.spdmr.transfermodel.SPMsg;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/** What the SP requests fill from the server's answers. */
public class SPConstant {
    public static List<GetBeneficiariesBean> BENEFICIARIES_SP = new ArrayList<>();
    public static List<GetTransactionBean> TRANSACTION_SP = new ArrayList<>();
    /**
     * Both start wrapping an empty JSON object, so every getter returns an empty string until the
     * field is replaced.
     */
    public static BeneDetails BENEDETAILS_SP = new BeneDetails(new JSONObject());
    public static SPMsg SPMSG = new SPMsg(new JSONObject());
}
