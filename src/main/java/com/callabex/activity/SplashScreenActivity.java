/*
 * Launch screen that checks connectivity before sending the user on. onCreate goes fullscreen,
 * configures the image loader and logging, and wires the settings link and the refresh button. It
 * also calls animation3, whose one-shot task on timer t checks the network on the UI thread. With
 * a connection, openFragment routes to the intro, the PIN screen or the splash flow and finishes.
 * Without one, the no-network view appears and rnet starts a 2-second retry loop on timer st,
 * which ends when openFragment finds a connection and cancels st. The refresh button runs the same
 * check on demand, and the back key cancels both timers.
 */
package com.callabex.activity;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatDelegate;

import com.android.volley.VolleyLog;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.utils.L;
import com.callabex.R;
import com.callabex.appsession.SessionManager;
import com.callabex.config.AppConfig;
import com.callabex.introscreen.IntroActivity;
import com.callabex.secure.PinActivity;
import com.callabex.splash.SplashActivity;

import java.util.Timer;
import java.util.TimerTask;

public class SplashScreenActivity extends Activity {

    public static final String TAG = SplashScreenActivity.class.getSimpleName();
    public static long backPressTime;
    public SessionManager session;
    public Context CONTEXT;
    public MyTimerTask timerTask;
    public RelativeLayout noNetView;
    public TextView setting;
    public ImageView refreshButton;
    /**
     * Created with the activity and shared by the retry loop, openFragment and onBackPressed. A
     * java.util.Timer accepts no new tasks once it has been cancelled.
     */
    public Timer st = new Timer();
    /**
     * One-shot startup timer, created in animation3 and cancelled by its own task or by the back
     * key.
     */
    public Timer t;

    static {
        AppCompatDelegate.setCompatVectorFromResourcesEnabled(true);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Removing Title bar
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);

        ImageLoader imageLoader = ImageLoader.getInstance();
        // The loader is a process-wide singleton, so a relaunch in the same process keeps the
        // configuration from the first init.
        if (!imageLoader.isInited()) {
            ImageLoaderConfiguration config = ImageLoaderConfiguration.createDefault(this);
            imageLoader.init(config);
        }

        // Volley and image-loader debug logging both follow the AppConfig.LOG switch.
        VolleyLog.DEBUG = AppConfig.LOG;

        L.writeLogs(AppConfig.LOG);


        setContentView(R.layout.activity_splash);

        // Context Set
        CONTEXT = SplashScreenActivity.this;

        // Session
        session = new SessionManager(CONTEXT);

        noNetView = (RelativeLayout) findViewById(R.id.no_net_connection_view);

        // The task starts on the timer thread but posts its check to the main thread, which is
        // still busy with onCreate. The check therefore runs only after the views below are found
        // and wired.
        animation3();

