/*
 * Lets the user send an amount to a payee whose details arrive as a JSON string in the launching
 * intent, and shows the session balance. onCreate reads that JSON to fill the payee's outlet,
 * name, user id and photo. Tapping pay runs three checks in turn and asks for confirmation in a
 * dialog. wallet_wallet then posts the transfer while a spinner is shown. The reply arrives in
 * onStatus, which hides the spinner and picks a dialog by status: a W2W reply also re-runs
 * userLogin through the same listener, and a SUCCESS reply redraws the balance from the session
 * and notifies the shared balance listener. MyTextWatcher keeps the pay button's label in step
 * with the typed amount.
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
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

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
import com.callabex.listener.BalUpdateListener;
import com.callabex.listener.RequestListener;
import com.callabex.requestmanager.Add_WalletBalanceRequest;
import com.callabex.requestmanager.LoginRequest;
import com.callabex.utils.ImageUtil;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * Acts as its own click listener for the pay button and as its own RequestListener, so button taps
 * and network replies are both handled by methods of this instance.
 */
@SuppressWarnings("ALL")
public class QRScannerActivity extends AppCompatActivity implements View.OnClickListener, RequestListener {

    public static final String TAG = QRScannerActivity.class.getSimpleName();
    /**
     * The payee views are filled in onCreate. The text of userid is what validateUserName checks
     * and what is sent as the payee id, so whatever it shows is the transfer target.
     */
    public TextView balance, outlet, name, userid, errorinputAmount, errorinputInfo;
    public Toolbar toolbar;
    public ImageView image;
    /**
     * btn_pay's label is rewritten by MyTextWatcher to include the typed amount.
     */
    public Button btn_pay, btn_credit_debit;
    public EditText inputAmount, inputInfo;
    /**
     * json holds the raw payee JSON read from the extras under AppConfig.OPCODE; TYPE is read
     * under AppConfig.TYPE and kept here.
     */
    public String json, TYPE;

