/*
 * Keeps the app's per-user state in one private SharedPreferences file and also supplies fixed
 * server paths and request field names. Getters read the preferences and return a default when a
 * key is absent. Setters stage on one shared Editor and apply; setLogin, setCustomers, setRemitter
 * and the other multi-field setters apply once after staging all their keys. Callers build URLs as
 * getDomain() plus getV5() or a *_WS() base plus an endpoint path. Login, settings, tariff and DMR
 * values use separate keys, so writing one group leaves the others alone.
 */
package com.callabex.appsession;

import android.content.Context;
import android.content.SharedPreferences;

import com.callabex.config.AppConfig;
import com.callabex.utils.DeviceUtil;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.List;

/**
 * Session store for the logged-in user: one SharedPreferences file holding the login profile,
 * feature flags, settings and DMR state, plus the fixed server paths and parameter names.
 * Flags are kept as the text the server sends ("true"/"false"), since callers compare text.
 */
public class SessionManager {

    /**
     * The file name. Every instance opens the same file, and changing the name starts from an
     * empty store, losing any saved login, settings and DMR values.
     */
    public static final String PREF_NAME = "callabex_session";
    /**
     * Returned by getDomain() until setDomain stores another value.
     */
    public static final String DEFAULT_DOMAIN = "https://www.sampleportal.example";

    // Server and device
    private static final String KEY_DOMAIN = "domain";
    /**
     * Each KEY_ string is the name a value is saved under on the device. Renaming one makes values
     * already saved unreachable, and its getter falls back to the default.
     */
    private static final String KEY_DEVICE_ID = "device_id";
    private static final String KEY_DEVICE_LOC = "device_loc";
    private static final String KEY_REG_ID = "reg_id";
    /**
     * Read with a default of true, so a fresh install counts as a first-time user.
     */
    private static final String KEY_FIRST_TIME = "first_time_user";
    private static final String KEY_LANGUAGE = "change_language";
    /**
     * The app PIN; it is a different key from KEY_PINCODE, which holds the postal code from the
     * login profile.
     */
    private static final String KEY_PIN_CODE = "pin_code";
    private static final String KEY_ENABLE_PIN_CODE = "enable_pin_code";
    /**
     * Holds the raw login reply for LOGIN_RESPONSE(), separate from the per-field keys that
     * setLogin(Context, ...) writes.
     */
    private static final String KEY_LOGIN_JSON = "login_json";
    /**
     * Raw JSON text of the operator list, written by setOP and StaticLoadOP.
     */
    private static final String KEY_OP = "operators_json";
    private static final String KEY_SELECT_USERNAME = "select_username";
    /**
     * Read with AppConfig.IPAY_TYPE as the default.
     */
    private static final String KEY_DMR_TYPE = "dmr_type";

    // Login profile (setLogin)
    private static final String KEY_AUTO_LOGIN = "auto_login";
    /**
     * From here down to KEY_UPI_NATIVE_API the keys are written by setLogin(Context, ...), in the
     * same order as that method's parameters.
     */
    private static final String KEY_USER_NAME = "user_name";
    private static final String KEY_USER_PASS = "user_pass";
    private static final String KEY_USER_BALANCE = "user_balance";
    private static final String KEY_LAST_LOGIN = "last_login";
    private static final String KEY_LAST_ACTIVITY = "last_activity";
    private static final String KEY_USER_EMAIL = "user_email";
    private static final String KEY_SHOW_AD = "show_ad";
    private static final String KEY_AD_UNIT_ID = "ad_unit_id";
    private static final String KEY_USER_API_TOKEN = "user_api_token";
    /**
     * Written only by setApiToken.
     */
    private static final String KEY_API_TOKEN_EXTRA = "user_api_token_extra";
    private static final String KEY_USER_HI = "user_hi";
    private static final String KEY_USER_FIRST = "user_first";
    private static final String KEY_USER_LAST = "user_last";
    private static final String KEY_DISTRICT = "district";
    private static final String KEY_STATE = "state";
    /**
     * Flag keys like this one hold text such as "true" or "false" as the server sent it, so
     * callers compare strings rather than reading booleans.
     */
    private static final String KEY_ENABLE_PREPAID = "enable_prepaid";
    private static final String KEY_ENABLE_POSTPAID = "enable_postpaid";
    private static final String KEY_ENABLE_DTH = "enable_dth";
    private static final String KEY_ENABLE_DATACARD = "enable_datacard";
    private static final String KEY_ENABLE_ELECTRICITY = "enable_electricity";
    private static final String KEY_ENABLE_GAS = "enable_gas";
    private static final String KEY_ENABLE_INSURANCE = "enable_insurance";
    private static final String KEY_ENABLE_MONEY_TRANSFER_IMPS = "enable_money_transfer_imps";
    private static final String KEY_ENABLE_DTH_CONNECTION = "enable_dth_connection";
    private static final String KEY_ENABLE_BUS_BOOKING = "enable_bus_booking";
    private static final String KEY_USER_DOB = "user_dob";
    private static final String KEY_USER_ROLE = "user_role";
    private static final String KEY_LAST_PROVIDER = "last_provider";
    private static final String KEY_LAST_MOBILE = "last_mobile";
    private static final String KEY_LAST_AMOUNT = "last_amount";
    private static final String KEY_LAST_TIME = "last_time";
    private static final String KEY_LAST_STATUS = "last_status";
    private static final String KEY_ALLOW_ADD = "allow_add_balance";
    private static final String KEY_ALLOW_REVERSE = "allow_reverse_balance";
    private static final String KEY_ALLOW_PAYMENT_REQUEST = "allow_request_payment";
    private static final String KEY_ALLOW_UPDATE_PAYMENT_REQUESTS = "allow_update_payment_requests";
    private static final String KEY_SHOW_BACKGROUND = "show_background";
    private static final String KEY_BACKGROUND_IMAGE_PATH = "background_image_path";
    /**
     * Saved under "enable_clare_imps" from the login enableclareimps argument and read by
     * getEnableClare().
     */
    private static final String KEY_ENABLE_CLARE = "enable_clare_imps";
    private static final String KEY_SEPARATE_DMR_BALANCE = "separate_dmr_balance";
    private static final String KEY_DMR_BALANCE = "dmr_balance";
    private static final String KEY_ICON_PATH = "icon_path";
    private static final String KEY_SHOW_CUSTOMER_MOBILE_ELECTRICITY = "show_customer_mobile_in_electricity";
    private static final String KEY_ENABLE_MEMBERS = "enable_members";
    private static final String KEY_AADHAAR_NUMBER = "aadhaar_number";
    private static final String KEY_PAN_CARD = "pan_card";
    private static final String KEY_GSTIN = "gstin";
    private static final String KEY_IS_AADHAAR_VERIFIED = "is_aadhaar_verified";
    private static final String KEY_IS_PANCARD_VERIFIED = "is_pancard_verified";
    private static final String KEY_IS_GSTIN_VERIFIED = "is_gstin_verified";
    private static final String KEY_AADHAAR_FILE_PATH = "aadhaar_file_path";
    private static final String KEY_PANCARD_FILE_PATH = "pancard_file_path";
    private static final String KEY_VALIDATE_AADHAAR_PAN = "validate_aadhaar_and_pan";
    /**
     * Holds setLogin's blank argument, stored as given.
     */
    private static final String KEY_LOGIN_BLANK = "login_blank";
    private static final String KEY_TOTAL_SUCCESS = "total_success";
    private static final String KEY_TOTAL_FAILED = "total_failed";
    private static final String KEY_TOTAL_PENDING = "total_pending";
    private static final String KEY_TOTAL_REFUND = "total_refund";
    private static final String KEY_DOWNLINE_MASTERDIST_PACKAGE = "downline_masterdist_package";
    private static final String KEY_DOWNLINE_DISTRIBUTOR_PACKAGE = "downline_distributor_package";
    private static final String KEY_DOWNLINE_RETAILER_PACKAGE = "downline_retailer_package";
    private static final String KEY_ENABLE_TRANSERVE_DMR = "enable_transerve_dmr";
    private static final String KEY_ENABLE_EKO_IMPS = "enable_eko_imps";
    private static final String KEY_ALLOW_CREATE_VENDOR = "allow_create_vendor";
    private static final String KEY_ALLOW_CREATE_DEALER = "allow_create_dealer";
    private static final String KEY_ALLOW_CREATE_MDEALER = "allow_create_mdealer";
    private static final String KEY_ALLOW_CREATE_SDEALER = "allow_create_sdealer";
    private static final String KEY_SALE_TARGET = "sale_target";
    private static final String KEY_TOTAL_SALES = "total_sales";
    private static final String KEY_REMAINING_TARGET = "remaining_target";
    private static final String KEY_ENABLE_CREDIT = "enable_credit";
    /**
     * Filled from the enableinstantpaydmr argument and read by getEnableIPay().
     */
    private static final String KEY_ENABLE_IPAY = "enable_instant_pay_dmr";
    private static final String KEY_ENABLE_UTILITIES = "enable_utilities";
    private static final String KEY_ENABLE_MICRO_ATM = "enable_micro_atm";
    private static final String KEY_ENABLE_AEPS = "enable_aeps";
    private static final String KEY_ENABLE_HOTEL = "enable_hotel";
    private static final String KEY_ENABLE_FLIGHT = "enable_flight";
    private static final String KEY_ENABLE_LANDLINE = "enable_landline";
    private static final String KEY_ENABLE_WATERBILL = "enable_waterbill";
    private static final String KEY_OUTLET_NAME = "outlet_name";
    /**
     * Postal code from the login profile, not the app PIN kept in KEY_PIN_CODE.
     */
    private static final String KEY_PINCODE = "pincode";
    private static final String KEY_ADDRESS = "address";
    private static final String KEY_KYC_AADHAAR_NUMBER = "kyc_aadhaar_number";
    private static final String KEY_KYC_PAN_CARD = "kyc_pan_card";
    private static final String KEY_KYC_GSTIN = "kyc_gstin";
    private static final String KEY_KYC_AADHAAR_FRONT = "kyc_aadhaar_file_path_front";
    private static final String KEY_KYC_AADHAAR_BACK = "kyc_aadhaar_file_path_back";
    private static final String KEY_KYC_PANCARD_FILE_PATH = "kyc_pancard_file_path";
    private static final String KEY_KYC_PROFILE_PICTURE_PATH = "kyc_profile_picture_path";
    private static final String KEY_KYC_SHOP_PICTURE_PATH = "kyc_shop_picture_path";
    private static final String KEY_KYC_GST_FILE_PATH = "kyc_gst_file_path";
    private static final String KEY_KYC_ENABLE = "kyc_enable";
    private static final String KEY_KYC_STATUS = "kyc_status";
    private static final String KEY_KYC_REMARK = "kyc_remark";
    /**
     * Amount limits kept as text; their getters return "0" when the key is absent.
     */
    private static final String KEY_PG_MIN_AMT = "pg_min_amt";
    private static final String KEY_PG_MAX_AMT = "pg_max_amt";
    private static final String KEY_ENABLE_PG = "enable_pg";
    private static final String KEY_ENABLE_AEPS_SETTLEMENT = "enable_aeps_settlement";
    private static final String KEY_ENABLE_EKO_SETTLEMENT = "enable_eko_settlement";
    private static final String KEY_ENABLE_PG_MAIN = "enable_pg_main";
    private static final String KEY_ENABLE_PG_DMR = "enable_pg_dmr";
    private static final String KEY_RAZORPAY_KEY = "razorpay_key";
    private static final String KEY_RAZORPAY_KEY_DMR = "razorpay_key_dmr";
    private static final String KEY_ENABLE_UPI_NATIVE = "enable_upi_native";
    private static final String KEY_ENABLE_SCAN_TO_PAY = "enable_scan_to_pay";
    private static final String KEY_SHOW_QR_CODE = "show_qr_code";
    private static final String KEY_PG_UPI_NATIVE_MIN_AMT = "pg_upi_native_min_amt";
    private static final String KEY_PG_UPI_NATIVE_MAX_AMT = "pg_upi_native_max_amt";
    private static final String KEY_UPI_NATIVE_API = "upi_native_api";
    /**
     * Written by setLogin(String) and setNotices, not by the per-field setLogin.
     */
    private static final String KEY_USER_APP_NOTICE = "user_app_notice";

