/*
 * Runs the sign-up screen: it collects a mobile number, email and name, checks each field, and
 * sends them as a registration request. A tap on the register button runs the three validators in
 * order and calls userRegister only when all pass. Text watchers run the same validators while the
 * user types, so error labels update live. userRegister shows a blocking progress dialog before
 * the request and passes this activity as the RequestListener; onStatus hides that dialog and
 * shows a result dialog chosen by the status string. On SUCCESS, either button opens LoginActivity
 * and closes this screen.
 */
package com.callabex.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Patterns;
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
import com.callabex.requestmanager.UserRegisterRequest;

import java.util.HashMap;
import java.util.Map;

public class RegisterActivity extends AppCompatActivity implements View.OnClickListener, RequestListener {
    public static final String TAG = RegisterActivity.class.getSimpleName();
    public ImageView mLogo;
    public TextView logo_text;
    /**
     * Holds this activity. The dialog builders and the success handlers cast it back to Activity,
     * which only works because onCreate stores the activity itself here.
     */
    public Context CONTEXT;
    public Intent intent;
    /**
     * Set to this activity in onCreate and handed to the registration request as its callback
     * target.
     */
    public RequestListener requestListener;
    public SessionManager session;
    /**
     * Not cancelable, so the user cannot dismiss it by tapping outside or pressing back. It goes
     * away only through hideDialog.
     */
    public ProgressDialog pDialog;
    public CoordinatorLayout coordinatorLayout;
    public Snackbar snackbar;
    public EditText inputNumber, inputEmail, inputName;
    public TextView errornumber, erroremail, errorname;

    /**
     * Sets the keyboard to start hidden, binds the views and attaches one watcher per input field.
     * The logo and title animations start last, once the views they use have been bound.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Keeps the soft keyboard closed when the screen opens, even if an input field gets focus
        // first.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        setContentView(R.layout.activity_register);

        CONTEXT = RegisterActivity.this;
        requestListener = this;
        session = new SessionManager(getApplicationContext());
        pDialog = new ProgressDialog(RegisterActivity.this);
        pDialog.setCancelable(false);

        coordinatorLayout = (CoordinatorLayout) findViewById(R.id.coordinator);
        errornumber = (TextView) findViewById(R.id.error_usernumber);
        erroremail = (TextView) findViewById(R.id.error_useremail);
        errorname = (TextView) findViewById(R.id.error_username);
        inputNumber = (EditText) findViewById(R.id.input_number);
        inputEmail = (EditText) findViewById(R.id.input_email);
        inputName = (EditText) findViewById(R.id.input_name);

        // Each watcher keeps the EditText it was built with, and afterTextChanged uses that view's
        // id to pick which field to check.
        inputNumber.addTextChangedListener(new MyTextWatcher(inputNumber));
        inputEmail.addTextChangedListener(new MyTextWatcher(inputEmail));
        inputName.addTextChangedListener(new MyTextWatcher(inputName));

        mLogo = (ImageView) findViewById(R.id.logo);
        logo_text = (TextView) findViewById(R.id.logo_text);

        findViewById(R.id.btn_reg).setOnClickListener(this);
        findViewById(R.id.back).setOnClickListener(this);

        animationAutoLogo();
        animationAutoText();
    }

    /**
     * Slides the logo in. Any failure to load or start the animation is logged to Crashlytics and
     * ignored, so the screen still opens without it.
     */
    public final void animationAutoLogo() {
        try {
            Animation animation = AnimationUtils.loadAnimation(RegisterActivity.this, R.anim.slide_lefttime);
            mLogo.startAnimation(animation);
        } catch (Exception e) {
            FirebaseCrashlytics.getInstance().log(TAG);
            FirebaseCrashlytics.getInstance().recordException(e);
            e.printStackTrace();
        }
    }

    /**
     * Slides the title text in, the same way as the logo. Errors are logged and ignored.
     */
    public final void animationAutoText() {
        try {
            Animation animation = AnimationUtils.loadAnimation(RegisterActivity.this, R.anim.slide_righttime);
            logo_text.startAnimation(animation);
        } catch (Exception e) {
            FirebaseCrashlytics.getInstance().log(TAG);
            FirebaseCrashlytics.getInstance().recordException(e);
            e.printStackTrace();
        }
    }

