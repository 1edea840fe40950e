/*
 * Takes an account number and an amount for the operator passed in the extras, confirms them in a
 * dialog, then pays. onPay checks the fields, and the dialog's Continue calls onRechargeCall. When
 * the session's PIN flag is "true", onRechargeCall hands everything to TransactionPinActivity;
 * otherwise it posts straight to RechargeRequest. The request answers through onRecharge, which
 * updates the stored balance and shows the outcome. dialog is the single builder for the confirm,
 * warning and result dialogs.
 */
package com.callabex.activity;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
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
import com.callabex.fancydialog.FancyAlertDialogListener;
import com.callabex.fancydialog.FancyAlertDialogs;
import com.callabex.fancydialog.Icon;
import com.callabex.listener.RechargeListener;
import com.callabex.model.RechargeBean;
import com.callabex.requestmanager.RechargeRequest;
import com.callabex.secure.TransactionPinActivity;
import com.callabex.utils.ImageUtil;

import java.util.HashMap;
import java.util.Map;

/**
 * Bill payment for every service type that has no screen of its own (postpaid, landline,
 * electricity, gas, water, insurance, utilities, ...): account number and amount, paid through the
 * recharge path, confirmed by the transaction PIN when it is on.
 */
public class DyanmicActivity extends AppCompatActivity implements RechargeListener {