    // Settings, offers and tariffs (stored by the settings, offers and operator requests)
    private static final String KEY_SETTINGS_SUPPORT_CONTACT = "settings_support_contact";
    /**
     * The settings setters below write these keys one at a time. A new login does not touch them,
     * so they keep the last settings reply until replaced.
     */
    private static final String KEY_SETTINGS_SUPPORT_HRS = "settings_support_hrs";
    private static final String KEY_SETTINGS_SUPPORT_EMAIL = "settings_support_email";
    private static final String KEY_SETTINGS_SUPPORT_ADDRESS = "settings_support_address";
    private static final String KEY_SETTINGS_WHATSAPP_NO = "settings_whatsapp_no";
    private static final String KEY_SETTINGS_CHECK_GST = "settings_check_gst";
    private static final String KEY_SETTINGS_FORCE_GST = "settings_force_gst";
    private static final String KEY_SETTINGS_ALLOW_GST_SKIP = "settings_allow_gst_skip";
    private static final String KEY_SETTINGS_CLARE_NAME = "settings_clare_name";
    private static final String KEY_SETTINGS_IPAY_NAME = "settings_ipay_name";
    /**
     * Offer keys work like the settings keys: they have their own setters and login leaves them
     * alone.
     */
    private static final String KEY_ENABLE_OFFERS = "enable_offers";
    private static final String KEY_OFFER_TITLE = "offer_title";
    private static final String KEY_OFFER_CONTENT = "offer_content";
    /**
     * Tariff keys hold JSON arrays and URL templates as text; their getters return "" when nothing
     * has been stored.
     */
    private static final String KEY_TARIFFS_DTH_OP = "tariffs_dth_op";
    private static final String KEY_TARIFFS_MOBILE_OP = "tariffs_mobile_op";
    private static final String KEY_TARIFFS_URL_DTHINFO = "tariffs_url_dthinfo";
    private static final String KEY_TARIFFS_URL_DTHHEAVY = "tariffs_url_dthheavy";

    // DMR customers and senders
    private static final String KEY_CUSTOMER = "dmr_customer";
    /**
     * DMR keys hold the current sender or customer for each transfer screen and change only
     * through the setters in the DMR section.
     */
    private static final String KEY_VALIDATION_REMIT_LIMIT = "validation_remit_limit_available";
    /**
     * Shared by setEkocustomerId and setCustomers, so whichever ran last decides the value.
     */
    private static final String KEY_EKO_CUSTOMER_ID = "eko_customer_id";
    private static final String KEY_EKO_LIMIT = "eko_limit";
    private static final String KEY_EKO_BALANCE = "eko_balance";
    private static final String KEY_EKO_NAME = "eko_name";
    private static final String KEY_EKO_STATE = "eko_state";
    private static final String KEY_EKO_ID_TYPE = "eko_customer_id_type";
    private static final String KEY_EKO_STATE_DESC = "eko_state_desc";
    private static final String KEY_EKO_CURRENCY = "eko_currency";
    private static final String KEY_EKO_MOBILE = "eko_mobile";
    /**
     * The sender mobile as typed; it is separate from KEY_IPAY_MOBILE, which setRemitter fills
     * from the remitter record.
     */
    private static final String KEY_IPAY_CUSTOMER = "ipay_customer";
    private static final String KEY_IPAY_504 = "ipay_504";
    private static final String KEY_IPAY_ID = "ipay_id";
    private static final String KEY_IPAY_NAME = "ipay_name";
    private static final String KEY_IPAY_MOBILE = "ipay_mobile";
    private static final String KEY_IPAY_ADDRESS = "ipay_address";
    private static final String KEY_IPAY_PINCODE = "ipay_pincode";
    private static final String KEY_IPAY_CITY = "ipay_city";
    private static final String KEY_IPAY_STATE = "ipay_state";
    private static final String KEY_IPAY_KYCSTATUS = "ipay_kycstatus";
    private static final String KEY_IPAY_KYCDOCS = "ipay_kycdocs";
    private static final String KEY_IPAY_CONSUMEDLIMIT = "ipay_consumedlimit";
    private static final String KEY_IPAY_REMAININGLIMIT = "ipay_remaininglimit";
    private static final String KEY_IPAY_IS_VERIFIED = "ipay_is_verified";
    private static final String KEY_IPAY_PERM_TXN_LIMIT = "ipay_perm_txn_limit";
    private static final String KEY_IPAY_FIRSTNAME = "ipay_firstname";
    private static final String KEY_IPAY_LASTNAME = "ipay_lastname";
    private static final String KEY_RBL_CUSTOMER = "rbl_customer";
    private static final String KEY_RBL_GENDER = "rbl_gender";
    private static final String KEY_RBL_SENDER_LIMIT = "rbl_sender_limit";
    private static final String KEY_RBL_SENDER_NAME = "rbl_sender_name";
    /**
     * The session id for RBL_WS() calls, kept until setPrefRblSession replaces it.
     */
    private static final String KEY_RBL_SESSION = "rbl_session";

    /**
     * All reads go through pref.
     */
    private final SharedPreferences pref;
    /**
     * One Editor stages every write. Each apply() commits whatever is staged on it at that moment;
     * the values are visible to pref at once while the disk write runs in the background.
     */
    private final SharedPreferences.Editor editor;
    public Context _context;

    /**
     * getSharedPreferences gives back the same preferences object for the same name within a
     * process, so separate SessionManager instances see each other's applied writes.
     */
    public SessionManager(Context context) {
        this._context = context;
        pref = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
        editor = pref.edit();
    }

    /**
     * The default is used only when the key is absent, so a stored "" comes back as "". For
     * example, after setBalance("") getUSER_BALANCE() returns "", not "0".
     */
    private String get(String key, String def) { return pref.getString(key, def); }
    /**
     * Each single-key setter applies at once. Passing null to putString removes the key, so the
     * matching getter then returns its default.
     */
    private void put(String key, String value) { editor.putString(key, value).apply(); }

    // ---------------------------------------------------------------- server

    public String getDomain() { return get(KEY_DOMAIN, DEFAULT_DOMAIN); }
    /** Scheme and host (and port) with no trailing slash, e.g. "http://127.0.0.1:8080". */
    public void setDomain(String domain) { put(KEY_DOMAIN, domain); }
    /**
     * Paths here start with a slash and the domain has none at the end, so plain joining works:
     * getDomain() + getV5() + WINNERS_URL() ends in "/ws/mobile/v5/winners".
     */
    public String getV5() { return "/ws/mobile/v5"; }
    /**
     * The *_WS() values are other bases for the transfer services, joined to the domain in the
     * same way as getV5().
     */
    public String EKO_WS() { return "/ws/eko"; }
    public String IPAY_WS() { return "/ws/ipay"; }
    public String SIX_WS() { return "/ws/six"; }
    public String RBL_WS() { return "/ws/rbl"; }
    public String SPAISA_WS() { return "/ws/spaisa"; }
    /** Operator icons live at getDomain() + this + operator name + AppConfig.ICON_FORMAT. */
    public String getIconPath() { return "/images/operators/"; }

