/*
 * Collects a mobile number and amount for a prepaid recharge and submits it, either straight to
 * the server or through a transaction PIN screen. onCreate reads the operator code, icon and name
 * from the launching intent. setMobileOP then matches that code against the operator list cached
 * in the session as JSON, which fills OPNAME, OPCODE, SIMPLE and ROFFER and shows or hides the
 * plan and offer buttons. Text watchers re-run the validators as the user types, and the recharge
 * button chains all four validators before a confirmation dialog calls onRechargeCall. The
 * activity also places itself in static AppConfig fields and passes itself to RechargeRequest, so
 * results come back through onRecharge, onSelect and PinAuth.
 */
package com.callabex.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.text.Editable;
import android.text.Html;
import android.text.TextWatcher;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.content.ContextCompat;

import com.google.android.material.snackbar.Snackbar;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.callabex.R;
import com.callabex.appsession.SessionManager;
import com.callabex.config.AppConfig;
import com.callabex.config.Common;
import com.callabex.config.CommonsObjects;
import com.callabex.fancydialog.Animation;
import com.callabex.fancydialog.FancyAlertDialogListener;
import com.callabex.fancydialog.FancyAlertDialogs;
import com.callabex.fancydialog.Icon;
import com.callabex.listener.RechargeListener;
import com.callabex.listener.RequestListener;
import com.callabex.model.RechargeBean;
import com.callabex.model.TariffsOperatorBean;
import com.callabex.plan.activity.PlanActivity;
import com.callabex.plan.planlistener.SelectListener;
import com.callabex.requestmanager.RechargeRequest;
import com.callabex.secure.PinListener;
import com.callabex.secure.TransactionPinActivity;
import com.callabex.utils.ImageUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * One instance serves as the click handler, the recharge-result listener, the plan-select listener
 * and the PIN listener, so every callback reads and writes the same input fields and operator
 * state.
 */
public class PrepaidActivity extends AppCompatActivity implements View.OnClickListener, RechargeListener, SelectListener, PinListener {

    public static final String TAG = PrepaidActivity.class.getSimpleName();
    public Context CONTEXT;
    public CoordinatorLayout coordinatorLayout;
    public Snackbar snackbar;
    public ProgressDialog pDialog;
    public EditText inputAmount, inputPrepaid, inputConfAmount;
    public Toolbar toolbar;
    public RequestListener requestListener;
    public RechargeListener rechargeListener;
    public SessionManager session;
    public SelectListener selectListener;
    public Common common;
    public TextView marqueetext, errorprepaidNumber, errorinputAmount, input_op, errorinputConf;
    public TextView balance;
    public Spinner operator;
    public View view;
    /**
     * Replaced by the SELECTTYPE extra when the activity is started with extras; it keeps
     * "Recharge" only when there are none.
     */
    public String Type = "Recharge";
    /**
     * Passed to the contact picker in onClick and matched again in onActivityResult to recognise
     * the returning result.
     */
    public static final int REQUEST_CODE_PICK_CONTACTS = 1;
    public Button recharge;
    public ImageView icon_img, icon_check;
    /**
     * selectoperator, opCode and url_icon come from intent extras, while OPCODE, OPNAME, SIMPLE
     * and ROFFER are filled by setMobileOP from the session operator list. An empty OPCODE or
     * OPNAME means no operator entry matched.
     */
    public String selectoperator = "", opCode = "", url_icon = "", TYPE = "MOBILE", OPCODE = "", OPNAME = "", SIMPLE = "", ROFFER = "";
    /**
     * Rebuilt from scratch on every setMobileOP call, so it always mirrors the session string as
     * it was at that moment.
     */
    public List<TariffsOperatorBean> TARIFFS;
    public PinListener pinListener = null;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The hidden-keyboard mode is set before the layout exists and set again at the end of
        // onCreate, because requestFocus in between can switch it to always visible.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_prepaid);
        CONTEXT = this;
        rechargeListener = this;
        selectListener = this;

        // Stored in a static AppConfig field, which makes this instance reachable from code that
        // does not hold a reference to it. The same applies to MPIN below.
        AppConfig.SELECTLISTENER = this;

        pinListener = this;
        AppConfig.MPIN = this;

        session = new SessionManager(CONTEXT);
        common = new Common(CONTEXT);
        pDialog = new ProgressDialog(this);
        // A non-cancelable dialog cannot be dismissed by the user, so only hideDialog, called from
        // onRecharge, removes it once a request is sent.
        pDialog.setCancelable(false);

        // Each extra is cast to String, and a missing key leaves the field null. A null opCode is
        // later rejected by validateOP.
        try {
            Bundle bundle = getIntent().getExtras();
            if (bundle != null) {
                Type = (String) bundle.get(AppConfig.SELECTTYPE);
                opCode = (String) bundle.get(AppConfig.OPCODE);
                url_icon = (String) bundle.get(AppConfig.OPICON);
                selectoperator = (String) bundle.get(AppConfig.OPNAME);
            }
            // Runs after setContentView, so the findViewById calls inside setMobileOP can reach
            // the plan and offer buttons. It also runs when there are no extras, in which case it
            // matches against an empty code.
            setMobileOP(opCode);
        } catch (Exception e) {
            e.printStackTrace();
            FirebaseCrashlytics.getInstance().log(TAG);
            FirebaseCrashlytics.getInstance().recordException(e);
        }

