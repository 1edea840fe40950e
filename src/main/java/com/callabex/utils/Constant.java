package com.callabex.utils;

import java.util.ArrayList;
import java.util.List;

/**
 * Lists that the request classes fill from the server's answers and that the screens then show.
 * Each request assigns a new list to its field before it calls its listener.
 */
public class Constant {
    public static java.util.List<com.callabex.model.GetOperatorBean> OP = new java.util.ArrayList<>();
    public static java.util.List<com.callabex.model.TariffsListBean> TARIFFS_MOBILE = new java.util.ArrayList<>();
    public static java.util.List<com.callabex.model.StateListBean> STATE = new java.util.ArrayList<>();
    public static java.util.List<com.callabex.model.BannerBean> BANNER = new java.util.ArrayList<>();
    public static com.callabex.model.OtpBean OTP = new com.callabex.model.OtpBean();
    public static java.util.List<com.callabex.model.NoticeBean> NOTICES = new java.util.ArrayList<>();
    public static java.util.List<com.callabex.model.BankIfscBean> BANKIFSC = new java.util.ArrayList<>();
    public static java.util.List<com.callabex.model.AepsTxnBean> AEPS_TXNS = new java.util.ArrayList<>();
    public static java.util.List<com.callabex.model.SettlementAccount> SETTLEMENT_ACCOUNTS = new java.util.ArrayList<>();
    // each area's lists, one line each, above this line
}