    // ---------------------------------------------------------------- device and app state

    public boolean getDevHit() { return pref.getBoolean(AppConfig.DEVHIT, false); }
    /**
     * Dev flags use key names from AppConfig and are stored as booleans, unlike the text flags
     * elsewhere in this store.
     */
    public void setDevHit(boolean devHit) { editor.putBoolean(AppConfig.DEVHIT, devHit).apply(); }
    public boolean getDevParam() { return pref.getBoolean(AppConfig.DEVPARAM, false); }
    public void setDevParam(boolean devParam) { editor.putBoolean(AppConfig.DEVPARAM, devParam).apply(); }
    /** True until setFirstTimeUser(false); chooses between the intro and the splash screens. */
    public boolean getFirstTimeUser() { return pref.getBoolean(KEY_FIRST_TIME, true); }
    public void setFirstTimeUser(boolean firstTime) { editor.putBoolean(KEY_FIRST_TIME, firstTime).apply(); }
    /**
     * Creates the device id on first use. The first call finds no value, asks DeviceUtil for one,
     * saves it and returns the saved copy; later calls return the same id until setDeviceID
     * changes it.
     */
    public String getDeviceID() {
        // An empty stored id counts as missing, so setDeviceID("") or setDeviceID(null) leads to a
        // new id on the next call.
        if (get(KEY_DEVICE_ID, "").isEmpty()) setDeviceID(DeviceUtil.INSTANCE.getUniqueId());
        // Reads the value back from pref instead of returning the generated one; apply has already
        // put it in memory, so this returns what was stored.
        return get(KEY_DEVICE_ID, "");
    }
    public void setDeviceID(String deviceId) { put(KEY_DEVICE_ID, deviceId); }
    /**
     * Location text set through setDeviceLOC, "" until set.
     */
    public String getDeviceLOC() { return get(KEY_DEVICE_LOC, ""); }
    public void setDeviceLOC(String location) { put(KEY_DEVICE_LOC, location); }
    /** Push registration id sent with a re-login. */
    public String getRegID() { return get(KEY_REG_ID, ""); }
    public void setRegID(String regId) { put(KEY_REG_ID, regId); }
    /** Locale code chosen on the language screen ("en" or "hi"). */
    public String getChangelanguage() { return get(KEY_LANGUAGE, ""); }
    public void setChangelanguage(String language) { put(KEY_LANGUAGE, language); }
    /**
     * The app PIN, "" until set.
     */
    public String getPinCode() { return get(KEY_PIN_CODE, ""); }
    public void setPinCode(String pinCode) { put(KEY_PIN_CODE, pinCode); }
    /** "true" or "false": whether the app and recharges ask for the PIN. */
    public String getEnablePinCode() { return get(KEY_ENABLE_PIN_CODE, ""); }
    /**
     * Stored as text to match the "true"/"false" comparison that callers make.
     */
    public void setEnablePinCode(String enable) { put(KEY_ENABLE_PIN_CODE, enable); }
    /** Username picked in the user list, for the credit screen. */
    public String getSelectUsername() { return get(KEY_SELECT_USERNAME, ""); }
    public void setSelectUsername(String username) { put(KEY_SELECT_USERNAME, username); }
    /** AppConfig.IPAY_TYPE or AppConfig.DMR6_TYPE; picks IPAY_WS() or SIX_WS(). Defaults to IPAY. */
    public String getDMRType() { return get(KEY_DMR_TYPE, AppConfig.IPAY_TYPE); }
    public void setDMRType(String type) { put(KEY_DMR_TYPE, type); }

    /** Cached operator list (raw JSON reply of OPERATORS_LIST_URL). */
    public String getOP() { return get(KEY_OP, ""); }
    /**
     * setOP(null) removes the key and StaticLoadOP turns null into "", so in both cases getOP()
     * then returns "".
     */
    public void setOP(String operators) { put(KEY_OP, operators); }
    /** Loads a cached operator list back into the session, the same store as setOP. */
    public void StaticLoadOP(String operators) { setOP(operators == null ? "" : operators); }

    // ---------------------------------------------------------------- login

