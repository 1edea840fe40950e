/*
 * Runs a money-transfer screen for one beneficiary whose id and bank details arrive as intent
 * extras. onCreate fills the labels and calls getLatLong, which needs location permission, a
 * network connection and a GPS fix; only after a fix is stored in latlongaccuracy does it show the
 * transfer button in place of the refresh button. A transfer click validates proof, pincode and
 * amount, then asks for confirmation. On OK, onRechargeCall packs the inputs into one
 * underscore-joined field and posts it through TransferRequest. The reply comes back to onStatus,
 * which picks a dialog by status. Leaving the screen notifies the balance and transaction
 * listeners that other screens left in AppConfig.
 */
package com.callabex.eko.activity;

import android.Manifest;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.google.android.material.snackbar.Snackbar;
import com.google.android.material.textfield.TextInputLayout;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.callabex.R;
import com.callabex.appsession.SessionManager;
import com.callabex.config.AppConfig;
import com.callabex.config.CommonsObjects;
import com.callabex.eko.ekorequestmanager.GetAutoCustomersRequest;
import com.callabex.eko.ekorequestmanager.TransferRequest;
import com.callabex.eko.listener.TransactionsListener;
import com.callabex.eko.utils.EKOConstant;
import com.callabex.fancydialog.Animation;
import com.callabex.fancydialog.FancyAlertDialogListener;
import com.callabex.fancydialog.FancyAlertDialogs;
import com.callabex.fancydialog.Icon;
import com.callabex.listener.BalUpdateListener;
import com.callabex.listener.RechargeListener;
import com.callabex.listener.RequestListener;
import com.callabex.requestmanager.LoginRequest;
import com.callabex.utilities.GPSTracker;
import com.callabex.utilities.ValidationUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * Implements RequestListener so that it can pass itself to the request singletons and get their
 * replies in onStatus. It implements OnRequestPermissionsResultCallback so that the location
 * permission prompt started in checkPhonePermission reports back here.
 */
public class TransferActivity extends AppCompatActivity implements View.OnClickListener, RequestListener, ActivityCompat.OnRequestPermissionsResultCallback {
    public static final String TAG = TransferActivity.class.getSimpleName();
    /**
     * Holds the activity itself. It is the context for every dialog and for the request
     * singletons' getInstance calls.
     */
    public Context CONTEXT;
    public ProgressDialog pDialog;
    public CoordinatorLayout coordinatorLayout;
    public Toolbar toolbar;
    public RequestListener requestListener;
    public SessionManager session;
    public TextInputLayout inputLayoutAmount, inputLayoutProof, inputLayoutPincode;
    public EditText inputAmt, inputProof, inputPincode;
    public RadioGroup radioGroup, radiogroupproof;
    public RadioButton imps, neft, pan, aadhaar;
    /**
     * The defaults match the imps branch ("2") and the pan branch ("1") of the radio listeners in
     * onCreate, and they stay in force until the user changes a radio selection.
     */
    public String impstype = "2", impsproof = "1";
    public TextView name, bankname, ac_name, ac_no, ac_ifsc;
    /**
     * These are filled from the intent extras in onCreate. If no extras arrive, id stays null and
     * onClick skips the transfer without any message.
     */
    public String bank, acname, acno, ifsc, id, is_imps_scheduled;
    public static long BACK_PRESS;
    public BalUpdateListener balUpdateListener, balUpdateListener_eko;
    public BalUpdateListener limit_remaining;
    public RechargeListener rechargeListener;
    public Snackbar snackbar;
    public TransactionsListener transactionsListener;
    public String address = "address", longitude_ = "", latitude_ = "", accuracy_ = "", pincode_ = "";
    public static final int PERMISSION_REQUEST_CODE = 1;
    /**
     * Holds the location as "latitude,longitude,accuracy" once getLatLong gets a fix. It stays
     * empty until then, onClick opens no confirmation while it is empty, and it becomes the last
     * segment of the transfer payload.
     */
    public String latlongaccuracy = "";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Keeps the keyboard hidden when the screen opens. requestFocus switches this to always
        // visible once a field error takes focus.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        setContentView(R.layout.activity_transfer);
        CONTEXT = TransferActivity.this;