    public SessionManager session;
    public Context CONTEXT;
    /**
     * Non-cancellable spinner shown by wallet_wallet and dismissed at the start of onStatus, so
     * the back key cannot close it while a transfer is pending.
     */
    public ProgressDialog pDialog;
    /**
     * Points at this activity and is passed to both request managers, so results reported through
     * RequestListener reach onStatus here.
     */
    public RequestListener requestListener;
    /**
     * Copied from the static AppConfig.BALUPDATELISTENER at creation; it may be null, which
     * onStatus checks before calling it.
     */
    public BalUpdateListener balUpdateListener;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_qrscanner);

        // CONTEXT must be set before SessionManager is built from it on the next lines.
        CONTEXT = this;
        requestListener = this;
        balUpdateListener = AppConfig.BALUPDATELISTENER;

        session = new SessionManager(CONTEXT);
        pDialog = new ProgressDialog(this);
        pDialog.setCancelable(false);

        toolbar = findViewById(R.id.toolbar);
        toolbar.setTitle(CONTEXT.getResources().getString(R.string.pay));
        setSupportActionBar(toolbar);
        // The navigation icon routes to onBackPressed, so it behaves like the system back key.
        toolbar.setNavigationIcon(getResources().getDrawable(R.drawable.abc_ic_ab_back_mtrl_am_alpha));
        toolbar.setNavigationOnClickListener(v -> onBackPressed());

        balance = findViewById(R.id.balance);
        // This label is redrawn from the session again only in onStatus's SUCCESS branch.
        balance.setText(AppConfig.RUPEE_SIGN + Double.valueOf(session.getUSER_BALANCE()).toString());

        image = findViewById(R.id.image);
        outlet = findViewById(R.id.outlet);
        name = findViewById(R.id.name);
        userid = findViewById(R.id.userid);

        btn_pay = findViewById(R.id.btn_pay);
        inputAmount = findViewById(R.id.input_amount);
        errorinputAmount = findViewById(R.id.errorinputAmount);

        inputInfo = findViewById(R.id.input_info);
        errorinputInfo = findViewById(R.id.errorinputInfo);

        // A parse failure, such as malformed JSON or a non-string extra failing the cast, is
        // logged to Crashlytics and the screen still opens, with the payee views keeping whatever
        // text they already had.
        try {
            Bundle extras = getIntent().getExtras();
            if (extras != null) {
                json = (String) extras.get(AppConfig.OPCODE);
                TYPE = (String) extras.get(AppConfig.TYPE);
                if (json != null) {
                    JSONObject object = new JSONObject(json);

                    // Each payee field falls back to an empty string when its key is absent, so a
                    // partial payload still fills the screen without throwing.
                    String firstname = object.has(session.PARAM_FIRSTNAME()) ? object.getString(session.PARAM_FIRSTNAME()) : "";
                    String lastname = object.has(session.PARAM_LASTNAME()) ? object.getString(session.PARAM_LASTNAME()) : "";
                    String username = object.has(session.PARAM_USERNAME()) ? object.getString(session.PARAM_USERNAME()) : "";
                    String outletname = object.has(session.PARAM_OUTLETNAME()) ? object.getString(session.PARAM_OUTLETNAME()) : "";

                    // With both names missing this is a single space, so the name line looks
                    // blank.
                    String names = firstname + " " + lastname;

                    // The photo URL is domain + PROFILE_IMAGE_PATH + username + ICON_FORMAT_JPG;
                    // an empty username still builds a URL, with nothing between the path and the
                    // extension.
                    ImageUtil.displayImageKYC(image, session.getDomain() + AppConfig.PROFILE_IMAGE_PATH + username + AppConfig.ICON_FORMAT_JPG, null);

                    outlet.setText(outletname);
                    name.setText(names);
                    userid.setText(username);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            FirebaseCrashlytics.getInstance().recordException(e);
        }

        // This is the same view as btn_pay; the activity itself handles the tap in onClick.
        findViewById(R.id.btn_pay).setOnClickListener(this);

        // Only the amount field gets a live watcher; the info field is checked only when pay is
        // tapped.
        inputAmount.addTextChangedListener(new MyTextWatcher(inputAmount));
    }

    /**
     * Accepts the payee id only when its trimmed text has at least ten characters. For example,
     * 987654321 (9 characters) shows a toast and returns false, while 9876543210 (10) passes. Any
     * exception also counts as a failure.
     */
    public final boolean validateUserName() {
        try {
            if (userid.getText().toString().trim().length() <= 9) {
                Toast.makeText(CONTEXT, getString(R.string.err_v_msg_userid), Toast.LENGTH_SHORT).show();
                return false;
            }
        } catch (Exception e) {
            e.printStackTrace();
            FirebaseCrashlytics.getInstance().recordException(e);
            return false;
        }
        return true;
    }

    /**
     * Checks only that some non-blank text was entered, not its numeric value. On failure it shows
     * the inline error and focuses the field with the keyboard forced open. When called from
     * afterTextChanged the text is already non-empty, so there it only hides the error.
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
            FirebaseCrashlytics.getInstance().recordException(e);
        }
        return true;
    }

    /**
     * Same rule as validateAmount, applied to the payment info field and its own error view.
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
            }
        } catch (Exception e) {
            e.printStackTrace();
            FirebaseCrashlytics.getInstance().recordException(e);
        }
        return true;
    }

    /**
     * Forces the soft keyboard visible only when the view actually accepted focus.
     */
    public final void requestFocus(View view) {
        if (view.requestFocus()) {
            getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
        }
    }

    @Override
    public void onClick(View v) {
        try {
            final int id = v.getId();
            if (id == R.id.btn_pay) {
                try {
                    // Short-circuit evaluation means only the first failing check reports, in the
                    // order id, amount, info.
                    if (validateUserName() && validateAmount() && validateInfo()) {
                        // The confirmation title stacks name, id and the RUPEE_SIGN-prefixed
                        // amount on three lines. Nothing is sent until the positive button is
                        // pressed.
                        new FancyAlertDialogs.Builder(QRScannerActivity.this)
                                .setBackgroundColor(Color.parseColor(AppConfig.WHITE))
                                .setTitle(name.getText().toString().trim() + "\n" + userid.getText().toString().trim() + "\n" + AppConfig.RUPEE_SIGN + inputAmount.getText().toString().trim())
                                .setMessage(getResources().getString(R.string.pay_confirm))
                                .setNegativeBtnText(getResources().getString(R.string.cancel))
                                .setNegativeBtnBackground(Color.parseColor(AppConfig.CANCEL))
                                .setPositiveBtnText(getResources().getString(R.string.Continue))
                                .setPositiveBtnBackground(Color.parseColor(AppConfig.CONTINUE))
                                .setAnimation(Animation.POP).isCancellable(false)
                                .setIcon(ContextCompat.getDrawable(CONTEXT, R.drawable.invoice), Icon.Visible)
                                .OnPositiveClicked(new FancyAlertDialogListener() {
                                    @Override
                                    public void OnClick() {
                                        // Values are re-read from the views when Continue is
                                        // pressed, so the request carries whatever the fields hold
                                        // at that moment, trimmed.
                                        wallet_wallet(userid.getText().toString().trim(), inputAmount.getText().toString().trim(), inputInfo.getText().toString().trim());
                                    }
                                })
                                .OnNegativeClicked(new FancyAlertDialogListener() {
                                    @Override
                                    public void OnClick() {
                                        // Cancel clears amount and info but keeps the payee, so
                                        // the user can re-enter them.
                                        inputAmount.setText("");
                                        inputInfo.setText("");
                                    }
                                })
                                .build();
                    }
                    // Runs whether or not validation passed, so a failed check that just opened
                    // the keyboard via requestFocus has it hidden again by the end of the same
                    // tap.
                    InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(inputAmount.getWindowToken(), 0);
                    getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
                } catch (Exception e) {
                    // Failures in this block are only printed; the outer handler that also reports
                    // to Crashlytics is reached only by failures outside it.
                    e.printStackTrace();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            FirebaseCrashlytics.getInstance().recordException(e);
        }
    }

    /**
     * Sends the transfer only when the network check passes; otherwise it shows a warning whose
     * two buttons just close it, and no spinner appears. The body carries the session API token
     * with the payee id, amount and info as passed in, plus the response format. It goes to domain
     * + V5 + the add-balance path, and the reply comes back through requestListener.
     */
    public final void wallet_wallet(String stusername, String stamount, String stinfo) {
        try {
            if (CommonsObjects.networkCheck.checkNow(CONTEXT)) {
                pDialog.setMessage(getResources().getString(R.string.please_wait));
                // The spinner is shown before the request starts; onStatus dismisses it when a
                // status is reported.
                showDialog();

                Map<String, String> params = new HashMap<>();
                params.put(session.PARAM_API(), session.getUSER_API_TOKEN());
                params.put(session.PARAM_USERID(), stusername);
                params.put(session.PARAM_AMOUNT(), stamount);
                params.put(session.PARAM_PAYMENTINFO(), stinfo);
                params.put(session.PARAM_FORMAT(), session.PARAM_JSONFILE());

                Add_WalletBalanceRequest.getInstance(CONTEXT).serverRequest(requestListener, session.getDomain() + session.getV5() + session.USER_ADDBAL_QRCODE_URL(), params);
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
     * Re-sends the stored session user name and password, with the device id under the IP-address
     * parameter, using the same listener as the transfer. It shows no spinner, so hideDialog in
     * onStatus does nothing for its reply. Without a network it shows the same warning as
     * wallet_wallet.
     */
    public final void userLogin() {
        try {
            if (CommonsObjects.networkCheck.checkNow(CONTEXT)) {

                Map<String, String> params = new HashMap<>();
                params.put(session.PARAM_USERID(), session.getUSER_NAME());
                params.put(session.PARAM_PASSWORD(), session.getUSER_PASS());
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
     * Dismisses the spinner first, so every outcome leaves the screen usable. It then branches on
     * an exact, case-sensitive match of the status string. SUCCESS only refreshes the balance and
     * notifies the listener. W2W confirms a transfer. FAILED, ERROR and any other status show the
     * server's message in a failure or warning dialog. A null status throws inside the try and is
     * only logged.
     */
    @Override
    public void onStatus(String status, String message) {
        try {
            hideDialog();
            if (status.equals("SUCCESS")) {
                // Redrawn from the session, so the label shows whatever balance the session holds
                // at this point.
                balance.setText(AppConfig.RUPEE_SIGN + Double.valueOf(session.getUSER_BALANCE()).toString());
                if (balUpdateListener != null) {
                    // Called only when a listener was registered in AppConfig when this activity
                    // was created.
                    balUpdateListener.onUpdate(session, null, "1", "2");
                }
            } else if (status.equals("W2W")) {
                // Starts the login refresh before the success dialog is built. Because it uses the
                // same listener, its own reply is reported back into this method.
                userLogin();
                new FancyAlertDialogs.Builder(CONTEXT)
                        .setBackgroundColor(Color.parseColor(AppConfig.SUCCESS))
                        .setTitle(getString(R.string.success))
                        .setMessage(message)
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
                // Clearing after a confirmed transfer means tapping pay again fails validateAmount
                // until a new amount is typed.
                inputAmount.setText("");
                inputInfo.setText("");
            } else if (status.equals("FAILED")) {
                // FAILED uses the failure colour and icon; the title is generic and the detail
                // comes from the server message.
                new FancyAlertDialogs.Builder(CONTEXT)
                        .setBackgroundColor(Color.parseColor(AppConfig.FAILED))
                        .setTitle(getString(R.string.oops))
                        .setMessage(message)
                        .setNegativeBtnText(getResources().getString(R.string.cancel))
                        .setNegativeBtnBackground(Color.parseColor(AppConfig.CANCEL))
                        .setPositiveBtnText(getResources().getString(R.string.ok))
                        .setPositiveBtnBackground(Color.parseColor(AppConfig.FAILED))
                        .setAnimation(Animation.POP).isCancellable(false)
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
            } else if (status.equals("ERROR")) {
                new FancyAlertDialogs.Builder(CONTEXT)
                        .setBackgroundColor(Color.parseColor(AppConfig.WARNING))
                        .setTitle(getString(R.string.oops))
                        .setMessage(message)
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
                // Any unrecognised status falls back to the same warning dialog as ERROR.
                new FancyAlertDialogs.Builder(CONTEXT)
                        .setBackgroundColor(Color.parseColor(AppConfig.WARNING))
                        .setTitle(getString(R.string.oops))
                        .setMessage(message)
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
     * The guard makes repeated calls harmless by showing the dialog only when it is hidden.
     */
    public final void showDialog() {
        if (!pDialog.isShowing())
            pDialog.show();
    }

    /**
     * Dismisses only when showing, so the call from onStatus is harmless after userLogin, which
     * never showed the spinner.
     */
    public final void hideDialog() {
        if (pDialog.isShowing())
            pDialog.dismiss();
    }

    /**
     * An inner class so it can reach the activity's views. It reacts only in afterTextChanged, and
     * only when bound to the amount field.
     */
    public class MyTextWatcher implements TextWatcher {
        public View view;

        /**
         * Private, so only the enclosing activity can create it.
         */
        private MyTextWatcher(View view) {
            this.view = view;
        }

        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        /**
         * Example: typing 250 runs validateAmount, which hides any error, and sets the button to
         * the pay label, two spaces, RUPEE_SIGN and 250. Typing just 0 clears the field, which
         * fires this method again with empty text and resets the button to the plain label. Inputs
         * like 05 or 0.5 are not exactly "0", so they are kept.
         */
        public void afterTextChanged(Editable editable) {
            try {
                final int id = view.getId();
                if (id == R.id.input_amount) {
                    if (!inputAmount.getText().toString().trim().isEmpty()) {
                        validateAmount();
                        if (inputAmount.getText().toString().trim().equals("0")) {
                            inputAmount.setText("");
                        } else {
                            btn_pay.setText(getString(R.string.pay) + "  " + AppConfig.RUPEE_SIGN + inputAmount.getText().toString().trim());
                        }
                    } else {
                        // Emptying the field hides the error rather than showing it; the
                        // blank-amount message appears only when pay is tapped.
                        errorinputAmount.setVisibility(View.GONE);
                        btn_pay.setText(getString(R.string.pay));
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
                FirebaseCrashlytics.getInstance().recordException(e);
            }
        }
    }
}
