/*
 * Loads money into one of two wallets, "main" or "dmr", through Razorpay Checkout. A tap on the
 * load button checks the amount against the session limits and asks the server for an order. The
 * server replies to onStatus with "RAZOR" and the order id, and that opens checkout. Checkout
 * reports back through onPaymentSuccess or onPaymentError, and both send a status check to the
 * server, whose reply comes back to onStatus and picks the closing dialog. The shared type field
 * chooses the wallet, the Razorpay key and a request parameter throughout, and ORDER_ID carries
 * the order id from the order reply to the error path.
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
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.content.ContextCompat;

import com.google.android.material.snackbar.Snackbar;
import com.google.android.material.textfield.TextInputLayout;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.razorpay.Checkout;
import com.razorpay.PaymentData;
import com.razorpay.PaymentResultWithDataListener;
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
import com.callabex.requestmanager.RazorOrderIDRequest;
import com.callabex.requestmanager.RazorPayRequest;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * Acts as its own RequestListener for all three server requests, so every reply, whichever request
 * sent it, lands in onStatus and is told apart only by its status string.
 */
public class RLoadMoneyActivity extends AppCompatActivity implements View.OnClickListener, RequestListener, PaymentResultWithDataListener {
    public static final String TAG = LoadMoneyActivity.class.getSimpleName();
    public ProgressDialog pDialog;
    public EditText amt;
    public Button btn_load;
    public Context CONTEXT;
    public TextView valid, rs, load_amount, load_username, load_user;
    public TextInputLayout inputLayoutNumber, inputLayoutName, inputLayoutEmail;
    public RadioGroup radioGroup;
    public RadioButton main, dmr;
    /**
     * Wallet selector sent with the order and status requests and used to choose the Razorpay key;
     * holds only "main" or "dmr", set in onCreate and then by the radio group.
     */
    public String type = "main";
    public RequestListener requestListener;
    public CoordinatorLayout coordinatorLayout;
    public Toolbar toolbar;
    public SessionManager session;
    public Snackbar snackbar;
    public Intent intent;
    /**
     * Order id from the latest "RAZOR" reply; stays "0" until one arrives and is the order id the
     * error path sends to the server.
     */
    public String ORDER_ID = "0";
    public static long BACK_PRESS;
    public BalUpdateListener balUpdateListener;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Starts with the keyboard hidden; requestFocus at the end of onCreate switches it to
        // always visible if the amount field takes focus.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        setContentView(R.layout.activity_rloadmoney);
        CONTEXT = RLoadMoneyActivity.this;
        // Every request below passes this field as its listener, so replies from all of them come
        // back to onStatus on this activity.
        requestListener = this;
        // Loads Checkout resources ahead of the first payment, so opening it later does not have
        // to start from nothing.
        Checkout.preload(getApplicationContext());

        session = new SessionManager(getApplicationContext());

        // One non-cancelable spinner is shared by the order and status requests; showDialog raises
        // it and the top of onStatus closes it.
        pDialog = new ProgressDialog(this);
        pDialog.setCancelable(false);
        coordinatorLayout = (CoordinatorLayout) findViewById(R.id.coordinator);

        toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setTitle("");
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        load_amount = (TextView) findViewById(R.id.load_amount);
        // Re-checks the amount on every keystroke so the hint under the field matches what
        // validateAmount will decide on tap.
        load_amount.addTextChangedListener(new MyTextWatcher(load_amount));

        load_user = (TextView) findViewById(R.id.name);
        load_user.setText(session.getUSER_FIRST() + " " + session.getUSER_LAST());

        load_username = (TextView) findViewById(R.id.userid);
        load_username.setText(session.getUSER_NAME());

        valid = (TextView) findViewById(R.id.valid);

        // load_user is reassigned to a second view here; the first view keeps the full name set
        // above.
        load_user = (TextView) findViewById(R.id.load_user);
        load_user.setText("to " + session.getUSER_FIRST() + " " + session.getUSER_LAST() + "( " + session.getUSER_NAME() + " )");

