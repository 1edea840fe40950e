/*
 * Runs a broadband recharge screen. It takes the operator passed in by the launching intent,
 * collects a number and an amount typed twice, checks them, asks for confirmation and posts a
 * recharge request to the backend. Control goes from onCreate, which wires the views and text
 * watchers, to onClick, which runs four validators in a fixed order and opens a confirmation
 * dialog, and then to onRechargeCall, which shows a progress dialog and sends the form. The reply
 * comes back through the RechargeListener callback onRecharge, which closes that dialog, stores
 * the new balance in the session and resets the form. The validators are shared by the click path
 * and the per-keystroke checks in MyTextWatcher, so their error views and focus moves appear in
 * both.
 */
package com.callabex.activity;

import android.app.ProgressDialog;
import android.content.Context;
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
import android.widget.TextView;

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
import com.callabex.model.RechargeBean;
import com.callabex.requestmanager.RechargeRequest;
import com.callabex.utils.ImageUtil;

import java.util.HashMap;
import java.util.Map;

/**
 * Acts as its own click listener and its own RechargeListener, so both the recharge button and the
 * request manager call back into this instance.
 */
public class BroadbandActivity extends AppCompatActivity implements View.OnClickListener, RechargeListener {
    public static final String TAG = BroadbandActivity.class.getSimpleName();
    /**
     * Set to this activity in onCreate and handed to RechargeRequest, so replies land in
     * onRecharge.
     */
    public RechargeListener rechargeListener;
    public SessionManager session;
    public Toolbar toolbar;
    public CoordinatorLayout coordinatorLayout;
    public Snackbar snackbar;
    /**
     * Defaults used when the intent has no extras. When extras exist but a key is missing,
     * Bundle.get returns null and the field becomes null instead of keeping its default, which is
     * why validateOP tests opCode for null as well as empty.
     */
    public String Type = "Recharge", selectoperator = "", opCode = "", url_icon = "";
    /**
     * Made non-cancelable in onCreate, so in this class it is closed only through hideDialog,
     * which onRecharge calls first.
     */
    public ProgressDialog pDialog;
    public Common common;
    public TextView marqueetext, input_op, balance, errorNumber, errorinputAmount, errorinputConf;
    public ImageView icon_img, icon_check;
    public EditText inputnumber, inputConfAmount, inputAmount;
    public Button recharge;
    /**
     * The activity itself, used for the session, dialogs, drawables and the network check.
     */
    public Context CONTEXT;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Asks for the keyboard to stay hidden while the layout is inflated.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_broadband);
        CONTEXT = BroadbandActivity.this;
        rechargeListener = this;
        session = new SessionManager(CONTEXT);
        common = new Common(CONTEXT);
        // Created once and reused for every request; showDialog and hideDialog check isShowing, so
        // repeated calls neither stack nor dismiss a closed dialog.
        pDialog = new ProgressDialog(this);
        pDialog.setCancelable(false);
        try {
            // Reads the operator chosen on the previous screen: type, code, icon URL and display
            // name. An exception here is logged and the screen carries on with whatever fields
            // were already set.
            Bundle extras = getIntent().getExtras();
            if (extras != null) {
                Type = (String) extras.get(AppConfig.SELECTTYPE);
                opCode = (String) extras.get(AppConfig.OPCODE);
                url_icon = (String) extras.get(AppConfig.OPICON);
                selectoperator = (String) extras.get(AppConfig.OPNAME);
            }
        } catch (Exception e) {
            e.printStackTrace();
            // The TAG is logged before the exception is recorded, so the crash report shows which
            // screen raised it.
            FirebaseCrashlytics.getInstance().log(TAG);
            FirebaseCrashlytics.getInstance().recordException(e);
        }
        //Design Ids
        coordinatorLayout = findViewById(R.id.coordinatorprepaid);
        toolbar = findViewById(R.id.toolbar);
        toolbar.setTitle(CONTEXT.getResources().getString(R.string.TITLE_BROADBAND_HOME));
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        marqueetext = findViewById(R.id.marqueetext);
        marqueetext.setSingleLine(true);
        // The session notice is parsed as HTML; a single line plus setSelected(true) is what lets
        // a text view run as a marquee, since scrolling only starts on a selected view.
        marqueetext.setText(Html.fromHtml(session.getUSER_APP_NOTICE()));
        marqueetext.setSelected(true);
        balance = findViewById(R.id.balance);
        // Passes the stored balance through Double, so a stored 150 shows as the rupee sign
        // followed by 150.0.
        balance.setText(AppConfig.RUPEE_SIGN + String.valueOf(Double.valueOf(session.getUSER_BALANCE())));
        icon_img = findViewById(R.id.icon);
        // Loads the operator icon from the intent URL; onClick later reuses the same drawable as
        // the confirmation dialog icon.
        ImageUtil.displayImage(icon_img, url_icon, null);
        input_op = findViewById(R.id.input_op);
        input_op.setText(selectoperator);
        inputnumber = findViewById(R.id.input_number);
        // Focusing the number field makes requestFocus switch the keyboard mode to always visible;
        // the last line of onCreate sets it back to hidden, and that later call is the one that
        // holds.
        requestFocus(inputnumber);
        errorNumber = findViewById(R.id.errorNumber);
        inputAmount = findViewById(R.id.input_amount);
        errorinputAmount = findViewById(R.id.errorinputAmount);
        errorinputConf = findViewById(R.id.errorinputConf);
        inputConfAmount = findViewById(R.id.input_conf);
        icon_check = findViewById(R.id.icon_check);
        recharge = findViewById(R.id.recharge);
        // Registers clicks on the recharge button, which is the same view also stored in recharge.
        findViewById(R.id.recharge).setOnClickListener(this);
        // Each field gets its own watcher that remembers its view, so onTextChanged can branch on
        // the view id.
        inputnumber.addTextChangedListener(new MyTextWatcher(inputnumber));
        inputAmount.addTextChangedListener(new MyTextWatcher(inputAmount));
        inputConfAmount.addTextChangedListener(new MyTextWatcher(inputConfAmount));
        // Resets the keyboard to hidden after requestFocus above may have asked for it to be
        // visible, so the screen opens with the keyboard closed.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
    }//onCreate

    @Override
    public void onClick(View v) {
        try {
            // Only the recharge button is handled; a click from any other view matches no case and
            // does nothing.
            switch (v.getId()) {
                case R.id.recharge:
                    try {
                        // Validators run in the order operator, number, amount, confirmation, and
                        // each runs only if the earlier ones passed, so only the first failing
                        // field shows its error and takes focus.
                        if (validateOP()) {
                            if (validateNumber()) {
                                if (validateAmount()) {
                                    if (validateConfAmount()) {
                                        // The title joins the RECHARGE_OF prefix, the operator
                                        // name, a space, the trimmed number, a line break, the
                                        // rupee sign and the trimmed amount; for operator Alpha,
                                        // number 12345 and amount 500 it reads the prefix, then
                                        // "Alpha 12345", then the rupee sign and 500 on the next
                                        // line.
                                        new FancyAlertDialogs.Builder(this)
                                                .setBackgroundColor(Color.parseColor(AppConfig.WHITE))
                                                .setTitle(AppConfig.RECHARGE_OF + selectoperator + " "
                                                        + inputnumber.getText().toString().trim() + "\n"
                                                        + AppConfig.RUPEE_SIGN + inputAmount.getText().toString().trim())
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
                                                        // Reads the fields again at the moment of the tap;
                                                        // the STD code and account number arguments are
                                                        // passed empty because this screen has no such
                                                        // fields.
                                                        onRechargeCall(inputnumber.getText().toString().trim(), inputAmount.getText().toString().trim(), opCode, "", "");
                                                    }
                                                })
                                                .OnNegativeClicked(new FancyAlertDialogListener() {
                                                    @Override
                                                    public void OnClick() {
                                                        // Cancelling clears all three inputs; their watchers
                                                        // then see empty text, hide the error views and
                                                        // reset the button label, while the match tick is
                                                        // hidden here by hand.
                                                        inputnumber.setText("");
                                                        inputAmount.setText("");
                                                        inputConfAmount.setText("");
                                                        icon_check.setVisibility(View.GONE);
                                                    }
                                                })
                                                .build();
                                    }
                                }
                            }
                        }
                        /* hide  keyboard */
                        InputMethodManager imm = (InputMethodManager) this.getSystemService(Context.INPUT_METHOD_SERVICE);
                        // The keyboard is hidden after every click, whether validation passed or
                        // not, using the amount field's window token.
                        imm.hideSoftInputFromWindow(inputAmount.getWindowToken(), 0);
                        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
                    } catch (Exception e) {
                        e.printStackTrace();
                        // Uses its own log tag so Crashlytics can tell errors in the recharge
                        // branch from those caught by the outer handler.
                        FirebaseCrashlytics.getInstance().log(TAG + "  rechclk()");
                        FirebaseCrashlytics.getInstance().recordException(e);
                    }
                    break;
            }

        } catch (Exception e) {
            e.printStackTrace();
            FirebaseCrashlytics.getInstance().log(TAG + "  onClk");
            FirebaseCrashlytics.getInstance().recordException(e);
        }
    }//onCLK

    /**
     * Passes when the trimmed number has at least one character; there is no length or digit
     * check. On failure it shows the message under the field and moves focus there.
     */
    public final boolean validateNumber() {
        try {
            if (inputnumber.getText().toString().trim().length() < 1) {
                errorNumber.setText(getString(R.string.err_msg_number));
                errorNumber.setVisibility(View.VISIBLE);
                requestFocus(inputnumber);
                return false;
            } else {
                errorNumber.setVisibility(View.GONE);
            }
        } catch (Exception e) {
            e.printStackTrace();
            FirebaseCrashlytics.getInstance().log(TAG + "  validateNumber");
            FirebaseCrashlytics.getInstance().recordException(e);
        }
        // Also reached after a caught exception, so in that case the number counts as valid.
        return true;
    }

    /**
     * Same rule as validateNumber for the amount: any nonblank text passes, with no numeric or
     * range check, and a caught exception also ends in true.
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
     * Compares the two trimmed amounts as plain strings, so "100" and "100.0" do not match while
     * two blank fields do; the tick icon is shown on a match and hidden on a mismatch.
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
            // Unlike validateNumber and validateAmount, an exception here makes the check fail.
            return false;
        }
        return true;
    }

    /**
     * Fails when the intent gave no operator code and shows a warning asking to pick the operator
     * again; both button handlers of that warning are empty.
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
        // Reached only after a caught exception, which counts as a failed check.
        return false;
    }//validate op

    /**
     * Moves focus to the view and, only if the view accepts it, asks for the keyboard to be shown;
     * the validators use it to point the user at the field that failed.
     */
    public final void requestFocus(View view) {
        if (view.requestFocus()) {
            getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
        }
    }

    /**
     * Sends one recharge request when the device is online, otherwise shows a no-connection
     * warning and sends nothing; the reply reaches onRecharge through rechargeListener.
     */
    public final void onRechargeCall(final String mobilenumber, final String amount, final String opcode, final String stdcode, final String accountno) {
        try {
            if (CommonsObjects.networkCheck.checkNow(CONTEXT)) {
                // send to backend
                pDialog.setMessage(getResources().getString(R.string.please_wait));
                // The progress dialog is shown only on the online path; onRecharge closes it when
                // the reply arrives.
                showDialog();
                // Parameter names come from the session rather than from constants; the user's API
                // token goes with every request.
                Map<String, String> params = new HashMap<String, String>();
                params.put(session.PARAM_API(), session.getUSER_API_TOKEN());
                params.put(session.PARAM_MOBILE_NUMBER(), mobilenumber);
                params.put(session.PARAM_CODE(), opcode);
                params.put(session.PARAM_AMOUNT(), amount);
                params.put(session.PARAM_FIELD1(), stdcode);
                params.put(session.PARAM_FIELD2(), accountno);
                // The format parameter's value also comes from the session.
                params.put(session.PARAM_FORMAT(), session.PARAM_JSONFILE());
                // The endpoint is the session domain, then the V5 segment, then the recharge path,
                // joined with no separator added here, so any slashes must already be part of
                // those values.
                RechargeRequest.getInstance(CONTEXT).serverRequest(rechargeListener, session.getDomain() + session.getV5() + session.RECHARGE_URL(), params);
            } else {
                // Offline branch: no progress dialog was shown, so there is nothing to hide.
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
     * Handles the reply to onRechargeCall. A RECHARGE status with a bean means the call completed
     * and the outcome is in the bean's own status; ERROR and any other status carry only a
     * message, shown in a warning.
     */
    @Override
    public void onRecharge(String status, String message, RechargeBean rechargeBean) {
        try {
            // Closed first, so the spinner goes away whichever branch follows, the error branches
            // included.
            hideDialog();
            // The bean's status is compared only after the outer test has made sure the bean is
            // not null.
            if (status.equals("RECHARGE") && rechargeBean != null) {
                if (rechargeBean.getStatus().equals("SUCCESS")) {
                    // Success, pending and failed replies all carry the new balance; it is stored
                    // in the session first and then shown with the same Double formatting as in
                    // onCreate.
                    session.setBalance(rechargeBean.getBalance());
                    balance.setText(AppConfig.RUPEE_SIGN + String.valueOf(Double.valueOf(session.getUSER_BALANCE())));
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
                } else if (rechargeBean.getStatus().equals("PENDING")) {
                    // A pending recharge uses the success colours and icon and still updates the
                    // balance from the reply.
                    session.setBalance(rechargeBean.getBalance());
                    balance.setText(AppConfig.RUPEE_SIGN + String.valueOf(Double.valueOf(session.getUSER_BALANCE())));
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
                } else if (rechargeBean.getStatus().equals("FAILED")) {
                    // A failed recharge also updates the balance from the reply, and uses the
                    // failure colours and icon.
                    session.setBalance(rechargeBean.getBalance());
                    balance.setText(AppConfig.RUPEE_SIGN + String.valueOf(Double.valueOf(session.getUSER_BALANCE())));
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
                    // Any other bean status is shown with its remark in a warning, and the stored
                    // balance is left unchanged.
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
                // The form is cleared after every reply that carried a bean, whatever its status,
                // so a second tap fails validation until the fields are typed again; clearing also
                // fires the watchers, which hide the errors and reset the button label.
                inputnumber.setText("");
                inputAmount.setText("");
                inputConfAmount.setText("");
                icon_check.setVisibility(View.GONE);
            } else if (status.equals("ERROR")) {
                // The ERROR status shows the listener's message; the fields are kept, so the user
                // can try again without retyping.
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
                // Any other status is shown the same way as ERROR.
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
            FirebaseCrashlytics.getInstance().log(TAG + "  oR");
            FirebaseCrashlytics.getInstance().recordException(e);
        }
    }

    /**
     * The isShowing check keeps a second call from showing the dialog twice.
     */
    public final void showDialog() {
        if (!pDialog.isShowing())
            pDialog.show();
    }

    /**
     * Dismisses only when showing, so calling it with no request in flight does nothing.
     */
    public final void hideDialog() {
        if (pDialog.isShowing())
            pDialog.dismiss();
    }

    /**
     * A non-static inner class, so it can reach the activity's fields and validators directly;
     * beforeTextChanged and afterTextChanged are empty, and all the work is in onTextChanged.
     */
    public class MyTextWatcher implements TextWatcher {
        public View view;

        /**
         * The view is kept only to choose the branch by id; each branch reads its field through
         * the activity's own references.
         */
        private MyTextWatcher(View view) {
            this.view = view;
        }

        @Override
        public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
        }

        @Override
        public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            // Runs on every keystroke and reuses the click validators. A field that becomes empty
            // only hides its error instead of showing one, so clearing a field never flags it.
            switch (view.getId()) {
                case R.id.input_number:
                    try {
                        if (!inputnumber.getText().toString().trim().isEmpty()) {
                            validateNumber();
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
                    if (!inputAmount.getText().toString().trim().isEmpty()) {
                        validateAmount();
                        // An amount of exactly "0" is wiped; setText("") enters this watcher again
                        // with empty text, which takes the else branch and hides the error. Text
                        // such as "05" or "0.5" is not "0" and stays.
                        if (inputAmount.getText().toString().trim().equals("0")) {
                            inputAmount.setText("");
                        }
                    } else {
                        errorinputAmount.setVisibility(View.GONE);
                    }
                    break;
                case R.id.input_conf:
                    if (!inputConfAmount.getText().toString().trim().isEmpty()) {
                        validateConfAmount();
                        // Same rule for the confirmation: exactly "0" is cleared, and the watcher
                        // runs again on the empty branch.
                        if (inputConfAmount.getText().toString().trim().equals("0")) {
                            inputConfAmount.setText("");
                        } else {
                            // Puts the amount from the first field, not the confirmation, on the
                            // button: for 500 the label is the recharges text, two spaces, the
                            // rupee sign and 500. It is refreshed only when the confirmation
                            // changes, so editing the amount alone keeps the old label.
                            recharge.setText(getString(R.string.recharges) + "  " + AppConfig.RUPEE_SIGN + inputAmount.getText().toString().trim());
                        }
                    } else {
                        errorinputConf.setVisibility(View.GONE);
                        // An empty confirmation resets the button to its plain label.
                        recharge.setText(getString(R.string.recharges));
                    }
                    break;
            }
        }

        @Override
        public void afterTextChanged(Editable editable) {
        }
    }
} //Main Class