        setting = (TextView) findViewById(R.id.setting_internet);
        setting.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showSettingsAlert();
            }
        });

        refreshButton = (ImageView) findViewById(R.id.refersh);
        refreshButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                tnet();
            }
        });

    }


    public final void animation3() {
        try {
            t = new Timer();
            timerTask = new MyTimerTask();
            t.schedule(timerTask, 0);
        } catch (Exception e) {
            FirebaseCrashlytics.getInstance().log(TAG);
            FirebaseCrashlytics.getInstance().recordException(e);
            e.printStackTrace();
        }

    }


    public final void loadSplashFragment() {
        try {
            // A first-time user sees the intro screens; everyone else goes to the app lock or the
            // splash flow. Either way this activity finishes.
            if (session.getFirstTimeUser()) {
                startActivity(new Intent(CONTEXT, IntroActivity.class));
                ((Activity) CONTEXT).overridePendingTransition(R.anim.slide_right, R.anim
                        .abc_anim);
                finish();
            } else {
                // The app lock comes first when the user has turned the PIN on.
                startActivity(new Intent(CONTEXT, session.getEnablePinCode().equals("true") ? PinActivity.class : SplashActivity.class));
                ((Activity) CONTEXT).overridePendingTransition(R.anim.slide_right, R.anim
                        .abc_anim);
                finish();
            }
        } catch (Exception e) {
            FirebaseCrashlytics.getInstance().log(TAG);
            FirebaseCrashlytics.getInstance().recordException(e);
            e.printStackTrace();
        }

    }


    @Override
    public void onResume() {

        super.onResume();
    }


    /**
     * Returns true only when there is an active network and it reports connected. No active
     * network gives null here and so false, and any exception is reported and also gives false.
     */
    public final boolean isInternetConnectionActive(SplashScreenActivity splashScreenActivity) {
        try {
            ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
            boolean isConnected = activeNetwork != null && activeNetwork.isConnected();
            if (isConnected) {
                return true;
            } else {
                return false;
            }
        } catch (Exception e) {
            FirebaseCrashlytics.getInstance().log(TAG);
            FirebaseCrashlytics.getInstance().recordException(e);
            e.printStackTrace();
            return false;
        }

    }

    public final void openFragment() {

        try {
            if (isInternetConnectionActive(SplashScreenActivity.this)) {
                // Stops the retry loop before leaving, so no later tick can route a second time.
                st.cancel();
                loadSplashFragment();
            } else {
                // Only shows the view; the retry loop is started by the startup task, not here.
                noNetView.setVisibility(View.VISIBLE);
            }
        } catch (Exception e) {
            FirebaseCrashlytics.getInstance().log(TAG);
            FirebaseCrashlytics.getInstance().recordException(e);
            e.printStackTrace();
        }
    }

    public void rnet() {
        try {
            // Retry the connection check every 2 seconds on the main thread
            final Handler handler = new Handler();

            TimerTask netCheckTask = new TimerTask() {
                @Override
                public void run() {
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                openFragment();
                            } catch (Exception e) {
                                FirebaseCrashlytics.getInstance().log(TAG);
                                FirebaseCrashlytics.getInstance().recordException(e);
                                e.printStackTrace();
                            }
                        }
                    });
                }
            };
            // The first check runs at once, then one every 2000 ms until openFragment or
            // onBackPressed cancels st.
            st.schedule(netCheckTask, 0, 2000);
        } catch (Exception e) {
            FirebaseCrashlytics.getInstance().log(TAG);
            FirebaseCrashlytics.getInstance().recordException(e);
            e.printStackTrace();
        }
    }

    public final void showSettingsAlert() {
        try {
            AlertDialog.Builder alertDialog = new AlertDialog.Builder(this);

            // Setting Dialog Title
            alertDialog.setTitle(getApplicationContext().getResources().getString(R.string.setting));

            // Setting Dialog Message
            alertDialog.setMessage(getApplicationContext().getResources().getString(R.string.setting_enable));

            // On pressing Settings button
            alertDialog.setPositiveButton(getApplicationContext().getResources().getString(R.string.settings), new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                    // Opens the top-level system settings. This activity stays underneath, so a
                    // running retry loop notices the network once it is back.
                    Intent intent = new Intent(Settings.ACTION_SETTINGS);
                    startActivity(intent);

                }
            });

            // Showing Alert Message
            alertDialog.show();
        } catch (Exception e) {
            FirebaseCrashlytics.getInstance().log(TAG);
            FirebaseCrashlytics.getInstance().recordException(e);
            e.printStackTrace();
        }

    }


    @Override
    public void onBackPressed() {
        // Stops a startup check that has not run yet and the repeating retries, so neither can
        // open the next screen after the user has left.
        if (t != null) {
            t.cancel();
        }
        st.cancel();
        finish();
    }

    /**
     * Manual retry from the refresh button. With a connection it defers to openFragment, which
     * checks again and routes. Without one it shows a centred toast and leaves the no-network view
     * in place.
     */
    public void tnet() {
        {
            try {

                if (isInternetConnectionActive(SplashScreenActivity.this)) {
                    openFragment();
                } else {
                    Toast toast = Toast.makeText(CONTEXT, getApplicationContext().getResources().getString(R.string.no_network), Toast.LENGTH_SHORT);
                    toast.setGravity(Gravity.CENTER, 0, 0);
                    toast.show();
                }
            } catch (Exception e) {
                FirebaseCrashlytics.getInstance().log(TAG);
                FirebaseCrashlytics.getInstance().recordException(e);
                e.printStackTrace();
            }
        }
    }

    public void onClick(View view) {

    }

    /**
     * Startup check scheduled once by animation3. On success it routes onward; otherwise it shows
     * the no-network view and starts the retry loop.
     */
    public class MyTimerTask extends TimerTask {


        @Override
        public void run() {
            try {

                // Cancelling from inside its own task lets this run finish and then ends timer t's
                // thread, since no further runs are due.
                t.cancel();

                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {

                        // runOnUiThread is needed because the view and navigation must be touched
                        // on the main thread, not the timer thread.
                        if (isInternetConnectionActive(SplashScreenActivity.this)) {
                            openFragment();
                        } else {
                            noNetView.setVisibility(View.VISIBLE);
                            rnet();

                        }

                    }
                });

            } catch (Exception e) {
                FirebaseCrashlytics.getInstance().log(TAG);
                FirebaseCrashlytics.getInstance().recordException(e);
                e.printStackTrace();
            }
        }
    }

}
