/*
 * Holds the app's shared string keys, display labels, colour strings, date patterns, URL paths and
 * payment identifiers, plus a few mutable flags, counters, a Context slot and listener slots, all
 * as static fields with no methods. Other code reads and writes these fields directly. Nearly all
 * fields are non-final, so any caller can reassign them at runtime and every later reader sees the
 * new value. The URL fields built from CLAREBASE_URL and IMG_URL are concatenated once, when the
 * class is initialised, so changing those bases afterwards leaves the derived URLs as they were.
 */
package com.callabex.config;

import android.content.Context;

import com.callabex.eko.listener.TransactionsListener;
import com.callabex.listener.BalUpdateListener;
import com.callabex.listener.CaseListener;
import com.callabex.listener.DeleteListener;
import com.callabex.plan.planlistener.SelectListener;
import com.callabex.rbldmr.listener.TabRefershListener;
import com.callabex.secure.PinListener;

/**
 * Config class for Getting and Setting All Application Related Configurations.
 */
public class AppConfig {

    /**
     * The fields marked final hold string literals, so they are compile-time constants that Java
     * copies into every class using them; changing one needs those classes recompiled too. The
     * non-final fields further down are read at runtime instead. IPAY_BENEFICIARY_ID and
     * IPAY_INTENT_BENEFICIARY_ID both hold "beneficiary_id", so a value stored under one key is
     * found under the other. The spellings written here are the keys themselves, so respelling one
     * creates a different key.
     */
    public static final String IPAY_BANKID = "bankid";
    public static final String IPAY_BENEFICIARY_ID = "beneficiary_id";
    public static final String IPAY_BENIFICIARY_ACCOUNT_NO = "benificiary_account_no";
    public static final String IPAY_BENIFICIARY_IFSC = "benificiary_ifsc";
    public static final String IPAY_BENIFICIARY_MOBILE = "benificiary_mobile";
    public static final String IPAY_BENIFICIARY_NAME = "benificiary_name";

