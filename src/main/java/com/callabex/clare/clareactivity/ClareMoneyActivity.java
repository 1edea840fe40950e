/*
 * Runs the screen where a user enters a customer number and asks the server for that customer's
 * beneficiaries, showing the wallet balance and a row of animated coins while doing so. onCreate
 * wires the views, fetches settings, starts the coin animations and begins the location-permission
 * flow. A valid number is saved in the session and posted to the beneficiary endpoint with this
 * activity as listener; onStatus then opens the tabbed money screen or shows the server's message.
 * LocationUpdatesService is bound between onStart and onStop, and mService is null until
 * onServiceConnected runs. Every location request goes through that field.
 */
package com.callabex.clare.clareactivity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentSender;
import android.content.ServiceConnection;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.IBinder;
import android.provider.Settings;
import android.text.Editable;
import android.text.Html;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.common.api.ResolvableApiException;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.location.LocationSettingsRequest;
import com.google.android.gms.location.LocationSettingsResponse;
import com.google.android.gms.location.LocationSettingsStatusCodes;
import com.google.android.gms.location.SettingsClient;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.material.snackbar.Snackbar;
import com.google.android.material.textfield.TextInputLayout;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.callabex.R;
import com.callabex.appsession.SessionManager;
import com.callabex.clare.clareimps.BeneficiariesListRequest;
import com.callabex.config.AppConfig;
import com.callabex.config.Common;
import com.callabex.config.CommonsObjects;
import com.callabex.fancydialog.Animation;
import com.callabex.fancydialog.FancyAlertDialogListener;
import com.callabex.fancydialog.FancyAlertDialogs;
import com.callabex.fancydialog.Icon;
import com.callabex.listener.BalUpdateListener;
import com.callabex.listener.RequestListener;
import com.callabex.model.RechargeBean;
import com.callabex.requestmanager.AutoSettingsRequest;
import com.callabex.service.LocationUpdatesService;
import com.callabex.utils.Constant;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import static android.Manifest.permission.ACCESS_FINE_LOCATION;

/**
 * Acts as its own click handler, as the RequestListener for the beneficiary request and as the
 * BalUpdateListener that refreshes the wallet label.
 */
