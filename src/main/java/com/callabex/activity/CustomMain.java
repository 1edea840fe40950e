/*
 * Builds the app's main screen: a toolbar, a navigation drawer whose header shows the user's name,
 * email, photo and a role-dependent panel entry, and a home fragment in the central container. On
 * creation it stores session and helper objects and calls menu(). Unless two session flags are
 * both false, menu() fires the operator-list, settings and offers requests and may pop an offers
 * dialog from stored HTML. Only the operator-list request is given this activity as its listener,
 * so its outcome arrives in onStatus, which either clears the offline flag or swaps the whole
 * screen for an offline layout. Header clicks go through one onClick switch that starts other
 * screens or swaps the fragment and then closes the drawer, and leaving needs a second back press
 * within two seconds.
 */
package com.callabex.activity;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.app.AppCompatDelegate;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.FragmentTransaction;

import com.google.android.material.navigation.NavigationView;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.callabex.R;
import com.callabex.appsession.SessionManager;
import com.callabex.config.AppConfig;
import com.callabex.config.Common;
import com.callabex.config.CommonsObjects;
import com.callabex.fancydialog.Animation;
import com.callabex.fancydialog.FancyAlertDialogListener;
import com.callabex.fancydialog.FancyAlertDialogs;
import com.callabex.fancydialog.Icon;
import com.callabex.fragments.HomeFragment;
import com.callabex.ipaykyc.KYCIPayActivity;
import com.callabex.language.ChangeLanguage;
import com.callabex.listener.RequestListener;
import com.callabex.plan.activity.PlanActivity;
import com.callabex.requestmanager.AllOperatorBackGroundRequest;
import com.callabex.requestmanager.AutoSettingsRequest;
import com.callabex.requestmanager.OffersRequest;
import com.callabex.usingupi.activity.AcceptPaymentActivity;
import com.callabex.utils.ImageUtil;

import java.util.HashMap;
import java.util.Map;

/**
 * Implements the click, drawer-item and request callbacks itself, so the header views and the
 * operator-list request call back into this one instance and share its fields.
 */
public class CustomMain extends AppCompatActivity implements View.OnClickListener, NavigationView.OnNavigationItemSelectedListener, RequestListener {

    /**
     * Used as the Crashlytics log message before each recorded exception, so reports can be tied
     * to this screen.
     */
    public static final String TAG = CustomMain.class.getSimpleName();
    /**
     * Time in milliseconds of the last back press. It is static, so every instance shares it and
     * it outlives recreation of the activity; it starts at 0, so the first press only shows the
     * exit toast.
     */
    public static long BACK_PRESS;
    /**
     * 1000 * 60 * 5 gives 300,000 ms, that is five minutes.
     */
    public static final long UPDATE_INTERVAL_IN_MILLISECONDS = 1000 * 60 * 5;

