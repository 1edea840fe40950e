/*
 * Drives a DTH recharge screen: the operator chosen on an earlier screen arrives in the intent
 * extras, and the operator list stored in the session decides which lookup buttons appear. The
 * user types a customer ID and enters the amount twice, and text watchers check each field as it
 * is typed. Two of the icon buttons send customer-info and heavy-refresh lookups, and their
 * answers come back through onStatus; the third opens a plan picker whose chosen amount comes back
 * through onSelect. The recharge button validates the form and asks for confirmation.
 * onRechargeCall then either hands the data to a PIN screen or posts the recharge directly, with
 * the direct result arriving in onRecharge. The fields opCode, OPCODE, OPNAME, CUSTINFO and
 * OPHEAVY are filled in onCreate before any click handler reads them, and the one progress dialog
 * is shown before each request and hidden in whichever callback answers it.
 */
package com.callabex.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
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
import com.callabex.model.ItemData;
import com.callabex.model.RechargeBean;
import com.callabex.plan.activity.PlanActivity;
import com.callabex.plan.model.TariffsDTHOperatorBean;
import com.callabex.plan.planlistener.SelectListener;
import com.callabex.plan.requestplan.DthCustInfoTariffsListRequest;
import com.callabex.plan.requestplan.DthHeavyRequest;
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
 * Implements all five listener interfaces itself, so clicks, recharge results, lookup results,
 * plan selections and PIN callbacks all land on this one instance; the listener fields below
 * simply hold this.
 */
public class DthActivity extends AppCompatActivity implements View.OnClickListener, RechargeListener, RequestListener, SelectListener, PinListener {
    public static final int REQUEST_CODE_PICK_CONTACTS = 1;
    /**
     * Used as the prefix for every Crashlytics log line written by this screen, sometimes with a
     * suffix naming the handler.
     */
    public static final String TAG = DthActivity.class.getSimpleName();
    public View view;
    public Context CONTEXT;
    public RequestListener requestListener;
    public RechargeListener rechargeListener;
    public SessionManager session;
    public Toolbar toolbar;
    public CoordinatorLayout coordinatorLayout;
    public Snackbar snackbar;
    /**
     * Replaced by the SELECTTYPE extra when the intent carries extras; Bundle.get returns null for
     * an absent key, so the default survives only when there are no extras at all.
     */
    public String Type = "Recharge";
    /**
     * opCode is the operator code from the intent and is what the recharge request sends;
     * validateOP blocks recharge while it is null or empty, and setMobileOP/setCustInfo search the
     * stored operator list for it.
     */
    public String selectoperator = "", opCode = "", url_icon = "";
    public Spinner operator;
    public ArrayList<ItemData> oplist;
    public ImageView icon_img, icon_check;
    public TextView Status, PlanName, Balance, MonthlyRecharge, NextRechargeDate;
    public EditText inputnumber, inputAmount, inputConfAmount;
    public TextView input_op, marqueetext, errorNumber, errorinputAmount, errorinputConf, balance, CustomerName;
    public Button recharge;
    public ProgressDialog pDialog;
    public Common common;
    public SelectListener selectListener;
    public String TYPE = "DTH";
    /**
     * OPCODE and OPNAME are filled by setMobileOP only when opCode is found in the operator list;
     * CUSTINFO and OPHEAVY are filled by setCustInfo only when that entry has a non-empty custinfo
     * value. An empty string means no match, and the click handlers use these values as they are.
     */
    public String OPCODE = "", OPNAME = "", CUSTINFO = "", OPHEAVY = "";
    /**
     * Rebuilt from the session JSON by both setMobileOP and setCustInfo, so after onCreate it
     * holds the list from the second parse.
     */
    public List<TariffsDTHOperatorBean> TARIFFS;
    public PinListener pinListener = null;

