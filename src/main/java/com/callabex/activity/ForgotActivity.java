/*
 * Asks the server to start password recovery for a user id typed by the user. onCreate wires the
 * input field, the back and submit buttons, and a text watcher, then starts slide animations on
 * the logo image and its caption. A submit click runs validateName, which shows an inline error
 * label instead of a dialog. Only when the trimmed id is at least ten characters does
 * passwordforgot check connectivity, show a blocking progress dialog and post the id through
 * ForgotRequest. The reply arrives in onStatus, which hides the progress dialog and shows a dialog
 * chosen by the status string. Typing in the field hides any error label left by an earlier failed
 * validation.
 */
package com.callabex.activity;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.content.ContextCompat;

import com.google.android.material.snackbar.Snackbar;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.callabex.R;
import com.callabex.appsession.SessionManager;
import com.callabex.config.AppConfig;
import com.callabex.config.CommonsObjects;
import com.callabex.fancydialog.FancyAlertDialogListener;
import com.callabex.fancydialog.FancyAlertDialogs;
import com.callabex.fancydialog.Icon;
import com.callabex.listener.RequestListener;
import com.callabex.requestmanager.ForgotRequest;

import java.util.HashMap;
import java.util.Map;

/**
 * Handles its own button clicks and receives network results through onStatus, because it
 * registers itself as the RequestListener.
 */
public class ForgotActivity extends AppCompatActivity implements View.OnClickListener, RequestListener {

    public static final String TAG = ForgotActivity.class.getSimpleName();
    public Context CONTEXT;

    public CoordinatorLayout coordinatorLayout;
    public Snackbar snackbar;

    public EditText inputName;
    /**
     * Inline error label below the user id field. validateName shows it with a message, and
     * MyTextWatcher hides it on the next edit.
     */
    public TextView erroruserid;

    public SessionManager session;
    public ProgressDialog pDialog;
    public RequestListener requestListener;

    public Intent intent;

    //Logo
    public ImageView mLogo;
    public TextView logo_text;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Keeps the keyboard closed when the screen opens, so the logo animations are not covered.
        getWindow().setSoftInputMode(
                WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        setContentView(R.layout.activity_forgot);

        CONTEXT = ForgotActivity.this;
        requestListener = this;
        // Built from the application context, so the session helper does not hold a reference to
        // this activity.
        session = new SessionManager(getApplicationContext());

        //Progress Dialog
        pDialog = new ProgressDialog(this);
        pDialog.setCancelable(false);

        coordinatorLayout = (CoordinatorLayout) findViewById(R.id.coordinator);

        inputName = (EditText) findViewById(R.id.input_username);
        erroruserid = (TextView) findViewById(R.id.error_userid);
        mLogo = (ImageView) findViewById(R.id.logo);
        logo_text = (TextView) findViewById(R.id.logo_text);

        // The watcher keeps the field it was attached to and clears the error label whenever that
        // field's text changes.
        inputName.addTextChangedListener(new MyTextWatcher(inputName));

        findViewById(R.id.btn_forgot).setOnClickListener(ForgotActivity.this);
        findViewById(R.id.back).setOnClickListener(ForgotActivity.this);

        // The logo and its caption use separate animation resources and are started one after the
        // other in the same frame, so they run together.
        animationAutoLogo();
        animationAutoText();
    }

    /**
     * Loads the slide animation resource and starts it on the logo image. A missing or invalid
     * resource is recorded and the screen stays usable without the animation.
     */
    public final void animationAutoLogo() {

        try {

            Animation myAnim = AnimationUtils.loadAnimation(this, R.anim.slide_lefttime);
            mLogo.startAnimation(myAnim);

        } catch (Exception e) {
            FirebaseCrashlytics.getInstance().log(TAG);
            FirebaseCrashlytics.getInstance().recordException(e);
            e.printStackTrace();
        }

    }

    /**
     * Same as animationAutoLogo but for the caption, with the opposite slide animation resource.
     */
    public final void animationAutoText() {

        try {

            Animation myAnim = AnimationUtils.loadAnimation(this, R.anim.slide_righttime);
            logo_text.startAnimation(myAnim);

        } catch (Exception e) {
            FirebaseCrashlytics.getInstance().log(TAG);
            FirebaseCrashlytics.getInstance().recordException(e);
            e.printStackTrace();
        }

    }

