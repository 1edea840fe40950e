/*
 * Shared state that the RBL request classes overwrite on each successful reply and the fragments
 * read. The starting values wrap empty JSON objects and empty lists, so reads before any reply
 * give empty strings and no rows.
 */
package com.callabex.rbldmr.utils;

import com.callabex.rbldmr.model.BeneficiaryDetail;
import com.callabex.rbldmr.model.BeneficiaryRegistration;
import com.callabex.rbldmr.model.GetHistory;
import com.callabex.rbldmr.model.RBLDmr;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/** What the RBL requests fill from the server's answers. */
public class RBLConstant {
    public static RBLDmr RBLDMR = new RBLDmr(new JSONObject());
    public static BeneficiaryRegistration BENEFICIARYREGISTRATION = new BeneficiaryRegistration(new JSONObject());
    public static List<BeneficiaryDetail> BENEFICIARIES = new ArrayList<>();
    public static List<GetHistory> GETHISTORY = new ArrayList<>();
}
