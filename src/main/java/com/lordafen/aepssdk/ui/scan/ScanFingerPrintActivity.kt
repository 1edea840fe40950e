/*
 * Runs one biometric cash transaction: it reads the customer, bank and scanner choices from the
 * launching intent, asks an external scanner app for device info, then for a fingerprint capture,
 * and sends the captured data with location to the view model. Control moves through activity
 * results in a fixed order: SCAN_INFO_REQUEST, then SCAN_CAPTURE_REQUEST, then nextProceedRequest,
 * which calls initiateAepsTransaction. The initiate response, observed through LiveData, starts
 * processAeps, whose response finishes the activity with RESULT_OK. Location fields and the parsed
 * device info are shared between these steps. Every failure or cancel path ends in
 * goBackWithError, which returns RESULT_CANCELED with a message.
 */
package com.lordafen.aepssdk.ui.scan

import android.Manifest
import android.annotation.SuppressLint
import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.location.Location
import android.location.LocationListener
import android.location.LocationManager
import android.os.Bundle
import android.util.Base64
import android.util.Log
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import androidx.lifecycle.ViewModelProvider
import com.lordafen.aepssdk.R
import com.lordafen.aepssdk.app.AepsApplication
import com.lordafen.aepssdk.data.Bank
import com.lordafen.aepssdk.data.CaptureResponse
import com.lordafen.aepssdk.data.DeviceInfo
import com.lordafen.aepssdk.data.InRequest
import com.lordafen.aepssdk.data.InitiateAepsResponse
import com.lordafen.aepssdk.data.ProcessAepsRequest
import com.lordafen.aepssdk.data.ProcessAepsResponse
import com.lordafen.aepssdk.ui.common.LoadingDialog
import com.lordafen.aepssdk.util.AppUtil
import com.lordafen.aepssdk.util.Constants
import com.lordafen.aepssdk.util.GpsUtils
import com.lordafen.aepssdk.util.xml.FormXML
import com.lordafen.aepssdk.util.xml.SplitXML
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import java.nio.charset.Charset
import java.security.MessageDigest

class ScanFingerPrintActivity : AppCompatActivity() {

    /**
     * Fallback coordinates sent in the request when neither a GPS update nor a last known GPS fix
     * replaces them.
     */
    private var latitude = "18.5204"
    private var longitude = "73.8567"
    private var deviceName: String? = null
    private var customerMobile: String? = null
    private var customerAadhar: String? = null
    private var enteredAmount: String? = null
    private var deviceInfo: DeviceInfo? = null
    private lateinit var selectedBank: Bank
    private lateinit var scanFingerViewModel: ScanFingerViewModel
    private lateinit var processAepsRequest: ProcessAepsRequest
    private lateinit var loadingDialog: LoadingDialog
    /**
     * Replaced in initialSetup, which defaults to 5 when the extra is missing, and echoed back in
     * every result intent.
     */
    private var transactionType: Int = 1

    /**
     * Sent to the server as sp_key when the transaction is initiated.
     */
    private var selectedMode: String = "CASH_WITHDRAW"

    private val deviceNameTextView by lazy { findViewById<TextView>(R.id.deviceNameTextView) }
    private val deviceStatusTextView by lazy { findViewById<TextView>(R.id.deviceStatusTextView) }
    private val retryButton by lazy { findViewById<Button>(R.id.retryButton) }
    private val close by lazy { findViewById<ImageView>(R.id.close) }
    private val aepsLogo by lazy { findViewById<ImageView>(R.id.aepsLogo) }

    private var isGPS: Boolean = false
    private lateinit var locationManager: LocationManager

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Scoped to this activity, so the view model and its LiveData outlive configuration
        // changes.
        scanFingerViewModel = ViewModelProvider(this).get(ScanFingerViewModel::class.java)
        setContentView(R.layout.aeps_activity_scan_finger_print)

        // The GPS prompt starts before the permission check; fetchLocation launches nothing until
        // isGPS becomes true.
        initiateGpsCheck()