    /**
     * The back button and the submit button share this handler. The back button goes through
     * onBackPressed, so it behaves the same as the system back key.
     */
    @Override
    public void onClick(View view) {

        try {

            switch (view.getId()) {

                case R.id.back:

                    onBackPressed();
                    break;

                case R.id.btn_forgot:

                    // Returning here skips the request. The error label set by validateName stays
                    // visible until the user edits the field.
                    if (!validateName()) {
                        return;
                    }

                    passwordforgot();

                    break;

                default:
                    break;

            }

        } catch (
                Exception e) {
            e.printStackTrace();
            FirebaseCrashlytics.getInstance().log(TAG);
            FirebaseCrashlytics.getInstance().recordException(e);
        }

    }

    /**
     * Returns false and shows the error label in two cases: for an empty trimmed id, and for ids
     * of one to nine characters. For example "123456789" (9 characters) gets the err_v_msg_userid
     * text, while "1234567890" (10) passes. Surrounding spaces are ignored in the count.
     */
    public final boolean validateName() {

        boolean result = true;
        try {

            if (inputName.getText().toString().trim().length() < 1) {
                erroruserid.setText(getString(R.string.err_msg_userid));
                erroruserid.setVisibility(View.VISIBLE);
                result = false;
            } else if (inputName.getText().toString().trim().length() <= 9) {
                erroruserid.setText(getString(R.string.err_v_msg_userid));
                erroruserid.setVisibility(View.VISIBLE);
                result = false;
            }

        } catch (Exception e) {
            e.printStackTrace();
            FirebaseCrashlytics.getInstance().log(TAG);
            FirebaseCrashlytics.getInstance().recordException(e);
            // An exception during validation counts as invalid, so passwordforgot is never reached
            // on an unexpected error.
            result = false;
        }

        return result;
    }

    /**
     * Posts the trimmed user id and the response format to the forgot-password endpoint. When the
     * device is offline it shows a warning dialog and returns before the progress dialog is shown.
     */
    public final void passwordforgot() {

        try {

            if (!CommonsObjects.networkCheck.checkNow(getApplicationContext())) {
                new FancyAlertDialogs.Builder(CONTEXT)
                        .setBackgroundColor(Color.parseColor(AppConfig.WARNING))
                        .setTitle(getString(R.string.oops))
                        .setMessage(getString(R.string.no_internet_connection))
                        .setNegativeBtnText(getResources().getString(R.string.cancel))
                        .setNegativeBtnBackground(Color.parseColor(AppConfig.CANCEL))
                        .setPositiveBtnText(getResources().getString(R.string.ok))
                        .setPositiveBtnBackground(Color.parseColor(AppConfig.WARNING))
                        .setAnimation(com.callabex.fancydialog.Animation.POP)
                        .isCancellable(false)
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
                // Returning before showDialog means no progress dialog is left open waiting for an
                // onStatus call that will never come.
                return;
            }

            pDialog.setMessage(getResources().getString(R.string.please_wait));
            showDialog();

            Map<String, String> params = new HashMap<>();
            // The id is trimmed the same way validateName measured it, so the value sent is the
            // one that passed the length check.
            params.put(session.PARAM_USERID(), inputName.getText().toString().trim());
            params.put(session.PARAM_FORMAT(), session.PARAM_JSONFILE());
            // The URL is domain, version segment and path joined without separators. The result is
            // delivered asynchronously to onStatus through requestListener.
            ForgotRequest.getInstance(getApplicationContext())
                    .serverRequest(requestListener, session.getDomain() + session.getV5() + session.USER_PASSWORD_FORGOT_URL(), params);

        } catch (Exception e) {
            e.printStackTrace();
            FirebaseCrashlytics.getInstance().log(TAG);
            FirebaseCrashlytics.getInstance().recordException(e);
        }
    }