        coordinatorLayout = findViewById(R.id.coordinatorprepaid);
        toolbar = findViewById(R.id.toolbar);
        toolbar.setTitle(CONTEXT.getResources().getString(R.string.TITLE_MOBILE_HOME));
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        marqueetext = findViewById(R.id.marqueetext);
        marqueetext.setSingleLine(true);
        // The session notice is rendered as HTML. A single-line, selected TextView is what lets
        // the marquee scroll.
        marqueetext.setText(Html.fromHtml(session.getUSER_APP_NOTICE()));
        marqueetext.setSelected(true);

        balance = findViewById(R.id.balance);
        // The stored balance string is parsed to a Double and printed back, so "150" shows as the
        // rupee sign followed by 150.0, and "150.5" stays 150.5.
        balance.setText(AppConfig.RUPEE_SIGN + Double.valueOf(session.getUSER_BALANCE()).toString());

        icon_img = findViewById(R.id.icon);
        // Loads the operator icon from the URL passed in the extras. The confirmation dialog later
        // reuses this drawable as its icon.
        ImageUtil.displayImage(icon_img, url_icon, null);

        input_op = findViewById(R.id.input_op);
        input_op.setText(selectoperator);

        inputPrepaid = findViewById(R.id.input_prepaidnumber);
        requestFocus(inputPrepaid);
        errorprepaidNumber = findViewById(R.id.errorprepaidNumber);
        inputAmount = findViewById(R.id.input_amount);
        errorinputAmount = findViewById(R.id.errorinputAmount);
        errorinputConf = findViewById(R.id.errorinputConf);
        inputConfAmount = findViewById(R.id.input_conf);
        icon_check = findViewById(R.id.icon_check);
        recharge = findViewById(R.id.recharge);

        // All four buttons share this activity's onClick, which tells them apart by view id.
        findViewById(R.id.recharge).setOnClickListener(this);
        findViewById(R.id.mdi_clipboard_account).setOnClickListener(this);
        findViewById(R.id.mdi_browseplan).setOnClickListener(this);
        findViewById(R.id.mdi_roffer).setOnClickListener(this);