    public Toolbar toolbar;
    public DrawerLayout drawer;
    public NavigationView navigationView;
    public View headerLayout;
    public SessionManager session;
    public TextView ver, panel, name, version, outletname;
    public ImageView photo;
    /**
     * Set by onStatus when the operator-list request does not report "OP"; onBackPressed then
     * skips the drawer lookup because the content view has been replaced.
     */
    public boolean noInternet = false;
    public Common common;
    /**
     * Holds the bundle passed to onCreate; it is non-null only for a recreated activity, and
     * onResume clears it after rebuilding once.
     */
    public Bundle _savedInstanceState = null;
    static {
        // Runs once when the class loads, before any instance exists, and lets AppCompat inflate
        // vector drawables referenced from resources on older platform versions.
        AppCompatDelegate.setCompatVectorFromResourcesEnabled(true);
    }
    /**
     * Always this activity, set in onCreate; the casts to Activity in onClick rely on that.
     */
    public Context CONTEXT;
    /**
     * Created in onCreate before menu() sends the operator-list request, because onStatus calls
     * hideDialog(), which reads this field.
     */
    public ProgressDialog pDialog;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Keeps the soft keyboard hidden when the window first gets focus; it is set on the window
        // before super.onCreate, so it is in place before any content is attached.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        super.onCreate(savedInstanceState);
        this._savedInstanceState = savedInstanceState;
        CONTEXT = this;
        // Publishes this activity through a static field that other classes can read; each new
        // instance overwrites it.
        AppConfig.CONTEXTDATA = this;
        // Must be assigned before menu() runs, since getOperatorsList() passes this field as the
        // listener for the operator-list request.
        requestListener = this;
        session = new SessionManager(getApplicationContext());
        common = new Common(getApplicationContext());
        pDialog = new ProgressDialog(CONTEXT);
        // The user can't dismiss the progress dialog; hideDialog() closes it.
        pDialog.setCancelable(false);
        menu();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    /**
     * Builds or rebuilds the whole main screen. It is called from onCreate and again from onResume
     * or onRestart after recreation, so each step here can run more than once on the same
     * instance.
     */
    public void menu() {
        try {
            // The layout is set before the session check, so the activity has content even when it
            // finishes straight away; every findViewById below depends on this layout.
            setContentView(R.layout.activity_nav_main);
            toolbar = findViewById(R.id.toolbar);
            toolbar.setTitle(getResources().getString(R.string.title_nav_home));
            // The toolbar must be the support action bar before the drawer toggle below is tied to
            // it.
            setSupportActionBar(toolbar);
            // If both session flags are false, the activity closes without building the drawer or
            // sending any request.
            if (!session.getDevHit() && !session.getDevParam()) {
                finish();
            } else {

                // Passes the stored OP string to StaticLoadOP only when it is non-empty; an empty
                // string skips the call.
                if (session.getOP().length() > 0) {
                    session.StaticLoadOP(session.getOP());
                }

                // All three requests check connectivity themselves and each shows its own warning
                // dialog when offline, so an offline start shows one warning per request.
                getOperatorsList();
                userSettings();

                drawer = findViewById(R.id.drawer_layout);
                // The toggle links the toolbar's navigation icon to the drawer; syncState() sets
                // the icon to match the drawer's current open or closed state.
                ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(this, drawer, toolbar,
                        R.string.navigation_drawer_open, R.string.navigation_drawer_close);
                drawer.setDrawerListener(toggle);
                toggle.syncState();

                navigationView = findViewById(R.id.nav_view);
                // Every header entry below is looked up inside this header view, not in the
                // activity layout.
                headerLayout = navigationView.getHeaderView(0); // 0-index header

                photo = headerLayout.findViewById(R.id.imageView);
                //set Profile Image
                if (session.getKycProfilepicturepath().length() > 0) {
                    // The image URL is the session domain followed directly by the stored path,
                    // with no separator added; an empty path leaves the view as inflated.
                    ImageUtil.displayImageKYC(photo, session.getDomain() + session.getKycProfilepicturepath(), null);
                }
                outletname = headerLayout.findViewById(R.id.outletname);
                // Shows the session email in the outletname view.
                outletname.setText(session.getUSER_EMAIL());

                name = headerLayout.findViewById(R.id.name);
                // Joined with one space, so an empty last name leaves a trailing space.
                String newString = session.getUSER_FIRST() + " " + session.getUSER_LAST();
                name.setText(newString);

                version = headerLayout.findViewById(R.id.version);
                // The version label is the string resource plus a fixed "1.0"; it is not read from
                // the package.
                version.setText(getResources().getString(R.string.version) + " " + "1.0");

                headerLayout.findViewById(R.id.my_profile).setOnClickListener(this);

                headerLayout.findViewById(R.id.my_dashboard).setOnClickListener(this);

                panel = headerLayout.findViewById(R.id.panel);

                // Case-sensitive role checks: only the three dealer roles get a visible panel
                // entry with a click listener and a role-specific label. "Vendor" and any other
                // role hide the entry and blank the label, so the my_panel case in onClick is
                // reachable only for those three.
                if (session.getUSER_ROLE().equals("SDealer")) {
                    headerLayout.findViewById(R.id.my_panel).setOnClickListener(this);
                    headerLayout.findViewById(R.id.my_panel).setVisibility(View.VISIBLE);
                    panel.setText(getResources().getString(R.string.title_nav_super_panel));
                } else if (session.getUSER_ROLE().equals("MDealer")) {
                    headerLayout.findViewById(R.id.my_panel).setOnClickListener(this);
                    headerLayout.findViewById(R.id.my_panel).setVisibility(View.VISIBLE);
                    panel.setText(getResources().getString(R.string.title_nav_master_panel));
                } else if (session.getUSER_ROLE().equals("Dealer")) {
                    headerLayout.findViewById(R.id.my_panel).setOnClickListener(this);
                    headerLayout.findViewById(R.id.my_panel).setVisibility(View.VISIBLE);
                    panel.setText(getResources().getString(R.string.title_nav_dist_panel));
                } else if (session.getUSER_ROLE().equals("Vendor")) {
                    headerLayout.findViewById(R.id.my_panel).setVisibility(View.GONE);
                    panel.setText("");
                } else {
                    headerLayout.findViewById(R.id.my_panel).setVisibility(View.GONE);
                    panel.setText("");
                }

                // These entries are wired for every role; onClick tells them apart by view id.
                headerLayout.findViewById(R.id.my_kyc).setOnClickListener(this);

                headerLayout.findViewById(R.id.my_QRCode).setOnClickListener(this);

                headerLayout.findViewById(R.id.my_transactions).setOnClickListener(this);

                headerLayout.findViewById(R.id.my_accountreport).setOnClickListener(this);

                headerLayout.findViewById(R.id.my_traiffplans).setOnClickListener(this);

                headerLayout.findViewById(R.id.my_notification).setOnClickListener(this);

                headerLayout.findViewById(R.id.my_settings).setOnClickListener(this);

                headerLayout.findViewById(R.id.my_language).setOnClickListener(this);

                headerLayout.findViewById(R.id.my_change_password).setOnClickListener(this);

                headerLayout.findViewById(R.id.my_tollfree).setOnClickListener(this);

                headerLayout.findViewById(R.id.my_contactus).setOnClickListener(this);

                headerLayout.findViewById(R.id.my_about_us).setOnClickListener(this);

                headerLayout.findViewById(R.id.my_share_feedback).setOnClickListener(this);

                headerLayout.findViewById(R.id.my_term_cond).setOnClickListener(this);

                headerLayout.findViewById(R.id.my_logout).setOnClickListener(this);


                // Puts the home fragment into rootLayout; replace drops whatever fragment was
                // there, so a rebuild from onResume or onRestart does not stack a second copy.
                FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
                fragmentTransaction.replace(R.id.rootLayout, HomeFragment.newInstance());
                fragmentTransaction.commit();
                // The QR shortcut starts hidden, but its listener is still attached, so making the
                // view visible is enough to open the payment screen from it.
                findViewById(R.id.qrcode).setVisibility(View.GONE);
                findViewById(R.id.qrcode).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        startActivity(new Intent(CONTEXT, AcceptPaymentActivity.class));
                        ((Activity) CONTEXT).overridePendingTransition(R.anim.abc_anim_android_rl, R.anim.abc_anim);
                    }
                });


