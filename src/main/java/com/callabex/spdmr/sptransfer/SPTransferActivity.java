/*
 * Lets the user send money to one beneficiary whose code, name, account number and IFSC arrive as
 * intent extras, and then reports the result. The amount field is validated on every keystroke and
 * again when the transfer button is pressed. A confirmation dialog then calls transfer, which
 * shows a progress dialog and posts the request with this activity as its RequestListener. The
 * reply comes back through onStatus, which hides the progress dialog, shows an outcome dialog,
 * clears the amount on completed or pending transfers, and triggers balance updates or a fresh
 * login call. The mode picked on the radio group is kept in impstype and sent with each transfer.
 */
package com.callabex.spdmr.sptransfer;

import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.content.ContextCompat;

import com.google.android.material.snackbar.Snackbar;
import com.google.android.material.textfield.TextInputLayout;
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
import com.callabex.rbldmr.utils.RBLConstant;
import com.callabex.requestmanager.LoginRequest;
import com.callabex.spdmr.sprequestdmr.TransferRequest;
import com.callabex.spdmr.utils.SPConstant;

import java.util.HashMap;
import java.util.Map;

/**
 * Acts as its own click handler and request listener, so the transfer button, the transfer request
 * and the login request all route back into this instance.
 */
public class SPTransferActivity extends AppCompatActivity implements View.OnClickListener, RequestListener {

    public static final String TAG = SPTransferActivity.class.getSimpleName();

    public SessionManager session;
    public Toolbar toolbar;
    public Context CONTEXT;
    public Snackbar snackbar;
    public ProgressDialog pDialog;

    /**
     * Copied once from static AppConfig fields in onCreate; either may be null, so each use below
     * is guarded by a null check.
     */
    public BalUpdateListener balUpdateListener, balUpdateListener_sp;
    public RequestListener requestListener;
    public TextView ac_no, ac_name;
    public TextView no, name, ac_ifsc;

    public TextInputLayout inputLayoutAmount;
    public EditText inputAmt;
    public RadioGroup radioGroup;
    /**
     * Sent as the transfer mode; it changes only when the radio selection changes, so until then
     * it keeps this initial "IMPS" value.
     */
    public String impstype = "IMPS";
    /**
     * Filled from the intent extras; they stay null when the activity starts without extras, and a
     * null bid makes the transfer button do nothing.
     */
    public String bid, acname, acno, ifsc;

    public static long BACK_PRESS;
    public CoordinatorLayout coordinatorLayout;
    public RadioButton imps, neft;

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // Opens the soft keyboard on entry so the amount can be typed right away.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
        setContentView(R.layout.activity_transfer);
        CONTEXT = SPTransferActivity.this;
        requestListener = this;
        balUpdateListener = AppConfig.BALUPDATELISTENER;
        balUpdateListener_sp = AppConfig.BALUPDATELISTENER_SP;
        // The session supplies the prefs used by validation (available remit limit, customer
        // number) as well as the parameter names and URL parts used to build both requests.
        session = new SessionManager(getApplicationContext());
        pDialog = new ProgressDialog(this);
        // Non-cancellable so the user cannot dismiss it while a request is running; it is closed
        // by hideDialog when onStatus runs.
        pDialog.setCancelable(false);
        coordinatorLayout = findViewById(R.id.coordinatorprofile);

        toolbar = findViewById(R.id.toolbar);
        toolbar.setTitle("");
        setSupportActionBar(toolbar);
        // getSupportActionBar is non-null here because the toolbar was just set as the action bar.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        inputLayoutAmount = findViewById(R.id.input_layout_amount);
        inputAmt = findViewById(R.id.input_amt);

