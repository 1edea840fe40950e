/*
 * Loads the wallet through UPI in three steps. pay validates the amount and asks the server, at
 * the domain plus version path plus orderPath, to create an order. The request answers through
 * onStatus with status "UPI" and the UPI link as its message. onUpiLink opens that link in a UPI
 * app for a result, and onActivityResult reads the app's reply and shows its status. Subclasses
 * change only orderPath or onUpiLink, so the request, the dialogs and the result parsing are
 * shared.
 */
package com.callabex.usingupi.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;

import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.callabex.R;
import com.callabex.appsession.SessionManager;
import com.callabex.config.AppConfig;
import com.callabex.config.CommonsObjects;
import com.callabex.fancydialog.Animation;
import com.callabex.fancydialog.FancyAlertDialogs;
import com.callabex.fancydialog.Icon;
import com.callabex.listener.RequestListener;
import com.callabex.requestmanager.UpiOrderRequest;

import java.util.HashMap;
import java.util.Map;

/**
 * Load the wallet by UPI: the server creates an order with its UPI link, a UPI app pays it, and
 * the app shows the UPI app's answer. The wallet is credited when the gateway confirms the order
 * to the server. The variants differ only in the server path of the order (orderPath).
 */
public class UsingUPIActivity extends AppCompatActivity implements RequestListener {

    public static final String TAG = UsingUPIActivity.class.getSimpleName();
    /**
     * Any constant works as long as onActivityResult compares against the same one; results with
     * other request codes are passed to super and otherwise ignored.
     */
    static final int REQUEST_UPI = 7;
    public Context CONTEXT;
    public SessionManager session;
    public ProgressDialog pDialog;
    public EditText inputAmount;
    public TextView result;

    /**
     * This is the default order path; subclasses override it to reach another gateway's order
     * endpoint.
     */
    protected String orderPath() {
        return AppConfig.GENERATE_ORORDER_UPI_URL;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_usingupi);
        CONTEXT = this;
        session = new SessionManager(CONTEXT);
        pDialog = new ProgressDialog(CONTEXT);
        pDialog.setCancelable(false);
        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setTitle(getString(R.string.upi_pay));
        toolbar.setNavigationIcon(R.drawable.abc_ic_ab_back_mtrl_am_alpha);
        toolbar.setNavigationOnClickListener(v -> finish());
        inputAmount = findViewById(R.id.input_amount);
        result = findViewById(R.id.result);
        findViewById(R.id.btn_pay).setOnClickListener(v -> pay());
    }

    public final void pay() {
        try {
            // Only emptiness is checked here; any other text is sent as the amount after trimming.
            if (inputAmount.getText().toString().trim().isEmpty()) {
                inputAmount.setError(getString(R.string.err_msg_amount));
            } else if (CommonsObjects.networkCheck.checkNow(CONTEXT)) {
                pDialog.setMessage(AppConfig.PLEASEWAIT);
                // The progress dialog cannot be cancelled and stays up until onStatus dismisses
                // it.
                pDialog.show();
                Map<String, String> params = new HashMap<>();
                params.put(session.PARAM_API(), session.getUSER_API_TOKEN());
                params.put(AppConfig.AMT, inputAmount.getText().toString().trim());
                // The wallet type is always sent as "main" from this screen.
                params.put(AppConfig.SELECTTYPE, "main");
                params.put(session.PARAM_FORMAT(), session.PARAM_JSONFILE());
                // The URL joins the session's domain, the version path and the subclass's order
                // path.
                UpiOrderRequest.getInstance(CONTEXT).serverRequest(this, session.getDomain() + session.getV5() + orderPath(), params);
            } else {
                dialog(getString(R.string.oops), getString(R.string.no_internet_connection), false);
            }
        } catch (Exception e) {
            FirebaseCrashlytics.getInstance().log(TAG);
            FirebaseCrashlytics.getInstance().recordException(e);
        }
    }

    @Override
    public void onStatus(String status, String message) {
        // The progress dialog is dismissed for every status, so a failed order does not leave the
        // screen blocked.
        pDialog.dismiss();
        if (status.equals("UPI")) {
            onUpiLink(message);
        } else {
            // For any status other than "UPI", the status itself becomes the dialog title and the
            // server's message its body, in the warning style.
            dialog(status, message, false);
        }
    }

    /** Hands the order's UPI link to a UPI app. */
    protected void onUpiLink(String upiUrl) {
        try {
            // If no installed app handles the link, ActivityNotFoundException is caught and a "no
            // UPI app" warning is shown.
            startActivityForResult(new Intent(Intent.ACTION_VIEW, Uri.parse(upiUrl)), REQUEST_UPI);
        } catch (ActivityNotFoundException e) {
            dialog(getString(R.string.oops), getString(R.string.no_upi_app), false);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode != REQUEST_UPI) return;
        // A missing result intent or a missing "response" extra, for example when the user backs
        // out of the UPI app, gives an empty string, so the status stays "FAILURE".
        String response = data == null || data.getStringExtra("response") == null ? "" : data.getStringExtra("response");
        String status = "FAILURE";
        // The reply is split on "&" and any part beginning with "status=" in any case sets the
        // status; for example "txnId=A1&Status=Success&responseCode=00" gives "Success",
        // uppercased to "SUCCESS". A later status part overwrites an earlier one.
        for (String part : response.split("&")) {
            // substring(7) drops exactly the seven characters of "status=".
            if (part.toLowerCase().startsWith("status=")) status = part.substring(7).toUpperCase();
        }
        result.setText(getString(R.string.upi_result) + ": " + status);
        // Only "SUCCESS" gets the success style, and its OK button closes the screen; "FAILURE",
        // "SUBMITTED" or anything else shows a warning and keeps the screen open.
        dialog(getString(R.string.upi_result), status, status.equals("SUCCESS"));
    }

    /**
     * The dialog can be cancelled by tapping outside; only the OK button of a success dialog
     * finishes the activity.
     */
    public final void dialog(String title, String message, boolean success) {
        new FancyAlertDialogs.Builder(CONTEXT)
                .setBackgroundColor(Color.parseColor(success ? AppConfig.SUCCESS : AppConfig.WARNING))
                .setTitle(title)
                .setMessage(message)
                .setPositiveBtnText(getString(R.string.ok))
                .setPositiveBtnBackground(Color.parseColor(success ? AppConfig.SUCCESS : AppConfig.WARNING))
                .setAnimation(Animation.POP)
                .isCancellable(true)
                .setIcon(ContextCompat.getDrawable(CONTEXT, success ? R.drawable.ic_success : R.drawable.ic_warning_black_24dp), Icon.Visible)
                .OnPositiveClicked(() -> { if (success) ((Activity) CONTEXT).finish(); })
                .build();
    }
}
