/*
 * Loads the payment modes into a spinner on start, then validates and sends a payment request for
 * the entered amount; both replies arrive in the same onStatus and are told apart by their status.
 * The chosen balance type lives in the field type: the radio group sets it and the request reads
 * it. On success the form is cleared and the listener held in AppConfig.DELETELISTENER is told,
 * while the fragment below the form shows the user's own requests. Crashlytics records any
 * exception in the click and response handlers.
 */
package com.callabex.activity;

import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;

import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.callabex.R;
import com.callabex.appsession.SessionManager;
import com.callabex.config.AppConfig;
import com.callabex.config.Common;
import com.callabex.config.CommonsObjects;
import com.callabex.fancydialog.Animation;
import com.callabex.fancydialog.FancyAlertDialogs;
import com.callabex.fancydialog.Icon;
import com.callabex.fragments.MyPaymentRequestsFragment;
import com.callabex.listener.RequestListener;
import com.callabex.requestmanager.PaymentModeRequest;
import com.callabex.requestmanager.PaymentRequestRequest;
import com.callabex.utils.Constant;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** Raise a payment (fund) request to the parent, with the own requests listed below the form. */
public class PaymentRequestActivity extends AppCompatActivity implements View.OnClickListener, RequestListener {
    public static final String TAG = PaymentRequestActivity.class.getSimpleName();
    /**
     * Set to this activity in onCreate and used as the context for the dialogs, the spinner
     * adapter and the request singletons.
     */
    public Context CONTEXT;
    public SessionManager session;
    public ProgressDialog pDialog;
    public EditText inputAmount, inputBank, inputAccount;
    public TextView errorinputAmount;
    public Spinner payment;
    /**
     * Balance type sent with every request; it stays main unless the radio group, shown only when
     * a separate DMR balance is enabled, selects the dmr button.
     */
    public String type = "main";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_payment_request);
        CONTEXT = this;
        session = new SessionManager(getApplicationContext());
        pDialog = new ProgressDialog(CONTEXT);
        pDialog.setCancelable(false);
        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setTitle(getResources().getString(R.string.PAYMENT_REQUEST));
        setSupportActionBar(toolbar);
        toolbar.setNavigationIcon(getResources().getDrawable(R.drawable.abc_ic_ab_back_mtrl_am_alpha));
        toolbar.setNavigationOnClickListener(v -> onBackPressed());
        inputAmount = findViewById(R.id.input_amount);
        errorinputAmount = findViewById(R.id.errorinputAmount);
        inputBank = findViewById(R.id.input_bank);
        inputAccount = findViewById(R.id.input_account);
        payment = findViewById(R.id.select_paymentmode);
        // Compares against the exact string true; any other stored value hides the choice and
        // leaves type at main.
        findViewById(R.id.radiogroupdmr).setVisibility(session.getPrefEnableSeparatedmrbalance().equals("true") ? View.VISIBLE : View.GONE);
        ((RadioGroup) findViewById(R.id.radiogroupdmr)).setOnCheckedChangeListener((g, id) -> type = id == R.id.dmr ? "dmr" : "main");
        findViewById(R.id.btn_request).setOnClickListener(this);
        // On recreation the fragment manager restores the fragment by itself, so adding it again
        // here would stack a second copy.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction().replace(R.id.requests, new MyPaymentRequestsFragment()).commit();
        }
        // Called on every creation, so a rotation reloads the modes; when offline a warning dialog
        // appears instead and the spinner stays empty.
        loadModes();
    }

    public final void loadModes() {
        if (CommonsObjects.networkCheck.checkNow(CONTEXT)) {
            Map<String, String> params = new HashMap<>();
            params.put(session.PARAM_API(), session.getUSER_API_TOKEN());
            params.put(session.PARAM_FORMAT(), session.PARAM_JSONFILE());
            PaymentModeRequest.getInstance(CONTEXT).serverRequest(this, session.getDomain() + session.getV5() + session.PAYMENTMODES_URL(), params);
        } else {
            dialog(AppConfig.WARNING, getString(R.string.oops), getString(R.string.no_internet_connection), R.drawable.ic_warning_black_24dp);
        }
    }

    @Override
    public void onClick(View v) {
        try {
            String amount = inputAmount.getText().toString().trim();
            // Before the modes load the spinner has no items, so getSelectedItem is null and mode
            // is empty. Otherwise Common.paymentMode turns the shown text into a mode id, and an
            // empty result counts as no mode chosen.
            String mode = payment.getSelectedItem() == null ? "" : Common.paymentMode(CONTEXT, payment.getSelectedItem().toString());
            // Checks run in the order amount, mode, network, so only the first one that fails is
            // reported; here the amount is only checked for being empty.
            if (amount.isEmpty()) {
                errorinputAmount.setText(getString(R.string.err_msg_amount));
                errorinputAmount.setVisibility(View.VISIBLE);
            } else if (mode.isEmpty()) {
                errorinputAmount.setVisibility(View.GONE);
                dialog(AppConfig.WARNING, getString(R.string.oops), getString(R.string.select_payment), R.drawable.ic_warning_black_24dp);
            } else if (CommonsObjects.networkCheck.checkNow(CONTEXT)) {
                errorinputAmount.setVisibility(View.GONE);
                pDialog.setMessage(getString(R.string.please_wait));
                pDialog.show();
                Map<String, String> params = new HashMap<>();
                params.put(session.PARAM_API(), session.getUSER_API_TOKEN());
                params.put(session.PARAM_AMOUNT(), amount);
                params.put(session.PARAM_PAYMENTMODEID(), mode);
                // Bank and account are optional and are sent trimmed, possibly empty.
                params.put(session.PARAM_BANK(), inputBank.getText().toString().trim());
                params.put(session.PARAM_ACCOUNTNUMBER(), inputAccount.getText().toString().trim());
                params.put(session.PARAM_TYPE(), type);
                params.put(session.PARAM_FORMAT(), session.PARAM_JSONFILE());
                PaymentRequestRequest.getInstance(CONTEXT).serverRequest(this, session.getDomain() + session.getV5() + session.PAYMENTREQUEST_URL(), params);
            }
        } catch (Exception e) {
            FirebaseCrashlytics.getInstance().log(TAG);
            FirebaseCrashlytics.getInstance().recordException(e);
        }
    }

    @Override
    public void onStatus(String status, String message) {
        try {
            // The mode reply arrives without the progress dialog ever having been shown, hence the
            // isShowing check.
            if (pDialog.isShowing()) pDialog.dismiss();
            if (status.equals("MODE")) {
                List<String> modes = new ArrayList<>();
                // The prompt sits at position 0, so spinner position n holds Constant.PAYMENTMODE
                // entry n - 1; with two modes, for example, the spinner holds three items.
                modes.add(getString(R.string.select_payment));
                for (int i = 0; i < Constant.PAYMENTMODE.size(); i++) modes.add(Constant.PAYMENTMODE.get(i).getPaymentmode());
                payment.setAdapter(new ArrayAdapter<>(CONTEXT, android.R.layout.simple_list_item_1, modes));
            } else if (status.equals("SUCCESS")) {
                inputAmount.setText("");
                inputBank.setText("");
                inputAccount.setText("");
                dialog(AppConfig.SUCCESS, getString(R.string.success), message, R.drawable.ic_success);
                // Called with three nulls, and skipped when no listener is registered.
                if (AppConfig.DELETELISTENER != null) AppConfig.DELETELISTENER.onDelete(null, null, null);
            } else {
                // FAILED, and any status other than MODE and SUCCESS, ends here with the server
                // message.
                dialog(AppConfig.WARNING, getString(R.string.oops), message, R.drawable.ic_warning_black_24dp);
            }
        } catch (Exception e) {
            FirebaseCrashlytics.getInstance().log(TAG);
            FirebaseCrashlytics.getInstance().recordException(e);
        }
    }

    /**
     * Takes the color first, unlike LoginActivity.dialog, which takes the title first; the color
     * string goes through Color.parseColor for both the background and the button.
     */
    private void dialog(String color, String title, String message, int icon) {
        new FancyAlertDialogs.Builder(CONTEXT)
                .setBackgroundColor(Color.parseColor(color))
                .setTitle(title)
                .setMessage(message)
                .setPositiveBtnText(getString(R.string.ok))
                .setPositiveBtnBackground(Color.parseColor(color))
                .setAnimation(Animation.POP)
                .isCancellable(false)
                .setIcon(ContextCompat.getDrawable(CONTEXT, icon), Icon.Visible)
                .build();
    }
}
