/*
 * Lets the signed-in user top up a wallet by paying a chosen amount through a UPI intent flow.
 * onCreate wires the form and picks the balance type ("main" or "dmr"). A button click checks the
 * amount against the session's min and max limits, then hands an OrderUpiRequest to AtomUpiClient
 * with this activity as the TransactionListener. The SDK reports back through onOrderResponse,
 * onOrderFailed and onTransactionCompleted. A SUCCESS result first re-sends the stored login so
 * the session can refresh, then shows a result dialog whose buttons close the activity.
 */
package com.callabex.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.content.ContextCompat;

import com.bhimapp.upisdk.AtomUpiClient;
import com.bhimapp.upisdk.listeners.TransactionListener;
import com.bhimapp.upisdk.model.OrderUpiRequest;
import com.bhimapp.upisdk.model.OrderUpiResponse;
import com.bhimapp.upisdk.model.TransactionRes;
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
import com.callabex.listener.RequestListener;
import com.callabex.requestmanager.LoginRequest;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Acts as its own click handler, login request listener and UPI transaction listener, so every
 * callback runs on this instance and shares its fields.
 */
public class LoadMoneyActivity extends AppCompatActivity implements View.OnClickListener, RequestListener, TransactionListener {

    /**
     * Tag written to the crash log before each recorded exception, so reports can be traced to
     * this screen.
     */
    public static final String TAG = com.callabex.activity.LoadMoneyActivity.class.getSimpleName();
    public CoordinatorLayout coordinatorLayout;

    public Toolbar toolbar;
    public Button btn_load;
    public TextView load_amount, valid;
    public TextView load_user;
    public EditText amt;

    public RequestListener requestListener;
    public SessionManager session;
    public BalUpdateListener balUpdateListener;
    /**
     * Holds the activity itself; the dialog callbacks cast it back to Activity to call finish().
     */
    public Context CONTEXT;
    public Snackbar snackbar;
    public static long BACK_PRESS;
    public ProgressDialog pDialog;
    public Intent intent;
    public String ORDER_ID = "0";
    /**
     * Balance target sent with the order; it starts as "main" and changes only when the radio
     * group selects the other option.
     */
    public String type = "main";
    public RadioGroup radioGroup;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Keeps the keyboard hidden while the layout inflates; requestFocus below may switch it to
        // visible.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        setContentView(R.layout.activity_loadmoney);

        CONTEXT = com.callabex.activity.LoadMoneyActivity.this;
        requestListener = this;
        session = new SessionManager(getApplicationContext());
        pDialog = new ProgressDialog(this);
        pDialog.setCancelable(false);
        coordinatorLayout = findViewById(R.id.coordinator);
        toolbar = findViewById(R.id.toolbar);
        toolbar.setTitle(getString(R.string.title_nav_money));
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        load_amount = findViewById(R.id.load_amount);
        // Live range feedback: each edit re-checks the amount and shows or hides the valid label.
        load_amount.addTextChangedListener(new MyTextWatcher(load_amount));
        valid = findViewById(R.id.valid);
        load_user = findViewById(R.id.load_user);
        // Shows whose account is credited, e.g. "to First Last( username )", built from values
        // stored in the session.
        load_user.setText("to " + session.getUSER_FIRST() + " " + session.getUSER_LAST() + "( " + session.getUSER_NAME() + " )");
        radioGroup=findViewById(R.id.radiogroup);
        // The listener stores only the two known ids; any other checked id leaves type unchanged.
        radioGroup.setOnCheckedChangeListener((group, checkedId) -> {
            if (checkedId == R.id.main) {
                type = "main";
            } else if (checkedId == R.id.dmr) {
                type = "dmr";
            }
        });
        // The second balance option is shown only when the stored flag is exactly the string
        // "true"; otherwise type is forced back to "main", so a "dmr" value can never be sent.
        if (session.getPrefEnableSeparatedmrbalance().equals("true")) {
            findViewById(R.id.dmr_view).setVisibility(View.VISIBLE);
        } else {
            type = "main";
            findViewById(R.id.dmr_view).setVisibility(View.GONE);
        }
        // The amount field gets focus at start; if that succeeds, the keyboard mode switches to
        // always visible.
        requestFocus(load_amount);

