/*
 * Lets a logged-in user change their password using three fields: current, new and confirmation.
 * Each field is checked as the user types and again on submit, and the change request is sent only
 * when all three checks pass. The validators fill the error labels under each field and move focus
 * to the first bad field, which also switches the keyboard to always visible. A progress dialog
 * covers the request, which is given this activity as its RequestListener, so onStatus closes the
 * dialog and either sends the user to the login screen or shows an alert with the returned
 * message. Connectivity is checked first, and an alert replaces the request when it is missing.
 */
package com.callabex.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.Editable;
import android.text.Html;
import android.text.InputType;
import android.text.TextWatcher;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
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
import com.callabex.listener.RequestListener;
import com.callabex.requestmanager.ChangePasswordRequest;

import java.util.HashMap;
import java.util.Map;

/**
 * Acts as its own click listener for the submit control and the two show/hide toggles, and as the
 * listener the change request reports back to.
 */
public class ChangePasswordActivity extends AppCompatActivity implements View.OnClickListener, RequestListener {

    public static final String TAG = ChangePasswordActivity.class.getSimpleName();
    public Toolbar toolbar;
    /**
     * Holds this same activity, set in onCreate; onChange passes it to the request, so results
     * arrive in onStatus.
     */
    public RequestListener requestListener;
    public CoordinatorLayout coordinatorLayout;
    /**
     * The confirmation field's value is what gets sent as the new password, which is sound only
     * because confirmPassword has already checked it equals the trimmed new value.
     */
    public EditText inputOLD, inputNEW, inputCONF;
    /**
     * Error labels under each field, switched between VISIBLE and GONE by the validators;
     * marqueetext shows the session's app notice.
     */
    public TextView errorinputOld, errorinputNew, errorinputConf, marqueetext;
    public Snackbar snackbar;
    /**
     * The same object as this, kept as a Context for dialogs, resources and the request singleton.
     */
    public Context CONTEXT;
    public SessionManager session;
    /**
     * Created non-cancellable in onCreate, so hideDialog, called from onStatus, is the only place
     * this class closes it.
     */
    public ProgressDialog pDialog;
    /**
     * Label and icon of the old-password toggle; both turn solid black while the password is
     * visible and translucent black while it is masked.
     */
    public TextView show_hide, eye;
    public TextView show_hide_new, eye_new;

    public static long BACK_PRESS;

    /**
     * boolean variable to flag that current mode is for showing the password
     */
    public boolean showold = true,shownew = true;

