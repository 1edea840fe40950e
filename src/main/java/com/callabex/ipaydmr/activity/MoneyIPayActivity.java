/*
 * Screen where the user enters a customer mobile number and asks the server whether that number is
 * a registered remitter, then moves on according to the reply code. onCreate wires the views,
 * shows the wallet balance stored in SessionManager, sets the title and message by the session's
 * DMR type and starts the coin animations. A text watcher shows the validate button only at
 * exactly ten characters; onClick checks the number, saves it in the session and calls
 * QueryRegistration. That method shows a progress dialog and sends the request with this activity
 * as listener, and onStatus hides the dialog and opens the screen or dialog that matches the code.
 * onUpdate lets code holding AppConfig.BALUPDATELISTENER_IPAY refresh the balance line.
 */
package com.callabex.ipaydmr.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.Html;
import android.text.TextWatcher;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.app.AppCompatDelegate;
import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.content.ContextCompat;

import com.google.android.material.textfield.TextInputLayout;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.callabex.R;
import com.callabex.appsession.SessionManager;
import com.callabex.config.AppConfig;
import com.callabex.config.Common;
import com.callabex.config.CommonsObjects;
import com.callabex.fancydialog.Animation;
import com.callabex.fancydialog.FancyAlertDialogListener;
import com.callabex.fancydialog.FancyAlertDialogs;
import com.callabex.fancydialog.Icon;
import com.callabex.ipaydmr.ipayrequestmanager.IPayRemitterDetailsRequest;
import com.callabex.ipaydmr.utils.IPayConstant;
import com.callabex.listener.BalUpdateListener;
import com.callabex.listener.RequestListener;
import com.callabex.model.RechargeBean;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

/**
 * The activity is its own click listener, request listener and balance listener, so server replies
 * arrive in onStatus and balance pushes arrive in onUpdate on this same instance.
 */
public class MoneyIPayActivity extends AppCompatActivity implements View.OnClickListener, RequestListener, BalUpdateListener {

    /**
     * Used as the log message sent to Crashlytics before each recorded exception, so reports can
     * be traced back to this screen.
     */
    public static final String TAG = MoneyIPayActivity.class.getSimpleName();
    static {
        // Runs once when the class loads, before any instance exists, so AppCompat can inflate
        // vector drawables from resources for every view this screen creates.
        AppCompatDelegate.setCompatVectorFromResourcesEnabled(true);
    }
    /**
     * Holds this activity as a Context; later code casts it back to Activity to start screens and
     * set transitions.
     */
    public Context CONTEXT;

    public CoordinatorLayout coordinatorLayout;
    public Toolbar toolbar;
    public Intent intent;
    public TextInputLayout inputLayoutCustomer;
    public EditText inputCustomer;
    public TextView validate, dmrtype, dmr, marqueetext, ipaymsg;
    public SessionManager session;
    public Common common;
    public ProgressDialog pDialog;
    /**
     * Set to this in onCreate and passed to the remitter request, so its reply is delivered to
     * onStatus.
     */
    public RequestListener requestListener;
    /**
     * Set to this in onCreate; the copy other code uses to reach onUpdate is the static AppConfig
     * field set next to it.
     */
    public BalUpdateListener balUpdateListener_ipay;
    /**
     * Thirteen decorative views; coinanimation gives each one its own frame animation.
     */
    public ImageView coin0, coin1, coin2, coin3, coin4, coin5, coin6, coin7, coin8, coin9, coin10, coin11, coin12;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Keeps the keyboard closed when the screen opens; requestFocus later switches the mode to
        // always visible after a failed check.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

        setContentView(R.layout.activity_ipay_money);

        CONTEXT = MoneyIPayActivity.this;
        requestListener = this;
        balUpdateListener_ipay = this;
        // Publishing this instance in a static field lets code outside the screen push balance
        // changes into onUpdate while the screen exists.
        AppConfig.BALUPDATELISTENER_IPAY = this;
        session = new SessionManager(CONTEXT);
        common = new Common(CONTEXT);

        // Resets the shared static POSITION to 0 every time this screen is created.
        AppConfig.POSITION = 0;

        // Replaces the session built from the activity context with one built from the application
        // context; every later read on this screen uses this second instance.
        session = new SessionManager(getApplicationContext());