        name = findViewById(R.id.name);
        ac_name = findViewById(R.id.acname);
        ac_no = findViewById(R.id.acno);
        ac_ifsc = findViewById(R.id.ifsc);
        // A bad extra is only logged here; fields read before the failure keep their values and
        // later ones stay null.
        try {
            Bundle bundle2 = getIntent().getExtras();
            if (bundle2 != null) {
                // Extras are read with Bundle.get and cast, so a value of a non-String type under
                // one of these keys throws ClassCastException into the catch below.
                bid = (String) bundle2.get(AppConfig.INTENT_BENCODE);
                acname = (String) bundle2.get(AppConfig.INTENT_NAME);
                acno = (String) bundle2.get(AppConfig.INTENT_NO);
                ifsc = (String) bundle2.get(AppConfig.INTENT_IFSC);

                // Labels are filled only when extras exist; a missing extra shows as the text
                // "null", e.g. "IFSC Code : null".
                name.setText("Paying to " + "\n" + acname);
                ac_name.setText("A/C Name : " + acname);
                ac_no.setText("A/C Number : " + acno);
                ac_ifsc.setText("IFSC Code : " + ifsc);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        radioGroup = findViewById(R.id.radiogroup);
        radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Any other checked id leaves impstype as it was.
                if (checkedId == R.id.imps) {
                    impstype = "IMPS";
                } else if (checkedId == R.id.neft) {
                    impstype = "NEFT";
                }
            }
        });

        // Validates on each edit, so errors appear while typing and not only on the button.
        inputAmt.addTextChangedListener(new MyTextWatcher(inputAmt));

        // Clicks go to onClick, which validates again before asking for confirmation.
        findViewById(R.id.btn_transfer).setOnClickListener(this);
    }

    /**
     * Returns true only when the amount is at least the configured minimum, at most the maximum,
     * and not above the session's available remit limit; otherwise it sets an error on the input
     * layout and focuses the field. All four numbers are parsed before any check, so a non-numeric
     * amount, limit or bound throws, is logged to Crashlytics and returns false without showing an
     * error. Example with min 100, max 25000, available 5000: "50" fails the minimum, "30000"
     * fails the maximum, "6000" fails the limit, and "4000" passes and clears the error.
     */
    public final boolean validateAmount() {
        try {
            // Empty text is parsed as "0" so the parse cannot fail on it; the empty case itself is
            // reported by the first check below.
            int amt = Integer.parseInt((inputAmt.getText().toString().trim().length() > 0) ? inputAmt.getText().toString().trim() : "0");
            int avllimit = Integer.parseInt(session.getPrefValidationRemitlimitavailable());
            int minamt = Integer.parseInt(RBLConstant.RBLDMR.getMinamt());
            int maxamt = Integer.parseInt(RBLConstant.RBLDMR.getMaxamt());
            if (inputAmt.getText().toString().trim().length() < 1) {
                inputLayoutAmount.setError(getString(R.string.err_amt));
                requestFocus(inputAmt);
                return false;
            } else if (amt < minamt) {
                inputLayoutAmount.setError(getString(R.string.space) + SPConstant.SPMSG.getDisplaymessage());
                requestFocus(inputAmt);
                return false;
            } else if (amt > maxamt) {
                inputLayoutAmount.setError(getString(R.string.space) + SPConstant.SPMSG.getValidationmessage());
                requestFocus(inputAmt);
                return false;
            } else if (amt > avllimit) {
                // Appends the raw preference string, so the user sees the same figure that was
                // parsed into avllimit above.
                inputLayoutAmount.setError(getString(R.string.space) + CONTEXT.getResources().getString(R.string.AVAILLIMIT) + session.getPrefValidationRemitlimitavailable());
                requestFocus(inputAmt);
                return false;
            } else {
                // Turning error mode off removes a message left by an earlier keystroke.
                inputLayoutAmount.setErrorEnabled(false);
            }
        } catch (Exception e) {
            e.printStackTrace();
            FirebaseCrashlytics.getInstance().log(TAG);
            FirebaseCrashlytics.getInstance().recordException(e);
            // Treating a parse failure as invalid keeps onClick from opening the confirmation
            // dialog.
            return false;
        }
        return true;
    }

    /**
     * The keyboard mode is set only when focus is actually granted; a view that cannot take focus
     * leaves the window unchanged.
     */
    public final void requestFocus(View view) {
        if (view.requestFocus()) {
            getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
        }
    }

    /**
     * Inner class so it can reach inputAmt and validateAmount; it checks the view id, so it acts
     * only when attached to the amount field.
     */
    public class MyTextWatcher implements TextWatcher {

        public View view;

        private MyTextWatcher(View view) {
            this.view = view;
        }

        public void beforeTextChanged(CharSequence charSequence, int i, int i2, int i3) {
        }

        public void onTextChanged(CharSequence charSequence, int i, int i2, int i3) {
            if (view.getId() == R.id.input_amt) {
                try {
                    // Empty text is skipped without validation, so deleting all digits leaves any
                    // earlier error on screen until the next edit or button press.
                    if (!inputAmt.getText().toString().trim().isEmpty()) {
                        // A lone leading zero is cleared instead of validated
                        if (
                                inputAmt.getText().toString().trim().equals("0")) {
                            // Clearing the text re-enters onTextChanged with empty text, which the
                            // isEmpty check above ignores, so this does not loop. Values such as
                            // "05" are not cleared; they parse to 5 and go through validation.
                            inputAmt.setText("");
                        } else {
                            validateAmount();
                        }
                    }
                } catch (Exception e) {
                    // Logged and swallowed so a failure in the watcher does not end the activity
                    // while the user types.
                    e.printStackTrace();
                    FirebaseCrashlytics.getInstance().log(TAG);
                    FirebaseCrashlytics.getInstance().recordException(e);
                }
            }
        }

        public void afterTextChanged(Editable editable) {
        }
    }

    @Override
    public void onClick(View view) {
        try {
            // A transfer starts here: validation must pass again, because an amount left empty
            // never triggered the watcher.
            if (view.getId() == R.id.btn_transfer) {
                try {
                    if (validateAmount()) {
                        // Without a beneficiary code there is no payee, so no dialog appears and
                        // the click is ignored.
                        if (bid != null) {
                            new FancyAlertDialogs.Builder(CONTEXT)
                                    .setBackgroundColor(Color.parseColor(AppConfig.SUCCESS))
                                    .setTitle(acno)
                                    .setMessage(acname + "( " + acno + " )" + AppConfig.BR + " Amount " + inputAmt.getText().toString().trim())
                                    .setNegativeBtnText(getResources().getString(R.string.cancel))
                                    .setNegativeBtnBackground(Color.parseColor(AppConfig.CANCEL))
                                    .setPositiveBtnText(getResources().getString(R.string.ok))
                                    .setPositiveBtnBackground(Color.parseColor(AppConfig.SUCCESS))
                                    .setAnimation(Animation.POP).isCancellable(false)
                                    .setIcon(ContextCompat.getDrawable(CONTEXT, R.drawable.ic_success), Icon.Visible)
                                    .OnPositiveClicked(new FancyAlertDialogListener() {
                                        @Override
                                        public void OnClick() {
                                            // The amount is read from the field when OK is pressed
                                            // and sent with the session's customer number, the
                                            // beneficiary code and the IFSC.
                                            transfer(session.getPrefCustomer(), bid, inputAmt.getText().toString().trim(), ifsc);
                                        }
                                    })
                                    .OnNegativeClicked(new FancyAlertDialogListener() {
                                        @Override
                                        public void OnClick() {
                                            // Cancel clears the amount, so a new attempt needs the
                                            // amount typed again.
                                            inputAmt.setText("");
                                        }
                                    })
                                    .build();
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Posts one transfer request when the network check passes; the progress dialog is shown first
     * and hidden by onStatus when the result arrives. Offline, only a warning dialog appears and
     * neither a request nor a progress dialog is made. bankcode carries the beneficiary code, and
     * the ifsc parameter hides the field of the same name.
     */
    public final void transfer(final String number, final String bankcode, final String amount, final String ifsc) {
        try {
            if (CommonsObjects.networkCheck.checkNow(CONTEXT)) {
                pDialog.setMessage(getResources().getString(R.string.please_wait));
                showDialog();
                Map<String, String> params = new HashMap<String, String>();
                params.put(session.PARAM_API(), session.getUSER_API_TOKEN());
                // The session value is "d" followed by the current time in milliseconds, so
                // requests made at different milliseconds carry different values.
                params.put(session.PARAM_SESSION(), "d" + System.currentTimeMillis());
                params.put(session.PARAM_NUMBER(), number);
                params.put(session.PARAM_BENECODE(), bankcode);
                params.put(session.PARAM_AMOUNTS(), amount);
                params.put(session.PARAM_BENEIFSC(), ifsc);
                // The mode is taken from the radio group at call time, not when the dialog opened.
                params.put(session.PARAM_IMPSTYPE(), impstype);
                params.put(session.PARAM_FORMAT(), session.PARAM_JSONFILE());
                // The URL is the domain followed by two path parts from the session, and this
                // activity is passed as the listener whose callback is onStatus.
                TransferRequest.getInstance(CONTEXT).serverRequest(requestListener, session.getDomain() + session.SPAISA_WS() + session.SPAISA_REMIT(), params);
            } else {
                // Both buttons of this offline dialog have empty handlers.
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
            FirebaseCrashlytics.getInstance().log(TAG);
            FirebaseCrashlytics.getInstance().recordException(e);
            e.printStackTrace();
        }
    }

    /**
     * Sends a login request with the stored user name, password and device id; onStatus calls it
     * after a completed or pending transfer. Unlike transfer, it shows no progress dialog, and it
     * passes this activity as the listener too, whose callback is onStatus.
     */
    public final void userLogin() {
        try {
            if (CommonsObjects.networkCheck.checkNow(CONTEXT)) {
                Map<String, String> params = new HashMap<String, String>();
                params.put(session.PARAM_USERID(), session.getUSER_NAME());
                params.put(session.PARAM_PASSWORD(), session.getUSER_PASS());
                // The device id is sent under the IP-address parameter name.
                params.put(session.PARAM_IP_ADDRESS(), session.getDeviceID());
                params.put(session.PARAM_FORMAT(), session.PARAM_JSONFILE());
                LoginRequest.getInstance(CONTEXT).serverRequest(requestListener, session.getUSER_NAME(), session.getUSER_PASS(), true,
                        session.getDomain() + session.getV5() + session.USER_LOGIN_URL(), params);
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
            FirebaseCrashlytics.getInstance().log(TAG);
            FirebaseCrashlytics.getInstance().recordException(e);
            e.printStackTrace();
        }
    }

    /**
     * Handles request results, and hideDialog runs first so the progress dialog closes whatever
     * the outcome. "SUCCESS" only notifies the balance listeners and shows nothing. "TRANS" and
     * "PENDING" call userLogin, show a success dialog with the server message and clear the
     * amount. "ERROR" and any other status show a warning dialog with the message and notify the
     * balance listeners. A null keyStatus throws on equals and is logged by the catch.
     */
    @Override
    public void onStatus(String keyStatus, String message) {
        try {
            hideDialog();
            if (keyStatus.equals("SUCCESS")) {
                if (balUpdateListener != null) {
                    balUpdateListener.onUpdate(session, null, "1", "2");
                }
                if (balUpdateListener_sp != null) {
                    balUpdateListener_sp.onUpdate(session, null, "1", "2");
                }
            } else if (keyStatus.equals("TRANS")) {
                // userLogin runs before this dialog is built, and its own network check can show
                // an offline dialog as well.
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
                // Clearing the amount fires the text watcher with empty text, which skips
                // validation.
                inputAmt.setText("");
            } else if (keyStatus.equals("PENDING")) {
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
                inputAmt.setText("");
            } else if (keyStatus.equals("ERROR")) {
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
                // Balance listeners still get the same update call as on "SUCCESS" after an error.
                if (balUpdateListener != null) {
                    balUpdateListener.onUpdate(session, null, "1", "2");
                }
                if (balUpdateListener_sp != null) {
                    balUpdateListener_sp.onUpdate(session, null, "1", "2");
                }
            } else {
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
                if (balUpdateListener != null) {
                    balUpdateListener.onUpdate(session, null, "1", "2");
                }
                if (balUpdateListener_sp != null) {
                    balUpdateListener_sp.onUpdate(session, null, "1", "2");
                }
            }
        } catch (Exception e) {
            FirebaseCrashlytics.getInstance().log(TAG);
            FirebaseCrashlytics.getInstance().recordException(e);
            e.printStackTrace();
        }
    }

    /**
     * Guards keep repeated calls from showing or dismissing the dialog twice.
     */
    public final void showDialog() {
        if (!pDialog.isShowing())
            pDialog.show();
    }

    public final void hideDialog() {
        if (pDialog.isShowing())
            pDialog.dismiss();
    }

    /**
     * Closes the activity straight away with finish.
     */
    @Override
    public void onBackPressed() {
        finish();
    }


}
