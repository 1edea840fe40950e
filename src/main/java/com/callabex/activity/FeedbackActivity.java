/*
 * Collects a feedback category from a spinner and a free-text message, then posts both to the
 * server. onCreate wires the toolbar, the spinner and the submit button, and the spinner listener
 * keeps feedback_value in step with the current selection. A submit click runs validateText and
 * then validatefeedback. Only when both pass does feedback() check connectivity, show a blocking
 * progress dialog and hand a parameter map to FeedbackRequest with this activity as the listener.
 * The server's answer comes back through onStatus, which hides the progress dialog and shows a
 * dialog chosen by the status string. Most methods catch their own exceptions and report them to
 * Crashlytics rather than letting them reach the framework.
 */
package com.callabex.activity;

import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.Toast;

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
import com.callabex.fancydialog.FancyAlertDialogListener;
import com.callabex.fancydialog.FancyAlertDialogs;
import com.callabex.fancydialog.Icon;
import com.callabex.listener.RequestListener;
import com.callabex.requestmanager.FeedbackRequest;

import java.util.HashMap;
import java.util.Map;

/**
 * Acts as its own click listener for the submit button and as its own RequestListener, so network
 * results come back to onStatus on this same instance.
 */
public class FeedbackActivity extends AppCompatActivity implements View.OnClickListener, RequestListener {

    /**
     * Written to Crashlytics as a breadcrumb before each recorded exception, so reports can be
     * traced back to this screen.
     */
    public static final String TAG = FeedbackActivity.class.getSimpleName();
    /**
     * Set to the activity itself in onCreate, not the application context, because the alert
     * dialogs built from it need an activity context to be shown.
     */
    public Context CONTEXT;
    public Toolbar toolbar;
    public CoordinatorLayout coordinatorLayout;
    public Snackbar snackbar;
    public static long BACK_PRESS;

    public EditText inputtext;
    public Spinner feedback;
    /**
     * Holds the spinner's current item text. It stays null until the spinner first reports a
     * selection, and validatefeedback compares it against the placeholder string.
     */
    public String feedback_value;

    public SessionManager session;
    public ProgressDialog pDialog;
    /**
     * Assigned to this in onCreate and passed to FeedbackRequest, which reports the outcome
     * through onStatus.
     */
    public RequestListener requestListener;