        // Not cancelable, so the user cannot dismiss it while a request is in flight; only
        // hideDialog closes it.
        pDialog = new ProgressDialog(this);
        pDialog.setCancelable(false);
        coordinatorLayout = findViewById(R.id.coordinator);
        toolbar = findViewById(R.id.toolbar);
        // The title depends on the session's DMR type; if it matches neither constant, the toolbar
        // keeps the title from the layout.
        if (session.getDMRType().equals(AppConfig.IPAY_TYPE)){
            toolbar.setTitle(IPayConstant.IPAYDMR.getName());
        } else if (session.getDMRType().equals(AppConfig.DMR6_TYPE)){
            toolbar.setTitle(IPayConstant.DMRSIX.getName());
        }
        setSupportActionBar(toolbar);
        final Drawable upArrow = getResources().getDrawable(R.drawable.abc_ic_ab_back_mtrl_am_alpha);
        toolbar.setNavigationIcon(upArrow);
        // The back arrow behaves like the system back button, closing this screen without a
        // request.
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        coin0 = findViewById(R.id.coin0);
        coin1 = findViewById(R.id.coin1);
        coin2 = findViewById(R.id.coin2);
        coin3 = findViewById(R.id.coin3);
        coin4 = findViewById(R.id.coin4);
        coin5 = findViewById(R.id.coin5);
        coin6 = findViewById(R.id.coin6);
        coin7 = findViewById(R.id.coin7);
        coin8 = findViewById(R.id.coin8);
        coin9 = findViewById(R.id.coin9);
        coin10 = findViewById(R.id.coin10);
        coin11 = findViewById(R.id.coin11);
        coin12 = findViewById(R.id.coin12);

        ipaymsg = findViewById(R.id.ipaymsg);
        inputLayoutCustomer = findViewById(R.id.input_layout_customernumber);
        inputCustomer = findViewById(R.id.customer_no);
        validate = findViewById(R.id.validate);

        marqueetext = findViewById(R.id.marqueetext);
        // The notice is stored as HTML and rendered as styled text; a TextView only scrolls as a
        // marquee while it is selected, hence the next line.
        marqueetext.setText(Html.fromHtml(session.getUSER_APP_NOTICE()));
        marqueetext.setSelected(true);

        dmrtype = findViewById(R.id.dmrtype);
        dmr = findViewById(R.id.dmr);

        // The flag is a string compared to "true"; any other value, such as "false" or an empty
        // string, falls through to the main wallet branch.
        if (session.getPrefEnableSeparatedmrbalance().equals("true")) {
            dmrtype.setText(CONTEXT.getResources().getString(R.string.dmr_wallet));
            // Double.valueOf parses the stored balance string and toString prints it back, so a
            // stored "250" shows as the rupee sign followed by "250.0".
            dmr.setText(AppConfig.RUPEE_SIGN + Double.valueOf(session.getDMRBAL()).toString());
        } else {
            dmrtype.setText(CONTEXT.getResources().getString(R.string.main_wallet));
            dmr.setText(AppConfig.RUPEE_SIGN + Double.valueOf(session.getUSER_BALANCE()).toString());
        }

        // Same type check as the title above; only the two known types set a display message.
        if (session.getDMRType().equals(AppConfig.IPAY_TYPE)){
            ipaymsg.setText(IPayConstant.IPAYDMR.getDisplaymessage());
        } else if (session.getDMRType().equals(AppConfig.DMR6_TYPE)){
            ipaymsg.setText(IPayConstant.DMRSIX.getDisplaymessage());
        }

        // Only the validate view gets a click listener; onClick ignores any other id.
        findViewById(R.id.validate).setOnClickListener(this);

        coinanimation();