    /**
     * IPAY_CAL_DIS_OP and IPAY_VALIDATE_OP hold the same value, so comparing an op string against
     * them cannot tell those two operations apart.
     */
    public static final String IPAY_CAL_DIS_OP = "504";
    public static final String IPAY_INTENT_BENCODE = "bencode";
    public static final String IPAY_INTENT_BENEFICIARY_ID = "beneficiary_id";
    /**
     * Holds the text "false", not a boolean, so checks against it need string equality, and
     * Boolean.parseBoolean on it yields false.
     */
    public static final String IPAY_INTENT_BENEFICIARY_REMOVE = "false";
    public static final String IPAY_INTENT_ORGACNO = "orgackno";
    public static final String IPAY_INTENT_OTPREFERENCE = "otpReference";
    public static final String IPAY_MOBILE = "mobile";
    public static final String IPAY_NAME = "name";
    public static final String IPAY_OTP = "otp";
    public static final String IPAY_PINCODE = "pincode";
    public static final String IPAY_REMITTER_ID = "remitter_id";
    public static final String IPAY_SURNAME = "surname";
    public static final String IPAY_TRANSFER_OP = "503";
    public static final String IPAY_VALIDATE_OP = "504";
    public static final String PATH_IMAGE = ".recharge/Images";
    /**
     * Same text as IPAY_OTP_VERIFY, so both flows show an identical progress message.
     */
    public static final String RBL_OTP_VERIFY = "Otp verification...";
    public static final String RBL_TRANSFER_OP = "89";
    public static final String RBL_VALIDATE_OP = "166";
    /**
     * Pattern letters are case-sensitive: MM is month while mm is minutes, and HH is the 24-hour
     * clock. A formatted value is always 8 digits, an underscore, then 6 digits.
     */
    public static final String YYYYMMDD_HHMMSS = "yyyyMMdd_HHmmss";
    /**
     * Has no initialiser, so it starts at 0 by Java's default for int fields, as NOTIFICATION and
     * POSITION do below.
     */
    public static int USER_SIZE_COMPARE;
    public static String OP = "op";
    public static String CUSTMN = "custmn";
    public static String TEXT = "text";
    public static String WHATSAPP_CHAT = "WhatsApp\nChat";
    /**
     * The phone parameter holds the literal word TEXT, and the string ends with "text=", so
     * anything appended becomes the value of the text parameter.
     */
    public static String WHSAPP = "https://api.whatsapp.com/send?phone=TEXT&text=";
    public static String TELEGRAM = "";
    /**
     * Ends with the rupee sign and a space so an appended amount reads straight after it;
     * EKO_LIMIT has no trailing sign or space.
     */
    public static String LIMIT = "\uf283 Transfer Limit Available ₹ ";
    public static String EKO_LIMIT = "\uf283 Transfer Limit Available";
    public static String IFSC = "IFSC";
    public static String BANKACCOUNT_NO = "bankAccountNo";
    public static String BANKIFSC = "bankIfsc";
    public static String CONTINUE = "#22BB00";
    public static String WALLET_RECHARGE = "Wallets";
    /**
     * The embedded newline splits each home-tile label onto two lines in any view that honours
     * line breaks.
     */
    public static String POSTPAID_HOME = "Postpaid\nRecharge";
    public static String LANDLINE_HOME = "Landline\nBill Pay";
    public static String ELECTRICITY_HOME = "Electricity\nBill Pay";
    public static String WATER_HOME = "Water\nBill Pay";
    public static String GAS_HOME = "Gas\nBill Pay";
    public static String INSURANCE_HOME = "Premium\nPayments";
    public static String LOANS_HOME = "Loan\nRepayment";
    /**
     * These relative paths begin with a slash, so plain concatenation onto a base without a
     * trailing slash joins cleanly: "/ws/mobile/v5" + "/fundtransferstatement" gives
     * "/ws/mobile/v5/fundtransferstatement".
     */
    public static String FUND_TRANSFER_STATEMENT_URL = "/fundtransferstatement";
    public static String FUND_RECEIVED_STATEMENT_URL = "/fundreceivedstatement";
    public static String DMRFUND_TRANSFER_STATEMENT_URL = "/fundtransferstatementdmr";
    public static String DMRFUND_RECEIVED_STATEMENT_URL = "/fundreceivedstatementdmr";
    public static String MORE_FUND_TRANSFER_STATEMENT = "Fund Transfer Statement";
    public static String MORE_FUND_RECEIVED_STATEMENT = "Fund Received Statement";
    public static String MORE_DMR_FUND_TRANSFER_STATEMENT = "DMR Fund Transfer Statement";
    public static String MORE_DMR_FUND_RECEIVED_STATEMENT = "DMR Fund Received Statement";
    public static String BILL_OF = "Bill pay of ";
    public static String RECHARGE_OF = "Recharge of ";
    public static String BILL = "BILL";
    /**
     * Several intent keys share values with fields elsewhere: INTENT_AMT and AMT are both "amt",
     * and INTENT_NO, ACNO, RBL_INTENT_NO and IPAY_INTENT_NO are all "acno". A value put under any
     * of these is therefore read by the others.
     */
    public static String INTENT_TXN = "txn";
    public static String INTENT_NO = "acno";
    public static String INTENT_IFSC = "ifsc";
    public static String INTENT_NAME = "acname";
    public static String INTENT_AMT = "amt";
    public static String AMT = "amt";
    public static String INTENT_MOB = "mob";
    public static String INTENT_BANK = "bank";
    public static String INTENT_AGENT = "agent";
    public static String INTENT_BID = "bid";
    public static String INTENT_T_ID = "tid";
    public static String INTENT_BENCODE = "bencode";
    /**
     * A mutable flag that starts false. Any code may flip it, and every reader then sees the new
     * value.
     */
    public static boolean CALL_MODE = false;
    /**
     * Ends with a space, so a provider name appended after it stays separated.
     */
    public static String DMR = "DMR ";
    public static String CLARE = "DMR_CLARE";
    /**
     * DMRSIX_TRANSFER_OP, DMRSIX_CAL_DIS_OP and DMR6_TYPE all equal "DMR6", so only
     * DMRSIX_VALIDATE_OP can be told apart from the other two.
     */
    public static final String DMRSIX_TRANSFER_OP = "DMR6";
    public static final String DMRSIX_CAL_DIS_OP = "DMR6";
    public static final String DMRSIX_VALIDATE_OP = "DMR6ACVERIFY";
    /**
     * Provider markers sharing the "DMR_" prefix with distinct suffixes, so an equals check picks
     * exactly one. IPAY here is "DMR_IPAY", while IPAY_TYPE is "IPAY", so a value matching one
     * never matches the other.
     */
    public static String EKO = "DMR_EKO";
    public static String SPAISA = "DMR_SPAISA";
    public static String IPAY = "DMR_IPAY";
    public static String RBL = "DMR_RBL";
    public static String INTENT_CUSTOMER_NAME = "";
    /**
     * Both flags start true and can be reassigned by any caller.
     */
    public static boolean BANK_ID_MODE = true;
    public static boolean DMRBAL_LOAD = true;
    public static int NOTIFICATION;
    /**
     * Ends with the rupee sign and a space so an amount can be appended directly.
     */
    public static String ACCOUNT_BAL = "Balance : ₹ ";
    public static String CLIENT_REF_ID = "client_ref_id";
    /**
     * Status words, distinct from SUCCESS, FAILED, PENDING and REFUND further down, which hold
     * colour strings; mixing up the two sets compares a status against a colour.
     */
    public static String SUCCESS_TEXT = "SUCCESS";
    public static String REFUND_TEXT = "REFUND";
    public static String FAILED_TEXT = "FAILED";
    public static String PENDING_TEXT = "PENDING";
    public static String OPCODE = "OPCODE";
    public static String NAME = "name";
    public static String MOBILE = "mobile";
    /**
     * MPLAN_CIRCLE and MPLAN_CIRCLE_R hold the same key, as do MPLAN_OP and MPLAN_OP_R, so each
     * pair addresses one stored entry.
     */
    public static String MPLAN_URL = "MPLAN_URL";
    public static String MPLAN_TOKEN_R = "MPLAN_TOKEN";
    public static String MPLAN_DTH_OP = "MPLAN_DTH_OP";
    public static String MPLAN_CIRCLE = "MPLAN_CIRCLE";
    public static String MPLAN_CIRCLE_R = "MPLAN_CIRCLE";
    public static String MPLAN_OP = "MPLAN_OP";
    public static String MPLAN_OP_R = "MPLAN_OP";
    public static String MPLAN_NO_R = "MPLAN_NO";
    public static String V = "v";
    public static String AUTH_TYPE = "auth_type";
    public static String AUTH = "auth";
    public static String AUTHORIZATION = "Authorization";
    public static String AUTHTOKEN = "authtoken";
    public static String APPVERSION = "APP_VERSION";
    public static String OTP_DELIMITER = ":";
    public static int POSITION;
    /**
     * RUPEE_SIGN carries a trailing space and SIGN_DR and SIGN_CR a leading one, so "₹ " + "100" +
     * " CR" reads "₹ 100 CR" with no extra spacing.
     */
    public static String RUPEE_SIGN = "₹ ";
    public static String SIGN_DR = " DR";
    public static String SIGN_CR = " CR";
    /**
     * ERROR503 contains HTML line-break tags, so it only displays as intended where the text is
     * rendered as HTML; as plain text the tags show literally.
     */
    public static String ERROR = "Internal Server Error";
    public static String ERROR404 = "The requested resource could not be found but may be available in the future.";
    public static String ERROR500 = "A generic error message, given when an unexpected condition was encountered and no more specific message is suitable";
    public static String ERROR504 = "The server was acting as a gateway or proxy and did not receive a timely response from the upstream server.";
    public static String ERROR503 = "We’ll be back soon!<br/>Sorry for the inconvenience as we’re performing some maintenance at the moment. We’ll be back online shortly!<br/>— Dev Team<br/>";
    public static boolean SHOW_DIALOG = true;
    /**
     * This is the four-letter text "null", not Java null. NULL.equals(x) is false when x is an
     * actual null reference, so the two cases must be checked separately.
     */
    public static String NULL = "null";
    /**
     * Both store links end with "id=", so appending a package name completes the link.
     */
    public static String PLAY_STORE = "http://play.google.com/store/apps/details?id=";
    public static String MARKET_PLAY_STORE = "market://details?id=";
    public static String JSON = "json";
    public static String Education_Fees = "Education Fees";
    public static String Subscription_Fees = "Subscription Fees";
    public static String Life_Insurance = "Life Insurance";
    public static String Metro = "Metro";
    public static String SELECTTYPE = "type";
    public static String DTH_TOLLFREE = "Tollfree Numbers";
    public static String TO = "to";
    public static String FROM = "from";
    public static String STATE = "state";
    public static String STATECODE = "statecode";
    public static String DISTRICT = "district";
    public static String CITY = "city";
    public static String ADDRESS = "address";
    public static String ADDRESSADD = "Address";
    public static String FNAME = "fname";
    public static String LNAME = "lname";
    public static String MN = "mn";
    public static String MNAME = "mname";
    public static String EMAIL = "email";
    public static String DOB = "dob";
    public static String GSTIN = "gstin";
    public static String PANCARD_NO = "pancard";
    public static String AADHAAR_NUMBER = "aadhaarnumber";
    public static String AADHAARCOPY = "aadhaarcopy";
    public static String PANCOPY = "pancopy";
    public static String PINCODE = "pincode";
    public static String DENOMINATION = "denomination";
    public static String PACKAGEID = "packageid";
    public static String V5 = "V5";
    public static String TITLE = "title";
    /**
     * Ends with a space, so "Version " + VERSION_NAME gives "Version 1.0".
     */
    public static String VERSION = "Version ";
    public static String OUTLETNAME = "outletname";
    public static String OTC_CODE = "OTC";
    public static String SMS_ORIGIN = "ONE";
    public static String USERNAME = "username";
    public static String KEY = "key";
    public static String ROLE = "role";
    public static String PROVIDERTYPE = "providertype";
    public static String PROFILEIMAGE = "profileimage";
    /**
     * Has slashes on both sides, so it fits between a host and a file name without adding
     * separators.
     */
    public static String PROFILE_IMAGE_PATH = "/Images/";
    public static String CHANNEL = "channel";
    public static String OPICON = "OPICON";
    public static String OPNAME = "OPNAME";
    /**
     * The colours are hex strings. Android's Color.parseColor reads six digits as RRGGBB and eight
     * as AARRGGBB, so SUCCESS, FAILED, CANCEL and PENDING carry a leading alpha byte while WHITE,
     * REFUND and WARNING do not.
     */
    public static String WHITE = "#FFFFFF";
    public static String REFUND = "#9C27B0";
    public static String SUCCESS = "#ff43ba02";
    public static String FAILED = "#ffff4444";
    public static String CANCEL = "#FFA9A7A8";
    public static String PENDING = "#ff33b5e5";
    public static String WARNING = "#f4b400";
    public static String ADDREFUND_TEXT = "ADDREFUND";
    public static String OPENING_TEXT = "OPENING BAL";
    public static String DTHCONN = "DTHCONN";
    /**
     * Ends with the rupee sign and a space, ready for an appended amount.
     */
    public static String CARD = "\uf0d6 Card Balance ₹ ";
    public static String LOAN = "Loan";
    /**
     * The "\n " puts the amount on a new line after one space once the figure is appended.
     */
    public static String Account_Balance = "Account Balance is \n \u20b9 ";
    public static String YOUR_ACCOUNT_BALANCE = "Your Account Balance is \n \u20b9 ";
    public static String Gas = "Gas";
    public static String LPG_Gas = "LPG Gas";
    public static String Electricity = "Electricity";
    public static String Insurance = "Insurance Payment API";
    public static String Health_Insurance = "Health Insurance";
    public static String Movie_Tickets = "Movie Tickets";
    public static String Train = "Train";
    public static String Flight = "Flight";
    public static String Hotel = "Hotel";
    public static String Bus_Ticket = "Bus Ticket";
    public static String Cable_TV = "Cable TV";
    public static String Credit_Card = "Credit Card";
    public static String FASTag = "FASTag";
    public static String Data_Card = "Data Card";
    public static String Mutual_Fund = "Mutual Fund";
    public static String Gift_Vouchers = "Gift Vouchers";
    public static String Banking = "Banking";
    public static String Payouts = "Payouts";
    /**
     * UTILITIES and Utilities below hold the same text, so either field matches the same value.
     */
    public static String UTILITIES = "Utilities";
    public static String Municipal_Services = "Municipal Services";
    public static String Clubs_and_Associations = "Clubs and Associations";
    public static String Municipal_Taxes = "Municipal Taxes";
    public static String Housing_Society = "Housing Society";
    public static String Hospital = "Hospital";
    public static String Select_Operator = "Select Operator";
    public static String Select_Circle = "Select Circle";
    public static String Utilities = "Utilities";
    public static String Prepaid = "Prepaid";
    public static String Postpaid = "Postpaid";
    public static String Landline = "Landline";
    public static String GOOGLE_PLAY_STORE_CODE = "999";
    public static String GOOGLE_PLAY_STORE_HOME = "Google\nPlay";
    public static String GOOGLE_PLAY_STORE = "Google Play";
    public static String Water = "Water Bill";
    public static String FORMAT = "format";
    public static String CASHBACK = "CashBack Recharge";
    public static String ROFFER = "ROFFER";
    public static String SIMPLE = "SIMPLE";
    public static String SIMPLE_ROFFER = "SIMPLE_ROFFER";
    public static String CUST = "CUST";
    public static String MAIN = "Main ";
    public static String CMS = "CMS";
    public static String VERSION_NAME = "1.0";
    public static String TYPE = "TYPE";
    public static String MOBILE_HOME = "Mobile\nRecharge";
    public static String DTH_HOME = "DTH\nRecharge";
    public static String DATACARD_HOME = "DataCard\nRecharge";
    public static String MONEY_TRANSFER_HOME = "Money Transfer";
    public static String CASH_WITHDRAWAL_HOME = "Cash\nWithdrawal";
    public static String HOTEL_HOME = "Hotel\nTicket";
    public static String BUS_HOME = "Bus\nTicket";
    public static String TRAIN_HOME = "Train\nTicket";
    public static String BBPS_SERVICES = "BBPS\nServices";
    public static String QR_CODE_SCAN_HOME = "Accept\nPayment";
    public static String SCAN_TO_PAY_HOME = "Wallet\nTransfer";
    public static String AEPS = "AEPS";
    public static String USER_PAYMENT_REQUEST = "User Payment\nRequest";
    public static String PAYMENT_REQUEST = "Payment\nRequest";
    public static String AADHAAR_HOME = "Aadhaar\nCard";
    public static String PAN_HOME = "PAN\nApplication";
    public static String DTH_CONN_HOME = "New DTH\nConnection";
    public static String INPUT_NUMBER = "INPUTNUMBER";
    public static String BROADBAND_HOME = "Broadband\nRecharge";
    public static String TRAFFIC_HOME = "Traffic\nChallan";
    public static String TRAFFIC_CHALLAN = "Traffic Challan";
    /**
     * TYPE_DTH equals DTH further down, so either field can be used in the same comparison.
     */
    public static String TYPE_ALL = "ALL";
    public static String TYPE_MOBILE = "MOBILE";
    public static String TYPE_DTH = "DTH";
    public static String DEVHIT = "DEVHIT";
    public static String DEVPARAM = "DEVPARAM";
    public static String HASH = "hash";

