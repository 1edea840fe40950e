/*
 * Collects a transaction PIN on a custom keypad, checks it against the PIN stored in
 * SessionManager and, on a match, sends the recharge described by the launching Intent's extras to
 * the server. onCreate copies the extras into the class's static fields. Each key press updates
 * PinPFCodeView, and once four or more digits match the stored PIN, showMain picks which fields to
 * send and onRechargeCall posts them through RechargeRequest. The server answer returns to
 * onRecharge on this same activity, which hides the progress dialog, updates the balance and shows
 * a result dialog whose buttons close the screen.
 */
package com.callabex.secure;

import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;

import co.infinum.goldfinger.Goldfinger;

import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.callabex.R;
import com.callabex.activity.AboutUsActivity;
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
import com.callabex.utils.ImageUtil;

import java.util.HashMap;
import java.util.Map;

/**
 * Acts as its own RechargeListener, so RechargeRequest replies land in onRecharge below.
 */
public class TransactionPinActivity extends AppCompatActivity implements View.OnClickListener,
        RechargeListener {
    public static final String TAG = AboutUsActivity.class.getSimpleName();
    /**
     * These request values are static, so every instance of the class shares them. Until onCreate
     * overwrites them from the Intent extras, they hold their initial key-name strings, and values
     * read on an earlier launch stay in place if a later launch brings no extras.
     */
    public static String TYPE = "type";
    public static String MN = "mn";
    public static String OPCODE = "op";
    public static String AMT = "amt";
    public static String CUSTMN = "custmn";
    public static String FIELD1 = "field1";
    public static String FIELD2 = "field2";
    public static String FIELD3 = "field3";
    public static String FIELD4 = "field4";
    public static String FIELD5 = "field5";
    public static String FIELD6 = "field6";
    public static String FIELD7 = "field7";
    public static String FIELD8 = "field8";
    public static String FIELD9 = "field9";
    public static String FIELD10 = "field10";
    public static String TEXT = "text";
    public ImageView op_logo;
    public TextView rech_text;
    /**
     * Operator icon from the extras. Unlike the request fields it is per instance and starts
     * empty.
     */
    public String OPICON = "";

    public Context CONTEXT;
    /**
     * Progress dialog shown while a recharge request is in flight. showDialog and hideDialog below
     * guard its show and dismiss calls.
     */
    public ProgressDialog pDialog;
    public SessionManager session;
    public RechargeListener rechargeListener;
    /**
     * Keeps the digits typed so far. Its input, delete and clearCode calls return or imply the new
     * length, and that length drives the delete button's visibility.
     */
    public PinPFCodeView mCodeView;
    public TextView title_text_view;
    public View mDeleteButton;
    public Goldfinger goldfinger;

    /**
     * Wires the keypad and delete button before reading extras, so the screen works even if extra
     * parsing fails.
     */
    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_lock_pin);
        CONTEXT = TransactionPinActivity.this;
        rechargeListener = this;
        pDialog = new ProgressDialog(CONTEXT);
        // Not cancellable, so the user cannot dismiss the wait indicator while the request runs.
        // Only hideDialog in onRecharge takes it down.
        pDialog.setCancelable(false);
        session = new SessionManager(getApplicationContext());
        op_logo = (ImageView) findViewById(R.id.op_logo);
        rech_text = (TextView) findViewById(R.id.rech_text);
        mCodeView = (PinPFCodeView) findViewById(R.id.code_view);
        initKeyViews();
        title_text_view = (TextView) findViewById(R.id.title_text_view);
        title_text_view.setText(getString(R.string.lock_screen_title_pin));
        mDeleteButton = findViewById(R.id.button_delete);
        mDeleteButton.setOnClickListener(mOnDeleteButtonClickListener);
        mDeleteButton.setOnLongClickListener(mOnDeleteButtonOnLongClickListener);

        // Every extra is cast to String. A non-String value throws ClassCastException, which the
        // catch swallows, so any fields after the failing one keep their previous static values.
        try {
            Bundle bundle = getIntent().getExtras();
            if (bundle != null) {
                TYPE = (String) bundle.get(AppConfig.TYPE);
                MN = (String) bundle.get(AppConfig.MN);
                OPCODE = (String) bundle.get(AppConfig.OP);
                AMT = (String) bundle.get(AppConfig.AMT);
                CUSTMN = (String) bundle.get(AppConfig.CUSTMN);
                // The field extras are looked up under the same session.PARAM_FIELDn names that
                // onRechargeCall later uses as request parameter names.
                FIELD1 = (String) bundle.get(session.PARAM_FIELD1());
                FIELD2 = (String) bundle.get(session.PARAM_FIELD2());
                FIELD3 = (String) bundle.get(session.PARAM_FIELD3());
                FIELD4 = (String) bundle.get(session.PARAM_FIELD4());
                FIELD5 = (String) bundle.get(session.PARAM_FIELD5());
                FIELD6 = (String) bundle.get(session.PARAM_FIELD6());
                FIELD7 = (String) bundle.get(session.PARAM_FIELD7());
                FIELD8 = (String) bundle.get(session.PARAM_FIELD8());
                FIELD9 = (String) bundle.get(session.PARAM_FIELD9());
                FIELD10 = (String) bundle.get(session.PARAM_FIELD10());
                OPICON = (String) bundle.get(AppConfig.OPICON);
                TEXT = (String) bundle.get(AppConfig.TEXT);
                // The icon is loaded only when present, but rech_text is set either way, so a
                // missing TEXT extra leaves it showing null text.
                if (OPICON != null) {
                    ImageUtil.displayImage(op_logo, OPICON, null);
                }
                rech_text.setText(TEXT);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * All ten digit buttons share one listener, which reads the digit from the button's own label
     * rather than from its id.
     */
    public final void initKeyViews() {
        findViewById(R.id.button_0).setOnClickListener(mOnKeyClickListener);
        findViewById(R.id.button_1).setOnClickListener(mOnKeyClickListener);
        findViewById(R.id.button_2).setOnClickListener(mOnKeyClickListener);
        findViewById(R.id.button_3).setOnClickListener(mOnKeyClickListener);
        findViewById(R.id.button_4).setOnClickListener(mOnKeyClickListener);
        findViewById(R.id.button_5).setOnClickListener(mOnKeyClickListener);
        findViewById(R.id.button_6).setOnClickListener(mOnKeyClickListener);
        findViewById(R.id.button_7).setOnClickListener(mOnKeyClickListener);
        findViewById(R.id.button_8).setOnClickListener(mOnKeyClickListener);
        findViewById(R.id.button_9).setOnClickListener(mOnKeyClickListener);
    }

    /**
     * Appends the tapped digit and then checks for a full PIN on every press. For example, with a
     * stored PIN of "1234", pressing 1, 2, 3 does nothing, and pressing 4 makes the length 4, the
     * strings match, and showMain fires.
     */
    public final View.OnClickListener mOnKeyClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            if (view instanceof TextView) {
                String number = ((TextView) view).getText().toString();
                // Skips any view whose label is not exactly one character, so only single-digit
                // keys feed the code.
                if (number.length() != 1) {
                    return;
                }
                // The returned length is the code length after this digit, and it decides whether
                // the delete button shows.
                int length = mCodeView.input(number);
                configureRightButton(length);
            }
            // Submit the recharge once the entered PIN matches the stored one
            if (mCodeView.getCode().length() > 3) {
                // A stored PIN of three characters or fewer never matches, because this check
                // skips the comparison entirely and gives no feedback.
                if (session.getPinCode().length() > 3) {
                    if (mCodeView.getCode().equals(session.getPinCode())) {
                        showMain();
                    } else {
                        // On a mismatch only a toast appears. The entered code is left as is, so
                        // the user must delete digits to try again.
                        Toast.makeText(TransactionPinActivity.this, "Pin validation error", Toast.LENGTH_SHORT).show();
                    }
                }
            }
        }
    };

    /**
     * Removes the last digit and refreshes the delete button from the new length, so it hides once
     * the code is empty.
     */
    public final View.OnClickListener mOnDeleteButtonClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            int length = mCodeView.delete();
            configureRightButton(length);
        }
    };

    /**
     * Clears the whole code in one gesture and hides the delete button.
     */
    public final View.OnLongClickListener mOnDeleteButtonOnLongClickListener = new View.OnLongClickListener() {
        @Override
        public boolean onLongClick(View v) {
            mCodeView.clearCode();
            configureRightButton(0);
            // Returning true consumes the long press, so Android does not also deliver the
            // single-digit delete click.
            return true;
        }
    };

    /**
     * Shows the delete button while at least one digit is entered and hides it with GONE at length
     * zero. Only the code length is used, not its contents.
     */
    public final void configureRightButton(int length) {
        try {
            if (length > 0) {
                mDeleteButton.setVisibility(View.VISIBLE);
            } else {
                mDeleteButton.setVisibility(View.GONE);
            }
            if (length > 0) {
                mDeleteButton.setVisibility(View.VISIBLE);
                mDeleteButton.setEnabled(true);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onClick(View view) {
        try {
            switch (view.getId()) {
            }
        } catch (Exception e) {
            FirebaseCrashlytics.getInstance().log(TAG);
            FirebaseCrashlytics.getInstance().recordException(e);
            e.printStackTrace();
        }
    }

    /**
     * Chooses how many fields to send based on TYPE. Prepaid, DTH and DTHCONNS send only mobile,
     * amount, operator and the first two fields, with empty strings elsewhere. Every other type
     * sends CUSTMN and all ten fields. A null TYPE throws NullPointerException at the first
     * equals, which is caught and recorded to Crashlytics, so no request is sent.
     */
    public final void showMain() {
        try {
            if (TYPE.equals(AppConfig.Prepaid)) {
                onRechargeCall(MN, AMT, OPCODE, "", FIELD1, FIELD2, "", "",
                        "", "", "", "", "", "");
            } else if (TYPE.equals(AppConfig.DTH)) {
                onRechargeCall(MN, AMT, OPCODE, "", FIELD1, FIELD2, "", "",
                        "", "", "", "", "", "");
            } else if (TYPE.equals(AppConfig.DTHCONNS)) {
                onRechargeCall(MN, AMT, OPCODE, "", FIELD1, FIELD2, "", "",
                        "", "", "", "", "", "");
            } else {
                onRechargeCall(MN, AMT, OPCODE, CUSTMN, FIELD1, FIELD2, FIELD3, FIELD4,
                        FIELD5, FIELD6, FIELD7, FIELD8, FIELD9, FIELD10);
            }
        } catch (Exception e) {
            FirebaseCrashlytics.getInstance().recordException(e);
            e.printStackTrace();
        }
    }

    /**
     * Builds the parameter map for the recharge call and posts it to the server through
     * RechargeRequest. The answer arrives later in onRecharge, because rechargeListener is this
     * activity.
     */
    public final void onRechargeCall(String mobile, String amount, String opcode, String custMn,
            String field1, String field2, String field3, String field4, String field5,
            String field6, String field7, String field8, String field9, String field10) {
        try {
            // With no network, no request is built and no progress dialog shows; only the warning
            // dialog below appears.
            if (CommonsObjects.networkCheck.checkNow(CONTEXT)) {
                pDialog.setMessage(AppConfig.PLEASEWAIT);
                // Shown before the request is queued and hidden in onRecharge, so the
                // non-cancellable dialog stays up until the server answers.
                showDialog();
                Map<String, String> params = new HashMap<>();
                // Parameter names come from SessionManager and values from the method arguments.
                // Empty-string arguments are still put into the map, not left out.
                params.put(session.PARAM_API(), session.getUSER_API_TOKEN());
                params.put(session.PARAM_MOBILE_NUMBER(), mobile);
                params.put(session.PARAM_CODE(), opcode);
                params.put(session.PARAM_AMOUNT(), amount);
                params.put(AppConfig.CUSTMN, custMn);
                params.put(session.PARAM_FIELD1(), field1);
                params.put(session.PARAM_FIELD2(), field2);
                params.put(session.PARAM_FIELD3(), field3);
                params.put(session.PARAM_FIELD4(), field4);
                params.put(session.PARAM_FIELD5(), field5);
                params.put(session.PARAM_FIELD6(), field6);
                params.put(session.PARAM_FIELD7(), field7);
                params.put(session.PARAM_FIELD8(), field8);
                params.put(session.PARAM_FIELD9(), field9);
                params.put(session.PARAM_FIELD10(), field10);
                // The request id joins the API token and the current time in milliseconds. For
                // example, token "abc" at 1700000000000 gives "abc_1700000000000", so two requests
                // sent in the same millisecond share an id.
                params.put(session.PARAM_REQID(), session.getUSER_API_TOKEN() + "_" + System.currentTimeMillis());
                params.put(session.PARAM_FORMAT(), session.PARAM_JSONFILE());
                // The endpoint is plain string concatenation of domain, version segment and
                // recharge path, with no separator added here.
                RechargeRequest.getInstance(CONTEXT).serverRequest(rechargeListener, session.getDomain() + session.getV5() + session.RECHARGE_URL(), params);
            } else {
                // Both buttons of this offline warning have empty listeners, so the activity stays
                // open and the entered PIN remains.
                new FancyAlertDialogs.Builder(CONTEXT).setBackgroundColor(Color.parseColor(AppConfig.WARNING))
                        .setTitle(CONTEXT.getResources().getString(R.string.oops))
                        .setMessage(CONTEXT.getResources().getString(R.string.no_internet_connection))
                        .setNegativeBtnText(CONTEXT.getResources().getString(R.string.cancel))
                        .setNegativeBtnBackground(Color.parseColor(AppConfig.CANCEL))
                        .setPositiveBtnText(CONTEXT.getResources().getString(R.string.ok))
                        .setPositiveBtnBackground(Color.parseColor(AppConfig.WARNING))
                        .setAnimation(Animation.POP).isCancellable(false).setIcon(ContextCompat.getDrawable(CONTEXT, R.drawable.ic_warning_black_24dp), Icon.Visible)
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
            FirebaseCrashlytics.getInstance().log(TAG + "  oRC");
            FirebaseCrashlytics.getInstance().recordException(e);
        }
    }

    /**
     * Handles the RechargeRequest reply. It first hides the progress dialog, then shows a status
     * dialog for a "RECHARGE" reply with a bean, or a generic warning carrying message otherwise.
     * Each dialog finishes the activity from either button.
     */
    @Override
    public void onRecharge(String type, String message, RechargeBean recharge) {
        try {
            hideDialog();
            // Both conditions are needed. A different type string or a null bean falls to the
            // generic warning below using the plain message.
            if (type.equals("RECHARGE") && recharge != null) {
                if (recharge.getStatus().equals("SUCCESS")) {
                    // SUCCESS, PENDING and FAILED each store the returned balance. Any other
                    // status string reaches the final branch, which shows the dialog without
                    // updating the balance.
                    session.setBalance(recharge.getBalance());
                    new FancyAlertDialogs.Builder(CONTEXT).setBackgroundColor(Color.parseColor(AppConfig.SUCCESS))
                            .setTitle(recharge.getStatus())
                            .setMessage(recharge.getRemark())
                            .setNegativeBtnText(CONTEXT.getResources().getString(R.string.cancel))
                            .setNegativeBtnBackground(Color.parseColor(AppConfig.CANCEL))
                            .setPositiveBtnText(CONTEXT.getResources().getString(R.string.ok))
                            .setPositiveBtnBackground(Color.parseColor(AppConfig.SUCCESS))
                            .setAnimation(Animation.POP).isCancellable(false).setIcon(ContextCompat.getDrawable(CONTEXT, R.drawable.ic_warning_black_24dp), Icon.Visible)
                            .OnPositiveClicked(new FancyAlertDialogListener() {
                                // Both buttons finish the activity, so after any result dialog the
                                // user returns to the screen that launched this one.
                                @Override
                                public void OnClick() {
                                    TransactionPinActivity.this.finish();
                                }
                            })
                            .OnNegativeClicked(new FancyAlertDialogListener() {
                                @Override
                                public void OnClick() {
                                    TransactionPinActivity.this.finish();
                                }
                            }).build();
                } else if (recharge.getStatus().equals("PENDING")) {
                    session.setBalance(recharge.getBalance());
                    new FancyAlertDialogs.Builder(CONTEXT).setBackgroundColor(Color.parseColor(AppConfig.SUCCESS))
                            .setTitle(recharge.getStatus())
                            .setMessage(recharge.getRemark())
                            .setNegativeBtnText(CONTEXT.getResources().getString(R.string.cancel))
                            .setNegativeBtnBackground(Color.parseColor(AppConfig.CANCEL))
                            .setPositiveBtnText(CONTEXT.getResources().getString(R.string.ok))
                            .setPositiveBtnBackground(Color.parseColor(AppConfig.SUCCESS))
                            .setAnimation(Animation.POP).isCancellable(false).setIcon(ContextCompat.getDrawable(CONTEXT, R.drawable.ic_warning_black_24dp), Icon.Visible)
                            .OnPositiveClicked(new FancyAlertDialogListener() {
                                @Override
                                public void OnClick() {
                                    TransactionPinActivity.this.finish();
                                }
                            })
                            .OnNegativeClicked(new FancyAlertDialogListener() {
                                @Override
                                public void OnClick() {
                                    TransactionPinActivity.this.finish();
                                }
                            }).build();
                } else if (recharge.getStatus().equals("FAILED")) {
                    session.setBalance(recharge.getBalance());
                    new FancyAlertDialogs.Builder(CONTEXT).setBackgroundColor(Color.parseColor(AppConfig.FAILED))
                            .setTitle(recharge.getStatus())
                            .setMessage(recharge.getRemark())
                            .setNegativeBtnText(CONTEXT.getResources().getString(R.string.cancel))
                            .setNegativeBtnBackground(Color.parseColor(AppConfig.CANCEL))
                            .setPositiveBtnText(CONTEXT.getResources().getString(R.string.ok))
                            .setPositiveBtnBackground(Color.parseColor(AppConfig.FAILED))
                            .setAnimation(Animation.POP).isCancellable(false).setIcon(ContextCompat.getDrawable(CONTEXT, R.drawable.ic_warning_black_24dp), Icon.Visible)
                            .OnPositiveClicked(new FancyAlertDialogListener() {
                                @Override
                                public void OnClick() {
                                    TransactionPinActivity.this.finish();
                                }
                            })
                            .OnNegativeClicked(new FancyAlertDialogListener() {
                                @Override
                                public void OnClick() {
                                    TransactionPinActivity.this.finish();
                                }
                            }).build();
                } else {
                    // Unrecognised statuses use the warning colour but still show the server's
                    // status as the title and its remark as the message.
                    new FancyAlertDialogs.Builder(CONTEXT).setBackgroundColor(Color.parseColor(AppConfig.WARNING))
                            .setTitle(recharge.getStatus())
                            .setMessage(recharge.getRemark())
                            .setNegativeBtnText(CONTEXT.getResources().getString(R.string.cancel))
                            .setNegativeBtnBackground(Color.parseColor(AppConfig.CANCEL))
                            .setPositiveBtnText(CONTEXT.getResources().getString(R.string.ok))
                            .setPositiveBtnBackground(Color.parseColor(AppConfig.WARNING))
                            .setAnimation(Animation.POP).isCancellable(false).setIcon(ContextCompat.getDrawable(CONTEXT, R.drawable.ic_warning_black_24dp), Icon.Visible)
                            .OnPositiveClicked(new FancyAlertDialogListener() {
                                @Override
                                public void OnClick() {
                                    TransactionPinActivity.this.finish();
                                }
                            })
                            .OnNegativeClicked(new FancyAlertDialogListener() {
                                @Override
                                public void OnClick() {
                                    TransactionPinActivity.this.finish();
                                }
                            }).build();
                }
                // Runs only on the "RECHARGE" path, after the status dialog is built, and only
                // when AppConfig.MPIN has been set elsewhere.
                if (AppConfig.MPIN != null) {
                    AppConfig.MPIN.PinAuth(session, "", "", null);
                }
            } else {
                // The title is the local "oops" string, while the message comes from the
                // listener's message argument instead of a bean.
                new FancyAlertDialogs.Builder(CONTEXT).setBackgroundColor(Color.parseColor(AppConfig.WARNING))
                        .setTitle(getString(R.string.oops))
                        .setMessage(message)
                        .setNegativeBtnText(CONTEXT.getResources().getString(R.string.cancel))
                        .setNegativeBtnBackground(Color.parseColor(AppConfig.CANCEL))
                        .setPositiveBtnText(CONTEXT.getResources().getString(R.string.ok))
                        .setPositiveBtnBackground(Color.parseColor(AppConfig.WARNING))
                        .setAnimation(Animation.POP).isCancellable(false).setIcon(ContextCompat.getDrawable(CONTEXT, R.drawable.ic_warning_black_24dp), Icon.Visible)
                        .OnPositiveClicked(new FancyAlertDialogListener() {
                            @Override
                            public void OnClick() {
                                TransactionPinActivity.this.finish();
                            }
                        })
                        .OnNegativeClicked(new FancyAlertDialogListener() {
                            @Override
                            public void OnClick() {
                                TransactionPinActivity.this.finish();
                            }
                        }).build();
            }
        } catch (Exception e) {
            e.printStackTrace();
            FirebaseCrashlytics.getInstance().log(TAG + "  oR");
            FirebaseCrashlytics.getInstance().recordException(e);
        }
    }

    /**
     * Calls show only when the dialog is not already visible, so repeated submits do not stack
     * calls on the same dialog.
     */
    public final void showDialog() {
        if (!pDialog.isShowing())
            pDialog.show();
    }

    /**
     * Calls dismiss only when the dialog is showing, so onRecharge can call this even when no
     * dialog was opened, such as after an offline attempt.
     */
    public final void hideDialog() {
        if (pDialog.isShowing())
            pDialog.dismiss();
    }
}
