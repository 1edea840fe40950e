/*
 * Runs the screen where a logged-in account credits or debits another user's balance. onCreate
 * wires the views, fills the payment-mode spinner, requests a user list for username suggestions
 * and reads an optional username from the launching intent. A click on the submit button runs a
 * validation chain chosen by the selected payment-mode ID, then add_reverseBalance posts the form
 * to an add or reverse URL depending on selectRadio. Every server reply returns through onStatus,
 * which branches on a status string to update balances, suggestions, the spinner or show a dialog.
 * MyTextWatcher instances re-validate fields as the user types and turn cash note counts into the
 * received amount.
 */
package com.callabex.activity;

import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.annotation.IdRes;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.app.AppCompatDelegate;
import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.content.ContextCompat;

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
import com.callabex.listener.BalUpdateListener;
import com.callabex.listener.RequestListener;
import com.callabex.requestmanager.Add_ReverseBalanceRequest;
import com.callabex.requestmanager.LoginRequest;
import com.callabex.requestmanager.PaymentModeRequest;
import com.callabex.requestmanager.UserListRequest;
import com.callabex.utils.Constant;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The activity is its own click listener for the submit button and its own RequestListener, so the
 * user-list, payment-mode, balance and login requests all report back to the single onStatus
 * method below.
 */
public class CreditAndDebitNewActivity extends AppCompatActivity implements View.OnClickListener, RequestListener {

    public static final String TAG = CreditAndDebitNewActivity.class.getSimpleName();
    public Toolbar toolbar;
    public AutoCompleteTextView inputUserName, inputAmount;
    public TextView errorinputUserName, errorinputAmount;
    public EditText inputReceAmount, inputChequeNo, inputReference, inputUTR, inputInfo;
    public TextView errorinputReceAmount, errorinputCheque, errorinputReference, errorinputUTR, errorinputInfo;
    public Button btn_credit_debit;
    public CoordinatorLayout coordinatorLayout;
    public RadioGroup radioGroup, radiogroupdmr;
    public RadioButton credit, debit, main, dmr;
    public TextView bal_current, dmr_current, main_text;
    public LinearLayout dmr_view;
    public EditText input_two_thousand, input_one_thousand, input_five_hundred, input_two_hundred, input_one_hundred, input_fifty, input_twenty, input_ten, input_five, input_two, input_one;
    public TextView input_two_thousand_total, input_one_thousand_total, input_five_hundred_total, input_two_hundred_total, input_one_hundred_total, input_fifty_total, input_twenty_total, input_ten_total, input_five_total, input_two_total, input_one_total;
    public String UserName;
    public ProgressDialog pDialog;
    public Context CONTEXT;
    public SessionManager session;
    /**
     * Default only; onCreate always overwrites it from the session role before any request is
     * sent, and onClick refuses to submit while it equals "user".
     */
    public String role = "Vendor";
    public Common common;
    public ArrayList<String> modelist, userlist;
    /**
     * 0 means credit and 1 means debit; the radio group listener sets it and add_reverseBalance
     * uses it to pick ADDBALANCE_URL or REVERSEBALANCE_URL. It stays 0 when the debit button is
     * hidden.
     */
    public int selectRadio = 0;
    public Spinner payment;
    /**
     * Display text of the selected spinner entry; null until the spinner first reports a
     * selection, and compared with the placeholder text in validatePayment.
     */
    public String paymentmode = null;
    /**
     * Payment-mode ID resolved from the selected name; it stays "" until a real mode list exists,
     * and while it is "" no branch in onClick matches, so the button does nothing.
     */
    public String ID = "";
    /**
     * Placeholder shown as the first spinner entry; it must stay equal to the literal "Payment
     * Mode" that validatePayment tests, or the placeholder would pass as a real choice.
     */
    public String respoperator = "Payment Mode";
    public RequestListener requestListener;
    public BalUpdateListener balUpdateListener;
    /**
     * Sent as the PARAM_TYPE field of every balance request; only the DMR radio group changes it,
     * to "main" or "dmr".
     */
    public String type = "main";
    /**
     * Preset amounts offered as drop-down suggestions in the amount field; they are only hints, so
     * the user can still type any other value.
     */
    public String[] rs = new String[]{"10", "50", "100", "200", "500", "1000", "1500", "2000", "2500", "3000", "3500", "4000", "4500", "5000", "5500", "10000", "15000", "20000", "25000"};