        // Each watcher keeps its own view, so one class can tell the three fields apart in
        // onTextChanged.
        inputPrepaid.addTextChangedListener(new MyTextWatcher(inputPrepaid));
        inputAmount.addTextChangedListener(new MyTextWatcher(inputAmount));
        inputConfAmount.addTextChangedListener(new MyTextWatcher(inputConfAmount));

        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
    }

    @Override
    public void onClick(View view) {

        Intent intent;

        try {
            // Each case has its own try so a failure is logged with a case-specific tag. The outer
            // catch covers anything thrown outside those blocks.
            switch (view.getId()) {

                case R.id.recharge:

                    try {
                        // The && chain stops at the first failure, so only that field's error is
                        // shown. For example, an empty number stops before the amount is checked,
                        // and a missing operator shows only the operator alert.
                        if (validateOP() && validateNumber() && validateAmount() && validateConfAmount()) {
                            // The confirmation dialog appears only when all checks pass. Its title
                            // joins the operator name, number, a line break and the amount.
                            new FancyAlertDialogs.Builder(this)
                                    .setBackgroundColor(Color.parseColor(AppConfig.WHITE))
                                    .setTitle(AppConfig.RECHARGE_OF + selectoperator + " " + inputPrepaid.getText().toString().trim()
                                            + AppConfig.BR + AppConfig.RUPEE_SIGN + inputAmount.getText().toString().trim())
                                    .setMessage(getResources().getString(R.string.recharge_confirm))
                                    .setNegativeBtnText(getResources().getString(R.string.cancel))
                                    .setNegativeBtnBackground(Color.parseColor(AppConfig.CANCEL))
                                    .setPositiveBtnText(getResources().getString(R.string.Continue))
                                    .setPositiveBtnBackground(Color.parseColor(AppConfig.CONTINUE))
                                    .setAnimation(Animation.POP)
                                    .isCancellable(false)
                                    .setIcon(icon_img.getDrawable(), Icon.Visible)
                                    .OnPositiveClicked(new FancyAlertDialogListener() {
                                        @Override
                                        public void OnClick() {
                                            // The literal string "null" is sent for both extra
                                            // fields. onRechargeCall forwards them as FIELD1 and
                                            // FIELD2 on both the PIN path and the direct path.
                                            onRechargeCall(inputPrepaid.getText().toString().trim(), inputAmount.getText().toString().trim(), opCode, "null", "null");
                                        }
                                    })
                                    .OnNegativeClicked(new FancyAlertDialogListener() {
                                        @Override
                                        public void OnClick() {
                                            // Cancelling clears all three inputs and hides the
                                            // match tick, so the user has to type the number and
                                            // both amounts again.
                                            inputPrepaid.setText("");
                                            inputAmount.setText("");
                                            inputConfAmount.setText("");
                                            icon_check.setVisibility(View.GONE);
                                        }
                                    })
                                    .build();
                        }
                        // The keyboard is hidden whether or not validation passed.
                        InputMethodManager inputManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                        inputManager.hideSoftInputFromWindow(inputAmount.getWindowToken(), 0);
                        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
                    } catch (Exception e) {
                        e.printStackTrace();
                        FirebaseCrashlytics.getInstance().log(TAG + "  rechclk()");
                        FirebaseCrashlytics.getInstance().recordException(e);
                    }

                    break;


                // Only the number is checked here. OPCODE and OPNAME come from setMobileOP and are
                // empty when no operator matched, although in that case setMobileOP hides this
                // button.
                case R.id.mdi_roffer:
                    try {
                        if (validateNumber()) {
                            intent = new Intent(CONTEXT, PlanActivity.class);
                            intent.putExtra(AppConfig.SELECTTYPE, AppConfig.TYPE_MOBILE);
                            // The SIMPLE_ROFFER extra is the only difference from the browse-plan
                            // branch, which sends AppConfig.SIMPLE instead.
                            intent.putExtra(AppConfig.SIMPLE_ROFFER, AppConfig.ROFFER);
                            intent.putExtra(AppConfig.OPCODE, OPCODE);

                            intent.putExtra(AppConfig.OPNAME, OPNAME);
                            intent.putExtra(AppConfig.INPUT_NUMBER, inputPrepaid.getText().toString().trim());

                            ((Activity) CONTEXT).startActivity(intent);
                            ((Activity) CONTEXT).overridePendingTransition(R.anim.slide_right, R.anim.abc_anim);
                        }
                        InputMethodManager inputManager1 = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                        inputManager1.hideSoftInputFromWindow(inputAmount.getWindowToken(), 0);
                        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
                    } catch (Exception e) {
                        e.printStackTrace();
                        FirebaseCrashlytics.getInstance().log(TAG + "  mdi_clipboard_account");
                        FirebaseCrashlytics.getInstance().recordException(e);
                    }

                    break;

                // Opens the same PlanActivity with the same operator and number, but asks for the
                // simple plan list rather than the R-offer list.
                case R.id.mdi_browseplan:
                    try {
                        if (validateNumber()) {
                            intent = new Intent(CONTEXT, PlanActivity.class);
                            intent.putExtra(AppConfig.SELECTTYPE, AppConfig.TYPE_MOBILE);
                            intent.putExtra(AppConfig.SIMPLE_ROFFER, AppConfig.SIMPLE);
                            intent.putExtra(AppConfig.OPCODE, OPCODE);

                            intent.putExtra(AppConfig.OPNAME, OPNAME);
                            intent.putExtra(AppConfig.INPUT_NUMBER, inputPrepaid.getText().toString().trim());

                            ((Activity) CONTEXT).startActivity(intent);
                            ((Activity) CONTEXT).overridePendingTransition(R.anim.slide_right, R.anim.abc_anim);

                        }
                        InputMethodManager inputManager2 = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                        inputManager2.hideSoftInputFromWindow(inputAmount.getWindowToken(), 0);
                        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
                    } catch (Exception e) {
                        e.printStackTrace();
                        FirebaseCrashlytics.getInstance().log(TAG + "  mdi_clipboard_account");
                        FirebaseCrashlytics.getInstance().recordException(e);
                    }
                    break;

                // Opens the system phone-number picker. The chosen row comes back in
                // onActivityResult under REQUEST_CODE_PICK_CONTACTS.
                case R.id.mdi_clipboard_account:

                    try {
                        Intent intent1 = new Intent(Intent.ACTION_PICK, ContactsContract.CommonDataKinds.Phone.CONTENT_URI);
                        startActivityForResult(intent1, REQUEST_CODE_PICK_CONTACTS);

                        // The fields are cleared as soon as the picker opens, before any result
                        // arrives, so backing out of the picker still leaves them empty.
                        inputPrepaid.setText("");
                        inputAmount.setText("");
                        inputConfAmount.setText("");
                    } catch (Exception e) {
                        e.printStackTrace();
                        FirebaseCrashlytics.getInstance().log(TAG + "  mdi_clipboard_account");
                        FirebaseCrashlytics.getInstance().recordException(e);
                    }
                    break;

            }
        } catch (Exception e) {
            e.printStackTrace();
            FirebaseCrashlytics.getInstance().log(TAG + "  onClk");
            FirebaseCrashlytics.getInstance().recordException(e);
        }
    }

    /**
     * Listens to one field and sends each change to the validation that matches its view id. It
     * fires for programmatic setText calls as well as for typing.
     */
    public class MyTextWatcher implements TextWatcher {

        public View view;

        private MyTextWatcher(View view) {
            this.view = view;
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // Because setText calls in this class trigger this method too, clearing a field here
            // re-enters it with empty text.
            switch (view.getId()) {

                case R.id.input_amount:

                    // Any edit to the amount empties the confirmation field and hides the tick, so
                    // the confirmation has to be typed again. A lone "0" is erased, while "05"
                    // stays because it is not equal to "0".
                    if (!inputAmount.getText().toString().trim().isEmpty()) {
                        validateAmount();
                        icon_check.setVisibility(View.GONE);
                        // This setText re-enters the watcher for input_conf with empty text, which
                        // hides its error and resets the recharge button label.
                        inputConfAmount.setText("");

                        if (inputAmount.getText().toString().trim().equals("0")) {
                            // Erasing here re-enters the watcher with empty text, which takes the
                            // else branch and hides the amount error.
                            inputAmount.setText("");
                        }

                    } else {
                        errorinputAmount.setVisibility(View.GONE);
                    }
                    break;

                case R.id.input_conf:

                    if (!inputConfAmount.getText().toString().trim().isEmpty()) {
                        // Shows the tick when the two trimmed strings are equal and shows the
                        // mismatch error otherwise.
                        validateConfAmount();

                        if (inputConfAmount.getText().toString().trim().equals("0")) {
                            inputConfAmount.setText("");
                        } else {
                            // The label uses the main amount whether or not the confirmation
                            // matched. With amount 100 and confirmation 1, the button still reads
                            // the recharge text with the rupee sign and 100.
                            recharge.setText(getString(R.string.recharges) + "  " + AppConfig.RUPEE_SIGN + inputAmount.getText().toString().trim());
                        }

                    } else {
                        errorinputConf.setVisibility(View.GONE);
                        // An empty confirmation restores the plain button label without an amount.
                        recharge.setText(getString(R.string.recharges));
                    }
                    break;

                case R.id.input_prepaidnumber:
                    try {
                        if (!inputPrepaid.getText().toString().trim().isEmpty()) {
                            // Validating on every keystroke keeps the short-number error visible
                            // until ten characters are typed.
                            validateNumber();

                            // Focus jumps to the amount field at exactly ten characters; at eleven
                            // or more it stays on the number field. For example, the tenth digit
                            // clears the error and moves focus to the amount.
                            if (inputPrepaid.getText().toString().trim().length() == 10) {
                                requestFocus(inputAmount);
                            } else {
                                requestFocus(inputPrepaid);
                            }
                        } else {
                            errorprepaidNumber.setVisibility(View.GONE);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        FirebaseCrashlytics.getInstance().log(TAG + "  input_pn");
                        FirebaseCrashlytics.getInstance().recordException(e);
                    }
                    break;

            }
        }

        @Override
        public void afterTextChanged(Editable s) {

        }
    }

    /**
     * There are two error levels: an empty field gives err_msg_number, and one to nine characters
     * give err_v_msg_number. Ten or more characters pass, with no upper limit and no digit check
     * here. On an exception it logs and returns true.
     */
    public final boolean validateNumber() {
        try {
            if (inputPrepaid.getText().toString().trim().length() < 1) {
                errorprepaidNumber.setText(getString(R.string.err_msg_number));
                errorprepaidNumber.setVisibility(View.VISIBLE);
                requestFocus(inputPrepaid);
                return false;
            } else if (inputPrepaid.getText().toString().trim().length() <= 9) {
                errorprepaidNumber.setText(getString(R.string.err_v_msg_number));
                errorprepaidNumber.setVisibility(View.VISIBLE);
                requestFocus(inputPrepaid);
                return false;
            } else {
                errorprepaidNumber.setVisibility(View.GONE);
            }
        } catch (Exception e) {
            e.printStackTrace();
            FirebaseCrashlytics.getInstance().log(TAG + "  validateNumber");
            FirebaseCrashlytics.getInstance().recordException(e);
        }
        return true;
    }

    /**
     * Only checks that the amount is not blank. The value is never parsed, so any non-empty text
     * passes; a lone "0" is removed earlier by the watcher.
     */
    public final boolean validateAmount() {
        try {
            if (inputAmount.getText().toString().trim().length() < 1) {
                errorinputAmount.setText(getString(R.string.err_msg_amount));
                errorinputAmount.setVisibility(View.VISIBLE);
                requestFocus(inputAmount);
                return false;
            } else {
                errorinputAmount.setVisibility(View.GONE);
            }
        } catch (Exception e) {
            e.printStackTrace();
            FirebaseCrashlytics.getInstance().log(TAG + "  validateAmount");
            FirebaseCrashlytics.getInstance().recordException(e);
        }
        return true;
    }


    /**
     * Compares trimmed strings, not numbers, so "100" and "100.0" count as different. Two blank
     * fields count as equal and show the tick. Unlike the number and amount checks, an exception
     * here returns false.
     */
    public final boolean validateConfAmount() {
        try {

            if (!inputAmount.getText().toString().trim().equals(inputConfAmount.getText().toString().trim())) {
                icon_check.setVisibility(View.GONE);
                errorinputConf.setText(getString(R.string.err_msg_confamount));
                errorinputConf.setVisibility(View.VISIBLE);
                requestFocus(inputConfAmount);
                return false;
            } else {
                icon_check.setVisibility(View.VISIBLE);
                errorinputConf.setVisibility(View.GONE);
            }
        } catch (Exception e) {
            e.printStackTrace();
            FirebaseCrashlytics.getInstance().recordException(e);
            return false;
        }
        return true;
    }

    /**
     * A null or empty opCode shows an alert whose buttons do nothing and returns false. On an
     * exception it also returns false, so the recharge chain stops.
     */
    public final boolean validateOP() {
        try {
            if (opCode == null || opCode.equals("")) {
                new FancyAlertDialogs.Builder(CONTEXT)
                        .setBackgroundColor(Color.parseColor(AppConfig.WARNING))
                        .setTitle(getString(R.string.oops))
                        .setMessage(getString(R.string.select_op_again))
                        .setNegativeBtnText(getResources().getString(R.string.cancel))
                        .setNegativeBtnBackground(Color.parseColor(AppConfig.CANCEL))
                        .setPositiveBtnText(getResources().getString(R.string.ok))
                        .setPositiveBtnBackground(Color.parseColor(AppConfig.WARNING))
                        .setAnimation(Animation.POP)
                        .isCancellable(false)
                        .setIcon(ContextCompat.getDrawable(CONTEXT, R.drawable.ic_warning_black_24dp), Icon.Visible)
                        .OnPositiveClicked(new FancyAlertDialogListener() {
                            @Override
                            public void OnClick() {

                            }
                        })
                        .OnNegativeClicked(new FancyAlertDialogListener() {
                            @Override
                            public void OnClick() {

                            }
                        })
                        .build();
                return false;
            } else {
                return true;
            }
        } catch (Exception e) {
            e.printStackTrace();
            FirebaseCrashlytics.getInstance().log(TAG + "  validateOP");
            FirebaseCrashlytics.getInstance().recordException(e);
        }
        return false;
    }


    /**
     * The keyboard mode is switched to always visible only when the view actually took focus.
     * Several callers set it back to hidden afterwards.
     */
    public final void requestFocus(View view) {
        if (view.requestFocus()) {
            getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
        }
    }

    /**
     * Chooses between two submission paths based on the session PIN setting, and only when a
     * network check passes. Without a connection it shows an alert and leaves the inputs
     * unchanged.
     */
    public final void onRechargeCall(String number, String amount, String code, String cno, String rmn) {
        try {
            //checking internet connection
            if (CommonsObjects.networkCheck.checkNow(CONTEXT)) {

                // Only the exact string "true" sends the request through the PIN screen. Any other
                // value, such as "TRUE" or "false", takes the direct request path.
                if (session.getEnablePinCode().equals("true")) {

                    // Summary text passed to the PIN screen as the TEXT extra. It uses OPNAME from
                    // the session operator list, not the selectoperator name shown on screen.
                    String text = "Operator : " + OPNAME +
                            "\nMobile Number : " + number +
                            "\nAmount " + AppConfig.RUPEE_SIGN + amount;

                    Intent intent9 = new Intent(CONTEXT, TransactionPinActivity.class);
                    intent9.putExtra(AppConfig.TYPE, AppConfig.Prepaid);

                    intent9.putExtra(AppConfig.MN, number);
                    intent9.putExtra(AppConfig.OP, code);
                    intent9.putExtra(AppConfig.AMT, amount);
                    // FIELD3 to FIELD10 are always sent as "0". The extra keys come from the
                    // session so that they match the names used in the request parameters.
                    intent9.putExtra(AppConfig.CUSTMN, "");
                    intent9.putExtra(session.PARAM_FIELD1(), cno);
                    intent9.putExtra(session.PARAM_FIELD2(), rmn);
                    intent9.putExtra(session.PARAM_FIELD3(), "0");
                    intent9.putExtra(session.PARAM_FIELD4(), "0");
                    intent9.putExtra(session.PARAM_FIELD5(), "0");
                    intent9.putExtra(session.PARAM_FIELD6(), "0");
                    intent9.putExtra(session.PARAM_FIELD7(), "0");
                    intent9.putExtra(session.PARAM_FIELD8(), "0");
                    intent9.putExtra(session.PARAM_FIELD9(), "0");
                    intent9.putExtra(session.PARAM_FIELD10(), "0");
                    intent9.putExtra(AppConfig.OPICON, url_icon);
                    intent9.putExtra(AppConfig.TEXT, text);

                    ((Activity) CONTEXT).startActivity(intent9);
                    ((Activity) CONTEXT).overridePendingTransition(R.anim.abc_anim_android_rl, R.anim.abc_anim);

                    // Number and amount are cleared right after the PIN screen is launched, so
                    // coming back shows empty fields.
                    inputPrepaid.setText("");
                    inputAmount.setText("");

                } else {

                    // The progress dialog stays up until onRecharge calls hideDialog. Since it
                    // cannot be cancelled, the screen is blocked until a response arrives.
                    pDialog.setMessage(AppConfig.PLEASEWAIT);
                    showDialog();

                    Map<String, String> params = new HashMap<String, String>();
                    params.put(session.PARAM_API(), session.getUSER_API_TOKEN());
                    params.put(session.PARAM_MOBILE_NUMBER(), number);
                    params.put(session.PARAM_CODE(), code);

                    params.put(session.PARAM_AMOUNT(), amount);
                    params.put(session.PARAM_FIELD1(), cno);
                    params.put(session.PARAM_FIELD2(), rmn);

                    // The request id joins the API token, an underscore and the current
                    // milliseconds. For example, token "abc" at 1234567890123 gives
                    // "abc_1234567890123", so two requests get different ids unless they share a
                    // millisecond.
                    params.put(session.PARAM_REQID(), session.getUSER_API_TOKEN() + "_" + System.currentTimeMillis());
                    params.put(session.PARAM_FORMAT(), session.PARAM_JSONFILE());
                    // The endpoint is built by joining the domain, the version path and the
                    // recharge path. The response comes back through rechargeListener, which is
                    // this activity.
                    RechargeRequest.getInstance(CONTEXT).serverRequest(rechargeListener, session.getDomain() + session.getV5() + session.RECHARGE_URL(), params);

                }


            } else {
                // On the offline path only a warning is shown; no request is made and the inputs
                // stay filled, so the user can retry.
                new FancyAlertDialogs.Builder(CONTEXT)
                        .setBackgroundColor(Color.parseColor(AppConfig.WARNING))
                        .setTitle(getString(R.string.oops))
                        .setMessage(getString(R.string.no_internet_connection))
                        .setNegativeBtnText(getResources().getString(R.string.cancel))
                        .setNegativeBtnBackground(Color.parseColor(AppConfig.CANCEL))
                        .setPositiveBtnText(getResources().getString(R.string.ok))
                        .setPositiveBtnBackground(Color.parseColor(AppConfig.WARNING))
                        .setAnimation(Animation.POP)
                        .isCancellable(false)
                        .setIcon(ContextCompat.getDrawable(CONTEXT, R.drawable.ic_warning_black_24dp), Icon.Visible)
                        .OnPositiveClicked(new FancyAlertDialogListener() {
                            @Override
                            public void OnClick() {

                            }
                        })
                        .OnNegativeClicked(new FancyAlertDialogListener() {
                            @Override
                            public void OnClick() {

                            }
                        })
                        .build();
            }
        } catch (Exception e) {
            e.printStackTrace();
            FirebaseCrashlytics.getInstance().log(TAG + "  oRC");
            FirebaseCrashlytics.getInstance().recordException(e);
        }
    }

    /**
     * Sorts the response by its tag and then by the bean's status. SUCCESS, PENDING and FAILED
     * store the returned balance and show a coloured dialog, and any other status shows a warning
     * without touching the balance. An "ERROR" tag, or any other tag, shows the message instead.
     */
    @Override
    public void onRecharge(String tag, String message, RechargeBean rechargeBean) {
        String status1 = "SUCCESS";
        String status2 = "PENDING";
        String status3 = "FAILED";

        String status4 = "ERROR";
        String status5 = "RECHARGE";

        try {
            // Dismissing first means the progress dialog goes away on every outcome, including
            // ones that end in the catch block.
            hideDialog();

            // A "RECHARGE" tag with a null bean does not enter this branch. It falls to the
            // "ERROR" check and then to the final else, which shows the message text.
            if (tag.equals(status5) && rechargeBean != null) {
                if (rechargeBean.getStatus().equals(status1)) {

                    // The balance is saved to the session first and the label is then read back
                    // from the session, so the screen shows the stored value.
                    session.setBalance(rechargeBean.getBalance());
                    balance.setText(AppConfig.RUPEE_SIGN + Double.valueOf(session.getUSER_BALANCE()).toString());

                    new FancyAlertDialogs.Builder(this)
                            .setBackgroundColor(Color.parseColor(AppConfig.SUCCESS))
                            .setTitle(rechargeBean.getStatus())
                            .setMessage(rechargeBean.getRemark())
                            .setNegativeBtnText(getResources().getString(R.string.cancel))
                            .setNegativeBtnBackground(Color.parseColor(AppConfig.CANCEL))
                            .setPositiveBtnText(getResources().getString(R.string.ok))
                            .setPositiveBtnBackground(Color.parseColor(AppConfig.CONTINUE))
                            .setAnimation(Animation.POP)
                            .isCancellable(false)
                            .setIcon(ContextCompat.getDrawable(CONTEXT, R.drawable.ic_success), Icon.Visible)
                            .OnPositiveClicked(new FancyAlertDialogListener() {
                                @Override
                                public void OnClick() {

                                }
                            })
                            .OnNegativeClicked(new FancyAlertDialogListener() {
                                @Override
                                public void OnClick() {

                                }
                            })
                            .build();
                } else if (rechargeBean.getStatus().equals(status2)) {

                    session.setBalance(rechargeBean.getBalance());
                    balance.setText(AppConfig.RUPEE_SIGN + Double.valueOf(session.getUSER_BALANCE()).toString());

                    new FancyAlertDialogs.Builder(this)
                            .setBackgroundColor(Color.parseColor(AppConfig.SUCCESS))
                            .setTitle(rechargeBean.getStatus())
                            .setMessage(rechargeBean.getRemark())
                            .setNegativeBtnText(getResources().getString(R.string.cancel))
                            .setNegativeBtnBackground(Color.parseColor(AppConfig.CANCEL))
                            .setPositiveBtnText(getResources().getString(R.string.ok))
                            .setPositiveBtnBackground(Color.parseColor(AppConfig.CONTINUE))
                            .setAnimation(Animation.POP)
                            .isCancellable(false)
                            .setIcon(ContextCompat.getDrawable(CONTEXT, R.drawable.ic_success), Icon.Visible)
                            .OnPositiveClicked(new FancyAlertDialogListener() {
                                @Override
                                public void OnClick() {

                                }
                            })
                            .OnNegativeClicked(new FancyAlertDialogListener() {
                                @Override
                                public void OnClick() {

                                }
                            })
                            .build();
                } else if (rechargeBean.getStatus().equals(status3)) {

                    // FAILED also stores the balance sent by the server, so the label shows
                    // whatever the server reports after the failure.
                    session.setBalance(rechargeBean.getBalance());
                    balance.setText(AppConfig.RUPEE_SIGN + Double.valueOf(session.getUSER_BALANCE()).toString());

                    new FancyAlertDialogs.Builder(this)
                            .setBackgroundColor(Color.parseColor(AppConfig.FAILED))
                            .setTitle(rechargeBean.getStatus())
                            .setMessage(rechargeBean.getRemark())
                            .setNegativeBtnText(getResources().getString(R.string.cancel))
                            .setNegativeBtnBackground(Color.parseColor(AppConfig.CANCEL))
                            .setPositiveBtnText(getResources().getString(R.string.ok))
                            .setPositiveBtnBackground(Color.parseColor(AppConfig.FAILED))
                            .setAnimation(Animation.POP)
                            .isCancellable(false)
                            .setIcon(ContextCompat.getDrawable(CONTEXT, R.drawable.ic_failed), Icon.Visible)
                            .OnPositiveClicked(new FancyAlertDialogListener() {
                                @Override
                                public void OnClick() {

                                }
                            })
                            .OnNegativeClicked(new FancyAlertDialogListener() {
                                @Override
                                public void OnClick() {

                                }
                            })
                            .build();
                } else {
                    // Any other status keeps the current balance and shows a warning with the
                    // bean's own status and remark.
                    new FancyAlertDialogs.Builder(this)
                            .setBackgroundColor(Color.parseColor(AppConfig.WARNING))
                            .setTitle(rechargeBean.getStatus())
                            .setMessage(rechargeBean.getRemark())
                            .setNegativeBtnText(getResources().getString(R.string.cancel))
                            .setNegativeBtnBackground(Color.parseColor(AppConfig.CANCEL))
                            .setPositiveBtnText(getResources().getString(R.string.ok))
                            .setPositiveBtnBackground(Color.parseColor(AppConfig.WARNING))
                            .setAnimation(Animation.POP)
                            .isCancellable(false)
                            .setIcon(ContextCompat.getDrawable(CONTEXT, R.drawable.ic_warning_black_24dp), Icon.Visible)
                            .OnPositiveClicked(new FancyAlertDialogListener() {
                                @Override
                                public void OnClick() {

                                }
                            })
                            .OnNegativeClicked(new FancyAlertDialogListener() {
                                @Override
                                public void OnClick() {

                                }
                            })
                            .build();
                }

                // After any response tagged "RECHARGE", whatever its status, the form is reset.
                inputPrepaid.setText("");
                inputAmount.setText("");
                inputConfAmount.setText("");
                icon_check.setVisibility(View.GONE);

            } else if (tag.equals(status4)) {
                new FancyAlertDialogs.Builder(this)
                        .setBackgroundColor(Color.parseColor(AppConfig.WARNING))
                        .setTitle(getString(R.string.oops))
                        .setMessage(message)
                        .setNegativeBtnText(getResources().getString(R.string.cancel))
                        .setNegativeBtnBackground(Color.parseColor(AppConfig.CANCEL))
                        .setPositiveBtnText(getResources().getString(R.string.ok))
                        .setPositiveBtnBackground(Color.parseColor(AppConfig.WARNING))
                        .setAnimation(Animation.POP)
                        .isCancellable(false)
                        .setIcon(ContextCompat.getDrawable(CONTEXT, R.drawable.ic_warning_black_24dp), Icon.Visible)
                        .OnPositiveClicked(new FancyAlertDialogListener() {
                            @Override
                            public void OnClick() {

                            }
                        })
                        .OnNegativeClicked(new FancyAlertDialogListener() {
                            @Override
                            public void OnClick() {

                            }
                        })
                        .build();
            } else {
                new FancyAlertDialogs.Builder(this)
                        .setBackgroundColor(Color.parseColor(AppConfig.WARNING))
                        .setTitle(getString(R.string.oops))
                        .setMessage(message)
                        .setNegativeBtnText(getResources().getString(R.string.cancel))
                        .setNegativeBtnBackground(Color.parseColor(AppConfig.CANCEL))
                        .setPositiveBtnText(getResources().getString(R.string.ok))
                        .setPositiveBtnBackground(Color.parseColor(AppConfig.WARNING))
                        .setAnimation(Animation.POP)
                        .isCancellable(false)
                        .setIcon(ContextCompat.getDrawable(CONTEXT, R.drawable.ic_warning_black_24dp), Icon.Visible)
                        .OnPositiveClicked(new FancyAlertDialogListener() {
                            @Override
                            public void OnClick() {

                            }
                        })
                        .OnNegativeClicked(new FancyAlertDialogListener() {
                            @Override
                            public void OnClick() {

                            }
                        })
                        .build();
            }

        } catch (Exception e) {
            e.printStackTrace();
            FirebaseCrashlytics.getInstance().log(TAG);
            FirebaseCrashlytics.getInstance().recordException(e);
        }
    }

    /**
     * The isShowing check stops a second show call while a request is already in progress.
     */
    public final void showDialog() {
        if (!pDialog.isShowing())
            pDialog.show();
    }

    /**
     * The isShowing check makes this a no-op when no dialog is visible, so onRecharge can call it
     * without checking.
     */
    public final void hideDialog() {
        if (pDialog.isShowing())
            pDialog.dismiss();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The string "null" marks the case where no number was read; it stays unchanged when the
        // cursor is empty.
        String number = "null";

        try {
            super.onActivityResult(requestCode, resultCode, data);
            // Only the contact-picker request is handled. A cancelled pick, with a result other
            // than RESULT_OK, leaves the fields as the picker launch left them.
            switch (requestCode) {
                case REQUEST_CODE_PICK_CONTACTS:
                    if (resultCode == RESULT_OK) {
                        Uri uri = data.getData();
                        Cursor cursor = CONTEXT.getContentResolver().query(uri, null, null, null, null);

                        // Reads the phone number column from the first row of the chosen contact.
                        if (cursor.moveToFirst()) {
                            int num = cursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER);
                            number = cursor.getString(num);
                        }
                        cursor.close();

                        if (!number.equals("null")) {

                            // Spaces and dashes are removed before the prefix checks. For example,
                            // "+91 98765-43210" becomes "+919876543210".
                            number = number.replace(" ", "").replace("-", "");
                            // Only numbers longer than eight characters are used, which also keeps
                            // the four-character substring below in range. Shorter ones trigger a
                            // toast that ends with the number.
                            if (number.length() > 8) {
                                String firstdigit = number.substring(0, 1);
                                String firstdigits = number.substring(0, 3);
                                String firstdigit4 = number.substring(0, 4);

                                // The order matters: a leading "0" is dropped first, and "+910" is
                                // checked before "+91" so that its zero is removed too. So
                                // "+919876543210" drops three characters to give "9876543210",
                                // "+9109876543210" drops four, and "09876543210" drops one.
                                if (firstdigit.equals("0")) {
                                    // Setting the text starts the number watcher, which validates
                                    // the result and moves focus to the amount field when it has
                                    // exactly ten characters.
                                    inputPrepaid.setText(number.substring(1));
                                } else if (firstdigit4.equals("+910")) {
                                    inputPrepaid.setText(number.substring(4));
                                } else if (firstdigits.equals("+91")) {
                                    inputPrepaid.setText(number.substring(3));
                                } else {
                                    inputPrepaid.setText(number);
                                }
                            } else {
                                Toast.makeText(CONTEXT, getString(R.string.err_msg_number_contact) + number, Toast.LENGTH_LONG).show();
                            }
                        }
                    }
                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
            FirebaseCrashlytics.getInstance().log(TAG + "  oAR");
            FirebaseCrashlytics.getInstance().recordException(e);
        }
    }

    /**
     * Parses the session's operator JSON on every call and looks up the entry whose code equals
     * Code. Each element must have operator, code, simple and roffer keys; a missing key throws
     * JSONException, which is logged and leaves the list partly built and the button visibility
     * unchanged.
     */
    public final void setMobileOP(String Code) {
        String data = "";
        try {

            TARIFFS = new ArrayList<>();
            // A stored string of one character or less is skipped, so TARIFFS stays empty and the
            // else branch at the end resets OPCODE and OPNAME.
            if (session.getTariffsMOBILE_OP().length() > 1) {
                data = session.getTariffsMOBILE_OP();
                JSONArray jsonArray = new JSONArray(data);
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject jsonObject = jsonArray.getJSONObject(i);
                    TariffsOperatorBean tariffsOperatorBean = new TariffsOperatorBean();

                    String operatorname = jsonObject.getString("operator");
                    tariffsOperatorBean.setOperator(operatorname);

                    String operatorCODE = jsonObject.getString("code");
                    tariffsOperatorBean.setCode(operatorCODE);

                    String simple = jsonObject.getString("simple");
                    tariffsOperatorBean.setSimple(simple);

                    String roffer = jsonObject.getString("roffer");
                    tariffsOperatorBean.setRoffer(roffer);

                    TARIFFS.add(tariffsOperatorBean);
                }
            }

            if (TARIFFS.size() > 0 && TARIFFS != null) {
                for (int i = 0; i < TARIFFS.size(); i++) {
                    // The loop does not stop at the first match, so if a code appears twice the
                    // last entry wins. When nothing matches, the four fields keep their earlier
                    // values, which are empty on the first call.
                    if (TARIFFS.get(i).getCode().equals(Code)) {
                        OPNAME = TARIFFS.get(i).getOperator();
                        OPCODE = TARIFFS.get(i).getCode();
                        SIMPLE = TARIFFS.get(i).getSimple();
                        ROFFER = TARIFFS.get(i).getRoffer();
                    }
                }

                // OPCODE and OPNAME are both non-empty only after a match. Each button is then
                // shown only when its plan string, SIMPLE or ROFFER, is non-empty.
                if (OPCODE.length() > 0 && OPNAME.length() > 0) {
                    if (SIMPLE.length() > 0) {
                        findViewById(R.id.mdi_browseplan).setVisibility(View.VISIBLE);
                    } else {
                        findViewById(R.id.mdi_browseplan).setVisibility(View.GONE);
                    }

                    if (ROFFER.length() > 0) {
                        findViewById(R.id.mdi_roffer).setVisibility(View.VISIBLE);
                    } else {
                        findViewById(R.id.mdi_roffer).setVisibility(View.GONE);
                    }

                } else {
                    // With no matching operator, both plan buttons are hidden, so the plan
                    // branches in onClick cannot be reached.
                    findViewById(R.id.mdi_browseplan).setVisibility(View.GONE);
                    findViewById(R.id.mdi_roffer).setVisibility(View.GONE);
                }
            } else {
                // With an empty list, only the code and name are reset; button visibility is left
                // as the layout defines it.
                OPCODE = "";
                OPNAME = "";
            }


        } catch (Exception e) {
            e.printStackTrace();
            FirebaseCrashlytics.getInstance().log(TAG);
            FirebaseCrashlytics.getInstance().recordException(e);
        }
    }


    /**
     * Only amount is read; type and Message play no part here. An empty or null amount changes
     * nothing.
     */
    @Override
    public void onSelect(String amount, String type, String Message) {
        try {
            if (amount != null && amount.length() > 0) {

                // The amount must be set before the confirmation, because the amount watcher
                // clears the confirmation field. Reversing the order would wipe the confirmation
                // again.
                inputAmount.setText(amount);
                inputConfAmount.setText(amount);
                // The cursor is moved to the end of the confirmation field so further typing adds
                // to the chosen amount.
                inputConfAmount.setSelection(inputConfAmount.length());
                requestFocus(inputConfAmount);
            }

        } catch (Exception e) {
            e.printStackTrace();
            FirebaseCrashlytics.getInstance().log(TAG);
            FirebaseCrashlytics.getInstance().recordException(e);
        }
    }

    /**
     * Only refreshes the balance label from the given session manager. The message, pin and params
     * arguments are not read here.
     */
    @Override
    public void PinAuth(SessionManager sessionManager, String message, String pin, Map<String, String> params) {
        try {
            balance.setText(AppConfig.RUPEE_SIGN + Double.valueOf(sessionManager.getUSER_BALANCE()).toString());
        } catch (Exception e) {
            e.printStackTrace();
            FirebaseCrashlytics.getInstance().log(TAG + "  oRC");
            FirebaseCrashlytics.getInstance().recordException(e);
        }
    }
}
