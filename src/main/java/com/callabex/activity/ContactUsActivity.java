/*
 * Shows the app's support contact details and lets the user ask to be called back. On creation the
 * text views are filled from values already held in SessionManager, and then a settings request is
 * sent. That request and the call-me request both report back through onStatus, because the
 * activity passes itself as the RequestListener. A "SET" status reloads the views from the
 * session, and "SUCCESS", "FAILED", "ERROR" or any other status opens a dialog showing the
 * response text. The progress dialog is shown only for the call-me request, and every onStatus
 * call starts by hiding it.
 */
package com.callabex.activity;

import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Spanned;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.app.AppCompatDelegate;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;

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
import com.callabex.requestmanager.CallMeRequest;
import com.callabex.requestmanager.SettingsRequest;

import java.util.HashMap;
import java.util.Map;

/**
 * Contact Us Activity
 * <p/>
 * this class is used for finding contact details
 */
public class ContactUsActivity extends AppCompatActivity implements View.OnClickListener, RequestListener {

    /**
     * Written to the Crashlytics log before each recorded exception, so the crash report shows
     * which screen it came from.
     */
    public static final String TAG = ContactUsActivity.class.getSimpleName();
    public SessionManager session;
    /**
     * Set to this activity in onCreate and then used for resources, the network check and the
     * dialog builders. It must be assigned before userSettings runs.
     */
    public Context CONTEXT;
    public TextView customer_care_no;
    public TextView support_hour;
    public TextView support_email;
    public TextView support_address;
    public TextView support_more;
    public Toolbar toolbar;
    /**
     * The one progress dialog that showDialog and hideDialog act on. It is created non-cancelable,
     * so only hideDialog closes it.
     */
    public ProgressDialog pDialog;
    /**
     * Holds this activity. Both server requests receive it, which is how their results reach
     * onStatus.
     */
    public RequestListener requestListener;
    public Spanned result;

    static {
        // Runs once, when the class loads, before any instance inflates a layout. It lets
        // AppCompat load vector drawables from resources for the whole process.
        AppCompatDelegate.setCompatVectorFromResourcesEnabled(true);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Keeps the soft keyboard hidden when the screen opens, since it has no text input.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        setContentView(R.layout.activity_contactus);

        // CONTEXT and requestListener are set before userSettings is called at the end of
        // onCreate, because that call uses both.
        CONTEXT = this;
        requestListener = this;
        //get session manager
        session = new SessionManager(getApplicationContext());

        //progressbar
        pDialog = new ProgressDialog(this);
        pDialog.setCancelable(false);

        // actionbar
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setTitle(CONTEXT.getResources().getString(R.string.title_nav_contact_us));
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        customer_care_no = (TextView) findViewById(R.id.customer_care_no);
        // Fills the views from the session at once, so the screen is not empty while the settings
        // request is still in flight.
        customer_care_no.setText(session.getPrefSettingsSupportcontact());

        support_hour = (TextView) findViewById(R.id.support_hour);
        support_hour.setText(session.getPrefSettingsSupporthrs());

        support_email = (TextView) findViewById(R.id.support_email);
        support_email.setText(session.getPrefSettingsSupportemail());

        support_address = (TextView) findViewById(R.id.support_address);
        support_address.setText(session.getPrefSettingsSupportaddress());


        support_more = (TextView) findViewById(R.id.support_more);
        // Here the email is appended straight after the Moreover text; the refresh in onStatus
        // puts two spaces between them.
        support_more.setText(CONTEXT.getResources().getString(R.string.Moreover) + session.getPrefSettingsSupportemail());


        // user settings from server
        userSettings();

        ((View) findViewById(R.id.btn_customer)).setOnClickListener(this);


    }