    public static boolean LOAD = true;

    /**
     * ROLE_USER is all lowercase while the other roles are capitalised. String equality is
     * case-sensitive, so "User" matches none of these.
     */
    public static String ROLE_USER = "user";
    public static String ROLE_VENDOR = "Vendor";
    public static String ROLE_DEALER = "Dealer";
    public static String ROLE_MDEALER = "MDealer";
    public static String ROLE_SDEALER = "SDealer";
    public static String ROLE_MEMBER = "Member";
    public static String SHA_256 = "";
    /**
     * Null until some code assigns a listener; calling through it before then throws
     * NullPointerException.
     */
    public static PinListener MPIN = null;

    public static String USER_TOKEN = "00";

    public static String NOTES = "notes";

    public static int TIME_SEC = 3000;

    /**
     * Ends with a colon and a newline, so an appended link starts on its own line.
     */
    public static String SHARE = "I love using Sample Portal a mobile recharge b2b, it's simple and incredible. You should try it here:\n";
    public static String BR = "<br/>";
    public static String PLEASEWAIT = "please wait...";


    public static String ROLL_BAR = "0";
    /**
     * Distinct hyphenated identifier strings rather than labels, so nothing in a value reveals
     * which mode it belongs to. The field name is the only link, and equality against them is
     * exact and case-sensitive.
     */
    public static String CASH = "611c726a-8daf-4852-be9f-e5f474920cac";
    public static String CHEQUE = "9a999fde-5c51-448d-afac-64e0847bd73a";
    public static String DD = "6c594ac3-046b-4baf-ab11-863ec44f6fdd";
    public static String PAYORDER = "84d65155-2553-40f4-b2a4-1d09566df31a";
    public static String RTGS = "718b86e4-44c0-428a-8529-d727f66c06bd";
    public static String NEFT = "e2b25763-a79a-4c98-b21d-6c08d6c0819b";
    public static String IMPS_MODE = "c0c2727a-73c8-42cf-8e4e-30a71131571f";
    public static String ONLINE = "a0772dad-7927-4fe9-8c7e-28f9559272e8";
    public static String CREDIT = "7ae8d48c-e6ea-4b60-9d9e-c97979f4ebfa";