    /**
     * Stores the login profile, in the positional order LoginRequest passes it. The context is
     * not used; the "hi" marker and the blank after validateaadharandpan are kept as given.
     */
    public void setLogin(Context context, String autologin, String username, String password, String balance,
                         String lastlogin, String lastactivity, String email, String showad, String addunitid,
                         String apiToken, String hi, String firstname, String lastname, String district, String state,
                         String enablemobile, String enablepostpaid, String enabledth, String enabledatacard,
                         String enableelectricity, String enablegas, String enableinsurance, String enablemoneytransferimps,
                         String enabledthconnection, String enablebusbooking, String dob, String role,
                         String providername, String mobilenumber, String amount, String timestamp, String statusdetails,
                         String allowaddbalance, String allowreversebalance, String allowrequestpayment,
                         String allowupdatepaymentrequests, String showbackground, String backgroundimagepath,
                         String enableclareimps, String separatedmrbalance, String dmrbalance, String iconpath,
                         String showcustomermobileinelectricity, String enablemembers, String aadhaarnumber,
                         String pancard, String gstin, String isaadharverified, String ispancardverified,
                         String isgstinverified, String aadhaarfilepath, String pancardfilepath,
                         String validateaadharandpan, String blank, String totalsuccess, String totalfailed,
                         String totalpending, String totalrefund, String downlinemasterdistpackage,
                         String downlinedistributorpackage, String downlineretailerpackage, String enabletranservedmr,
                         String enableekoimps, String allowcreatevendor, String allowcreatedealer,
                         String allowcreatemdealer, String allowcreatesdealer, String saletarget, String totalsales,
                         String remainingtarget, String enablecredit, String enableinstantpaydmr,
                         String enableutilities, String enablemicroatm, String enableaeps, String enablehotel,
                         String enableflight, String enablelandline, String enablewaterbill, String outletname,
                         String pincode, String address, String kycaadhaarnumber, String kycpancard, String kycgstin,
                         String kycaadhaarfilepathfront, String kycaadhaarfilepathback, String kycpancardfilepath,
                         String kycprofilepicturepath, String kycshoppicturepath, String kycgstfilepath,
                         String enablekyc, String kycstatus, String kycremark, String pgminamt, String pgmaxamt,
                         String enablepg, String enableaepssettlement, String enableekosettlement, String enablepgmain,
                         String enablepgdmr, String razorpaykey, String razorpaykeydmr, String enableupinative,
                         String enablescantopay, String showqrcode, String pgupinativeminamt,
                         String pgupinativemaxamt, String upinativeapi) {
        // Every argument is a String staged under its key in parameter order. Because all share
        // one type, two arguments swapped at a call are stored under each other's keys with no
        // error. Nothing reaches pref until the single apply at the end, so readers never see half
        // a profile.
        editor.putString(KEY_AUTO_LOGIN, autologin);
        editor.putString(KEY_USER_NAME, username);
        editor.putString(KEY_USER_PASS, password);
        // setBalance writes the same key, so whichever of the two ran last decides
        // getUSER_BALANCE().
        editor.putString(KEY_USER_BALANCE, balance);
        editor.putString(KEY_LAST_LOGIN, lastlogin);
        editor.putString(KEY_LAST_ACTIVITY, lastactivity);
        editor.putString(KEY_USER_EMAIL, email);
        editor.putString(KEY_SHOW_AD, showad);
        editor.putString(KEY_AD_UNIT_ID, addunitid);
        // setApiToken writes this same key at logout.
        editor.putString(KEY_USER_API_TOKEN, apiToken);
        editor.putString(KEY_USER_HI, hi);
        editor.putString(KEY_USER_FIRST, firstname);
        editor.putString(KEY_USER_LAST, lastname);
        editor.putString(KEY_DISTRICT, district);
        editor.putString(KEY_STATE, state);
        // The enablemobile argument is kept under the prepaid key and read by getEnablePrepaid().
        editor.putString(KEY_ENABLE_PREPAID, enablemobile);
        editor.putString(KEY_ENABLE_POSTPAID, enablepostpaid);
        editor.putString(KEY_ENABLE_DTH, enabledth);
        editor.putString(KEY_ENABLE_DATACARD, enabledatacard);
        editor.putString(KEY_ENABLE_ELECTRICITY, enableelectricity);
        editor.putString(KEY_ENABLE_GAS, enablegas);
        editor.putString(KEY_ENABLE_INSURANCE, enableinsurance);
        editor.putString(KEY_ENABLE_MONEY_TRANSFER_IMPS, enablemoneytransferimps);
        editor.putString(KEY_ENABLE_DTH_CONNECTION, enabledthconnection);
        editor.putString(KEY_ENABLE_BUS_BOOKING, enablebusbooking);
        editor.putString(KEY_USER_DOB, dob);
        editor.putString(KEY_USER_ROLE, role);
        // These five keys hold the last recharge as reported at login and are read by the getters
        // from getUSER_Provider through getUSER_Status.
        editor.putString(KEY_LAST_PROVIDER, providername);
        editor.putString(KEY_LAST_MOBILE, mobilenumber);
        editor.putString(KEY_LAST_AMOUNT, amount);
        editor.putString(KEY_LAST_TIME, timestamp);
        editor.putString(KEY_LAST_STATUS, statusdetails);
        editor.putString(KEY_ALLOW_ADD, allowaddbalance);
        editor.putString(KEY_ALLOW_REVERSE, allowreversebalance);
        editor.putString(KEY_ALLOW_PAYMENT_REQUEST, allowrequestpayment);
        editor.putString(KEY_ALLOW_UPDATE_PAYMENT_REQUESTS, allowupdatepaymentrequests);
        editor.putString(KEY_SHOW_BACKGROUND, showbackground);
        editor.putString(KEY_BACKGROUND_IMAGE_PATH, backgroundimagepath);
        editor.putString(KEY_ENABLE_CLARE, enableclareimps);
        editor.putString(KEY_SEPARATE_DMR_BALANCE, separatedmrbalance);
        // setDMRBAL uses the same key, so a later login overwrites a balance set there.
        editor.putString(KEY_DMR_BALANCE, dmrbalance);
        editor.putString(KEY_ICON_PATH, iconpath);
        editor.putString(KEY_SHOW_CUSTOMER_MOBILE_ELECTRICITY, showcustomermobileinelectricity);
        editor.putString(KEY_ENABLE_MEMBERS, enablemembers);
        editor.putString(KEY_AADHAAR_NUMBER, aadhaarnumber);
        editor.putString(KEY_PAN_CARD, pancard);
        editor.putString(KEY_GSTIN, gstin);
        editor.putString(KEY_IS_AADHAAR_VERIFIED, isaadharverified);
        editor.putString(KEY_IS_PANCARD_VERIFIED, ispancardverified);
        editor.putString(KEY_IS_GSTIN_VERIFIED, isgstinverified);
        editor.putString(KEY_AADHAAR_FILE_PATH, aadhaarfilepath);
        editor.putString(KEY_PANCARD_FILE_PATH, pancardfilepath);
        // Read back by getPrefAadhaarandPanValidation().
        editor.putString(KEY_VALIDATE_AADHAAR_PAN, validateaadharandpan);
        editor.putString(KEY_LOGIN_BLANK, blank);
        // Read by getPrefTotalsuccess through getPrefTotalrefund, which return "" when a key is
        // absent.
        editor.putString(KEY_TOTAL_SUCCESS, totalsuccess);
        editor.putString(KEY_TOTAL_FAILED, totalfailed);
        editor.putString(KEY_TOTAL_PENDING, totalpending);
        editor.putString(KEY_TOTAL_REFUND, totalrefund);
        editor.putString(KEY_DOWNLINE_MASTERDIST_PACKAGE, downlinemasterdistpackage);
        editor.putString(KEY_DOWNLINE_DISTRIBUTOR_PACKAGE, downlinedistributorpackage);
        editor.putString(KEY_DOWNLINE_RETAILER_PACKAGE, downlineretailerpackage);
        editor.putString(KEY_ENABLE_TRANSERVE_DMR, enabletranservedmr);
        editor.putString(KEY_ENABLE_EKO_IMPS, enableekoimps);
        editor.putString(KEY_ALLOW_CREATE_VENDOR, allowcreatevendor);
        editor.putString(KEY_ALLOW_CREATE_DEALER, allowcreatedealer);
        editor.putString(KEY_ALLOW_CREATE_MDEALER, allowcreatemdealer);
        editor.putString(KEY_ALLOW_CREATE_SDEALER, allowcreatesdealer);
        editor.putString(KEY_SALE_TARGET, saletarget);
        editor.putString(KEY_TOTAL_SALES, totalsales);
        editor.putString(KEY_REMAINING_TARGET, remainingtarget);
        editor.putString(KEY_ENABLE_CREDIT, enablecredit);
        editor.putString(KEY_ENABLE_IPAY, enableinstantpaydmr);
        editor.putString(KEY_ENABLE_UTILITIES, enableutilities);
        editor.putString(KEY_ENABLE_MICRO_ATM, enablemicroatm);
        editor.putString(KEY_ENABLE_AEPS, enableaeps);
        editor.putString(KEY_ENABLE_HOTEL, enablehotel);
        editor.putString(KEY_ENABLE_FLIGHT, enableflight);
        editor.putString(KEY_ENABLE_LANDLINE, enablelandline);
        editor.putString(KEY_ENABLE_WATERBILL, enablewaterbill);
        editor.putString(KEY_OUTLET_NAME, outletname);
        editor.putString(KEY_PINCODE, pincode);
        editor.putString(KEY_ADDRESS, address);
        // These profile fields use keys separate from the earlier identity keys, and each pair can
        // hold different values.
        editor.putString(KEY_KYC_AADHAAR_NUMBER, kycaadhaarnumber);
        editor.putString(KEY_KYC_PAN_CARD, kycpancard);
        editor.putString(KEY_KYC_GSTIN, kycgstin);
        editor.putString(KEY_KYC_AADHAAR_FRONT, kycaadhaarfilepathfront);
        editor.putString(KEY_KYC_AADHAAR_BACK, kycaadhaarfilepathback);
        editor.putString(KEY_KYC_PANCARD_FILE_PATH, kycpancardfilepath);
        editor.putString(KEY_KYC_PROFILE_PICTURE_PATH, kycprofilepicturepath);
        editor.putString(KEY_KYC_SHOP_PICTURE_PATH, kycshoppicturepath);
        editor.putString(KEY_KYC_GST_FILE_PATH, kycgstfilepath);
        editor.putString(KEY_KYC_ENABLE, enablekyc);
        editor.putString(KEY_KYC_STATUS, kycstatus);
        editor.putString(KEY_KYC_REMARK, kycremark);
        // Read by getPrefPgminamt and getPrefPgmaxamt, which default to "0".
        editor.putString(KEY_PG_MIN_AMT, pgminamt);
        editor.putString(KEY_PG_MAX_AMT, pgmaxamt);
        editor.putString(KEY_ENABLE_PG, enablepg);
        editor.putString(KEY_ENABLE_AEPS_SETTLEMENT, enableaepssettlement);
        editor.putString(KEY_ENABLE_EKO_SETTLEMENT, enableekosettlement);
        editor.putString(KEY_ENABLE_PG_MAIN, enablepgmain);
        editor.putString(KEY_ENABLE_PG_DMR, enablepgdmr);
        editor.putString(KEY_RAZORPAY_KEY, razorpaykey);
        editor.putString(KEY_RAZORPAY_KEY_DMR, razorpaykeydmr);
        editor.putString(KEY_ENABLE_UPI_NATIVE, enableupinative);
        editor.putString(KEY_ENABLE_SCAN_TO_PAY, enablescantopay);
        editor.putString(KEY_SHOW_QR_CODE, showqrcode);
        editor.putString(KEY_PG_UPI_NATIVE_MIN_AMT, pgupinativeminamt);
        editor.putString(KEY_PG_UPI_NATIVE_MAX_AMT, pgupinativemaxamt);
        // Read by upinativeapi(String), which splits this value on commas.
        editor.putString(KEY_UPI_NATIVE_API, upinativeapi);
        // One apply for the whole profile. A null argument removes its key, so that getter falls
        // back to its default; for example, a null balance makes getUSER_BALANCE() return "0".
        editor.apply();
    }

    /** Keeps the raw login reply for LOGIN_RESPONSE(); its "notices" array also refreshes the notice. */
    public void setLogin(String response) {
        // The raw text is staged first, so it is saved even when it is not JSON. Null becomes "",
        // which LOGIN_RESPONSE() then parses to an empty response.
        editor.putString(KEY_LOGIN_JSON, response == null ? "" : response);
        try {
            // Any parse failure jumps to the catch before the notice key is touched.
            JSONArray notices = new JSONObject(response).optJSONArray("notices");
            // With no "notices" array the notice text stays as it was; an empty array stores "".
            if (notices != null) {
                StringBuilder text = new StringBuilder();
                // Each element may be plain text or an object with a "message". For example, ["A",
                // {"message":"B"}, {"x":1}] gives "A | B", because the third element yields "" and
                // is skipped.
                for (int i = 0; i < notices.length(); i++) {
                    JSONObject notice = notices.optJSONObject(i);
                    appendNotice(text, notice == null ? notices.optString(i, "") : notice.optString("message", ""));
                }
                // Staged beside the raw reply so both reach pref in the same apply.
                editor.putString(KEY_USER_APP_NOTICE, text.toString());
            }
        } catch (Exception e) {
            // Not a JSON object: only the raw text is kept.
        }
        // Runs even after a parse failure, so the raw reply is still saved.
        editor.apply();
    }

    /** The last login reply parsed; never null (empty when nobody has logged in). */
    public LoginResponse LOGIN_RESPONSE() { return LoginResponse.parse(get(KEY_LOGIN_JSON, "")); }

    /** Joins the notices' messages (each element's getMessage()) into the marquee text. */
    public void setNotices(List<?> notices) {
        // Built fresh on each call, so a null or empty list stores "" and clears the previous
        // notice.
        StringBuilder text = new StringBuilder();
        if (notices != null) {
            for (Object notice : notices) {
                // Each element goes through noticeMessage, so the list can mix beans and strings.
                appendNotice(text, noticeMessage(notice));
            }
        }
        put(KEY_USER_APP_NOTICE, text.toString());
    }

    /**
     * Skips null and empty messages and puts " | " only between the messages it keeps, so "A", "",
     * "B" gives "A | B".
     */
    private static void appendNotice(StringBuilder text, String message) {
        if (message == null || message.length() == 0) return;
        if (text.length() > 0) text.append(" | ");
        text.append(message);
    }

    /**
     * Reads a message by calling a public no-argument getMessage() through reflection, so any bean
     * type with that method works without a shared interface.
     */
    private static String noticeMessage(Object notice) {
        if (notice == null) return "";
        try {
            // getMethod finds public methods only; a missing method, or one that throws, lands in
            // the catch.
            Object message = notice.getClass().getMethod("getMessage").invoke(notice);
            // A null message counts as empty and appendNotice then skips it.
            return message == null ? "" : message.toString();
        } catch (Exception e) {
            // Strings have no getMessage(), so they arrive here and are used as they are; any
            // other object without the method gives "".
            return notice instanceof String ? (String) notice : "";
        }
    }

