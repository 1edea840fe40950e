/*
 * Lets the user switch the lock-screen PIN requirement on or off and change the stored PIN, with
 * all of that state kept in SessionManager. onCreate reads the enable flag to style the two toggle
 * buttons, then sends every click to onClick. Changing the PIN first checks the current PIN
 * against the stored one in validatePin, then checks the new PIN's length in validateNewPin.
 * Turning the lock off goes through validateOLDPin, while turning it on needs no PIN. Each
 * validator shows its error in the TextView beside its field and moves focus there, which also
 * raises the keyboard through requestFocus.
 */
package com.callabex.secure;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.content.ContextCompat;

import com.google.android.material.snackbar.Snackbar;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.callabex.R;
import com.callabex.appsession.SessionManager;

public class ForgotMpinActivity extends AppCompatActivity implements View.OnClickListener {
    public static final String TAG = ForgotMpinActivity.class.getSimpleName();
    public static long BACK_PRESS;
    public Context CONTEXT;
    public CoordinatorLayout coordinatorLayout;
    /**
     * inputPin holds the current PIN for a change, inputNewPin holds the replacement, and
     * inputOldPin holds the PIN asked for before the lock can be turned off.
     */
    public EditText inputNewPin, inputPin, inputOldPin;
    public TextView errorinputpin, errorinputnewpin, errorinputoldpin;
    public ProgressDialog pDialog;
    public Intent intent;
    public SessionManager session;
    public Toolbar toolbar;
    public Snackbar snackbar;
    public Button enable, disable;
    public LinearLayout pin_view;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The keyboard starts hidden; requestFocus switches the mode to always visible whenever a
        // validator moves focus to a field with an error.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

        setContentView(R.layout.activity_mpinforgot);
        CONTEXT = this;

        session = new SessionManager(getApplicationContext());

        pDialog = new ProgressDialog(this);
        pDialog.setCancelable(false);

        coordinatorLayout = findViewById(R.id.coordinator);

        toolbar = findViewById(R.id.toolbar);
        toolbar.setTitle(getString(R.string.enable_disable));
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        inputOldPin = findViewById(R.id.input_oldpin);
        errorinputoldpin = findViewById(R.id.errorinputoldpin);

        pin_view = findViewById(R.id.pin_view);

        enable = findViewById(R.id.enable);
        disable = findViewById(R.id.disable);

        // The flag is stored as a string, so only the exact value "true" draws Enable as selected
        // (white text on the selector background); any other value draws Disable as selected.
        // onClick repeats the same pairing, so both places must change together.
        if (session.getEnablePinCode().equals("true")) {
            enable.setTextColor(Color.WHITE);
            enable.setBackground(ContextCompat.getDrawable(CONTEXT, R.drawable.abc_android_selector_iconcolor));

            disable.setTextColor(Color.BLACK);
            disable.setBackground(ContextCompat.getDrawable(CONTEXT, R.drawable.abc_android_edittext_icon));

        } else {
            enable.setTextColor(Color.BLACK);
            enable.setBackground(ContextCompat.getDrawable(CONTEXT, R.drawable.abc_android_edittext_icon));

            disable.setTextColor(Color.WHITE);
            disable.setBackground(ContextCompat.getDrawable(CONTEXT, R.drawable.abc_android_selector_iconcolor));
        }

        inputPin = findViewById(R.id.input_pin);
        errorinputpin = findViewById(R.id.errorinputpin);
        inputNewPin = findViewById(R.id.input_newpin);
        errorinputnewpin = findViewById(R.id.errorinputnewpin);

        // All three buttons share onClick, which dispatches on the view id.
        findViewById(R.id.enable).setOnClickListener(this);
        findViewById(R.id.disable).setOnClickListener(this);

