/*
 * Sends a login request through a shared Volley queue and turns the JSON reply into a stored
 * session. serverRequest records the caller's listener, credentials and auto-login choice on one
 * shared instance. It then queues a CustomStringVolleyRequest whose success and error callbacks
 * both come back to this object. onResponse parses the body, branches on its statuscode field,
 * copies dozens of fields plus the notice list and last recharge into SessionManager, and reports
 * through onStatus; onErrorResponse maps HTTP failures to fixed messages. Both paths send failures
 * to Crashlytics with the URL and parameter names kept in paramsval, and getInstance must run
 * first because it creates the static session.
 */
package com.callabex.requestmanager;

import android.content.Context;
import android.util.Log;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.NetworkResponse;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.callabex.appsession.SessionManager;
import com.callabex.config.AppConfig;
import com.callabex.listener.RequestListener;
import com.callabex.model.LoginBean;
import com.callabex.model.NoticeBean;
import com.callabex.network.CustomStringVolleyRequest;
import com.callabex.network.CustomVolleyRequestQueue;
import com.callabex.utils.Constant;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Acts as both the success and the error listener of the request it builds, so every piece of
 * state a reply needs must be on fields before the request is queued.
 */
public class LoginRequest implements Response.Listener<String>, Response.ErrorListener
{
    /**
     * Tag for every Log.e call below; each of those calls runs only when AppConfig.LOG is on.
     */
    public static final String TAG = "LoginRequest";
    /**
     * Context given to the constructor and later passed to session.setLogin; through getInstance
     * it is the context of the first call, kept for the life of the instance.
     */
    public Context mContext;
    /**
     * The single shared instance; once set, it is returned for every later context.
     */
    public static LoginRequest mInstance;
    //session class instance
    public static SessionManager session;

    /**
     * Receives every onStatus outcome and is replaced by each serverRequest call, so a reply is
     * reported to whichever listener was set most recently.
     */
    public RequestListener requestListener;
    /**
     * Credentials from the latest serverRequest, handed unchanged to session.setLogin on a SUCCESS
     * or LOGINOTP reply.
     */
    public String username,password;
    public LoginBean bean;

    /**
     * Notices parsed from the current reply; it is a new list at the start of every onResponse,
     * and that same list object is handed to Constant.NOTICES and session.setNotices.
     */
    public List<NoticeBean> listview;

    /**
     * Queue taken from CustomVolleyRequestQueue once per instance and reused for every request.
     */
    public RequestQueue mRequestQueue;

    /**
     * Written into the first state argument of setLogin on the SUCCESS path: "login" when
     * serverRequest got b true, "logout" otherwise.
     */
    public String autologin = "logout";
    /**
     * Raw copy of the b flag from the latest serverRequest; autologin is derived from it.
     */
    public boolean check = false;

    /**
     * Context for crash reports: the URL followed by the parameter key set, holding keys only so
     * parameter values stay out of the report; it stays "blank" until the first serverRequest.
     */
    public String paramsval = "blank";

    /**
     * Fetches the queue for the given context but does not set the static session, which only
     * getInstance creates.
     */
    public LoginRequest(Context context)
    {
        mContext = context;
        mRequestQueue = CustomVolleyRequestQueue.getInstance(mContext).getRequestQueue();
    }

    /**
     * Lazy singleton: the first call builds the instance and the SessionManager from that call's
     * context, and later calls ignore their argument.
     */
    public static LoginRequest getInstance(Context context)
    {
        if (mInstance == null) {
            mInstance = new LoginRequest(context);
            // session is assigned only here, so onResponse and the request built in serverRequest
            // depend on getInstance having run at least once.
            session = new SessionManager(context);
        }
        return mInstance;
    }

