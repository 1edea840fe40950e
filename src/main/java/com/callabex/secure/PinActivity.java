/*
 * Shows the lock screen that comes before the intro or splash screen, using a PIN pad and, where
 * the device supports it, a fingerprint prompt from the Goldfinger library. When no stored PIN of
 * at least four characters exists, the first code of four or more characters becomes the PIN;
 * otherwise the code must match the stored one. The key listener checks the code after every digit
 * and the Done button repeats the same check. The delete button listeners and configureRightButton
 * keep the delete control in step with the code length. Every successful path ends in showMain,
 * which finishes this activity and opens the next screen.
 */
package com.callabex.secure;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;

import co.infinum.goldfinger.Goldfinger;

import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.callabex.R;
import com.callabex.activity.AboutUsActivity;
import com.callabex.appsession.SessionManager;
import com.callabex.introscreen.IntroActivity;
import com.callabex.splash.SplashActivity;

public class PinActivity extends AppCompatActivity implements View.OnClickListener {
    public final static String TAG = AboutUsActivity.class.getSimpleName();
    public SessionManager session;
    public Context CONTEXT;

    public TextView title_text_view;
    public View mDeleteButton;
    /**
     * Holds the digits typed so far; its input and delete calls return the count that is passed to
     * configureRightButton.
     */
    public PinPFCodeView mCodeView;
    public Goldfinger goldfinger;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        CONTEXT = this;
        session = new SessionManager(getApplicationContext());
        // A "false" flag routes straight on through showMain, which calls finish(). onCreate then
        // calls super.onCreate and returns without setting up the lock screen.
        if (session.getEnablePinCode().equals("false")) {
            showMain();
            super.onCreate(savedInstanceState);
            return;
        }
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_pin);

        mCodeView = (PinPFCodeView) findViewById(R.id.code_view);
        initKeyViews();
        title_text_view = findViewById(R.id.title_text_view);
        // The title tells the user whether they are unlocking (a stored PIN of four or more
        // characters) or creating a PIN (anything shorter).
        if (session.getPinCode().length() > 3) {
            title_text_view.setText(getString(R.string.lock_screen_title_pin));
        } else {
            title_text_view.setText(getString(R.string.lock_screen_title_pin_cr));
        }

        mDeleteButton = findViewById(R.id.button_delete);
        mDeleteButton.setOnClickListener(mOnDeleteButtonClickListener);
        mDeleteButton.setOnLongClickListener(mOnDeleteButtonOnLongClickListener);

        findViewById(R.id.button_done).setOnClickListener(this);

        // The fingerprint setup is wrapped so that any failure there leaves the PIN pad as the
        // only way in.
        try {
            //Initialize Goldfinger object
            goldfinger = new Goldfinger.Builder(CONTEXT).logEnabled(false).build();

            // The prompt opens at once when the device can authenticate. buildPromptParams runs
            // twice here, once for the null check and once for the call, and each run builds fresh
            // params.
            if (goldfinger.canAuthenticate() && buildPromptParams() != null) {
                goldfinger.authenticate(buildPromptParams(), new Goldfinger.Callback() {
                    @Override
                    public void onResult(@NonNull Goldfinger.Result result) {
                        // Success is judged by comparing the string forms of the result's reason
                        // and type; any other result, and onError, leave the PIN pad on screen.
                        if (String.valueOf(result.reason()).equals("AUTHENTICATION_SUCCESS") && String.valueOf(result.type()).equals("SUCCESS")) {
                            showMain();
                        }
                    }

                    @Override
                    public void onError(@NonNull Exception e) {
                    }
                });
            }

            // The fingerprint button repeats the same prompt and callback, so the user can retry
            // after dismissing it with the Use Pin button.
            findViewById(R.id.button_finger_print).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (goldfinger.canAuthenticate() && buildPromptParams() != null) {
                        goldfinger.authenticate(buildPromptParams(), new Goldfinger.Callback() {
                            @Override
                            public void onResult(@NonNull Goldfinger.Result result) {
                                if (String.valueOf(result.reason()).equals("AUTHENTICATION_SUCCESS") && String.valueOf(result.type()).equals("SUCCESS")) {
                                    showMain();
                                }
                            }

                            @Override
                            public void onError(@NonNull Exception e) {
                            }
                        });
                    }
                }

            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns null if building the prompt throws, and both callers then skip fingerprint
     * authentication.
     */
    public Goldfinger.PromptParams buildPromptParams() {
        try {
            return new Goldfinger.PromptParams.Builder(PinActivity.this)
                    .title("Using Fingerprint")
                    .description("Place your Finger on the fingerprint scanner to process")
                    .negativeButtonText("Use Pin")
                    .build();
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * All ten digit keys share one listener, which reads the digit from the key's label.
     */
    public final void initKeyViews() {
        findViewById(R.id.button_0).setOnClickListener(mOnKeyClickListener);
        findViewById(R.id.button_1).setOnClickListener(mOnKeyClickListener);
        findViewById(R.id.button_2).setOnClickListener(mOnKeyClickListener);
        findViewById(R.id.button_3).setOnClickListener(mOnKeyClickListener);
        findViewById(R.id.button_4).setOnClickListener(mOnKeyClickListener);
        findViewById(R.id.button_5).setOnClickListener(mOnKeyClickListener);
        findViewById(R.id.button_6).setOnClickListener(mOnKeyClickListener);
        findViewById(R.id.button_7).setOnClickListener(mOnKeyClickListener);
        findViewById(R.id.button_8).setOnClickListener(mOnKeyClickListener);
        findViewById(R.id.button_9).setOnClickListener(mOnKeyClickListener);
    }

    public final View.OnClickListener mOnKeyClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            // Only TextView keys with a one-character label add input; any other view goes
            // straight to the length check with the code unchanged.
            if (view instanceof TextView) {
                String input = ((TextView) view).getText().toString();

                if (input.length() != 1) {
                    return;
                }
                int codeSize = mCodeView.input(input);
                configureRightButton(codeSize);
            }
            // Once four or more digits are in, the code is checked at once, without pressing Done.
            // Example: stored PIN "5678" and keys 1, 2, 3, 4: the fourth key compares "1234" with
            // "5678" and shows the error toast, and the code is not cleared here.
            if (mCodeView.getCode().length() > 3) {
                if (session.getPinCode().length() > 3) {

                    if (mCodeView.getCode().equals(session.getPinCode())) {
                        showMain();
                    } else {
                        Toast.makeText(PinActivity.this, "Pin validation error", Toast.LENGTH_SHORT).show();
                    }
                } else {
                    // With no usable stored PIN, the code is saved as the new PIN, the title
                    // switches to unlock mode and the pad is cleared so the user can enter it
                    // again to unlock.
                    Toast.makeText(PinActivity.this, "Pin Generated Successfully", Toast.LENGTH_SHORT).show();
                    session.setPinCode(mCodeView.getCode());
                    title_text_view.setText(getString(R.string.lock_screen_title_pin));
                    mCodeView.clearCode();
                }
            }
        }
    };

    /**
     * Hides the delete button at zero digits, and shows and enables it otherwise.
     */
    public final void configureRightButton(int codeSize) {
        try {
            if (codeSize > 0) {
                mDeleteButton.setVisibility(View.VISIBLE);
            } else {
                mDeleteButton.setVisibility(View.GONE);
            }

            if (codeSize > 0) {
                mDeleteButton.setVisibility(View.VISIBLE);
                mDeleteButton.setEnabled(true);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public final View.OnClickListener mOnDeleteButtonClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            int codeSize = mCodeView.delete();
            configureRightButton(codeSize);
        }
    };
    /**
     * A long press wipes the whole code; returning true consumes the event, so the short-click
     * delete does not also run.
     */
    public final View.OnLongClickListener mOnDeleteButtonOnLongClickListener = new View.OnLongClickListener() {
        @Override
        public boolean onLongClick(View v) {
            mCodeView.clearCode();
            configureRightButton(0);
            return true;
        }
    };

    @Override
    public void onClick(View v) {
        try {
            switch (v.getId()) {
                case R.id.button_done:
                    // Done runs the same check as the key listener and only adds a prompt when
                    // fewer than four digits have been entered.
                    if (mCodeView.getCode().length() > 3) {
                        if (session.getPinCode().length() > 3) {

                            if (mCodeView.getCode().equals(session.getPinCode())) {

                                showMain();
                            } else {
                                Toast.makeText(PinActivity.this, "Pin validation error", Toast.LENGTH_SHORT).show();
                            }
                        } else {
                            Toast.makeText(PinActivity.this, "Pin Generated Successfully", Toast.LENGTH_SHORT).show();
                            session.setPinCode(mCodeView.getCode());
                            title_text_view.setText(getString(R.string.lock_screen_title_pin));
                            mCodeView.clearCode();
                        }
                    } else {
                        Toast.makeText(PinActivity.this, "Enter Pin", Toast.LENGTH_SHORT).show();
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
     * First-time users go to IntroActivity and everyone else to SplashActivity, both with the same
     * slide transition. This activity is finished in either case, so Back does not return to the
     * lock screen.
     */
    public final void showMain() {
        try {
            finish();
            if (session.getFirstTimeUser()) {
                startActivity(new Intent(CONTEXT, IntroActivity.class));
                ((Activity) CONTEXT).overridePendingTransition(R.anim.slide_right, R.anim.abc_anim);
                finish();
            } else {
                startActivity(new Intent(CONTEXT, SplashActivity.class));
                ((Activity) CONTEXT).overridePendingTransition(R.anim.slide_right, R.anim.abc_anim);
                finish();
            }
        } catch (Exception e) {
            FirebaseCrashlytics.getInstance().recordException(e);
            e.printStackTrace();
        }

    }
}