    /**
     * Builds the screen; the operator lookups run before any view is looked up by field, but after
     * setContentView, because they change the visibility of the icon buttons through findViewById.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Hides the soft keyboard when the screen opens; the same mode is set again at the end of
        // onCreate because requestFocus below switches it to always visible.
        this.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_dth);
        // CONTEXT is the activity itself, which is why later code can cast it to Activity to start
        // other screens.
        CONTEXT = DthActivity.this;
        rechargeListener = this;
        requestListener = this;
        selectListener = this;
        // AppConfig.SELECTLISTENER and AppConfig.MPIN are static fields that now point at this
        // instance as a SelectListener and a PinListener, the interfaces whose callbacks are
        // onSelect and PinAuth.
        AppConfig.SELECTLISTENER = this;


        pinListener = this;
        AppConfig.MPIN = DthActivity.this;

        session = new SessionManager(CONTEXT);
        common = new Common(CONTEXT);
        // One non-cancellable progress dialog is shared by all three network calls; showDialog and
        // hideDialog guard on isShowing so the calls may come in any order.
        pDialog = new ProgressDialog(this);
        pDialog.setCancelable(false);

        try {
            // Without extras, opCode stays "" and url_icon and selectoperator stay empty, so the
            // tariff searches find nothing and validateOP later refuses the recharge.
            Bundle extras = getIntent().getExtras();
            if (extras != null) {

                Type = (String) extras.get(AppConfig.SELECTTYPE);
                opCode = (String) extras.get(AppConfig.OPCODE);
                url_icon = (String) extras.get(AppConfig.OPICON);
                selectoperator = (String) extras.get(AppConfig.OPNAME);
            }

            // If reading an extra throws, both searches are skipped and the icon buttons keep
            // whatever visibility the layout gives them.
            setMobileOP(opCode);
            setCustInfo(opCode);

        } catch (Exception e) {
            e.printStackTrace();
            FirebaseCrashlytics.getInstance().log(TAG);
            FirebaseCrashlytics.getInstance().recordException(e);
        }

        coordinatorLayout = (CoordinatorLayout) findViewById(R.id.coordinatorprepaid);

        toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setTitle(CONTEXT.getResources().getString(R.string.TITLE_DTH_HOME));
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        marqueetext = (TextView) findViewById(R.id.marqueetext);
        marqueetext.setSingleLine(true);
        // The notice text is stored as HTML; a single line plus setSelected(true) is what lets a
        // marquee TextView scroll.
        marqueetext.setText(Html.fromHtml(session.getUSER_APP_NOTICE()));
        marqueetext.setSelected(true);

        balance = (TextView) findViewById(R.id.balance);
        // The stored balance string is parsed and printed with Double's toString, so "100" shows
        // as the rupee sign followed by "100.0" and "125.5" as "125.5".
        balance.setText(AppConfig.RUPEE_SIGN + Double.valueOf(session.getUSER_BALANCE()).toString());

        icon_img = (ImageView) findViewById(R.id.icon);
        // The operator icon is loaded from the URL passed in the extras; the confirmation dialog
        // later reuses this view's drawable as its icon.
        ImageUtil.displayImage(icon_img, url_icon, null);

        input_op = (TextView) findViewById(R.id.input_op);
        // Shows the operator name passed in the extras; this same name is used in the confirmation
        // dialog title.
        input_op.setText(selectoperator);


        inputnumber = (EditText) findViewById(R.id.input_number);


        // Focus goes to the customer-ID field first; the keyboard mode this sets is overridden by
        // the hidden mode at the end of onCreate.
        requestFocus(inputnumber);

        errorNumber = (TextView) findViewById(R.id.errorNumber);
        inputAmount = (EditText) findViewById(R.id.input_amount);
        errorinputAmount = (TextView) findViewById(R.id.errorinputAmount);
        errorinputConf = (TextView) findViewById(R.id.errorinputConf);
        inputConfAmount = (EditText) findViewById(R.id.input_conf);
        icon_check = (ImageView) findViewById(R.id.icon_check);

        recharge = (Button) findViewById(R.id.recharge);
        // The recharge button and the three icon buttons all share the one onClick handler below.
        findViewById(R.id.recharge).setOnClickListener(this);

        // These three icons are shown or hidden by setMobileOP and setCustInfo according to the
        // operator's entry in the stored list.
        findViewById(R.id.mdi_customerinfo).setOnClickListener(this);
        findViewById(R.id.mdi_dthplan).setOnClickListener(this);
        findViewById(R.id.mdi_dthheavy).setOnClickListener(this);


        // Each watcher keeps its own view so that onTextChanged can tell which field changed by
        // switching on the view id.
        inputnumber.addTextChangedListener(new MyTextWatcher(inputnumber));
        inputAmount.addTextChangedListener(new MyTextWatcher(inputAmount));
        inputConfAmount.addTextChangedListener(new MyTextWatcher(inputConfAmount));


        CustomerName = (TextView) findViewById(R.id.CustomerName);

        // These views make up the customer-info card filled by onStatus; their field names are
        // shadowed by locals inside onStatus, which is why that method prefixes them with this.
        Status = (TextView) findViewById(R.id.planstatus);
        PlanName = (TextView) findViewById(R.id.planname);
        Balance = (TextView) findViewById(R.id.planbal);
        MonthlyRecharge = (TextView) findViewById(R.id.planmonthlyrecharge);
        NextRechargeDate = (TextView) findViewById(R.id.nextrechargedate);
        this.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);


    }


    /**
     * Dispatches the four buttons by view id; each case catches its own exceptions and logs them
     * to Crashlytics, and each one hides the keyboard whether or not its validation passed.
     */
    @Override
    public void onClick(View view) {
        try {
            switch (view.getId()) {

                case R.id.mdi_customerinfo:
                    try {

                        if (validateNumber()) {

                            // Only the template from the session goes through the replaceAll
                            // chain, because + binds after the method calls, so the domain prefix
                            // is not rewritten. The replacements use regular expressions, and
                            // spaces left after substitution become %20; for example, a customer
                            // ID of "12 34" is sent as "12%2034".
                            String urls = session.getDomain() + session.getTariffsURL_DTHINFO()
                                    .replaceAll(AppConfig.MPLAN_TOKEN_R, session.getUSER_API_TOKEN())
                                    .replaceAll(AppConfig.MPLAN_NO_R, inputnumber.getText().toString().trim())
                                    .replaceAll(AppConfig.MPLAN_OP_R, CUSTINFO)
                                    .replaceAll(" ", "%20");
                            // The answer comes back through onStatus, which hides the progress
                            // dialog and fills or hides the customer card.
                            tariffsdth(urls);

                        }

                        // Hiding the keyboard uses the amount field's window token, which belongs
                        // to the same window as the other fields.
                        InputMethodManager inputManager = (InputMethodManager)
                                getSystemService(Context.INPUT_METHOD_SERVICE);

                        inputManager.hideSoftInputFromWindow(inputAmount.getWindowToken(), 0);
                        this.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
                    } catch (Exception e) {
                        e.printStackTrace();
                        FirebaseCrashlytics.getInstance().log(TAG + "  mdi_clipboard_account");
                        FirebaseCrashlytics.getInstance().recordException(e);
                    }
                    break;
                case R.id.mdi_dthheavy:
                    try {

                        if (validateNumber()) {
                            // Built the same way as the customer-info URL, but from the
                            // heavy-refresh template and with OPHEAVY as the operator value; the
                            // result reaches the DTHH branch of onStatus.
                            String urls = session.getDomain() + session.getTariffsURL_DTHHEAVY()
                                    .replaceAll(AppConfig.MPLAN_TOKEN_R, session.getUSER_API_TOKEN())
                                    .replaceAll(AppConfig.MPLAN_NO_R, inputnumber.getText().toString().trim())
                                    .replaceAll(AppConfig.MPLAN_OP_R, OPHEAVY)
                                    .replaceAll(" ", "%20");
                            tariffsdthheavy(urls);

                        }

                        InputMethodManager inputManager = (InputMethodManager)
                                getSystemService(Context.INPUT_METHOD_SERVICE);

                        inputManager.hideSoftInputFromWindow(inputAmount.getWindowToken(), 0);
                        this.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
                    } catch (Exception e) {
                        e.printStackTrace();
                        FirebaseCrashlytics.getInstance().log(TAG);
                        FirebaseCrashlytics.getInstance().recordException(e);
                    }
                    break;

                case R.id.mdi_dthplan:
                    try {

                        if (validateNumber()) {

                            // The plan picker receives the DTH type, the OPCODE and OPNAME taken
                            // from the operator list rather than the raw intent code, and the
                            // trimmed customer ID.
                            Intent inew = new Intent(CONTEXT, PlanActivity.class);
                            inew.putExtra(AppConfig.SELECTTYPE, AppConfig.TYPE_DTH);
                            inew.putExtra(AppConfig.OPCODE, OPCODE);
                            inew.putExtra(AppConfig.OPNAME, OPNAME);
                            inew.putExtra(AppConfig.INPUT_NUMBER, inputnumber.getText().toString().trim());
                            ((Activity) CONTEXT).startActivity(inew);
                            ((Activity) CONTEXT).overridePendingTransition(R.anim.slide_right, R.anim.abc_anim);
                        }

                        InputMethodManager inputManager = (InputMethodManager)
                                getSystemService(Context.INPUT_METHOD_SERVICE);

                        inputManager.hideSoftInputFromWindow(inputAmount.getWindowToken(), 0);
                        this.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
                    } catch (Exception e) {
                        e.printStackTrace();
                        FirebaseCrashlytics.getInstance().log(TAG + "  mdi_clipboard_account");
                        FirebaseCrashlytics.getInstance().recordException(e);
                    }
                    break;

                case R.id.recharge:
                    try {
                        // The && chain stops at the first failure, so validation runs in order:
                        // operator, then number, then amount, then confirmation. With a valid
                        // operator and an empty number, only the number error is shown and the
                        // amount fields are not checked.
                        if (validateOP() && validateNumber() && validateAmount() && validateConfAmount()) {
                            // The confirmation title reads the operator name, a space, the trimmed
                            // number, a line break, and the rupee sign with the amount; nothing is
                            // sent unless the positive button is pressed.
                            new FancyAlertDialogs.Builder(this)
                                    .setBackgroundColor(Color.parseColor(AppConfig.WHITE))
                                    .setTitle(selectoperator + " " + inputnumber.getText().toString().trim() + "\n" + AppConfig.RUPEE_SIGN + inputAmount.getText().toString().trim())
                                    .setMessage(getResources().getString(R.string.dth_confirm))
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

                                            // Confirmed recharges send the intent's opCode with an
                                            // empty plan id and an empty via value.
                                            onRechargeCall(inputnumber.getText().toString().trim(), inputAmount.getText().toString().trim(), opCode, "", "");
                                        }
                                    })
                                    .OnNegativeClicked(new FancyAlertDialogListener() {
                                        @Override
                                        public void OnClick() {
                                            // Cancelling clears all three inputs; the watchers
                                            // react to the empty text by hiding their error labels
                                            // and resetting the button label.
                                            inputnumber.setText("");
                                            inputAmount.setText("");
                                            inputConfAmount.setText("");
                                            icon_check.setVisibility(View.GONE);

                                        }
                                    })

                                    .build();
                        }

                        InputMethodManager inputManager = (InputMethodManager)
                                getSystemService(Context.INPUT_METHOD_SERVICE);

                        inputManager.hideSoftInputFromWindow(inputAmount.getWindowToken(), 0);

                        this.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
                    } catch (Exception e) {
                        e.printStackTrace();
                        FirebaseCrashlytics.getInstance().log(TAG + "  rechclk()");
                        FirebaseCrashlytics.getInstance().recordException(e);

                    }
                    break;


            }
        } catch (Exception e) {
            e.printStackTrace();
            FirebaseCrashlytics.getInstance().log(TAG);
            FirebaseCrashlytics.getInstance().recordException(e);
        }
    }

    /**
     * Only checks that the trimmed customer ID is not empty, with no length or digit check. On
     * failure it shows the error label and moves focus, which also makes the keyboard visible.
     */
    public final boolean validateNumber() {
        try {
            if (inputnumber.getText().toString().trim().length() < 1) {
                errorNumber.setText(getString(R.string.err_msg_customerid));
                errorNumber.setVisibility(View.VISIBLE);
                requestFocus(inputnumber);
                return false;
            } else {
                errorNumber.setVisibility(View.GONE);
            }

            return true;
        } catch (Exception e) {
            e.printStackTrace();
            FirebaseCrashlytics.getInstance().log(TAG);
            FirebaseCrashlytics.getInstance().recordException(e);
            return true;
        }
    }

    /**
     * Only checks that the trimmed amount is not empty; a plain "0" never reaches this check,
     * because the amount watcher clears it.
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

            return true;
        } catch (Exception e) {
            e.printStackTrace();
            FirebaseCrashlytics.getInstance().log(TAG);
            FirebaseCrashlytics.getInstance().recordException(e);
            return true;
        }
    }

    /**
     * Compares the two trimmed strings exactly, so "100" and "100.0" do not match, while two empty
     * fields do. In the recharge path validateAmount runs first and stops empty amounts before
     * this check. A match shows the tick icon; a mismatch hides it and moves focus to the
     * confirmation field.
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

            return true;
        } catch (Exception e) {
            e.printStackTrace();
            FirebaseCrashlytics.getInstance().recordException(e);
            return false;

        }

    }

    /**
     * Fails only when opCode is null or empty; both buttons of the warning dialog do nothing, so
     * the user has to leave and pick an operator again.
     */
    public final boolean validateOP() {
        try {

            if (opCode == null || opCode.equals("")) {
                // show fancy alert box
                new FancyAlertDialogs.Builder(CONTEXT)
                        .setBackgroundColor(Color.parseColor(AppConfig.WARNING))
                        .setTitle(CONTEXT.getString(R.string.oops))
                        .setMessage(CONTEXT.getResources().getString(R.string.select_op_again))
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
            }

            return true;
        } catch (Exception e) {
            e.printStackTrace();
            FirebaseCrashlytics.getInstance().log(TAG);
            FirebaseCrashlytics.getInstance().recordException(e);
            return false;

        }

    }

    /**
     * View.requestFocus returns true only when the view actually took focus, and only then is the
     * keyboard set to always visible.
     */
    public final void requestFocus(View view) {
        if (view.requestFocus()) {
            this.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
        }
    }

    /**
     * Sends the customer-info lookup only when the network check passes, with an empty parameter
     * map because everything is in the URL. The dialog is shown first so that onStatus can close
     * it; offline, only a warning dialog appears and the progress dialog is never shown.
     */
    public final void tariffsdth(String urls) {
        try {
            if (CommonsObjects.networkCheck.checkNow(CONTEXT)) {

                pDialog.setMessage(getResources().getString(R.string.please_wait));
                showDialog();
                HashMap<String, String> params = new HashMap<String, String>();


                // The result is delivered to requestListener, which is this activity's onStatus.
                DthCustInfoTariffsListRequest.getInstance(CONTEXT).serverRequest(requestListener, urls, params);
            } else {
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
     * Works like tariffsdth but with a wait message from AppConfig and the heavy-refresh request
     * class; its result is read by the DTHH branch of onStatus.
     */
    public final void tariffsdthheavy(String urls) {
        try {
            if (CommonsObjects.networkCheck.checkNow(CONTEXT)) {

                pDialog.setMessage(AppConfig.PLEASEWAIT);
                showDialog();
                HashMap<String, String> params = new HashMap<String, String>();


                DthHeavyRequest.getInstance(CONTEXT).serverRequest(requestListener, urls, params);
            } else {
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
     * Receives the result of both lookups and switches on the status string: SUCCESS fills the
     * customer card, DTHH reports a heavy refresh, and FAILED, ERROR or anything else shows the
     * message and hides the card. The dialog is hidden first on every path. A null status or bad
     * JSON throws, and the catch hides the card.
     */
    @Override
    public void onStatus(String status, String message) {

        try {

            hideDialog();
            if (status.equals("SUCCESS")) {
                // customer info response
                findViewById(R.id.card_view).setVisibility(View.VISIBLE);

                JSONObject jObj = new JSONObject(message);
                // The defaults send a reply without a status key to the else branch; for example
                // {"status":"0","desc":"Invalid"} shows a toast reading "Invalid" and hides the
                // card.
                String statusc = "0";
                String desc = "";


                if (jObj.has("status")) {
                    statusc = jObj.getString("status");
                }
                if (jObj.has("desc")) {
                    desc = jObj.getString("desc");
                }
                if (statusc.equals("1")) {
                    String mn = "", opid = "";
                    if (jObj.has("tel")) {
                        mn = jObj.getString("tel");
                    }
                    if (jObj.has("operator")) {
                        opid = jObj.getString("operator");
                    }
                    if (jObj.has("records")) {

                        // Records is read as a string and parsed again as an array. Each record
                        // writes into the same six views, so when there are several records the
                        // last one stays on screen.
                        JSONArray recordd = new JSONArray(jObj.getString("records"));
                        for (int i = 0; i < recordd.length(); i++) {

                            JSONObject jsonObject = recordd.getJSONObject(i);
                            // These locals shadow the fields of the same names; the lowercase
                            // local balance also shadows the top balance TextView, which is why
                            // the plan balance goes into the capitalised Balance view. Missing
                            // keys display as empty, except NextRechargeDate, which displays
                            // "N/A".
                            String MonthlyRecharge = "", balance = "", Status = "", customerName = "", PlanName = "", NextRechargeDate = "N/A";
                            if (jsonObject.has("MonthlyRecharge")) {
                                MonthlyRecharge = jsonObject.getString("MonthlyRecharge");
                            }
                            if (jsonObject.has("Balance")) {
                                balance = jsonObject.getString("Balance");
                            }
                            if (jsonObject.has("customerName")) {
                                customerName = jsonObject.getString("customerName");
                            }
                            if (jsonObject.has("status")) {
                                Status = jsonObject.getString("status");
                            }
                            if (jsonObject.has("NextRechargeDate")) {
                                NextRechargeDate = jsonObject.getString("NextRechargeDate");
                            }
                            if (jsonObject.has("planname")) {
                                PlanName = jsonObject.getString("planname");
                            }
                            // Each line is a string resource used as a label, followed by the raw
                            // value from the record.
                            CustomerName.setText(getResources().getString(R.string.Info_Name) + customerName);
                            this.Status.setText(getResources().getString(R.string.Info_Status) + Status);
                            this.PlanName.setText(getResources().getString(R.string.Info_Plan_Name) + PlanName);
                            Balance.setText(getResources().getString(R.string.Info_Balance) + balance);
                            this.MonthlyRecharge.setText(getResources().getString(R.string.Info_MonthlyRecharge) + MonthlyRecharge);
                            this.NextRechargeDate.setText(getResources().getString(R.string.Info_NextRechargeDate) + NextRechargeDate);


                        }


                    }


                } else {
                    // Concatenating with "" turns the description into a String for the toast,
                    // even when it is empty.
                    Toast.makeText(CONTEXT, "" + desc, Toast.LENGTH_LONG).show();

                    findViewById(R.id.card_view).setVisibility(View.GONE);


                }


            } else if (status.equals("DTHH")) {
                // DTH heavy refresh response
                JSONObject jObj = new JSONObject(message);
                // The heavy-refresh reply is only acted on when its status is "1"; any other
                // status shows nothing at all.
                String mn = "", opid = "";
                if (jObj.has("tel")) {
                    mn = jObj.getString("tel");
                }
                if (jObj.has("operator")) {
                    opid = jObj.getString("operator");
                }
                String statush = "0";
                if (jObj.has("status")) {
                    statush = jObj.getString("status");
                }
                if (statush.equals("1")) {
                    if (jObj.has("records")) {

                        // The records value may be an array or a single object, so it is fetched
                        // as a plain Object and checked with instanceof before parsing.
                        Object object = jObj.get("records");
                        if (object instanceof JSONArray) {
                            JSONArray recordd = new JSONArray(jObj.getString("records"));

                            String desc = "";
                            // Each pass overwrites desc, so the dialog shows the description of
                            // the last record, or an empty message if that record has none.
                            for (int i = 0; i < recordd.length(); i++) {

                                JSONObject jsonObject = recordd.getJSONObject(i);
                                if (jsonObject.has("desc")) {
                                    desc = jsonObject.getString("desc");
                                } else {
                                    desc = "";
                                }


                            }


                            new FancyAlertDialogs.Builder(CONTEXT)
                                    .setBackgroundColor(Color.parseColor(AppConfig.SUCCESS))
                                    .setTitle(getString(R.string.success))
                                    .setMessage(desc)
                                    .setNegativeBtnText(getResources().getString(R.string.cancel))
                                    .setNegativeBtnBackground(Color.parseColor(AppConfig.CANCEL))
                                    .setPositiveBtnText(getResources().getString(R.string.ok))
                                    .setPositiveBtnBackground(Color.parseColor(AppConfig.SUCCESS))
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


                        } else {
                            // When records is a single object it is parsed on its own instead of
                            // being looped over.
                            JSONObject recordd = new JSONObject(jObj.getString("records"));
                            String desc = "";
                            if (recordd.has("desc")) {
                                desc = recordd.getString("desc");
                            }
                            new FancyAlertDialogs.Builder(CONTEXT)
                                    .setBackgroundColor(Color.parseColor(AppConfig.SUCCESS))
                                    .setTitle(getString(R.string.success))
                                    .setMessage(message)
                                    .setNegativeBtnText(getResources().getString(R.string.cancel))
                                    .setNegativeBtnBackground(Color.parseColor(AppConfig.CANCEL))
                                    .setPositiveBtnText(getResources().getString(R.string.ok))
                                    .setPositiveBtnBackground(Color.parseColor(AppConfig.SUCCESS))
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
                        }


                    } else {
                        // A status-1 reply without records shows the whole raw reply text in the
                        // dialog.
                        new FancyAlertDialogs.Builder(CONTEXT)
                                .setBackgroundColor(Color.parseColor(AppConfig.SUCCESS))
                                .setTitle(getString(R.string.success))
                                .setMessage(message)
                                .setNegativeBtnText(getResources().getString(R.string.cancel))
                                .setNegativeBtnBackground(Color.parseColor(AppConfig.CANCEL))
                                .setPositiveBtnText(getResources().getString(R.string.ok))
                                .setPositiveBtnBackground(Color.parseColor(AppConfig.SUCCESS))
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
                    }


                }


            } else if (status.equals("FAILED")) {

                new FancyAlertDialogs.Builder(CONTEXT)
                        .setBackgroundColor(Color.parseColor(AppConfig.SUCCESS))
                        .setTitle(getString(R.string.success))
                        .setMessage(message)
                        .setNegativeBtnText(getResources().getString(R.string.cancel))
                        .setNegativeBtnBackground(Color.parseColor(AppConfig.CANCEL))
                        .setPositiveBtnText(getResources().getString(R.string.ok))
                        .setPositiveBtnBackground(Color.parseColor(AppConfig.SUCCESS))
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

                // Hiding the card stops customer details from an earlier lookup staying on screen
                // after a failed one; the ERROR and fallback branches below do the same.
                findViewById(R.id.card_view).setVisibility(View.GONE);
            } else if (status.equals("ERROR")) {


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

                findViewById(R.id.card_view).setVisibility(View.GONE);
            } else {


                // Any status not named above falls through to this warning dialog, which shows the
                // raw message.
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

                findViewById(R.id.card_view).setVisibility(View.GONE);

            }


        } catch (Exception e) {
            // Reached on JSON errors as well as on a null status, so a half-filled card is not
            // left visible.
            findViewById(R.id.card_view).setVisibility(View.GONE);
            FirebaseCrashlytics.getInstance().log(TAG);
            FirebaseCrashlytics.getInstance().recordException(e);
            e.printStackTrace();
        }

    }

    /**
     * Places a recharge for the given number, amount and operator code, but only when the network
     * check passes. If the session setting equals "true" exactly, the data goes to the PIN screen;
     * otherwise the request is posted from here and its answer comes to onRecharge. Offline, only
     * a warning dialog appears.
     */
    public final void onRechargeCall(String mob, String amt, String opt, String planid, String via) {
        try {
            if (CommonsObjects.networkCheck.checkNow(CONTEXT)) {
                if (session.getEnablePinCode().equals("true")) {


                    // This summary is shown on the PIN screen and uses OPNAME from the operator
                    // list, which is empty when opCode was not found; for example, "Operator :
                    // A\nDTH Number : 123\nAmount " followed by the rupee sign and 100.
                    String result = "Operator : " + OPNAME + "\nDTH Number : " + mob + "\nAmount " + AppConfig.RUPEE_SIGN + amt;
                    Intent intent = new Intent(CONTEXT, TransactionPinActivity.class);
                    // The PIN screen receives the same values the direct request would send: plan
                    // id and via in the first two extra fields, "0" in fields three to ten, and
                    // empty text for the customer number.
                    intent.putExtra(AppConfig.TYPE, AppConfig.Prepaid);
                    intent.putExtra(AppConfig.MN, mob);
                    intent.putExtra(AppConfig.OP, opt);
                    intent.putExtra(AppConfig.AMT, amt);
                    intent.putExtra(AppConfig.CUSTMN, "");
                    intent.putExtra(session.PARAM_FIELD1(), planid);
                    intent.putExtra(session.PARAM_FIELD2(), via);
                    intent.putExtra(session.PARAM_FIELD3(), "0");
                    intent.putExtra(session.PARAM_FIELD4(), "0");
                    intent.putExtra(session.PARAM_FIELD5(), "0");
                    intent.putExtra(session.PARAM_FIELD6(), "0");
                    intent.putExtra(session.PARAM_FIELD7(), "0");
                    intent.putExtra(session.PARAM_FIELD8(), "0");
                    intent.putExtra(session.PARAM_FIELD9(), "0");
                    intent.putExtra(session.PARAM_FIELD10(), "0");
                    intent.putExtra(AppConfig.OPICON, url_icon);
                    intent.putExtra(AppConfig.TEXT, result);
                    ((Activity) CONTEXT).startActivity(intent);
                    ((Activity) CONTEXT).overridePendingTransition(R.anim.abc_anim_android_rl, R.anim.abc_anim);

                    // Clearing the fields makes their watchers hide the number and amount error
                    // labels.
                    inputnumber.setText("");
                    inputAmount.setText("");


                } else {
                    // The progress dialog stays up until onRecharge hides it.
                    pDialog.setMessage(AppConfig.PLEASEWAIT);
                    showDialog();

                    Map<String, String> params = new HashMap<String, String>();

                    params.put(session.PARAM_API(), session.getUSER_API_TOKEN());
                    params.put(session.PARAM_MOBILE_NUMBER(), mob);
                    params.put(session.PARAM_CODE(), opt);
                    params.put(session.PARAM_AMOUNT(), amt);
                    params.put(session.PARAM_FIELD1(), planid);
                    params.put(session.PARAM_FIELD2(), via);
                    // The request id joins the API token and the current epoch milliseconds with
                    // an underscore; for a token T at millisecond 1234 it is "T_1234".
                    params.put(session.PARAM_REQID(), session.getUSER_API_TOKEN() + "_" + System.currentTimeMillis());
                    params.put(session.PARAM_FORMAT(), session.PARAM_JSONFILE());


                    // The endpoint is the domain, the version segment and the recharge path, all
                    // taken from the session; rechargeListener is this activity, so the result
                    // comes to onRecharge.
                    RechargeRequest.getInstance(CONTEXT).serverRequest(rechargeListener, session.getDomain() + session.getV5() + session.RECHARGE_URL(), params);
                }
            } else {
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
            FirebaseCrashlytics.getInstance().log(TAG);
            FirebaseCrashlytics.getInstance().recordException(e);
        }
    }

    /**
     * Handles the direct recharge result. RECHARGE with a bean branches on the bean's status:
     * SUCCESS, PENDING and FAILED store the new balance and redraw the label before the dialog,
     * while any other bean status only shows a warning dialog. ERROR and other statuses show the
     * message and leave the form as it is.
     */
    @Override
    public void onRecharge(String status, String message, RechargeBean recbean) {
        try {
            hideDialog();
            if (status.equals("RECHARGE") && recbean != null) {

                if (recbean.getStatus().equals("SUCCESS")) {

                    // The balance is written to the session and read back for display, so the
                    // label shows what was stored; the same Double formatting as in onCreate
                    // applies.
                    session.setBalance(recbean.getBalance());
                    balance.setText(AppConfig.RUPEE_SIGN + Double.valueOf(session.getUSER_BALANCE()).toString());

                    new FancyAlertDialogs.Builder(this)
                            .setBackgroundColor(Color.parseColor(AppConfig.SUCCESS))
                            .setTitle(recbean.getStatus())
                            .setMessage(recbean.getRemark())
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
                            }).build();
                } else if (recbean.getStatus().equals("PENDING")) {


                    session.setBalance(recbean.getBalance());
                    balance.setText(AppConfig.RUPEE_SIGN + Double.valueOf(session.getUSER_BALANCE()).toString());

                    new FancyAlertDialogs.Builder(this)
                            .setBackgroundColor(Color.parseColor(AppConfig.SUCCESS))
                            .setTitle(recbean.getStatus())
                            .setMessage(recbean.getRemark())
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
                            }).build();
                } else if (recbean.getStatus().equals("FAILED")) {


                    session.setBalance(recbean.getBalance());
                    balance.setText(AppConfig.RUPEE_SIGN + Double.valueOf(session.getUSER_BALANCE()).toString());

                    new FancyAlertDialogs.Builder(this)
                            .setBackgroundColor(Color.parseColor(AppConfig.FAILED))
                            .setTitle(recbean.getStatus())
                            .setMessage(recbean.getRemark())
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
                            }).build();
                } else {


                    // The bean status and remark are shown in a warning dialog, and the stored
                    // balance is not changed.
                    new FancyAlertDialogs.Builder(this)
                            .setBackgroundColor(Color.parseColor(AppConfig.WARNING))
                            .setTitle(recbean.getStatus())
                            .setMessage(recbean.getRemark())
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
                            }).build();


                }


                // Runs after every bean status, FAILED included, so the form is reset and the tick
                // icon hidden after each answered attempt.
                inputnumber.setText("");
                inputAmount.setText("");
                inputConfAmount.setText("");
                icon_check.setVisibility(View.GONE);

            } else if (status.equals("ERROR")) {


                // A transport-level error keeps the user's input so the same recharge can be tried
                // again.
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
     * Does nothing if the dialog is already showing, so two requests in a row do not show it
     * twice.
     */
    public final void showDialog() {
        if (!pDialog.isShowing())
            pDialog.show();
    }

    /**
     * Does nothing if the dialog is not showing, so callbacks that arrive after an offline check
     * still run normally.
     */
    public final void hideDialog() {
        if (pDialog.isShowing())
            pDialog.dismiss();
    }

    /**
     * Parses the stored operator list and finds the entry whose code equals the given operator,
     * setting OPNAME and OPCODE. The plan button is shown only when both were found, and made
     * INVISIBLE, which keeps its layout space, otherwise. With duplicate codes the last entry
     * wins. If the stored list is empty, both values are cleared and the button keeps its layout
     * visibility.
     */
    public final void setMobileOP(String operator) {
        try {
            TARIFFS = new ArrayList<TariffsDTHOperatorBean>();
            // A stored string of length 0 or 1 is skipped without parsing, while "[]" parses into
            // an empty list.
            if (session.getTariffsDTH_OP().length() > 1) {
                JSONArray availability = new JSONArray(session.getTariffsDTH_OP());

                for (int i = 0; i < availability.length(); i++) {


                    JSONObject jsonObject = availability.getJSONObject(i);

                    TariffsDTHOperatorBean dth = new TariffsDTHOperatorBean();
                    // Every entry must have all four keys; getString throws JSONException on a
                    // missing key, which stops the parse, skips the search and the button updates,
                    // and logs to Crashlytics.
                    dth.setOperator(jsonObject.getString("operator"));
                    dth.setCode(jsonObject.getString("code"));
                    dth.setCustinfo(jsonObject.getString("custinfo"));
                    dth.setPlan(jsonObject.getString("plan"));

                    TARIFFS.add(dth);


                }
            }
            if (TARIFFS.size() > 0 && TARIFFS != null) {
                for (int i = 0; i < TARIFFS.size(); i++) {
                    // A null operator never matches, because equals(null) returns false.
                    if (TARIFFS.get(i).getCode().equals(operator)) {

                        OPNAME = TARIFFS.get(i).getOperator();
                        OPCODE = TARIFFS.get(i).getCode();
                    }
                }
                // Example: with a stored entry of operator "A" and code "X" and an opCode of "X",
                // OPNAME becomes "A", OPCODE becomes "X" and the plan button is shown; with an
                // opCode of "Y" both stay empty and the button is made invisible.
                if (OPCODE.length() > 0 && OPNAME.length() > 0) {

                    findViewById(R.id.mdi_dthplan).setVisibility(View.VISIBLE);
                } else {

                    findViewById(R.id.mdi_dthplan).setVisibility(View.INVISIBLE);
                }


            } else {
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
     * Parses the same stored list again and takes the custinfo value of the matching entry into
     * both CUSTINFO and OPHEAVY. The customer-info and heavy buttons are shown when that value is
     * non-empty; otherwise the first becomes INVISIBLE and the second GONE. It returns that value,
     * or "" when the list is empty or parsing throws.
     */
    public final String setCustInfo(String operator) {
        try {
            String Scinfo = "";
            TARIFFS = new ArrayList<TariffsDTHOperatorBean>();
            if (session.getTariffsDTH_OP().length() > 1) {
                JSONArray availability = new JSONArray(session.getTariffsDTH_OP());

                for (int i = 0; i < availability.length(); i++) {


                    JSONObject jsonObject = availability.getJSONObject(i);

                    TariffsDTHOperatorBean dth = new TariffsDTHOperatorBean();
                    dth.setOperator(jsonObject.getString("operator"));
                    dth.setCode(jsonObject.getString("code"));
                    dth.setCustinfo(jsonObject.getString("custinfo"));
                    dth.setPlan(jsonObject.getString("plan"));

                    TARIFFS.add(dth);


                }
            }
            if (TARIFFS.size() > 0 && TARIFFS != null) {
                for (int i = 0; i < TARIFFS.size(); i++) {
                    if (TARIFFS.get(i).getCode().equals(operator)) {
                        // An entry with empty custinfo never clears a value already found, so
                        // among duplicate codes the last entry with a non-empty custinfo wins.
                        if (TARIFFS.get(i).getCustinfo().length() > 0) {
                            CUSTINFO = TARIFFS.get(i).getCustinfo();
                            OPHEAVY = TARIFFS.get(i).getCustinfo();
                        }
                    }
                }
                if (CUSTINFO.length() > 0) {
                    findViewById(R.id.mdi_customerinfo).setVisibility(View.VISIBLE);
                    findViewById(R.id.mdi_dthheavy).setVisibility(View.VISIBLE);
                } else {
                    findViewById(R.id.mdi_customerinfo).setVisibility(View.INVISIBLE);
                    findViewById(R.id.mdi_dthheavy).setVisibility(View.GONE);
                }
                Scinfo = CUSTINFO;


            } else {
                CUSTINFO = "";
            }
            return Scinfo;

        } catch (Exception e) {
            e.printStackTrace();
            FirebaseCrashlytics.getInstance().log(TAG);
            FirebaseCrashlytics.getInstance().recordException(e);
            return "";
        }
    }

    /**
     * Fills both amount fields with the chosen amount so the confirmation check passes, puts the
     * cursor at the end, and focuses the confirmation field. A null or empty amount changes
     * nothing. Setting the text fires the watchers; for example, 299 makes the button read the
     * recharges label, two spaces, and the rupee sign with 299.
     */
    @Override
    public void onSelect(String amt, String type, String desc) {

        try {
            if (amt != null && amt.length() > 0) {
                inputAmount.setText(amt);
                inputConfAmount.setText(amt);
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
     * Only redraws the balance label, using the balance held by the session object passed in.
     */
    @Override
    public void PinAuth(SessionManager session, String pin, String pintype, Map<String, String> params) {
        try {
            balance.setText(AppConfig.RUPEE_SIGN + Double.valueOf(session.getUSER_BALANCE()).toString());
        } catch (Exception e) {
            e.printStackTrace();
            FirebaseCrashlytics.getInstance().log(TAG + "  oRC");
            FirebaseCrashlytics.getInstance().recordException(e);
        }
    }


    /**
     * Inner watcher that reaches the activity's fields directly; its private constructor means
     * only this activity creates it.
     */
    public class MyTextWatcher implements TextWatcher {

        public View view;

        private MyTextWatcher(View view) {
            this.view = view;

        }

        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        /**
         * Runs on every change, including changes made from code with setText, so clearing a field
         * also passes through here.
         */
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            switch (view.getId()) {


                case R.id.input_number:
                    try {
                        // No error is shown while the field is empty; once it has text it is
                        // validated, and when the trimmed ID reaches exactly 12 characters focus
                        // jumps to the amount field. Any other length keeps focus on the number
                        // field.
                        if (!inputnumber.getText().toString().trim().isEmpty())

                        {

                            validateNumber();
                            if (inputnumber.getText().toString().trim().length() == 12) {
                                requestFocus(inputAmount);


                            } else {

                                requestFocus(inputnumber);
                            }

                        } else {
                            errorNumber.setVisibility(View.GONE);

                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        FirebaseCrashlytics.getInstance().log(TAG + "  input_pn");
                        FirebaseCrashlytics.getInstance().recordException(e);
                    }
                    break;

                case R.id.input_amount:
                    if (!inputAmount.getText().toString().trim().isEmpty())

                    {

                        validateAmount();
                        // Only the exact text "0" is cleared, so "00" or "0.5" stay; clearing it
                        // fires this watcher again with empty text, which hides the error.
                        if (inputAmount.getText().toString().trim().equals("0")) {
                            inputAmount.setText("");

                        }

                    } else {
                        errorinputAmount.setVisibility(View.GONE);

                    }
                    break;
                case R.id.input_conf:
                    if (!inputConfAmount.getText().toString().trim().isEmpty())

                    {

                        // Checking on every keystroke makes the tick appear only on a full match;
                        // typing 150 against an amount of 150 shows the error after "1" and "15"
                        // and the tick after "150". Editing the amount later does not re-check
                        // this field, so the recharge click checks it again.
                        validateConfAmount();
                        if (inputConfAmount.getText().toString().trim().equals("0")) {
                            inputConfAmount.setText("");

                        } else {
                            // The button label shows the amount field's value, not the
                            // confirmation value, and goes back to the plain label when the
                            // confirmation is emptied.
                            recharge.setText(getString(R.string.recharges) + "  " + AppConfig.RUPEE_SIGN + inputAmount.getText().toString().trim());

                        }


                    } else {
                        errorinputConf.setVisibility(View.GONE);
                        recharge.setText(getString(R.string.recharges));

                    }
                    break;


            }
        }

        public void afterTextChanged(Editable str) {
        }
    }


}