        // The request managers get this reference, so their results land in onStatus of this
        // activity.
        requestListener = this;
        // These are shared static listeners that other screens registered. Any of them may be
        // null, so every call site checks for null first.
        balUpdateListener = AppConfig.BALUPDATELISTENER;
        balUpdateListener_eko = AppConfig.BALUPDATELISTENER_EKO;
        transactionsListener = AppConfig.TRANSACTIONS_LISTENER;
        limit_remaining = AppConfig.BALUPDATELISTENER_REMAINING;
        session = new SessionManager(getApplicationContext());

        // The progress dialog cannot be cancelled. showDialog opens it before a transfer request,
        // and in this class only onStatus dismisses it.
        pDialog = new ProgressDialog(this);
        pDialog.setCancelable(false);
        coordinatorLayout = (CoordinatorLayout) findViewById(R.id.coordinatorprofile);
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setTitle("");
        setSupportActionBar(toolbar);
        toolbar.setNavigationIcon(getResources().getDrawable(R.drawable.abc_ic_ab_back_mtrl_am_alpha));
        // The navigation arrow notifies the same listeners with the same arguments as
        // onBackPressed and then calls onBackPressed, which sends those notifications again.
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (balUpdateListener != null)
                    balUpdateListener.onUpdate(session, null, "1", "2");
                if (balUpdateListener_eko != null)
                    balUpdateListener_eko.onUpdate(session, null, "1", "2");
                if (transactionsListener != null)
                    transactionsListener.onTransactions("0", "0", "0");
                if (limit_remaining != null)
                    limit_remaining.onUpdate(session, null, "1", "2");
                onBackPressed();
            }
        });

        inputLayoutAmount = (TextInputLayout) findViewById(R.id.input_layout_amount);
        inputAmt = (EditText) findViewById(R.id.input_amt);

        inputLayoutProof = (TextInputLayout) findViewById(R.id.input_layout_proof);
        inputProof = (EditText) findViewById(R.id.input_proof);

        inputLayoutPincode = (TextInputLayout) findViewById(R.id.input_layout_pincode);
        inputPincode = (EditText) findViewById(R.id.input_pincode);

        name = (TextView) findViewById(R.id.name);
        bankname = (TextView) findViewById(R.id.bankname);
        ac_name = (TextView) findViewById(R.id.acname);
        ac_no = (TextView) findViewById(R.id.acno);
        ac_ifsc = (TextView) findViewById(R.id.ifsc);

        // Each extra is cast to String. A non-String value throws ClassCastException, which the
        // catch below absorbs, and then the later fields stay unset and getLatLong is never
        // reached.
        try {
            Bundle extras = getIntent().getExtras();
            if (extras != null) {
                id = (String) extras.get(AppConfig.INTENT_ID);
                bank = (String) extras.get(AppConfig.INTENT_BANK);
                acname = (String) extras.get(AppConfig.INTENT_NAME);
                acno = (String) extras.get(AppConfig.INTENT_NO);
                ifsc = (String) extras.get(AppConfig.INTENT_IFSC);
                is_imps_scheduled = (String) extras.get(AppConfig.INTENT_IS_IMPS_SCHEDULED);
                name.setText("Paying to \n" + acname);
                bankname.setText("Bank : " + bank);
                ac_name.setText("A/C Name : " + acname);
                ac_no.setText("A/C Number : " + acno);
                ac_ifsc.setText("IFSC Code : " + ifsc);
                // Location is fetched here only when extras are present. Otherwise the refresh
                // button click is the only path that calls getLatLong.
                getLatLong();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        radioGroup = (RadioGroup) findViewById(R.id.radiogroup);
        // Maps the imps radio id to impstype "2" and the neft id to "1". Any other id leaves the
        // previous value in place.
        radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup1, int i) {
                if (i == R.id.imps) {
                    impstype = "2";
                } else if (i == R.id.neft) {
                    impstype = "1";
                }
            }
        });
        radiogroupproof = (RadioGroup) findViewById(R.id.radiogroupproof);
        // Switching proof type changes the code and the hint but neither clears the text nor
        // re-validates it. An old error message stays until the next edit or the next transfer
        // click.
        radiogroupproof.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                if (checkedId == R.id.pan) {
                    impsproof = "1";
                    inputProof.setHint(getResources().getString(R.string.imps_pan));
                } else if (checkedId == R.id.aadhaar) {
                    impsproof = "2";
                    inputProof.setHint(getResources().getString(R.string.imps_aadhaar));
                }

            }
        });

        findViewById(R.id.btn_transfer).setOnClickListener(this);
        findViewById(R.id.btn_refersh).setOnClickListener(this);
        // Each watcher runs the matching validator on every keystroke, so field errors appear and
        // clear while the user types.
        inputProof.addTextChangedListener(new MyTextWatcher(inputProof));
        inputPincode.addTextChangedListener(new MyTextWatcher(inputPincode));
        inputAmt.addTextChangedListener(new MyTextWatcher(inputAmt));
    }

    /**
     * Checks the proof text against the type in impsproof. For "2" it rejects empty text, text
     * failing ValidationUtils.validateAadharNumber, and text shorter than 12 trimmed characters.
     * For "1" it rejects empty text and text failing validatePanNumber. Any other impsproof value
     * passes. Each rejection sets the error, focuses the field and returns false, and the first
     * check that fails decides the message.
     */
    public final boolean validateProof() {
        if (impsproof.equals("2")) {
            if (inputProof.getText().toString().trim().length() < 1) {
                inputLayoutProof.setError(getString(R.string.err_msg_aadhaar));
                requestFocus(inputProof);
                return false;
            } else if (!ValidationUtils.validateAadharNumber(inputProof.getText().toString().trim())) {
                inputLayoutProof.setError(getString(R.string.err_msg_v_aadhaar));
                requestFocus(inputProof);
                return false;
            } else if (inputProof.getText().toString().trim().length() < 12) {
                inputLayoutProof.setError(getString(R.string.err_msg_v_aadhaar));
                requestFocus(inputProof);
                return false;
            } else {
                inputLayoutProof.setErrorEnabled(false);
            }
        } else if (impsproof.equals("1")) {
            if (inputProof.getText().toString().trim().length() < 1) {
                inputLayoutProof.setError(getString(R.string.err_msg_pan));
                requestFocus(inputProof);
                return false;
            } else if (!ValidationUtils.validatePanNumber(inputProof.getText().toString().trim())) {
                inputLayoutProof.setError(getString(R.string.err_msg_v_pan));
                requestFocus(inputProof);
                return false;
            } else {
                inputLayoutProof.setErrorEnabled(false);
            }
        }
        return true;
    }

    /**
     * An empty pincode gets the missing-pincode error, 1 to 5 trimmed characters get the invalid
     * error, and 6 or more pass. Content and maximum length are not checked here. An exception is
     * reported to Crashlytics and counts as a failure, so the method returns false.
     */
    public final boolean validatePincode() {
        try {
            if (inputPincode.getText().toString().trim().length() < 1) {
                inputLayoutPincode.setError(getString(R.string.err_msg_pincode));
                requestFocus(inputPincode);
                return false;
            } else if (inputPincode.getText().toString().trim().length() <= 5) {
                inputLayoutPincode.setError(getString(R.string.err_msg_v_pincode));
                requestFocus(inputPincode);
                return false;
            } else {
                inputLayoutPincode.setErrorEnabled(false);
            }
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            FirebaseCrashlytics.getInstance().recordException(e);
        }
        return false;
    }

    /**
     * The amount must be non-empty, at least EKOConstant.EKODMR.getMinamt(), and at most
     * session.getEKOLimit(), with all three parsed as double. With a minimum of "100" and a limit
     * of "5000", "50" fails the minimum, "7000" fails the limit and "2500" passes. Non-numeric
     * input or an unparsable minimum or limit throws NumberFormatException out of this method; the
     * watcher and onClick both catch it, so a transfer click then does nothing.
     */
    public final boolean validateAmount() {
        if (inputAmt.getText().toString().trim().length() < 1) {
            inputLayoutAmount.setError(getString(R.string.err_amt));
            requestFocus(inputAmt);
            return false;
        } else if (Double.parseDouble(inputAmt.getText().toString().trim()) < Double.parseDouble(EKOConstant.EKODMR.getMinamt())) {
            inputLayoutAmount.setError("    " + EKOConstant.EKODMR.getValidationmessage());
            requestFocus(inputAmt);
            return false;
        } else if (Double.parseDouble(inputAmt.getText().toString().trim()) > Double.parseDouble(session.getEKOLimit())) {
            inputLayoutAmount.setError(getString(R.string.err_amt_valid));
            requestFocus(inputAmt);
            return false;
        } else {
            inputLayoutAmount.setErrorEnabled(false);
        }
        return true;
    }

    /**
     * The keyboard is forced visible only when the view actually accepts focus.
     */
    public final void requestFocus(View view) {
        if (view.requestFocus()) {
            getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
        }
    }

    /**
     * Sends text changes to the validator chosen by the watched view's id. Its exceptions are
     * logged to Crashlytics instead of escaping into the text-change callback.
     */
    public class MyTextWatcher implements TextWatcher {
        public View view;

        /**
         * The constructor is private, so only the enclosing activity creates these watchers, one
         * for each input field.
         */
        private MyTextWatcher(View view) {
            this.view = view;
        }

        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        public void onTextChanged(CharSequence s, int start, int before, int count) {
            switch (view.getId()) {
                case R.id.input_amt:
                    try {
                        validateAmount();
                    } catch (Exception e) {
                        e.printStackTrace();
                        FirebaseCrashlytics.getInstance().log(TAG + " ON_TEXTCH");
                        FirebaseCrashlytics.getInstance().recordException(e);
                    }
                    break;
                case R.id.input_proof:
                    try {
                        validateProof();
                    } catch (Exception e) {
                        e.printStackTrace();
                        FirebaseCrashlytics.getInstance().log(TAG);
                        FirebaseCrashlytics.getInstance().recordException(e);
                    }
                    break;
                case R.id.input_pincode:
                    try {
                        validatePincode();
                    } catch (Exception e) {
                        e.printStackTrace();
                        FirebaseCrashlytics.getInstance().log(TAG);
                        FirebaseCrashlytics.getInstance().recordException(e);
                    }
                    break;
            }
        }

        public void afterTextChanged(Editable s) {
        }
    }

    /**
     * The refresh button retries the location fetch, and the transfer button runs validation and
     * then the confirmation. The outer catch reports anything the inner catches let through.
     */
    @Override
    public void onClick(View view) {
        try {
            switch (view.getId()) {
                case R.id.btn_refersh:
                    try {
                        getLatLong();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                case R.id.btn_transfer:
                    try {
                        // The nested ifs require a beneficiary id, then all three validators in
                        // the order proof, pincode, amount, then a stored location. The &&
                        // short-circuits, so only the first failing field shows its error on this
                        // click. If the location is missing, nothing visible happens.
                        if (id != null)
                            if (validateProof() && validatePincode() && validateAmount())
                                if (latlongaccuracy != null && latlongaccuracy.length() != 0)
                                    new FancyAlertDialogs.Builder(CONTEXT)
                                            .setBackgroundColor(Color.parseColor(AppConfig.WARNING))
                                            .setTitle(acno)
                                            .setMessage(acname + "( " + acno + " )" + AppConfig.BR + CONTEXT.getResources().getString(R.string.ruppe_sign) + inputAmt.getText().toString().trim())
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
                                                    // Field values are read again when OK is pressed, so
                                                    // the text submitted is whatever the fields hold at
                                                    // that moment.
                                                    onRechargeCall(inputAmt.getText().toString().trim(), id, impstype, impsproof, inputProof.getText().toString().trim(), inputPincode.getText().toString().trim(), latlongaccuracy);
                                                }
                                            }).OnNegativeClicked(new FancyAlertDialogListener() {
                                        @Override
                                        public void OnClick() {
                                            // Cancel clears only the amount. The watcher then runs
                                            // validateAmount on the empty text and shows the
                                            // amount-required error.
                                            inputAmt.setText("");
                                        }
                                    }).build();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
            FirebaseCrashlytics.getInstance().log(TAG + " onck");
            FirebaseCrashlytics.getInstance().recordException(e);
        }
    }

    /**
     * Sends the stored user name, password and device id to the login endpoint, with this activity
     * as the listener. onStatus calls it after a transfer that returns "EKO", to refresh session
     * data. When offline, it shows a warning whose buttons do nothing.
     */
    public final void userLogin() {
        try {
            if (CommonsObjects.networkCheck.checkNow(CONTEXT)) {
                Map<String, String> params = new HashMap<>();
                params.put(session.PARAM_USERID(), session.getUSER_NAME());
                params.put(session.PARAM_PASSWORD(), session.getUSER_PASS());
                params.put(session.PARAM_IP_ADDRESS(), session.getDeviceID());
                params.put(session.PARAM_FORMAT(), session.PARAM_JSONFILE());

                // The URL is the session domain, then the getV5 segment, then the login path,
                // joined in that order.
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
                        .setAnimation(Animation.POP)
                        .isCancellable(false)
                        .setIcon(ContextCompat.getDrawable(CONTEXT, R.drawable.ic_warning_black_24dp), Icon.Visible)
                        .OnPositiveClicked(new FancyAlertDialogListener() {
                            @Override
                            public void OnClick() {
                            }
                        }).OnNegativeClicked(new FancyAlertDialogListener() {
                    @Override
                    public void OnClick() {

                    }
                }).build();
            }
        } catch (Exception e) {
            e.printStackTrace();
            FirebaseCrashlytics.getInstance().recordException(e);
        }
    }

    /**
     * Sends one transfer request. The parameters id, impstype, impsproof and latlongaccuracy
     * shadow the fields of the same names, but is_imps_scheduled is read from the field. Offline,
     * it shows a warning whose buttons do nothing, and no request is made.
     */
    public final void onRechargeCall(String amt, String id, String impstype, String impsproof, String ac_proof, String pincode, String latlongaccuracy) {
        try {
            if (CommonsObjects.networkCheck.checkNow(CONTEXT)) {
                pDialog.setMessage(getResources().getString(R.string.please_wait));
                showDialog();
                // This same fixed code is sent under PARAM_CODE for every transfer from this
                // screen.
                String paymentcircode = "89";
                // Joins six values with "_". With impstype "2", is_imps_scheduled "0", impsproof
                // "1", proof "ABCDE1234F", pincode "110001" and location "28.61,77.2,15.0", the
                // result is "2_0_1_ABCDE1234F_110001_28.61,77.2,15.0". A null is_imps_scheduled is
                // written as "null".
                String imps = impstype + "_" + is_imps_scheduled + "_" + impsproof + "_" + ac_proof + "_" + pincode + "_" + latlongaccuracy;
                Map<String, String> params = new HashMap<>();
                params.put(session.PARAM_API(), session.getUSER_API_TOKEN());
                // The mobile-number parameter carries the customer id stored in the session.
                params.put(session.PARAM_MOBILE_NUMBER(), session.getPrefEkoCustomerId());
                params.put(session.PARAM_CODE(), paymentcircode);
                params.put(session.PARAM_AMT(), amt);
                params.put(session.PARAM_FIELD1(), id);
                params.put(session.PARAM_FIELD2(), imps);
                params.put(session.PARAM_FORMAT(), session.PARAM_JSONFILE());
                // The progress dialog opened above stays up until onStatus runs.
                TransferRequest.getInstance(CONTEXT).serverRequest(requestListener, session.getDomain() + session.getV5() + session.EKO_RECHARGE(), params);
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
                        }).build();
            }
        } catch (Exception e) {
            e.printStackTrace();
            FirebaseCrashlytics.getInstance().log(TAG + " ONRECHCALL");
            FirebaseCrashlytics.getInstance().recordException(e);
        }
    }

    /**
     * Hides the progress dialog first, then picks a dialog by status. "SUCCESS" shows nothing.
     * "EKO" shows a success dialog, clears the form and refreshes login and customers. "PENDING"
     * shows a success-styled dialog and keeps the inputs. "FAILED" shows a failure dialog titled
     * with the status. Anything else shows a warning with the message. A null status throws inside
     * the try, and the catch reports it.
     */
    @Override
    public void onStatus(String status, String message) {
        try {
            hideDialog();
            if (!status.equals("SUCCESS")) {
                if (status.equals("EKO")) {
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
                            }).build();
                    // Each setText("") fires that field's watcher, so right after a completed
                    // transfer the validators run on empty text and show their required-field
                    // errors.
                    inputProof.setText("");
                    inputPincode.setText("");
                    inputAmt.setText("");
                    // After a transfer that returns "EKO", this logs in again to refresh session
                    // data such as the limit that validateAmount reads, and reloads the
                    // auto-customer list.
                    userLogin();
                    GetAutoCustomersRequest.getInstance(CONTEXT).serverRequest();
                } else if (status.equals("PENDING")) {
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
                            }).build();
                } else if (status.equals("FAILED")) {
                    new FancyAlertDialogs.Builder(CONTEXT)
                            .setBackgroundColor(Color.parseColor(AppConfig.FAILED))
                            .setTitle(status)
                            .setMessage(message)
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
                    new FancyAlertDialogs.Builder(CONTEXT)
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
                            }).build();
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
            FirebaseCrashlytics.getInstance().log(TAG);
            FirebaseCrashlytics.getInstance().recordException(e);
        }
    }

    /**
     * The isShowing guard means a repeated call neither opens a second dialog nor throws.
     */
    public final void showDialog() {
        if (!pDialog.isShowing())
            pDialog.show();
    }

    /**
     * Dismisses only a dialog that is showing, so onStatus can call this for any reply, even when
     * no dialog was opened.
     */
    public final void hideDialog() {
        if (pDialog.isShowing())
            pDialog.dismiss();
    }

    /**
     * Before leaving, it notifies every non-null shared listener: the three balance listeners with
     * the session, null, "1" and "2", and the transactions listener with "0" three times. It then
     * calls super and finish.
     */
    @Override
    public void onBackPressed() {
        if (balUpdateListener != null)
            balUpdateListener.onUpdate(session, null, "1", "2");
        if (balUpdateListener_eko != null)
            balUpdateListener_eko.onUpdate(session, null, "1", "2");
        if (transactionsListener != null)
            transactionsListener.onTransactions("0", "0", "0");
        if (limit_remaining != null)
            limit_remaining.onUpdate(session, null, "1", "2");
        super.onBackPressed();
        finish();
    }

    /**
     * Checks fine and coarse location permission. If either is missing, it requests both together
     * and returns false, and the result arrives later in onRequestPermissionsResult. It returns
     * true only when both are held, and an exception also gives false.
     */
    public final boolean checkPhonePermission() {
        try {
            int finelocation = ContextCompat.checkSelfPermission(this,
                    Manifest.permission.ACCESS_FINE_LOCATION);
            int coarselocation = ContextCompat.checkSelfPermission(this,
                    Manifest.permission.ACCESS_COARSE_LOCATION);

            if (finelocation != PackageManager.PERMISSION_GRANTED) {
                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.ACCESS_FINE_LOCATION, android.Manifest.permission.ACCESS_COARSE_LOCATION}, PERMISSION_REQUEST_CODE);
                return false;
            } else if (coarselocation != PackageManager.PERMISSION_GRANTED) {
                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.ACCESS_FINE_LOCATION, android.Manifest.permission.ACCESS_COARSE_LOCATION}, PERMISSION_REQUEST_CODE);
                return false;
            } else {
                return true;
            }
        } catch (Exception e) {
            e.printStackTrace();
            FirebaseCrashlytics.getInstance().log("" + TAG);
            FirebaseCrashlytics.getInstance().recordException(e);
        }
        return false;
    }

    /**
     * Gathers the callback arrays into a map and calls getLatLong again only when both location
     * permissions are granted. Otherwise it shows a snackbar that links to the app's settings
     * page.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        if (requestCode == PERMISSION_REQUEST_CODE) {
            try {
                Map<String, Integer> perms = new HashMap<>();
                // Both entries start at 0, which equals PackageManager.PERMISSION_GRANTED, so a
                // permission missing from the callback arrays is treated as granted.
                perms.put(Manifest.permission.ACCESS_FINE_LOCATION, 0);
                perms.put(Manifest.permission.ACCESS_COARSE_LOCATION, 0);
                for (int i = 0; i < permissions.length; i++) {
                    perms.put(permissions[i], grantResults[i]);
                }
                if (perms.get(Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED && perms.get(Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
                    getLatLong();
                } else {
                    // The snackbar stays until dismissed. Its "Show" action opens the system
                    // details page for this package, where permissions can be changed.
                    Snackbar.make(coordinatorLayout, getString(R.string.deny), Snackbar.LENGTH_INDEFINITE).setAction("Show", new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            startActivity(new Intent(android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.fromParts("package", getPackageName(), null)));
                        }
                    }).show();
                }
            } catch (Exception e) {
                FirebaseCrashlytics.getInstance().log(TAG);
                FirebaseCrashlytics.getInstance().recordException(e);
                e.printStackTrace();
            }
        }
    }

    /**
     * Stores a location fix and switches the buttons. It does nothing without both permissions or
     * without a network connection. If GPS can give a location, it stores the strings, shows
     * transfer and hides refresh. Otherwise it hides transfer, shows refresh and asks the user to
     * turn on location.
     */
    public final void getLatLong() {
        try {
            if (checkPhonePermission()) {
                GPSTracker gps = new GPSTracker(CONTEXT);
                boolean network = CommonsObjects.networkCheck.checkNow(CONTEXT);
                if (network) {
                    // check if GPS enabled
                    if (gps.canGetLocation()) {
                        double latitude = gps.getLatitude();
                        double longitude = gps.getLongitude();
                        float accuracy = gps.getAccuracy();
                        latitude_ = latitude + "";
                        longitude_ = longitude + "";
                        accuracy_ = accuracy + "";
                        // The numbers are joined with Java's default string forms: latitude 28.61,
                        // longitude 77.20 and accuracy 15 give "28.61,77.2,15.0".
                        latlongaccuracy = latitude + "," + longitude + "," + accuracy;
                        // Each value is logged only while AppConfig.LOG is on.
                        if (AppConfig.LOG)
                            Log.e("lat", latitude_);
                        if (AppConfig.LOG)
                            Log.e("long", longitude_);
                        if (AppConfig.LOG)
                            Log.e("accuracy", accuracy_);
                        if (AppConfig.LOG)
                            Log.e("pin", pincode_);

                        // Only a stored fix reveals the transfer button. The refresh button is
                        // hidden, because a new fix replaces the old one on the next call.
                        findViewById(R.id.btn_transfer).setVisibility(View.VISIBLE);
                        findViewById(R.id.btn_refersh).setVisibility(View.GONE);

                    } else {
                        address = "address";
                        findViewById(R.id.btn_transfer).setVisibility(View.GONE);
                        findViewById(R.id.btn_refersh).setVisibility(View.VISIBLE);
                        showSettingsAlert();
                    }
                }
            }
        } catch (Exception e) {
            address = "address";
            FirebaseCrashlytics.getInstance().log(TAG);
            FirebaseCrashlytics.getInstance().recordException(e);
            e.printStackTrace();
        }
    }

    /**
     * Shows a dialog that cannot be cancelled and has one button, which opens the system location
     * settings with request code 1. The user then comes back and taps refresh, which getLatLong
     * left visible, to try again.
     */
    public final void showSettingsAlert() {
        final AlertDialog.Builder alertDialog = new AlertDialog.Builder(this);
        alertDialog.setTitle(getApplicationContext().getResources().getString(R.string.gpssetting));
        alertDialog.setMessage(getApplicationContext().getResources().getString(R.string.gps_enable));
        alertDialog.setCancelable(false);
        alertDialog.setPositiveButton(getApplicationContext().getResources().getString(R.string.settings), new
                DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                        startActivityForResult(intent, 1);
                    }
                });
        alertDialog.show();
    }
}