    /**
     * Logout stores ("logout", "00", "00"): the login state, the API token, and a second token
     * value that nothing reads back.
     */
    public void setApiToken(String autologin, String apiToken, String extraToken) {
        // The three writes share one apply. The auto-login text goes to the same key that setLogin
        // fills.
        editor.putString(KEY_AUTO_LOGIN, autologin);
        editor.putString(KEY_USER_API_TOKEN, apiToken);
        editor.putString(KEY_API_TOKEN_EXTRA, extraToken);
        editor.apply();
    }

    /** "login" after a remembered login, "logout" otherwise. */
    public String getAutoLogin() { return get(KEY_AUTO_LOGIN, ""); }
    public String getUSER_API_TOKEN() { return get(KEY_USER_API_TOKEN, ""); }
    public String getUSER_NAME() { return get(KEY_USER_NAME, ""); }
    public String getUSER_PASS() { return get(KEY_USER_PASS, ""); }
    /** Main wallet balance, a number as text. */
    public String getUSER_BALANCE() { return get(KEY_USER_BALANCE, "0"); }
    /**
     * Overwrites the balance from login; the next setLogin replaces it again.
     */
    public void setBalance(String balance) { put(KEY_USER_BALANCE, balance); }
    /** DMR wallet balance, a number as text. */
    public String getDMRBAL() { return get(KEY_DMR_BALANCE, "0"); }
    /**
     * setLogin writes dmrbalance to this same key.
     */
    public void setDMRBAL(String dmrBalance) { put(KEY_DMR_BALANCE, dmrBalance); }
    public String getUSER_EMAIL() { return get(KEY_USER_EMAIL, ""); }
    public String getUSER_FIRST() { return get(KEY_USER_FIRST, ""); }
    public String getUSER_LAST() { return get(KEY_USER_LAST, ""); }
    /** Date of birth. */
    public String getUSER_DBO() { return get(KEY_USER_DOB, ""); }
    /**
     * Role text as the login sent it, "" when absent.
     */
    public String getUSER_ROLE() { return get(KEY_USER_ROLE, ""); }
    /** HTML notice text for the marquee (setNotices / setLogin(String)). */
    public String getUSER_APP_NOTICE() { return get(KEY_USER_APP_NOTICE, ""); }
    /** Last recharge: provider name. */
    public String getUSER_Provider() { return get(KEY_LAST_PROVIDER, ""); }
    /** Last recharge: mobile number. */
    public String getUSER_MobileNumber() { return get(KEY_LAST_MOBILE, ""); }
    /** Last recharge: amount. */
    public String getUSER_Amt() { return get(KEY_LAST_AMOUNT, ""); }
    /** Last recharge: timestamp, or "null" when there was none. */
    public String getUSER_Time() { return get(KEY_LAST_TIME, ""); }
    /** Last recharge: status. */
    public String getUSER_Status() { return get(KEY_LAST_STATUS, ""); }

    /**
     * These three hold login text flags that callers compare as text; "" means the login never set
     * them.
     */
    public String getAllowAdd() { return get(KEY_ALLOW_ADD, ""); }
    public String getAllowReverse() { return get(KEY_ALLOW_REVERSE, ""); }
    public String getAllowPaymentRequest() { return get(KEY_ALLOW_PAYMENT_REQUEST, ""); }
    /** Login "allowupdatepaymentrequests": may list and update downline payment requests. */
    public String getAllowUserPaymentrequestlist() { return get(KEY_ALLOW_UPDATE_PAYMENT_REQUESTS, ""); }
    /** Login "enablemobile". */
    public String getEnablePrepaid() { return get(KEY_ENABLE_PREPAID, ""); }
    /**
     * Service switches from login, each kept as the server's text, "" when absent.
     */
    public String getEnablePostpaid() { return get(KEY_ENABLE_POSTPAID, ""); }
    public String getEnableDth() { return get(KEY_ENABLE_DTH, ""); }
    public String getEnableDatacard() { return get(KEY_ENABLE_DATACARD, ""); }
    public String getEnableElectricity() { return get(KEY_ENABLE_ELECTRICITY, ""); }
    public String getEnableGas() { return get(KEY_ENABLE_GAS, ""); }
    public String getEnableInsurence() { return get(KEY_ENABLE_INSURANCE, ""); }
    public String getEnableDthconnection() { return get(KEY_ENABLE_DTH_CONNECTION, ""); }
    public String getEnableBusbooking() { return get(KEY_ENABLE_BUS_BOOKING, ""); }
    public String getEnableLandline() { return get(KEY_ENABLE_LANDLINE, ""); }
    public String getEnableWaterbill() { return get(KEY_ENABLE_WATERBILL, ""); }
    public String getEnableAeps() { return get(KEY_ENABLE_AEPS, ""); }
    /** Login "enableclareimps". */
    public String getEnableClare() { return get(KEY_ENABLE_CLARE, ""); }
    /** Login "enableinstantpaydmr". */
    public String getEnableIPay() { return get(KEY_ENABLE_IPAY, ""); }
    /** Login "separatedmrbalance": the DMR wallet is shown apart from the main one. */
    public String getPrefEnableSeparatedmrbalance() { return get(KEY_SEPARATE_DMR_BALANCE, ""); }
    /**
     * The login enablecredit flag, as text.
     */
    public String getPrefEnablecredit() { return get(KEY_ENABLE_CREDIT, ""); }
    /**
     * Identity numbers and their verified flags as given at login, each "" when absent.
     */
    public String getPrefAadhaarNumber() { return get(KEY_AADHAAR_NUMBER, ""); }
    public String getPrefPanCard() { return get(KEY_PAN_CARD, ""); }
    public String getPrefGstin() { return get(KEY_GSTIN, ""); }
    public String getPrefIsaadharverified() { return get(KEY_IS_AADHAAR_VERIFIED, ""); }
    public String getPrefIspancardverified() { return get(KEY_IS_PANCARD_VERIFIED, ""); }
    public String getPrefIsgstinverified() { return get(KEY_IS_GSTIN_VERIFIED, ""); }
    /** Path under getDomain(). */
    public String getPrefAadhaarFilepath() { return get(KEY_AADHAAR_FILE_PATH, ""); }
    /** Path under getDomain(). */
    public String getPrefPancardFilepath() { return get(KEY_PANCARD_FILE_PATH, ""); }
    /** Login "validateaadharandpan". */
    public String getPrefAadhaarandPanValidation() { return get(KEY_VALIDATE_AADHAAR_PAN, ""); }
    /**
     * Package text for each downline level, from login.
     */
    public String getPrefDownlineMasterdistpackage() { return get(KEY_DOWNLINE_MASTERDIST_PACKAGE, ""); }
    public String getPrefDownlineDistributorpackage() { return get(KEY_DOWNLINE_DISTRIBUTOR_PACKAGE, ""); }
    public String getPrefDownlineRetailerpackage() { return get(KEY_DOWNLINE_RETAILER_PACKAGE, ""); }
    /**
     * Permissions from login to create each kind of downline user.
     */
    public String getPrefAllowCreateVendor() { return get(KEY_ALLOW_CREATE_VENDOR, ""); }
    public String getPrefAllowCreateDealer() { return get(KEY_ALLOW_CREATE_DEALER, ""); }
    public String getPrefAllowCreateMDealer() { return get(KEY_ALLOW_CREATE_MDEALER, ""); }
    public String getPrefAllowCreateSDealer() { return get(KEY_ALLOW_CREATE_SDEALER, ""); }
    /**
     * Sales total from login; the sale target and remaining target are stored beside it.
     */
    public String getPrefTotalsales() { return get(KEY_TOTAL_SALES, ""); }
    /** Payment gateway minimum amount, a number as text. */
    public String getPrefPgminamt() { return get(KEY_PG_MIN_AMT, "0"); }
    /** Payment gateway maximum amount, a number as text. */
    public String getPrefPgmaxamt() { return get(KEY_PG_MAX_AMT, "0"); }
    /**
     * Payment gateway switches for the main and DMR wallets, as login text.
     */
    public String getPrefenablepgmain() { return get(KEY_ENABLE_PG_MAIN, ""); }
    public String getPrefenablepgdmr() { return get(KEY_ENABLE_PG_DMR, ""); }
    /**
     * Gateway keys for the main and DMR wallets, exactly as login passed them.
     */
    public String getPrefrazorpay_key() { return get(KEY_RAZORPAY_KEY, ""); }
    public String getPrefrazorpay_key_dmr() { return get(KEY_RAZORPAY_KEY_DMR, ""); }
    /** Login "enablekyc". */
    public String getKycEnable() { return get(KEY_KYC_ENABLE, ""); }
    /** e.g. "APPROVED". */
    public String getKycStatus() { return get(KEY_KYC_STATUS, ""); }
    /** Path under getDomain() (login "kyc.profilepicturepath"). */
    public String getKycProfilepicturepath() { return get(KEY_KYC_PROFILE_PICTURE_PATH, ""); }
    /**
     * The login enableupinative flag, as text.
     */
    public String enableupinative() { return get(KEY_ENABLE_UPI_NATIVE, ""); }
    /** True when the login "upinativeapi" (one name or a comma list) names this UPI mode. */
    public boolean upinativeapi(String api) {
        // A null name never matches.
        if (api == null) return false;
        // Splits the stored value on commas and compares each trimmed name with the trimmed
        // argument, ignoring case. For example, stored "UPI_A, upi_b" and argument " UPI_B " give
        // true.
        for (String name : get(KEY_UPI_NATIVE_API, "").split(",")) {
            if (name.trim().equalsIgnoreCase(api.trim())) return true;
        }
        return false;
    }

