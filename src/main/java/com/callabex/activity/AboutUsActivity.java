/*
 * Shows an about page with a toolbar that navigates back, a version label, a WebView loading the
 * session's domain plus "/about-us", and a clickable bottom panel. The inner MyBrowser keeps links
 * inside the WebView and drives the activity's ProgressDialog, showing it when a page starts and
 * hiding it when the page finishes. A click on the bottom panel opens MainActivity's log viewer
 * when AppConfig.LOG is set. Otherwise it opens the store listing for this package, with a web
 * store link as the fallback.
 */
package com.callabex.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.app.AppCompatDelegate;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;

import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.callabex.MainActivity;
import com.callabex.R;
import com.callabex.appsession.SessionManager;
import com.callabex.config.AppConfig;

public class AboutUsActivity extends AppCompatActivity implements View.OnClickListener {
    public final static String TAG = AboutUsActivity.class.getSimpleName();
    public Context CONTEXT;
    public SessionManager session;
    public ProgressDialog pDialog;
    public Toolbar toolbar;
    public TextView ver;
    public TextView log;

    static {
        // Lets compat widgets inflate vector drawables from resources; running it in a static
        // block sets it once, when the class loads and before any layout is inflated.
        AppCompatDelegate.setCompatVectorFromResourcesEnabled(true);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Keeps the soft keyboard hidden when the screen opens.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        setContentView(R.layout.activity_aboutus);

        CONTEXT = AboutUsActivity.this;
        session = new SessionManager(getApplicationContext());
        pDialog = new ProgressDialog(CONTEXT);
        // Because the dialog cannot be cancelled, it stays up until onPageFinished hides it.
        pDialog.setCancelable(false);

        toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setTitle(CONTEXT.getResources().getString(R.string.title_nav_about_us));
        setSupportActionBar(toolbar);

        toolbar.setNavigationIcon(ContextCompat.getDrawable(CONTEXT, R.drawable.ic_back));
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        // All the setup below shares one try: if the package lookup throws, the WebView is never
        // loaded and the bottom panel gets no click listener.
        try {
            ver = (TextView) findViewById(R.id.ver);
            PackageInfo pinfo;
            pinfo = getPackageManager().getPackageInfo(getPackageName(), 0);
            // The label is AppConfig.VERSION, a space, then the installed versionName from the
            // package manager.
            ver.setText(AppConfig.VERSION + " " + pinfo.versionName);

            WebView webView = findViewById(R.id.content);
            webView.setWebViewClient(new MyBrowser());
            webView.getSettings().setLoadsImagesAutomatically(true);
            webView.setScrollBarStyle(WebView.SCROLLBARS_INSIDE_OVERLAY);
            webView.loadUrl(session.getDomain() + "/about-us");
            findViewById(R.id.bottom_panel).setOnClickListener(this);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The isShowing guards in this method and hideDialog let repeated page starts and finishes,
     * such as those during redirects, call them without stacking show or dismiss calls.
     */
    public final void showDialog() {
        if (!pDialog.isShowing())
            pDialog.show();
    }

    public final void hideDialog() {
        if (pDialog.isShowing())
            pDialog.dismiss();
    }

    @Override
    public void onClick(View v) {
        try {
            // Only the bottom panel is handled; clicks from any other view do nothing.
            if (v.getId() == R.id.bottom_panel) {
                if (AppConfig.LOG) {
                    // With AppConfig.LOG set, the panel opens the log viewer with a slide
                    // transition instead of the store.
                    startActivity(new Intent(CONTEXT, com.callabex.MainActivity.class));
                    ((Activity) CONTEXT).overridePendingTransition(R.anim.abc_anim_android_rl, R.anim.abc_anim);
                } else {
                    Intent i = new Intent(Intent.ACTION_VIEW);
                    // The market link is AppConfig.MARKET_PLAY_STORE with this package name
                    // appended.
                    i.setData(Uri.parse(AppConfig.MARKET_PLAY_STORE + CONTEXT.getPackageName()));
                    startActivity(i);
                    ((Activity) CONTEXT).overridePendingTransition(R.anim.abc_anim_android_rl, R.anim.abc_anim);
                }
            }
        } catch (Exception e) {
            // Fall back to the web store page when the market link can't be opened
            Intent i = new Intent(Intent.ACTION_VIEW);
            // The fallback uses the same package name appended to AppConfig.PLAY_STORE, and the
            // failure is also reported to Crashlytics.
            i.setData(Uri.parse(AppConfig.PLAY_STORE + CONTEXT.getPackageName()));
            startActivity(i);
            ((Activity) CONTEXT).overridePendingTransition(R.anim.abc_anim_android_rl, R.anim.abc_anim);
            FirebaseCrashlytics.getInstance().log(TAG);
            FirebaseCrashlytics.getInstance().recordException(e);
            e.printStackTrace();
        }
    }

    public static long BACK_PRESS = 0;

    @Override
    public void onBackPressed() {
        finish();
    }

    /**
     * The private constructor still lets the enclosing activity create this client, and the client
     * shares that activity's pDialog.
     */
    public class MyBrowser extends WebViewClient {
        private MyBrowser() {
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Every navigation, whatever its host, loads in this same WebView; returning true
            // stops the system from handing the URL to another app.
            view.loadUrl(url);
            return true;
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
            // The wait message is set on each page start, just before the dialog is shown.
            pDialog.setMessage(AppConfig.PLEASEWAIT);
            showDialog();
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            hideDialog();
        }
    }
}