    public static String TALUK = "taluk";
    public static String AADHAAR_MITRA = "https://myaadhaar.uidai.gov.in";
    public static String PANCARD = "https://rmspan.in/portallogin/login";

    /**
     * The extensions include the dot, so a base name plus ICON_FORMAT gives "name.png" without
     * adding a dot.
     */
    public static String ICON_FORMAT = ".png";
    public static String ICON_FORMAT_JPG = ".jpg";
    public static String DIRECTORY = "Oops! Failed create  Android File Upload directory";
    /**
     * Starts true and may be reassigned by any caller.
     */
    public static boolean PAYMENT_MODE = true;
    public static String HOLD_TIMEOUT = "hold_timeout";
    public static String OUTLETID = "outletid";
    public static String FINGPAY_AEPS_REPORT = "/getaeptxns";
    public static String BANK_CODE = "bank_code";
    public static String TXNID = "txnid";
    public static String TRANID = "tranid";
    public static String UNIQUEREFID = "uniqueRefId";
    /**
     * Begins with "?", so it starts a query string; appending it to a URL that already has a query
     * would put a second "?" in the URL.
     */
    public static String TYPE_PDF = "?type=pdf";
    /**
     * YYYY_MM_DD orders its fixed-width fields from year down to day, so such strings sort in date
     * order under plain string comparison; DD_MM_YYYY does not.
     */
    public static String DD_MM_YYYY = "dd-MM-yyyy";
    public static String YYYY_MM_DD = "yyyy-MM-dd";
    public static boolean LOG = false;
    /**
     * SHOW_DIALOG_FALSE starts false, while SHOW_DIALOG above starts true; the two flags are
     * separate fields.
     */
    public static boolean SHOW_DIALOG_FALSE = false;
    public static boolean BAL_LOAD = true;
    public static String MORE_SETTLEMENT = "Settlement";
    /**
     * Relative paths with a leading slash, like the statement paths above.
     */
    public static String ADD_SETTLEMENT_ACCOUNT_URL = "/addsettlementaccount";
    public static String GET_SETTLEMENT_ACCOUNTS_URL = "/getsettlementaccounts";
    public static String DO_SETTLEMENT_URL = "/dosettlement";
    public static String DELETE_SETTLEMENT_ACCOUNT_URL = "/deletesettlementaccount";
    public static String GENERATE_MYQR_ICICI_URL = "/generatemyqr_icici";
    public static String GENERATE_ORORDER_UPI_URL = "/generatororderupinative_v3";
    public static String GENERATE_ORORDER_M_ROB_UPI_URL = "/generatororderupinative_mg";
    public static String GENERATE_MYQR_CASHFREE_URL = "/generatemyqr_cashfree";
    public static String GENERATE_ORORDER_UPI_CASH_FREE_URL = "/generatororderupinative_v6";
    /**
     * A bare host with no scheme, unlike IMG_URL, so it cannot stand alone as a full URL.
     */
    public static String DOMAIN_AEPS = "www.sampleportal.example";
    //Param
    public static String PARAM_PROFILE = "profileimage";
    /**
     * Several upload keys repeat earlier fields: PARAM_PROFILE equals PROFILEIMAGE, and
     * PARAM_AADHAAR_NUMBER, PARAM_PANCOPY, PARAM_PANCARD_NO and PARAM_GSTIN_NO equal
     * AADHAAR_NUMBER, PANCOPY, PANCARD_NO and GSTIN. Either name in a pair sends the same key.
     */
    public static String PARAM_SHOP = "shopimage";
    public static String PARAM_PASSPORT = "passportphoto";
    public static String PARAM_AADHAAR_FRONT = "aadhaarcopyfront";
    public static String PARAM_AADHAAR_BACK = "aadhaarcopyback";
    public static String PARAM_AADHAAR_NUMBER = "aadhaarnumber";
    public static String PARAM_PANCOPY = "pancopy";
    public static String PARAM_PANCARD_NO = "pancard";
    public static String PARAM_GSTIN_NO = "gstin";
    public static String PARAM_GSTFILE = "gstfile";