    static {
        // Runs once when the class is loaded, before any instance inflates its layout, so that
        // vector drawables referenced from resources can be loaded through the compat path.
        AppCompatDelegate.setCompatVectorFromResourcesEnabled(true);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Keeps the soft keyboard closed when the screen opens. requestFocus later switches it to
        // always visible when validation fails.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        setContentView(R.layout.activity_feedback);

        CONTEXT = FeedbackActivity.this;
        requestListener = this;
        session = new SessionManager(getApplicationContext());
        pDialog = new ProgressDialog(this);
        pDialog.setCancelable(false);

        toolbar = findViewById(R.id.toolbar);
        toolbar.setTitle(CONTEXT.getResources().getString(R.string.title_nav_share_feedback));
        setSupportActionBar(toolbar);
        // Shows the toolbar's up arrow. getSupportActionBar is only non-null because
        // setSupportActionBar was called on the line before.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        inputtext = findViewById(R.id.input_text);
        feedback =  findViewById(R.id.feedback);
        // Spinners normally report their initial item once laid out, which fills feedback_value
        // before any submit click. That is usually the placeholder entry, which validatefeedback
        // rejects.
        feedback.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                try {
                    // Stores the displayed text of the selected item. The category is sent by its
                    // label, not by its position or id.
                    feedback_value = feedback.getSelectedItem().toString();
                } catch (Exception e) {
                    FirebaseCrashlytics.getInstance().log(TAG);
                    FirebaseCrashlytics.getInstance().recordException(e);
                    e.printStackTrace();
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> arg0) {
            }
        });

        //Progress Dialog
        pDialog = new ProgressDialog(this);
        pDialog.setCancelable(false);

        // Only the submit button is routed to onClick; the default branch ignores any other view.
        findViewById(R.id.btn_submit).setOnClickListener(FeedbackActivity.this);
    }

    @Override
    public void onClick(View view) {

        switch (view.getId()) {

            case R.id.btn_submit:

                try {

                    // Validation is ordered: an empty message is reported first, and the category
                    // is checked only once some text exists, so the user sees one problem at a
                    // time.
                    if (!validateText()) {
                        return;
                    }

                    if (!validatefeedback()) {
                        return;
                    }

                    // The field is cleared only when the server reports success, so a failed or
                    // offline send keeps the typed text.
                    feedback(feedback_value, inputtext.getText().toString().trim());

                } catch (Exception e) {
                    FirebaseCrashlytics.getInstance().log(TAG);
                    FirebaseCrashlytics.getInstance().recordException(e);
                    e.printStackTrace();
                }

                break;

            default:
                break;

        }

    }

    /**
     * Returns false when the trimmed message is empty, for example "   " trims to length 0. In
     * that case it shows a long toast and moves focus to the field so the keyboard opens.
     */
    public final boolean validateText() {

        boolean result = true;
        try {

            if (inputtext.getText().toString().trim().length() < 1) {
                Toast.makeText(CONTEXT, getString(R.string.err_msg_text), Toast.LENGTH_LONG).show();
                // Moving focus to the empty field brings up the keyboard through requestFocus, so
                // the user can type straight away.
                requestFocus(inputtext);
                result = false;

            }

        } catch (Exception e) {
            FirebaseCrashlytics.getInstance().log(TAG);
            FirebaseCrashlytics.getInstance().recordException(e);
            e.printStackTrace();
        }

        return result;
    }

    /**
     * Returns false when the spinner still shows the placeholder item, whose text must match the
     * select_feed_item string exactly. In that case it shows a non-cancellable warning dialog
     * whose two buttons do nothing beyond closing it.
     */
    public final boolean validatefeedback() {

        boolean result = true;
        try {

            // If feedback_value is still null at this point, equals throws. The catch block below
            // then makes the method return false, so the send is blocked either way.
            if (feedback_value.equals(CONTEXT.getResources().getString(R.string.select_feed_item))) {
                new FancyAlertDialogs.Builder(CONTEXT)
                        .setBackgroundColor(Color.parseColor(AppConfig.WARNING))
                        .setTitle(getString(R.string.oops))
                        .setMessage(getString(R.string.select_feed))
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

                // Marks the input invalid only after the dialog has been built, so the caller in
                // onClick returns and no request is sent.
                result = false;
            }

        } catch (Exception e) {
            FirebaseCrashlytics.getInstance().log(TAG);
            FirebaseCrashlytics.getInstance().recordException(e);
            e.printStackTrace();
            // Treats any exception during the check as a failed validation, so an unexpected error
            // never lets the request through.
            result = false;
        }

        return result;
    }

    /**
     * Only when the view actually takes focus is the soft input mode switched to always visible.
     * This overrides the hidden state set in onCreate.
     */
    public final void requestFocus(View view) {
        if (view.requestFocus()) {
            getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
        }
    }

    /**
     * Sends title as the category and message as the text. When the device is offline it shows a
     * warning dialog and returns before the progress dialog appears, so nothing is left to hide.
     * Otherwise the progress dialog stays up until onStatus dismisses it.
     */
    public final void feedback(final String title, final String message) {

        try {

            // Checked before any UI change or request, so an offline tap costs nothing but the
            // warning dialog.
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
                return;
            }

            pDialog.setMessage(getResources().getString(R.string.please_wait));
            // The progress dialog was made non-cancellable in onCreate, so the user cannot dismiss
            // it and tap submit again while the request is in flight.
            showDialog();

            Map<String, String> params = new HashMap<>();
            // Parameter names come from SessionManager rather than literals, and the stored user
            // API token is sent with every submission.
            params.put(session.PARAM_API(), session.getUSER_API_TOKEN());
            params.put(session.PARAM_TITLE(), title);
            params.put(session.PARAM_MESSAGE(), message);
            params.put(session.PARAM_FORMAT(), session.PARAM_JSONFILE());
            // The endpoint is built by plain string concatenation of domain, version segment and
            // path. Each part must carry its own separators, because none are added here.
            FeedbackRequest.getInstance(getApplicationContext())
                    .serverRequest(requestListener, session.getDomain() + session.getV5() + session.FEEDBACK_URL(), params);

        } catch (Exception e) {
            FirebaseCrashlytics.getInstance().log(TAG);
            FirebaseCrashlytics.getInstance().recordException(e);
            e.printStackTrace();
        }

    }


    /**
     * Always hides the progress dialog first, then branches on the exact, case-sensitive status
     * text. "SUCCESS" also empties the input field, "FAILED" uses the raw status as the dialog
     * title, and "ERROR" or any other value shows a warning. In every branch the server's message
     * is displayed as given.
     */
    @Override
    public void onStatus(String status, String message) {
        try {

            hideDialog();
            if (status.equals("SUCCESS")) {
                inputtext.setText("");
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
                // The title here is the status string itself, "FAILED", not a localized resource
                // like the other branches use.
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
                // Catches statuses other than the three named ones and shows them with the same
                // warning style as "ERROR".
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
            // A null status makes the equals calls above throw, and the exception ends up here
            // after the progress dialog has already been hidden.
            FirebaseCrashlytics.getInstance().log(TAG);
            FirebaseCrashlytics.getInstance().recordException(e);
            e.printStackTrace();
        }
    }

    /**
     * The isShowing guard makes repeated calls harmless, so a second submit path cannot stack a
     * second show call.
     */
    public final void showDialog() {
        if (!pDialog.isShowing())
            pDialog.show();
    }

    /**
     * Dismisses only when the dialog is visible, so onStatus can call this even when showDialog
     * never ran.
     */
    public final void hideDialog() {
        if (pDialog.isShowing())
            pDialog.dismiss();
    }

    /**
     * Closes the screen with finish() and does not call the superclass handler.
     */
    @Override
    public void onBackPressed() {
        finish();

    }

}