    public static final String TAG = DyanmicActivity.class.getSimpleName();
    public SessionManager session;
    /**
     * All start empty. With extras present, a missing TITLE falls back to Type; with no extras at
     * all, every one stays empty.
     */
    public String Type = "", opCode = "", url_icon = "", selectoperator = "", title = "";
    public TextView balance, errorNumber, errorinputAmount;
    public EditText inputnumber, inputAmount;
    public ImageView icon_img;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dynamic);
        session = new SessionManager(this);
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            Type = extras.getString(AppConfig.SELECTTYPE, "");
            opCode = extras.getString(AppConfig.OPCODE, "");
            url_icon = extras.getString(AppConfig.OPICON, "");
            selectoperator = extras.getString(AppConfig.OPNAME, "");
            title = extras.getString(AppConfig.TITLE, Type);
        }
        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setTitle(title);
        setSupportActionBar(toolbar);
        toolbar.setNavigationIcon(ContextCompat.getDrawable(this, R.drawable.abc_ic_ab_back_mtrl_am_alpha));
        toolbar.setNavigationOnClickListener(v -> finish());
        balance = findViewById(R.id.balance);
        // Going through Double changes how the stored balance is shown; for example "150" is shown
        // as RUPEE_SIGN followed by 150.0.
        balance.setText(AppConfig.RUPEE_SIGN + Double.valueOf(session.getUSER_BALANCE()));
        icon_img = findViewById(R.id.icon);
        ImageUtil.displayImage(icon_img, url_icon, null);
        ((TextView) findViewById(R.id.input_op)).setText(selectoperator);
        inputnumber = findViewById(R.id.input_number);
        errorNumber = findViewById(R.id.errorNumber);
        inputAmount = findViewById(R.id.input_amount);
        errorinputAmount = findViewById(R.id.errorinputAmount);
        // The button only starts validation and confirmation; no request is sent until the
        // dialog's Continue.
        findViewById(R.id.recharge).setOnClickListener(v -> onPay());
    }

    public final void onPay() {
        final String number = inputnumber.getText().toString().trim(), amount = inputAmount.getText().toString().trim();
        // The number error shows whenever the number is empty.
        errorNumber.setVisibility(number.isEmpty() ? View.VISIBLE : View.GONE);
        // The amount error shows only when the number is filled and the amount is empty, so a
        // single missing field is flagged at a time, number first.
        errorinputAmount.setVisibility(number.isEmpty() || !amount.isEmpty() ? View.GONE : View.VISIBLE);
        // The amount is only checked for being non-empty; no numeric check happens here.
        if (number.isEmpty() || amount.isEmpty()) return;
        // Continue pays with the values read now, captured in the lambda, so later edits to the
        // fields do not change what is paid.
        dialog(Color.parseColor(AppConfig.WHITE), AppConfig.BILL_OF + selectoperator + " " + number + "\n" + AppConfig.RUPEE_SIGN + amount,
                getString(R.string.recharge_confirm), icon_img.getDrawable(), () -> onRechargeCall(number, amount));
    }

    public final void onRechargeCall(String number, String amount) {
        try {
            // The network is checked at pay time, after confirmation, not when the form is filled.
            if (!CommonsObjects.networkCheck.checkNow(this)) {
                dialog(Color.parseColor(AppConfig.WARNING), getString(R.string.oops), getString(R.string.no_internet_connection),
                        ContextCompat.getDrawable(this, R.drawable.ic_warning_black_24dp), null);
            } else if (session.getEnablePinCode().equals("true")) {
                Intent intent = new Intent(this, TransactionPinActivity.class);
                intent.putExtra(AppConfig.TYPE, Type);
                intent.putExtra(AppConfig.MN, number);
                intent.putExtra(AppConfig.OP, opCode);
                intent.putExtra(AppConfig.AMT, amount);
                intent.putExtra(AppConfig.CUSTMN, "");
                // This form collects no extra fields, so all ten field keys and the customer
                // number are sent as empty strings to keep the PIN screen's inputs complete.
                for (String field : new String[]{session.PARAM_FIELD1(), session.PARAM_FIELD2(), session.PARAM_FIELD3(), session.PARAM_FIELD4(),
                        session.PARAM_FIELD5(), session.PARAM_FIELD6(), session.PARAM_FIELD7(), session.PARAM_FIELD8(), session.PARAM_FIELD9(), session.PARAM_FIELD10()})
                    intent.putExtra(field, "");
                intent.putExtra(AppConfig.OPICON, url_icon);
                intent.putExtra(AppConfig.TEXT, "Operator : " + selectoperator + "\nNumber : " + number + "\nAmount " + AppConfig.RUPEE_SIGN + amount);
                startActivity(intent);
                // Fields clear as soon as the PIN screen starts. That payment's result is not
                // returned here, because the screen is started without asking for a result.
                inputnumber.setText("");
                inputAmount.setText("");
            } else {
                Map<String, String> params = new HashMap<>();
                params.put(session.PARAM_API(), session.getUSER_API_TOKEN());
                params.put(session.PARAM_MOBILE_NUMBER(), number);
                params.put(session.PARAM_CODE(), opCode);
                params.put(session.PARAM_AMOUNT(), amount);
                // The request id joins the API token and the current milliseconds; for example,
                // token abc at 1000 ms gives abc_1000, so requests made in different milliseconds
                // get different ids.
                params.put(session.PARAM_REQID(), session.getUSER_API_TOKEN() + "_" + System.currentTimeMillis());
                params.put(session.PARAM_FORMAT(), session.PARAM_JSONFILE());
                RechargeRequest.getInstance(this).serverRequest(this, session.getDomain() + session.getV5() + session.RECHARGE_URL(), params);
            }
        } catch (Exception e) {
            // Failures are logged to Crashlytics and swallowed; no dialog tells the user.
            FirebaseCrashlytics.getInstance().log(TAG);
            FirebaseCrashlytics.getInstance().recordException(e);
        }
    }

    @Override
    public void onRecharge(String status, String message, RechargeBean bean) {
        try {
            // A RECHARGE status without a bean is handled like any other error and shows the
            // message.
            if (status.equals("RECHARGE") && bean != null) {
                // SUCCESS and PENDING count as done and get the success colour and icon; FAILED
                // and any other bean status get the failed ones.
                boolean done = bean.getStatus().equals("SUCCESS") || bean.getStatus().equals("PENDING");
                // The balance is refreshed only for SUCCESS, PENDING and FAILED; any other bean
                // status keeps the old balance shown.
                if (done || bean.getStatus().equals("FAILED")) {
                    session.setBalance(bean.getBalance());
                    balance.setText(AppConfig.RUPEE_SIGN + Double.valueOf(session.getUSER_BALANCE()));
                }
                dialog(Color.parseColor(done ? AppConfig.SUCCESS : AppConfig.FAILED), bean.getStatus(), bean.getRemark(),
                        ContextCompat.getDrawable(this, done ? R.drawable.ic_success : R.drawable.ic_failed), null);
                // Fields clear for every answer that has a bean, failures included. The warning
                // branch keeps them so the user can try again.
                inputnumber.setText("");
                inputAmount.setText("");
            } else {
                dialog(Color.parseColor(AppConfig.WARNING), getString(R.string.oops), message,
                        ContextCompat.getDrawable(this, R.drawable.ic_warning_black_24dp), null);
            }
        } catch (Exception e) {
            FirebaseCrashlytics.getInstance().log(TAG);
            FirebaseCrashlytics.getInstance().recordException(e);
        }
    }

    /**
     * With onOk null this is an acknowledgement dialog whose positive button reads OK and runs
     * nothing. With a Runnable the button reads Continue and runs it. Cancel has no action
     * attached in either case.
     */
    public final void dialog(int color, String title, String message, Drawable icon, final Runnable onOk) {
        new FancyAlertDialogs.Builder(this)
                .setBackgroundColor(color)
                .setTitle(title)
                .setMessage(message)
                .setNegativeBtnText(getString(R.string.cancel))
                .setNegativeBtnBackground(Color.parseColor(AppConfig.CANCEL))
                .setPositiveBtnText(getString(onOk == null ? R.string.ok : R.string.Continue))
                .setPositiveBtnBackground(Color.parseColor(AppConfig.CONTINUE))
                .setAnimation(Animation.POP)
                .isCancellable(false)
                .setIcon(icon, Icon.Visible)
                .OnPositiveClicked(new FancyAlertDialogListener() {
                    @Override
                    public void OnClick() {
                        if (onOk != null) onOk.run();
                    }
                })
                .OnNegativeClicked(new FancyAlertDialogListener() {
                    @Override
                    public void OnClick() {
                    }
                })
                .build();
    }
}