    @Override
    public void onRestart() {
        super.onRestart();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onClick(View v) {

        try {
            // btn_customer is the only view that gets this listener. The id check keeps any other
            // click from starting a call-me request.
            if (v.getId() == R.id.btn_customer) {
                // call me request 
                callMe();
            }
        } catch (Exception e) {
            // Exceptions are logged and recorded, then swallowed, so a failed click does not crash
            // the activity.
            FirebaseCrashlytics.getInstance().log(TAG);
            FirebaseCrashlytics.getInstance().recordException(e);
            e.printStackTrace();
        }
    }

    /**
     * Call me Request
     */
    public final void callMe() {
        // Needs the network check to pass. If it passes, the progress dialog is shown first and
        // stays up until onStatus hides it; otherwise only a warning dialog is built and no
        // request is sent.
        try {
            // check internet connection
            if (CommonsObjects.networkCheck.checkNow(getApplicationContext())) {

                pDialog.setMessage(CONTEXT.getString(R.string.please_wait));
                showDialog();

                Map<String, String> params = new HashMap<>();
                // The call-me request carries the user's API token and the response format. The
                // settings request sends only the format.
                params.put(session.PARAM_API(), session.getUSER_API_TOKEN());
                params.put(session.PARAM_FORMAT(), session.PARAM_JSONFILE());


                // calling call me api
                CallMeRequest.getInstance(getApplicationContext()).serverRequest(requestListener, session.getDomain() + session.getV5() + session.CALLME_URL(), params);

            } else {

                // Both buttons have empty listeners, so the dialog only informs the user and
                // leaves the screen as it was.
                new FancyAlertDialogs.Builder(CONTEXT).setBackgroundColor(Color.parseColor(AppConfig.WARNING)).setTitle(getString(R.string.oops)).setMessage(getString(R.string.no_internet_connection))
                        .setNegativeBtnText(getResources().getString(R.string.cancel))
                        .setNegativeBtnBackground(Color.parseColor(AppConfig.CANCEL))
                        .setPositiveBtnText(getResources().getString(R.string.ok))
                        .setPositiveBtnBackground(Color.parseColor(AppConfig.WARNING))
                        .setAnimation(Animation.POP).isCancellable(false).setIcon(ContextCompat.getDrawable(CONTEXT, R.drawable.ic_warning_black_24dp), Icon.Visible)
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
            FirebaseCrashlytics.getInstance().log(TAG);
            FirebaseCrashlytics.getInstance().recordException(e);
            e.printStackTrace();
        }
    }

    /**
     * User Settings - Server Request
     */
    public final void userSettings() {
        // Unlike callMe, this shows no progress dialog. Because hideDialog checks isShowing, the
        // settings response leaves the dialog alone when it arrives.
        try {
            if (CommonsObjects.networkCheck.checkNow(CONTEXT)) {

                // The URL is built by joining the domain, the version segment and the endpoint
                // path, in the same order as in callMe.
                Map<String, String> params = new HashMap<>();
                params.put(session.PARAM_FORMAT(), session.PARAM_JSONFILE());


                // calling settings api
                SettingsRequest.getInstance(CONTEXT).serverRequest(requestListener, session.getDomain() + session.getV5() + session.SETTINGS_URL(), params);

            } else {

                new FancyAlertDialogs.Builder(CONTEXT).setBackgroundColor(Color.parseColor(AppConfig.WARNING)).setTitle(getString(R.string.oops)).setMessage(getString(R.string.no_internet_connection))
                        .setNegativeBtnText(getResources().getString(R.string.cancel))
                        .setNegativeBtnBackground(Color.parseColor(AppConfig.CANCEL))
                        .setPositiveBtnText(getResources().getString(R.string.ok))
                        .setPositiveBtnBackground(Color.parseColor(AppConfig.WARNING))
                        .setAnimation(Animation.POP).isCancellable(false).setIcon(ContextCompat.getDrawable(CONTEXT, R.drawable.ic_warning_black_24dp), Icon.Visible)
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
            FirebaseCrashlytics.getInstance().log(TAG);
            FirebaseCrashlytics.getInstance().recordException(e);
            e.printStackTrace();
        }
    }

    /**
     * Getting server response from Server request Class in onStatus
     */
    @Override
    public void onStatus(final String status, final String response) {
        // If status is null, the first equals call throws. The catch block then logs the exception
        // after the progress dialog has already been hidden, and no dialog or view update follows.
        try {

            // hiding progressbar
            hideDialog();

            //status
            if (status.equals("SET")) {

                // The views are looked up again and refilled from the session. The "SET" status
                // therefore brings in no new text itself; it only triggers a reload of the stored
                // values.
                customer_care_no = (TextView) findViewById(R.id.customer_care_no);
                customer_care_no.setText(session.getPrefSettingsSupportcontact());

                support_hour = (TextView) findViewById(R.id.support_hour);
                support_hour.setText(session.getPrefSettingsSupporthrs());

                support_email = (TextView) findViewById(R.id.support_email);
                support_email.setText(session.getPrefSettingsSupportemail());

                support_address = (TextView) findViewById(R.id.support_address);
                support_address.setText(session.getPrefSettingsSupportaddress());


                support_more = (TextView) findViewById(R.id.support_more);
                // Unlike onCreate, this inserts two spaces between the Moreover text and the
                // email.
                support_more.setText(CONTEXT.getResources().getString(R.string.Moreover) + "  " + session.getPrefSettingsSupportemail());


            } else if (status.equals("SUCCESS")) {

                // The title is the raw status string ("SUCCESS") and the body is the server's
                // response text. The builder gets this, which is the same object as CONTEXT.
                new FancyAlertDialogs.Builder(this).setBackgroundColor(Color.parseColor(AppConfig.SUCCESS)).setTitle(status).setMessage(response)
                        .setNegativeBtnText(getResources().getString(R.string.cancel))
                        .setNegativeBtnBackground(Color.parseColor(AppConfig.CANCEL))
                        .setPositiveBtnText(getResources().getString(R.string.ok))
                        .setPositiveBtnBackground(Color.parseColor(AppConfig.CONTINUE))
                        .setAnimation(Animation.POP).isCancellable(false).setIcon(ContextCompat.getDrawable(CONTEXT, R.drawable.ic_success), Icon.Visible)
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
            } else if (status.equals("FAILED")) {


                // Same layout as the success dialog, but it uses the FAILED colour for the
                // background and the positive button, and the ic_failed icon.
                new FancyAlertDialogs.Builder(CONTEXT).setBackgroundColor(Color.parseColor(AppConfig.FAILED)).setTitle(status).setMessage(response)
                        .setNegativeBtnText(getResources().getString(R.string.cancel))
                        .setNegativeBtnBackground(Color.parseColor(AppConfig.CANCEL))
                        .setPositiveBtnText(getResources().getString(R.string.ok))
                        .setPositiveBtnBackground(Color.parseColor(AppConfig.FAILED))
                        .setAnimation(Animation.POP).isCancellable(false).setIcon(ContextCompat.getDrawable(CONTEXT, R.drawable.ic_failed), Icon.Visible)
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

                // For "ERROR", the title is the localized oops string rather than the status, and
                // the server's message is shown unchanged.
                new FancyAlertDialogs.Builder(CONTEXT).setBackgroundColor(Color.parseColor(AppConfig.WARNING)).setTitle(getString(R.string.oops)).setMessage(response)
                        .setNegativeBtnText(getResources().getString(R.string.cancel))
                        .setNegativeBtnBackground(Color.parseColor(AppConfig.CANCEL))
                        .setPositiveBtnText(getResources().getString(R.string.ok))
                        .setPositiveBtnBackground(Color.parseColor(AppConfig.WARNING))
                        .setAnimation(Animation.POP).isCancellable(false).setIcon(ContextCompat.getDrawable(CONTEXT, R.drawable.ic_warning_black_24dp), Icon.Visible)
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
                // Any status not matched above, such as "TIMEOUT", gets the same warning dialog as
                // "ERROR", with the response as its message.
                new FancyAlertDialogs.Builder(CONTEXT).setBackgroundColor(Color.parseColor(AppConfig.WARNING)).setTitle(getString(R.string.oops)).setMessage(response)
                        .setNegativeBtnText(getResources().getString(R.string.cancel))
                        .setNegativeBtnBackground(Color.parseColor(AppConfig.CANCEL))
                        .setPositiveBtnText(getResources().getString(R.string.ok))
                        .setPositiveBtnBackground(Color.parseColor(AppConfig.WARNING))
                        .setAnimation(Animation.POP).isCancellable(false).setIcon(ContextCompat.getDrawable(CONTEXT, R.drawable.ic_warning_black_24dp), Icon.Visible)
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
            FirebaseCrashlytics.getInstance().log(TAG);
            FirebaseCrashlytics.getInstance().recordException(e);
            e.printStackTrace();
        }
    }

    /**
     * Dialog Settings
     */
    public final void showDialog() {
        // The isShowing check keeps a second call from showing the dialog again while it is
        // already up.
        if (!pDialog.isShowing())
            pDialog.show();
    }

    public final void hideDialog() {
        // Dismisses only when the dialog is showing, so responses to requests that never showed it
        // pass through here without effect.
        if (pDialog.isShowing())
            pDialog.dismiss();
    }

    @Override
    public void onBackPressed() {
        // Finishes the activity directly and does not call super, so the back press always closes
        // this screen.
        finish();
    }

}