    /**
     * Handles the register and back buttons. The whole body is wrapped in a try block, so an
     * exception is sent to Crashlytics instead of crashing the screen.
     */
    @Override
    public void onClick(View v) {
        try {
            switch (v.getId()) {
                case R.id.btn_reg:
                    // Checks stop at the first field that fails, so only that field's error is
                    // shown. Labels for later fields keep whatever state they had before. Example:
                    // an empty number and an invalid email show only the number error.
                    if (!validateNumber()) {
                    } else if (!validateEmail()) {
                    } else if (!validateName()) {
                    } else {
                        userRegister();
                    }
                    break;
                case R.id.back:
                    RegisterActivity.this.onBackPressed();
                    break;
                default:
                    break;
            }
        } catch (Exception e) {
            FirebaseCrashlytics.getInstance().log(TAG);
            FirebaseCrashlytics.getInstance().recordException(e);
            e.printStackTrace();
        }
    }

    /**
     * Counts trimmed characters, not digits. Empty input gives the "required" message, 1 to 9
     * characters give the "invalid" message, and 10 or more pass. Example: " 98765 4321 " trims to
     * 10 characters, counting the inner space, so it passes.
     */
    public final boolean validateNumber() {
        try {
            if (inputNumber.getText().toString().trim().length() < 1) {
                errornumber.setText(getString(R.string.err_msg_number));
                errornumber.setVisibility(View.VISIBLE);
                return false;
            } else if (inputNumber.getText().toString().trim().length() <= 9) {
                errornumber.setText(getString(R.string.err_v_msg_number));
                errornumber.setVisibility(View.VISIBLE);
                return false;
            } else {
                errornumber.setVisibility(View.GONE);
            }
        } catch (Exception e) {
            e.printStackTrace();
            FirebaseCrashlytics.getInstance().log(TAG);
            FirebaseCrashlytics.getInstance().recordException(e);
            return false;
        }
        return true;
    }

    /**
     * Shows one message for both empty and malformed input. It hides the label only when the
     * trimmed text matches the email pattern.
     */
    public final boolean validateEmail() {
        try {
            String email = inputEmail.getText().toString().trim();

            if (email.isEmpty() || !isValidEmail(email)) {
                erroremail.setText(getString(R.string.err_v_msg_email));
                erroremail.setVisibility(View.VISIBLE);
                return false;
            } else {
                erroremail.setVisibility(View.GONE);
            }
        } catch (Exception e) {
            e.printStackTrace();
            FirebaseCrashlytics.getInstance().log(TAG);
            FirebaseCrashlytics.getInstance().recordException(e);
            return false;
        }

        return true;
    }

    /**
     * Returns false for null or empty input before matching. Otherwise the whole string must match
     * Android's built-in EMAIL_ADDRESS pattern, not just part of it.
     */
    public static boolean isValidEmail(String email) {
        return !TextUtils.isEmpty(email) && Patterns.EMAIL_ADDRESS.matcher(email).matches();
    }

    /**
     * Only requires at least one non-blank character. Length and content are not checked.
     */
    public final boolean validateName() {
        try {
            if (inputName.getText().toString().trim().length() < 1) {
                errorname.setText(getString(R.string.err_msg_name));
                errorname.setVisibility(View.VISIBLE);
                return false;
            } else {
                errorname.setVisibility(View.GONE);
            }
        } catch (Exception e) {
            e.printStackTrace();
            FirebaseCrashlytics.getInstance().log(TAG);
            FirebaseCrashlytics.getInstance().recordException(e);
            return false;
        }
        return true;
    }