        // The watcher is tied to inputCustomer, whose id is the only one it reacts to.
        inputCustomer.addTextChangedListener(new MyTextWatcher(inputCustomer));

    }

    @Override
    public void onClick(View v) {
        try {
            if (v.getId() == R.id.validate) {

                try {
                    // The number is stored in the session before the request, so the screens
                    // opened from onStatus can read it there.
                    if (validateNumber()) {
                        session.setIPayCustomerNumber(inputCustomer.getText().toString().trim());
                        QueryRegistration(inputCustomer.getText().toString().trim());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    FirebaseCrashlytics.getInstance().log(TAG);
                    FirebaseCrashlytics.getInstance().recordException(e);
                }
            }
        } catch (Exception e){
            e.printStackTrace();
            FirebaseCrashlytics.getInstance().log(TAG);
            FirebaseCrashlytics.getInstance().recordException(e);
        }
    }

    /**
     * Checks the trimmed text length; empty input and inputs of up to nine characters set
     * different error texts, move focus to the field and return false. For example "98765" has
     * five characters and fails the second check, while any input of ten or more characters clears
     * the error and returns true. A thrown exception is logged and also yields false.
     */
    public final boolean validateNumber() {
        try {
            if (inputCustomer.getText().toString().trim().length() < 1) {
                inputLayoutCustomer.setError(getString(R.string.err_msg_cust_number));
                requestFocus(inputCustomer);
                return false;
            } else if (inputCustomer.getText().toString().trim().length() <= 9) {
                inputLayoutCustomer.setError(getString(R.string.err_msg_cust_numberp));
                requestFocus(inputCustomer);
                return false;
            } else {
                inputLayoutCustomer.setErrorEnabled(false);
            }

            return true;
        } catch (Exception e) {
            e.printStackTrace();
            FirebaseCrashlytics.getInstance().log(TAG);
            FirebaseCrashlytics.getInstance().recordException(e);
        }
        return false;
    }

    /**
     * Switches the soft input mode to always visible only when the view actually took focus, so
     * the keyboard reopens on the field that has the error.
     */
    public final void requestFocus(View view) {
        if (view.requestFocus()) {
            this.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
        }
    }

    /**
     * Watches the customer field and toggles the validate button by the text length.
     */
    public class MyTextWatcher implements TextWatcher {

        /**
         * The view this watcher was created for; onTextChanged acts only when its id is the
         * customer field.
         */
        public View view;

        private MyTextWatcher(View view) {
            this.view = view;
        }

        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        /**
         * The length is checked on the raw text, without trimming, on every change. Typing the
         * tenth digit shows the button and closes the keyboard; an eleventh character, or deleting
         * back to nine, hides the button again.
         */
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            if (view.getId() == R.id.customer_no) {
                try {
                    if (inputCustomer.getText().toString().toLowerCase(Locale.getDefault()).length() == 10) {
                        validate.setVisibility(View.VISIBLE);
                        View v = inputCustomer;
                        if (v != null) {
                            // The keyboard is hidden using the field's window token, so it closes
                            // as soon as the tenth character is entered.
                            InputMethodManager imm = (InputMethodManager) CONTEXT.getSystemService(Activity.INPUT_METHOD_SERVICE);
                            imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
                        }
                    } else {
                        validate.setVisibility(View.INVISIBLE);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    FirebaseCrashlytics.getInstance().log(TAG);
                    FirebaseCrashlytics.getInstance().recordException(e);
                }
            }
        }

        public void afterTextChanged(Editable s) {
        }
    }

    /**
     * Sends the remitter lookup only when the network check passes; otherwise it shows a
     * no-internet dialog and sends nothing. The reply comes back through requestListener to
     * onStatus, which closes the progress dialog.
     */
    public final void QueryRegistration(String number) {
        try {
            if (CommonsObjects.networkCheck.checkNow(CONTEXT)) {
                pDialog.setMessage(getResources().getString(R.string.please_wait));
                // Shown before the request is built so the non-cancelable dialog blocks input
                // while the call runs.
                showDialog();
                // Request body: the API token, the mobile number, the outlet id taken from the
                // stored login response and the response format, each under a key that comes from
                // the session or AppConfig.
                Map<String, String> params = new HashMap<String, String>();
                params.put(session.PARAM_API(), session.getUSER_API_TOKEN());
                params.put(session.PARAM_IPAY_MOBILE(), number);
                params.put(AppConfig.OUTLETID, session.LOGIN_RESPONSE().getIpayoutletid());
                params.put(session.PARAM_FORMAT(), session.PARAM_JSONFILE());

                // The URL is the domain, then a service path chosen by the DMR type, then the
                // remitter details path; with any other type no request is sent.
                if (session.getDMRType().equals(AppConfig.IPAY_TYPE)){
                    IPayRemitterDetailsRequest.getInstance(CONTEXT).serverRequest(requestListener, session.getDomain() + session.IPAY_WS() + session.IPAY_REMITTER_DETAILS(), params);
                } else if (session.getDMRType().equals(AppConfig.DMR6_TYPE)){
                    IPayRemitterDetailsRequest.getInstance(CONTEXT).serverRequest(requestListener, session.getDomain() + session.SIX_WS() + session.IPAY_REMITTER_DETAILS(), params);
                }
            } else {
                // Both buttons in this dialog have empty handlers, so the user stays on the screen
                // and can press validate again once connected.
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
                        }).build();
            }
        } catch (Exception e) {
            e.printStackTrace();
            FirebaseCrashlytics.getInstance().log(TAG);
            FirebaseCrashlytics.getInstance().recordException(e);
        }
    }

    @Override
    public void onStatus(String responsecode, String Message) {
        try {
            hideDialog();
            if (responsecode.equals("TXN")) {
                // The field is cleared and the button hidden, so coming back to this screen starts
                // with empty input.
                inputCustomer.setText("");
                validate.setVisibility(View.INVISIBLE);
                // The stored verification flag decides where "TXN" leads: "0" opens the
                // verification screen, any other value opens the tabs screen.
                if (session.getPref_IPAY_IS_VERIFIED().equals("0")) {
                    startActivity(new Intent(CONTEXT, IPayCreateSenderIsVerifiedActivity.class));
                    ((Activity) CONTEXT).overridePendingTransition(R.anim.abc_anim_android_rl, R.anim.abc_anim);
                } else {
                    startActivity(new Intent(CONTEXT, IPayTabsActivity.class));
                    ((Activity) CONTEXT).overridePendingTransition(R.anim.abc_anim_android_rl, R.anim.abc_anim);
                }
            } else if (responsecode.equals("IRN")){
                inputCustomer.setText("");
                validate.setVisibility(View.INVISIBLE);
                // Green success style even though the text reports a problem; pressing OK opens
                // the activation code screen and finishes this activity, so back does not return
                // here.
                new FancyAlertDialogs.Builder(CONTEXT)
                        .setBackgroundColor(Color.parseColor(AppConfig.SUCCESS))
                        .setTitle(responsecode)
                        .setMessage("Remitter not registered correctly. Please submit registration data again.")
                        .setPositiveBtnText(getResources().getString(R.string.ok))
                        .setPositiveBtnBackground(Color.parseColor(AppConfig.SUCCESS))
                        .setAnimation(Animation.POP).isCancellable(false)
                        .setIcon(ContextCompat.getDrawable(CONTEXT, R.drawable.ic_success), Icon.Visible)
                        .OnPositiveClicked(new FancyAlertDialogListener() {
                            @Override
                            public void OnClick() {
                                Intent intent = new Intent(CONTEXT, IPayCreateSenderIsActCodeActivity.class);
                                ((Activity) CONTEXT).startActivity(intent);
                                ((Activity) CONTEXT).finish();
                                ((Activity) CONTEXT).overridePendingTransition(R.anim.abc_anim_android_rl, R.anim.abc_anim);
                            }
                        })
                        .build();
            } else if (responsecode.equals("RNF")) {
                // "RNF" opens the sender creation screen directly, with no dialog in between.
                inputCustomer.setText("");
                validate.setVisibility(View.INVISIBLE);
                startActivity(new Intent(CONTEXT, IPayCreateSenderActivity.class));
                ((Activity) CONTEXT).overridePendingTransition(R.anim.abc_anim_android_rl, R.anim.abc_anim);
            } else if (responsecode.equals("ERROR")) {
                // Shows the server's message with the warning style; both buttons have empty
                // handlers.
                new FancyAlertDialogs.Builder(CONTEXT)
                        .setBackgroundColor(Color.parseColor(AppConfig.WARNING))
                        .setTitle(getString(R.string.oops))
                        .setMessage(Message)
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
                        }).build();
            } else {
                // Any code not handled above gets the same warning dialog as "ERROR", showing the
                // server's message.
                new FancyAlertDialogs.Builder(CONTEXT)
                        .setBackgroundColor(Color.parseColor(AppConfig.WARNING))
                        .setTitle(getString(R.string.oops))
                        .setMessage(Message)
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
                        }).build();
            }
        } catch (Exception e) {
            e.printStackTrace();
            FirebaseCrashlytics.getInstance().log(TAG);
            FirebaseCrashlytics.getInstance().recordException(e);
        }

    }

    /**
     * Checking isShowing first keeps repeated calls from showing the dialog twice.
     */
    public final void showDialog() {
        if (!pDialog.isShowing())
            pDialog.show();
    }

    /**
     * Checking isShowing first lets onStatus call this on every reply even when the dialog is
     * already closed.
     */
    public final void hideDialog() {
        if (pDialog.isShowing())
            pDialog.dismiss();
    }

    @Override
    public void onUpdate(SessionManager sessionManager, RechargeBean rechargeBean, String responsecode, String msg) {
        try {
            if (sessionManager != null && rechargeBean != null) {
                if (sessionManager.getPrefEnableSeparatedmrbalance().equals("true")) {
                    dmrtype.setText(CONTEXT.getResources().getString(R.string.dmr_wallet));
                    dmr.setText(AppConfig.RUPEE_SIGN + Double.valueOf(sessionManager.getDMRBAL()).toString());
                } else {
                    dmrtype.setText(CONTEXT.getResources().getString(R.string.main_wallet));
                    dmr.setText(AppConfig.RUPEE_SIGN + Double.valueOf(sessionManager.getUSER_BALANCE()).toString());
                }
            } else {
                if (session.getPrefEnableSeparatedmrbalance().equals("true")) {
                    dmrtype.setText(CONTEXT.getResources().getString(R.string.dmr_wallet));
                    dmr.setText(AppConfig.RUPEE_SIGN + Double.valueOf(session.getDMRBAL()).toString());
                } else {
                    dmrtype.setText(CONTEXT.getResources().getString(R.string.main_wallet));
                    dmr.setText(AppConfig.RUPEE_SIGN + Double.valueOf(session.getUSER_BALANCE()).toString());
                }
            }

            // Initialises the shared image loader with its default configuration on the first call
            // only, since isInited reports when it is already set up.
            ImageLoader imageLoader = ImageLoader.getInstance();
            if (!imageLoader.isInited()) {
                imageLoader.init(ImageLoaderConfiguration.createDefault(CONTEXT));
            }
        } catch (Exception e) {
            e.printStackTrace();
            FirebaseCrashlytics.getInstance().log(TAG);
            FirebaseCrashlytics.getInstance().recordException(e);
        }
    }

    /**
     * For each coin view, clears the image, sets the background to its drawable and starts it as
     * an AnimationDrawable. The cast requires each background to be an animation drawable; all
     * thirteen coins share one try, so an exception on one coin is logged and the coins after it
     * are not started.
     */
    public final void coinanimation() {
        try {
            // The image is cleared so the animated background is not covered by a foreground
            // drawable.
            coin0.setImageDrawable(null);
            coin0.setBackgroundResource(R.drawable.coin0);
            AnimationDrawable coinAnimation0 = (AnimationDrawable) coin0.getBackground();
            coinAnimation0.start();

            coin1.setImageDrawable(null);
            coin1.setBackgroundResource(R.drawable.coin1);
            AnimationDrawable coinAnimation1 = (AnimationDrawable) coin1.getBackground();
            coinAnimation1.start();

            coin2.setImageDrawable(null);
            coin2.setBackgroundResource(R.drawable.coin2);
            AnimationDrawable coinAnimation2 = (AnimationDrawable) coin2.getBackground();
            coinAnimation2.start();

            coin3.setImageDrawable(null);
            coin3.setBackgroundResource(R.drawable.coin3);
            AnimationDrawable coinAnimation3 = (AnimationDrawable) coin3.getBackground();
            coinAnimation3.start();

            coin4.setImageDrawable(null);
            coin4.setBackgroundResource(R.drawable.coin4);
            AnimationDrawable coinAnimation4 = (AnimationDrawable) coin4.getBackground();
            coinAnimation4.start();

            coin5.setImageDrawable(null);
            coin5.setBackgroundResource(R.drawable.coin5);
            AnimationDrawable coinAnimation5 = (AnimationDrawable) coin5.getBackground();
            coinAnimation5.start();

            coin6.setImageDrawable(null);
            coin6.setBackgroundResource(R.drawable.coin6);
            AnimationDrawable coinAnimation6 = (AnimationDrawable) coin6.getBackground();
            coinAnimation6.start();

            coin7.setImageDrawable(null);
            coin7.setBackgroundResource(R.drawable.coin7);
            AnimationDrawable coinAnimation7 = (AnimationDrawable) coin7.getBackground();
            coinAnimation7.start();

            coin8.setImageDrawable(null);
            coin8.setBackgroundResource(R.drawable.coin8);
            AnimationDrawable coinAnimation8 = (AnimationDrawable) coin8.getBackground();
            coinAnimation8.start();

            coin9.setImageDrawable(null);
            coin9.setBackgroundResource(R.drawable.coin9);
            AnimationDrawable coinAnimation9 = (AnimationDrawable) coin9.getBackground();
            coinAnimation9.start();

            coin10.setImageDrawable(null);
            coin10.setBackgroundResource(R.drawable.coin10);
            AnimationDrawable coinAnimation10 = (AnimationDrawable) coin10.getBackground();
            coinAnimation10.start();

            coin11.setImageDrawable(null);
            coin11.setBackgroundResource(R.drawable.coin11);
            AnimationDrawable coinAnimation11 = (AnimationDrawable) coin11.getBackground();
            coinAnimation11.start();

            coin12.setImageDrawable(null);
            coin12.setBackgroundResource(R.drawable.coin12);
            AnimationDrawable coinAnimation12 = (AnimationDrawable) coin12.getBackground();
            coinAnimation12.start();
        } catch (Exception e) {
            e.printStackTrace();
            FirebaseCrashlytics.getInstance().log(TAG);
            FirebaseCrashlytics.getInstance().recordException(e);
        }
    }
}