    // ---------------------------------------------------------------- settings, offers, tariffs

    public String getPrefSettingsSupportcontact() { return get(KEY_SETTINGS_SUPPORT_CONTACT, ""); }
    /**
     * Each settings setter applies on its own. Login never writes these keys, so a new login
     * leaves the support details as they were.
     */
    public void setPrefSettingsSupportcontact(String value) { put(KEY_SETTINGS_SUPPORT_CONTACT, value); }
    public String getPrefSettingsSupporthrs() { return get(KEY_SETTINGS_SUPPORT_HRS, ""); }
    public void setPrefSettingsSupporthrs(String value) { put(KEY_SETTINGS_SUPPORT_HRS, value); }
    public String getPrefSettingsSupportemail() { return get(KEY_SETTINGS_SUPPORT_EMAIL, ""); }
    public void setPrefSettingsSupportemail(String value) { put(KEY_SETTINGS_SUPPORT_EMAIL, value); }
    public String getPrefSettingsSupportaddress() { return get(KEY_SETTINGS_SUPPORT_ADDRESS, ""); }
    public void setPrefSettingsSupportaddress(String value) { put(KEY_SETTINGS_SUPPORT_ADDRESS, value); }
    /** Number put into AppConfig.WHSAPP. */
    public String getPrefSettingsWhatsappNo() { return get(KEY_SETTINGS_WHATSAPP_NO, ""); }
    public void setPrefSettingsWhatsappNo(String value) { put(KEY_SETTINGS_WHATSAPP_NO, value); }
    /**
     * GST switches stored as text from the settings reply.
     */
    public String getPrefSettingsCheckgst() { return get(KEY_SETTINGS_CHECK_GST, ""); }
    public void setPrefSettingsCheckgst(String value) { put(KEY_SETTINGS_CHECK_GST, value); }
    public String getPrefSettingsForcegst() { return get(KEY_SETTINGS_FORCE_GST, ""); }
    public void setPrefSettingsForcegst(String value) { put(KEY_SETTINGS_FORCE_GST, value); }
    public String getPrefSettingsAllowgstskip() { return get(KEY_SETTINGS_ALLOW_GST_SKIP, ""); }
    public void setPrefSettingsAllowgstskip(String value) { put(KEY_SETTINGS_ALLOW_GST_SKIP, value); }
    /** Transfer tab title from the settings. */
    public String getPrefSettingsClareName() { return get(KEY_SETTINGS_CLARE_NAME, ""); }
    public void setPrefSettingsClareName(String value) { put(KEY_SETTINGS_CLARE_NAME, value); }
    /** Transfer tab title from the settings. */
    public String getPrefSettingsIPayName() { return get(KEY_SETTINGS_IPAY_NAME, ""); }
    public void setPrefSettingsIPayName(String value) { put(KEY_SETTINGS_IPAY_NAME, value); }
    /**
     * The offer switch, title and content are each set by their own setter and applied separately.
     */
    public String getPrefEnableOffers() { return get(KEY_ENABLE_OFFERS, ""); }
    public void setPrefEnableOffers(String value) { put(KEY_ENABLE_OFFERS, value); }
    /** Offer dialog title. */
    public String getPrefTitle() { return get(KEY_OFFER_TITLE, ""); }
    public void setPrefTitle(String value) { put(KEY_OFFER_TITLE, value); }
    /** Offer dialog HTML. */
    public String getPrefContent() { return get(KEY_OFFER_CONTENT, ""); }
    public void setPrefContent(String value) { put(KEY_OFFER_CONTENT, value); }
    /** JSON array of {operator, code, custinfo, plan}. */
    public String getTariffsDTH_OP() { return get(KEY_TARIFFS_DTH_OP, ""); }
    /**
     * The whole JSON array is kept as one text value; the reader parses it.
     */
    public void setTariffsDTH_OP(String value) { put(KEY_TARIFFS_DTH_OP, value); }
    /** JSON array of {operator, code, simple, roffer}. */
    public String getTariffsMOBILE_OP() { return get(KEY_TARIFFS_MOBILE_OP, ""); }
    public void setTariffsMOBILE_OP(String value) { put(KEY_TARIFFS_MOBILE_OP, value); }
    /** Path under getDomain() with MPLAN_TOKEN / MPLAN_NO / MPLAN_OP placeholders. */
    public String getTariffsURL_DTHINFO() { return get(KEY_TARIFFS_URL_DTHINFO, ""); }
    /**
     * The template is stored as received; whoever reads it fills in the placeholders.
     */
    public void setTariffsURL_DTHINFO(String value) { put(KEY_TARIFFS_URL_DTHINFO, value); }
    /** Path under getDomain() with MPLAN_TOKEN / MPLAN_NO / MPLAN_OP placeholders. */
    public String getTariffsURL_DTHHEAVY() { return get(KEY_TARIFFS_URL_DTHHEAVY, ""); }
    public void setTariffsURL_DTHHEAVY(String value) { put(KEY_TARIFFS_URL_DTHHEAVY, value); }

    // ---------------------------------------------------------------- DMR customers and senders

    /** Customer mobile entered on a DMR screen. */
    public String getPrefCustomer() { return get(KEY_CUSTOMER, ""); }
    /**
     * Writes the key that getPrefCustomer() reads, even though the setter and getter names differ.
     */
    public void setCustomerNumber(String number) { put(KEY_CUSTOMER, number); }
    /** Sender's available remit limit (spdmr screens), an integer as text. */
    public String getPrefValidationRemitlimitavailable() { return get(KEY_VALIDATION_REMIT_LIMIT, "0"); }
    /**
     * Stored as text; the getter returns "0" when absent so the value can be parsed as an integer.
     */
    public void setPrefValidationRemitlimitavailable(String value) { put(KEY_VALIDATION_REMIT_LIMIT, value); }

    public String getPrefEkoCustomerId() { return get(KEY_EKO_CUSTOMER_ID, ""); }
    /**
     * setCustomers writes customerId to this same key.
     */
    public void setEkocustomerId(String customerId) { put(KEY_EKO_CUSTOMER_ID, customerId); }
    /** Sum of the active customer limits, a number as text. */
    public String getEKOLimit() { return get(KEY_EKO_LIMIT, "0"); }
    /**
     * Stored as text, "0" when absent.
     */
    public void setEKOLimit(String limit) { put(KEY_EKO_LIMIT, limit); }
    /** Stores the customer record from GetCustomersRequest. */
    public void setCustomers(String balance, String name, String state, String customerIdType, String customerId,
                             String stateDesc, String currency, String mobile) {
        // Eight values staged and applied once, so the customer record changes as a whole.
        editor.putString(KEY_EKO_BALANCE, balance);
        editor.putString(KEY_EKO_NAME, name);
        editor.putString(KEY_EKO_STATE, state);
        editor.putString(KEY_EKO_ID_TYPE, customerIdType);
        editor.putString(KEY_EKO_CUSTOMER_ID, customerId);
        editor.putString(KEY_EKO_STATE_DESC, stateDesc);
        editor.putString(KEY_EKO_CURRENCY, currency);
        editor.putString(KEY_EKO_MOBILE, mobile);
        editor.apply();
    }

    /** Sender mobile entered on MoneyIPayActivity. */
    public String getPrefIPayCustomer() { return get(KEY_IPAY_CUSTOMER, ""); }
    /**
     * Holds only the typed sender mobile; the remitter record comes from setRemitter.
     */
    public void setIPayCustomerNumber(String number) { put(KEY_IPAY_CUSTOMER, number); }
    /** Message shown for op 504 (beneficiary validation charge). */
    public String getPrefIPay504() { return get(KEY_IPAY_504, ""); }
    /**
     * Kept as text until the next call replaces it.
     */
    public void setIPay504(String message) { put(KEY_IPAY_504, message); }
    /** Remitter id. */
    public String getPref_IPAY_ID() { return get(KEY_IPAY_ID, ""); }
    /**
     * setRemitter writes its id to this same key.
     */
    public void setPref_IPAY_ID(String remitterId) { put(KEY_IPAY_ID, remitterId); }
    /**
     * Remitter name from setRemitter, "" when absent.
     */
    public String getPref_IPAY_NAME() { return get(KEY_IPAY_NAME, ""); }
    /** "0" or "1". */
    public String getPref_IPAY_KYCSTATUS() { return get(KEY_IPAY_KYCSTATUS, ""); }
    /** e.g. "REQUIRED" or "UPLOADED". */
    public String getPref_IPAY_KYCDOCS() { return get(KEY_IPAY_KYCDOCS, ""); }
    /** Integer as text. */
    public String getPref_IPAY_CONSUMEDLIMIT() { return get(KEY_IPAY_CONSUMEDLIMIT, "0"); }
    /** Integer as text. */
    public String getPref_IPAY_REMAININGLIMIT() { return get(KEY_IPAY_REMAININGLIMIT, "0"); }
    /** "0" or "1". */
    public String getPref_IPAY_IS_VERIFIED() { return get(KEY_IPAY_IS_VERIFIED, ""); }
    /** Stores the remitter (sender) details. */
    public void setRemitter(String id, String name, String mobile, String address, String pincode, String city,
                            String state, String kycstatus, String kycdocs, String consumedlimit,
                            String remaininglimit, String isVerified, String permTxnLimit, String firstname,
                            String lastname) {
        // Fifteen fields staged and applied together, so the remitter record is replaced as a
        // whole; a null argument removes its key.
        editor.putString(KEY_IPAY_ID, id);
        editor.putString(KEY_IPAY_NAME, name);
        editor.putString(KEY_IPAY_MOBILE, mobile);
        editor.putString(KEY_IPAY_ADDRESS, address);
        editor.putString(KEY_IPAY_PINCODE, pincode);
        editor.putString(KEY_IPAY_CITY, city);
        editor.putString(KEY_IPAY_STATE, state);
        editor.putString(KEY_IPAY_KYCSTATUS, kycstatus);
        editor.putString(KEY_IPAY_KYCDOCS, kycdocs);
        // setRemitterLimit also updates these two limits on their own.
        editor.putString(KEY_IPAY_CONSUMEDLIMIT, consumedlimit);
        editor.putString(KEY_IPAY_REMAININGLIMIT, remaininglimit);
        editor.putString(KEY_IPAY_IS_VERIFIED, isVerified);
        editor.putString(KEY_IPAY_PERM_TXN_LIMIT, permTxnLimit);
        editor.putString(KEY_IPAY_FIRSTNAME, firstname);
        editor.putString(KEY_IPAY_LASTNAME, lastname);
        editor.apply();
    }
    /**
     * Updates only the consumed and remaining limits and leaves the rest of the remitter record as
     * it was.
     */
    public void setRemitterLimit(String consumed, String remaining) {
        editor.putString(KEY_IPAY_CONSUMEDLIMIT, consumed);
        editor.putString(KEY_IPAY_REMAININGLIMIT, remaining);
        editor.apply();
    }