        findViewById(R.id.btn_forgot).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // The outer catch logs the class tag and reports to Crashlytics, so a failure in any
        // branch leaves the screen open rather than crashing it.
        try {
            switch (v.getId()) {
                case R.id.btn_forgot:
                    // Because of short-circuit evaluation, the new PIN is only checked, and its
                    // error only shown, once the current PIN matches. Example: stored "1234",
                    // current field "1234", new field "987" makes validateNewPin return false, so
                    // nothing is saved. The new value is trimmed before saving, matching how
                    // validateNewPin measured it.
                    if (validatePin() && validateNewPin()) {
                        Toast.makeText(ForgotMpinActivity.this, "Pin Change Successfully", Toast.LENGTH_SHORT).show();
                        session.setPinCode(inputNewPin.getText().toString().trim());
                        // Both fields are emptied after saving, so tapping again fails validatePin
                        // with the empty-field message.
                        inputPin.setText("");
                        inputNewPin.setText("");
                    }
                    break;
                case R.id.enable:
                    try {
                        // Turning the lock on asks for no PIN; it only rewrites the flag and the
                        // button styles.
                        session.setEnablePinCode("true");

                        enable.setTextColor(Color.WHITE);
                        findViewById(R.id.enable).setBackground(ContextCompat.getDrawable(CONTEXT, R.drawable.abc_android_selector_iconcolor));
                        disable.setTextColor(Color.BLACK);
                        findViewById(R.id.disable).setBackground(ContextCompat.getDrawable(CONTEXT, R.drawable.abc_android_edittext_icon));
                    } catch (Exception ex) {
                        ex.printStackTrace();
                        FirebaseCrashlytics.getInstance().recordException(ex);
                    }
                    break;
                case R.id.disable:
                    try {
                        // Turning the lock off needs the stored PIN in inputOldPin; on a mismatch
                        // the flag and styles stay as they were and the field keeps its text for
                        // correction.
                        if (validateOLDPin()) {
                            session.setEnablePinCode("false");

                            enable.setTextColor(Color.BLACK);
                            findViewById(R.id.enable).setBackground(ContextCompat.getDrawable(CONTEXT, R.drawable.abc_android_edittext_icon));
                            disable.setTextColor(Color.WHITE);
                            findViewById(R.id.disable).setBackground(ContextCompat.getDrawable(CONTEXT, R.drawable.abc_android_selector_iconcolor));
                            // The field is cleared only after success, so a later Disable tap
                            // needs the PIN entered again.
                            inputOldPin.setText("");
                        }
                    } catch (Exception ex) {
                        ex.printStackTrace();
                        FirebaseCrashlytics.getInstance().recordException(ex);
                    }
                    break;
            }
        } catch (Exception e) {
            FirebaseCrashlytics.getInstance().log(TAG);
            FirebaseCrashlytics.getInstance().recordException(e);
            e.printStackTrace();
        }
    }

    /**
     * Checks inputOldPin in two steps: empty after trimming shows the enter-PIN message, and a
     * value that differs from the stored PIN shows the wrong-PIN message. Both cases focus the
     * field and return false. Only a match hides the error and returns true, and any exception is
     * reported and counts as failure.
     */
    public final boolean validateOLDPin() {
        try {
            if (inputOldPin.getText().toString().trim().length() < 1) {
                errorinputoldpin.setText(getString(R.string.enter_pin));
                errorinputoldpin.setVisibility(View.VISIBLE);
                requestFocus(inputOldPin);
                return false;
            }
            // Comparison is exact string equality on the trimmed input, so " 1234 " matches a
            // stored "1234" but "01234" does not.
            if (!session.getPinCode().equals(inputOldPin.getText().toString().trim())) {
                errorinputoldpin.setText(getString(R.string.enter_pin_wrong));
                errorinputoldpin.setVisibility(View.VISIBLE);
                requestFocus(inputOldPin);
                return false;
            } else {
                errorinputoldpin.setVisibility(View.GONE);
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
     * Runs the same two checks as validateOLDPin, but on inputPin with its own error view and the
     * enter-old-PIN message for an empty field.
     */
    public final boolean validatePin() {
        try {
            if (inputPin.getText().toString().trim().length() < 1) {
                errorinputpin.setText(getString(R.string.enter_old_pin));
                errorinputpin.setVisibility(View.VISIBLE);
                requestFocus(inputPin);
                return false;
            }
            if (!session.getPinCode().equals(inputPin.getText().toString().trim())) {
                errorinputpin.setText(getString(R.string.enter_pin_wrong));
                errorinputpin.setVisibility(View.VISIBLE);
                requestFocus(inputPin);
                return false;
            } else {
                errorinputpin.setVisibility(View.GONE);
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
     * Accepts any trimmed new PIN of at least four characters. It does not compare it with the
     * current PIN or check for digits, and the empty and too-short cases show the same
     * enter-new-PIN message.
     */
    public final boolean validateNewPin() {
        try {
            if (inputNewPin.getText().toString().trim().length() < 1) {
                errorinputnewpin.setText(getString(R.string.enter_new_pin));
                errorinputnewpin.setVisibility(View.VISIBLE);
                requestFocus(inputNewPin);
                return false;
            }
            // A length above 3 means four or more: "123" fails, while "1234" and "12345" pass.
            if (!(inputNewPin.getText().toString().trim().length() > 3)) {
                errorinputnewpin.setText(getString(R.string.enter_new_pin));
                errorinputnewpin.setVisibility(View.VISIBLE);
                requestFocus(inputNewPin);
                return false;
            } else {
                errorinputnewpin.setVisibility(View.GONE);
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
     * requestFocus returns false when the view cannot take focus, and then the keyboard mode is
     * left unchanged.
     */
    public final void requestFocus(View view) {
        if (view.requestFocus()) {
            getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
        }
    }

    /**
     * Back closes this screen without saving anything typed into the fields.
     */
    @Override
    public void onBackPressed() {
        finish();
    }
}