    /**
     * Hides the progress dialog, then picks a dialog by exact status match. "SUCCESS" gets the
     * success style, "FAILED" uses the raw status as its title, and "ERROR" or any unknown value
     * gets the warning style. Unlike the feedback screen, success does not clear the input field.
     */
    @Override
    public void onStatus(String status, String message) {
        try {

            hideDialog();
            // Matching is case-sensitive, so a status such as "success" falls through to the final
            // warning branch.
            if (status.equals("SUCCESS")) {
                new FancyAlertDialogs.Builder(CONTEXT)
                        .setBackgroundColor(Color.parseColor(AppConfig.SUCCESS))
                        .setTitle(getString(R.string.success))
                        .setMessage(message)
                        .setNegativeBtnText(getResources().getString(R.string.cancel))
                        .setNegativeBtnBackground(Color.parseColor(AppConfig.CANCEL))
                        .setPositiveBtnText(getResources().getString(R.string.ok))
                        .setPositiveBtnBackground(Color.parseColor(AppConfig.SUCCESS))
                        .setAnimation(com.callabex.fancydialog.Animation.POP)
                        .isCancellable(false)
                        .setIcon(ContextCompat.getDrawable(CONTEXT,R.drawable.ic_success), Icon.Visible)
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

            } else if (status.equals("FAILED")) {
                // The dialog title is the literal status text rather than a localized string.
                new FancyAlertDialogs.Builder(CONTEXT)
                        .setBackgroundColor(Color.parseColor(AppConfig.FAILED))
                        .setTitle(status)
                        .setMessage(message)
                        .setNegativeBtnText(getResources().getString(R.string.cancel))
                        .setNegativeBtnBackground(Color.parseColor(AppConfig.CANCEL))
                        .setPositiveBtnText(getResources().getString(R.string.ok))
                        .setPositiveBtnBackground(Color.parseColor(AppConfig.FAILED))
                        .setAnimation(com.callabex.fancydialog.Animation.POP)
                        .isCancellable(false)
                        .setIcon(ContextCompat.getDrawable(CONTEXT,R.drawable.ic_failed), Icon.Visible)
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
                        .setAnimation(com.callabex.fancydialog.Animation.POP)
                        .isCancellable(false)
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

            } else {
                // Any status other than the three named ones ends up here and shows the server
                // message as a warning.
                new FancyAlertDialogs.Builder(CONTEXT)
                        .setBackgroundColor(Color.parseColor(AppConfig.WARNING))
                        .setTitle(getString(R.string.oops))
                        .setMessage(message)
                        .setNegativeBtnText(getResources().getString(R.string.cancel))
                        .setNegativeBtnBackground(Color.parseColor(AppConfig.CANCEL))
                        .setPositiveBtnText(getResources().getString(R.string.ok))
                        .setPositiveBtnBackground(Color.parseColor(AppConfig.WARNING))
                        .setAnimation(com.callabex.fancydialog.Animation.POP)
                        .isCancellable(false)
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
            e.printStackTrace();
            FirebaseCrashlytics.getInstance().log(TAG);
            FirebaseCrashlytics.getInstance().recordException(e);
        }

    }

    /**
     * The guard stops a second show call while the dialog is already visible.
     */
    public final void showDialog() {
        if (!pDialog.isShowing())
            pDialog.show();
    }

    /**
     * Safe to call when nothing is showing, which lets onStatus call it unconditionally.
     */
    public final void hideDialog() {
        if (pDialog.isShowing())
            pDialog.dismiss();
    }

    /**
     * Shared text watcher keyed by the id of the view it was built with. Only the user id field
     * has a branch, and edits to any other view are ignored.
     */
    public class MyTextWatcher implements TextWatcher {

        public View view;

        private MyTextWatcher(View view) {
            this.view = view;
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable editable) {
            try {
                switch (view.getId()) {
                    case R.id.input_username:

                        // Any edit, including deleting characters, hides the error label
                        // immediately. The message only reappears on the next failed submit.
                        erroruserid.setVisibility(View.GONE);

                        break;

                }
            } catch (Exception e) {
                e.printStackTrace();
                FirebaseCrashlytics.getInstance().log(TAG);
                FirebaseCrashlytics.getInstance().recordException(e);
            }

        }
    }

    /**
     * Runs the default back handling and then calls finish() explicitly. The back button in the
     * layout reaches this same path through onClick.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();

    }


}