    /** Sender mobile. */
    public String getPrefRblCustomer() { return get(KEY_RBL_CUSTOMER, ""); }
    /**
     * Sender mobile; the getter and setter share the key.
     */
    public void setPrefRblCustomer(String value) { put(KEY_RBL_CUSTOMER, value); }
    public String getPrefRblGender() { return get(KEY_RBL_GENDER, ""); }
    public void setPrefRblGender(String value) { put(KEY_RBL_GENDER, value); }
    /** Integer as text. */
    public String getPrefRblSenderLimit() { return get(KEY_RBL_SENDER_LIMIT, "0"); }
    /**
     * Stored as text, "0" when absent.
     */
    public void setPrefRblSenderLimit(String value) { put(KEY_RBL_SENDER_LIMIT, value); }
    public String getPrefRblSenderName() { return get(KEY_RBL_SENDER_NAME, ""); }
    public void setPrefRblSenderName(String value) { put(KEY_RBL_SENDER_NAME, value); }
    /** Session id sent with every RBL_WS() request. */
    public String getPrefRblSession() { return get(KEY_RBL_SESSION, ""); }
    /**
     * Replaced whenever a new session id is set.
     */
    public void setPrefRblSession(String value) { put(KEY_RBL_SESSION, value); }

    // ---------------------------------------------------------------- endpoint paths (after getV5() or a *_WS())

    public String ADDBALANCE_URL() { return "/addbalance"; }
    public String AUTO_LOAD_OPERATORS_URL() { return "/autoloadoperators"; }
    public String CALLME_URL() { return "/callme"; }
    public String CHANGEPASSWORD_URL() { return "/changepassword"; }
    public String COMPLAINT_URL() { return "/complaint"; }
    public String CREATE_URL() { return "/create"; }
    public String DMR6_GET_IFSC_URL() { return "/dmr6getifsc"; }
    public String DMR6_SEND_REFUND_OTP_URL() { return "/dmr6sendrefundotp"; }
    public String DMR6_VERIFY_REFUND_OTP_URL() { return "/dmr6verifyrefundotp"; }
    public String DMRHISTORY_URL() { return "/dmrhistory"; }
    public String DOWNLINE_URL() { return "/downline"; }
    /**
     * The EKO_ paths keep the "receipent" spelling, and the request path uses that text letter for
     * letter.
     */
    public String EKO_ADDRECEIPENT() { return "/ekoaddreceipent"; }
    public String EKO_CREATE_CUSTOMER() { return "/ekocreatecustomer"; }
    public String EKO_DELETERECEIPENT() { return "/ekodeletereceipent"; }
    public String EKO_GETALLRECEIPENTS() { return "/ekogetallreceipents"; }
    public String EKO_GETHISTORY() { return "/ekogethistory"; }
    public String EKO_GET_CUSTOMER() { return "/ekogetcustomer"; }
    public String EKO_RECHARGE() { return "/ekorecharge"; }
    public String EKO_VERIFICATION() { return "/ekoverification"; }
    public String FEEDBACK_URL() { return "/feedback"; }
    /** The name's "RRRANSFER" spelling carries into the path. */
    public String GET_REMITTERRRANSFERLIMIT_URL() { return "/getremitterrransferlimit"; }
    public String HISTORY_URL() { return "/history"; }
    public String IPAY_BANK_DETAILS() { return "/ipaybankdetails"; }
    public String IPAY_BENEFICIARY_REGISTER() { return "/ipaybeneficiaryregister"; }
    public String IPAY_BENEFICIARY_REGISTER_VALIDATE() { return "/ipaybeneficiaryregistervalidate"; }
    public String IPAY_BENEFICIARY_REMOVE() { return "/ipaybeneficiaryremove"; }
    public String IPAY_BENEFICIARY_REMOVE_VALIDATE() { return "/ipaybeneficiaryremovevalidate"; }
    public String IPAY_BENEFICIARY_RESEND_OTP() { return "/ipaybeneficiaryresendotp"; }
    public String IPAY_GET_HISTORY() { return "/ipaygethistory"; }
    public String IPAY_RECHARGE() { return "/ipayrecharge"; }
    public String IPAY_RECHARGE_IPAY() { return "/ipayrechargeipay"; }
    public String IPAY_REMITTER_DETAILS() { return "/ipayremitterdetails"; }
    public String IPAY_REMITTER_RESENDOTP() { return "/ipayremitterresendotp"; }
    public String IPAY_REMITTER_VALIDATE() { return "/ipayremittervalidate"; }
    public String MYPAYMENTREQUEST_LIST_URL() { return "/mypaymentrequestlist"; }
    public String OFFERDATA_URL() { return "/offerdata"; }
    public String OPERATORS_LIST_URL() { return "/operatorslist"; }
    public String OUTSTANDINGS_URL() { return "/outstandings"; }
    public String PACKAGES_LIST_URL() { return "/packageslist"; }
    public String PAYMENTMODES_URL() { return "/paymentmodes"; }
    public String PAYMENTREQUEST_LIST_URL() { return "/paymentrequestlist"; }
    public String RBL_BEN_REG() { return "/rblbenreg"; }
    public String RBL_DEACTIVATE_BEN() { return "/rbldeactivateben"; }
    public String RBL_KEEP() { return "/rblkeep"; }
    public String RBL_QUERY_REG() { return "/rblqueryreg"; }
    public String RBL_REFUND_TRANS() { return "/rblrefundtrans"; }
    public String RBL_RESEND_BEN_REG_OTP() { return "/rblresendbenregotp"; }
    public String RBL_TRANSFER() { return "/rbltransfer"; }
    public String RBL_VALIDATE() { return "/rblvalidate"; }
    /** Same path as RBL_VALIDATE_REFUND_TRANS(); both spellings are called. */
    public String RBL_VALIDATEREFUND_TRANS() { return "/rblvalidaterefundtrans"; }
    public String RBL_VALIDATE_REFUND_TRANS() { return "/rblvalidaterefundtrans"; }
    public String RECHARGE_URL() { return "/recharge"; }
    public String REVERSEBALANCE_URL() { return "/reversebalance"; }
    public String SEARCHUSERLIST_URL() { return "/searchuserlist"; }
    public String SETTINGS_URL() { return "/settings"; }
    public String SPAISA_DELETEBENEFICIARY() { return "/spaisadeletebeneficiary"; }
    public String SPAISA_GETBANK_IFSC() { return "/spaisagetbankifsc"; }
    public String SPAISA_GET_TRANS() { return "/spaisagettrans"; }
    public String SPAISA_REINITIALIZE() { return "/spaisareinitialize"; }
    public String SPAISA_REMIT() { return "/spaisaremit"; }
    public String SPAISA_VALIDATE_BENE() { return "/spaisavalidatebene"; }
    public String TRANSACTION_URL() { return "/transaction"; }
    public String UPDATEPAYMENTREQUESTSTATUS_URL() { return "/updatepaymentrequeststatus"; }
    public String USERLIST_URL() { return "/userlist"; }
    public String USER_ADDBAL_QRCODE_URL() { return "/useraddbalqrcode"; }
    public String USER_GETSLIDER_URL() { return "/usergetslider"; }
    public String USER_LOGIN_OTP_URL() { return "/userloginotp"; }
    public String USER_LOGIN_URL() { return "/userlogin"; }
    public String USER_PASSWORD_FORGOT_URL() { return "/userpasswordforgot"; }
    public String USER_REGISTER_URL() { return "/userregister"; }
    public String USER_UPDATE_URL() { return "/userupdate"; }
    public String USER_WALLET_MAIN_HISTORY_URL() { return "/userwalletmainhistory"; }

    // ---------------------------------------------------------------- request parameter names

