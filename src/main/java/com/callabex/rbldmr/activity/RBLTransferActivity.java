/*
 * A transfer screen for one beneficiary whose bank, account name, account number, IFSC and two
 * codes come in through Intent extras. onCreate shows those details with the sender name and limit
 * from SessionManager, then sends a keep-alive request. The amount is checked on every keystroke
 * and again on the transfer button against the minimum and maximum from RBLConstant.RBLDMR and the
 * sender limit. A confirmed transfer is sent with the progress dialog shown, and its result comes
 * back to onRecharge. After a SUCCESS or PENDING result, onRecharge starts a query-registration
 * request and a login request, whose replies onStatus uses to refresh the shown limit or to notify
 * the balance listeners.
 */
package com.callabex.rbldmr.activity;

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
import android.widget.EditText;
import android.widget.ImageView;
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
import com.callabex.listener.BalUpdateListener;
import com.callabex.listener.RechargeListener;
import com.callabex.listener.RequestListener;
import com.callabex.model.RechargeBean;
import com.callabex.rbldmr.rblrequestmanager.RBLAutoQueryRegistrationRequest;
import com.callabex.rbldmr.rblrequestmanager.RBLKeepAliveRequest;
import com.callabex.rbldmr.rblrequestmanager.RBLTransferRequest;
import com.callabex.rbldmr.utils.RBLConstant;
import com.callabex.requestmanager.LoginRequest;

import java.util.HashMap;
import java.util.Map;

/**
 * Implementing all three interfaces lets the activity pass itself as the transfer button's click
 * handler and as the callback target for every server request it starts.
 */
public class RBLTransferActivity extends AppCompatActivity implements View.OnClickListener, RequestListener, RechargeListener {

    /**
     * Used as the message logged to Crashlytics before each recorded exception.
     */
    public static final String TAG = RBLTransferActivity.class.getSimpleName();
    public static long BACK_PRESS;
    /**
     * Set to this activity in onCreate and used for dialogs, resources, request singletons and
     * network checks. The back handlers cast it back to Activity to call finish().
     */
    public Context CONTEXT;
    /**
     * Both listener fields hold this activity. The transfer request gets rechargeListener, while
     * keep-alive, query-registration and login get requestListener.
     */
    public RequestListener requestListener;
    public RechargeListener rechargeListener;
    public SessionManager session;
    public ProgressDialog pDialog;
    public TextView limit, sendername, errorinputAmt, back;
    /**
     * Filled from the Intent extras and null when there are none. The confirm dialog appears only
     * when both bencode and orgackno are non-null.
     */
    public String bencode, acno, acname, ifsc, bank, orgackno;
    public TextView ac_name, ac_no, ac_ifsc, bankname;
    public Toolbar toolbar;
    public CoordinatorLayout coordinatorLayout;
    public EditText inputAmt;
    /**
     * Sent as field2 of the transfer. It stays "IMPS" until the radio group reports that the NEFT
     * button was checked.
     */
    public String impstype = "IMPS";
    public RadioGroup radioGroup;
    public RadioButton imps, neft;
    /**
     * Compared with the session's stored gender to choose the woman icon.
     */
    public String GENDER = "FEMALE";
    public ImageView gender;
    /**
     * Copied from static AppConfig fields in onCreate and may be null, so onStatus checks each one
     * before calling it.
     */
    public BalUpdateListener balUpdateListener, rbl_balUpdateListener;
    /**
     * Rebuilt on each confirmation as bencode + "_" + orgackno. For example, codes "B7" and "A12"
     * give "B7_A12".
     */
    public String field1 = "";
    public Snackbar snackbar;

    static {
        // Lets vector drawables be loaded from resources through AppCompat on older platform
        // versions, before any instance of this activity inflates its views.
        AppCompatDelegate.setCompatVectorFromResourcesEnabled(true);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Show Keyboard Default
        this.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);