        radioGroup = (RadioGroup) findViewById(R.id.radiogroup);
        // Main is the default; the two blocks below may move the check depending on which gateways
        // the session enables.
        radioGroup.check(R.id.main);
        main = (RadioButton) findViewById(R.id.main);
        dmr = (RadioButton) findViewById(R.id.dmr);

        // Worked case: main off and dmr on, the first block checks dmr and sets type to "dmr" and
        // the second leaves it alone. Both off, the second block runs last and ends on main with
        // type "main" while both buttons are invisible. INVISIBLE keeps each button's space in the
        // layout.
        if (session.getPrefenablepgmain().equals("true")) {
            main.setVisibility(View.VISIBLE);
        } else {
            main.setVisibility(View.INVISIBLE);
            radioGroup.check(R.id.dmr);
            type = "dmr";
        }

        if (session.getPrefenablepgdmr().equals("true")) {
            dmr.setVisibility(View.VISIBLE);
        } else {
            dmr.setVisibility(View.INVISIBLE);
            radioGroup.check(R.id.main);
            type = "main";
        }

        // The listener is attached after the initial check() calls above, so those blocks set
        // type directly. After this point type follows taps.
        radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                if (checkedId == R.id.main) {
                    type = "main";
                } else if (checkedId == R.id.dmr) {
                    type = "dmr";
                }
            }
        });

        requestFocus(load_amount);

        findViewById(R.id.btn_load).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        try {
            // Only the load button is wired to this listener. Exceptions from validation or the
            // order request stop at the inner catch and are only printed, so only the outer
            // handler reports to Crashlytics.
            if (v.getId() == R.id.btn_load) {
                try {
                    if (validateAmount()) {
                        // Sends the trimmed text as typed, which is an empty string when the field
                        // is blank, because validateAmount accepts blank input.
                        generatororderrazorpay(load_amount.getText().toString().trim());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } catch (Exception ex) {
            FirebaseCrashlytics.getInstance().log(TAG);
            FirebaseCrashlytics.getInstance().recordException(ex);
            ex.printStackTrace();
        }
    }

    /**
     * Returns true when the field is blank or the amount lies within the session's minimum and
     * maximum, both inclusive. With a minimum of 10 and a maximum of 5000: "" shows the
     * default-amount hint and passes, "5" fails with that same hint, "6000" fails with the max
     * hint, and "100" passes, leaving the hint as the watcher set it. Non-numeric text or limits
     * that do not parse throw inside parseDouble, which returns false here.
     */
    public final boolean validateAmount() {
        try {
            if (load_amount.getText().toString().trim().length() < 1) {
                valid.setVisibility(View.VISIBLE);
                valid.setText("Paying Default Amount ₹ " + session.getPrefPgminamt());
            } else if (Double.parseDouble(load_amount.getText().toString().trim()) < Double.parseDouble(session.getPrefPgminamt())) {
                valid.setVisibility(View.VISIBLE);
                valid.setText("Paying Default Amount ₹ " + session.getPrefPgminamt());
                return false;
            } else if (Double.parseDouble(load_amount.getText().toString().trim()) > Double.parseDouble(session.getPrefPgmaxamt())) {
                valid.setVisibility(View.VISIBLE);
                valid.setText("Paying Max Amount ₹ " + session.getPrefPgmaxamt());
                return false;
            }
        } catch (Exception ex) {
            FirebaseCrashlytics.getInstance().log(TAG);
            FirebaseCrashlytics.getInstance().recordException(ex);
            ex.printStackTrace();
            return false;
        }
        return true;
    }

    /**
     * Raises the keyboard only when the view actually takes focus; otherwise the hidden state set
     * in onCreate stays.
     */
    public final void requestFocus(View view) {
        if (view.requestFocus()) {
            getWindow().setSoftInputMode(
                    WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
        }
    }

    /**
     * Holds the view it was built for and acts only when that view is load_amount, the one field
     * it is attached to.
     */
    public class MyTextWatcher implements TextWatcher {

        public View view;

        private MyTextWatcher(View view) {
            this.view = view;
        }

        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        public void onTextChanged(CharSequence s, int start, int before, int count) {
            if (view.getId() == R.id.load_amount) {
                try {
                    // A lone "0" is cleared. setText here fires this watcher again with empty
                    // text, and that nested call shows the default-amount hint. Only exactly "0"
                    // matches, so "05" stays.
                    if (load_amount.getText().toString().trim().equals("0")) {
                        load_amount.setText("");
                    }
                    // Same checks and messages as validateAmount, but this only shows or hides the
                    // hint and blocks nothing; within limits the hint is GONE, freeing its space.
                    if (load_amount.getText().toString().trim().length() < 1) {
                        valid.setVisibility(View.VISIBLE);
                        valid.setText("Paying Default Amount ₹ " + session.getPrefPgminamt());
                    } else if (Double.parseDouble(load_amount.getText().toString().trim()) < Double.parseDouble(session.getPrefPgminamt())) {
                        valid.setVisibility(View.VISIBLE);
                        valid.setText("Paying Default Amount ₹ " + session.getPrefPgminamt());
                    } else if (Double.parseDouble(load_amount.getText().toString().trim()) > Double.parseDouble(session.getPrefPgmaxamt())) {
                        valid.setVisibility(View.VISIBLE);
                        valid.setText("Paying Max Amount ₹ " + session.getPrefPgmaxamt());
                    } else {
                        valid.setVisibility(View.GONE);
                    }
                } catch (Exception ex) {
                    FirebaseCrashlytics.getInstance().log(TAG);
                    FirebaseCrashlytics.getInstance().recordException(ex);
                    ex.printStackTrace();
                }
            }
        }

        public void afterTextChanged(Editable s) {

        }
    }

    /**
     * Opens Razorpay Checkout for an order the server created; called only from onStatus on a
     * "RAZOR" reply. The outcome returns through onPaymentSuccess or onPaymentError on this
     * activity.
     */
    public void startPayment(String amountnew, String orderId) {
        /**
         * Instantiate Checkout
         */
        Checkout checkout = new Checkout();
        /**
         * Pass your payment options to the Razorpay Checkout as a JSONObject
         */
        try {
            JSONObject options = new JSONObject();
            // The key follows the same type value that was sent with the order request, so
            // checkout uses the key for the wallet the order was made for.
            if (type.equals("dmr")) {
                checkout.setKeyID(session.getPrefrazorpay_key_dmr());
                options.put("name", getString(R.string.app_name));
            } else {
                checkout.setKeyID(session.getPrefrazorpay_key());
                options.put("name", getString(R.string.app_name));
            }

            options.put("description", "Load Wallet");
            // Ties checkout to the server's order, so CheckStatus can later report the payment
            // against that order id.
            options.put("order_id", orderId);
            options.put("image", session.getDomain() + "/Images/logo.png");
            options.put("currency", "INR");

            // amountnew is the trimmed field text, passed on as the string typed.
            options.put("amount", amountnew);

            options.put("theme.color", "#127cb4");

            JSONObject preFill = new JSONObject();
            preFill.put("email", session.getUSER_EMAIL());
            // The contact field is filled with the session user name.
            preFill.put("contact", session.getUSER_NAME());

            options.put("prefill", preFill);

            checkout.open(this, options);
        } catch (Exception e) {
            Toast.makeText(this, "Error in payment: " + e.getMessage(), Toast.LENGTH_SHORT).show();
            FirebaseCrashlytics.getInstance().log(TAG);
            FirebaseCrashlytics.getInstance().recordException(e);
            e.printStackTrace();
        }
    }

    @SuppressWarnings("unused")
    @Override
    public void onPaymentSuccess(String razorpayPaymentID, PaymentData paymentData) {
        try {
            CheckStatus(paymentData.getPaymentId(), paymentData.getOrderId(), paymentData.getSignature());
        } catch (Exception e) {
            FirebaseCrashlytics.getInstance().log(TAG);
            FirebaseCrashlytics.getInstance().recordException(e);
            e.printStackTrace();
        }
    }

    @SuppressWarnings("unused")
    @Override
    public void onPaymentError(int i, String s, PaymentData paymentData) {
        try {
            CheckStatus("", ORDER_ID, "");
        } catch (Exception e) {
            FirebaseCrashlytics.getInstance().log(TAG);
            FirebaseCrashlytics.getInstance().recordException(e);
            e.printStackTrace();
        }
    }

    /**
     * Posts the checkout result and the current wallet type to the callback endpoint; the reply
     * reaches onStatus, which hides the spinner shown here. When offline, a warning dialog whose
     * buttons do nothing is shown and no request is made.
     */
    public final void CheckStatus(String razorpaypaymentid, String razorpayorderid, String razorpaysignature) {
        try {
            if (CommonsObjects.networkCheck.checkNow(CONTEXT)) {

                pDialog.setMessage(getString(R.string.msg_verifying_status));
                showDialog();

                Map<String, String> params = new HashMap<>();
                params.put(AppConfig.RAZORPAY_PAYMENT_ID, razorpaypaymentid);
                params.put(AppConfig.TYPE, type);
                params.put(AppConfig.RAZORPAY_ORDER_ID, razorpayorderid);
                params.put(AppConfig.RAZORPAY_SIGNATURE, razorpaysignature);
                RazorOrderIDRequest.getInstance(CONTEXT).serverRequest(requestListener, session.getDomain() + AppConfig.RAZORPAY_GET_CALLBACKPGAPP, params);
            } else {
                new FancyAlertDialogs.Builder(CONTEXT).setBackgroundColor(Color.parseColor(AppConfig.WARNING)).setTitle(getString(R.string.oops)).setMessage(getString(R.string.no_internet_connection)).setNegativeBtnText(getResources().getString(R.string.cancel)).setNegativeBtnBackground(Color.parseColor(AppConfig.CANCEL)).setPositiveBtnText(getResources().getString(R.string.ok)).setPositiveBtnBackground(Color.parseColor(AppConfig.WARNING)).setAnimation(Animation.POP).isCancellable(false).setIcon(ContextCompat.getDrawable(CONTEXT, R.drawable.ic_warning_black_24dp), Icon.Visible).OnPositiveClicked(new FancyAlertDialogListener() {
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
            FirebaseCrashlytics.getInstance().log(TAG);
            FirebaseCrashlytics.getInstance().recordException(e);
            e.printStackTrace();
        }
    }

    /**
     * Resends the stored login with device id, location and registration id; called once a payment
     * is confirmed. It shows no spinner, and its reply reaches onStatus as "SUCCESS".
     */
    public final void userLogin() {
        try {
            if (CommonsObjects.networkCheck.checkNow(CONTEXT)) {

                Map<String, String> params = new HashMap<>();
                params.put(session.PARAM_USERID(), session.getUSER_NAME());
                params.put(session.PARAM_PASSWORD(), session.getUSER_PASS());
                params.put(session.PARAM_IP_ADDRESS(), session.getDeviceID());
                params.put(session.PARAM_LOCATION(), session.getDeviceLOC());
                params.put(session.PARAM_REG(), session.getRegID());
                params.put(session.PARAM_FORMAT(), session.PARAM_JSONFILE());

                LoginRequest.getInstance(CONTEXT).serverRequest(
                        requestListener, session.getUSER_NAME(), session.getUSER_PASS(), true,
                        session.getDomain() + session.getV5() + session.USER_LOGIN_URL(), params);
            } else {
                new FancyAlertDialogs.Builder(CONTEXT).setBackgroundColor(Color.parseColor(AppConfig.WARNING)).setTitle(getString(R.string.oops)).setMessage(getString(R.string.no_internet_connection)).setNegativeBtnText(getResources().getString(R.string.cancel)).setNegativeBtnBackground(Color.parseColor(AppConfig.CANCEL)).setPositiveBtnText(getResources().getString(R.string.ok)).setPositiveBtnBackground(Color.parseColor(AppConfig.WARNING)).setAnimation(Animation.POP).isCancellable(false).setIcon(ContextCompat.getDrawable(CONTEXT, R.drawable.ic_warning_black_24dp), Icon.Visible).OnPositiveClicked(new FancyAlertDialogListener() {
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
            FirebaseCrashlytics.getInstance().log(TAG);
            FirebaseCrashlytics.getInstance().recordException(e);
            e.printStackTrace();
        }
    }

    /**
     * First network step of a load: sends the API token, amount and wallet type to the order
     * endpoint while the spinner shows. A "RAZOR" reply in onStatus carries the order id on to
     * checkout. This catch reports to Crashlytics without printing the trace.
     */
    public final void generatororderrazorpay(String total_amount) {
        try {
            if (CommonsObjects.networkCheck.checkNow(getApplicationContext())) {

                pDialog.setMessage("Please wait....");
                showDialog();

                Map<String, String> params = new HashMap<>();
                params.put(session.PARAM_API(), session.getUSER_API_TOKEN());
                params.put(AppConfig.AMT, total_amount);
                params.put(AppConfig.TYPE, type);
                params.put(session.PARAM_FORMAT(), session.PARAM_JSONFILE());
                RazorPayRequest.getInstance(getApplicationContext()).serverRequest(requestListener, session.getDomain() + session.getV5() + AppConfig.RAZORPAY_URL, params);
            } else {
                new FancyAlertDialogs.Builder(CONTEXT).setBackgroundColor(Color.parseColor(AppConfig.WARNING)).setTitle(getString(R.string.oops)).setMessage(getString(R.string.no_internet_connection)).setNegativeBtnText(getResources().getString(R.string.cancel)).setNegativeBtnBackground(Color.parseColor(AppConfig.CANCEL)).setPositiveBtnText(getResources().getString(R.string.ok)).setPositiveBtnBackground(Color.parseColor(AppConfig.WARNING)).setAnimation(Animation.POP).isCancellable(false).setIcon(ContextCompat.getDrawable(CONTEXT, R.drawable.ic_warning_black_24dp), Icon.Visible).OnPositiveClicked(new FancyAlertDialogListener() {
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
            FirebaseCrashlytics.getInstance().log(TAG);
            FirebaseCrashlytics.getInstance().recordException(e);
        }
    }

    /**
     * Single entry point for replies to all three requests. Hiding the spinner first means no
     * reply leaves it up. Every branch that shows a dialog finishes the activity on either button,
     * through CONTEXT, which onCreate set to this activity.
     */
    @Override
    public void onStatus(String status, String message) {
        try {
            hideDialog();
            if (status.equals("ORDERID")) {
                // The "ORDERID" reply starts userLogin before the success dialog shows; that
                // login's own reply later comes back here as "SUCCESS".
                userLogin();
                new FancyAlertDialogs.Builder(CONTEXT).setBackgroundColor(Color.parseColor(AppConfig.SUCCESS)).setTitle("Payment Successful").setMessage(message).setNegativeBtnText(getResources().getString(R.string.cancel)).setNegativeBtnBackground(Color.parseColor(AppConfig.CANCEL)).setPositiveBtnText(getResources().getString(R.string.ok)).setPositiveBtnBackground(Color.parseColor(AppConfig.SUCCESS)).setAnimation(Animation.POP).isCancellable(false).setIcon(ContextCompat.getDrawable(CONTEXT, R.drawable.ic_success), Icon.Visible).OnPositiveClicked(new FancyAlertDialogListener() {
                    @Override
                    public void OnClick() {
                        ((Activity) CONTEXT).finish();
                    }
                }).OnNegativeClicked(new FancyAlertDialogListener() {
                    @Override
                    public void OnClick() {
                        ((Activity) CONTEXT).finish();
                    }
                }).build();
            } else if (status.equals("SUCCESS")) {
                // SUCCESS (login refresh) needs no dialog
            } else if (status.equals("PENDING")) {
                new FancyAlertDialogs.Builder(CONTEXT).setBackgroundColor(Color.parseColor(AppConfig.SUCCESS)).setTitle(status).setMessage(message).setNegativeBtnText(getResources().getString(R.string.cancel)).setNegativeBtnBackground(Color.parseColor(AppConfig.CANCEL)).setPositiveBtnText(getResources().getString(R.string.ok)).setPositiveBtnBackground(Color.parseColor(AppConfig.SUCCESS)).setAnimation(Animation.POP).isCancellable(false).setIcon(ContextCompat.getDrawable(CONTEXT, R.drawable.ic_success), Icon.Visible).OnPositiveClicked(new FancyAlertDialogListener() {
                    @Override
                    public void OnClick() {
                        ((Activity) CONTEXT).finish();
                    }
                }).OnNegativeClicked(new FancyAlertDialogListener() {
                    @Override
                    public void OnClick() {
                        ((Activity) CONTEXT).finish();
                    }
                }).build();
            } else if (status.equals("FAILED")) {
                new FancyAlertDialogs.Builder(CONTEXT).setBackgroundColor(Color.parseColor(AppConfig.WARNING)).setTitle(status).setMessage(message).setNegativeBtnText(getResources().getString(R.string.cancel)).setNegativeBtnBackground(Color.parseColor(AppConfig.CANCEL)).setPositiveBtnText(getResources().getString(R.string.ok)).setPositiveBtnBackground(Color.parseColor(AppConfig.WARNING)).setAnimation(Animation.POP).isCancellable(false).setIcon(ContextCompat.getDrawable(CONTEXT, R.drawable.ic_warning_black_24dp), Icon.Visible).OnPositiveClicked(new FancyAlertDialogListener() {
                    @Override
                    public void OnClick() {
                        ((Activity) CONTEXT).finish();
                    }
                }).OnNegativeClicked(new FancyAlertDialogListener() {
                    @Override
                    public void OnClick() {
                        ((Activity) CONTEXT).finish();
                    }
                }).build();
            } else if (status.equals("RAZOR")) {
                // "RAZOR" carries the new order id in message. It is stored before checkout opens
                // because onPaymentError sends ORDER_ID rather than reading an order id from its
                // arguments.
                String amountnew = load_amount.getText().toString().trim();
                ORDER_ID = message;
                startPayment(amountnew, message);
            } else {
                // Any other status, including unknown ones, shows as a warning titled with the
                // status string itself.
                new FancyAlertDialogs.Builder(CONTEXT).setBackgroundColor(Color.parseColor(AppConfig.WARNING)).setTitle(status).setMessage(message).setNegativeBtnText(getResources().getString(R.string.cancel)).setNegativeBtnBackground(Color.parseColor(AppConfig.CANCEL)).setPositiveBtnText(getResources().getString(R.string.ok)).setPositiveBtnBackground(Color.parseColor(AppConfig.WARNING)).setAnimation(Animation.POP).isCancellable(false).setIcon(ContextCompat.getDrawable(CONTEXT, R.drawable.ic_warning_black_24dp), Icon.Visible).OnPositiveClicked(new FancyAlertDialogListener() {
                    @Override
                    public void OnClick() {
                        ((Activity) CONTEXT).finish();
                    }
                }).OnNegativeClicked(new FancyAlertDialogListener() {
                    @Override
                    public void OnClick() {
                        ((Activity) CONTEXT).finish();
                    }
                }).build();
            }
        } catch (Exception e) {
            FirebaseCrashlytics.getInstance().log(TAG);
            FirebaseCrashlytics.getInstance().recordException(e);
            e.printStackTrace();
        }
    }

    /**
     * Checks isShowing so that a second call while the spinner is up does not show it again.
     */
    public final void showDialog() {
        if (!pDialog.isShowing())
            pDialog.show();
    }

    /**
     * Does nothing when the spinner is already closed, as with replies to userLogin, which never
     * shows it.
     */
    public final void hideDialog() {
        if (pDialog.isShowing())
            pDialog.dismiss();
    }
}