    static {
        // Lets vector drawables be loaded from resources by the compat library on older platform
        // versions; it runs once when the class is first loaded.
        AppCompatDelegate.setCompatVectorFromResourcesEnabled(true);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The keyboard starts hidden; requestFocus switches this to always visible once a
        // validator moves focus to a field with an error.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        setContentView(R.layout.activity_credit_debit_new);
        CONTEXT = CreditAndDebitNewActivity.this;
        requestListener = CreditAndDebitNewActivity.this;
        // Taken from a static in AppConfig and may be null, which is why onStatus checks it before
        // calling onUpdate.
        balUpdateListener = AppConfig.BALUPDATELISTENER;
        session = new SessionManager(getApplicationContext());
        common = new Common(CONTEXT);
        pDialog = new ProgressDialog(CONTEXT);
        // The progress dialog cannot be dismissed by the user; only hideDialog, called at the
        // start of onStatus or on a failed branch, closes it.
        pDialog.setCancelable(false);
        // Maps the session role to the value kept in role; for example a session role of "Dealer"
        // yields AppConfig.ROLE_VENDOR and "SDealer" yields AppConfig.ROLE_MDEALER. Any role not
        // listed, including an empty one, falls through to AppConfig.ROLE_USER.
        if (session.getUSER_ROLE().equals("Vendor")) {
            role = AppConfig.ROLE_MEMBER;
        } else if (session.getUSER_ROLE().equals("Dealer")) {
            role = AppConfig.ROLE_VENDOR;
        } else if (session.getUSER_ROLE().equals("MDealer")) {
            role = AppConfig.ROLE_DEALER;
        } else if (session.getUSER_ROLE().equals("SDealer")) {
            role = AppConfig.ROLE_MDEALER;
        } else {
            role = AppConfig.ROLE_USER;
        }

        toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setTitle(getResources().getString(R.string.credit_debit));
        setSupportActionBar(toolbar);
        toolbar.setNavigationIcon(getResources().getDrawable(R.drawable.abc_ic_ab_back_mtrl_am_alpha));
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        coordinatorLayout = (CoordinatorLayout) findViewById(R.id.coordinator);
        inputUserName = (AutoCompleteTextView) findViewById(R.id.input_username);
        errorinputUserName = findViewById(R.id.errorinputUserName);
        // The user-list request goes out before any suggestion adapter exists; its reply reaches
        // onStatus as "USER" or "NOUSER" and setAuto then attaches the suggestions.
        getUser_2();
        // Adapter over the preset amounts in rs, attached to the amount field just below.
        ArrayAdapter<String> adapter = new ArrayAdapter<String>(CONTEXT, android.R.layout.simple_list_item_1, rs);
        inputAmount = (AutoCompleteTextView) findViewById(R.id.input_amount);
        // suggest preset amounts while typing
        inputAmount.setAdapter(adapter);
        errorinputAmount = findViewById(R.id.errorinputAmount);

        inputReceAmount = findViewById(R.id.input_receamount);
        errorinputReceAmount = findViewById(R.id.errorinputReceAmount);

        input_two_thousand = findViewById(R.id.input_two_thousand);
        input_one_thousand = findViewById(R.id.input_one_thousand);
        input_five_hundred = findViewById(R.id.input_five_hundred);
        input_two_hundred = findViewById(R.id.input_two_hundred);
        input_one_hundred = findViewById(R.id.input_one_hundred);
        input_fifty = findViewById(R.id.input_fifty);
        input_twenty = findViewById(R.id.input_twenty);
        input_ten = findViewById(R.id.input_ten);
        input_five = findViewById(R.id.input_five);
        input_two = findViewById(R.id.input_two);
        input_one = findViewById(R.id.input_one);

        input_two_thousand_total = findViewById(R.id.input_two_thousand_total);
        input_one_thousand_total = findViewById(R.id.input_one_thousand_total);
        input_five_hundred_total = findViewById(R.id.input_five_hundred_total);
        input_two_hundred_total = findViewById(R.id.input_two_hundred_total);
        input_one_hundred_total = findViewById(R.id.input_one_hundred_total);
        input_fifty_total = findViewById(R.id.input_fifty_total);
        input_twenty_total = findViewById(R.id.input_twenty_total);
        input_ten_total = findViewById(R.id.input_ten_total);
        input_five_total = findViewById(R.id.input_five_total);
        input_two_total = findViewById(R.id.input_two_total);
        input_one_total = findViewById(R.id.input_one_total);

        inputReceAmount = findViewById(R.id.input_receamount);
        errorinputReceAmount = findViewById(R.id.errorinputReceAmount);

        inputChequeNo = findViewById(R.id.input_cheque_no);
        errorinputCheque = findViewById(R.id.errorinputCheque);

        inputReference = findViewById(R.id.input_reference_no);
        errorinputReference = findViewById(R.id.errorinputReference);

        inputUTR = findViewById(R.id.input_utr_no);
        errorinputUTR = findViewById(R.id.errorinputUTR);

        inputInfo = findViewById(R.id.input_info);
        errorinputInfo = findViewById(R.id.errorinputInfo);

        btn_credit_debit = findViewById(R.id.btn_credit_debit);
        main_text = (TextView) findViewById(R.id.main_text);
        bal_current = findViewById(R.id.bal_current);
        // The stored balance string is passed through Double.valueOf before display, so a stored
        // "150" is shown as the rupee sign followed by "150.0".
        bal_current.setText(AppConfig.RUPEE_SIGN + Double.valueOf(session.getUSER_BALANCE()).toString());

        debit = (RadioButton) findViewById(R.id.debit);
        // When reversal is not allowed the debit button is hidden and the title says credit only;
        // with no way to pick debit, selectRadio keeps its initial 0.
        if (session.getAllowReverse().equals("false")) {
            debit.setVisibility(View.GONE);
            toolbar.setTitle(getResources().getString(R.string.credit));
        }
        radioGroup = (RadioGroup) findViewById(R.id.radiogroup);
        // Keeps selectRadio and the submit button label in step with the chosen radio button;
        // add_reverseBalance reads selectRadio at submit time, not at selection time.
        radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, @IdRes int checkedId) {
                if (checkedId == R.id.credit) {
                    selectRadio = 0;
                    btn_credit_debit.setText(getResources().getString(R.string.hint_credit_bal));
                } else if (checkedId == R.id.debit) {
                    selectRadio = 1;
                    btn_credit_debit.setText(getResources().getString(R.string.hint_debit_bal));
                }
            }
        });
        dmr_view = findViewById(R.id.dmr_view);
        dmr_view = findViewById(R.id.dmr_view);
        dmr_view = findViewById(R.id.dmr_view);
        dmr_current = findViewById(R.id.dmr_current);
        radiogroupdmr = (RadioGroup) findViewById(R.id.radiogroupdmr);

        // With a separate DMR balance enabled, the second balance row and its main/DMR chooser are
        // shown. The chooser's listener is attached only in this branch, so otherwise type stays
        // "main" for every request.
        if (session.getPrefEnableSeparatedmrbalance().equals("true")) {
            dmr_view.setVisibility(View.VISIBLE);
            findViewById(R.id.view).setVisibility(View.VISIBLE);
            findViewById(R.id.dmrtext).setVisibility(View.VISIBLE);
            dmr_current.setVisibility(View.VISIBLE);
            // Same Double formatting as the main balance; onStatus refreshes this label as well on
            // SUCCESS.
            dmr_current.setText(AppConfig.RUPEE_SIGN + Double.valueOf(session.getDMRBAL()).toString());
            radiogroupdmr.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(RadioGroup group, @IdRes int checkedId) {
                    if (checkedId == R.id.main) {
                        type = "main";
                    } else if (checkedId == R.id.dmr) {
                        type = "dmr";
                    }
                }
            });
        } else {
            dmr_view.setVisibility(View.GONE);
            // Without a DMR wallet the label is renamed to a plain account balance, since only one
            // balance is shown.
            main_text.setText(getResources().getString(R.string.acount_balance));
            findViewById(R.id.view).setVisibility(View.GONE);
            findViewById(R.id.dmrtext).setVisibility(View.GONE);
            dmr_current.setVisibility(View.GONE);
        }


        payment = (Spinner) findViewById(R.id.select_paymentmode);
        // When the flag is set, payment modes are fetched from the server and loadMode runs later
        // from onStatus; otherwise the modes already held in Constant.PAYMENTMODE are used at
        // once. The "MODE" branch of onStatus clears the flag.
        if (AppConfig.PAYMENT_MODE) {
            getPaymentMode();
        } else {
            loadMode();
        }
        // Each spinner selection decides which input groups are visible, and through ID which
        // validation chain onClick will run.
        payment.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                try {
                    // ID is looked up only once modelist has been built from real modes; with just
                    // the placeholder adapter modelist is null and ID keeps its previous value.
                    paymentmode = payment.getSelectedItem().toString();
                    if (modelist != null) {
                        ID = Common.paymentMode(CONTEXT, paymentmode);
                    }
                    // With modes loaded, every mode-specific group is hidden and the
                    // received-amount field re-enabled first, so switching modes never leaves the
                    // previous mode's fields or error labels on screen; the chain below then
                    // reveals the groups the chosen mode needs.
                    if (Constant.PAYMENTMODE != null && Constant.PAYMENTMODE.size() > 0) {
                        findViewById(R.id.notes).setVisibility(View.GONE);
                        findViewById(R.id.info).setVisibility(View.GONE);
                        findViewById(R.id.received).setVisibility(View.VISIBLE);

                        inputReceAmount.setClickable(true);
                        inputReceAmount.setCursorVisible(true);
                        inputReceAmount.setEnabled(true);
                        inputReceAmount.setFocusableInTouchMode(true);

                        findViewById(R.id.cheque).setVisibility(View.GONE);
                        findViewById(R.id.reference).setVisibility(View.GONE);
                        findViewById(R.id.utr).setVisibility(View.GONE);

                        errorinputCheque.setVisibility(View.GONE);
                        errorinputInfo.setVisibility(View.GONE);
                        errorinputReference.setVisibility(View.GONE);
                        errorinputUTR.setVisibility(View.GONE);

                        // Cash shows the note-count table and an info field and disables manual
                        // entry of the received amount, because setReceviedAmount fills it from
                        // the note totals.
                        if (ID.equals(AppConfig.CASH)) {
                            findViewById(R.id.notes).setVisibility(View.VISIBLE);
                            findViewById(R.id.info).setVisibility(View.VISIBLE);

                            inputReceAmount.setClickable(false);
                            inputReceAmount.setCursorVisible(false);
                            inputReceAmount.setEnabled(false);
                            inputReceAmount.setFocusableInTouchMode(false);
                        } else if (ID.equals(AppConfig.CHEQUE)) {
                            findViewById(R.id.cheque).setVisibility(View.VISIBLE);
                        } else if (ID.equals(AppConfig.CREDIT)) {
                            findViewById(R.id.info).setVisibility(View.VISIBLE);
                            findViewById(R.id.received).setVisibility(View.GONE);
                        } else if (ID.equals(AppConfig.DD)) {
                            findViewById(R.id.reference).setVisibility(View.VISIBLE);
                        } else if (ID.equals(AppConfig.IMPS_MODE)) {
                            findViewById(R.id.reference).setVisibility(View.VISIBLE);
                        } else if (ID.equals(AppConfig.ONLINE)) {
                            findViewById(R.id.reference).setVisibility(View.VISIBLE);
                        } else if (ID.equals(AppConfig.PAYORDER)) {
                            findViewById(R.id.reference).setVisibility(View.VISIBLE);
                        } else if (ID.equals(AppConfig.NEFT)) {
                            findViewById(R.id.utr).setVisibility(View.VISIBLE);
                        } else if (ID.equals(AppConfig.RTGS)) {
                            findViewById(R.id.utr).setVisibility(View.VISIBLE);
                        }
                    }

                } catch (Exception e) {
                    // Any failure in the selection handler is logged and reported to Crashlytics,
                    // leaving the views in whatever state they had reached.
                    e.printStackTrace();
                    FirebaseCrashlytics.getInstance().recordException(e);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });
        // A username passed in the intent extras under session.PARAM_USERNAME() pre-fills the
        // field, with the cursor placed at its end; the text watchers are attached only
        // afterwards, so this pre-fill is not validated at once.
        try {
            Bundle bundle = getIntent().getExtras();
            if (bundle != null) {
                UserName = (String) bundle.get(session.PARAM_USERNAME());
                if (UserName != null) {
                    inputUserName.setText(UserName);
                    inputUserName.setSelection(inputUserName.getText().length());
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            FirebaseCrashlytics.getInstance().recordException(e);
        }
        // Only the submit button uses the activity as its click listener; onClick dispatches on
        // the view ID.
        findViewById(R.id.btn_credit_debit).setOnClickListener(this);
        // Each field gets its own watcher holding the view it watches; afterTextChanged switches
        // on that view's ID to pick its rule.
        inputUserName.addTextChangedListener(new MyTextWatcher(inputUserName));
        inputAmount.addTextChangedListener(new MyTextWatcher(inputAmount));
        input_two_thousand.addTextChangedListener(new MyTextWatcher(input_two_thousand));
        input_one_thousand.addTextChangedListener(new MyTextWatcher(input_one_thousand));
        input_five_hundred.addTextChangedListener(new MyTextWatcher(input_five_hundred));
        input_two_hundred.addTextChangedListener(new MyTextWatcher(input_two_hundred));
        input_one_hundred.addTextChangedListener(new MyTextWatcher(input_one_hundred));
        input_fifty.addTextChangedListener(new MyTextWatcher(input_fifty));
        input_twenty.addTextChangedListener(new MyTextWatcher(input_twenty));
        input_ten.addTextChangedListener(new MyTextWatcher(input_ten));
        input_five.addTextChangedListener(new MyTextWatcher(input_five));
        input_two.addTextChangedListener(new MyTextWatcher(input_two));
        input_one.addTextChangedListener(new MyTextWatcher(input_one));
        // The watcher on the received amount also fires when setReceviedAmount writes the cash
        // total into it.
        inputReceAmount.addTextChangedListener(new MyTextWatcher(inputReceAmount));
        inputChequeNo.addTextChangedListener(new MyTextWatcher(inputChequeNo));
        inputReference.addTextChangedListener(new MyTextWatcher(inputReference));
        inputUTR.addTextChangedListener(new MyTextWatcher(inputUTR));
        inputInfo.addTextChangedListener(new MyTextWatcher(inputInfo));
    }

    /**
     * Rejects the submit while the spinner still shows the placeholder, showing a warning dialog
     * whose buttons only close it. If paymentmode is still null, equals throws, and the catch
     * records the error and also returns false.
     */
    public final boolean validatePayment() {
        try {
            // The literal must match respoperator and the single entry loadMode uses when no modes
            // exist; otherwise the placeholder would count as a chosen mode.
            if (paymentmode.equals("Payment Mode")) {
                new FancyAlertDialogs.Builder(CONTEXT)
                        .setBackgroundColor(Color.parseColor(AppConfig.WARNING))
                        .setTitle(getString(R.string.oops))
                        .setMessage(getString(R.string.select_payment))
                        .setNegativeBtnText(getResources().getString(R.string.cancel))
                        .setNegativeBtnBackground(Color.parseColor(AppConfig.CANCEL))
                        .setPositiveBtnText(getResources().getString(R.string.ok))
                        .setPositiveBtnBackground(Color.parseColor(AppConfig.WARNING))
                        .setAnimation(Animation.POP).isCancellable(false)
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

            } else return true;


        } catch (Exception e) {
            e.printStackTrace();
            FirebaseCrashlytics.getInstance().recordException(e);
            return false;
        }
    }

    /**
     * Rejects a null or empty payment-mode ID with a warning dialog; this happens when a name is
     * selected but no ID was resolved for it.
     */
    public final boolean validatePaymentID() {
        try {
            if (ID == null || ID.equals("")) {
                new FancyAlertDialogs.Builder(CONTEXT)
                        .setBackgroundColor(Color.parseColor(AppConfig.WARNING))
                        .setTitle(getString(R.string.oops))
                        .setMessage(getString(R.string.select_payment_id))
                        .setNegativeBtnText(getResources().getString(R.string.cancel))
                        .setNegativeBtnBackground(Color.parseColor(AppConfig.CANCEL))
                        .setPositiveBtnText(getResources().getString(R.string.ok))
                        .setPositiveBtnBackground(Color.parseColor(AppConfig.WARNING))
                        .setAnimation(Animation.POP).isCancellable(false)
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

            } else return true;


        } catch (Exception e) {
            e.printStackTrace();
            FirebaseCrashlytics.getInstance().recordException(e);
            return false;
        }
    }

    /**
     * Needs at least ten characters after trimming. An empty field gets one message and lengths
     * one to nine get another; for example "987654321" fails with err_v_msg_userid while
     * "9876543210" passes. On failure focus moves to the field, which also shows the keyboard
     * through requestFocus.
     */
    public final boolean validateUserName() {
        try {
            if (inputUserName.getText().toString().trim().length() < 1) {
                errorinputUserName.setText(getString(R.string.err_msg_userid));
                errorinputUserName.setVisibility(View.VISIBLE);
                requestFocus(inputUserName);
                return false;
            } else if (inputUserName.getText().toString().trim().length() <= 9) {
                errorinputUserName.setText(getString(R.string.err_v_msg_userid));
                errorinputUserName.setVisibility(View.VISIBLE);
                requestFocus(inputUserName);
                return false;
            } else {
                errorinputUserName.setVisibility(View.GONE);
                return true;
            }
        } catch (Exception e) {
            e.printStackTrace();
            FirebaseCrashlytics.getInstance().recordException(e);
            return false;
        }

    }

    /**
     * Only checks that the trimmed amount is not empty; it does not test that the text is numeric
     * or positive.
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
                return true;
            }
        } catch (Exception e) {
            e.printStackTrace();
            FirebaseCrashlytics.getInstance().recordException(e);
            return true;
        }
    }

    /**
     * Same emptiness rule for the received amount; in cash mode the field is disabled, so it is
     * filled only through setReceviedAmount.
     */
    public final boolean validateReceviedAmount() {
        try {
            if (inputReceAmount.getText().toString().trim().length() < 1) {
                errorinputReceAmount.setText(getString(R.string.err_msg_receivedamount));
                errorinputReceAmount.setVisibility(View.VISIBLE);
                requestFocus(inputReceAmount);
                return false;
            } else {
                errorinputReceAmount.setVisibility(View.GONE);
                return true;
            }
        } catch (Exception e) {
            e.printStackTrace();
            FirebaseCrashlytics.getInstance().recordException(e);
            return true;
        }
    }

    /**
     * Requires a cheque number; called only in the cheque branch of onClick and by the cheque
     * field's watcher.
     */
    public final boolean validateCheque() {
        try {
            if (inputChequeNo.getText().toString().trim().length() < 1) {
                errorinputCheque.setText(getString(R.string.err_msg_cheque));
                errorinputCheque.setVisibility(View.VISIBLE);
                requestFocus(inputChequeNo);
                return false;
            } else {
                errorinputCheque.setVisibility(View.GONE);
                return true;
            }
        } catch (Exception e) {
            e.printStackTrace();
            FirebaseCrashlytics.getInstance().recordException(e);
            return true;
        }
    }

    /**
     * Requires a reference number, used by the DD, IMPS, online and pay-order branches.
     */
    public final boolean validateReference() {
        try {
            if (inputReference.getText().toString().trim().length() < 1) {
                errorinputReference.setText(getString(R.string.err_msg_reference));
                errorinputReference.setVisibility(View.VISIBLE);
                requestFocus(inputReference);
                return false;
            } else {
                errorinputReference.setVisibility(View.GONE);
                return true;
            }
        } catch (Exception e) {
            e.printStackTrace();
            FirebaseCrashlytics.getInstance().recordException(e);
            return true;
        }
    }

    /**
     * Requires a UTR number, used by the NEFT and RTGS branches.
     */
    public final boolean validateUTR() {
        try {
            if (inputUTR.getText().toString().trim().length() < 1) {
                errorinputUTR.setText(getString(R.string.err_msg_utr));
                errorinputUTR.setVisibility(View.VISIBLE);
                requestFocus(inputUTR);
                return false;
            } else {
                errorinputUTR.setVisibility(View.GONE);
                return true;
            }
        } catch (Exception e) {
            e.printStackTrace();
            FirebaseCrashlytics.getInstance().recordException(e);
            return true;
        }
    }

    /**
     * Requires the info text, which cash and credit submissions send as their payment info.
     */
    public final boolean validateInfo() {
        try {
            if (inputInfo.getText().toString().trim().length() < 1) {
                errorinputInfo.setText(getString(R.string.err_v_msg_info));
                errorinputInfo.setVisibility(View.VISIBLE);
                requestFocus(inputInfo);
                return false;
            } else {
                errorinputInfo.setVisibility(View.GONE);
                return true;
            }
        } catch (Exception e) {
            e.printStackTrace();
            FirebaseCrashlytics.getInstance().recordException(e);
            return true;
        }
    }

    /**
     * Builds the cash denomination payload: a JSON array of eleven objects from 2000 down to 1,
     * each pairing the face value under AppConfig.DENOMINATION with the trimmed count typed for it
     * under AppConfig.NOTES. A blank count is sent as an empty string, so three 2000 notes and
     * nothing else gives "3" in the first object and "" in the other ten.
     */
    public final String json() {
        String json = "";
        try {
            JSONObject jsontwo_thousand = new JSONObject();
            jsontwo_thousand.put(AppConfig.DENOMINATION, "2000");
            jsontwo_thousand.put(AppConfig.NOTES, input_two_thousand.getText().toString().trim());

            JSONObject jsonone_thousand = new JSONObject();
            jsonone_thousand.put(AppConfig.DENOMINATION, "1000");
            jsonone_thousand.put(AppConfig.NOTES, input_one_thousand.getText().toString().trim());

            JSONObject jsonfive_hundred = new JSONObject();
            jsonfive_hundred.put(AppConfig.DENOMINATION, "500");
            jsonfive_hundred.put(AppConfig.NOTES, input_five_hundred.getText().toString().trim());

            JSONObject jsontwo_hundred = new JSONObject();
            jsontwo_hundred.put(AppConfig.DENOMINATION, "200");
            jsontwo_hundred.put(AppConfig.NOTES, input_two_hundred.getText().toString().trim());

            JSONObject jsonone_hundred = new JSONObject();
            jsonone_hundred.put(AppConfig.DENOMINATION, "100");
            jsonone_hundred.put(AppConfig.NOTES, input_one_hundred.getText().toString().trim());

            JSONObject jsonfifty = new JSONObject();
            jsonfifty.put(AppConfig.DENOMINATION, "50");
            jsonfifty.put(AppConfig.NOTES, input_fifty.getText().toString().trim());

            JSONObject jsontwenty = new JSONObject();
            jsontwenty.put(AppConfig.DENOMINATION, "20");
            jsontwenty.put(AppConfig.NOTES, input_twenty.getText().toString().trim());

            JSONObject jsonten = new JSONObject();
            jsonten.put(AppConfig.DENOMINATION, "10");
            jsonten.put(AppConfig.NOTES, input_ten.getText().toString().trim());

            JSONObject jsonfive = new JSONObject();
            jsonfive.put(AppConfig.DENOMINATION, "5");
            jsonfive.put(AppConfig.NOTES, input_five.getText().toString().trim());

            JSONObject jsontwo = new JSONObject();
            jsontwo.put(AppConfig.DENOMINATION, "2");
            jsontwo.put(AppConfig.NOTES, input_two.getText().toString().trim());

            JSONObject jsonone = new JSONObject();
            jsonone.put(AppConfig.DENOMINATION, "1");
            jsonone.put(AppConfig.NOTES, input_one.getText().toString().trim());


            // Array order is fixed from the largest note to the smallest, the same order as the
            // fields on screen.
            JSONArray jsonArray = new JSONArray();
            jsonArray.put(jsontwo_thousand);
            jsonArray.put(jsonone_thousand);
            jsonArray.put(jsonfive_hundred);
            jsonArray.put(jsontwo_hundred);
            jsonArray.put(jsonone_hundred);
            jsonArray.put(jsonfifty);
            jsonArray.put(jsontwenty);
            jsonArray.put(jsonten);
            jsonArray.put(jsonfive);
            jsonArray.put(jsontwo);
            jsonArray.put(jsonone);

            return jsonArray.toString();
        } catch (JSONException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
            FirebaseCrashlytics.getInstance().recordException(e);
        }

        // Reached only when building the JSON threw; the empty result makes the cash branch of
        // onClick skip the submit.
        return json;
    }

    /**
     * Moves focus to the given view and, when the focus actually moves, switches the window to
     * keep the keyboard visible so the user can fix the field.
     */
    public final void requestFocus(View view) {
        if (view.requestFocus()) {
            getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
        }
    }

    /**
     * Runs a validation chain chosen by the current payment-mode ID and then calls
     * add_reverseBalance. Because the checks are joined with &&, the first failing check shows its
     * error and the rest are not run. The last two arguments vary by mode: cash sends the
     * denomination JSON and the info text, cheque the cheque number, credit the info text with a
     * received amount of "0", and the transfer modes their reference or UTR.
     */
    @Override
    public void onClick(View view) {
        try {
            switch (view.getId()) {
                case R.id.btn_credit_debit:
                    try {
                        // The JSON is built before validation because the cash chain tests it for
                        // an empty result alongside the field checks.
                        if (ID.equals(AppConfig.CASH)) {
                            String json = json();
                            // Every branch requires role to be set and not equal to "user";
                            // otherwise the click is ignored without any message.
                            if (role != null && !role.equals("user")) {
                                // The cash chain also requires the received amount, which here
                                // comes only from the note counts, so submitting cash with no
                                // notes entered fails at validateReceviedAmount.
                                if (validateUserName() && validatePayment() && validatePaymentID() && validateAmount() && !json.equals("") && validateReceviedAmount() && validateInfo()) {
                                    add_reverseBalance(selectRadio, inputUserName.getText().toString().trim(), inputAmount.getText().toString().trim(), inputReceAmount.getText().toString().trim(), json, inputInfo.getText().toString().trim(), ID);
                                }
                            }
                        } else if (ID.equals(AppConfig.CHEQUE)) {
                            if (role != null && !role.equals("user")) {
                                if (validateUserName() && validatePayment() && validatePaymentID() && validateAmount() && validateReceviedAmount() && validateCheque()) {
                                    add_reverseBalance(selectRadio, inputUserName.getText().toString().trim(), inputAmount.getText().toString().trim(), inputReceAmount.getText().toString().trim(), "", inputChequeNo.getText().toString().trim(), ID);
                                }
                            }
                        } else if (ID.equals(AppConfig.CREDIT)) {
                            if (role != null && !role.equals("user")) {
                                if (validateUserName() && validatePayment() && validatePaymentID() && validateAmount() && validateInfo()) {
                                    // Credit sends "0" as the received amount and an empty
                                    // denomination string, since neither field is shown for this
                                    // mode.
                                    add_reverseBalance(selectRadio, inputUserName.getText().toString().trim(), inputAmount.getText().toString().trim(), "0", "", inputInfo.getText().toString().trim(), ID);
                                }
                            }
                        } else if (ID.equals(AppConfig.DD)) {
                            if (role != null && !role.equals("user")) {
                                if (validateUserName() && validatePayment() && validatePaymentID() && validateAmount() && validateReceviedAmount() && validateReference()) {
                                    add_reverseBalance(selectRadio, inputUserName.getText().toString().trim(), inputAmount.getText().toString().trim(), inputReceAmount.getText().toString().trim(), "", inputReference.getText().toString().trim(), ID);
                                }
                            }
                        } else if (ID.equals(AppConfig.IMPS_MODE)) {
                            if (role != null && !role.equals("user")) {
                                if (validateUserName() && validatePayment() && validatePaymentID() && validateAmount() && validateReceviedAmount() && validateReference()) {
                                    add_reverseBalance(selectRadio, inputUserName.getText().toString().trim(), inputAmount.getText().toString().trim(), inputReceAmount.getText().toString().trim(), "", inputReference.getText().toString().trim(), ID);
                                }
                            }
                        } else if (ID.equals(AppConfig.ONLINE)) {
                            if (role != null && !role.equals("user")) {
                                if (validateUserName() && validatePayment() && validatePaymentID() && validateAmount() && validateReceviedAmount() && validateReference()) {
                                    add_reverseBalance(selectRadio, inputUserName.getText().toString().trim(), inputAmount.getText().toString().trim(), inputReceAmount.getText().toString().trim(), "", inputReference.getText().toString().trim(), ID);
                                }
                            }
                        } else if (ID.equals(AppConfig.PAYORDER)) {
                            if (role != null && !role.equals("user")) {
                                if (validateUserName() && validatePayment() && validatePaymentID() && validateAmount() && validateReceviedAmount() && validateReference()) {
                                    add_reverseBalance(selectRadio, inputUserName.getText().toString().trim(), inputAmount.getText().toString().trim(), inputReceAmount.getText().toString().trim(), "", inputReference.getText().toString().trim(), ID);
                                }
                            }
                        } else if (ID.equals(AppConfig.NEFT)) {
                            if (role != null && !role.equals("user")) {
                                if (validateUserName() && validatePayment() && validatePaymentID() && validateAmount() && validateReceviedAmount() && validateUTR()) {
                                    add_reverseBalance(selectRadio, inputUserName.getText().toString().trim(), inputAmount.getText().toString().trim(), inputReceAmount.getText().toString().trim(), "", inputUTR.getText().toString().trim(), ID);
                                }
                            }
                        } else if (ID.equals(AppConfig.RTGS)) {
                            if (role != null && !role.equals("user")) {
                                if (validateUserName() && validatePayment() && validatePaymentID() && validateAmount() && validateReceviedAmount() && validateUTR()) {
                                    add_reverseBalance(selectRadio, inputUserName.getText().toString().trim(), inputAmount.getText().toString().trim(), inputReceAmount.getText().toString().trim(), "", inputUTR.getText().toString().trim(), ID);
                                }
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
            FirebaseCrashlytics.getInstance().recordException(e);
        }
    }

    /**
     * Shows the progress dialog and posts the API token and format to the payment-modes URL; the
     * reply arrives in onStatus, which hides the dialog first. With no connection only a warning
     * dialog is shown and the spinner keeps whatever adapter it has.
     */
    public void getPaymentMode() {
        try {
            if (CommonsObjects.networkCheck.checkNow(getApplicationContext())) {
                pDialog.setMessage("Please wait Loading.....");
                showDialog();
                Map<String, String> params = new HashMap<String, String>();
                params.put(session.PARAM_API(), session.getUSER_API_TOKEN());
                params.put(session.PARAM_FORMAT(), session.PARAM_JSONFILE());
                PaymentModeRequest.getInstance(getApplicationContext()).serverRequest(requestListener, session.getDomain() + session.getV5() + session.PAYMENTMODES_URL(), params);


            } else {
                new FancyAlertDialogs.Builder(CONTEXT)
                        .setBackgroundColor(Color.parseColor(AppConfig.WARNING))
                        .setTitle(getString(R.string.oops))
                        .setMessage(getString(R.string.no_internet_connection))
                        .setNegativeBtnText(getResources().getString(R.string.cancel))
                        .setNegativeBtnBackground(Color.parseColor(AppConfig.CANCEL))
                        .setPositiveBtnText(getResources().getString(R.string.ok))
                        .setPositiveBtnBackground(Color.parseColor(AppConfig.WARNING))
                        .setAnimation(Animation.POP).isCancellable(false)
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
            FirebaseCrashlytics.getInstance().recordException(e);
        }
    }

    /**
     * Requests the list of users for username suggestions without a progress dialog, so the form
     * stays usable while it loads; the reply is handled by the "USER" or "NOUSER" branch of
     * onStatus.
     */
    public void getUser_2() {
        try {
            if (CommonsObjects.networkCheck.checkNow(getApplicationContext())) {
                Map<String, String> params = new HashMap<String, String>();
                params.put(session.PARAM_API(), session.getUSER_API_TOKEN());
                params.put(session.PARAM_FORMAT(), session.PARAM_JSONFILE());
                UserListRequest.getInstance(getApplicationContext()).serverRequest(requestListener, session.getDomain() + session.getV5() + session.USERLIST_URL(), params);

            } else {
                new FancyAlertDialogs.Builder(CONTEXT)
                        .setBackgroundColor(Color.parseColor(AppConfig.WARNING))
                        .setTitle(getString(R.string.oops))
                        .setMessage(getString(R.string.no_internet_connection))
                        .setNegativeBtnText(getResources().getString(R.string.cancel))
                        .setNegativeBtnBackground(Color.parseColor(AppConfig.CANCEL))
                        .setPositiveBtnText(getResources().getString(R.string.ok))
                        .setPositiveBtnBackground(Color.parseColor(AppConfig.WARNING))
                        .setAnimation(Animation.POP).isCancellable(false)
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
            FirebaseCrashlytics.getInstance().recordException(e);
        }
    }

    /**
     * Sends a credit or debit request with the given fields plus the current type. The radio value
     * picks the URL: 0 posts to ADDBALANCE_URL, 1 to REVERSEBALANCE_URL, and any other value
     * closes the progress dialog and shows a generic error. The reply comes back through onStatus,
     * usually as "CRDR" on success or as "FAILED" or "ERROR" with a message.
     */
    public final void add_reverseBalance(final int radio, final String userId, final String amt, final String receamt, final String denominations, final String payment, final String payment_type) {
        try {
            if (CommonsObjects.networkCheck.checkNow(CONTEXT)) {
                pDialog.setMessage(getResources().getString(R.string.please_wait));
                // The dialog is shown before the URL is chosen, which is why the fallback branch
                // must hide it again.
                showDialog();
                Map<String, String> params = new HashMap<String, String>();
                params.put(session.PARAM_API(), session.getUSER_API_TOKEN());
                params.put(session.PARAM_USERID(), userId);
                params.put(session.PARAM_AMOUNT(), amt);
                params.put(session.PARAM_AMTRCVD(), receamt);
                params.put(session.PARAM_DENOM(), denominations);
                params.put(session.PARAM_PAYMENTMODEID(), payment_type);
                params.put(session.PARAM_PAYMENTINFO(), payment);
                // type is read from the field at send time, so it reflects the main/DMR choice
                // made last, not one passed in.
                params.put(session.PARAM_TYPE(), type);
                params.put(session.PARAM_FORMAT(), session.PARAM_JSONFILE());
                if (radio == 0) {
                    Add_ReverseBalanceRequest.getInstance(CONTEXT).serverRequest(requestListener, session.getDomain() + session.getV5() + session.ADDBALANCE_URL(), params);
                } else if (radio == 1) {
                    Add_ReverseBalanceRequest.getInstance(CONTEXT).serverRequest(requestListener, session.getDomain() + session.getV5() + session.REVERSEBALANCE_URL(), params);
                } else {
                    // Without this call the dialog would stay up, because no request is sent and
                    // onStatus never runs to hide it.
                    hideDialog();
                    new FancyAlertDialogs.Builder(CONTEXT)
                            .setBackgroundColor(Color.parseColor(AppConfig.WARNING))
                            .setTitle(getString(R.string.oops))
                            .setMessage(getString(R.string.something))
                            .setNegativeBtnText(getResources().getString(R.string.cancel))
                            .setNegativeBtnBackground(Color.parseColor(AppConfig.CANCEL))
                            .setPositiveBtnText(getResources().getString(R.string.ok))
                            .setPositiveBtnBackground(Color.parseColor(AppConfig.WARNING))
                            .setAnimation(Animation.POP).isCancellable(false)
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

            } else {
                new FancyAlertDialogs.Builder(CONTEXT)
                        .setBackgroundColor(Color.parseColor(AppConfig.WARNING))
                        .setTitle(getString(R.string.oops))
                        .setMessage(getString(R.string.no_internet_connection))
                        .setNegativeBtnText(getResources().getString(R.string.cancel))
                        .setNegativeBtnBackground(Color.parseColor(AppConfig.CANCEL))
                        .setPositiveBtnText(getResources().getString(R.string.ok))
                        .setPositiveBtnBackground(Color.parseColor(AppConfig.WARNING))
                        .setAnimation(Animation.POP).isCancellable(false)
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
            FirebaseCrashlytics.getInstance().recordException(e);
        }

    }

    /**
     * Sends a login request with the credentials stored in the session, called from the "CRDR"
     * branch after a successful credit or debit. Its reply also arrives in onStatus; the "SUCCESS"
     * branch then redraws both balance labels from the session.
     */
    public final void userLogin() {
        try {
            if (CommonsObjects.networkCheck.checkNow(CONTEXT)) {
                Map<String, String> params = new HashMap<String, String>();
                params.put(session.PARAM_USERID(), session.getUSER_NAME());
                params.put(session.PARAM_PASSWORD(), session.getUSER_PASS());
                // The PARAM_IP_ADDRESS field is filled with the device ID taken from the session.
                params.put(session.PARAM_IP_ADDRESS(), session.getDeviceID());
                params.put(session.PARAM_FORMAT(), session.PARAM_JSONFILE());
                LoginRequest.getInstance(CONTEXT).serverRequest(requestListener, session.getUSER_NAME(), session.getUSER_PASS(), true, session.getDomain() + session.getV5() + session.USER_LOGIN_URL(), params);

            } else {
                new FancyAlertDialogs.Builder(CONTEXT)
                        .setBackgroundColor(Color.parseColor(AppConfig.WARNING))
                        .setTitle(getString(R.string.oops))
                        .setMessage(getString(R.string.no_internet_connection))
                        .setNegativeBtnText(getResources().getString(R.string.cancel))
                        .setNegativeBtnBackground(Color.parseColor(AppConfig.CANCEL))
                        .setPositiveBtnText(getResources().getString(R.string.ok))
                        .setPositiveBtnBackground(Color.parseColor(AppConfig.WARNING))
                        .setAnimation(Animation.POP).isCancellable(false)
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
            FirebaseCrashlytics.getInstance().recordException(e);
        }

    }

    /**
     * Single callback for every request started here, branching on the status string; balance
     * carries the server's message for "CRDR", "FAILED", "ERROR" and any unknown status. The
     * progress dialog is hidden first, so it closes whatever the outcome. An unknown status is
     * shown like a failure.
     */
    @Override
    public void onStatus(String status, String balance) {
        try {
            hideDialog();
            if (status.equals("SUCCESS")) {
                // Both balance labels are rebuilt from the session, using the same Double
                // formatting as onCreate.
                bal_current.setText(AppConfig.RUPEE_SIGN + Double.valueOf(session.getUSER_BALANCE()).toString());
                dmr_current.setText(AppConfig.RUPEE_SIGN + Double.valueOf(session.getDMRBAL()).toString());
                // Other screens that registered a balance listener in AppConfig are told about the
                // change; the fixed arguments are passed as they stand.
                if (balUpdateListener != null)
                    balUpdateListener.onUpdate(session, null, "1", "2");

            } else if (status.equals("CRDR")) {
                // After a completed credit or debit, a fresh login is started before the success
                // dialog appears; the form is then cleared and the spinner reset.
                userLogin();
                new FancyAlertDialogs.Builder(CONTEXT)
                        .setBackgroundColor(Color.parseColor(AppConfig.SUCCESS))
                        .setTitle(getString(R.string.success))
                        .setMessage(balance)
                        .setNegativeBtnText(getResources().getString(R.string.cancel))
                        .setNegativeBtnBackground(Color.parseColor(AppConfig.CANCEL))
                        .setPositiveBtnText(getResources().getString(R.string.ok))
                        .setPositiveBtnBackground(Color.parseColor(AppConfig.SUCCESS))
                        .setAnimation(Animation.POP).isCancellable(false)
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
                // Clearing each field fires its watcher, which hides error labels and, for the
                // note counts, clears their totals and reruns setReceviedAmount, so the received
                // amount ends up empty too.
                inputUserName.setText("");
                inputAmount.setText("");
                inputReceAmount.setText("");
                inputInfo.setText("");
                inputChequeNo.setText("");
                inputReference.setText("");
                inputUTR.setText("");
                input_two_thousand.setText("");
                input_one_thousand.setText("");
                input_five_hundred.setText("");
                input_two_hundred.setText("");
                input_one_hundred.setText("");
                input_fifty.setText("");
                input_twenty.setText("");
                input_ten.setText("");
                input_five.setText("");
                input_two.setText("");
                input_one.setText("");
                // Rebuilding the spinner adapter puts the placeholder back in the first position,
                // so the next submit needs a fresh mode choice.
                loadMode();
            } else if (status.equals("MODE")) {
                // The flag is cleared so later loads of this screen read the cached modes through
                // loadMode instead of asking the server again.
                AppConfig.PAYMENT_MODE = false;
                loadMode();

            } else if (status.equals("USER")) {

                // Rebuilds the username suggestions from Constant.USELIST.
                setAuto();

            } else if (status.equals("NOUSER")) {
                // no users to suggest, nothing to show
            } else if (status.equals("FAILED")) {
                // Server-reported failure; the message text from the reply is shown as is, and the
                // form keeps what the user typed so it can be corrected and sent again.
                new FancyAlertDialogs.Builder(CONTEXT)
                        .setBackgroundColor(Color.parseColor(AppConfig.WARNING))
                        .setTitle(getString(R.string.oops))
                        .setMessage(balance)
                        .setNegativeBtnText(getResources().getString(R.string.cancel))
                        .setNegativeBtnBackground(Color.parseColor(AppConfig.CANCEL))
                        .setPositiveBtnText(getResources().getString(R.string.ok))
                        .setPositiveBtnBackground(Color.parseColor(AppConfig.WARNING))
                        .setAnimation(Animation.POP).isCancellable(false)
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
            } else if (status.equals("ERROR")) {
                new FancyAlertDialogs.Builder(CONTEXT)
                        .setBackgroundColor(Color.parseColor(AppConfig.WARNING))
                        .setTitle(getString(R.string.oops))
                        .setMessage(balance)
                        .setNegativeBtnText(getResources().getString(R.string.cancel))
                        .setNegativeBtnBackground(Color.parseColor(AppConfig.CANCEL))
                        .setPositiveBtnText(getResources().getString(R.string.ok))
                        .setPositiveBtnBackground(Color.parseColor(AppConfig.WARNING))
                        .setAnimation(Animation.POP).isCancellable(false)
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
                new FancyAlertDialogs.Builder(CONTEXT)
                        .setBackgroundColor(Color.parseColor(AppConfig.WARNING))
                        .setTitle(getString(R.string.oops))
                        .setMessage(balance)
                        .setNegativeBtnText(getResources().getString(R.string.cancel))
                        .setNegativeBtnBackground(Color.parseColor(AppConfig.CANCEL))
                        .setPositiveBtnText(getResources().getString(R.string.ok))
                        .setPositiveBtnBackground(Color.parseColor(AppConfig.WARNING))
                        .setAnimation(Animation.POP).isCancellable(false)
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
            FirebaseCrashlytics.getInstance().recordException(e);
        }
    }


    /**
     * Shows the progress dialog only if it is not already showing, so back-to-back requests do not
     * stack calls to show.
     */
    public final void showDialog() {
        if (!pDialog.isShowing())
            pDialog.show();
    }

    /**
     * Dismisses only a showing dialog, so onStatus can call it for every reply, including those
     * from requests that never showed the dialog.
     */
    public final void hideDialog() {
        if (pDialog.isShowing())
            pDialog.dismiss();
    }

    /**
     * Fills the spinner from Constant.PAYMENTMODE with the placeholder in front; for example modes
     * "Cash" and "Cheque" give ["Payment Mode", "Cash", "Cheque"]. With no modes only the
     * placeholder is shown and modelist is left as it was, so no ID lookup happens on selection.
     */
    public final void loadMode() {
        try {
            if (Constant.PAYMENTMODE != null && Constant.PAYMENTMODE.size() > 0) {
                modelist = new ArrayList<>();
                modelist.add(0, respoperator);
                // j runs one ahead of i, so each mode name lands after the placeholder at index 0.
                int j = 1;
                for (int i = 0; i < Constant.PAYMENTMODE.size(); i++) {
                    modelist.add(j, Constant.PAYMENTMODE.get(i).getPaymentmode());
                    j++;
                }
                ArrayAdapter<String> paymentAdapter = new ArrayAdapter<String>(CONTEXT, android.R.layout.simple_list_item_1, modelist);
                paymentAdapter.setDropDownViewResource(android.R.layout.simple_list_item_1);
                payment.setAdapter(paymentAdapter);
            } else {
                String[] arraySpinner = new String[]{
                        "Payment Mode"
                };
                ArrayAdapter<String> paymentAdapter = new ArrayAdapter<String>(CONTEXT, android.R.layout.simple_list_item_1, arraySpinner);
                paymentAdapter.setDropDownViewResource(android.R.layout.simple_list_item_1);
                payment.setAdapter(paymentAdapter);
            }

        } catch (Exception e) {
            e.printStackTrace();
            FirebaseCrashlytics.getInstance().recordException(e);
        }
    }


    /**
     * Builds the username suggestion adapter from the usernames in Constant.USELIST; when that
     * list is null or empty, a single empty-string entry is used instead.
     */
    public final void setAuto() {
        try {
            if (Constant.USELIST != null && Constant.USELIST.size() > 0) {
                userlist = new ArrayList<String>();
                for (int i = 0; i < Constant.USELIST.size(); i++) {
                    userlist.add(Constant.USELIST.get(i).getUsername());
                }
                ArrayAdapter<String> adapter = new ArrayAdapter<String>(CONTEXT, android.R.layout.simple_list_item_1, userlist);
                inputUserName.setAdapter(adapter);
            } else {
                String[] arraySpinner = new String[]{
                        ""
                };
                ArrayAdapter<String> adapter = new ArrayAdapter<String>(CONTEXT, android.R.layout.simple_list_item_1, arraySpinner);
                inputUserName.setAdapter(adapter);
            }

        } catch (Exception e) {
            e.printStackTrace();
            FirebaseCrashlytics.getInstance().recordException(e);
        }
    }

    /**
     * Sums the eleven denomination total labels into the received amount, treating an empty label
     * as 0. For example three 2000 notes (6000) and four 50 notes (200) give 6200. A total of zero
     * clears the field instead of writing "0".
     */
    public final void setReceviedAmount() {
        try {
            String inputo_two_thousand_total = input_two_thousand_total.getText().toString().trim().length() > 0 ? input_two_thousand_total.getText().toString().trim() : "0";
            String inputo_one_thousand_total = input_one_thousand_total.getText().toString().trim().length() > 0 ? input_one_thousand_total.getText().toString().trim() : "0";
            String inputo_five_hundred_total = input_five_hundred_total.getText().toString().trim().length() > 0 ? input_five_hundred_total.getText().toString().trim() : "0";
            String inputo_two_hundred_total = input_two_hundred_total.getText().toString().trim().length() > 0 ? input_two_hundred_total.getText().toString().trim() : "0";
            String inputo_one_hundred_total = input_one_hundred_total.getText().toString().trim().length() > 0 ? input_one_hundred_total.getText().toString().trim() : "0";
            String inputo_fifty_total = input_fifty_total.getText().toString().trim().length() > 0 ? input_fifty_total.getText().toString().trim() : "0";
            String inputo_twenty_total = input_twenty_total.getText().toString().trim().length() > 0 ? input_twenty_total.getText().toString().trim() : "0";
            String inputo_ten_total = input_ten_total.getText().toString().trim().length() > 0 ? input_ten_total.getText().toString().trim() : "0";
            String inputo_five_total = input_five_total.getText().toString().trim().length() > 0 ? input_five_total.getText().toString().trim() : "0";
            String inputo_two_total = input_two_total.getText().toString().trim().length() > 0 ? input_two_total.getText().toString().trim() : "0";
            String inputo_one_total = input_one_total.getText().toString().trim().length() > 0 ? input_one_total.getText().toString().trim() : "0";

            // Each label holds a product already computed by the watcher, so the sum is plain int
            // addition of the eleven values.
            int totalamount = Integer.parseInt(inputo_two_thousand_total) + Integer.parseInt(inputo_one_thousand_total) + Integer.parseInt(inputo_five_hundred_total) + Integer.parseInt(inputo_two_hundred_total) + Integer.parseInt(inputo_one_hundred_total) + Integer.parseInt(inputo_fifty_total) + Integer.parseInt(inputo_twenty_total)
                    + Integer.parseInt(inputo_ten_total) + Integer.parseInt(inputo_five_total) + Integer.parseInt(inputo_two_total) + Integer.parseInt(inputo_one_total);

            if (totalamount == 0) {
                inputReceAmount.setText("");
            } else {
                // Writing the field fires its own watcher, which validates the received amount
                // again.
                inputReceAmount.setText(totalamount + "");
            }


            // After the update, a non-empty field is validated, which hides any earlier error; an
            // empty field only has its error hidden.
            if (!inputReceAmount.getText().toString().trim().isEmpty()) {
                if (inputReceAmount.getText().toString().trim().equals("0")) {
                    inputReceAmount.setText("");
                } else {
                    validateReceviedAmount();
                }
            } else {
                errorinputReceAmount.setVisibility(View.GONE);
            }
        } catch (Exception e) {
            e.printStackTrace();
            // The activity tag is logged to Crashlytics before the exception, so reports show
            // which screen failed while summing.
            FirebaseCrashlytics.getInstance().log(TAG);
            FirebaseCrashlytics.getInstance().recordException(e);
        }
    }

    /**
     * One watcher per input field; the watched view is stored at construction, and
     * afterTextChanged uses its ID to apply that field's rule. Only afterTextChanged does any
     * work.
     */
    public class MyTextWatcher implements TextWatcher {
        public View view;

        /**
         * The constructor is private but still reachable from the outer activity, which creates
         * every instance in onCreate.
         */
        private MyTextWatcher(View view) {
            this.view = view;
        }

        @Override
        public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

        }

        @Override
        public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

        }

        /**
         * Runs after every edit, including edits made by code such as the clearing in onStatus.
         * Text that Integer.parseInt rejects in a count field throws, and the catch below records
         * it, leaving that total unchanged.
         */
        @Override
        public void afterTextChanged(Editable editable) {
            try {
                switch (view.getId()) {
                    // An empty username hides its error rather than showing one, so a freshly
                    // cleared form shows no errors until the next submit.
                    case R.id.input_username:
                        if (!inputUserName.getText().toString().trim().isEmpty()) {
                            validateUserName();
                        } else {
                            errorinputUserName.setVisibility(View.GONE);
                        }
                        break;
                    case R.id.input_amount:
                        if (!inputAmount.getText().toString().trim().isEmpty()) {
                            // A lone "0" is erased, which fires this watcher again on the empty
                            // branch; text such as "05" does not equal "0" and is kept.
                            if (inputAmount.getText().toString().trim().equals("0")) {
                                inputAmount.setText("");
                            } else {
                                validateAmount();
                            }
                        } else {
                            errorinputAmount.setVisibility(View.GONE);
                        }
                        break;
                    // Multiplies the note count by the face value into the total label and
                    // recomputes the received amount; for example "3" gives 6000. A lone "0" is
                    // erased, and the second pass through the empty branch clears the total and
                    // recomputes.
                    case R.id.input_two_thousand:
                        if (!input_two_thousand.getText().toString().trim().isEmpty()) {
                            if (input_two_thousand.getText().toString().trim().equals("0")) {
                                input_two_thousand.setText("");
                            } else {
                                int total = Integer.parseInt(input_two_thousand.getText().toString().trim()) * 2000;
                                input_two_thousand_total.setText(total + "");
                                setReceviedAmount();
                            }
                        } else {
                            input_two_thousand_total.setText("");
                            setReceviedAmount();
                        }
                        break;
                    // Same rule for 1000 notes: "4" puts 4000 in the total label before the
                    // received amount is summed again.
                    case R.id.input_one_thousand:
                        if (!input_one_thousand.getText().toString().trim().isEmpty()) {
                            if (input_one_thousand.getText().toString().trim().equals("0")) {
                                input_one_thousand.setText("");
                            } else {
                                int total = Integer.parseInt(input_one_thousand.getText().toString().trim()) * 1000;
                                input_one_thousand_total.setText(total + "");
                                setReceviedAmount();
                            }
                        } else {
                            input_one_thousand_total.setText("");
                            setReceviedAmount();
                        }
                        break;
                    // Same rule for 500 notes: "2" gives 1000 in the total label.
                    case R.id.input_five_hundred:
                        if (!input_five_hundred.getText().toString().trim().isEmpty()) {
                            if (input_five_hundred.getText().toString().trim().equals("0")) {
                                input_five_hundred.setText("");
                            } else {
                                int total = Integer.parseInt(input_five_hundred.getText().toString().trim()) * 500;
                                input_five_hundred_total.setText(total + "");
                                setReceviedAmount();
                            }
                        } else {
                            input_five_hundred_total.setText("");
                            setReceviedAmount();
                        }
                        break;
                    // Same rule for 200 notes: "5" gives 1000 in the total label.
                    case R.id.input_two_hundred:
                        if (!input_two_hundred.getText().toString().trim().isEmpty()) {
                            if (input_two_hundred.getText().toString().trim().equals("0")) {
                                input_two_hundred.setText("");
                            } else {
                                int total = Integer.parseInt(input_two_hundred.getText().toString().trim()) * 200;
                                input_two_hundred_total.setText(total + "");
                                setReceviedAmount();
                            }
                        } else {
                            input_two_hundred_total.setText("");
                            setReceviedAmount();
                        }
                        break;
                    // Same rule for 100 notes: "7" gives 700 in the total label.
                    case R.id.input_one_hundred:
                        if (!input_one_hundred.getText().toString().trim().isEmpty()) {
                            if (input_one_hundred.getText().toString().trim().equals("0")) {
                                input_one_hundred.setText("");
                            } else {
                                int total = Integer.parseInt(input_one_hundred.getText().toString().trim()) * 100;
                                input_one_hundred_total.setText(total + "");
                                setReceviedAmount();
                            }
                        } else {
                            input_one_hundred_total.setText("");
                            setReceviedAmount();
                        }
                        break;
                    // Same rule for 50 notes: "4" gives 200 in the total label.
                    case R.id.input_fifty:
                        if (!input_fifty.getText().toString().trim().isEmpty()) {
                            if (input_fifty.getText().toString().trim().equals("0")) {
                                input_fifty.setText("");
                            } else {
                                int total = Integer.parseInt(input_fifty.getText().toString().trim()) * 50;
                                input_fifty_total.setText(total + "");
                                setReceviedAmount();
                            }
                        } else {
                            input_fifty_total.setText("");
                            setReceviedAmount();
                        }
                        break;
                    // Same rule for 20 notes: "6" gives 120 in the total label.
                    case R.id.input_twenty:
                        if (!input_twenty.getText().toString().trim().isEmpty()) {
                            if (input_twenty.getText().toString().trim().equals("0")) {
                                input_twenty.setText("");
                            } else {
                                int total = Integer.parseInt(input_twenty.getText().toString().trim()) * 20;
                                input_twenty_total.setText(total + "");
                                setReceviedAmount();
                            }
                        } else {
                            input_twenty_total.setText("");
                            setReceviedAmount();
                        }
                        break;
                    // Same rule for 10 notes: "9" gives 90 in the total label.
                    case R.id.input_ten:
                        if (!input_ten.getText().toString().trim().isEmpty()) {
                            if (input_ten.getText().toString().trim().equals("0")) {
                                input_ten.setText("");
                            } else {
                                int total = Integer.parseInt(input_ten.getText().toString().trim()) * 10;
                                input_ten_total.setText(total + "");
                                setReceviedAmount();
                            }
                        } else {
                            input_ten_total.setText("");
                            setReceviedAmount();
                        }
                        break;
                    // Same rule for 5 coins or notes: "3" gives 15 in the total label.
                    case R.id.input_five:
                        if (!input_five.getText().toString().trim().isEmpty()) {
                            if (input_five.getText().toString().trim().equals("0")) {
                                input_five.setText("");
                            } else {
                                int total = Integer.parseInt(input_five.getText().toString().trim()) * 5;
                                input_five_total.setText(total + "");
                                setReceviedAmount();
                            }
                        } else {
                            input_five_total.setText("");
                            setReceviedAmount();
                        }
                        break;
                    // Same rule for 2 coins: "8" gives 16 in the total label.
                    case R.id.input_two:
                        if (!input_two.getText().toString().trim().isEmpty()) {
                            if (input_two.getText().toString().trim().equals("0")) {
                                input_two.setText("");
                            } else {
                                int total = Integer.parseInt(input_two.getText().toString().trim()) * 2;
                                input_two_total.setText(total + "");
                                setReceviedAmount();
                            }
                        } else {
                            input_two_total.setText("");
                            setReceviedAmount();
                        }
                        break;
                    // For 1 the count is the total, so "12" puts 12 in the label.
                    case R.id.input_one:
                        if (!input_one.getText().toString().trim().isEmpty()) {
                            if (input_one.getText().toString().trim().equals("0")) {
                                input_one.setText("");
                            } else {
                                int total = Integer.parseInt(input_one.getText().toString().trim()) * 1;
                                input_one_total.setText(total + "");
                                setReceviedAmount();
                            }
                        } else {
                            input_one_total.setText("");
                            setReceviedAmount();
                        }
                        break;
                    // A lone "0" is erased; any other value is re-validated, which hides the
                    // empty-field error set earlier.
                    case R.id.input_receamount:
                        if (!inputReceAmount.getText().toString().trim().isEmpty()) {
                            if (inputReceAmount.getText().toString().trim().equals("0")) {
                                inputReceAmount.setText("");
                            } else {
                                validateReceviedAmount();
                            }
                        } else {
                            errorinputReceAmount.setVisibility(View.GONE);
                        }
                        break;
                    // The cheque, reference, UTR and info fields share one rule: validate while
                    // they hold text and hide the error when emptied.
                    case R.id.input_cheque_no:
                        if (!inputChequeNo.getText().toString().trim().isEmpty()) {
                            validateCheque();
                        } else {
                            errorinputCheque.setVisibility(View.GONE);
                        }
                        break;
                    case R.id.input_reference_no:
                        if (!inputReference.getText().toString().trim().isEmpty()) {
                            validateReference();
                        } else {
                            errorinputReference.setVisibility(View.GONE);
                        }
                        break;
                    case R.id.input_utr_no:
                        if (!inputUTR.getText().toString().trim().isEmpty()) {
                            validateUTR();
                        } else {
                            errorinputUTR.setVisibility(View.GONE);
                        }
                        break;
                    case R.id.input_info:
                        if (!inputInfo.getText().toString().trim().isEmpty()) {
                            validateInfo();
                        } else {
                            errorinputInfo.setVisibility(View.GONE);
                        }
                        break;

                }
            } catch (Exception e) {
                // Any failure while reacting to an edit is logged and sent to Crashlytics, so a
                // bad entry does not crash the screen.
                e.printStackTrace();
                FirebaseCrashlytics.getInstance().recordException(e);
            }
        }
    }


}
