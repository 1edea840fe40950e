/*
 * Lets the user send an amount to one beneficiary and shows the outcome. onCreate fills the
 * beneficiary labels from Intent extras and the sender header and limit from SessionManager.
 * MyTextWatcher checks the amount on every keystroke, and onClick checks it again before a
 * confirmation dialog. Confirming calls onTransferCall, which posts the request through
 * TransferRequestNew with this activity as the RequestListener. The server's reply arrives in
 * onStatus, which refreshes labels, notifies the balance listeners, or re-fetches the remitter
 * limit, logs in again and shows a result dialog. The transfer button stays hidden from
 * confirmation until Cancel, a reply, or a no-network result.
 */
package com.callabex.ipaydmr.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.app.AppCompatDelegate;
import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.content.ContextCompat;

import com.google.android.material.snackbar.Snackbar;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.callabex.R;
import com.callabex.appsession.SessionManager;
import com.callabex.config.AppConfig;
import com.callabex.config.CommonsObjects;
import com.callabex.fancydialog.Animation;
import com.callabex.fancydialog.FancyAlertDialogListener;
import com.callabex.fancydialog.FancyAlertDialogs;
import com.callabex.fancydialog.Icon;
import com.callabex.ipaydmr.ipayrequestmanager.IPayRemitterLimitRequest;
import com.callabex.ipaydmr.ipayrequestmanager.TransferRequestNew;
import com.callabex.ipaydmr.utils.IPayConstant;
import com.callabex.listener.BalUpdateListener;
import com.callabex.listener.RechargeListener;
import com.callabex.listener.RequestListener;
import com.callabex.requestmanager.LoginRequest;

import java.util.HashMap;
import java.util.Map;

/**
 * Implements View.OnClickListener for the transfer button and RequestListener so the request
 * singletons can report results back to onStatus on this same instance.
 */
public class IPayTransferActivity extends AppCompatActivity implements View.OnClickListener, RequestListener {

    public static final String TAG = IPayTransferActivity.class.getSimpleName();

    public static long BACK_PRESS;
    /**
     * Holds this activity (set in onCreate). userLogin, Remitter_limit and onTransferCall hand it
     * to their request classes, so their callbacks reach onStatus.
     */
    public RequestListener requestListener;
    /**
     * The activity itself. The back handlers cast it to Activity to finish the screen after
     * starting IPayTabsActivity.
     */
    public Context CONTEXT;
    //Session Manager Class
    public SessionManager session;
    /**
     * Non-cancelable progress dialog. onTransferCall shows it through showDialog, and onStatus
     * always dismisses it through hideDialog.
     */
    public ProgressDialog pDialog;
    public Toolbar toolbar;
    public CoordinatorLayout coordinatorLayout;
    public Snackbar snackbar;
    public TextView back;
    public TextView sendername, limit;
    public TextView ac_no, ac_name, ac_ifsc;
    public EditText inputAmt;

    public TextView errorinputAmt;

    public TextView no, bankname;
    /**
     * Copied once from the static AppConfig fields in onCreate, so later changes to those fields
     * are not seen here. Either may be null, which onStatus checks before calling onUpdate.
     */
    public BalUpdateListener ipay_balUpdateListener, home_balUpdateListener;
    public RechargeListener rechargeListener;
    /**
     * Beneficiary details read from the Intent extras. bencode must be non-empty for onClick to
     * open the confirmation dialog, and it becomes field1 of the transfer request.
     */
    public String acname, ifsc, acno, bank, bencode, orgackno;

    public RadioGroup radioGroup;
    public RadioButton neft, imps;
    /**
     * Sent as field2 of the transfer request. It starts as "IMPS" and is changed only by the radio
     * group listener set in onCreate.
     */
    public String impstype = "IMPS";

    /**
     * Receives bencode when the user confirms, then is passed to onTransferCall, whose parameter
     * of the same name shadows this field inside that method.
     */
    public String field1 = "";