        findViewById(R.id.btn_load).setOnClickListener(com.callabex.activity.LoadMoneyActivity.this);

    }


    @Override
    public void onClick(View v) {
        try {
            // Only the load button leads anywhere; clicks from other views do nothing.
            if (v.getId() == R.id.btn_load) {
                try {
                    if (validateAmount()) {
                        // Restricts which installed UPI apps the SDK may offer for payment; the
                        // list is rebuilt on every click.
                        List<String> packageList = new ArrayList<>();
                        packageList.add("net.one97.paytm");
                        packageList.add("com.google.android.apps.nbu.paisa.user");
                        packageList.add("in.org.npci.upiapp");
                        packageList.add("com.bharatpe.app");

                        // The trimmed text already passed validateAmount, so it parses as a number
                        // inside the allowed range.
                        String getOrderAmount = load_amount.getText().toString().trim();
                        pDialog.setMessage(AppConfig.PLEASEWAIT);
                        // The dialog cannot be cancelled; onOrderResponse is the callback here
                        // that dismisses it.
                        showDialog();
                        // Fills the order from the session (format, token, domain) and from this
                        // screen (amount and balance type).
                        OrderUpiRequest orderUpiRequest = new OrderUpiRequest();
                        orderUpiRequest.setFormat(session.PARAM_JSONFILE());
                        orderUpiRequest.setAmt(getOrderAmount);
                        orderUpiRequest.setApiToken(session.getUSER_API_TOKEN());
                        orderUpiRequest.setType(type);
                        orderUpiRequest.setDomainName(session.getDomain());
                        orderUpiRequest.setAllowedApiAppList(packageList);
                        // Passes this activity as both the context and the listener, so the
                        // results arrive in onOrderResponse, onOrderFailed and
                        // onTransactionCompleted below.
                        AtomUpiClient.generateOrder(this, this, orderUpiRequest, getSupportFragmentManager());


                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        } catch (Exception e) {
            // The outer catch records the failure to the crash log; the inner one only prints it.
            FirebaseCrashlytics.getInstance().log(TAG);
            FirebaseCrashlytics.getInstance().recordException(e);
            e.printStackTrace();
        }
    }

    /**
     * Returns true only when the amount parses and lies inside the inclusive range [min, max] from
     * the session. Example with min 10 and max 5000: 5 shows the default-amount message and
     * returns false; 6000 shows the max message and returns false; 100 returns true. It never
     * hides the valid label; the text watcher does that.
     */
    public final boolean validateAmount() {

        try {
            // The minimum check runs first, so an amount below the minimum never reaches the
            // maximum check.
            if (Double.parseDouble(load_amount.getText().toString().trim()) < Double.parseDouble(session.getPrefPgminamt())) {
                valid.setVisibility(View.VISIBLE);
                valid.setText("Paying Default Amount ₹ " + session.getPrefPgminamt());
                return false;
            }
            if (Double.parseDouble(load_amount.getText().toString().trim()) > Double.parseDouble(session.getPrefPgmaxamt())) {
                valid.setVisibility(View.VISIBLE);
                valid.setText("Paying Max Amount ₹ " + session.getPrefPgmaxamt());
                return false;
            }

        } catch (Exception e) {
            // Empty or non-numeric text, or an unparsable limit in the session, throws here, so
            // the method returns false without showing a message.
            FirebaseCrashlytics.getInstance().log(TAG);
            FirebaseCrashlytics.getInstance().recordException(e);
            e.printStackTrace();
            return false;
        }
        return true;
    }

    /**
     * Bound to one view and acts only when that view is the amount field.
     */
    public class MyTextWatcher implements TextWatcher {

        public View view;

        private MyTextWatcher(View view) {
            this.view = view;
        }

        @Override
        public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

        }

        @Override
        public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            if (view.getId() == R.id.load_amount) {
                try {
                    // A lone "0" is wiped at once. Setting the text fires this watcher again with
                    // empty text, which fails to parse and ends in the catch below.
                    if (load_amount.getText().toString().trim().equals("0")) {
                        load_amount.setText("");
                    }
                    // Uses the same bounds and messages as validateAmount, so the user sees the
                    // same warning while typing that a click would produce.
                    if (Double.parseDouble(load_amount.getText().toString().trim()) < Double.parseDouble(session.getPrefPgminamt())) {
                        valid.setVisibility(View.VISIBLE);
                        valid.setText("Paying Default Amount ₹ " + session.getPrefPgminamt());
                    } else if (Double.parseDouble(load_amount.getText().toString().trim()) > Double.parseDouble(session.getPrefPgmaxamt())) {
                        valid.setVisibility(View.VISIBLE);
                        valid.setText("Paying Max Amount ₹ " + session.getPrefPgmaxamt());
                    } else {
                        // Hidden only when the amount is inside the range.
                        valid.setVisibility(View.GONE);
                    }
                } catch (Exception e) {
                    // Reached on every edit that leaves the field empty or non-numeric, so
                    // clearing the field adds an entry to the crash log.
                    FirebaseCrashlytics.getInstance().log(TAG);
                    FirebaseCrashlytics.getInstance().recordException(e);
                    e.printStackTrace();
                }
            }
        }

        @Override
        public void afterTextChanged(Editable editable) {


        }
    }

    /**
     * Raises the keyboard only if the view actually takes focus; this overrides the hidden mode
     * set in onCreate.
     */
    public final void requestFocus(View view) {
        if (view.requestFocus()) {
            getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
        }
    }

    /**
     * method to login user
     */
    public final void userLogin() {
        // Sends the stored username, password, device id and registration id back to the login
        // URL; the response goes to requestListener, which is this activity.
        try {

            // Without a connection no request is sent, and a warning dialog is shown instead.
            if (CommonsObjects.networkCheck.checkNow(CONTEXT)) {
                Map<String, String> params = new HashMap<String, String>();
                params.put(session.PARAM_USERID(), session.getUSER_NAME());
                params.put(session.PARAM_PASSWORD(), session.getUSER_PASS());
                params.put(session.PARAM_IP_ADDRESS(), session.getDeviceID());
                params.put(session.PARAM_REG(), session.getRegID());
                params.put(session.PARAM_FORMAT(), session.PARAM_JSONFILE());
                // The URL is the session domain plus the v5 path plus the login path, and the
                // boolean argument is passed through as true.
                LoginRequest.getInstance(CONTEXT).serverRequest(requestListener, session.getUSER_NAME(), session.getUSER_PASS(), true, session.getDomain() + session.getV5() + session.USER_LOGIN_URL(), params);

            } else {


                // Both buttons of this warning have empty handlers, so the dialog only informs the
                // user and the activity stays open.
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

    /**
     * The isShowing guards make showDialog and hideDialog safe to call more than once in a row.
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
     * Status updates delivered here are ignored.
     */
    @Override
    public void onStatus(String status, String message) {

    }

    /**
     * Picks the dialog from the status code: SUCCESS, PENDING and FAILED each get their own style,
     * and any other code gets an "oops" title with the status text. Every button in every branch
     * finishes the activity.
     */
    @Override
    public void onTransactionCompleted(TransactionRes transactionRes) {

        // The full transaction result is written to the log only when logging is enabled in the
        // config.
        if (AppConfig.LOG) {
            Log.e("TransactionDetails", transactionRes.toString());

        }
        try {
            // The codes are compared exactly, so a lower-case "success" falls through to the final
            // else branch. A null status code throws and lands in the catch.
            if (transactionRes.getStatuscode().equals("SUCCESS")) {
                // Only a successful payment triggers a fresh login; the dialog is then built right
                // away, without waiting for the login response.
                userLogin();

                // The title is the raw status code and the message is the status text from the
                // payment result.
                new FancyAlertDialogs.Builder(CONTEXT)
                        .setBackgroundColor(Color.parseColor(AppConfig.SUCCESS))
                        .setTitle(transactionRes.getStatuscode())
                        .setMessage(transactionRes.getStatus())
                        .setNegativeBtnText(getResources().getString(R.string.cancel))
                        .setNegativeBtnBackground(Color.parseColor(AppConfig.CANCEL))
                        .setPositiveBtnText(getResources().getString(R.string.ok))
                        .setPositiveBtnBackground(Color.parseColor(AppConfig.SUCCESS))
                        .setAnimation(Animation.POP)
                        .isCancellable(false)
                        .setIcon(ContextCompat.getDrawable(CONTEXT, R.drawable.ic_success), Icon.Visible)

                        .OnPositiveClicked(new FancyAlertDialogListener() {
                            // Closing the screen after the result is shown means a new top-up
                            // starts from a fresh activity.
                            @Override
                            public void OnClick() {
                                ((Activity) CONTEXT).finish();
                            }
                        })
                        .OnNegativeClicked(new FancyAlertDialogListener() {
                            @Override
                            public void OnClick() {
                                ((Activity) CONTEXT).finish();
                            }
                        })
                        .build();
            }
            else if (transactionRes.getStatuscode().equals("PENDING")) {
                // A pending payment uses the success colors and icon but skips the login refresh,
                // since no credit is confirmed yet.
                new FancyAlertDialogs.Builder(CONTEXT)
                        .setBackgroundColor(Color.parseColor(AppConfig.SUCCESS))
                        .setTitle(transactionRes.getStatuscode())
                        .setMessage(transactionRes.getStatus())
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
                                ((Activity) CONTEXT).finish();
                            }
                        })
                        .OnNegativeClicked(new FancyAlertDialogListener() {
                            @Override
                            public void OnClick() {
                                ((Activity) CONTEXT).finish();
                            }
                        })
                        .build();
            }
            else if (transactionRes.getStatuscode().equals("FAILED")) {
                // A failed payment uses the failure colors and icon and leaves the session
                // untouched.
                new FancyAlertDialogs.Builder(CONTEXT)
                        .setBackgroundColor(Color.parseColor(AppConfig.FAILED))
                        .setTitle(transactionRes.getStatuscode())
                        .setMessage(transactionRes.getStatus())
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
                                ((Activity) CONTEXT).finish();
                            }
                        })
                        .OnNegativeClicked(new FancyAlertDialogListener() {
                            @Override
                            public void OnClick() {
                                ((Activity) CONTEXT).finish();
                            }
                        })
                        .build();
            } else {
                // Any other status code gets a generic title, but the SDK's status text still goes
                // in the message.
                new FancyAlertDialogs.Builder(CONTEXT)
                        .setBackgroundColor(Color.parseColor(AppConfig.FAILED))
                        .setTitle(getString(R.string.oops))
                        .setMessage(transactionRes.getStatus())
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
                                ((Activity) CONTEXT).finish();
                            }
                        })
                        .OnNegativeClicked(new FancyAlertDialogListener() {
                            @Override
                            public void OnClick() {
                                ((Activity) CONTEXT).finish();
                            }
                        })
                        .build();
            }
        } catch (Exception e) {
            // The original exception is only logged locally; the crash report gets a new exception
            // whose message is the transaction text, so the payment details can be seen.
            if (AppConfig.LOG)
                Log.e(TAG, e.toString());
            FirebaseCrashlytics.getInstance().recordException(new Exception("" + transactionRes.toString()));
        }
    }

    /**
     * Called when the SDK cannot create the order; the SDK's prompt becomes the dialog message,
     * and both buttons close the screen.
     */
    @Override
    public void onOrderFailed(String orderFailurePrompt) {
        try {
            if (AppConfig.LOG)
                Log.e("onOrderFailed", orderFailurePrompt);

            // The title here is fixed text and not a string resource.
            new FancyAlertDialogs.Builder(CONTEXT)
                    .setBackgroundColor(Color.parseColor(AppConfig.FAILED))
                    .setTitle("Order Failed")
                    .setMessage(orderFailurePrompt)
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
                            ((Activity) CONTEXT).finish();
                        }
                    })
                    .OnNegativeClicked(new FancyAlertDialogListener() {
                        @Override
                        public void OnClick() {
                            ((Activity) CONTEXT).finish();
                        }
                    })
                    .build();
        } catch (Exception e) {
            if (AppConfig.LOG)
                Log.e(TAG, e.toString());
            // As with the transaction handler, the prompt text itself is recorded so the failure
            // reason is kept.
            FirebaseCrashlytics.getInstance().recordException(new Exception("" + orderFailurePrompt));
        }
    }

    /**
     * Marks that the order reached the SDK: the wait dialog is dismissed and the amount cleared.
     * The response object itself is not read.
     */
    @Override
    public void onOrderResponse(OrderUpiResponse orderUpiResponse) {
        try {
            hideDialog();

            // Clearing the field fires the text watcher with empty text, which ends in its catch
            // and hides nothing.
            load_amount.setText("");

        } catch (Exception e) {
            if (AppConfig.LOG)
                Log.e(TAG, e.toString());
            FirebaseCrashlytics.getInstance().recordException(e);
        }
    }
}
