/*
 * Drives one transaction from a form. The launching title picks the transaction type and mode, and
 * the user picks a bank from the shared list and a scanner from a bottom sheet. proceed then
 * validates the inputs and starts the fingerprint screen for a result. When that screen returns,
 * the answer is read from AepsApplication, not from the result intent. It is shown in a dialog, or
 * on the statement screen for a successful mini statement.
 */
package com.lordafen.aepssdk.ui.action

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.gson.Gson
import com.lordafen.aepssdk.R
import com.lordafen.aepssdk.app.AepsApplication
import com.lordafen.aepssdk.data.Bank
import com.lordafen.aepssdk.data.Device
import com.lordafen.aepssdk.ui.scan.ScanFingerPrintActivity
import com.lordafen.aepssdk.ui.statement.DisplayMiniStatementActivity
import com.lordafen.aepssdk.util.Constants

/** One AEPS action (its menu title): bank, scanner, Aadhaar, mobile and amount, then the capture and its result. */
class ActionActivity : AppCompatActivity(), BankAdapter.OnBankItemClickListener,
    DeviceSelectionBottomSheet.OnDeviceSelectionListener {

    companion object {
        /**
         * Request code for the scan screen; onActivityResult ignores every other code.
         */
        const val SCAN_REQUEST = 201
        /**
         * Sent to the scan screen as TRANSACTION_TYPE; WITHDRAWAL is the default.
         */
        const val TYPE_WITHDRAWAL = 1
        const val TYPE_AADHAR_PAY = 2
        const val TYPE_ENQUIRY = 3
        const val TYPE_MINI_STATEMENT = 4

        fun launchActivity(context: Context, title: String) {
            context.startActivity(Intent(context, ActionActivity::class.java).putExtra(Constants.INTENTS.TITLE, title))
        }
    }

    /**
     * Looked up on first use, which must come after setContentView in onCreate.
     */
    private val selectedBankTextView by lazy { findViewById<TextView>(R.id.selectedBankTextView) }
    private val deviceButton by lazy { findViewById<Button>(R.id.deviceButton) }
    private val aadharEditText by lazy { findViewById<EditText>(R.id.aadharEditText) }
    private val mobileEditText by lazy { findViewById<EditText>(R.id.mobileEditText) }
    private val amountEditText by lazy { findViewById<EditText>(R.id.amountEditText) }

    private var selectedBank: Bank? = null
    private var selectedDevice: String? = null
    private var transactionType = TYPE_WITHDRAWAL
    /**
     * Starts as the withdrawal pair; onCreate changes type and mode together.
     */
    private var mode = "WAP"

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.aeps_activity_action)
        val title = intent.getStringExtra(Constants.INTENTS.TITLE).orEmpty()
        findViewById<TextView>(R.id.titleTextView).text = title
        // Compares against the same string resources convertToMainMenu uses for labels. Any other
        // title, the withdrawal label included, keeps TYPE_WITHDRAWAL and WAP.
        when (title) {
            getString(R.string.aeps_menu_aadhar_pay) -> { transactionType = TYPE_AADHAR_PAY; mode = "WAPY" }
            getString(R.string.aeps_menu_enquiry) -> { transactionType = TYPE_ENQUIRY; mode = "BAP" }
            getString(R.string.aeps_menu_mini_statement) -> { transactionType = TYPE_MINI_STATEMENT; mode = "SAP" }
        }
        // Hidden for enquiry and mini statement; proceed then skips the amount check and sends 0.
        if (!hasAmount()) amountEditText.visibility = View.GONE

        // The same list object the application holds, left unfiltered so each search starts again
        // from all banks.
        val banks = AepsApplication.getInstance().banks
        val bankAdapter = BankAdapter(this, banks, this)
        findViewById<RecyclerView>(R.id.bankRecyclerView).apply {
            layoutManager = LinearLayoutManager(this@ActionActivity)
            adapter = bankAdapter
        }
        findViewById<EditText>(R.id.searchBankEditText).addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
            override fun afterTextChanged(text: Editable?) {
                // Case-insensitive substring match on the trimmed query, so "nat" matches
                // "National Bank" and an empty query restores every bank.
                bankAdapter.updateBanks(banks.filter { it.bank_name.contains(text.toString().trim(), true) })
            }
        })
        // A new sheet is made on each click, so the listener is attached again each time.
        deviceButton.setOnClickListener {
            val sheet = DeviceSelectionBottomSheet.newInstance()
            sheet.setDeviceListener(this)
            sheet.show(supportFragmentManager, "deviceSelection")
        }
        findViewById<ImageView>(R.id.close).setOnClickListener { finish() }
        findViewById<Button>(R.id.proceedButton).setOnClickListener { proceed() }
    }

    private fun hasAmount() = transactionType == TYPE_WITHDRAWAL || transactionType == TYPE_AADHAR_PAY

    override fun onBankSelected(bank: Bank) {
        selectedBank = bank
        selectedBankTextView.text = bank.bank_name
    }

    override fun onDeviceSelected(device: Device) {
        selectedDevice = device.device_name
        deviceButton.text = device.device_name
    }

    private fun proceed() {
        val aadhar = aadharEditText.text.toString().trim()
        val mobile = mobileEditText.text.toString().trim()
        val amount = amountEditText.text.toString().trim()
        // Checks run in this order and only the first failure is toasted; for example, no bank
        // plus a bad Aadhaar shows just the bank message.
        val error = when {
            selectedBank == null -> R.string.aeps_select_bank
            selectedDevice == null -> R.string.aeps_select_device
            // trim strips only the ends, so "1234 5678 9012" has 14 characters and fails.
            aadhar.length != 12 || !aadhar.all { it.isDigit() } -> R.string.aeps_invalid_aadhar
            mobile.length != 10 || !mobile.all { it.isDigit() } -> R.string.aeps_invalid_mobile
            // Blank or unparsable text counts as 0.0, so "", "abc", "0" and "-5" all fail while
            // "100" passes.
            hasAmount() && (amount.toDoubleOrNull() ?: 0.0) <= 0.0 -> R.string.aeps_invalid_amount
            else -> null
        }
        if (error != null) {
            Toast.makeText(this, error, Toast.LENGTH_SHORT).show()
            return
        }
        // Gson turns the selected bank into JSON for the extra.
        val intent = Intent(this, ScanFingerPrintActivity::class.java)
            .putExtra(Constants.INTENTS.SELECTED_BANK, Gson().toJson(selectedBank))
            .putExtra(Constants.INTENTS.SELECTED_DEVICE, selectedDevice)
            .putExtra(Constants.INTENTS.CUSTOMER_AADHAR, aadhar)
            .putExtra(Constants.INTENTS.CUSTOMER_MOBILE, mobile)
            .putExtra(Constants.INTENTS.ENTERED_AMOUNT, if (hasAmount()) amount else "0")
            .putExtra(Constants.INTENTS.SELECTED_MODE, mode)
            .putExtra(Constants.INTENTS.TRANSACTION_TYPE, transactionType)
        // The answer comes back to onActivityResult under SCAN_REQUEST.
        @Suppress("DEPRECATION")
        startActivityForResult(intent, SCAN_REQUEST)
    }

    @Deprecated("Deprecated in Java")
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode != SCAN_REQUEST) return
        val response = AepsApplication.getInstance().processAepsResponse
        // A non-OK result or no stored response shows the cancel message sent back, or the default
        // one, and keeps the form open.
        if (resultCode != RESULT_OK || response == null) {
            showMessage(data?.getStringExtra(Constants.INTENTS.PROCESS_CANCEL_MESSAGE) ?: getString(R.string.aeps_transaction_cancelled), false)
            return
        }
        // Only statuscode TXN counts as success; any other code leaves the form open after OK.
        val success = response.statuscode == "TXN"
        // A successful mini statement opens the statement screen with the whole response as JSON
        // and shows no dialog.
        if (success && transactionType == TYPE_MINI_STATEMENT) {
            DisplayMiniStatementActivity.launchActivity(this, Gson().toJson(response))
            return
        }
        // A blank balance shows the status alone; otherwise status and balance fill the result
        // string.
        val balance = response.data.bankAccountBalance
        val message = if (balance.isNullOrBlank()) response.status.toString()
        else getString(R.string.aeps_result_message, response.status, balance)
        showMessage(message, success, response.printurl, response.pdfurl)
    }

    /** The result; OK after a completed transaction closes the screen, else the form stays for another try. */
    private fun showMessage(message: String, done: Boolean, printUrl: String = "", pdfUrl: String = "") {
        val dialog = ResponseDisplayDialog.newInstance(message, done, printUrl, pdfUrl)
        dialog.setListener(object : ResponseDisplayDialog.OnDialogOkButtonListener {
            override fun onOkButtonClicked() {
                if (done) finish()
            }
        })
        dialog.show(supportFragmentManager, "responseDialog")
    }
}