public class ClareMoneyActivity extends AppCompatActivity implements View.OnClickListener, RequestListener, BalUpdateListener {
    /**
     * Used both as the Log tag and as the text sent to Crashlytics before each recorded exception.
     */
    public static final String TAG = ClareMoneyActivity.class.getSimpleName();
    /**
     * Non-cancelable progress dialog. getBeneficiaries shows it and onStatus dismisses it, so
     * every request sent with this listener has to end in an onStatus call, or the screen stays
     * blocked.
     */
    public ProgressDialog pDialog;
    /**
     * Holds the activity itself. It is used for resources, dialogs and system services throughout,
     * and is cast back to Activity in onStatus.
     */
    public Context CONTEXT;
    /**
     * Points at this activity; it is the callback passed to BeneficiariesListRequest.
     */
    public RequestListener requestListener;
    public CoordinatorLayout coordinatorLayout;
    public EditText inputCustomer;
    public TextInputLayout inputLayoutCustomer;
    public TextView claremsg;
    /**
     * Thirteen image views, each given its own frame animation in coinanimation.
     */
    public ImageView coin0, coin1, coin2, coin3, coin4, coin5, coin6, coin7, coin8, coin9, coin10, coin11, coin12;
    public Toolbar toolbar;
    public SessionManager session;
    public TextView marqueetext, validate, dmrtype, dmr;
    /**
     * Points at this activity and is published through AppConfig in onCreate.
     */
    public BalUpdateListener balUpdateListener;
    public Common common;
    public Intent intent;
    /**
     * Request code that onRequestPermissionsResult matches to recognise the fine-location request
     * made in requestPermissions.
     */
    public static final int REQUEST_PERMISSIONS_REQUEST_CODE = 34;
    /**
     * Request code for the location-settings resolution screen; onActivityResult switches on it.
     */
    public static final int REQUEST_CHECK_SETTINGS = 100;
    public SettingsClient mSettingsClient;
    /**
     * Set only by the service connection. Until binding completes, calls on it throw
     * NullPointerException, which the surrounding catch blocks record.
     */
    public LocationUpdatesService mService = null;
    public LocationSettingsRequest mLocationSettingsRequest;
    /**
     * Tracks whether onStop has a binding to release, so unbindService is never called without an
     * active bind.
     */
    public boolean mBound = false;
    /**
     * Receives the binder from bindService in onStart and exposes the service through mService and
     * mBound.
     */
    public final ServiceConnection mServiceConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            // The cast assumes LocationUpdatesService returns its LocalBinder, that is, a service
            // running in this process.
            LocationUpdatesService.LocalBinder binder = (LocationUpdatesService.LocalBinder) service;
            mService = binder.getService();
            mBound = true;
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            // Clears the reference when the service connection is lost, so mBound reads false
            // again.
            mService = null;
            mBound = false;
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Set before super.onCreate and the layout so the keyboard stays hidden when the screen
        // opens. requestFocus switches this to always visible on a validation error.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_clare);
        CONTEXT = this;
        requestListener = this;
        balUpdateListener = this;
        session = new SessionManager(CONTEXT);
        common = new Common(CONTEXT);
        // Stores this instance in a static AppConfig field; any code that reads that field can
        // call onUpdate here.
        AppConfig.BALUPDATELISTENER_MONEY_CLARE = balUpdateListener;
        pDialog = new ProgressDialog(CONTEXT);
        // Non-cancelable, so Back cannot dismiss the wait dialog while a request is in flight.
        pDialog.setCancelable(false);
        coordinatorLayout = (CoordinatorLayout) findViewById(R.id.coordinator);
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setTitle(Constant.CLAREMSG.getName());
        toolbar.setNavigationIcon(getResources().getDrawable(R.drawable.abc_ic_ab_back_mtrl_am_alpha));
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        coin0 = (ImageView) findViewById(R.id.coin0);
        coin1 = (ImageView) findViewById(R.id.coin1);
        coin2 = (ImageView) findViewById(R.id.coin2);
        coin3 = (ImageView) findViewById(R.id.coin3);
        coin4 = (ImageView) findViewById(R.id.coin4);
        coin5 = (ImageView) findViewById(R.id.coin5);
        coin6 = (ImageView) findViewById(R.id.coin6);
        coin7 = (ImageView) findViewById(R.id.coin7);
        coin8 = (ImageView) findViewById(R.id.coin8);
        coin9 = (ImageView) findViewById(R.id.coin9);
        coin10 = (ImageView) findViewById(R.id.coin10);
        coin11 = (ImageView) findViewById(R.id.coin11);
        coin12 = (ImageView) findViewById(R.id.coin12);
        claremsg = (TextView) findViewById(R.id.claremsg);
        inputLayoutCustomer = (TextInputLayout) findViewById(R.id.input_layout_customernumber);
        inputCustomer = (EditText) findViewById(R.id.customer_no);
        validate = (TextView) findViewById(R.id.validate);
        marqueetext = (TextView) findViewById(R.id.marqueetext);
        // The notice stored in the session is parsed as HTML. Selecting the TextView is what lets
        // a marquee-ellipsized label scroll.
        marqueetext.setText(Html.fromHtml(session.getUSER_APP_NOTICE()));
        marqueetext.setSelected(true);
        dmrtype = (TextView) findViewById(R.id.dmrtype);
        dmr = (TextView) findViewById(R.id.dmr);
        // The separate-balance flag is a string compared exactly with "true"; any other value,
        // including "TRUE", shows the main wallet. The same branch is repeated in onUpdate.
        if (session.getPrefEnableSeparatedmrbalance().equals("true")) {
            dmrtype.setText(CONTEXT.getResources().getString(R.string.dmr_wallet));
            // The stored string is parsed and printed back through Double, so a stored "150" shows
            // as 150.0 after the rupee sign. A non-numeric value throws here, and this method has
            // no catch around it.
            dmr.setText(AppConfig.RUPEE_SIGN + Double.valueOf(session.getDMRBAL()).toString());
        } else {
            dmrtype.setText(CONTEXT.getResources().getString(R.string.main_wallet));
            dmr.setText(AppConfig.RUPEE_SIGN + Double.valueOf(session.getUSER_BALANCE()).toString());
        }
        claremsg.setText(Constant.CLAREMSG.getDisplaymessage());
        findViewById(R.id.validate).setOnClickListener(this);
        // Coins start animating and the settings request goes out before the permission flow, so
        // both run whether or not location is granted.
        coinanimation();
        userSettings();
        // Without fine-location permission, the user first sees an explanation dialog and the
        // system prompt comes only from its positive button. With permission already granted, the
        // flow goes straight to the location-settings check.
        if (!checkPermissions()) {
            new FancyAlertDialogs.Builder(CONTEXT)
                    .setBackgroundColor(Color.parseColor(AppConfig.WHITE))
                    .setTitle(getString(R.string.location_permission))
                    .setMessage(getString(R.string.location_des))
                    .setNegativeBtnText(getResources().getString(R.string.cancel))
                    .setNegativeBtnBackground(Color.parseColor(AppConfig.CANCEL))
                    .setPositiveBtnText(getResources().getString(R.string.grant_permission))
                    .setPositiveBtnBackground(Color.parseColor(AppConfig.SUCCESS))
                    .setAnimation(Animation.POP).isCancellable(false)
                    .setIcon(ContextCompat.getDrawable(CONTEXT,R.drawable.location), Icon.Visible)
                    .OnPositiveClicked(new FancyAlertDialogListener() {
                        @Override
                        public void OnClick() {
                            // Permission is checked again on click, because it can change while
                            // the dialog is open. If it is already granted, only the device
                            // location switch is checked.
                            if (!checkPermissions()) {
                                requestPermissions();
                            } else {
                                if(!Common.isLocationEnabled(CONTEXT)){
                                    showSettingDialog();
                                }
                            }
                        }
                    })
                    .OnNegativeClicked(new FancyAlertDialogListener() {
                        // Cancel only closes the dialog; the user can still enter a number, but
                        // location is never requested.
                        @Override
                        public void OnClick() {
                        }
                    })
                    .build();
        }else{
            // Permission held but device location off: the settings-resolution flow starts at
            // once.
            if(!Common.isLocationEnabled(CONTEXT)){
                showSettingDialog();
            }
        }
        findViewById(R.id.validate).setOnClickListener(this);
        // The watcher toggles the validate button as the number is typed.
        inputCustomer.addTextChangedListener(new MyTextWatcher(inputCustomer));
    }

    @Override
    public void onUpdate(final SessionManager session, final RechargeBean rechargeBean, final String recharge_type, final String error) {
        try {
            // A non-null session alone is not enough; without a rechargeBean the method falls back
            // to this.session.
            if ((session != null) && (rechargeBean != null)) {
                if (session.getPrefEnableSeparatedmrbalance().equals("true")) {
                    dmrtype.setText(CONTEXT.getResources().getString(R.string.dmr_wallet));
                    dmr.setText(AppConfig.RUPEE_SIGN + Double.valueOf(session.getDMRBAL()).toString());
                } else {
                    dmrtype.setText(CONTEXT.getResources().getString(R.string.main_wallet));
                    dmr.setText(AppConfig.RUPEE_SIGN + Double.valueOf(session.getUSER_BALANCE()).toString());
                }
            } else {
                // Same label logic as onCreate, reading the activity's session.
                if (this.session.getPrefEnableSeparatedmrbalance().equals("true")) {
                    dmrtype.setText(CONTEXT.getResources().getString(R.string.dmr_wallet));
                    dmr.setText(AppConfig.RUPEE_SIGN + Double.valueOf(this.session.getDMRBAL()).toString());
                } else {
                    dmrtype.setText(CONTEXT.getResources().getString(R.string.main_wallet));
                    dmr.setText(AppConfig.RUPEE_SIGN + Double.valueOf(this.session.getUSER_BALANCE()).toString());
                }
            }
            // Initialises the shared ImageLoader with its default configuration only when no one
            // has initialised it yet, so an existing configuration is kept.
            ImageLoader imgloader = ImageLoader.getInstance();
            if (!imgloader.isInited()) {
                ImageLoaderConfiguration config = ImageLoaderConfiguration.createDefault(CONTEXT);
                imgloader.init(config);
            }
        } catch (Exception e) {
            // Errors in the balance refresh are printed and recorded; the label keeps its old
            // text.
            e.printStackTrace();
            FirebaseCrashlytics.getInstance().log(TAG);
            FirebaseCrashlytics.getInstance().recordException(e);
        }
    }

    @Override
    public void onClick(View v) {
        try {
            // Only the validate view is handled; clicks from any other view fall through the
            // switch.
            switch (v.getId()) {
                case R.id.validate:
                    try {
                        // Nothing is sent unless validateNumber passes; it also shows the error
                        // under the input.
                        if (validateNumber()) {
                            // Location updates are started before the number is stored. If this
                            // call throws, for example while mService is still null, the catch
                            // skips the three lines after it and no request is sent.
                            mService.requestLocationUpdates();
                            // The trimmed number is kept in the session before the request, so
                            // later screens can read the customer the list was requested for.
                            session.setCustomerNumber(inputCustomer.getText().toString().trim());
                            getBeneficiaries(inputCustomer.getText().toString().trim());
                            // The field is cleared right after sending. The watcher then sees a
                            // length other than 10 and hides the validate button.
                            inputCustomer.setText("");
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        FirebaseCrashlytics.getInstance().log(TAG);
                        FirebaseCrashlytics.getInstance().recordException(e);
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
     * Checks the trimmed input by length only. Empty input gets the empty-number error, one to
     * nine characters get the too-short error, and ten or more pass.
     */
    public final boolean validateNumber() {
        try {
            // Trimming first means input made only of spaces counts as empty.
            if (inputCustomer.getText().toString().trim().length() < 1) {
                inputLayoutCustomer.setError(getString(R.string.err_msg_cust_number));
                requestFocus(inputCustomer);
                return false;
            } else if (inputCustomer.getText().toString().trim().length() <= 9) {
                inputLayoutCustomer.setError(getString(R.string.err_msg_cust_numberp));
                requestFocus(inputCustomer);
                return false;
            } else {
                // Turning the error off clears any message left by an earlier failed attempt.
                inputLayoutCustomer.setErrorEnabled(false);
            }
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            FirebaseCrashlytics.getInstance().log(TAG);
            FirebaseCrashlytics.getInstance().recordException(e);
        }
        // Reached only when an exception was caught above, so a failure counts as invalid input.
        return false;
    }

    /**
     * If the view accepts focus, the window mode is switched so the keyboard stays visible while
     * the user corrects the input.
     */
    public final void requestFocus(View view) {
        if (view.requestFocus()) {
            getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
        }
    }

    /**
     * Fetches app settings at start-up when the network is up; otherwise it only shows a
     * no-connection dialog, and both buttons just close it.
     */
    public final void userSettings() {
        try {
            // The connectivity check runs first, so no request is queued while offline.
            if (CommonsObjects.networkCheck.checkNow(CONTEXT)) {
                Map<String, String> params = new HashMap<String, String>();
                params.put(session.PARAM_FORMAT(), session.PARAM_JSONFILE());
                // Passes a null listener, so this activity receives no callback; the URL is
                // domain, then V5 path, then settings path.
                AutoSettingsRequest.getInstance(CONTEXT).serverRequest(null, session.getDomain() + session.getV5() + session.SETTINGS_URL(), params);
            } else {
                // Both buttons have empty handlers; the dialog is only a notice.
                new FancyAlertDialogs.Builder(CONTEXT)
                        .setBackgroundColor(Color.parseColor(AppConfig.WARNING))
                        .setTitle(getString(R.string.oops))
                        .setMessage(getString(R.string.no_internet_connection))
                        .setNegativeBtnText(getResources().getString(R.string.cancel))
                        .setNegativeBtnBackground(Color.parseColor(AppConfig.CANCEL))
                        .setPositiveBtnText(getResources().getString(R.string.ok))
                        .setPositiveBtnBackground(Color.parseColor(AppConfig.WARNING))
                        .setAnimation(Animation.POP).isCancellable(false)
                        .setIcon(ContextCompat.getDrawable(CONTEXT,R.drawable.ic_warning_black_24dp), Icon.Visible)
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
            // The exception is recorded but not printed here, unlike the other handlers in this
            // class.
            FirebaseCrashlytics.getInstance().log(TAG);
            FirebaseCrashlytics.getInstance().recordException(e);
        }
    }

    /**
     * Posts the customer number to the beneficiary endpoint with this activity as the listener.
     * The result comes back through onStatus, which also hides the progress dialog.
     */
    public final void getBeneficiaries(String custnumber) {
        try {
            if (CommonsObjects.networkCheck.checkNow(CONTEXT)) {
                // The wait dialog is shown only on the online path, so the offline branch never
                // leaves it open.
                pDialog.setMessage(AppConfig.PLEASEWAIT);
                showDialog();
                Map<String, String> params = new HashMap<String, String>();
                // The request carries the user's API token, the customer number under the
                // TRANSFERER key and the response-format parameter.
                params.put(session.PARAM_API(), session.getUSER_API_TOKEN());
                params.put(AppConfig.TRANSFERER, custnumber);
                params.put(session.PARAM_FORMAT(), session.PARAM_JSONFILE());
                // Unlike userSettings, this URL has no V5 segment: domain followed by GETBEN_URL.
                BeneficiariesListRequest.getInstance(CONTEXT).serverRequest(requestListener, session.getDomain() + AppConfig.GETBEN_URL, params);
            } else {
                // Offline: a warning dialog with no-op buttons, and nothing is sent.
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

    @Override
    public void onStatus(String status, String message) {
        try {
            // Hidden before any branch, so every status, including unknown ones, releases the wait
            // dialog.
            hideDialog();
            // The status comparisons are exact and case-sensitive.
            if (status.equals("DMR")) {
                // Clears the global balance-loading flag once the new balance is in the session.
                AppConfig.BAL_LOAD = false;
                // Always shows the DMR balance, whatever the separate-balance flag, and keeps the
                // current dmrtype label.
                dmr.setText(AppConfig.RUPEE_SIGN + Double.valueOf(session.getDMRBAL()).toString());
            } else if (status.equals("BENE")) {
                // A successful list moves on to MoneyIconTextTabsActivity with a right-to-left
                // transition; this activity stays on the back stack.
                startActivity(new Intent(CONTEXT, MoneyIconTextTabsActivity.class));
                ((Activity) CONTEXT).overridePendingTransition(R.anim.abc_anim_android_rl, R.anim.abc_anim);
            } else if (status.equals("ERROR")) {
                // Server error: the server's message is shown as is, and the buttons only close
                // the dialog.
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
                // Any other status is shown in the same way as "ERROR".
                new FancyAlertDialogs.Builder(CONTEXT)
                        .setBackgroundColor(Color.parseColor(AppConfig.WARNING))
                        .setTitle(getString(R.string.oops))
                        .setMessage(message)
                        .setNegativeBtnText(getResources().getString(R.string.cancel))
                        .setNegativeBtnBackground(Color.parseColor(AppConfig.CANCEL))
                        .setPositiveBtnText(getResources().getString(R.string.ok))
                        .setPositiveBtnBackground(Color.parseColor(AppConfig.WARNING))
                        .setAnimation(Animation.POP).isCancellable(false)
                        .setIcon(ContextCompat.getDrawable(CONTEXT,R.drawable.ic_warning_black_24dp), Icon.Visible)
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
        }
    }

    /**
     * The guard keeps a second request from calling show on a dialog that is already up.
     */
    public final void showDialog() {
        if (!pDialog.isShowing())
            pDialog.show();
    }

    /**
     * The guard lets onStatus call this even when no dialog was shown.
     */
    public final void hideDialog() {
        if (pDialog.isShowing())
            pDialog.dismiss();
    }

    /**
     * Starts the thirteen coin frame animations. Each coin gets the same three steps, and the
     * first failing cast or lookup stops the rest.
     */
    public final void coinanimation() {
        try {
            // Clearing the foreground image lets the animated background show through.
            coin0.setImageDrawable(null);
            // The background resource is assumed to be an animation list; the cast on the next
            // line throws otherwise, and the catch records it.
            coin0.setBackgroundResource(R.drawable.coin0);
            ((AnimationDrawable) coin0.getBackground()).start();
            coin1.setImageDrawable(null);
            coin1.setBackgroundResource(R.drawable.coin1);
            ((AnimationDrawable) coin1.getBackground()).start();
            coin2.setImageDrawable(null);
            coin2.setBackgroundResource(R.drawable.coin2);
            ((AnimationDrawable) coin2.getBackground()).start();
            coin3.setImageDrawable(null);
            coin3.setBackgroundResource(R.drawable.coin3);
            ((AnimationDrawable) coin3.getBackground()).start();
            coin4.setImageDrawable(null);
            coin4.setBackgroundResource(R.drawable.coin4);
            ((AnimationDrawable) coin4.getBackground()).start();
            coin5.setImageDrawable(null);
            coin5.setBackgroundResource(R.drawable.coin5);
            ((AnimationDrawable) coin5.getBackground()).start();
            coin6.setImageDrawable(null);
            coin6.setBackgroundResource(R.drawable.coin6);
            ((AnimationDrawable) coin6.getBackground()).start();
            coin7.setImageDrawable(null);
            coin7.setBackgroundResource(R.drawable.coin7);
            ((AnimationDrawable) coin7.getBackground()).start();
            coin8.setImageDrawable(null);
            coin8.setBackgroundResource(R.drawable.coin8);
            ((AnimationDrawable) coin8.getBackground()).start();
            coin9.setImageDrawable(null);
            coin9.setBackgroundResource(R.drawable.coin9);
            ((AnimationDrawable) coin9.getBackground()).start();
            coin10.setImageDrawable(null);
            coin10.setBackgroundResource(R.drawable.coin10);
            ((AnimationDrawable) coin10.getBackground()).start();
            coin11.setImageDrawable(null);
            coin11.setBackgroundResource(R.drawable.coin11);
            ((AnimationDrawable) coin11.getBackground()).start();
            coin12.setImageDrawable(null);
            coin12.setBackgroundResource(R.drawable.coin12);
            ((AnimationDrawable) coin12.getBackground()).start();
        } catch (Exception e) {
            e.printStackTrace();
            FirebaseCrashlytics.getInstance().log(TAG);
            FirebaseCrashlytics.getInstance().recordException(e);
        }

    }

    /**
     * Only fine location is checked; coarse location alone counts as not granted.
     */
    public final boolean checkPermissions() {
        return PackageManager.PERMISSION_GRANTED == ContextCompat.checkSelfPermission(this, ACCESS_FINE_LOCATION);
    }

    /**
     * Both branches make the same request for fine location under
     * REQUEST_PERMISSIONS_REQUEST_CODE, so the rationale result does not change what is asked.
     */
    public final void requestPermissions() {
        boolean shouldProvideRationale = ActivityCompat.shouldShowRequestPermissionRationale(this, ACCESS_FINE_LOCATION);
        if (shouldProvideRationale) {
            ActivityCompat.requestPermissions(ClareMoneyActivity.this, new String[]{ACCESS_FINE_LOCATION},
                    REQUEST_PERMISSIONS_REQUEST_CODE);
        } else {
            ActivityCompat.requestPermissions(this, new String[]{ACCESS_FINE_LOCATION},
                    REQUEST_PERMISSIONS_REQUEST_CODE);
        }
    }

    /**
     * Handles the system prompt's answer for the fine-location request.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (AppConfig.LOG) Log.e(TAG, "onRequestPermissionResult");
        // Results for other request codes are passed to super and otherwise ignored.
        if (requestCode == REQUEST_PERMISSIONS_REQUEST_CODE) {
            // An empty result array means the prompt was dismissed without an answer; this is only
            // logged and the user is not asked again.
            if (grantResults.length <= 0) {
                if (AppConfig.LOG) Log.e(TAG, "User interaction was cancelled.");
            } else if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                // Permission alone is not enough for updates; the device location switch must also
                // be on.
                if(!Common.isLocationEnabled(CONTEXT)){
                    showSettingDialog();
                }
            } else {
                // Denied: an indefinite snackbar offers a Settings action, which opens the system
                // app-details page for a fixed package name so the user can grant the permission
                // there.
                Snackbar.make(
                        findViewById(R.id.coordinator),
                        R.string.permission_denied_explanation,
                        Snackbar.LENGTH_INDEFINITE)
                        .setAction(R.string.settings, new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                Intent intent = new Intent();
                                intent.setAction(
                                        Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                                Uri uri = Uri.fromParts("package",
                                        "com.callabex", null);
                                intent.setData(uri);
                                // NEW_TASK opens the settings page as a separate task.
                                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                startActivity(intent);
                            }
                        })
                        .show();
            }
        }
    }

    /**
     * Checks whether device settings meet a high-accuracy request. If they already do, updates
     * start. If they can be fixed, the system dialog is launched and its answer arrives in
     * onActivityResult under REQUEST_CHECK_SETTINGS.
     */
    public final void showSettingDialog() {
        mSettingsClient = LocationServices.getSettingsClient(CONTEXT);
        // Used only to describe the needed settings to the SettingsClient; it is not passed to the
        // service here.
        LocationRequest mLocationRequest = new LocationRequest();
        // Intervals are in milliseconds: updates every 10 s, and never faster than every 5 s.
        mLocationRequest.setInterval(10000);
        mLocationRequest.setFastestInterval(5000);
        mLocationRequest.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);
        LocationSettingsRequest.Builder builder = new LocationSettingsRequest.Builder();
        builder.addLocationRequest(mLocationRequest);
        mLocationSettingsRequest = builder.build();
        try {
            mSettingsClient.checkLocationSettings(mLocationSettingsRequest)
                    .addOnSuccessListener(this, new OnSuccessListener<LocationSettingsResponse>() {
                        @SuppressLint("MissingPermission")
                        @Override
                        public void onSuccess(LocationSettingsResponse response) {
                            // Settings already satisfy the request, so updates start on the bound
                            // service; this depends on mService being set by then.
                            mService.requestLocationUpdates();
                        }
                    })
                    .addOnFailureListener(this, new OnFailureListener() {
                        @Override
                        public void onFailure(@NonNull Exception e) {
                            // The cast assumes the task failed with an ApiException; any other
                            // exception type would throw inside this listener.
                            int statusCode = ((ApiException) e).getStatusCode();
                            // Only a resolvable failure shows the system dialog. Other status
                            // codes, such as settings that cannot be changed, end here silently.
                            if (statusCode == LocationSettingsStatusCodes.RESOLUTION_REQUIRED) {
                                try {
                                    ResolvableApiException rae = (ResolvableApiException) e;
                                    // The result of this dialog returns through onActivityResult
                                    // with requestCode 100.
                                    rae.startResolutionForResult(ClareMoneyActivity.this, REQUEST_CHECK_SETTINGS);
                                } catch (IntentSender.SendIntentException sie) {

                                }
                            }
                        }
                    });
        } catch (Exception e) {
            e.printStackTrace();
            FirebaseCrashlytics.getInstance().log(TAG);
            FirebaseCrashlytics.getInstance().recordException(e);
        }

    }

    /**
     * Handles the answer from the location-settings dialog started in showSettingDialog.
     */
    @SuppressLint("MissingPermission")
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only REQUEST_CHECK_SETTINGS is handled; other request codes fall through.
        switch (requestCode) {
            case REQUEST_CHECK_SETTINGS:
                switch (resultCode) {
                    // The user turned location on, so updates are started; a null mService is
                    // caught and recorded.
                    case Activity.RESULT_OK:
                        try {
                            mService.requestLocationUpdates();
                        }catch (Exception e){
                            e.printStackTrace();
                            FirebaseCrashlytics.getInstance().log(TAG);
                            FirebaseCrashlytics.getInstance().recordException(e);
                        }
                        break;
                    // On decline, the settings dialog is shown again while location stays off, so
                    // the user is asked each time until it is on.
                    case Activity.RESULT_CANCELED:
                        try{
                            if(!Common.isLocationEnabled(CONTEXT)){
                                showSettingDialog();
                            }
                        }catch (Exception e){
                            e.printStackTrace();
                            FirebaseCrashlytics.getInstance().log(TAG);
                            FirebaseCrashlytics.getInstance().recordException(e);
                        }
                        break;
                }
                break;
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // The service is bound on every start and unbound in onStop; mService stays null until
        // onServiceConnected runs, so location calls depend on the binding having completed.
        bindService(new Intent(this, LocationUpdatesService.class), mServiceConnection, Context.BIND_AUTO_CREATE);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    /**
     * Unbinding before super.onStop releases the service while the activity is still valid; the
     * flag makes a repeated stop harmless.
     */
    @Override
    public void onStop() {
        if (mBound) {
            unbindService(mServiceConnection);
            mBound = false;
        }
        super.onStop();
    }

    /**
     * Watches the customer-number field and shows the validate button only when it holds exactly
     * ten characters.
     */
    public class MyTextWatcher implements TextWatcher {
        public View view;
        /**
         * The watcher is built only inside this activity and keeps the view it was attached to, so
         * onTextChanged can tell which field changed.
         */
        private MyTextWatcher(View view) {
            this.view = view;
        }
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }
        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // Only the customer_no field is handled; a watcher attached to another view does
            // nothing.
            switch (view.getId()){
                case R.id.customer_no:
                    try {
                        // The length counted here is untrimmed. Typing a tenth digit shows the
                        // button, and an eleventh hides it again, even though validateNumber
                        // accepts longer input.
                        if (inputCustomer.getText().toString().toLowerCase(Locale.getDefault()).length() == 10) {
                            validate.setVisibility(View.VISIBLE);
                            // The input field is captured in a local view to read its window token
                            // for hiding the keyboard.
                            View view1 = inputCustomer;
                            if (view1 != null) {
                                InputMethodManager inputMethodManager = (InputMethodManager) CONTEXT.getSystemService(INPUT_METHOD_SERVICE);
                                // The keyboard is hidden as soon as ten characters are reached, so
                                // the validate button is not covered.
                                inputMethodManager.hideSoftInputFromWindow(view1.getWindowToken(), 0);
                            }
                        } else {
                            // INVISIBLE keeps the button's space in the layout, so the form does
                            // not shift while typing.
                            validate.setVisibility(View.INVISIBLE);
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