    public static String ID = "id";
    public static String BENEID = "beneid";
    public static long CACHEEXPIRATION = 3600;
    public static String DOMAIN = "DOMAIN_THALARECH";
    /**
     * Starts at 0, while OFFSET_COMPARE starts at 20.
     */
    public static int HISTORY_SIZE_COMPARE = 0;

    /**
     * Null until other code stores a Context, so reads before that get null.
     */
    public static Context CONTEXTDATA;
    // Must be initialised before the URLs built from it below
    public static String CLAREBASE_URL = "/ws/dmt";
    /**
     * Static fields initialise in textual order, so this line gives "/ws/dmt/getbeneficiaries".
     * Were CLAREBASE_URL declared after it, the qualified reference would read a null base and
     * produce "null/getbeneficiaries". Reassigning CLAREBASE_URL later does not change any of
     * these derived strings.
     */
    public static String GETBEN_URL = AppConfig.CLAREBASE_URL + "/getbeneficiaries";
    public static String ADDBEN_URL = AppConfig.CLAREBASE_URL + "/addbeneficiary";
    public static String VERIFY_BANK_AC = AppConfig.CLAREBASE_URL + "/verifybankaccount";
    public static String VERIFY_UPI_AC = AppConfig.CLAREBASE_URL + "/verifyupi";
    public static String BALANCE_URL = AppConfig.CLAREBASE_URL + "/getBalance";
    public static String GET_TRANSACTION_URL = AppConfig.CLAREBASE_URL + "/gettransactions";
    public static String DELETE_BEN_URL = AppConfig.CLAREBASE_URL + "/deletebeneficiary";