    public String PARAM_AADHAARCOPY() { return "aadhaarcopy"; }
    public String PARAM_AADHAAR_NUMBER() { return "aadhaarnumber"; }
    public String PARAM_ADDRESS() { return "address"; }
    public String PARAM_ADDRESSADD() { return "addressadd"; }
    public String PARAM_AMOUNT() { return "amount"; }
    public String PARAM_AMOUNTS() { return "amounts"; }
    /**
     * "amt", "amount" and "amounts" are three different field names.
     */
    public String PARAM_AMT() { return "amt"; }
    public String PARAM_AMTRCVD() { return "amtrcvd"; }
    /**
     * The field that carries the saved token, as WinnerActivity pairs it with getUSER_API_TOKEN().
     */
    public String PARAM_API() { return "apiToken"; }
    /**
     * PARAM_BANKID and PARAM_BANK_ID both give "bankid", so putting both into one map leaves a
     * single entry and the later value wins.
     */
    public String PARAM_BANKID() { return "bankid"; }
    public String PARAM_BANK_ID() { return "bankid"; }
    public String PARAM_BENECODE() { return "benecode"; }
    public String PARAM_BENEIFSC() { return "beneifsc"; }
    public String PARAM_CODE() { return "code"; }
    public String PARAM_CUST_ID() { return "custid"; }
    public String PARAM_DATE_ONE() { return "dateone"; }
    public String PARAM_DATE_TWO() { return "datetwo"; }
    public String PARAM_DENOM() { return "denom"; }
    public String PARAM_DOB() { return "dob"; }
    public String PARAM_EMAILID() { return "emailid"; }
    /**
     * Generic numbered fields; field10 is listed after field1 but is its own name.
     */
    public String PARAM_FIELD1() { return "field1"; }
    public String PARAM_FIELD10() { return "field10"; }
    public String PARAM_FIELD2() { return "field2"; }
    public String PARAM_FIELD3() { return "field3"; }
    public String PARAM_FIELD4() { return "field4"; }
    public String PARAM_FIELD5() { return "field5"; }
    public String PARAM_FIELD6() { return "field6"; }
    public String PARAM_FIELD7() { return "field7"; }
    public String PARAM_FIELD8() { return "field8"; }
    public String PARAM_FIELD9() { return "field9"; }
    public String PARAM_FIRSTNAME() { return "firstname"; }
    /**
     * "fname"/"lname" and "firstname"/"lastname" are different field names, and each endpoint
     * expects its own pair.
     */
    public String PARAM_FNAME() { return "fname"; }
    /**
     * Used with PARAM_JSONFILE() to send format=json.
     */
    public String PARAM_FORMAT() { return "format"; }
    public String PARAM_GSTIN() { return "gstin"; }
    public String PARAM_ID() { return "id"; }
    public String PARAM_IMPSTYPE() { return "impstype"; }
    public String PARAM_INPUT() { return "input"; }
    public String PARAM_IPAY_ACCOUNT() { return "ipayaccount"; }
    public String PARAM_IPAY_BENEFICIARY_ID() { return "ipaybeneficiaryid"; }
    public String PARAM_IPAY_BENIFICIARY_ACCOUNT_NO() { return "ipaybenificiaryaccountno"; }
    public String PARAM_IPAY_BENIFICIARY_IFSC() { return "ipaybenificiaryifsc"; }
    public String PARAM_IPAY_BENIFICIARY_MOBILE() { return "ipaybenificiarymobile"; }
    public String PARAM_IPAY_BENIFICIARY_NAME() { return "ipaybenificiaryname"; }
    public String PARAM_IPAY_MOBILE() { return "ipaymobile"; }
    public String PARAM_IPAY_OTP() { return "ipayotp"; }
    public String PARAM_IPAY_PINCODE() { return "ipaypincode"; }
    public String PARAM_IPAY_REMITTER_ID() { return "ipayremitterid"; }
    public String PARAM_IP_ADDRESS() { return "ipaddress"; }
    public String PARAM_JSONFILE() { return "json"; }
    public String PARAM_LASTNAME() { return "lastname"; }
    public String PARAM_LNAME() { return "lname"; }
    public String PARAM_LOCATION() { return "location"; }
    public String PARAM_MESSAGE() { return "message"; }
    public String PARAM_MOBILE() { return "mobile"; }
    public String PARAM_MOBILE_NUMBER() { return "mobilenumber"; }
    public String PARAM_NAME() { return "name"; }
    public String PARAM_NEWPASSWORD() { return "newpassword"; }
    public String PARAM_NUMBER() { return "number"; }
    public String PARAM_OFFSET() { return "offset"; }
    public String PARAM_OLDPASSWORD() { return "oldpassword"; }
    public String PARAM_OTP() { return "otp"; }
    public String PARAM_OUTLETNAME() { return "outletname"; }
    public String PARAM_PACKAGEID() { return "packageid"; }
    public String PARAM_PANCARD_NO() { return "pancardno"; }
    public String PARAM_PANCOPY() { return "pancopy"; }
    public String PARAM_PASSWORD() { return "password"; }
    public String PARAM_PAYMENTINFO() { return "paymentinfo"; }
    public String PARAM_PAYMENTMODEID() { return "paymentmodeid"; }
    public String PARAM_PRID() { return "prid"; }
    public String PARAM_RBL_AMOUNTS() { return "rblamounts"; }
    public String PARAM_RBL_BANK_ACCOUNT_NO() { return "rblbankaccountno"; }
    public String PARAM_RBL_BANK_IFSC() { return "rblbankifsc"; }
    public String PARAM_RBL_BENE_CODE() { return "rblbenecode"; }
    public String PARAM_RBL_MOBILE() { return "rblmobile"; }
    public String PARAM_RBL_NAME() { return "rblname"; }
    public String PARAM_RBL_ORIGINALACKNO() { return "rbloriginalackno"; }
    public String PARAM_RBL_ORIGINAL_TRANS_REFNO() { return "rbloriginaltransrefno"; }
    public String PARAM_RBL_OTP() { return "rblotp"; }
    public String PARAM_RBL_REMITTANCETYPE() { return "rblremittancetype"; }
    public String PARAM_RBL_REMIT_CODE() { return "rblremitcode"; }
    public String PARAM_RBL_SESSION_ID() { return "rblsessionid"; }
    public String PARAM_RBL_TRANS_REFNO() { return "rbltransrefno"; }
    public String PARAM_REASON() { return "reason"; }
    public String PARAM_RECIPIENT_ID() { return "recipientid"; }
    public String PARAM_RECIPIENT_MOBILE() { return "recipientmobile"; }
    public String PARAM_RECIPIENT_NAME() { return "recipientname"; }
    public String PARAM_REG() { return "reg"; }
    public String PARAM_REQID() { return "reqid"; }
    public String PARAM_ROLE() { return "role"; }
    public String PARAM_ROW() { return "row"; }
    public String PARAM_SESSION() { return "session"; }
    public String PARAM_STATUS() { return "status"; }
    public String PARAM_TITLE() { return "title"; }
    public String PARAM_TRANSREFID() { return "transrefid"; }
    public String PARAM_TYPE() { return "type"; }
    public String PARAM_USERID() { return "userid"; }
    public String PARAM_USERNAME() { return "username"; }
    /**
     * Uses the literal key "tariffs_url_mobile" instead of a KEY_ constant, so the getter and
     * setter must keep the same text; the two pairs below work the same way.
     */
    public String getTariffsURL_MOBILE() { return get("tariffs_url_mobile", ""); }
    public void setTariffsURL_MOBILE(String value) { put("tariffs_url_mobile", value); }
    public String getTariffsURL_ROFFER() { return get("tariffs_url_roffer", ""); }
    public void setTariffsURL_ROFFER(String value) { put("tariffs_url_roffer", value); }
    public String getTariffsURL_DTHPLAN() { return get("tariffs_url_dthplan", ""); }
    public void setTariffsURL_DTHPLAN(String value) { put("tariffs_url_dthplan", value); }
    public String IPAY_REMITTER_KYC() { return "/ipayremitterkyc"; }
    /**
     * Reads pref directly, which gives the same result as get(KEY_OUTLET_NAME, "").
     */
    public String getOutletName() { return pref.getString(KEY_OUTLET_NAME, ""); }
    /**
     * More endpoint paths, joined by the same rule as the list above.
     */
    public String DOWNLINEOUTSTANDINGS_URL() { return "/downlineoutstandings"; }
    public String OUTSTANDINGDETAILS_URL() { return "/outstandingdetails"; }
    public String ACCOUNTFILLS_URL() { return "/accountfills"; }
    public String DMRACCOUNTFILLS_URL() { return "/dmraccountfills"; }
    public String COMMISSION_URL() { return "/commission"; }
    public String BANKDETAILS_URL() { return "/bankdetails"; }
    /**
     * The path WinnerActivity joins after getV5().
     */
    public String WINNERS_URL() { return "/winners"; }
    /**
     * Transaction totals from login, "" when absent.
     */
    public String getPrefTotalsuccess() { return get(KEY_TOTAL_SUCCESS, ""); }
    public String getPrefTotalfailed() { return get(KEY_TOTAL_FAILED, ""); }
    public String getPrefTotalpending() { return get(KEY_TOTAL_PENDING, ""); }
    public String getPrefTotalrefund() { return get(KEY_TOTAL_REFUND, ""); }
    public String PAYMENTREQUEST_URL() { return "/paymentrequest"; }
    /**
     * Field names for the bank and account number of a payment request.
     */
    public String PARAM_BANK() { return "bank"; }
    public String PARAM_ACCOUNTNUMBER() { return "accountnumber"; }
    /**
     * A refund and its OTP step use separate paths.
     */
    public String EKO_REFUND() { return "/ekorefund"; }
    public String EKO_REFUND_OTP() { return "/ekorefundotp"; }
    /**
     * The "tid" field name.
     */
    public String PARAM_TID() { return "tid"; }
    /** Login "enableekoimps". */
    public String getEnableEkoImps() { return get(KEY_ENABLE_EKO_IMPS, ""); }
    /**
     * More RBL_ and SPAISA_ paths, joined by the same rule.
     */
    public String RBL_GET_HISTORY() { return "/rblgethistory"; }
    public String RBL_VALIDATE_BEN_OTP() { return "/rblvalidatebenotp"; }
    public String SPAISA_GET_CUSTOMER() { return "/spaisagetcustomer"; }
    public String SPAISA_DELETE_CONFIRM() { return "/spaisadeleteconfirm"; }
}