        // Layout Activity
        setContentView(R.layout.activity_rbltransfer);

        // Both listener fields are set before any request starts, so the callbacks always reach
        // this instance.
        CONTEXT = RBLTransferActivity.this;
        requestListener = this;
        rechargeListener = this;

        balUpdateListener = AppConfig.BALUPDATELISTENER;
        rbl_balUpdateListener = AppConfig.BALUPDATELISTENER_RBL;


        // Session handler
        session = new SessionManager(getApplicationContext());

        // Not cancelable, so the user cannot dismiss the spinner while a transfer is in flight.
        // Only hideDialog closes it, at the start of onRecharge and onStatus.
        pDialog = new ProgressDialog(this);
        pDialog.setCancelable(false);

        coordinatorLayout = (CoordinatorLayout) findViewById(R.id.coordinator);

        back = (TextView) findViewById(R.id.back);
        // Goes back to RBLTabsActivity explicitly and then finishes, the same as onBackPressed.
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(CONTEXT, RBLTabsActivity.class));
                ((Activity) CONTEXT).finish();
            }
        });


        sendername = (TextView) findViewById(R.id.sendername);
        limit = (TextView) findViewById(R.id.limit);
        inputAmt = (EditText) findViewById(R.id.input_amt);
        errorinputAmt = (TextView) findViewById(R.id.errorinputAmt);
        bankname = (TextView) findViewById(R.id.bankname);
        ac_name = (TextView) findViewById(R.id.acname);
        ac_no = (TextView) findViewById(R.id.acno);
        ac_ifsc = (TextView) findViewById(R.id.ifsc);

        // A failure at any step, such as a non-String extra, a null session value or a non-numeric
        // limit in Double.valueOf, skips the remaining steps. That includes the keep-alive call,
        // and the exception is only printed.
        try {
            Bundle bundle = getIntent().getExtras();
            // With no extras, the beneficiary fields stay null. The amount can still pass
            // validation, but the transfer button then shows no dialog.
            if (bundle != null) {
                bencode = (String) bundle.get(AppConfig.RBL_INTENT_BENCODE);
                orgackno = (String) bundle.get(AppConfig.RBL_INTENT_ORGACNO);
                bank = (String) bundle.get(AppConfig.RBL_INTENT_BANK);
                acname = (String) bundle.get(AppConfig.RBL_INTENT_NAME);
                acno = (String) bundle.get(AppConfig.RBL_INTENT_NO);
                ifsc = (String) bundle.get(AppConfig.RBL_INTENT_IFSC);

                bankname.setText(bank);
                ac_name.setText(acname);
                ac_no.setText(acno);
                ac_ifsc.setText(ifsc);
            }

            // The gender view is not bound in this layout
            if (gender != null && session.getPrefRblGender().equals(GENDER)) {
                gender.setImageDrawable(ContextCompat.getDrawable(RBLTransferActivity.this, R.drawable.ic_woman));
            }

            sendername.setText(session.getPrefRblSenderName());
            // Double formatting adds a decimal part, so a stored limit of "25000" is shown as
            // "25000.0".
            limit.setText(CONTEXT.getResources().getString(R.string.AVAILLIMIT) + Double.valueOf(session.getPrefRblSenderLimit()).toString());
            // Runs once per creation and only if every step above succeeded. Its reply goes to
            // onStatus.
            KeepAlive();
        } catch (Exception e) {
            e.printStackTrace();
        }

        radioGroup = (RadioGroup) findViewById(R.id.radiogroup);
        radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int i) {
                // i is the id of the newly checked button. Any id other than imps or neft leaves
                // impstype unchanged.
                if (i == R.id.imps) {
                    impstype = "IMPS";
                } else if (i == R.id.neft) {
                    impstype = "NEFT";
                }
            }
        });

        // Validates while the user types, so errors show before the button is pressed.
        inputAmt.addTextChangedListener(new MyTextWatcher(inputAmt));

        // Only the transfer button uses this activity's onClick. The back view has its own
        // anonymous listener.
        findViewById(R.id.btn_transfer).setOnClickListener(this);
    }

    /*
        ====================================================================================================================
    *   @VALIDATE AMOUNT FROM EDIT BOX
    * */
    public final boolean validateAmount() {
        // An empty field is parsed as "0" so that parseInt does not throw, and the empty case is
        // then handled separately below. The amount, the limit, the minimum and the maximum must
        // all be plain integer strings. A decimal limit such as "2500.50", text that is not a
        // number, or a value above Integer.MAX_VALUE throws here. The method then returns false
        // without touching the error text.
        try {
            // For example, with a minimum of 100, a maximum of 5000 and a limit of 3000, an input
            // of 4000 passes the minimum and maximum checks. It fails the limit check and shows
            // the available-limit message.
            int inputamt = Integer.parseInt(inputAmt.getText().toString().trim().length() > 0 ? inputAmt.getText().toString().trim() : "0");
            int limitamt = Integer.parseInt(session.getPrefRblSenderLimit());
            int minamt = Integer.parseInt(RBLConstant.RBLDMR.getMinamt());
            int maxamt = Integer.parseInt(RBLConstant.RBLDMR.getMaxamt());

            // The checks run in a fixed order: minimum, maximum, then sender limit. Only the first
            // one that fails sets its message and returns.
            if (!(inputAmt.getText().toString().trim().length() < 1)) {
                if (inputamt < minamt) {
                    errorinputAmt.setText(RBLConstant.RBLDMR.getDisplaymessage());
                    errorinputAmt.setVisibility(View.VISIBLE);
                    requestFocus(inputAmt);
                    return false;
                }
                if (inputamt > maxamt) {
                    errorinputAmt.setText(RBLConstant.RBLDMR.getValidationmessage());
                    errorinputAmt.setVisibility(View.VISIBLE);
                    requestFocus(inputAmt);
                    return false;
                }
                // This check runs after the maximum check. An amount above both the maximum and
                // the limit therefore shows the maximum message.
                if (inputamt > limitamt) {
                    errorinputAmt.setText(CONTEXT.getResources().getString(R.string.AVAILLIMIT) + String.valueOf(session.getPrefRblSenderLimit()));
                    errorinputAmt.setVisibility(View.VISIBLE);
                    requestFocus(inputAmt);
                    return false;
                }
            } else {
                // The "enter amount" message is shown only when this method runs on empty input.
                // The text watcher never calls it for empty text, so in practice only the transfer
                // button reaches this branch.
                errorinputAmt.setText(getString(R.string.err_msg_rbl_amt));
                errorinputAmt.setVisibility(View.VISIBLE);
                requestFocus(inputAmt);
                return false;
            }

            // Reached only when every check passes, so a stale error from an earlier keystroke is
            // hidden.
            errorinputAmt.setVisibility(View.GONE);
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            FirebaseCrashlytics.getInstance().log(TAG);
            FirebaseCrashlytics.getInstance().recordException(e);
        }
        // Reached only after an exception, so a parse failure counts as invalid input.
        return false;
    }

    /**
     * Forces the soft keyboard to show only when the view actually took focus, so the user can
     * correct the amount at once.
     */
    public final void requestFocus(View view) {
        if (view.requestFocus()) {
            this.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
        }
    }

    @Override
    public void onClick(View view) {
        try {
            switch (view.getId()) {
                // Validation comes first, so the confirm dialog never opens for an amount that
                // fails the checks.
                case R.id.btn_transfer:
                    try {
                        if (!validateAmount()) {
                            return;
                        }
                        // If either code is missing, the click does nothing and shows no message.
                        if (bencode != null && orgackno != null) {
                            new FancyAlertDialogs.Builder(CONTEXT)
                                    .setBackgroundColor(Color.parseColor(AppConfig.WARNING))
                                    .setTitle(acno)
                                    .setMessage(acname + " ( " + acno + " ) " + AppConfig.BR + " Amount " + AppConfig.RUPEE_SIGN + inputAmt.getText().toString().trim())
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
                                            // The amount is read from the field again when OK is
                                            // pressed, not when the button was clicked. The mode
                                            // is the impstype value at that moment.
                                            field1 = bencode + "_" + orgackno;
                                                onTransferCall(
                                                        inputAmt.getText().toString().trim(),
                                                        field1,
                                                        impstype);
                                        }
                                    }).OnNegativeClicked(new FancyAlertDialogListener() {
                                @Override
                                public void OnClick() {
                                    // Clearing the field fires the text watcher with empty text,
                                    // which hides any error message.
                                    inputAmt.setText("");
                                }
                            })
                                    .build();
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

    /*
        ====================================================================================================================
    *   @KEEP RBL SESSION ALIVE REQUEST TO SERVER
    * */
    public final void KeepAlive() {
        try {
            // When there is no network, it shows a no-internet dialog whose buttons do nothing. No
            // request is sent and no callback follows.
            if (CommonsObjects.networkCheck.checkNow(CONTEXT)) {
                Map<String, String> KeepParams = new HashMap<>();
                // The API token and the session ID from SessionManager identify the caller. The
                // format parameter asks for a JSON reply.
                KeepParams.put(session.PARAM_API(), session.getUSER_API_TOKEN());
                KeepParams.put(session.PARAM_RBL_SESSION_ID(), session.getPrefRblSession());
                KeepParams.put(session.PARAM_FORMAT(), session.PARAM_JSONFILE());

                // The URL is domain + RBL_WS + RBL_KEEP. The reply reaches this activity through
                // requestListener.
                RBLKeepAliveRequest.getInstance(CONTEXT).serverRequest(requestListener, session.getDomain() + session.RBL_WS() + session.RBL_KEEP(), KeepParams);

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
            FirebaseCrashlytics.getInstance().log(TAG);
            FirebaseCrashlytics.getInstance().recordException(e);
            e.printStackTrace();
        }

    }

    /*
        ====================================================================================================================
    *   @LOGIN RE-AUTHENTICATION REQUEST TO SERVER
    * */
    public final void userLogin() {
        try {
            // It re-sends the stored credentials so the server can refresh the account state after
            // a transfer. It is called only from onRecharge, on SUCCESS or PENDING.
            if (CommonsObjects.networkCheck.checkNow(CONTEXT)) {
                Map<String, String> LoginParams = new HashMap<>();
                LoginParams.put(session.PARAM_USERID(), session.getUSER_NAME());
                LoginParams.put(session.PARAM_PASSWORD(), session.getUSER_PASS());
                // The device ID is sent under the IP-address parameter name.
                LoginParams.put(session.PARAM_IP_ADDRESS(), session.getDeviceID());
                LoginParams.put(session.PARAM_FORMAT(), session.PARAM_JSONFILE());

                // The username and password are passed again as separate arguments along with a
                // true flag. The URL uses the V5 path rather than RBL_WS, unlike the keep-alive
                // and query requests.
                LoginRequest.getInstance(CONTEXT).serverRequest(requestListener, session.getUSER_NAME(), session.getUSER_PASS(), true, session.getDomain() + session.getV5() + session.USER_LOGIN_URL(), LoginParams);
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

    /*
        ====================================================================================================================
    *   @RE-INITIATE QUERY FOR BETTER END USER
    * */
    public final void AutoQueryRegistration() {
        try {
            // Like the keep-alive request, with the customer mobile number added. Its reply goes
            // to onStatus, where the code "QR0" refreshes the sender name and limit shown on
            // screen.
            if (CommonsObjects.networkCheck.checkNow(CONTEXT)) {
                Map<String, String> RegParams = new HashMap<>();
                RegParams.put(session.PARAM_API(), session.getUSER_API_TOKEN());
                RegParams.put(session.PARAM_RBL_SESSION_ID(), session.getPrefRblSession());
                RegParams.put(session.PARAM_RBL_MOBILE(), session.getPrefRblCustomer());
                RegParams.put(session.PARAM_FORMAT(), session.PARAM_JSONFILE());

                RBLAutoQueryRegistrationRequest.getInstance(CONTEXT).serverRequest(requestListener, session.getDomain() + session.RBL_WS() + session.RBL_QUERY_REG(), RegParams);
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

    /*
        ====================================================================================================================
    *   @TRANSACTIONS REQUEST TO SERVER
    * */
    public final void onTransferCall(String amount, String field1, String field2) {
        try {
            // The progress dialog opens only when a request will actually be sent. On the
            // no-network path there is no callback to hide it.
            if (CommonsObjects.networkCheck.checkNow(CONTEXT)) {
                pDialog.setMessage(getResources().getString(R.string.please_wait));
                showDialog();

                Map<String, String> TransParams = new HashMap<>();
                TransParams.put(session.PARAM_API(), session.getUSER_API_TOKEN());
                TransParams.put(session.PARAM_MOBILE_NUMBER(), session.getPrefRblCustomer());
                // The service code is the fixed string "89". The amount, field1 (the beneficiary
                // codes) and field2 (the transfer mode) come from the caller.
                TransParams.put(session.PARAM_CODE(), "89");
                TransParams.put(session.PARAM_AMOUNT(), amount);
                TransParams.put(session.PARAM_FIELD1(), field1);
                TransParams.put(session.PARAM_FIELD2(), field2);
                TransParams.put(session.PARAM_FORMAT(), session.PARAM_JSONFILE());

                // This request uses rechargeListener, so its result arrives in onRecharge rather
                // than onStatus.
                RBLTransferRequest.getInstance(CONTEXT).serverRequest(rechargeListener, session.getDomain() + session.getV5() + session.RBL_TRANSFER(), TransParams);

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

    // Recharge View for Listener
    @Override
    public void onRecharge(String code, String msg, RechargeBean rechargeBean) {
        try {
            // Hiding the spinner first makes sure it closes for every result, including ones that
            // throw below.
            hideDialog();
            // A result with code "TRANSFER" and a non-null bean is treated as a transaction
            // status. Any other combination falls through to the message-only branch. A null code
            // throws here, and the exception is only logged.
            if (code.equals("TRANSFER") && rechargeBean != null) {

                // A null status throws before any branch runs, and the failure is only logged.
                if (rechargeBean.getStatus().equals("SUCCESS")) {

                    // Starts two more requests whose replies arrive in onStatus. The order they
                    // finish in depends on the server, not on the order of these two calls.
                    AutoQueryRegistration();
                    userLogin();

                    // A shared static value set only for SUCCESS and PENDING results.
                    AppConfig.POSITION = 1;
                    new FancyAlertDialogs.Builder(CONTEXT)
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
                    // The amount is cleared after a success so the same transfer is not submitted
                    // twice by mistake. The watcher then hides any error text.
                    inputAmt.setText("");

                } else if (rechargeBean.getStatus().equals("PENDING")) {

                    AutoQueryRegistration();
                    userLogin();
                    AppConfig.POSITION = 1;
                    new FancyAlertDialogs.Builder(CONTEXT)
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
                    inputAmt.setText("");

                } else if (rechargeBean.getStatus().equals("FAILED")) {

                    new FancyAlertDialogs.Builder(CONTEXT)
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
                    // Any other status is shown as a warning with the server's remark. No
                    // follow-up requests are made and the amount is kept.
                    new FancyAlertDialogs.Builder(CONTEXT)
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

            } else {
                // The "ERROR" and other codes build the same dialog, titled with the oops string
                // and showing msg.
                if (code.equals("ERROR")) {
                    new FancyAlertDialogs.Builder(CONTEXT)
                            .setBackgroundColor(Color.parseColor(AppConfig.WARNING))
                            .setTitle(getString(R.string.oops))
                            .setMessage(msg)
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
                    new FancyAlertDialogs.Builder(CONTEXT)
                            .setBackgroundColor(Color.parseColor(AppConfig.WARNING))
                            .setTitle(getString(R.string.oops))
                            .setMessage(msg)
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

            }
        } catch (Exception e) {
            e.printStackTrace();
            FirebaseCrashlytics.getInstance().log(TAG);
            FirebaseCrashlytics.getInstance().recordException(e);
        }
    }

    // Status for Listener
    @Override
    public void onStatus(String code, String message) {
        try {
            // Any of the three requests that use requestListener can lead here, so the spinner is
            // closed whichever one replied.
            hideDialog();
            // SUCCESS notifies both balance listeners. Each gets the session, null, "1" and "2".
            if (code.equals("SUCCESS")) {

                if (rbl_balUpdateListener != null) {
                    rbl_balUpdateListener.onUpdate(session, null, "1", "2");
                }
                if (balUpdateListener != null) {
                    balUpdateListener.onUpdate(session, null, "1", "2");
                }

            } else if (code.equals("QR0")) {
                sendername.setText(session.getPrefRblSenderName());
                limit.setText(CONTEXT.getResources().getString(R.string.AVAILLIMIT) + Double.valueOf(session.getPrefRblSenderLimit()).toString());
            } else {

                if (rbl_balUpdateListener != null) {
                    rbl_balUpdateListener.onUpdate(session, null, "1", "2");
                }
                if (balUpdateListener != null) {
                    balUpdateListener.onUpdate(session, null, "1", "2");
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            FirebaseCrashlytics.getInstance().log(TAG);
            FirebaseCrashlytics.getInstance().recordException(e);
        }
    }

    /*
        ====================================================================================================================
    *   @PROGRESS DIALOG SHOW AND HIDE LOGIC
    * */
    public final void showDialog() {
        // The isShowing guard stops a second show() call when the spinner is already visible.
        if (!pDialog.isShowing())
            pDialog.show();
    }

    public final void hideDialog() {
        // Safe to call when nothing is showing, because both callbacks call it without checking.
        if (pDialog.isShowing())
            pDialog.dismiss();
    }

    /*
        ====================================================================================================================
    *   @BACK PRESS ACTIVITY
    * */
    @Override
    public void onBackPressed() {
        // Instead of the default back behaviour, which returns to whatever screen lies below, this
        // opens RBLTabsActivity and finishes this screen.
        startActivity(new Intent(CONTEXT, RBLTabsActivity.class));
        ((Activity) CONTEXT).finish();
    }


    /**
     * Validates the amount field live, clears a lone "0" and hides the error when the field is
     * emptied.
     */
    public class MyTextWatcher implements TextWatcher {

        public View view;

        /**
         * Private, so only this activity can create a watcher, and it keeps the view it was
         * attached to.
         */
        private MyTextWatcher(View view) {
            this.view = view;
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

            // Only the input_amt id is handled, and for any other view the watcher does nothing.
            switch (view.getId()) {
                case R.id.input_amt:
                    try {
                        if (!inputAmt.getText().toString().trim().isEmpty()) {
                            // A lone "0" is removed. That setText fires this method again with
                            // empty text, which hides the error. Text such as "00" is not equal to
                            // "0", so it is validated and parsed as 0, which fails any positive
                            // minimum.
                            if (inputAmt.getText().toString().trim().equals("0")) {
                                inputAmt.setText("");
                            } else {
                                // Runs on every change, so the error text tracks each keystroke.
                                validateAmount();
                            }
                        } else {
                            // Empty text hides the error instead of showing the "enter amount"
                            // message, so clearing the field never shows an error.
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

        @Override
        public void afterTextChanged(Editable s) {
        }
    }

}
