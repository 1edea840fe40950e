/*
 * Static, public and non-final fields that the app's screens share for the life of the process.
 * Because a request replaces a field instead of adding to it, a screen that reads a field sees the
 * last answer of that kind, and a screen that reads before any answer sees an empty list or a
 * default object.
 */
package com.callabex.utils;

import java.util.ArrayList;
import java.util.List;

/**
 * Lists that the request classes fill from the server's answers and that the screens then show.
 * Each request assigns a new list to its field before it calls its listener.
 */
public class Constant {
    /**
     * This is the only field built with fixed content: a title and a description passed straight
     * to the ClareMsgBean constructor, which hold until the field is replaced.
     */
    public static com.callabex.clare.clareimps.ClareMsgBean CLAREMSG = new com.callabex.clare.clareimps.ClareMsgBean("Clare Money Transfer", "Send money by IMPS to any bank account or UPI ID");
    public static java.util.List<com.callabex.clare.clareimps.ClareBeneficiaryBean> CLARE_BENEFICIARIES = new java.util.ArrayList<>();
    public static java.util.List<com.callabex.clare.clareimps.ClareTransactionBean> CLARE_TRANSACTIONS = new java.util.ArrayList<>();
    public static java.util.List<com.callabex.model.HistoryBean> HISTORY = new java.util.ArrayList<>();
    public static java.util.List<com.callabex.model.DMRHistoryBean> DMRHISTORY = new java.util.ArrayList<>();
    /**
     * TRANS uses the same row type as HISTORY but is a separate list, so filling one leaves the
     * other unchanged.
     */
    public static java.util.List<com.callabex.model.HistoryBean> TRANS = new java.util.ArrayList<>();
    public static java.util.List<com.callabex.model.WalletQRCode> WALLET_QRCODE = new java.util.ArrayList<>();
    /**
     * OUTSTAND and OTP hold a single object rather than a list, starting from the no-argument
     * constructor.
     */
    public static com.callabex.model.OutstandBean OUTSTAND = new com.callabex.model.OutstandBean();
    public static java.util.List<com.callabex.model.Data> DATA = new java.util.ArrayList<>();
    public static java.util.List<com.callabex.model.DataDetails> DATA_DETAILS = new java.util.ArrayList<>();
    public static java.util.List<com.callabex.model.DownLineBean> DOWNLINE = new java.util.ArrayList<>();
    public static java.util.List<com.callabex.model.WinnerBean> WINNER = new java.util.ArrayList<>();
    /**
     * STATEMENT rows are plain maps from string keys to string values rather than a bean type.
     */
    public static java.util.List<java.util.Map<String, String>> STATEMENT = new java.util.ArrayList<>();
    public static java.util.List<com.callabex.model.GetOperatorBean> OP = new java.util.ArrayList<>();
    public static java.util.List<com.callabex.model.TariffsListBean> TARIFFS_MOBILE = new java.util.ArrayList<>();
    public static java.util.List<com.callabex.model.StateListBean> STATE = new java.util.ArrayList<>();
    public static java.util.List<com.callabex.model.BannerBean> BANNER = new java.util.ArrayList<>();
    public static com.callabex.model.OtpBean OTP = new com.callabex.model.OtpBean();
    public static java.util.List<com.callabex.model.NoticeBean> NOTICES = new java.util.ArrayList<>();
    public static java.util.List<com.callabex.model.BankIfscBean> BANKIFSC = new java.util.ArrayList<>();
    public static java.util.List<com.callabex.model.RoleTypeBean> ROLE = new java.util.ArrayList<>();
    public static java.util.List<com.callabex.model.PackageBean> PACKAGE = new java.util.ArrayList<>();
    public static java.util.List<com.callabex.model.UserListBean> USELIST = new java.util.ArrayList<>();
    public static java.util.List<com.callabex.model.PaymentModeBean> PAYMENTMODE = new java.util.ArrayList<>();
    public static java.util.List<com.callabex.model.RequestsListBean> REQUESTS = new java.util.ArrayList<>();
    /**
     * REQUESTS and MYREQUESTS share one row type but are separate lists.
     */
    public static java.util.List<com.callabex.model.RequestsListBean> MYREQUESTS = new java.util.ArrayList<>();
    public static java.util.List<com.callabex.model.AepsTxnBean> AEPS_TXNS = new java.util.ArrayList<>();
    public static java.util.List<com.callabex.model.SettlementAccount> SETTLEMENT_ACCOUNTS = new java.util.ArrayList<>();
    // each area's lists, one line each, above this line
}