                // Sent after the fragment is placed; the offers dialog below shows whatever title
                // and content the session holds when it runs.
                userOffers();

                // Compared with the exact string "true", so any other stored value, including
                // "TRUE", skips the dialog.
                if (session.getPrefEnableOffers().equals("true")) {
                    OffersDialog();
                }

            }
        } catch (Exception e) {
            // Any exception above stops the rest of the setup at that point; it is logged with TAG
            // and recorded in Crashlytics instead of crashing the activity.
            FirebaseCrashlytics.getInstance().log(TAG);
            FirebaseCrashlytics.getInstance().recordException(e);
            e.printStackTrace();
        }
    }


    @Override
    public boolean onNavigationItemSelected(MenuItem item) {
        try {
            item.getItemId();

            // Whatever item was chosen, the drawer closes and true is returned so the item shows
            // as selected; an exception returns false instead.
            DrawerLayout drawer = findViewById(R.id.drawer_layout);
            drawer.closeDrawer(GravityCompat.START);
            return true;
        } catch (Exception e) {
            FirebaseCrashlytics.getInstance().log(TAG);
            FirebaseCrashlytics.getInstance().recordException(e);
            e.printStackTrace();
            return false;
        }
    }

    /*
     *  Get App User Settings
     * */
    public final void userSettings() {
        try {
            // Offline, no request is sent and the warning dialog below is shown instead.
            if (CommonsObjects.networkCheck.checkNow(CONTEXT)) {
                Map<String, String> params = new HashMap<>();
                params.put(session.PARAM_FORMAT(), session.PARAM_JSONFILE());
                // Sends only the format parameter, with no API token. The URL is the domain, the
                // V5 value and the settings path joined as they are, and the null listener means
                // no result comes back through onStatus.
                AutoSettingsRequest.getInstance(CONTEXT).serverRequest(null, session.getDomain() + session.getV5() + session.SETTINGS_URL(), params);
            } else {
                // Both button handlers are empty, so the dialog only informs the user and nothing
                // here retries the request.
                new FancyAlertDialogs.Builder(CONTEXT)
                        .setBackgroundColor(Color.parseColor(AppConfig.WARNING))
                        .setTitle(getString(R.string.oops))
                        .setMessage(getString(R.string.no_internet_connection))
                        .setNegativeBtnText(getResources().getString(R.string.cancel))
                        .setNegativeBtnBackground(Color.parseColor(AppConfig.CANCEL))
                        .setPositiveBtnText(getResources().getString(R.string.ok))
                        .setPositiveBtnBackground(Color.parseColor(AppConfig.WARNING))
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
                        })
                        .build();
            }
        } catch (Exception e) {
            FirebaseCrashlytics.getInstance().log(TAG);
            FirebaseCrashlytics.getInstance().recordException(e);
            e.printStackTrace();
        }
    }


    /*
     *  Get User Offers from the server
     * */
    public final void userOffers() {
        try {
            if (CommonsObjects.networkCheck.checkNow(CONTEXT)) {
                Map<String, String> params = new HashMap<>();
                // Unlike the settings request, this one carries the user's API token alongside the
                // format parameter.
                params.put(session.PARAM_API(), session.getUSER_API_TOKEN());
                params.put(session.PARAM_FORMAT(), session.PARAM_JSONFILE());
                // Null listener: the response is not delivered to this activity's onStatus.
                OffersRequest.getInstance(CONTEXT).serverRequest(null, session.getDomain() + session.getV5() + session.OFFERDATA_URL(), params);
            } else {
                new FancyAlertDialogs.Builder(CONTEXT)
                        .setBackgroundColor(Color.parseColor(AppConfig.WARNING))
                        .setTitle(getString(R.string.oops))
                        .setMessage(getString(R.string.no_internet_connection))
                        .setNegativeBtnText(getResources().getString(R.string.cancel))
                        .setNegativeBtnBackground(Color.parseColor(AppConfig.CANCEL))
                        .setPositiveBtnText(getResources().getString(R.string.ok))
                        .setPositiveBtnBackground(Color.parseColor(AppConfig.WARNING))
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
                        })
                        .build();
            }
        } catch (Exception e) {
            FirebaseCrashlytics.getInstance().log(TAG);
            FirebaseCrashlytics.getInstance().recordException(e);
            e.printStackTrace();
        }
    }

    //Get Operators List
    public void getOperatorsList() {
        try {
            // This is the only request in this class given a listener, so its outcome arrives in
            // onStatus.
            if (CommonsObjects.networkCheck.checkNow(getApplicationContext())) {
                Map<String, String> params = new HashMap<>();
                params.put(session.PARAM_API(), session.getUSER_API_TOKEN());
                params.put(session.PARAM_FORMAT(), session.PARAM_JSONFILE());
                // Uses the application context for both the request singleton and the connectivity
                // check above, while the offline dialog still needs the activity context.
                AllOperatorBackGroundRequest.getInstance(getApplicationContext()).serverRequest(requestListener, session.getDomain() + session.getV5() + session.OPERATORS_LIST_URL(), params);
            } else {
                new FancyAlertDialogs.Builder(CONTEXT)
                        .setBackgroundColor(Color.parseColor(AppConfig.WARNING))
                        .setTitle(getString(R.string.oops))
                        .setMessage(getString(R.string.no_internet_connection))
                        .setNegativeBtnText(getResources().getString(R.string.cancel))
                        .setNegativeBtnBackground(Color.parseColor(AppConfig.CANCEL))
                        .setPositiveBtnText(getResources().getString(R.string.ok))
                        .setPositiveBtnBackground(Color.parseColor(AppConfig.WARNING))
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
                        })
                        .build();
            }
        } catch (Exception e) {
            FirebaseCrashlytics.getInstance().log(TAG);
            FirebaseCrashlytics.getInstance().recordException(e);
            e.printStackTrace();
        }
    }


    @Override
    public void onStatus(String status, String data) {
        try {
            // The progress dialog is closed on every outcome, success or not.
            hideDialog();
            // Only the exact status "OP" counts as success; any other value, including an empty
            // string, is handled as offline.
            if (status.equals("OP")) {
                noInternet = false;
                AppConfig.LOAD = false;
            } else {
                // Replaces the whole content view, so the toolbar, drawer and fragment container
                // are no longer shown; only a later call to menu() sets the main layout again.
                setContentView(R.layout.activity_nointernet);
                // Recorded so onBackPressed goes straight to the double-press exit instead of
                // looking for the drawer.
                noInternet = true;
                new FancyAlertDialogs.Builder(CONTEXT)
                        .setBackgroundColor(Color.parseColor(AppConfig.WARNING))
                        .setTitle(getString(R.string.oops))
                        .setMessage(getString(R.string.no_internet_connection))
                        .setNegativeBtnText(getResources().getString(R.string.cancel))
                        .setNegativeBtnBackground(Color.parseColor(AppConfig.CANCEL))
                        .setPositiveBtnText(getResources().getString(R.string.ok))
                        .setPositiveBtnBackground(Color.parseColor(AppConfig.WARNING))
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
                        })
                        .build();
            }
        } catch (Exception e) {
            FirebaseCrashlytics.getInstance().log(TAG);
            FirebaseCrashlytics.getInstance().recordException(e);
            e.printStackTrace();
        }
    }

    public final void showDialog() {
        // The isShowing check makes a repeated call do nothing instead of showing the dialog
        // again.
        if (!pDialog.isShowing())
            pDialog.show();
    }

    public final void hideDialog() {
        // Same guard on dismissal: hiding an already hidden dialog is a no-op, which lets onStatus
        // call this on every response.
        if (pDialog.isShowing())
            pDialog.dismiss();
    }


    public final void OffersDialog() {
        try {
            // A fresh Dialog is built on each call, so calling this twice shows two dialogs.
            Dialog dialog = new Dialog(CONTEXT);
            // The no-title feature must be requested before setContentView, because the window
            // rejects feature requests once content has been added.
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            // A transparent window background means only the offers layout's own background is
            // drawn.
            dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
            dialog.setContentView(R.layout.offers);
            TextView title = (TextView) dialog.findViewById(R.id.title);
            title.setText(session.getPrefTitle());
            WebView webView = (WebView) dialog.findViewById(R.id.content);
            // A 1 percent initial scale together with the wide viewport makes the page open zoomed
            // out to fit the dialog width; the built-in zoom controls let the user zoom back in.
            webView.setInitialScale(1);
            webView.getSettings().setUseWideViewPort(true);
            webView.setScrollbarFadingEnabled(true);
            webView.setVerticalScrollBarEnabled(true);
            webView.setHorizontalScrollBarEnabled(true);
            webView.getSettings().setBuiltInZoomControls(true);
            // The stored HTML is loaded as UTF-8 text with a null base URL, so relative links and
            // images in it have no real base to resolve against.
            webView.loadDataWithBaseURL(null, session.getPrefContent(), "text/html", "utf-8", null);
            // No cancelable flag is set, so the dialog keeps the default and a back press can
            // close it.
            dialog.show();
        } catch (Exception e) {
            FirebaseCrashlytics.getInstance().log(TAG);
            FirebaseCrashlytics.getInstance().recordException(e);
            e.printStackTrace();
        }
    }

    /**
     * One handler serves every header entry wired in menu() and dispatches on the clicked view's
     * id.
     */
    @Override
    public void onClick(View view) {
        try {
            // Every case catches its own exception so that one failing navigation still reaches
            // the drawer close below.
            switch (view.getId()) {
                case R.id.my_profile:
                    try {
                        startActivity(new Intent(CONTEXT, ProfileActivity.class));
                        ((Activity) CONTEXT).overridePendingTransition(R.anim.abc_anim_android_rl, R.anim.abc_anim);
                    } catch (Exception e) {
                        e.printStackTrace();
                        FirebaseCrashlytics.getInstance().recordException(e);
                    }
                    break;
                // Unlike the other cases, this one has no inner catch and no transition, so a
                // failure here skips the drawer close and lands in the outer catch.
                case R.id.my_language:
                    startActivity(new Intent(CONTEXT, ChangeLanguage.class));
                    break;
                case R.id.my_change_password:
                    try {
                        startActivity(new Intent(CONTEXT, ChangePasswordActivity.class));
                        ((Activity) CONTEXT).overridePendingTransition(R.anim.abc_anim_android_rl, R.anim.abc_anim);
                    } catch (Exception e) {
                        e.printStackTrace();
                        FirebaseCrashlytics.getInstance().recordException(e);
                    }
                    break;
                case R.id.my_settings:
                    try {
                        // Starts settings and then finishes this activity, so this screen leaves
                        // the back stack; the drawer close below still runs on the finishing
                        // activity.
                        startActivity(new Intent(CONTEXT, SettingsActivity.class));
                        ((Activity) CONTEXT).finish();
                        ((Activity) CONTEXT).overridePendingTransition(R.anim.abc_anim_android_rl, R.anim.abc_anim);
                    } catch (Exception e) {
                        e.printStackTrace();
                        FirebaseCrashlytics.getInstance().recordException(e);
                    }
                    break;
                case R.id.my_dashboard:
                    try {
                        // Rebuilds the home fragment in place and sets the title to the recharge
                        // string, which differs from the title set at startup.
                        toolbar.setTitle(getResources().getString(R.string.app_recharge));
                        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
                        fragmentTransaction.replace(R.id.rootLayout, HomeFragment.newInstance());
                        fragmentTransaction.commit();
                    } catch (Exception e) {
                        e.printStackTrace();
                        FirebaseCrashlytics.getInstance().recordException(e);
                    }
                    break;
                case R.id.my_logout:
                    try {
                        // Calls setApiToken with AppConfig constants and then finishes this
                        // activity; no other screen is started here.
                        session.setApiToken(AppConfig.USER_LOGOUT, AppConfig.USER_TOKEN, AppConfig.USER_TOKEN);
                        ((Activity) CONTEXT).finish();
                        ((Activity) CONTEXT).overridePendingTransition(R.anim.abc_anim_android_rl, R.anim.abc_anim);
                    } catch (Exception e) {
                        e.printStackTrace();
                        FirebaseCrashlytics.getInstance().recordException(e);
                    }
                    break;
                case R.id.my_term_cond:
                    try {
                        Toast.makeText(CONTEXT, "terms & cond", Toast.LENGTH_LONG).show();
                    } catch (Exception e) {
                        e.printStackTrace();
                        FirebaseCrashlytics.getInstance().recordException(e);
                    }
                    break;
                case R.id.my_about_us:
                    try {
                        startActivity(new Intent(CONTEXT, AboutUsActivity.class));
                        ((Activity) CONTEXT).overridePendingTransition(R.anim.abc_anim_android_rl, R.anim.abc_anim);
                    } catch (Exception e) {
                        e.printStackTrace();
                        FirebaseCrashlytics.getInstance().recordException(e);
                    }
                    break;
                case R.id.my_kyc:
                    try {
                        // Exact, case-sensitive comparison: only "APPROVED" shows the success
                        // dialog, titled with the status itself, while any other status, including
                        // empty, opens the KYC screen.
                        if (session.getKycStatus().equals("APPROVED")) {
                            new FancyAlertDialogs.Builder(CONTEXT)
                                    .setBackgroundColor(Color.parseColor(AppConfig.SUCCESS))
                                    .setTitle(session.getKycStatus())
                                    .setMessage("KYC " + session.getKycStatus())
                                    .setNegativeBtnText(getResources().getString(R.string.cancel))
                                    .setNegativeBtnBackground(Color.parseColor(AppConfig.CANCEL))
                                    .setPositiveBtnText(getResources().getString(R.string.ok))
                                    .setPositiveBtnBackground(Color.parseColor(AppConfig.SUCCESS))
                                    .setAnimation(Animation.POP)
                                    .isCancellable(false)
                                    .setIcon(ContextCompat.getDrawable(CONTEXT, R.drawable.ic_success), Icon.Visible)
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
                            // Uses a slide_right enter animation, as the tariff-plan entry does,
                            // instead of the one most entries use.
                            Intent intent = new Intent(CONTEXT, KYCIPayActivity.class);
                            ((Activity) CONTEXT).startActivity(intent);
                            ((Activity) CONTEXT).overridePendingTransition(R.anim.slide_right, R.anim.abc_anim);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        FirebaseCrashlytics.getInstance().recordException(e);
                    }
                    break;
                case R.id.my_transactions:
                    try {
                        startActivity(new Intent(CONTEXT, ReportsActivity.class));
                        ((Activity) CONTEXT).overridePendingTransition(R.anim.abc_anim_android_rl, R.anim.abc_anim);
                    } catch (Exception e) {
                        e.printStackTrace();
                        FirebaseCrashlytics.getInstance().recordException(e);
                    }
                    break;
                case R.id.my_accountreport:
                    try {
                        startActivity(new Intent(CONTEXT, TodayReportActivity.class));
                        ((Activity) CONTEXT).overridePendingTransition(R.anim.abc_anim_android_rl, R.anim.abc_anim);
                    } catch (Exception e) {
                        e.printStackTrace();
                        FirebaseCrashlytics.getInstance().recordException(e);
                    }
                    break;
                case R.id.my_QRCode:
                    try {
                        startActivity(new Intent(CONTEXT, QRActivity.class));
                        ((Activity) CONTEXT).overridePendingTransition(R.anim.abc_anim_android_rl, R.anim.abc_anim);
                    } catch (Exception e) {
                        e.printStackTrace();
                        FirebaseCrashlytics.getInstance().recordException(e);
                    }
                    break;
                case R.id.my_panel:
                    try {
                        // Reachable only for the three dealer roles, since menu() attaches this
                        // listener for them alone.
                        startActivity(new Intent(CONTEXT, PanelActivity.class));
                        ((Activity) CONTEXT).overridePendingTransition(R.anim.abc_anim_android_rl, R.anim.abc_anim);
                    } catch (Exception e) {
                        e.printStackTrace();
                        FirebaseCrashlytics.getInstance().recordException(e);
                    }
                    break;
                case R.id.my_tollfree:
                    try {
                        startActivity(new Intent(CONTEXT, DthTollfreeActivity.class));
                        ((Activity) CONTEXT).overridePendingTransition(R.anim.abc_anim_android_rl, R.anim.abc_anim);
                    } catch (Exception e) {
                        e.printStackTrace();
                        FirebaseCrashlytics.getInstance().recordException(e);
                    }
                    break;
                case R.id.my_contactus:
                    try {
                        startActivity(new Intent(CONTEXT, ContactUsActivity.class));
                        ((Activity) CONTEXT).overridePendingTransition(R.anim.abc_anim_android_rl, R.anim.abc_anim);
                    } catch (Exception e) {
                        e.printStackTrace();
                        FirebaseCrashlytics.getInstance().recordException(e);
                    }
                    break;
                case R.id.my_share_feedback:
                    try {
                        startActivity(new Intent(CONTEXT, FeedbackActivity.class));
                        ((Activity) CONTEXT).overridePendingTransition(R.anim.abc_anim_android_rl, R.anim.abc_anim);
                    } catch (Exception e) {
                        e.printStackTrace();
                        FirebaseCrashlytics.getInstance().recordException(e);
                    }
                    break;
                case R.id.my_notification:
                    try {
                        startActivity(new Intent(CONTEXT, NotificationsActivity.class));
                        ((Activity) CONTEXT).overridePendingTransition(R.anim.abc_anim_android_rl, R.anim.abc_anim);
                    } catch (Exception e) {
                        e.printStackTrace();
                        FirebaseCrashlytics.getInstance().recordException(e);
                    }
                    break;
                case R.id.my_traiffplans:
                    try {
                        // Opens the plan screen with the select type set to TYPE_ALL. The other
                        // four extras are empty strings rather than absent, so reading them there
                        // yields "" rather than null.
                        Intent i = new Intent(CONTEXT, PlanActivity.class);
                        i.putExtra(AppConfig.SELECTTYPE, AppConfig.TYPE_ALL);
                        i.putExtra(AppConfig.SIMPLE_ROFFER, "");
                        i.putExtra(AppConfig.OPCODE, "");
                        i.putExtra(AppConfig.OPNAME, "");
                        i.putExtra(AppConfig.INPUT_NUMBER, "");
                        ((Activity) CONTEXT).startActivity(i);
                        ((Activity) CONTEXT).overridePendingTransition(R.anim.slide_right, R.anim.abc_anim);
                    } catch (Exception e) {
                        e.printStackTrace();
                        FirebaseCrashlytics.getInstance().recordException(e);
                    }
                    break;
            }
            // Runs after every case, including settings and logout, which have just finished the
            // activity; the drawer is looked up again and stored back into the field.
            drawer = findViewById(R.id.drawer_layout);
            drawer.closeDrawer(GravityCompat.START);
        } catch (Exception e) {
            e.printStackTrace();
            FirebaseCrashlytics.getInstance().recordException(e);
        }
    }


    @Override
    public void onRestart() {
        super.onRestart();
        // Same rule as onResume, which clears the saved state on its first rebuild, so this only
        // applies before the first resume of a recreated activity.
        if (_savedInstanceState != null) {
            menu();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // _savedInstanceState is non-null only when the activity was recreated from saved state.
        // In that case the whole screen is rebuilt on the first resume only; the saved state is
        // cleared so later resumes do not repeat the requests or the offers dialog.
        if (_savedInstanceState != null) {
            _savedInstanceState = null;
            menu();
        }
    }

    @Override
    public void onBackPressed() {
        try {
            // While online, a back press first closes an open drawer, and that press does not
            // touch the exit timer.
            if (!noInternet) {
                DrawerLayout drawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
                if (drawerLayout.isDrawerOpen(GravityCompat.START)) {
                    drawerLayout.closeDrawer(GravityCompat.START);
                } else {
                    // Exit needs two presses within 2000 ms. With BACK_PRESS at 10,000, a press at
                    // 11,500 gives 12,000 > 11,500, so the activity goes back; a press at 12,500
                    // fails the test, shows the toast and restarts the window.
                    if (BACK_PRESS + 2000 > System.currentTimeMillis()) {
                        super.onBackPressed();
                    } else {
                        Toast.makeText(CONTEXT, getString(R.string.exit), Toast.LENGTH_LONG).show();
                    }
                    // Updated after either branch, so each press that only shows the toast starts
                    // a new two-second window.
                    BACK_PRESS = System.currentTimeMillis();
                }
            } else {
                // With the offline layout in place, the drawer is not consulted and the same
                // double-press rule applies.
                if (BACK_PRESS + 2000 > System.currentTimeMillis()) {
                    super.onBackPressed();
                } else {
                    Toast.makeText(CONTEXT, getString(R.string.exit), Toast.LENGTH_LONG).show();
                }
                BACK_PRESS = System.currentTimeMillis();
            }
        } catch (Exception e) {
            FirebaseCrashlytics.getInstance().log(TAG);
            FirebaseCrashlytics.getInstance().recordException(e);
            e.printStackTrace();
        }
    }

    /**
     * Assigned to this activity in onCreate and read by getOperatorsList() as the listener for the
     * operator-list request.
     */
    public RequestListener requestListener;
}