    /**
     * Queues one login call to strurl and returns at once; the outcome arrives later through
     * onResponse or onErrorResponse. The caller's params map is changed in place, so it must be
     * non-null and mutable. b picks the auto-login state stored on success.
     */
    public void serverRequest(RequestListener requestListener, final String username,final String password,boolean b,String strurl, Map<String, String> params)
    {
        // Every request carries the app version under AppConfig.VER; an entry the caller already
        // put under that key is overwritten.
        params.put(AppConfig.VER, AppConfig.VERSION_NAME);

        // Provisional crash context holding the keys alone; it is overwritten below with the URL
        // in front once the request is built.
        paramsval = params.keySet().toString();

        // These fields are read back when the reply arrives, so they must be set before the
        // request is queued; a second call before the first reply overwrites them for both.
        this.requestListener=requestListener;
        this.username=username;
        this.password=password;
        check=b;
        // Example: b=true stores autologin "login", b=false stores "logout"; only the SUCCESS
        // branch uses it.
        if(check)
        {
            autologin = "login";
        }
        else
        {
            autologin = "logout";
        }

        // This object goes in as both the response and the error listener, and the static session
        // is handed to the request builder.
        CustomStringVolleyRequest customRequest = new CustomStringVolleyRequest(session, strurl, params, this, this);
        // Logs the full map including values, unlike paramsval, and only when AppConfig.LOG is
        // set.
        if (AppConfig.LOG) { Log.e(TAG, strurl.toString() + params.toString());}

        // Example: URL U with keys user, pass and the version key gives "U[user, pass, ver-key]",
        // with keys in the map's own iteration order.
        paramsval = strurl.toString() + params.keySet().toString();

        // 300000 ms gives each attempt a 300-second timeout; Volley's default retry count and
        // backoff multiplier are kept, so a retry waits longer still before the error callback
        // fires.
        customRequest.setRetryPolicy(new DefaultRetryPolicy(300000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));

        // Queued asynchronously; Volley delivers the callbacks on the Android main thread by
        // default.
        mRequestQueue.add(customRequest);
    }

    /**
     * Turns a Volley failure into an onStatus("ERROR", message) call and then always sends a crash
     * report, even when reporting to the listener throws.
     */
    @Override
    public void onErrorResponse(VolleyError error) {

        try {
            // networkResponse is null when no HTTP reply arrived, as on a timeout or lost
            // connection, so those cases take the generic message in the else branch.
            NetworkResponse response = error.networkResponse;

            // A reply with an empty body array still counts as having data; only a missing
            // response or a null body falls to the generic message.
            if(response != null && response.data != null)
            {
                // Status codes map to fixed messages: for example 503 gives AppConfig.ERROR503,
                // while 401 or 502 take the default AppConfig.ERROR.
                switch(response.statusCode){
                    case 404:
                        requestListener.onStatus("ERROR", AppConfig.ERROR404);
                        break;
                    case 500:
                        requestListener.onStatus("ERROR", AppConfig.ERROR500);
                        break;
                    case 503:
                        requestListener.onStatus("ERROR", AppConfig.ERROR503);
                        break;
                    case 504:
                        requestListener.onStatus("ERROR", AppConfig.ERROR504);
                        break;
                    default:
                        requestListener.onStatus("ERROR",AppConfig.ERROR);
                        break;
                }
                // Logged only when an HTTP reply was received, not for the generic no-response
                // case.
                if (AppConfig.LOG) { Log.e(TAG, "onErrorResponse  :: " + error.getMessage());}
            }
            else
            {
                requestListener.onStatus("ERROR",AppConfig.ERROR);
            }
        }
        catch(Exception e)
        {e.printStackTrace();
            // Any exception while choosing or sending the message falls back to the generic one,
            // which means the listener can be called a second time from here.
            requestListener.onStatus("ERROR",AppConfig.ERROR);
        }

        // Runs after the try/catch for every error, joining the URL and key set with Volley's
        // error text; before any serverRequest paramsval still reads "blank".
        FirebaseCrashlytics.getInstance().recordException(new Exception(paramsval+ " "+error.toString()));

    }


