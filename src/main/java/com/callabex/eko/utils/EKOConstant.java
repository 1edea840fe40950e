/*
 * Static holders shared between the EKO request handlers, which replace whole lists, and the
 * screens that read them.
 */
package com.callabex.eko.utils;

import com.callabex.eko.ekomodel.BankIFSCBean;
import com.callabex.eko.ekomodel.EkoDmrBean;
import com.callabex.eko.ekomodel.GetBeneficiariesEkoBean;
import com.callabex.eko.ekomodel.GetCustomerLimit;
import com.callabex.eko.ekomodel.GetTransactionsBean;

import java.util.ArrayList;
import java.util.List;

/** EKO lists that the request classes fill and the screens show. */
public class EKOConstant {
    /**
     * The lists start empty rather than null, so reading one before its request answers yields no
     * rows.
     */
    public static List<GetCustomerLimit> CUST_LIMIT_EKO = new ArrayList<>();
    public static List<GetBeneficiariesEkoBean> BENEFICIARIES_EKO = new ArrayList<>();
    public static List<GetTransactionsBean> TRANSACTION_EKO = new ArrayList<>();
    public static List<BankIFSCBean> BANKIFSC = new ArrayList<>();
    /**
     * Holds a minimum of 10 until something replaces EKODMR.
     */
    public static EkoDmrBean EKODMR = new EkoDmrBean("10", "Minimum transfer amount is \u20b9 10");
}
