/*
 * Lets the user pick a fingerprint scanner, runs a two-step capture through the scanner's RD
 * service app, and posts the captured data to the server. Selecting a device sets deviceName,
 * checks that the matching app is installed (or opens its store page), then fires an info intent
 * through scanInfoLauncher. That callback validates the device and RD info, builds the PID options
 * for the chosen scanner and fires the capture intent through captureDataLauncher. The capture
 * callback checks the PID data and hands it to nextProceedRequest, which posts it with Volley and
 * shows the server's status in a dialog. deviceName, spKey and rootLayout are shared across these
 * callbacks, so onCreate and a device selection must come before either launcher result is
 * handled.
 */
package com.lordafen.aepssdk.ui.authenticate

import android.annotation.SuppressLint
import android.app.Activity
import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.RadioButton
import android.widget.TextView
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.app.AppCompatActivity
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.android.volley.DefaultRetryPolicy
import com.android.volley.Request
import com.android.volley.toolbox.JsonObjectRequest
import com.android.volley.toolbox.Volley
import com.lordafen.aepssdk.R
import com.lordafen.aepssdk.app.AepsApplication
import com.lordafen.aepssdk.data.CaptureResponse
import com.lordafen.aepssdk.data.Device
import com.lordafen.aepssdk.data.DeviceInfo
import com.lordafen.aepssdk.data.Provider
import com.lordafen.aepssdk.ui.action.ResponseDisplayDialog
import com.lordafen.aepssdk.util.Constants
import com.lordafen.aepssdk.util.SharedPref
import com.lordafen.aepssdk.util.config.AepsConfiguration
import com.lordafen.aepssdk.util.xml.FormXML
import com.lordafen.aepssdk.util.xml.SplitXML
import com.google.android.material.snackbar.Snackbar
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import java.io.IOException
import java.io.InputStream
import kotlin.text.Charsets
import org.json.JSONObject

class AuthenticateActivity : AppCompatActivity(), DeviceAdapter.OnDeviceItemClickListener {

    /**
     * Empty until onDeviceSelected runs; compared against the scanner name strings to choose the
     * PID options and the package to check.
     */
    var deviceName: String = ""
    /**
     * Sent as sp_key in the request URL; the default matches the radio_aeps choice in
     * onRadioButtonClicked.
     */
    var spKey: String = "WAP"

    companion object {
        fun start(context: Context) {
            // The explicit class target picks this activity, and the custom action rides along on
            // the intent.
            val intent = Intent(context, AuthenticateActivity::class.java)
                .setAction("com.clareinfo.android.sdk.aeps.authenticate")
            context.startActivity(intent)
        }
    }

    /**
     * Set in onCreate and used as the anchor for every Snackbar, so the launcher callbacks rely on
     * onCreate having run.
     */
    lateinit var rootLayout : ConstraintLayout
    lateinit var deviceInfo: DeviceInfo