    /**
     * Parses one login reply and stores it. It uses org.json getString, which throws when a key is
     * missing, so every field read below is a required key and any absence sends the whole reply
     * to the catch. getString returns numbers and booleans as text and a JSON null as the text
     * "null", which the null checks below compare against.
     */
    @Override
    public void onResponse(String response)
    {
        try
        {
            // A fresh list per reply, so notices from an earlier reply never carry over.
            listview = new ArrayList<>();

            // The body is parsed before the emptiness check; a body that is not a JSON object
            // throws here and is handled by the catch, which reports ERROR and records the body.
            JSONObject jsonObject=new JSONObject(response);

            if (response.equals("null") || response.equals("") || response.equals("[]"))
            {
                requestListener.onStatus("ELSE","Server not Responding!");
                if (AppConfig.LOG) { Log.e(TAG, "Response  :: " + response);}
                return;
            }

                // Both keys are required on every branch, FAILED included; status is forwarded as
                // the listener's message text.
                String statuscode=jsonObject.getString("statuscode");
                String status=jsonObject.getString("status");

                // SUCCESS reads the full profile, but stores it and answers the listener only when
                // otpstatus is "false".
                if(statuscode.equals("SUCCESS"))
                {
                    String balance = jsonObject.getString("balance");
                    String dmrbalance = jsonObject.getString("dmrbalance");
                    String lastlogin = jsonObject.getString("lastlogin");
                    String lastactivity = jsonObject.getString("lastactivity");
                    String email = jsonObject.getString("email");
                    String showad = jsonObject.getString("showad");
                    String addunitid = jsonObject.getString("addunitid");

                    final String enablemobileid = jsonObject.getString("enablemobile");
                    final String enabledthid = jsonObject.getString("enabledth");
                    final String enabledatacardid = jsonObject.getString("enabledatacard");
                    final String enablepostpaidid = jsonObject.getString("enablepostpaid");
                    final String enableelectricityid = jsonObject.getString("enableelectricity");
                    final String enablegasid = jsonObject.getString("enablegas");
                    final String enableinsuranceid = jsonObject.getString("enableinsurance");
                    final String enablemoneytransferimids = jsonObject.getString("enablemoneytransferimps");
                    final String enabledthconnectionid = jsonObject.getString("enabledthconnection");
                    final String enablebusbookingid = jsonObject.getString("enablebusbooking");
                    final String enableutilityid = jsonObject.getString("enableutilities");
                    final String enablemicroatmid = jsonObject.getString("enablemicroatm");
                    final String enableaepsid = jsonObject.getString("enableaeps");
                    final String enablehotelid = jsonObject.getString("enablehotel");
                    final String enableflightid = jsonObject.getString("enableflight");
                    final String enablelandlineid = jsonObject.getString("enablelandline");
                    final String enablewaterbillid = jsonObject.getString("enablewaterbill");

                    String firstname = jsonObject.getString("firstname");
                    String lastname = jsonObject.getString("lastname");

                    String outletname = jsonObject.getString("outletname");
                    String pincode = jsonObject.getString("pincode");
                    String address = jsonObject.getString("address");
                    // district and state are required in the response but not stored on this path
                    jsonObject.getString("district");
                    jsonObject.getString("state");

                    String dob = jsonObject.getString("dob");
                    String role = jsonObject.getString("role");
                    String allowaddbalance = jsonObject.getString("allowaddbalance");
                    String allowreversebalance = jsonObject.getString("allowreversebalance");
                    String allowrequestpayment = jsonObject.getString("allowrequestpayment");
                    String allowupdatepaymentrequests = jsonObject.getString("allowupdatepaymentrequests");
                    String otpstatus = jsonObject.getString("otpstatus");

                    // The API token is stored only on this branch; the LOGINOTP branch passes "0"
                    // in its place.
                    String apiToken = jsonObject.getString("apiToken");
                    String showbackground  = jsonObject.getString("showbackground");
                    String backgroundImagePath  = jsonObject.getString("backgroundimagepath");
                    String enableclareimps  = jsonObject.getString("enableclareimps");
                    String separatedmrbalance  = jsonObject.getString("separatedmrbalance");
                    String iconpath  = jsonObject.getString("iconpath");
                    String showcustomermobileinelectricity  = jsonObject.getString("showcustomermobileinelectricity");
                    String enablemembers  = jsonObject.getString("enablemembers");

                    String aadhaarnumber  = jsonObject.getString("aadhaarnumber");
                    String pancard  = jsonObject.getString("pancard");
                    String gstin  = jsonObject.getString("gstin");
                    String isaadharverified  = jsonObject.getString("isaadharverified");
                    String ispancardverified  = jsonObject.getString("ispancardverified");
                    String isgstinverified  = jsonObject.getString("isgstinverified");
                    String aadhaarfilepath  = jsonObject.getString("aadhaarfilepath");
                    String pancardfilepath  = jsonObject.getString("pancardfilepath");
                    String validateaadharandpan  = jsonObject.getString("validateaadharandpan");

                    String totalsuccess  = jsonObject.getString("totalsuccess");
                    String totalfailed  = jsonObject.getString("totalfailed");
                    String totalpending  = jsonObject.getString("totalpending");
                    String totalrefund  = jsonObject.getString("totalrefund");

                    final String downlineMasterDistPackage = jsonObject.getString("downlinemasterdistpackage");
                    final String downlineDistributorPackage = jsonObject.getString("downlinedistributorpackage");
                    final String downlineRetailerPackage = jsonObject.getString("downlineretailerpackage");

                    final String enableTranservedMr = jsonObject.getString("enabletranservedmr");
                    final String enableEkoImps = jsonObject.getString("enableekoimps");

                    final String allowcreatevendor = jsonObject.getString("allowcreatevendor");
                    final String allowcreatedealer = jsonObject.getString("allowcreatedealer");
                    final String allowcreatemdealer = jsonObject.getString("allowcreatemdealer");
                    final String allowcreatesdealer = jsonObject.getString("allowcreatesdealer");

                    final String saletarget = jsonObject.getString("saletarget");
                    final String totalsales = jsonObject.getString("totalsales");
                    final String remainingTarget = jsonObject.getString("remainingtarget");

                    final String enableCredit = jsonObject.getString("enablecredit");
                    final String enableInstantPayDmr = jsonObject.getString("enableinstantpaydmr");

                    final String enablepg = jsonObject.getString("enablepg");
                    final String pgminamt = jsonObject.getString("pgminamt");
                    final String pgmaxamt = jsonObject.getString("pgmaxamt");

                    final String enablePgMain = jsonObject.getString("enablepgmain");
                    final String enablePgDmr = jsonObject.getString("enablepgdmr");

                    final String razorpayKey = jsonObject.getString("razorpay_key");
                    final String razorpayKeyDmrBalance = jsonObject.getString("razorpay_key_dmr");

                    final String enableAepsSettlement = jsonObject.getString("enableaepssettlement");
                    final String enableEkoSettlement = jsonObject.getString("enableekosettlement");
                    final String enableUpiNative = jsonObject.getString("enableupinative");
                    final String enableScanToPay = jsonObject.getString("enablescantopay");
                    final String upiNativeApi = jsonObject.getString("upinativeapi");
                    final String showQrCode = jsonObject.getString("showqrcode");
                    final String pgUpiNativeMinAmt = jsonObject.getString("pgupinativeminamt");
                    final String pgUpiNativeMaxAmt = jsonObject.getString("pgupinativemaxamt");

                    final String enableKyc = jsonObject.getString("enablekyc");
                    final String kycStatus = jsonObject.getString("kycstatus");
                    final String kycRemark = jsonObject.getString("kycremark");

                    // KYC fields default to empty strings so setLogin always gets a value when the
                    // kyc object is absent or null.
                    String kycAadhaarNumber = "";
                    String kycPanCard = "";
                    String kycGstin = "";
                    String kycAadhaarFilePathFront = "";
                    String kycAadhaarFilePathBack = "";
                    String kycPanCardFilePath = "";
                    String kycProfilePicturePath = "";
                    String kycShopPicturePath = "";
                    String kycGstFilePath = "";

                    // kyc is optional: a missing key, or a JSON null read back as "null", keeps
                    // the defaults; a present object must contain all nine keys read below or the
                    // reply fails.
                    if (jsonObject.has("kyc") && !jsonObject.getString("kyc").equals("null"))
                    {
                        JSONObject kycJson = jsonObject.getJSONObject("kyc");

                        kycAadhaarNumber = kycJson.getString("aadhaarnumber");
                        kycPanCard = kycJson.getString("pancard");
                        kycGstin = kycJson.getString("gstin");
                        kycAadhaarFilePathFront = kycJson.getString("aadhaarfilepathfront");
                        kycAadhaarFilePathBack = kycJson.getString("aadhaarfilepathback");
                        kycPanCardFilePath = kycJson.getString("pancardfilepath");
                        kycProfilePicturePath = kycJson.getString("profilepicturepath");
                        kycShopPicturePath = kycJson.getString("shoppicturepath");
                        kycGstFilePath = kycJson.getString("gstfilepath");
                    }

                    // notices is a required key but may be an empty array; every element must
                    // carry message and type, or the whole reply goes to the catch.
                    JSONArray listarray=jsonObject.getJSONArray("notices");

                    for (int k = 0; k < listarray.length(); k++)
                    {
                        JSONObject jobj=null;
                        jobj=listarray.getJSONObject(k);
                        NoticeBean get_notices_bean = new NoticeBean();

                        get_notices_bean.setMessage(jobj.getString("message"));
                        get_notices_bean.setType(jobj.getString("type"));

                        listview.add(get_notices_bean);
                    }

                    // Defaults used when lastrecharge is JSON null: amount "0.0" and timestamp as
                    // the literal text "null".
                    String providername = "";
                    String mobilenumber = "";
                    String amount = "0.0";
                    String timestamp = "null";
                    String statusdetails = "";

                    // Unlike kyc there is no has() check, so the lastrecharge key must be present
                    // even when its value is null; an object value must carry all five keys read
                    // below.
                    if (!jsonObject.getString("lastrecharge").equals("null"))
                    {
                        JSONObject lastrecharge = jsonObject.getJSONObject("lastrecharge");

                        providername = lastrecharge.getString("providername");
                        mobilenumber = lastrecharge.getString("mn");
                        amount = lastrecharge.getString("amt");
                        timestamp = lastrecharge.getString("timestamp");
                        statusdetails = lastrecharge.getString("status");
                    }

                    // Only otpstatus "false" stores the session and calls the listener; any other
                    // value leaves the session untouched and sends no callback for this reply.
                    if (otpstatus.equals("false"))
                    {
                        // Arguments are positional and must line up with SessionManager.setLogin
                        // exactly; here autologin fills the state slot, the real apiToken is
                        // passed, and the two empty strings sit where the LOGINOTP branch passes
                        // district and state.
                        LoginRequest.session.setLogin(mContext, autologin,username,password, balance, lastlogin, lastactivity, email, showad, addunitid, apiToken, "hi", firstname, lastname, "", "",
                                enablemobileid, enablepostpaidid, enabledthid, enabledatacardid, enableelectricityid, enablegasid, enableinsuranceid, enablemoneytransferimids,
                                enabledthconnectionid, enablebusbookingid, dob, role, providername, mobilenumber, amount, timestamp, statusdetails, allowaddbalance, allowreversebalance,
                                allowrequestpayment, allowupdatepaymentrequests, showbackground, backgroundImagePath, enableclareimps, separatedmrbalance, dmrbalance, iconpath,
                                showcustomermobileinelectricity, enablemembers, aadhaarnumber, pancard, gstin, isaadharverified, ispancardverified, isgstinverified, aadhaarfilepath, pancardfilepath,
                                validateaadharandpan, "", totalsuccess, totalfailed, totalpending, totalrefund, downlineMasterDistPackage, downlineDistributorPackage,
                                downlineRetailerPackage, enableTranservedMr, enableEkoImps, allowcreatevendor, allowcreatedealer, allowcreatemdealer, allowcreatesdealer,
                                saletarget, totalsales, remainingTarget, enableCredit, enableInstantPayDmr, enableutilityid, enablemicroatmid, enableaepsid,
                                enablehotelid, enableflightid, enablelandlineid, enablewaterbillid, outletname, pincode, address, kycAadhaarNumber, kycPanCard, kycGstin,
                                kycAadhaarFilePathFront, kycAadhaarFilePathBack, kycPanCardFilePath, kycProfilePicturePath, kycShopPicturePath, kycGstFilePath,
                                enableKyc, kycStatus, kycRemark, pgminamt, pgmaxamt, enablepg, enableAepsSettlement, enableEkoSettlement, enablePgMain, enablePgDmr,
                                razorpayKey, razorpayKeyDmrBalance, enableUpiNative, enableScanToPay, showQrCode, pgUpiNativeMinAmt, pgUpiNativeMaxAmt, upiNativeApi);
                        // Set only on the SUCCESS path; the LOGINOTP path never calls it.
                        LoginRequest.session.setDevHit(true);

                        // Same list object as the one given to setNotices, so both hold the same
                        // notices.
                        Constant.NOTICES = listview;

                        LoginRequest.session.setNotices(listview);

                        // The raw reply body is also kept, through a separate setLogin overload,
                        // after the parsed fields are written.
                        LoginRequest.session.setLogin(response);

                        // The listener is told last, after all session writes, so the stored
                        // values are already in place when it runs.
                        requestListener.onStatus(statuscode, status);
                    }
                }
                else if(statuscode.equals("LOGINOTP"))
                {
                    // LOGINOTP reads the same required fields as SUCCESS, so a reply missing any
                    // of them fails the same way.
                    String balance = jsonObject.getString("balance");
                    String dmrbalance = jsonObject.getString("dmrbalance");
                    String lastlogin = jsonObject.getString("lastlogin");
                    String lastactivity = jsonObject.getString("lastactivity");
                    String email = jsonObject.getString("email");
                    String showad = jsonObject.getString("showad");
                    String addunitid = jsonObject.getString("addunitid");

                    final String enablemobileid = jsonObject.getString("enablemobile");
                    final String enabledthid = jsonObject.getString("enabledth");
                    final String enabledatacardid = jsonObject.getString("enabledatacard");
                    final String enablepostpaidid = jsonObject.getString("enablepostpaid");
                    final String enableelectricityid = jsonObject.getString("enableelectricity");
                    final String enablegasid = jsonObject.getString("enablegas");
                    final String enableinsuranceid = jsonObject.getString("enableinsurance");
                    final String enablemoneytransferimids = jsonObject.getString("enablemoneytransferimps");
                    final String enabledthconnectionid = jsonObject.getString("enabledthconnection");
                    final String enablebusbookingid = jsonObject.getString("enablebusbooking");
                    final String enableutilityid = jsonObject.getString("enableutilities");
                    final String enablemicroatmid = jsonObject.getString("enablemicroatm");
                    final String enableaepsid = jsonObject.getString("enableaeps");
                    final String enablehotelid = jsonObject.getString("enablehotel");
                    final String enableflightid = jsonObject.getString("enableflight");
                    final String enablelandlineid = jsonObject.getString("enablelandline");
                    final String enablewaterbillid = jsonObject.getString("enablewaterbill");

                    final String firstname = jsonObject.getString("firstname");
                    final String lastname = jsonObject.getString("lastname");

                    final String outletname = jsonObject.getString("outletname");
                    final String pincode = jsonObject.getString("pincode");
                    final String address = jsonObject.getString("address");
                    // Unlike the SUCCESS branch, district and state are kept and passed on to
                    // setLogin.
                    final String district = jsonObject.getString("district");
                    final String state = jsonObject.getString("state");

                    final String dob = jsonObject.getString("dob");
                    final String role = jsonObject.getString("role");
                    final String allowaddbalance = jsonObject.getString("allowaddbalance");
                    final String allowreversebalance = jsonObject.getString("allowreversebalance");
                    final String allowrequestpayment = jsonObject.getString("allowrequestpayment");
                    final String allowupdatepaymentrequests = jsonObject.getString("allowupdatepaymentrequests");
                    final String otpstatus = jsonObject.getString("otpstatus");

                    final String showbackground  = jsonObject.getString("showbackground");
                    final String backgroundimagepath  = jsonObject.getString("backgroundimagepath");
                    final String enableclareimps  = jsonObject.getString("enableclareimps");
                    final String separatedmrbalance  = jsonObject.getString("separatedmrbalance");
                    final String iconpath  = jsonObject.getString("iconpath");
                    final String showcustomermobileinelectricity  = jsonObject.getString("showcustomermobileinelectricity");
                    final String enablemembers  = jsonObject.getString("enablemembers");

                    final String aadhaarnumber  = jsonObject.getString("aadhaarnumber");
                    final String pancard  = jsonObject.getString("pancard");
                    final String gstin  = jsonObject.getString("gstin");
                    final String isaadharverified  = jsonObject.getString("isaadharverified");
                    final String ispancardverified  = jsonObject.getString("ispancardverified");
                    final String isgstinverified  = jsonObject.getString("isgstinverified");
                    final String aadhaarfilepath  = jsonObject.getString("aadhaarfilepath");
                    final String pancardfilepath  = jsonObject.getString("pancardfilepath");
                    final String validateaadharandpan  = jsonObject.getString("validateaadharandpan");

                    final String totalsuccess  = jsonObject.getString("totalsuccess");
                    final String totalfailed  = jsonObject.getString("totalfailed");
                    final String totalpending  = jsonObject.getString("totalpending");
                    final String totalrefund  = jsonObject.getString("totalrefund");

                    final String downlineMasterDistPackage = jsonObject.getString("downlinemasterdistpackage");
                    final String downlineDistributorPackage = jsonObject.getString("downlinedistributorpackage");
                    final String downlineRetailerPackage = jsonObject.getString("downlineretailerpackage");

                    final String enableTranservedMr = jsonObject.getString("enabletranservedmr");
                    final String enableEkoImps = jsonObject.getString("enableekoimps");

                    final String allowcreatevendor = jsonObject.getString("allowcreatevendor");
                    final String allowcreatedealer = jsonObject.getString("allowcreatedealer");
                    final String allowcreatemdealer = jsonObject.getString("allowcreatemdealer");
                    final String allowcreatesdealer = jsonObject.getString("allowcreatesdealer");

                    final String saletarget = jsonObject.getString("saletarget");
                    final String totalsales = jsonObject.getString("totalsales");
                    final String remainingTarget = jsonObject.getString("remainingtarget");

                    final String enableCredit = jsonObject.getString("enablecredit");
                    final String enableInstantPayDmr = jsonObject.getString("enableinstantpaydmr");

                    final String enablepg = jsonObject.getString("enablepg");
                    final String pgminamt = jsonObject.getString("pgminamt");
                    final String pgmaxamt = jsonObject.getString("pgmaxamt");

                    final String enablePgMain = jsonObject.getString("enablepgmain");
                    final String enablePgDmr = jsonObject.getString("enablepgdmr");

                    final String razorpayKey = jsonObject.getString("razorpay_key");
                    final String razorpayKeyDmr = jsonObject.getString("razorpay_key_dmr");

                    final String enableaepssettlement = jsonObject.getString("enableaepssettlement");
                    final String enableekosettlement = jsonObject.getString("enableekosettlement");
                    final String enableupinative = jsonObject.getString("enableupinative");
                    final String enablescantopay = jsonObject.getString("enablescantopay");
                    final String upinativeapi = jsonObject.getString("upinativeapi");
                    final String showqrcode = jsonObject.getString("showqrcode");
                    final String pgupinativeminamt = jsonObject.getString("pgupinativeminamt");
                    final String pgupinativemaxamt = jsonObject.getString("pgupinativemaxamt");

                    final String enablekyc = jsonObject.getString("enablekyc");
                    final String kycstatus = jsonObject.getString("kycstatus");
                    final String kycremark = jsonObject.getString("kycremark");

                    String kycaadhaarnumber = "";
                    String kycpancard = "";
                    String kycgstin = "";
                    String kycaadhaarfilepathfront = "";
                    String kycaadhaarfilepathback = "";
                    String kycpancardfilepath = "";
                    String kycprofilepicturepath = "";
                    String kycshoppicturepath = "";
                    String kycgstfilepath = "";

                    // Same optional kyc handling as the SUCCESS branch: missing or null keeps the
                    // empty defaults.
                    if (jsonObject.has("kyc") && !jsonObject.getString("kyc").equals("null"))
                    {
                        JSONObject kycJson = jsonObject.getJSONObject("kyc");

                        kycaadhaarnumber = kycJson.getString("aadhaarnumber");
                        kycpancard = kycJson.getString("pancard");
                        kycgstin = kycJson.getString("gstin");
                        kycaadhaarfilepathfront = kycJson.getString("aadhaarfilepathfront");
                        kycaadhaarfilepathback = kycJson.getString("aadhaarfilepathback");
                        kycpancardfilepath = kycJson.getString("pancardfilepath");
                        kycprofilepicturepath = kycJson.getString("profilepicturepath");
                        kycshoppicturepath = kycJson.getString("shoppicturepath");
                        kycgstfilepath = kycJson.getString("gstfilepath");
                    }

                    // Same rule as the SUCCESS branch: a required array whose elements each need
                    // message and type.
                    JSONArray listarray=jsonObject.getJSONArray("notices");

                    for (int k = 0; k < listarray.length(); k++)
                    {
                        JSONObject jobj=null;
                        jobj=listarray.getJSONObject(k);
                        NoticeBean get_notices_bean = new NoticeBean();

                        get_notices_bean.setMessage(jobj.getString("message"));
                        get_notices_bean.setType(jobj.getString("type"));

                        listview.add(get_notices_bean);
                    }

                    String providername = "";
                    String mobilenumber = "";
                    String amount = "0.0";
                    String timestamp = "null";
                    String statusdetails = "";

                    // Same rule as the SUCCESS branch: the key must exist, and JSON null keeps the
                    // defaults.
                    if (!jsonObject.getString("lastrecharge").equals("null"))
                    {
                        JSONObject lastrecharge = jsonObject.getJSONObject("lastrecharge");

                        providername = lastrecharge.getString("providername");
                        mobilenumber = lastrecharge.getString("mn");
                        amount = lastrecharge.getString("amt");
                        timestamp = lastrecharge.getString("timestamp");
                        statusdetails = lastrecharge.getString("status");
                    }

                    // This branch stores only when otpstatus is "true", the reverse of SUCCESS;
                    // any other value stores nothing and sends no callback.
                    if (otpstatus.equals("true"))
                    {
                        // Passes "logout" whatever b was in serverRequest, and "0" where the
                        // SUCCESS branch passes the API token; district and state fill the slots
                        // that SUCCESS leaves empty.
                        LoginRequest.session.setLogin(mContext, "logout",username,password, balance, lastlogin, lastactivity, email, showad, addunitid, "0", "hi",
                                firstname, lastname, district, state, enablemobileid, enablepostpaidid, enabledthid, enabledatacardid, enableelectricityid, enablegasid,
                                enableinsuranceid, enablemoneytransferimids, enabledthconnectionid, enablebusbookingid, dob, role, providername, mobilenumber, amount, timestamp,
                                statusdetails, allowaddbalance, allowreversebalance, allowrequestpayment, allowupdatepaymentrequests, showbackground, backgroundimagepath, enableclareimps, separatedmrbalance,
                                dmrbalance, iconpath, showcustomermobileinelectricity, enablemembers, aadhaarnumber, pancard, gstin, isaadharverified, ispancardverified, isgstinverified, aadhaarfilepath,
                                pancardfilepath, validateaadharandpan, "", totalsuccess, totalfailed, totalpending, totalrefund, downlineMasterDistPackage, downlineDistributorPackage, downlineRetailerPackage,
                                enableTranservedMr, enableEkoImps, allowcreatevendor, allowcreatedealer, allowcreatemdealer, allowcreatesdealer, saletarget, totalsales, remainingTarget, enableCredit,
                                enableInstantPayDmr, enableutilityid, enablemicroatmid, enableaepsid, enablehotelid, enableflightid, enablelandlineid, enablewaterbillid, outletname, pincode, address,
                                kycaadhaarnumber, kycpancard, kycgstin, kycaadhaarfilepathfront, kycaadhaarfilepathback, kycpancardfilepath, kycprofilepicturepath, kycshoppicturepath, kycgstfilepath,
                                enablekyc, kycstatus, kycremark, pgminamt, pgmaxamt, enablepg, enableaepssettlement, enableekosettlement, enablePgMain, enablePgDmr, razorpayKey, razorpayKeyDmr,
                                enableupinative, enablescantopay, showqrcode, pgupinativeminamt, pgupinativemaxamt, upinativeapi);

                        // The notice list is published the same way as on SUCCESS, but setDevHit
                        // is not called on this path.
                        Constant.NOTICES = listview;

                        LoginRequest.session.setNotices(listview);

                        LoginRequest.session.setLogin(response);

                        // The statuscode "LOGINOTP" is passed through unchanged, so the listener
                        // receives it instead of "SUCCESS".
                        requestListener.onStatus(statuscode, status);
                    }
                }
                else if(statuscode.equals("FAILED"))
                {
                    // FAILED stores nothing and forwards the server's status text unchanged.
                    requestListener.onStatus(statuscode, status);
                }
                else
                {
                    // Any other statuscode is reported as ERROR with the server's status text; for
                    // example statuscode "X" with status "S" arrives as ("ERROR", "S").
                    requestListener.onStatus("ERROR",status);
                }
        }
        catch (Exception e) {
            // Covers malformed JSON, missing keys and exceptions from session writes, and the
            // listener gets a fixed message, not the exception text; an exception thrown by the
            // listener's own onStatus inside the try also lands here and leads to a second call.
            requestListener.onStatus("ERROR","Something wrong happening!!!");

            // The report carries the URL, the key set and the whole reply body.
            FirebaseCrashlytics.getInstance().recordException(new Exception(paramsval+ " "+response));

            if (AppConfig.LOG) { Log.e(TAG, e.toString());}
        }

        // Runs after both the normal and the catch path, but not after the early return above,
        // which logs on its own.
        if (AppConfig.LOG) { Log.e(TAG, "Response  :: " + response);}
    }
}