        initialSetup()
        setupViewModelListener()
        setupClickListener()
        checkPermissionAndProceed()

    }

    private fun initiateGpsCheck() {
        GpsUtils(this@ScanFingerPrintActivity).turnGPSOn { isGPS = it }
    }

    private fun checkPermissionAndProceed() {
        // Stays disabled until a SCAN_INFO_REQUEST result comes back with RESULT_OK.
        retryButton.isEnabled = false
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(
                this,
                arrayOf(Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION),
                Constants.LOCATION_PERMISSION_CODE
            )
        } else {
            fetchLocation()
        }
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        if (requestCode == Constants.LOCATION_PERMISSION_CODE) {
            // Only the first result, coarse location, is checked; fine location may still be
            // denied, which hasFineLocation guards later.
            if (grantResults.isNotEmpty() && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                fetchLocation()
            } else {
                Toast.makeText(this, "Location permission is required", Toast.LENGTH_SHORT).show()
                finish()
            }
        }
    }

    @SuppressLint("MissingPermission")
    private fun fetchLocation() {
        locationManager = getSystemService(Context.LOCATION_SERVICE) as LocationManager
        // When GPS is still off, nothing is launched; the GPS_REQUEST OK result sets isGPS and
        // re-enters through checkPermissionAndProceed, as the retry button does.
        if (!isGPS) return
        try {
            startCaptureFingerPrint()
        } catch (e: ActivityNotFoundException) {
            val message = getString(R.string.aeps_app_not_installed)
            goBackWithError(message)
        }
        // This is registered after the capture intent is launched, so coordinates keep updating
        // while the scanner app is in front. It is removed in onDestroy.
        if (hasFineLocation()) {
            // Asks for GPS updates at most every 10 ms and every 10 metres; each update overwrites
            // latitude and longitude.
            locationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, 10, 10F, mLocationListener)
        }
    }

    /** GPS updates and the last GPS fix need the precise location permission. */
    private fun hasFineLocation() =
        ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED

    /**
     * Stores coordinates as strings so they go straight into InRequest; nextProceedRequest may
     * still overwrite them with the last known fix.
     */
    private val mLocationListener = LocationListener { location ->
        Log.d("Sample", "$location")
        latitude = location.latitude.toString()
        longitude = location.longitude.toString()

    }

    private fun setupClickListener() {
        retryButton.setOnClickListener {
            checkPermissionAndProceed()
        }

        close.setOnClickListener {
            val message = getString(R.string.aeps_transaction_cancelled)
            goBackWithError(message)
        }
    }

    private fun setupViewModelListener() {
        // These observers are tied to this activity's lifecycle, so responses are delivered once
        // it is started again and the observers are removed when it is destroyed.
        scanFingerViewModel.aepsLiveData().observe(this) { onProcessAepsResponse(it) }
        scanFingerViewModel.aepsInitiateLiveData().observe(this) { onInitiateAepsResponse(it) }
        scanFingerViewModel.tranNetworkLoadingStateLiveData().observe(this) { onProcessLoadingResponse(it) }
    }

    private fun onProcessLoadingResponse(state: TranNetworkLoadingState) {
        when (state) {
            TranNetworkLoadingState.DISMISS -> {
                // DISMISS can arrive before any LOADING, so the lateinit dialog is checked before
                // use.
                if (::loadingDialog.isInitialized) loadingDialog.dismiss()
            }
            TranNetworkLoadingState.LOADING -> {
                val message = getString(R.string.aeps_net_req_message)
                // Each LOADING state creates and shows a new dialog, and only the latest one is
                // kept for dismissal.
                loadingDialog = LoadingDialog.newInstance(message)
                loadingDialog.show(supportFragmentManager, "loadingDialog")
            }
            else -> {}
        }
    }

    private fun onInitiateAepsResponse(response: InitiateAepsResponse) {
        Log.d("onInitiateAepsResponse:", Gson().toJson(response))
        // Either status ends the flow with the server's status text as the cancel message.
        if (response.statuscode == "FAILED" || response.statuscode == "RPI") {
            goBackWithError(response.status.toString())
            return
        }
        // processAepsRequest was assigned in nextProceedRequest before the initiate call, so it
        // exists here; the agent id comes from the first transaction, and an empty list would
        // throw IndexOutOfBoundsException.
        processAepsRequest.request?.agent_id = (response.transactions[0]).agent_id
        scanFingerViewModel.processAeps(processAepsRequest)
    }

    private fun onProcessAepsResponse(response: ProcessAepsResponse) {
        // The full response is left in the application object, where the caller reads it, since
        // the result intent carries only a message and the transaction type.
        AepsApplication.getInstance().setProcessAepsResponse(response)
        Log.d("onProcessAepsResponse: ", Gson().toJson(response))
        goBackWithSuccess(message = "Successfully fetched")
    }

    //Initial Setup Section
    @SuppressLint("SetTextI18n")
    private fun initialSetup() {
        // Reflection type used by Gson to turn the bank JSON extra back into a Bank.
        val bankClass = object : TypeToken<Bank>() {}.type

        val gson = Gson()

        selectedBank = gson.fromJson(intent.getStringExtra(Constants.INTENTS.SELECTED_BANK), bankClass)

        deviceName = intent.getStringExtra(Constants.INTENTS.SELECTED_DEVICE)

        customerMobile = intent.getStringExtra(Constants.INTENTS.CUSTOMER_MOBILE)
        customerAadhar = intent.getStringExtra(Constants.INTENTS.CUSTOMER_AADHAR)
        enteredAmount = intent.getStringExtra(Constants.INTENTS.ENTERED_AMOUNT)

        //sp_key
        selectedMode = intent.getStringExtra(Constants.INTENTS.SELECTED_MODE).toString()
        transactionType = intent.getIntExtra(Constants.INTENTS.TRANSACTION_TYPE, 5)
        deviceNameTextView.text = "Selected device - $deviceName"
    }

    /**
     * Hashes the UTF-8 bytes with SHA-256 and Base64-encodes the 32-byte digest; Base64.DEFAULT
     * adds a trailing line break, so callers trim. Any exception gives an empty string.
     */
    private fun getWadh(input: String): String {
        return try {
            val digest: MessageDigest = MessageDigest.getInstance("SHA-256")
            Base64.encodeToString(digest.digest(input.toByteArray(Charset.forName("UTF-8"))), Base64.DEFAULT)
        } catch (e: Exception) {
            ""
        }
    }

    // Device Info Section
    private fun startCaptureFingerPrint() {
        // The implicit intent has only an action, so whichever installed app handles it answers;
        // if none does, fetchLocation catches ActivityNotFoundException.
        val intent = Intent()
        intent.action = Constants.CUSTOM_ACTION_INFO_FINGERPRINT
        startActivityForResult(intent, Constants.SCAN_INFO_REQUEST)
    }

    @Deprecated("Deprecated in Java")
    @SuppressLint("SetTextI18n")
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        if (resultCode == RESULT_OK) {
            // These checks are separate ifs, but a request code matches only one of them.
            if (requestCode == Constants.GPS_REQUEST) {
                isGPS = true
                checkPermissionAndProceed()
            }
            if (requestCode == Constants.SCAN_INFO_REQUEST) {
                retryButton.isEnabled = true
                // The scanner app signals a missing or unregistered device just by putting these
                // extras, so only their presence is tested.
                val dnc = data?.getStringExtra("DNC")
                val dnr = data?.getStringExtra("DNR")
                val deviceInfo = data?.getStringExtra("DEVICE_INFO")
                val rdServiceInfo = data?.getStringExtra("RD_SERVICE_INFO")

                // Branch order matters: DNC wins over DNR, and the RD service info must be present
                // and parse to non-null before device info is used.
                when {
                    dnc != null -> {
                        deviceStatusTextView.text = getString(R.string.aeps_device_not_connected)
                    }
                    dnr != null -> {
                        deviceStatusTextView.text = getString(R.string.aeps_device_not_registered)
                    }
                    rdServiceInfo.isNullOrEmpty() -> {
                        deviceStatusTextView.text = getString(R.string.aeps_rd_info_empty)
                    }
                    // The parsed RD service info is only tested for null and is not kept.
                    SplitXML().splitRDServiceInfo(rdServiceInfo) == null -> {
                        deviceStatusTextView.text = getString(R.string.aeps_device_retry)
                        Toast.makeText(applicationContext, getString(R.string.aeps_connect_device), Toast.LENGTH_LONG).show()
                    }

                    AppUtil.isValidString(deviceInfo) -> {
                        // The local string shadows the field; the parsed DeviceInfo is kept in the
                        // field for the capture step.
                        this.deviceInfo = SplitXML().splitDeviceInfo(deviceInfo)

                        // These defaults give the fallback capture XML, used when deviceName
                        // matches none of the scanner names below.
                        val formXMLClass = FormXML()
                        formXMLClass.fCount = "1"
                        formXMLClass.fType = "0"
                        formXMLClass.format = "0"
                        formXMLClass.posh = "1"
                        formXMLClass.timeout = "15000"
                        formXMLClass.wadh = ""
                        formXMLClass.env = "P"

                        var dCaptureXML: String = formXMLClass.formCaptureRequestXML()

                        // The bank's fType goes into each scanner-specific XML; the fallback XML
                        // keeps fType "0".
                        val fType = selectedBank.ftype

                        // deviceName is compared with string resources by exact equality, and the
                        // first match replaces the fallback XML.
                        when (deviceName) {
                            getString(R.string.aeps_scanner_mantra) -> {
                                val posh = "UNKNOWN"
                                dCaptureXML =
                                    "<PidOptions ver=\"1.0\"><Opts env=\"P\" fCount=\"1\" fType=\"$fType\" iCount=\"0\" format=\"0\" pidVer=\"2.0\" timeout=\"15000\" posh=\"$posh\"  /></PidOptions>"
                            }
                            getString(R.string.aeps_scanner_morpho) -> {
                                formXMLClass.posh = "UNKNOWN"
                                dCaptureXML =
                                    "<PidOptions ver=\"1.0\"><Opts env=\"P\" fCount=\"1\" fType=\"$fType\" iCount=\"0\" iType=\"\" pCount=\"0\" pType=\"\" format=\"0\" pidVer=\"2.0\" timeout=\"200\" wadh=\"\" posh=\"UNKNOWN\" /><Demo></Demo><CustOpts><Param name=\"\" value=\"\" /></CustOpts></PidOptions>"
                            }
                            getString(R.string.aeps_scanner_evolute) -> {
                                dCaptureXML =
                                    "<?xml version=\"1.0\" encoding=\"UTF-8\" standalone=\"yes\"?><PidOptions ver =\"1.0\"><Opts env=\"P\" fCount=\"1\" fType=\"$fType\" iCount=\"1\" iType=\"0\" pCount=\"1\" pType=\"0\" format=\"0\" pidVer=\"2.0\" timeout=\"10000\" otp=\"\" wadh=\"\" posh=\"UNKNOWN\"/><Demo></Demo><CustOpts><Param name=\"\" value=\"\"/> <Param name=\"Connection\" value=\"Y\"/></CustOpts></PidOptions>"
                            }
                            getString(R.string.aeps_scanner_precision) -> {
                                getWadh("2.5FYYNN").trim()
                                dCaptureXML = "<PidOptions ver=\"1.0\"><Opts env=\"P\" fCount=\"1\" fType=\"$fType\" iCount=\"0\" iType=\"\" pCount=\"0\" pType=\"\" format=\"0\" pidVer=\"2.0\" timeout=\"10000\" wadh=\"\" posh=\"UNKNOWN\" /><Demo></Demo><CustOpts><Param name=\"\" value=\"\" /></CustOpts></PidOptions>"
                            }
                            getString(R.string.aeps_scanner_secugen) -> {
                                // This variant has no env attribute and asks for posh LEFT_THUMB
                                // instead of UNKNOWN.
                                dCaptureXML = "<PidOptions ver=\"1.0\"><Opts fCount=\"1\" fType=\"$fType\" format=\"0\" timeout=\"10000\" pidVer=\"2.0\" posh=\"LEFT_THUMB\"  /></PidOptions>"
                            }
                            getString(R.string.aeps_scanner_startek) -> {
                                dCaptureXML =
                                    "<?xml version=\"1.0\" encoding=\"UTF-8\" standalone=\"yes\"?><PidOptions><Opts fCount=\"1\" fType=\"$fType\" iCount=\"0\" iType=\"\" pCount=\"0\" pType=\"\" format=\"0\" pidVer=\"2.0\" timeout=\"20000\" otp=\"\" env=\"P\" wadh=\"\" posh=\"UNKNOWN\"/><Demo/><CustOpts><Param name=\"\" value=\"\"/></CustOpts></PidOptions>"
                            }
                        }
                        // The capture result comes back under SCAN_CAPTURE_REQUEST with the PID
                        // XML in the PID_DATA extra.
                        if (dCaptureXML.isNotEmpty()) {
                            val intent = Intent()
                            intent.action = Constants.CUSTOM_ACTION_CAPTURE_FINGERPRINT
                            intent.putExtra("PID_OPTIONS", dCaptureXML)
                            startActivityForResult(intent, Constants.SCAN_CAPTURE_REQUEST)
                        }
                    }
                    else -> {
                        deviceStatusTextView.text = getString(R.string.aeps_no_device_info)
                    }
                }
            }

            if (requestCode == Constants.SCAN_CAPTURE_REQUEST) {
                val response = data?.getStringExtra("PID_DATA")

                AppUtil.isValidString(response)
                // A null parse result leads to the reinit toast below.
                val captureResponse = SplitXML().splitCaptureResponse(response)

                if (captureResponse != null) {
                    val key = captureResponse.sessionKey
                    val hmac = captureResponse.hmac
                    val pidData = captureResponse.piddata
                    // Session key, HMAC and PID data must all pass isValidString; otherwise the
                    // scanner's error info is shown.
                    if (AppUtil.isValidString(key) && AppUtil.isValidString(hmac) && AppUtil.isValidString(pidData)) {
                        // If no device info was parsed earlier, the capture is dropped without a
                        // message.
                        if (deviceInfo != null) {
                            // Device fields from the info step are copied only when valid, so the
                            // capture's own values remain when the info lacks them.
                            if (AppUtil.isValidString(deviceInfo?.dpId)) {
                                captureResponse.dpID = deviceInfo?.dpId
                            }
                            if (AppUtil.isValidString(deviceInfo?.rdsId)) {
                                captureResponse.rdsID = deviceInfo?.rdsId
                            }
                            if (AppUtil.isValidString(deviceInfo?.rdsVer)) {
                                captureResponse.rdsVer = deviceInfo?.rdsVer
                            }
                            if (AppUtil.isValidString(deviceInfo?.dc)) {
                                captureResponse.dc = deviceInfo?.dc
                            }
                            if (AppUtil.isValidString(deviceInfo?.mi)) {
                                captureResponse.mi = deviceInfo?.mi
                            }
                            if (AppUtil.isValidString(deviceInfo?.mc)) {
                                captureResponse.mc = deviceInfo?.mc
                            }
                            if (AppUtil.isValidString(deviceInfo?.dpId)) {
                                captureResponse.dpID = deviceInfo?.dpId
                            }
                            if (AppUtil.isValidString(deviceInfo?.pidDatatype)) {
                                captureResponse.pidDatatype = deviceInfo?.pidDatatype
                            }
                            // The formatted raw PID XML becomes the data field of the server
                            // request.
                            captureResponse.raw = SplitXML.formatRawXml(response)

                            nextProceedRequest(captureResponse)
                        }
                    } else {
                        deviceStatusTextView.text = captureResponse.errInfo
                    }
                } else {
                    Toast.makeText(applicationContext, getString(R.string.aeps_reinit), Toast.LENGTH_LONG).show()
                }
            }
        }
        // Covers a cancel from the GPS prompt or either scanner step; only a toast is shown and
        // the activity stays open.
        if (resultCode == RESULT_CANCELED) {
            Toast.makeText(this, "User cancelled", Toast.LENGTH_LONG).show()
        }
    }


    @SuppressLint("MissingPermission")
    private fun nextProceedRequest(captureResponse: CaptureResponse) {

        // The last GPS fix, when one exists, wins over listener updates and the default
        // coordinates.
        val mLocation: Location? = if (hasFineLocation()) {
            locationManager.getLastKnownLocation(LocationManager.GPS_PROVIDER)
        } else null
        if (mLocation != null) {
            latitude = mLocation.latitude.toString()
            longitude = mLocation.longitude.toString()
        }

        val aepsConfig = AepsApplication.getInstance().fetchAepsConfiguration()

        val inRequest = InRequest(
            amount = "${enteredAmount.toString().toDouble()}",
            aadharnumber = customerAadhar.toString(),
            bankiin = selectedBank.bank_iin,
            data = captureResponse.raw,
            latitude = latitude,
            longitude = longitude,
            mobilenumber = customerMobile.toString(),
            nationalbankidentification = "",
            siteid = selectedBank.bank_name
        )

        // Stored in a field because it is sent only after the initiate response arrives in
        // onInitiateAepsResponse.
        processAepsRequest = ProcessAepsRequest(
            apipassword = aepsConfig.retailerDetail?.apiToken,
            request = inRequest,
            source = "Android Client"
        )

        val map: HashMap<String, String> = hashMapOf()
        // The cast throws if the retailer detail or its apiToken is null.
        map["apiToken"] = aepsConfig.retailerDetail?.apiToken as String
        map["format"] = "json"
        map["amt"] = "${enteredAmount.toString().toDouble()}"
        map["sp_key"] = "$selectedMode"

        // The response arrives through aepsInitiateLiveData and continues in
        // onInitiateAepsResponse.
        scanFingerViewModel.initiateAepsTransaction(map)
    }

    override fun onBackPressed() {
        // The cancel result is set and the activity finished before super runs.
        val message = getString(R.string.aeps_transaction_cancelled)
        goBackWithError(message)
        super.onBackPressed()
    }

    override fun onDestroy() {
        // locationManager is set only in fetchLocation, which may never run if permission is
        // denied or the activity closes early.
        if (::locationManager.isInitialized) locationManager.removeUpdates(mLocationListener)
        super.onDestroy()
    }

    /**
     * Treats the toolbar up button as a cancel and reports it handled.
     */
    override fun onSupportNavigateUp(): Boolean {
        val message = getString(R.string.aeps_transaction_cancelled)
        goBackWithError(message)
        return true
    }


    /**
     * Puts the message and transaction type into a RESULT_CANCELED intent for the caller, then
     * finishes.
     */
    private fun goBackWithError(message: String) {
        val intent = Intent()
        intent.putExtra(Constants.INTENTS.PROCESS_CANCEL_MESSAGE, message)
        intent.putExtra(Constants.INTENTS.PROCESS_TRANSACTION_TYPE, transactionType)
        setResult(RESULT_CANCELED, intent)
        finish()
    }

    /**
     * Mirror of goBackWithError with RESULT_OK and the success message key.
     */
    private fun goBackWithSuccess(message: String) {
        val intent = Intent()
        intent.putExtra(Constants.INTENTS.PROCESS_SUCCESS_MESSAGE, message)
        intent.putExtra(Constants.INTENTS.PROCESS_TRANSACTION_TYPE, transactionType)
        setResult(RESULT_OK, intent)
        finish()
    }
}