    static {
        // Enables AppCompat loading of vector drawables from resources once, at class load, so the
        // setting is in place before any layout is inflated.
        AppCompatDelegate.setCompatVectorFromResourcesEnabled(true);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The keyboard starts hidden; requestFocus changes this to always visible whenever it
        // manages to focus a field.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        setContentView(R.layout.activity_changepassword);
        CONTEXT = ChangePasswordActivity.this;
        requestListener = this;

        session = new SessionManager(CONTEXT);

        pDialog = new ProgressDialog(CONTEXT);
        pDialog.setCancelable(false);

        //Code for Toolbar
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setTitle(CONTEXT.getResources().getString(R.string.title_nav_change_password));
        setSupportActionBar(toolbar);
        toolbar.setNavigationIcon(getResources().getDrawable(R.drawable.abc_ic_ab_back_mtrl_am_alpha));

        // The toolbar back arrow goes through onBackPressed, which only finishes this activity.
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });


        coordinatorLayout = (CoordinatorLayout) findViewById(R.id.coordinatorchange);
        errorinputOld = (TextView) findViewById(R.id.errorinputOld);
        inputOLD = (EditText) findViewById(R.id.input_old);
        errorinputNew = (TextView) findViewById(R.id.errorinputNew);
        inputNEW = (EditText) findViewById(R.id.input_new);
        errorinputConf = (TextView) findViewById(R.id.errorinputConf);
        inputCONF = (EditText) findViewById(R.id.input_conf);

        // Focusing the old-password field on open overrides the hidden keyboard mode set above,
        // provided the field accepts focus.
        requestFocus(inputOLD);

        show_hide = (TextView) findViewById(R.id.show_hide);
        eye = (TextView) findViewById(R.id.eye);
        show_hide_new = (TextView) findViewById(R.id.show_hide_new);
        eye_new = (TextView) findViewById(R.id.eye_new);

        marqueetext = (TextView) findViewById(R.id.marqueetext);
        // The notice is parsed as HTML so its markup renders as styling; single-line plus the
        // selected state is what lets a marquee-ellipsized TextView start scrolling.
        marqueetext.setText(Html.fromHtml(session.getUSER_APP_NOTICE()));
        marqueetext.setSingleLine(true);
        marqueetext.setSelected(true);

        // The view with id recharge is the submit control here: a click runs the three validators
        // and then sends the request.
        findViewById(R.id.recharge).setOnClickListener(this);

        findViewById(R.id.show_hide_pw).setOnClickListener(this);
        findViewById(R.id.show_hide_pw_new).setOnClickListener(this);

        // Each watcher keeps its own field, so one watcher class can tell which of the three
        // inputs changed.
        inputOLD.addTextChangedListener(new MyTextWatcher(inputOLD));
        inputNEW.addTextChangedListener(new MyTextWatcher(inputNEW));
        inputCONF.addTextChangedListener(new MyTextWatcher(inputCONF));
    }

    @Override
    public void onClick(View v) {
        try {
            switch (v.getId()) {
                case R.id.recharge:
                    try {
                        // Checks run in order and stop at the first failure, so a click with an
                        // empty old password shows only that error and leaves the other two checks
                        // for a later click.
                        if (!validateNumber()) {
                            return;
                        }
                        if (!validateNew()) {
                            return;
                        }

                        if (!confirmPassword()) {
                            return;
                        }
                        // Both values are trimmed, the same way the validators trim them.
                        onChange(inputOLD.getText().toString().trim(), inputCONF.getText().toString().trim());
                    } catch (Exception e) {
                        try {
                            e.printStackTrace();
                            // Reporting sits in its own try so that a failure while recording the
                            // first exception is itself caught and reported.
                            FirebaseCrashlytics.getInstance().recordException(e);

                        } catch (Exception e2) {
                            e2.printStackTrace();
                            FirebaseCrashlytics.getInstance().recordException(e2);

                        }

                    }
                    break;
                case R.id.show_hide_pw:
                    try {
                        // showold true means the old password is currently masked, so this click
                        // reveals it and clears the flag; the next click masks it again.
                        if (showold) {
                            inputOLD.setInputType(InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
                            // Changing the input type can reset the typeface and move the cursor,
                            // so bold is set again and the cursor is put back at the end after
                            // each switch.
                            inputOLD.setTypeface(null, Typeface.BOLD);
                            inputOLD.setSelection(inputOLD.getText().length());
                            showold = false;
                            show_hide.setText(getResources().getString(R.string.HIDE));
                            show_hide.setTextColor(Color.BLACK);
                            eye.setTextColor(Color.BLACK);
                        } else {
                            inputOLD.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                            inputOLD.setTypeface(null, Typeface.BOLD);
                            inputOLD.setSelection(inputOLD.getText().length());
                            showold = true;
                            show_hide.setText(getResources().getString(R.string.SHOW));
                            // Translucent black marks the masked state, in contrast to the solid
                            // black used while the password is visible.
                            show_hide.setTextColor(Color.parseColor("#40000000"));
                            eye.setTextColor(Color.parseColor("#40000000"));
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        FirebaseCrashlytics.getInstance().recordException(e);

                    }
                    break;

                case R.id.show_hide_pw_new:
                    try {
                        // Works like the old-password toggle, but driven by shownew and the
                        // new-password label and icon; the confirmation field has no toggle.
                        if (shownew) {
                            inputNEW.setInputType(InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
                            inputNEW.setTypeface(null, Typeface.BOLD);
                            inputNEW.setSelection(inputNEW.getText().length());
                            shownew = false;
                            show_hide_new.setText(getResources().getString(R.string.HIDE));
                            show_hide_new.setTextColor(Color.BLACK);
                            eye_new.setTextColor(Color.BLACK);
                        } else {
                            inputNEW.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                            inputNEW.setTypeface(null, Typeface.BOLD);
                            inputNEW.setSelection(inputNEW.getText().length());
                            shownew = true;
                            show_hide_new.setText(getResources().getString(R.string.SHOW));
                            show_hide_new.setTextColor(Color.parseColor("#40000000"));
                            eye_new.setTextColor(Color.parseColor("#40000000"));
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        FirebaseCrashlytics.getInstance().recordException(e);

                    }
                    break;
            }
        } catch (Exception e) {
            // Catches anything the inner handlers let through, so a click never crashes the
            // activity.
            e.printStackTrace();
            FirebaseCrashlytics.getInstance().recordException(e);
        }
    }

    /**
     * Passes when the trimmed old password has at least one character; "   " trims to "" and
     * fails. Any exception is recorded and counts as a failure, which blocks the submit.
     */
    public final boolean validateNumber() {

        try {
            String number = inputOLD.getText().toString().trim();

            if (number.length() < 1) {
                errorinputOld.setText(getString(R.string.err_msg_old));
                errorinputOld.setVisibility(View.VISIBLE);
                requestFocus(inputOLD);
                return false;
            }

            errorinputOld.setVisibility(View.GONE);

            return true;
        } catch (Exception e) {
            e.printStackTrace();
            FirebaseCrashlytics.getInstance().recordException(e);

            return false;
        }
    }

    /**
     * The trimmed new password must be non-empty and at least 7 characters: "abc12" (5 characters)
     * gets err_msg_new_v, while "abcdefg" (7) passes.
     */
    public final boolean validateNew() {

        try {
            String number = inputNEW.getText().toString().trim();

            if (number.length() < 1) {
                errorinputNew.setText(getString(R.string.err_msg_new));
                errorinputNew.setVisibility(View.VISIBLE);
                requestFocus(inputNEW);
                return false;
            } else if (inputNEW.getText().toString().trim().length() < 7) {
                errorinputNew.setText(getString(R.string.err_msg_new_v));
                errorinputNew.setVisibility(View.VISIBLE);
                requestFocus(inputNEW);
                return false;
            }
            errorinputNew.setVisibility(View.GONE);
            // A pass clears the check mark on the confirmation field, so editing the new password
            // drops an earlier match mark until confirmPassword runs again; on submit that happens
            // right after.
            inputCONF.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);

            return true;
        } catch (Exception e) {
            e.printStackTrace();
            FirebaseCrashlytics.getInstance().recordException(e);

            return false;
        }
    }

    /**
     * Compares the trimmed new and confirmation values exactly and case-sensitively: "Secret1 "
     * and "Secret1" match after trimming, "secret1" and "Secret1" do not.
     */
    public final boolean confirmPassword() {
        try {
            String password = inputNEW.getText().toString().trim();
            String confirmPassword = inputCONF.getText().toString().trim();

            if (!password.equals(confirmPassword)) {
                inputCONF.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                errorinputConf.setText(getString(R.string.err_msg_conf));
                errorinputConf.setVisibility(View.VISIBLE);
                requestFocus(inputCONF);
                return false;
            }
            // A check icon at the right end of the confirmation field shows a match; it is removed
            // on a mismatch and by a passing validateNew.
            inputCONF.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_checked, 0);

            errorinputConf.setVisibility(View.GONE);
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            FirebaseCrashlytics.getInstance().recordException(e);

            return false;
        }
    }

    /**
     * Re-runs the validator for the edited field after every change, so errors update while
     * typing; entering "abc" in the new field shows the length error before any submit.
     */
    public class MyTextWatcher implements TextWatcher {

        public View view;

        private MyTextWatcher(View view) {
            this.view = view;
        }

        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        public void afterTextChanged(Editable editable) {
            try {
                switch (view.getId()) {
                    case R.id.input_old:
                        // Emptying a field hides its error instead of reporting it, so clearing a
                        // field while typing is not flagged; an empty field is only reported on
                        // submit.
                        if (!inputOLD.getText().toString().trim().isEmpty()) {
                            validateNumber();
                        } else {
                            errorinputOld.setVisibility(View.GONE);
                        }
                        break;
                    case R.id.input_new:
                        if (!inputNEW.getText().toString().trim().isEmpty()) {
                            validateNew();
                        } else {
                            errorinputNew.setVisibility(View.GONE);
                        }
                        break;
                    case R.id.input_conf:
                        // Only edits to the confirmation field recheck the match; editing the new
                        // field runs validateNew, which removes the check mark but shows no
                        // mismatch.
                        if (!inputCONF.getText().toString().trim().isEmpty()) {
                            confirmPassword();
                        } else {
                            errorinputConf.setVisibility(View.GONE);
                        }
                        break;

                }
            } catch (Exception e) {
                e.printStackTrace();
                FirebaseCrashlytics.getInstance().recordException(e);
            }
        }
    }

    /**
     * Moves focus to the given field and, only if focus was taken, keeps the soft keyboard visible
     * from then on.
     */
    public final void requestFocus(View view) {
        if (view.requestFocus()) {
            getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
        }
    }

    public final void onChange(final String user_password_old, final String user_password_conf) {
        try {
            // Without connectivity no request is made and no progress dialog is shown; the alert
            // below appears instead, and onStatus is not reached on this path.
            if (CommonsObjects.networkCheck.checkNow(CONTEXT)) {

                pDialog.setMessage(getResources().getString(R.string.please_wait));
                showDialog();

                // Parameter keys come from the session rather than literals; the API token goes
                // with the old password, the new password and the response format entry.
                Map<String, String> param = new HashMap<String, String>();
                param.put(session.PARAM_API(), session.getUSER_API_TOKEN());
                param.put(session.PARAM_OLDPASSWORD(), user_password_old);
                param.put(session.PARAM_NEWPASSWORD(), user_password_conf);
                param.put(session.PARAM_FORMAT(), session.PARAM_JSONFILE());

                // The endpoint joins the session domain, getV5 and the change-password path with
                // no separator, so any slashes must already be in those parts.
                ChangePasswordRequest.getInstance(CONTEXT).serverRequest(requestListener, session.getDomain() + session.getV5() + session.CHANGEPASSWORD_URL(), param);

            } else {
                // isCancellable(false) is set, and neither button callback below runs any code of
                // its own.
                new FancyAlertDialogs.Builder(CONTEXT)
                        .setBackgroundColor(Color.parseColor(AppConfig.WARNING))// Don't pass R.color.colorvalue
                        .setTitle(getString(R.string.oops))
                        .setMessage(getString(R.string.no_internet_connection))
                        .setNegativeBtnText(getResources().getString(R.string.cancel))
                        .setNegativeBtnBackground(Color.parseColor(AppConfig.CANCEL))//Don't pass R.color.colorvalue
                        .setPositiveBtnText(getResources().getString(R.string.ok))
                        .setPositiveBtnBackground(Color.parseColor(AppConfig.WARNING))//Don't pass R.color.colorvalue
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
            FirebaseCrashlytics.getInstance().recordException(e);

        }
    }

    /**
     * The isShowing guard stops repeated calls from showing the dialog twice; hideDialog likewise
     * skips dismiss when nothing is showing.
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
     * Finishes with no further cleanup; the toolbar arrow also ends up here.
     */
    @Override
    public void onBackPressed() {
        finish();
    }


    /**
     * Callback for the change request's outcome. hideDialog runs first, so the progress dialog
     * closes in every branch, even when a later step throws.
     */
    @Override
    public void onStatus(String status, String message) {

        try {
            hideDialog();
            // Status strings are matched exactly and case-sensitively; a null status throws at
            // equals and lands in the catch, with no alert shown.
            if (status.equals("SUCCESS")) {
                // After a successful change the session token is reset through setApiToken with
                // AppConfig values, before the user is sent to LoginActivity.
                session.setApiToken(AppConfig.USER_LOGOUT, AppConfig.USER_TOKEN, AppConfig.USER_TOKEN);
                // LoginActivity is started, then both the Activity held in AppConfig.CONTEXTDATA
                // and this one are finished, so neither stays beneath the login screen; the cast
                // requires that field to hold an Activity.
                startActivity(new Intent(CONTEXT, LoginActivity.class));
                ((Activity) AppConfig.CONTEXTDATA).finish();
                finish();

            } else if (status.equals("FAILED")) {

                // FAILED gets the failure colour and icon, and the server's message is shown as it
                // arrives.
                new FancyAlertDialogs.Builder(CONTEXT)
                        .setBackgroundColor(Color.parseColor(AppConfig.FAILED))// Don't pass R.color.colorvalue
                        .setTitle(getString(R.string.oops))
                        .setMessage(message)
                        .setNegativeBtnText(getResources().getString(R.string.cancel))
                        .setNegativeBtnBackground(Color.parseColor(AppConfig.CANCEL))//Don't pass R.color.colorvalue
                        .setPositiveBtnText(getResources().getString(R.string.ok))
                        .setPositiveBtnBackground(Color.parseColor(AppConfig.FAILED))//Don't pass R.color.colorvalue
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


            } else if (status.equals("ERROR")) {
                // ERROR and the final fallback build the same warning-coloured alert with the
                // server message; only FAILED is styled differently.
                new FancyAlertDialogs.Builder(CONTEXT)
                        .setBackgroundColor(Color.parseColor(AppConfig.WARNING))// Don't pass R.color.colorvalue
                        .setTitle(getString(R.string.oops))
                        .setMessage(message)
                        .setNegativeBtnText(getResources().getString(R.string.cancel))
                        .setNegativeBtnBackground(Color.parseColor(AppConfig.CANCEL))//Don't pass R.color.colorvalue
                        .setPositiveBtnText(getResources().getString(R.string.ok))
                        .setPositiveBtnBackground(Color.parseColor(AppConfig.WARNING))//Don't pass R.color.colorvalue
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

            } else {
                // Handles any status other than the three named ones, including unexpected values.
                new FancyAlertDialogs.Builder(CONTEXT)
                        .setBackgroundColor(Color.parseColor(AppConfig.WARNING))// Don't pass R.color.colorvalue
                        .setTitle(getString(R.string.oops))
                        .setMessage(message)
                        .setNegativeBtnText(getResources().getString(R.string.cancel))
                        .setNegativeBtnBackground(Color.parseColor(AppConfig.CANCEL))//Don't pass R.color.colorvalue
                        .setPositiveBtnText(getResources().getString(R.string.ok))
                        .setPositiveBtnBackground(Color.parseColor(AppConfig.WARNING))//Don't pass R.color.colorvalue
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
            FirebaseCrashlytics.getInstance().recordException(e);

        }

    }

}