    /**
     * Built from the same base, so it resolves to "/ws/dmt/initiateimps" at class initialisation.
     */
    public static String INITIATEIMPS_URL = AppConfig.CLAREBASE_URL + "/initiateimps";

    /**
     * Each label ends with ": " so the value can be appended straight after it.
     */
    public static String RBL_STATUS = "Status : ";
    public static String RBL_ACCOUNTNO = "Bank Account Number : ";
    public static String RBL_AMOUNT = "Amount : ";
    public static String RBL_IFSCCODE = "Bank IFSC Code : ";
    public static String RBL_TRANSID = "Trans ID : ";
    public static String RBL_BANKNAME = "Bank Name : ";
    public static String RBL_TYPE = "Transfer Type : ";
    public static String RBL_TIME = "Timestamp : ";
    /**
     * The charges named in this message are literal text, not read from any field, so changing
     * them means editing the string itself.
     */
    public static String VALID_TEXT = "This will deduct \u20b9 5 from your wallet and \u20b9 1 will be credited to beneficiary's account. Are you sure to validate this beneficiary account?";

    /**
     * CL_IFSC, ACNAME and BID hold the same values as INTENT_IFSC, INTENT_NAME and INTENT_BID, so
     * each pair addresses the same key.
     */
    public static String ACCOUNTNO = "accountno";
    public static String AMOUNT = "amount";
    public static String TRANSFERER = "transferer";
    public static String BID = "bid";
    public static String BENEMOBILE = "benemobile";
    public static String ACNAME = "acname";
    public static String ACNO = "acno";
    public static String CL_IFSC = "ifsc";
    public static String UPIHANDLE = "upihandle";
    public static String LATLONG = "latlong";
    public static String IDPROOFTYPE = "idprooftype";
    public static String IDPROOFNUMBER = "idproofnumber";

