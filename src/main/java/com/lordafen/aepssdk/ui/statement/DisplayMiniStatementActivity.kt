/*
 * Shows a mini statement that arrives as a JSON string. launchActivity puts the string in the
 * intent, and onCreate parses it into a ProcessAepsResponse before filling the balance line and
 * the statement list. initialSetup must run first because every later setup step reads
 * processAepsResponse, a lateinit field. Buttons let the user share a bitmap of printLayout as an
 * image through a send intent, or open the response's print or PDF URL with AppUtil.openInBrowser.
 * The close icon finishes the activity.
 */
package com.lordafen.aepssdk.ui.statement

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import android.os.Bundle
import android.provider.MediaStore
import android.util.Log
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.lordafen.aepssdk.R
import com.lordafen.aepssdk.data.ProcessAepsResponse
import com.lordafen.aepssdk.util.AppUtil
import com.lordafen.aepssdk.util.Constants
import com.google.gson.Gson
import java.io.ByteArrayOutputStream

class DisplayMiniStatementActivity : AppCompatActivity() {

    /**
     * Views are looked up lazily on first access, which happens only after setContentView in
     * onCreate.
     */
    val close: ImageView by lazy { findViewById(R.id.close) }
    val titleTextView: TextView by lazy { findViewById(R.id.titleTextView) }
    val printLayout: ConstraintLayout by lazy { findViewById(R.id.printLayout) }
    val header: LinearLayout by lazy { findViewById(R.id.header) }
    val statementRecyclerView: RecyclerView by lazy { findViewById(R.id.statementRecyclerView) }
    val balLayout: LinearLayout by lazy { findViewById(R.id.balLayout) }
    val closingAmountTextView: TextView by lazy { findViewById(R.id.closingAmountTextView) }
    val printButton: Button by lazy { findViewById(R.id.printButton) }

    /**
     * buttonPrint and buttonPdf open URLs, while printButton shares a screenshot, so the similar
     * names hide different actions.
     */
    val buttonPrint: Button by lazy { findViewById(R.id.buttonPrint) }
    val buttonPdf: Button by lazy { findViewById(R.id.buttonPdf) }

    lateinit var statementAdapter: StatementAdapter

    /**
     * Set by initialSetup from the intent extra. Reading it before then throws
     * UninitializedPropertyAccessException.
     */
    lateinit var processAepsResponse: ProcessAepsResponse

    companion object {
        /**
         * data should be the JSON form of a ProcessAepsResponse, because initialSetup parses it
         * with Gson into that class.
         */
        fun launchActivity(context: Context, data: String) {
            val intent = Intent(context, DisplayMiniStatementActivity::class.java)
            intent.putExtra(Constants.INTENTS.MINI_STATEMENT_DATA, data)
            context.startActivity(intent)
        }
    }

    /**
     * Turns the drawing cache on just long enough to copy it with Bitmap.createBitmap, then turns
     * it off again.
     */
    fun getScreenShot(view: View): Bitmap? {
        view.isDrawingCacheEnabled = true
        val bitmap = Bitmap.createBitmap(view.drawingCache)
        view.isDrawingCacheEnabled = false
        return bitmap
    }

    private fun initialSetup() {
        processAepsResponse =
            Gson().fromJson(intent.getStringExtra(Constants.INTENTS.MINI_STATEMENT_DATA), ProcessAepsResponse::class.java)
        Log.d("Sample", processAepsResponse.toString())
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.aeps_activity_mini_statement)
        // Order matters: initialSetup fills processAepsResponse, which setupViews' listeners and
        // setupRecyclerView then read.
        initialSetup()
        setupViews()
        setupRecyclerView()
        setupClickListeners()
    }

    private fun setupClickListeners() {
        close.setOnClickListener { finish() }
    }

    @SuppressLint("SetTextI18n")
    private fun setupRecyclerView() {
        val mLayoutManager = LinearLayoutManager(this)
        val data = processAepsResponse.data
        // The balance's string form is appended after a rupee sign, so a balance of 1250.50 shows
        // as ₹1250.50.
        closingAmountTextView.text = "₹" + data.bankAccountBalance
        // StatementAdapter receives this activity and the parsed miniStatement list as given.
        statementAdapter = StatementAdapter(this, data.miniStatement)
        statementRecyclerView.layoutManager = mLayoutManager
        statementRecyclerView.adapter = statementAdapter
    }

    private fun setupViews() {

        printButton.setOnClickListener {
            // Captures printLayout as currently drawn on screen and hands it to the sharing step.
            val screenshot = getScreenShot(printLayout) as Bitmap
            shareToWhatsapp(screenshot)
        }

        buttonPrint.setOnClickListener {
            AppUtil.openInBrowser(this, processAepsResponse.printurl)
        }

        buttonPdf.setOnClickListener {
            AppUtil.openInBrowser(this, processAepsResponse.pdfurl)
        }

    }

    private fun shareToWhatsapp(bitmap: Bitmap) {

        try {
            val stream = ByteArrayOutputStream()
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, stream)

            // insertImage saves the bitmap to the device's image store under the title
            // AccountStatement and returns a URI string. That string is parsed below for the share
            // intent.
            val path = MediaStore.Images.Media.insertImage(
                contentResolver,
                bitmap,
                "AccountStatement",
                null
            )
            val uri = Uri.parse(path)
            val intent = Intent()
            // Limits the send intent to one package, so other share targets are not offered.
            intent.setPackage("com.whatsapp")
            intent.action =
                Intent.ACTION_SEND
            intent.putExtra(Intent.EXTRA_TEXT, "Account Statement")
            intent.putExtra(
                Intent.EXTRA_STREAM,
                uri
            )
            intent.type = "image/*"
            // Lets the receiving app read the image URI.
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)

            startActivity(Intent.createChooser(intent, "Share with"))
        } catch (e: Exception) {
            Log.e(
                "Error on sharing", "$e "
            )
            Toast.makeText(this, "App not Installed", Toast.LENGTH_SHORT).show()
        }
    }
}