    /**
     * Skips the request and shows a warning dialog when the network check fails. Otherwise it
     * shows the progress dialog first, so it is already up before any response can arrive.
     */
    public final void userRegister() {
        try {
            if (CommonsObjects.networkCheck.checkNow(getApplicationContext())) {
                pDialog.setMessage(getResources().getString(R.string.please_wait));
                showDialog();
                // Field keys and the response format value come from SessionManager, so the key
                // names sent to the server are set there.
                Map<String, String> params = new HashMap<String, String>();
                params.put(session.PARAM_MOBILE(), inputNumber.getText().toString().trim());
                params.put(session.PARAM_EMAILID(), inputEmail.getText().toString().trim());
                params.put(session.PARAM_NAME(), inputName.getText().toString().trim());
                params.put(session.PARAM_FORMAT(), session.PARAM_JSONFILE());
                // The endpoint is plain string concatenation of domain, version segment and
                // register path. Any separators must already be part of those session values.
                UserRegisterRequest.getInstance(getApplicationContext()).serverRequest(requestListener, session.getDomain() + session.getV5() + session.USER_REGISTER_URL(), params);
            } else {
                // Both buttons on this no-connection dialog have empty handlers. The input is
                // kept, and the user can tap register again to retry.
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
     * Hides the progress dialog before anything else, so a status that throws later still leaves
     * the screen usable. Status is matched exactly and case-sensitively against SUCCESS, FAILED
     * and ERROR. Any other value falls through to a generic warning showing the message. A null
     * status throws on equals and ends in the catch.
     */
    @Override
    public void onStatus(String status, String message) {
        try {
            hideDialog();
            // On success, both buttons move to login, so the user cannot stay on this screen after
            // registering.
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
                        .setIcon(ContextCompat.getDrawable(CONTEXT, R.drawable.ic_success), Icon.Visible)
                        .OnPositiveClicked(new FancyAlertDialogListener() {
                            @Override
                            public void OnClick() {
                                // FLAG_ACTIVITY_CLEAR_TOP reuses an existing LoginActivity in the
                                // task and finishes every activity above it. finish() then closes
                                // this screen, and overridePendingTransition sets the slide
                                // animation for the switch.
                                Intent intent = new Intent(CONTEXT, LoginActivity.class);
                                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                ((Activity) CONTEXT).startActivity(intent);
                                ((Activity) CONTEXT).finish();
                                ((Activity) CONTEXT).overridePendingTransition(R.anim.abc_anim_android_rl, R.anim.abc_anim);

                            }
                        })
                        .OnNegativeClicked(new FancyAlertDialogListener() {
                            @Override
                            public void OnClick() {
                                Intent intent = new Intent(CONTEXT, LoginActivity.class);
                                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                ((Activity) CONTEXT).startActivity(intent);
                                ((Activity) CONTEXT).finish();
                                ((Activity) CONTEXT).overridePendingTransition(R.anim.abc_anim_android_rl, R.anim.abc_anim);

                            }
                        })
                        .build();
            } else if (status.equals("FAILED")) {
                // Unlike the other branches, this one uses the raw status text as the title.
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
                // Shows the same warning styling and text as the fallback branch below. Only the
                // status match differs.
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
     * Re-checks one field after each edit. Clearing a field hides its error instead of showing the
     * "required" message. That message appears only from the register button.
     */
    public class MyTextWatcher implements TextWatcher {
        public View view;

        /**
         * Private, but the outer activity can still call it because this is an inner class. Each
         * instance stays tied to the enclosing activity's fields.
         */
        private MyTextWatcher(View view) {
            this.view = view;
        }

        /**
         * Runs after each edit. A non-blank field goes through the same validator the register
         * button uses, so errors appear and clear as the user types.
         */
        public void afterTextChanged(Editable editable) {
            try {
                switch (view.getId()) {
                    case R.id.input_number:
                        if (!inputNumber.getText().toString().trim().isEmpty()) {
                            validateNumber();
                        } else {
                            errornumber.setVisibility(View.GONE);
                        }
                        break;
                    case R.id.input_email:
                        if (!inputEmail.getText().toString().trim().isEmpty()) {
                            validateEmail();
                        } else {
                            erroremail.setVisibility(View.GONE);
                        }
                        break;
                    case R.id.input_name:
                        if (!inputName.getText().toString().trim().isEmpty()) {
                            validateName();
                        } else {
                            errorname.setVisibility(View.GONE);
                        }
                        break;
                }
            } catch (Exception e) {
                // Unlike the other handlers, this one records the exception without a Crashlytics
                // log line.
                e.printStackTrace();
                FirebaseCrashlytics.getInstance().recordException(e);
            }
        }

        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }
    }

    /**
     * Checks isShowing first so a second call does not show the dialog again.
     */
    public final void showDialog() {
        if (!pDialog.isShowing())
            pDialog.show();
    }

    /**
     * Checks isShowing first so hiding an already hidden dialog does nothing.
     */
    public final void hideDialog() {
        if (pDialog.isShowing())
            pDialog.dismiss();
    }

    /**
     * Replaces the default back behaviour with a plain finish. The back button in the layout also
     * routes here through onClick.
     */
    @Override
    public void onBackPressed() {
        finish();
    }
}