    /**
     * Mostly the same keys as the INTENT_ fields. RBL_INTENT_AMT, however, is "amount" while
     * INTENT_AMT is "amt", so an amount stored under one is not found under the other.
     * RBL_INTENT_TRANSID equals TRANID.
     */
    public static String RBL_INTENT_NAME = "acname";
    public static String RBL_INTENT_NO = "acno";
    public static String RBL_INTENT_BANK = "bank";
    public static String RBL_INTENT_IFSC = "ifsc";
    public static String RBL_INTENT_AMT = "amount";
    public static String RBL_INTENT_TRANSID = "tranid";
    public static String RBL_INTENT_BENCODE = "bencode";
    public static String RBL_INTENT_ORGACNO = "orgackno";
    public static String RBL_INTENT_TYPE = "type";

    /**
     * Object fields without an initialiser start null, so each slot stays empty until assigned.
     * Each slot holds one listener, and assigning a new one replaces the previous one.
     */
    public static BalUpdateListener BALUPDATELISTENER;
    public static BalUpdateListener BALUPDATELISTENER_SP;
    public static BalUpdateListener BALUPDATELISTENER_REMAINING;
    public static BalUpdateListener BALUPDATELISTENER_EKO;
    public static BalUpdateListener BALUPDATELISTENER_MONEY_CLARE;
    public static BalUpdateListener BALUPDATELISTENER_RBL;
    public static BalUpdateListener BALUPDATELISTENER_LIMIT_RBL;
    public static BalUpdateListener BALUPDATELISTENER_WALLET;
    public static TabRefershListener TAB_REFERSH_LISTENER;
    public static SelectListener SELECTLISTENER;
    public static TransactionsListener TRANSACTIONS_LISTENER_CLARE;
    public static CaseListener CASELISTENER;
    public static DeleteListener DELETELISTENER;