    /**
     * Registered as a property initializer so registration happens while the activity is being
     * constructed, before it starts, as the result API requires.
     */
    var scanInfoLauncher: ActivityResultLauncher<Intent> =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
            if (result != null) {
                if (result.resultCode == Activity.RESULT_OK) {
                    val returnData: Intent? = result.data
                    val deviceNotRegistered = returnData?.getStringExtra("DNR")
                    val deviceNotConnected = returnData?.getStringExtra("DNC")
                    val value: String? = returnData?.getStringExtra("DEVICE_INFO")
                    val rdInfo = returnData?.getStringExtra("RD_SERVICE_INFO")

                    // Checks run in a fixed order: a "DNC" extra wins over "DNR", which wins over
                    // missing RD info. Only when all three pass is the RD info parsed. Each
                    // failing branch yields a Snackbar, shown once at the end.
                    val snack: Snackbar? = if(deviceNotConnected!=null){
                        Snackbar.make(rootLayout, "Device not connected", Snackbar.LENGTH_LONG)
                    } else if(deviceNotRegistered!=null){
                        Snackbar.make(rootLayout, "Device not registered", Snackbar.LENGTH_LONG)
                    } else if(rdInfo.isNullOrEmpty()){
                        Snackbar.make(rootLayout, "RD Info empty", Snackbar.LENGTH_LONG)
                    } else{
                        val rd = SplitXML().splitRDServiceInfo(rdInfo)
                        if(rd!=null){
                            // The device info must have a character above a space before it is
                            // parsed into deviceInfo; otherwise the user sees "Device info not
                            // found".
                            if(isValidString(value)){
                                deviceInfo = SplitXML().splitDeviceInfo(value)
                                val xml = FormXML()
                                // These FormXML settings only shape the default options; any
                                // recognised scanner name below replaces the built string with a
                                // fixed one.
                                xml.fCount = "1"
                                xml.fType = "0"
                                xml.format = "0"
                                xml.posh = "1"
                                xml.timeout = "15000"
                                xml.wadh = ""
                                xml.env = "P"
                                var pidOption = xml.formCaptureRequestXML()
                                if(deviceName == getString(R.string.aeps_scanner_mantra)){
                                    // `${2}` in these templates always interpolates to the text 2,
                                    // so every fixed string requests fType="2".
                                    pidOption = "<PidOptions ver=\"1.0\"><Opts env=\"P\" fCount=\"1\" fType=\"${2}\" iCount=\"0\" format=\"0\" pidVer=\"2.0\" timeout=\"15000\" posh=\"UNKNOWN\"  /></PidOptions>"
                                } else if( deviceName == getString(R.string.aeps_scanner_morpho)){
                                    xml.posh = "UNKNOWN" // morpho posh type
                                    pidOption="<PidOptions ver=\"1.0\"><Opts env=\"P\" fCount=\"1\" fType=\"${2}\" iCount=\"0\" iType=\"\" pCount=\"0\" pType=\"\" format=\"0\" pidVer=\"2.0\" timeout=\"200\" wadh=\"\" posh=\"UNKNOWN\" /><Demo></Demo><CustOpts><Param name=\"\" value=\"\" /></CustOpts></PidOptions>"
                                } else if( deviceName == getString(R.string.aeps_scanner_evolute)){
                                    pidOption = "<?xml version=\"1.0\" encoding=\"UTF-8\" standalone=\"yes\"?><PidOptions ver =\"1.0\"><Opts env=\"P\" fCount=\"1\" fType=\"${2}\" iCount=\"1\" iType=\"0\" pCount=\"1\" pType=\"0\" format=\"0\" pidVer=\"2.0\" timeout=\"10000\" otp=\"\" wadh=\"\" posh=\"UNKNOWN\"/><Demo></Demo><CustOpts><Param name=\"\" value=\"\"/> <Param name=\"Connection\" value=\"Y\"/></CustOpts></PidOptions>"
                                } else if( deviceName == getString(R.string.aeps_scanner_precision)){
                                    pidOption = "<PidOptions ver=\"1.0\"><Opts env=\"P\" fCount=\"1\" fType=\"${2}\" iCount=\"0\" iType=\"\" pCount=\"0\" pType=\"\" format=\"0\" pidVer=\"2.0\" timeout=\"10000\" wadh=\"\" posh=\"UNKNOWN\" /><Demo></Demo><CustOpts><Param name=\"\" value=\"\" /></CustOpts></PidOptions>"
                                } else if( deviceName == getString(R.string.aeps_scanner_secugen)){
                                    pidOption = "<PidOptions ver=\"1.0\"><Opts fCount=\"1\" fType=\"${2}\" format=\"0\" timeout=\"10000\" pidVer=\"2.0\" posh=\"LEFT_THUMB\"  /></PidOptions>"
                                } else if( deviceName == getString(R.string.aeps_scanner_startek)){
                                    pidOption = "<?xml version=\"1.0\" encoding=\"UTF-8\" standalone=\"yes\"?><PidOptions><Opts fCount=\"1\" fType=\"${2}\" iCount=\"0\" iType=\"\" pCount=\"0\" pType=\"\" format=\"0\" pidVer=\"2.0\" timeout=\"20000\" otp=\"\" env=\"P\" wadh=\"\" posh=\"UNKNOWN\"/><Demo/><CustOpts><Param name=\"\" value=\"\"/></CustOpts></PidOptions>"
                                }
                                // The capture intent is launched only when there are options to
                                // send. This branch then yields null so no Snackbar appears.
                                if(pidOption.isNotEmpty()){
                                    val intentData = Intent()
                                    intentData.action = Constants.CUSTOM_ACTION_CAPTURE_FINGERPRINT
                                    intentData.putExtra("PID_OPTIONS", pidOption)
                                    captureDataLauncher.launch(intentData)
                                }
                                null
                            } else{
                                Snackbar.make(rootLayout, "Device info not found", Snackbar.LENGTH_LONG)
                            }
                        } else{
                            Snackbar.make(rootLayout, "Device not connected! Please confirm", Snackbar.LENGTH_LONG)
                        }
                    }
                    snack?.show()
                }
            }
        }

    /**
     * Handles the capture result. Non-OK results are ignored silently. An OK result with
     * unparseable PID data shows "Retry! Capture Failed".
     */
    var captureDataLauncher: ActivityResultLauncher<Intent> =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
            if (result != null) {
                if (result.resultCode == Activity.RESULT_OK) {
                    val returnData: Intent? = result.data
                    val captureData = returnData?.getStringExtra("PID_DATA")
                    val captureResponse = SplitXML().splitCaptureResponse(captureData)
                    val snack: Snackbar? = if(captureResponse!=null){
                        val sessionKey= captureResponse.sessionKey
                        val hmac= captureResponse.hmac
                        val piddata= captureResponse.piddata
                        // All three of session key, hmac and PID data must be non-blank. Only then
                        // is the formatted raw XML stored on the response and the request sent.
                        // Otherwise the capture's own errInfo is shown.
                        if(isValidString(sessionKey) && isValidString(hmac) && isValidString(piddata)){
                            captureResponse.raw = SplitXML.formatRawXml(captureData)
                            nextProceedRequest(captureResponse)
                            null
                        } else{
                            Snackbar.make(rootLayout, captureResponse.errInfo, Snackbar.LENGTH_LONG)
                        }
                    } else{
                        Snackbar.make(rootLayout, "Retry! Capture Failed", Snackbar.LENGTH_LONG)
                    }
                    snack?.show()
                }
            }
        }

    lateinit var aepsConfiguration: AepsConfiguration

    @SuppressLint("SetTextI18n")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_aeps_authenticate)
        aepsConfiguration = AepsApplication.getInstance().fetchAepsConfiguration()
        val tvAadharNumber = findViewById<TextView>(R.id.tvAadharNumber)
        // Shows only the last four digits after a fixed mask. If the retailer detail or number is
        // null, the template prints "null" in their place.
        tvAadharNumber.text = "xxxx xxxx ${aepsConfiguration.retailerDetail?.aadharNumber?.takeLast(4)}"
        rootLayout = findViewById(R.id.parent)
        val close = findViewById<ImageView>(R.id.close)
        close.setOnClickListener {
            finish()
        }
        // The activity itself is passed as the click listener, so a tap on a row leads to
        // onDeviceSelected.
        val adapter = DeviceAdapter(this, fetchDeviceFromAsset(), this)
        val rvDeviceList = findViewById<RecyclerView>(R.id.rvDeviceList)
        rvDeviceList.layoutManager = LinearLayoutManager(rvDeviceList.context)
        rvDeviceList.adapter = adapter
    }

    /**
     * The ActivityNotFoundException catch covers launching the info intent and the store intent.
     * It shows the exception message, then repeats the installation check. That second call is
     * outside the try.
     */
    override fun onDeviceSelected(device: Device) {
        deviceName = device.device_name
        try{
            // spKey only ever holds "WAP" or "WAPY" through onRadioButtonClicked, so the prompt
            // branch runs only if it is emptied elsewhere.
            if(spKey.isNotEmpty()){
                if(checkingAppInstallation()){
                    startCaptureFingerPrint()
                }
            } else{
                val snackBar = Snackbar.make(rootLayout,"Please select type AEPS | Aadhar Pay", Snackbar.LENGTH_LONG)
                snackBar.show()
            }
        } catch (e : ActivityNotFoundException){
            val snackBar = Snackbar.make(rootLayout, e.message.toString(), Snackbar.LENGTH_LONG)
            snackBar.show()
            checkingAppInstallation()
        }
    }

    /**
     * Reads the whole bundled device.json into a buffer sized by available(), decodes it as UTF-8
     * and maps it with Gson to a list of Device. An IOException gives an empty list, so the screen
     * shows no devices rather than failing.
     */
    fun fetchDeviceFromAsset(): List<Device>{
        var json: String
        val dataArray: List<Device>
        try {
            val `is`: InputStream = baseContext.getAssets().open("device.json")
            val size: Int = `is`.available()
            val buffer = ByteArray(size)
            `is`.read(buffer)
            `is`.close()
            json = String(buffer, Charsets.UTF_8)
            val listType = object : TypeToken<List<Device>>() {}.type
            dataArray = Gson().fromJson(json, listType)
        } catch (ex: IOException) {
            ex.printStackTrace()
            return ArrayList()
        }
        return dataArray
    }

    // True when the value has content other than leading/trailing whitespace or control chars
    fun isValidString(value: String?): Boolean{
        var response=false
        if (value != null) {
            var start = 0
            var end = value.length - 1
            var beginFound = false
            while (end >= start) {
                val b: Boolean = value[if (!beginFound) start else end].code <= ' '.code
                if (!beginFound) {
                    if (!b) beginFound = true else start++
                } else {
                    if (!b) break else end--
                }
            }
            response= value.subSequence(start, end + 1).toString().isNotEmpty()
        }
        return  response
    }

    /**
     * First step of the capture: the RD service's info result comes back through scanInfoLauncher.
     */
    fun startCaptureFingerPrint(){
        val intent = Intent()
        intent.action = Constants.CUSTOM_ACTION_INFO_FINGERPRINT
        scanInfoLauncher.launch(intent)
    }

    /**
     * Only a checked button changes spKey, and ids other than the two listed leave it as is.
     */
    fun onRadioButtonClicked(view: View) {
        if (view is RadioButton) {
            val checked = view.isChecked
            when (view.id) {
                R.id.radio_aeps ->
                    if (checked) {
                        spKey = "WAP"
                    }
                R.id.radio_aadhar_pay ->
                    if (checked) {
                        spKey = "WAPY"
                    }
            }
        }
    }

    /**
     * Maps deviceName to the RD service package. A name that matches none of them gives an empty
     * package name. When the package is missing, this opens its market page and returns false, so
     * onDeviceSelected does not start the capture.
     */
    fun checkingAppInstallation() : Boolean{
        val appName:String = if(deviceName == getString(R.string.aeps_scanner_mantra)){
            "com.mantra.rdservice"
        } else if(deviceName == getString(R.string.aeps_scanner_morpho)){
            "com.scl.rdservice"
        } else if(deviceName == getString(R.string.aeps_scanner_evolute)){
            "com.evolute.rdservice"
        } else if(deviceName == getString(R.string.aeps_scanner_precision)){
            "com.precision.pb510.rdservice"
        } else if(deviceName ==  getString(R.string.aeps_scanner_secugen)){
            "com.secugen.rdservice"
        } else if(deviceName == getString(R.string.aeps_scanner_startek)){
            "com.acpl.registersdk"
        } else{
            ""
        }
        return if(isAppInstalled(this, appName)){
            true
        } else{
            val marketIntent = Intent(Intent.ACTION_VIEW)
            marketIntent.data = Uri.parse("market://details?id=$appName")
            startActivity(marketIntent)
            false
        }
    }

    /**
     * getPackageInfo throws NameNotFoundException for a package it cannot find, and that becomes
     * false.
     */
    fun isAppInstalled(context: Context, packageName: String): Boolean {
        return try {
            context.packageManager.getPackageInfo(packageName, PackageManager.GET_ACTIVITIES)
            true
        } catch (e: PackageManager.NameNotFoundException) {
            false
        }
    }
    fun nextProceedRequest(captureResponse: CaptureResponse){
        // Each provider constant maps to a lowercase name sent as the type query parameter. Any
        // other value sends an empty type.
        val type: String = when (aepsConfiguration.provider) {
            Provider.PAYSPRINT -> "paysprint"
            Provider.LORDAFEN -> "lordafen"
            Provider.FINGPAY -> "fingpay"
            Provider.EKO -> "eko"
            Provider.PAYTM -> "paytm"
            Provider.INSTANTPAY -> "instantpay"
            else -> ""
        }
        // The base address comes from SharedPref for the configured pinning domain. type and spKey
        // are appended unencoded.
        val query = "${SharedPref.getInstance().server(aepsConfiguration.sslPinningConfiguration?.domain)}/ws/mobile/v5/aeps2fa?format=json&type=${type}&sp_key=${spKey}"
        val queue = Volley.newRequestQueue(this)
        val postData = JSONObject()
        // With org.json, putting a null value removes the key, so a missing retailer detail or
        // token leaves apiToken out of the body.
        postData.put("apiToken", aepsConfiguration.retailerDetail?.apiToken)
        val postDataTwo = JSONObject()
        postDataTwo.put("latitude", "18.5204")
        postDataTwo.put("longitude", "73.8567")
        postDataTwo.put("raw", captureResponse.raw)
        postData.put("request", postDataTwo)
        // Both outcomes open the same dialog tag. A success shows the response's status field with
        // ResponseDialogListener, and a failure shows the Volley error message with
        // ResponseErrorDialogListener.
        val jsonObjectRequest = JsonObjectRequest( Request.Method.POST, query, postData,
            { response ->
                val status = response.getString("status")
                val data = ResponseDisplayDialog.newInstance(status)
                data.setListener(ResponseDialogListener(this))
                data.show(supportFragmentManager, "displayMessageDialog")
            },
            { error ->
                val message = error?.message
                val data = ResponseDisplayDialog.newInstance(message.toString())
                data.setListener(ResponseErrorDialogListener(this))
                data.show(supportFragmentManager, "displayMessageDialog")
            })
        // Uses a 3000 ms timeout with one retry and a backoff multiplier of 1.0. The retry also
        // waits 3000 ms, so a dead server reaches the error dialog after about 6 seconds.
        jsonObjectRequest.retryPolicy = DefaultRetryPolicy(3000, 1, 1.0f)
        queue.add(jsonObjectRequest)
    }
}
