/*
 * Settings screen whose one action, the reset button, asks for confirmation and then wipes the
 * app's data and ends the process. On confirm it shows a non-cancellable wait dialog and calls
 * AppController's clearApplicationData. It then starts a Timer whose one-second ticks move to the
 * UI thread and count up in the TimeCounter field until the activity finishes and System.exit ends
 * the app. Both the toolbar arrow and the back key start CustomMain and finish this screen with a
 * slide transition instead of simply popping back.
 */
package com.callabex.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.app.AppCompatDelegate;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;

import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.callabex.R;
import com.callabex.config.AppConfig;
import com.callabex.fancydialog.Animation;
import com.callabex.fancydialog.FancyAlertDialogListener;
import com.callabex.fancydialog.FancyAlertDialogs;
import com.callabex.fancydialog.Icon;
import com.callabex.network.AppController;

import java.util.Timer;
import java.util.TimerTask;

public class SettingsActivity extends AppCompatActivity implements View.OnClickListener{
    public static final String TAG = AboutUsActivity.class.getSimpleName();

    public Context CONTEXT;
    public Toolbar toolbar;
    public static long BACK_PRESS;
    public int TimeCounter = 0;
    public ProgressDialog pDialog;

    static {
        // Runs once when the class loads, before any instance exists, so vector drawables
        // referenced from resources can be inflated through the compat layer.
        AppCompatDelegate.setCompatVectorFromResourcesEnabled(true);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        setContentView(R.layout.activity_settings);

        CONTEXT = SettingsActivity.this;

        // Non-cancellable, so the wait dialog cannot be dismissed by the back key or an outside
        // tap while the reset runs.
        pDialog = new ProgressDialog(CONTEXT);
        pDialog.setCancelable(false);
        toolbar = findViewById(R.id.toolbar);

        String sText_Settings = CONTEXT.getResources().getString(R.string.title_nav_settings);
        toolbar.setTitle(sText_Settings);
        setSupportActionBar(toolbar);
        toolbar.setNavigationIcon(getResources().getDrawable(R.drawable.abc_ic_ab_back_mtrl_am_alpha));
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(CONTEXT, CustomMain.class));
                ((Activity) CONTEXT).finish();
                ((Activity) CONTEXT).overridePendingTransition(R.anim.abc_anim_android_rl, R.anim.abc_anim);
            }
        });

        // Only the reset view is routed to this activity's onClick, which is why the switch
        // handles that single id.
        findViewById(R.id.reset).setOnClickListener(this);

    }

    @Override
    public void onClick(View v) {
        try {
            switch (v.getId()) {
                case R.id.reset:
                    new FancyAlertDialogs.Builder(CONTEXT)
                            .setBackgroundColor(Color.parseColor(AppConfig.WARNING))

                            .setTitle(getString(R.string.are))
                            .setMessage(getString(R.string.are_yo_sure_you_want_to_delete))
                            .setNegativeBtnText(this.getResources().getString(R.string.cancel))
                            .setNegativeBtnBackground(Color.parseColor(AppConfig.CANCEL))
                            .setPositiveBtnText(this.getResources().getString(R.string.ok))
                            .setPositiveBtnBackground(Color.parseColor(AppConfig.WARNING))
                            .setAnimation(Animation.POP)
                            .isCancellable(false)
                            .setIcon(ContextCompat.getDrawable(CONTEXT, R.drawable.ic_warning_black_24dp), Icon.Visible)
                            .OnPositiveClicked(new FancyAlertDialogListener() {
                                @Override
                                public void OnClick() {
                                    pDialog.setMessage(getString(R.string.please_wait_loading));
                                    showDialog();
                                    // Called on the UI thread before the countdown is scheduled,
                                    // so the timer only starts counting toward the exit after this
                                    // call returns.
                                    AppController.getInstance().clearApplicationData();
                                    final Timer t = new Timer();
                                    // The Timer runs this task on its own background thread, so
                                    // each tick posts to the UI thread before touching the dialog,
                                    // the counter and the activity.
                                    TimerTask tt = new TimerTask() {
                                        @Override
                                        public void run() {
                                            runOnUiThread(new Runnable() {
                                                @Override
                                                public void run() {
                                                    // Exit the app after 15 one-second ticks
                                                    if (TimeCounter == 15) {
                                                        t.cancel();
                                                        hideDialog();
                                                        ((Activity) CONTEXT).finish();
                                                        System.exit(0);
                                                    }

                                                    // Counting after the check means the tick at 0 s
                                                    // sees 0 and the tick at k seconds sees k. The exit
                                                    // therefore happens on the sixteenth tick, about 15
                                                    // s after the user confirms.
                                                    TimeCounter++;
                                                }
                                            });
                                        }
                                    };
                                    // The first tick runs at once, then one every 1000 ms. At a
                                    // fixed rate, late ticks run back to back to keep to the
                                    // schedule.
                                    t.scheduleAtFixedRate(tt, 0, 1000);
                                }
                            })
                            .OnNegativeClicked(new FancyAlertDialogListener() {
                                @Override
                                public void OnClick() {
                                }
                            })
                            .build();
                    break;
            }
        } catch (Exception e) {
            FirebaseCrashlytics.getInstance().log(TAG);
            FirebaseCrashlytics.getInstance().recordException(e);
            e.printStackTrace();
        }
    }

    /**
     * The isShowing guard makes a repeated call do nothing instead of showing the dialog again.
     */
    public final void showDialog() {
        if (!pDialog.isShowing())
            pDialog.show();
    }

    /**
     * Dismisses only a dialog that is showing, so calling it when none is shown has no effect.
     */
    public final void hideDialog() {
        if (pDialog.isShowing())
            pDialog.dismiss();
    }

    @Override
    public void onBackPressed() {

        // Same navigation as the toolbar arrow: CustomMain is started explicitly and this screen
        // finishes with a slide transition.
        startActivity(new Intent(CONTEXT, CustomMain.class));
        ((Activity) CONTEXT).finish();
        ((Activity) CONTEXT).overridePendingTransition(R.anim.abc_anim_android_rl, R.anim.abc_anim);


    }
}