    public static String RAZORPAY_URL = "/generatororderrazorpay";
    public static String RAZORPAY_SIGNATURE = "razorpay_signature";
    public static String RAZORPAY_ORDER_ID = "razorpay_order_id";
    public static String RAZORPAY_PAYMENT_ID = "razorpay_payment_id";
    /**
     * Lacks a leading slash, as do the PayU callback names below.
     */
    public static String PAY_URL = "ws/getPayUData";
    public static String PAYU_SUCCESS_URL = "callbackPayUSuccess.ashx";
    public static String PAYU_FAIL_URL = "callbackPayUFail.ashx";
    /**
     * IMG_URL is the bare host, while BASE_URL adds a service path to it; paths meant for one do
     * not automatically fit the other.
     */
    public static String IMG_URL = "https://www.sampleportal.example";
    public static String BASE_URL = "https://www.sampleportal.example/ws/mobile/v5";
    public static String VER = "version";
    /**
     * These are strings, not numbers, so arithmetic on them needs Integer.parseInt first;
     * OFFSET_COMPARE below is already an int.
     */
    public static String ROWS_NO = "50";
    public static String OFFSET_NO = "0";
    public static String OFFSET_LAST = "10";
    /**
     * Both paths sit under the same "/ws/ipaykycv2" prefix, one ending in initiate and the other
     * in validate.
     */
    public static String IPAYKYC_V2 = "/ws/ipaykycv2/initiate";
    public static String VALIDATE = "/ws/ipaykycv2/validate";
    public static String OTPREFERENCEID = "otpReferenceID";
    public static String DTH = "DTH";
    public static String Antivirus = "Antivirus";
    public static String Broadband = "Broadband";

    public static String DTHCONNS = "DTH CONNECTION";
    public static String APP_COLOR = "#4878ef";
    public static String USER_LOGOUT = "logout";
    public static int OFFSET_COMPARE = 20;
    /**
     * The explicit null is the same as the default these fields would get anyway.
     */
    public static BalUpdateListener BALUPDATELISTENER_IPAY = null;
    public static BalUpdateListener BALUPDATELISTENER_LIMIT_IPAY = null;
    public static TabRefershListener TAB_REFERSH_LISTENER_IPAY = null;
    public static TransactionsListener TRANSACTIONS_LISTENER = null;
    public static String IPAY_TYPE = "IPAY";
    public static String IPAY_INTENT_NAME = "acname";
    public static String IPAY_INTENT_BANK = "bank";
    public static String IPAY_INTENT_IFSC = "ifsc";
    public static String IPAY_INTENT_NO = "acno";
    /**
     * Ends with a space, so a number appended after it is separated from the country prefix.
     */
    public static String PLUS_NINEONE = "+91 ";
    public static String IPAY_OTP_VERIFY = "Otp verification...";
    public static String INTENT_ID = "id";
    /**
     * Each label places its amount on a second line, after the rupee sign and a space.
     */
    public static String TOTAL_LIMIT = "Total Limit\n₹ ";
    public static String TOTAL_CONS = "Consumed\n₹ ";
    public static String TOTAL_REMAIN = "Remaining\n₹ ";
    public static String IPAY_MOBILE_NUMBER = "mobile_number";
    public static String IPAY_AADHAAR_NUMBER = "aadhaar_number";
    public static String IPAY_AADHAAR_CARD = "aadhaar_card";
    public static String IPAY_ACCOUNT = "account";
    public static String IPAY_FILENAME = "filename";
    public static String INTENT_IS_IMPS_SCHEDULED = "is_imps_scheduled";
    public static String DMR6_TYPE = "DMR6";
    public static String CALCULATE_DISCOUNT_LIST_URL = "/calculatediscount";
    /**
     * Built from IMG_URL, which is declared earlier, giving the host followed by
     * "/Public/InvoiceAEPS/". Its trailing slash lets an invoice id be appended directly.
     */
    public static String PRINT_AEPS_INVOICE_URL = AppConfig.IMG_URL + "/Public/InvoiceAEPS/";
    /**
     * Unlike PRINT_AEPS_INVOICE_URL, this path is relative, so a host has to be prepended to it.
     */
    public static String PRINT_INVOICE_URL = "/Public/Invoice/";
    /**
     * A relative path with a leading slash, ending in a handler file name rather than a directory.
     */
    public static String RAZORPAY_GET_CALLBACKPGAPP = "/integrations/Razorpay/razorpay.ashx";
}