    // allow vector drawables from resources on older platforms
    static {
        AppCompatDelegate.setCompatVectorFromResourcesEnabled(true);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Keeps the soft keyboard open when the screen appears, so the amount field is ready for
        // typing. requestFocus sets the same mode again after a failed check.
        getWindow().setSoftInputMode(
                WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE
        );
        setContentView(R.layout.activity_ipaytransfer);

        CONTEXT = IPayTransferActivity.this;
        requestListener = this;
        // Both listeners are read from AppConfig at creation. If another screen has not yet set
        // them, they stay null for the life of this activity.
        home_balUpdateListener = AppConfig.BALUPDATELISTENER;
        ipay_balUpdateListener = AppConfig.BALUPDATELISTENER_IPAY;
        // Session Manager
        session = new SessionManager(getApplicationContext());
        pDialog = new ProgressDialog(this);
        pDialog.setCancelable(false);

        coordinatorLayout = findViewById(R.id.coordinator);
        back = findViewById(R.id.back);
        // Same behaviour as onBackPressed: open the tabs screen, then finish this one, so the back
        // stack does not keep this activity.
        back.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                startActivity(new Intent(CONTEXT, IPayTabsActivity.class));
                ((Activity) CONTEXT).finish();
            }
        });

        sendername = findViewById(R.id.sendername);
        limit = findViewById(R.id.limit);

        inputAmt = findViewById(R.id.input_amt);

        errorinputAmt = findViewById(R.id.errorinputAmt);

        bankname = findViewById(R.id.bankname);
        ac_name = findViewById(R.id.acname);
        ac_no = findViewById(R.id.acno);
        ac_ifsc = findViewById(R.id.ifsc);

        // The whole setup is in one try. A missing extra leaves its label blank and bencode null.
        // A bad limit preference stops the header code from this point on.
        try {
            Bundle b = getIntent().getExtras();
            if (b != null) {
                // This key is a string literal, while the other four keys come from AppConfig
                // constants. Both sides must agree on the exact key text.
                bencode = (String) b.get("bencode");
                bank = (String) b.get(AppConfig.IPAY_INTENT_BANK);
                acname = (String) b.get(AppConfig.IPAY_INTENT_NAME);
                acno = (String) b.get(AppConfig.IPAY_INTENT_NO);
                ifsc = (String) b.get(AppConfig.IPAY_INTENT_IFSC);

                bankname.setText(bank);
                ac_name.setText(acname);
                ac_no.setText(acno);
                ac_ifsc.setText(ifsc);
            }

            // Header reads name, then AppConfig.RUPEE_SIGN and the consumed limit in brackets. For
            // example, consumed "1200" gives "Name ( " + sign + "1200 )".
            sendername.setText(session.getPref_IPAY_NAME() +
                    " ( " + AppConfig.RUPEE_SIGN + session.getPref_IPAY_CONSUMEDLIMIT() + " )");
            // Double.valueOf normalizes the stored string, so "25000" shows as "25000.0". A null
            // or non-numeric preference throws, and the catch below leaves the limit label unset.
            limit.setText(CONTEXT.getResources().getString(R.string.AVAILLIMIT) + Double.valueOf(session.getPref_IPAY_REMAININGLIMIT()).toString());

        } catch (Exception e) {
            e.printStackTrace();
        }

        radioGroup = findViewById(R.id.radiogroup);
        // Maps the checked radio id to the mode string. Any other id leaves impstype unchanged.
        radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                if (checkedId == R.id.imps) {
                    impstype = "IMPS";
                } else if (checkedId == R.id.neft) {
                    impstype = "NEFT";
                }
            }
        });

        // Attaches the watcher so the amount is checked on every keystroke, not only when the
        // button is pressed.
        inputAmt.addTextChangedListener(new MyTextWatcher(inputAmt));

        // Only the transfer button goes through this class's onClick. The back label has its own
        // anonymous listener.
        findViewById(R.id.btn_transfer).setOnClickListener(this);
    }

    /**
     * Amount check used when the session KYC status is "1". The rules are tried in order: empty,
     * below IPayConstant.IPAYDMR min, above 49999.0, above the session's remaining limit. The
     * first failure shows its message, focuses the field and returns false. If all pass, the error
     * label is hidden and it returns true. Example with min "100" and remaining "20000": "30000"
     * passes min and 49999 but fails the remaining check. A parse failure such as "1.2.3" is
     * logged to Crashlytics and returns false without changing the error label.
     */
    public final boolean validateKycAmount() {
        try {
            // Uses the trimmed text, so input of only spaces counts as empty.
            if (inputAmt.getText().toString().trim().length() < 1) {
                errorinputAmt.setText(getString(R.string.err_msg_rbl_amt));
                errorinputAmt.setVisibility(View.VISIBLE);
                requestFocus(inputAmt);
                return false;
            } else if (Double.parseDouble(inputAmt.getText().toString().trim()) <
                    Double.parseDouble(IPayConstant.IPAYDMR.getMinamt())) {
                errorinputAmt.setText(IPayConstant.IPAYDMR.getDisplaymessage());
                errorinputAmt.setVisibility(View.VISIBLE);
                requestFocus(inputAmt);
                return false;
            } else if (Double.parseDouble(inputAmt.getText().toString().trim()) >
                    Double.parseDouble("49999.0")) {
                // KYC senders have a fixed per-transfer ceiling
                errorinputAmt.setText(IPayConstant.IPAYDMR.getValidationmessage());
                errorinputAmt.setVisibility(View.VISIBLE);
                requestFocus(inputAmt);
                return false;
            } else if (Double.parseDouble(inputAmt.getText().toString().trim()) >
                    Double.parseDouble(session.getPref_IPAY_REMAININGLIMIT())) {
                errorinputAmt.setText(CONTEXT.getResources().getString(R.string.AVAILLIMIT) +
                        session.getPref_IPAY_REMAININGLIMIT());
                errorinputAmt.setVisibility(View.VISIBLE);
                requestFocus(inputAmt);
                return false;
            } else {
                errorinputAmt.setVisibility(View.GONE);
            }
        } catch (Exception e) {
            e.printStackTrace();
            FirebaseCrashlytics.getInstance().log(TAG);
            FirebaseCrashlytics.getInstance().recordException(e);
            return false;
        }
        return true;
    }

    /**
     * Amount check for non-KYC senders. It follows the same order and side effects as
     * validateKycAmount, but uses err_msg_amount for empty input and
     * IPayConstant.IPAYDMR.getMaxamt() as the upper bound. For example, with max "25000" and
     * remaining "40000", "30000" fails the max check first and shows the validation message.
     */
    public final boolean validateAmount() {
        try {
            if (inputAmt.getText().toString().trim().length() < 1) {
                errorinputAmt.setText(getString(R.string.err_msg_amount));
                errorinputAmt.setVisibility(View.VISIBLE);
                requestFocus(inputAmt);
                return false;
            } else if (Double.parseDouble(inputAmt.getText().toString().trim()) <
                    Double.parseDouble(IPayConstant.IPAYDMR.getMinamt())) {
                errorinputAmt.setText(IPayConstant.IPAYDMR.getDisplaymessage());
                errorinputAmt.setVisibility(View.VISIBLE);
                requestFocus(inputAmt);
                return false;
            } else if (Double.parseDouble(inputAmt.getText().toString().trim()) >
                    Double.parseDouble(IPayConstant.IPAYDMR.getMaxamt())) {
                errorinputAmt.setText(IPayConstant.IPAYDMR.getValidationmessage());
                errorinputAmt.setVisibility(View.VISIBLE);
                requestFocus(inputAmt);
                return false;
            } else if (Double.parseDouble(inputAmt.getText().toString().trim()) >
                    Double.parseDouble(session.getPref_IPAY_REMAININGLIMIT())) {
                errorinputAmt.setText(CONTEXT.getResources().getString(R.string.AVAILLIMIT) +
                        session.getPref_IPAY_REMAININGLIMIT());
                errorinputAmt.setVisibility(View.VISIBLE);
                requestFocus(inputAmt);
                return false;
            } else {
                errorinputAmt.setVisibility(View.GONE);
            }
        } catch (Exception e) {
            e.printStackTrace();
            FirebaseCrashlytics.getInstance().log(TAG);
            FirebaseCrashlytics.getInstance().recordException(e);
            return false;
        }
        return true;
    }

    /**
     * Only when the view actually takes focus does it set the soft input mode again to keep the
     * keyboard up. A view that cannot take focus leaves the window mode as it is.
     */
    public final void requestFocus(View view) {
        if (view.requestFocus()) {
            getWindow().setSoftInputMode(
                    WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE
            );

        }
    }

    /**
     * Handles the transfer button. The outer catch reports to Crashlytics. The inner catch around
     * the button logic only prints the stack trace.
     */
    @Override
    public void onClick(View v) {

        try {
            switch (v.getId()) {
                case R.id.btn_transfer:
                    try {
                        // A KYC status of exactly "1" picks the KYC check, and any other value
                        // picks validateAmount. A null status throws inside the inner try and only
                        // prints the trace.
                        if (session.getPref_IPAY_KYCSTATUS().equals("1")) {
                            if (validateKycAmount()) {
                                // With a null or empty beneficiary code, a valid amount leads to
                                // nothing: no dialog and no message, and the button stays visible.
                                if (bencode != null && bencode.length() > 0) {
                                    // Hides the button before the dialog opens. It becomes visible
                                    // again only on Cancel, in onStatus, or in the no-network
                                    // branch of onTransferCall.
                                    findViewById(R.id.btn_transfer).setVisibility(View.GONE);
                                    // Title example: name "A", account "123", amount "500" gives
                                    // "A ( 123 )", a line break, then the amount label, a space,
                                    // the rupee sign and "500".
                                    new FancyAlertDialogs.Builder(IPayTransferActivity.this)
                                            .setBackgroundColor(Color.parseColor(AppConfig.WHITE))
                                            .setTitle(acname + " ( " + acno + " )" + "\n" +
                                                    CONTEXT.getResources().getString(R.string.amount) + " " +
                                                    AppConfig.RUPEE_SIGN + inputAmt.getText().toString().trim())
                                            .setMessage(getResources().getString(R.string.imps_confirm))
                                            .setNegativeBtnText(getResources().getString(R.string.cancel))
                                            .setNegativeBtnBackground(Color.parseColor(AppConfig.CANCEL))
                                            .setPositiveBtnText(getResources().getString(R.string.Continue))
                                            .setPositiveBtnBackground(Color.parseColor(AppConfig.CONTINUE))
                                            .setAnimation(Animation.POP)
                                            .isCancellable(false)
                                            .setIcon(ContextCompat.getDrawable(CONTEXT, R.drawable.ic_money_four), Icon.Visible)
                                            .OnPositiveClicked(new FancyAlertDialogListener() {
                                                @Override
                                                public void OnClick() {
                                                    findViewById(R.id.btn_transfer).setVisibility(View.GONE);
                                                    // Copies the code at confirmation time, so field1
                                                    // always matches the beneficiary this screen was
                                                    // opened with.
                                                    field1 = bencode;
                                                    // Reads the amount again when the user confirms,
                                                    // trimmed, along with the currently selected mode
                                                    // string. It is not checked a second time at this
                                                    // point.
                                                    onTransferCall(inputAmt.getText().toString().trim(), field1, impstype);

                                                    // Hides the keyboard using the amount field's window
                                                    // token. That token comes from the field, not from
                                                    // the dialog.
                                                    View view = IPayTransferActivity.this.inputAmt;
                                                    if (view != null) {
                                                        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                                                        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
                                                    }
                                                }
                                            })
                                            .OnNegativeClicked(new FancyAlertDialogListener() {
                                                @Override
                                                public void OnClick() {
                                                    // Clearing the field fires the watcher with empty
                                                    // text, which hides the error label. The button then
                                                    // comes back so the user can start over.
                                                    inputAmt.setText("");
                                                    findViewById(R.id.btn_transfer).setVisibility(View.VISIBLE);
                                                }
                                            })
                                            .build();
                                }
                            }
                        } else {
                            if (validateAmount()) {
                                if (bencode != null && bencode.length() > 0) {
                                    findViewById(R.id.btn_transfer).setVisibility(View.GONE);
                                    new FancyAlertDialogs.Builder(IPayTransferActivity.this)
                                            .setBackgroundColor(Color.parseColor(AppConfig.WHITE))
                                            .setTitle(acname + " ( " + acno + " )" + "\n" +
                                                    CONTEXT.getResources().getString(R.string.amount) + " " +
                                                    AppConfig.RUPEE_SIGN + inputAmt.getText().toString().trim())
                                            .setMessage(getResources().getString(R.string.imps_confirm))
                                            .setNegativeBtnText(getResources().getString(R.string.cancel))
                                            .setNegativeBtnBackground(Color.parseColor(AppConfig.CANCEL))
                                            .setPositiveBtnText(getResources().getString(R.string.Continue))
                                            .setPositiveBtnBackground(Color.parseColor(AppConfig.CONTINUE))
                                            .setAnimation(Animation.POP)
                                            .isCancellable(false)
                                            .setIcon(ContextCompat.getDrawable(CONTEXT, R.drawable.ic_money_four), Icon.Visible)
                                            .OnPositiveClicked(new FancyAlertDialogListener() {
                                                // Same confirmation handling as the KYC branch, with
                                                // the same request path. Only the order of the first
                                                // two statements differs.
                                                @Override
                                                public void OnClick() {
                                                    field1 = bencode;

                                                    findViewById(R.id.btn_transfer).setVisibility(View.GONE);

                                                    onTransferCall(inputAmt.getText().toString().trim(), field1, impstype);

                                                    View view = IPayTransferActivity.this.inputAmt;
                                                    if (view != null) {
                                                        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                                                        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
                                                    }
                                                }
                                            })
                                            .OnNegativeClicked(new FancyAlertDialogListener() {
                                                @Override
                                                public void OnClick() {
                                                    inputAmt.setText("");
                                                    findViewById(R.id.btn_transfer).setVisibility(View.VISIBLE);
                                                }
                                            })
                                            .build();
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
            FirebaseCrashlytics.getInstance().log(TAG);
            FirebaseCrashlytics.getInstance().recordException(e);
        }
    }

    /**
     * Text watcher that dispatches on the id of the view it was built with. Only the amount
     * field's id has a case, so any other view is ignored.
     */
    public class MyTextWatcher implements TextWatcher {

        public View view;

        /**
         * Private, so only this activity creates it, in onCreate, for the amount field.
         */
        private MyTextWatcher(View view) {
            this.view = view;
        }

        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        /**
         * Empty text hides the error label. Text that is exactly "0" is cleared, and the resulting
         * setText runs this method again with empty text. Anything else, including "05" or "0.5",
         * goes to the validator that matches the KYC status.
         */
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            switch (view.getId()) {
                case R.id.input_amt:
                    try {
                        if (!inputAmt.getText().toString().trim().isEmpty()) {
                            if (inputAmt.getText().toString().trim().equals("0")) {
                                inputAmt.setText("");
                            } else {
                                if (session.getPref_IPAY_KYCSTATUS().equals("1")) {
                                    validateKycAmount();
                                } else {
                                    validateAmount();
                                }
                            }
                        } else {
                            errorinputAmt.setVisibility(View.GONE);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        FirebaseCrashlytics.getInstance().log(TAG);
                        FirebaseCrashlytics.getInstance().recordException(e);
                    }
                    break;
            }
        }

        public void afterTextChanged(Editable editable) {
        }
    }

    /**
     * Logs in again with the stored user name, password and device ID (sent under the IP-address
     * parameter) and the JSON format. It goes through the LoginRequest singleton to domain + V5 +
     * login URL with this activity as listener. If offline, it shows a warning dialog whose
     * buttons do nothing.
     */
    public final void userLogin() {
        try {
            if (CommonsObjects.networkCheck.checkNow(CONTEXT)) {
                Map<String, String> params = new HashMap<>();
                params.put(session.PARAM_USERID(), session.getUSER_NAME());
                params.put(session.PARAM_PASSWORD(), session.getUSER_PASS());
                params.put(session.PARAM_IP_ADDRESS(), session.getDeviceID());
                params.put(session.PARAM_FORMAT(), session.PARAM_JSONFILE());

                LoginRequest.getInstance(CONTEXT)
                        .serverRequest(requestListener,
                                session.getUSER_NAME(),
                                session.getUSER_PASS(), true, (session.getDomain() + session.getV5() +
                                        session.USER_LOGIN_URL()), params);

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
                        .setIcon(ContextCompat.getDrawable(CONTEXT, R.drawable.ic_warning_black_24dp)
                                , Icon.Visible)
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
     * Fetches the sender's transfer limit using the API token, the stored customer mobile, the
     * outlet id from the saved login response, and the format. Only the two DMR types send a
     * request. IPAY_TYPE uses the IPAY_WS path and DMR6_TYPE uses the SIX_WS path, both with the
     * same limit URL.
     */
    public final void Remitter_limit() {

        try {
            if (CommonsObjects.networkCheck.checkNow(CONTEXT)) {
                Map<String, String> params = new HashMap<>();
                params.put(session.PARAM_API(), session.getUSER_API_TOKEN());
                params.put(session.PARAM_IPAY_MOBILE(), session.getPrefIPayCustomer());
                // If the saved login response is null, this throws before any request is sent, and
                // the catch logs it to Crashlytics.
                params.put(AppConfig.OUTLETID, session.LOGIN_RESPONSE().getIpayoutletid());
                params.put(session.PARAM_FORMAT(), session.PARAM_JSONFILE());

                if (session.getDMRType().equals(AppConfig.IPAY_TYPE)) {
                    IPayRemitterLimitRequest.getInstance(CONTEXT)
                            .serverRequest(requestListener, (session.getDomain() + session.IPAY_WS() + session.GET_REMITTERRRANSFERLIMIT_URL()), params);
                } else if (session.getDMRType().equals(AppConfig.DMR6_TYPE)) {
                    IPayRemitterLimitRequest.getInstance(CONTEXT)
                            .serverRequest(requestListener, (session.getDomain() + session.SIX_WS() + session.GET_REMITTERRRANSFERLIMIT_URL()), params);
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
                        .setIcon(ContextCompat.getDrawable(CONTEXT, R.drawable.ic_warning_black_24dp)
                                , Icon.Visible)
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
     * Sends the transfer. field1 is the beneficiary code and field2 is the transfer mode. The
     * progress dialog is shown before the request, and onStatus is the place that dismisses it.
     */
    public final void onTransferCall(final String amount, final String field1, final String field2) {
        try {
            if (CommonsObjects.networkCheck.checkNow(CONTEXT)) {
                pDialog.setMessage(getResources().getString(R.string.please_wait));
                showDialog();

                Map<String, String> params = new HashMap<>();
                params.put(session.PARAM_API(), session.getUSER_API_TOKEN());
                params.put(session.PARAM_MOBILE_NUMBER(), session.getPrefIPayCustomer());
                params.put(session.PARAM_AMOUNT(), amount);
                params.put(session.PARAM_FIELD1(), field1);
                params.put(session.PARAM_FIELD2(), field2);
                // Request id is the API token, an underscore and the current epoch milliseconds.
                // For example, token "abc" gives "abc_" followed by a 13-digit number, which
                // differs for each millisecond.
                params.put(session.PARAM_REQID(), session.getUSER_API_TOKEN() + "_" + System.currentTimeMillis());
                params.put(session.PARAM_FORMAT(), session.PARAM_JSONFILE());

                // Both DMR types post to the same URL. IPAY_TYPE adds a code parameter of "503",
                // and DMR6_TYPE instead adds AppConfig.OP set to "DMR6".
                if (session.getDMRType().equals(AppConfig.IPAY_TYPE)) {
                    params.put(session.PARAM_CODE(), "503");
                    TransferRequestNew.getInstance(CONTEXT).serverRequest(requestListener, (session.getDomain() + session.getV5() + session.IPAY_RECHARGE_IPAY()), params);
                } else if (session.getDMRType().equals(AppConfig.DMR6_TYPE)) {
                    params.put(AppConfig.OP, "DMR6");
                    TransferRequestNew.getInstance(CONTEXT).serverRequest(requestListener, (session.getDomain() + session.getV5() + session.IPAY_RECHARGE_IPAY()), params);
                }

            } else {
                // Offline means no reply will reach onStatus, so the button is restored here, or
                // the user would have no way to try again.
                findViewById(R.id.btn_transfer).setVisibility(View.VISIBLE);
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
                        .setIcon(ContextCompat.getDrawable(CONTEXT, R.drawable.ic_warning_black_24dp)
                                , Icon.Visible)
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
     * Handles every reply given to this listener. It first dismisses the progress dialog and shows
     * the button again. SUCCESS notifies the balance listeners. TXN refreshes the header and limit
     * from the session, then notifies them. Every other status re-fetches the limit, logs in
     * again, sets AppConfig.POSITION to 1 and shows a dialog. A null status throws and is logged
     * to Crashlytics.
     */
    @Override
    public void onStatus(String status, String message) {
        try {
            hideDialog();
            findViewById(R.id.btn_transfer).setVisibility(View.VISIBLE);
            if (status.equals("SUCCESS")) {
                if (ipay_balUpdateListener != null) {
                    // Both listeners get the same arguments: the session, null, "1" and "2". Each
                    // call is skipped when its listener is null.
                    ipay_balUpdateListener.onUpdate(session, null, "1", "2");
                }
                if (home_balUpdateListener != null) {
                    home_balUpdateListener.onUpdate(session, null, "1", "2");
                }
            } else if (status.equals("TXN")) {
                // Reads the session preferences again, so the labels show whatever the session
                // holds at this moment. It uses the same formatting as onCreate.
                sendername.setText(session.getPref_IPAY_NAME() +
                        " ( " + AppConfig.RUPEE_SIGN + session.getPref_IPAY_CONSUMEDLIMIT() + " )");
                limit.setText(getString(R.string.AVAILLIMIT) + Double.valueOf(session.getPref_IPAY_REMAININGLIMIT()).toString());
                if (ipay_balUpdateListener != null) {
                    ipay_balUpdateListener.onUpdate(session, null, "1", "2");
                }
                if (home_balUpdateListener != null) {
                    home_balUpdateListener.onUpdate(session, null, "1", "2");
                }
            } else if (status.equals("SIPAY")) {
                // Starts two requests one after the other with this activity as listener. Their
                // replies can come back to this method in either order.
                Remitter_limit();
                userLogin();
                // Writes a shared static in AppConfig, which is also set in the two branches
                // below.
                AppConfig.POSITION = 1;
                // Dialog with the success title and the server message. Both buttons only close
                // it.
                new FancyAlertDialogs.Builder(CONTEXT)
                        .setBackgroundColor(Color.parseColor(AppConfig.SUCCESS))
                        .setTitle(getResources().getString(R.string.success))
                        .setMessage(message)
                        .setNegativeBtnText(getResources().getString(R.string.cancel))
                        .setNegativeBtnBackground(Color.parseColor(AppConfig.CANCEL))
                        .setPositiveBtnText(getResources().getString(R.string.ok))
                        .setPositiveBtnBackground(Color.parseColor(AppConfig.SUCCESS))
                        .setAnimation(Animation.POP)
                        .isCancellable(false)
                        .setIcon(ContextCompat.getDrawable(CONTEXT, R.drawable.ic_success)
                                , Icon.Visible)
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
                // Clears the amount after success. The watcher then sees empty text and hides the
                // error label.
                inputAmt.setText("");

            } else if (status.equals("PIPAY")) {
                Remitter_limit();
                userLogin();
                AppConfig.POSITION = 1;
                // Same as the branch above except that the title uses the Accepted string.
                new FancyAlertDialogs.Builder(CONTEXT)
                        .setBackgroundColor(Color.parseColor(AppConfig.SUCCESS))
                        .setTitle(getResources().getString(R.string.Accepted))
                        .setMessage(message)
                        .setNegativeBtnText(getResources().getString(R.string.cancel))
                        .setNegativeBtnBackground(Color.parseColor(AppConfig.CANCEL))
                        .setPositiveBtnText(getResources().getString(R.string.ok))
                        .setPositiveBtnBackground(Color.parseColor(AppConfig.SUCCESS))
                        .setAnimation(Animation.POP)
                        .isCancellable(false)
                        .setIcon(ContextCompat.getDrawable(CONTEXT, R.drawable.ic_success)
                                , Icon.Visible)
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
                inputAmt.setText("");
                inputAmt.setText("");
            } else {
                // Any other status, including ones not listed here, shows a warning with the raw
                // status as title. The amount is not cleared, so the user can edit it and retry.
                Remitter_limit();
                userLogin();
                AppConfig.POSITION = 1;
                new FancyAlertDialogs.Builder(CONTEXT)
                        .setBackgroundColor(Color.parseColor(AppConfig.WARNING))
                        .setTitle(status)
                        .setMessage(message)
                        .setNegativeBtnText(getResources().getString(R.string.cancel))
                        .setNegativeBtnBackground(Color.parseColor(AppConfig.CANCEL))
                        .setPositiveBtnText(getResources().getString(R.string.ok))
                        .setPositiveBtnBackground(Color.parseColor(AppConfig.WARNING))
                        .setAnimation(Animation.POP)
                        .isCancellable(false)
                        .setIcon(ContextCompat.getDrawable(CONTEXT, R.drawable.ic_warning_black_24dp)
                                , Icon.Visible)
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
     * Shows only if not already visible, so a repeated call does nothing.
     */
    public final void showDialog() {
        if (!pDialog.isShowing())
            pDialog.show();
    }

    /**
     * Dismisses only if showing, because onStatus calls this for every reply, including replies
     * that did not come from a transfer.
     */
    public final void hideDialog() {
        if (pDialog.isShowing())
            pDialog.dismiss();
    }

    /**
     * Replaces the default back behaviour. It always opens IPayTabsActivity and finishes this
     * screen, matching the back label in onCreate.
     */
    @Override
    public void onBackPressed() {
        startActivity(new Intent(CONTEXT, IPayTabsActivity.class));
        ((Activity) CONTEXT).finish();
    }
}
