/*
 * Shows one day of transaction history filtered by one status, in either a main list or a DMR
 * list, chosen by two clickable labels that are shown when the session enables the separated
 * balance. onCreate reads a status code from the launch extras, sets the title and calls
 * loadStatusMain. The load methods send today's date, the status and the user's API token through
 * a request class, with this activity as the RequestListener. The reply arrives in onStatus, which
 * stops the spinner and rebuilds the adapter for whichever list the MAIN flag selects at that
 * moment. Pull-to-refresh, label clicks and the onHistory callback all go back through the same
 * two load methods.
 */
package com.callabex.activity;

import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.app.AppCompatDelegate;
import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.content.ContextCompat;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.android.material.snackbar.Snackbar;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.nhaarman.listviewanimations.appearance.StickyListHeadersAdapterDecorator;
import com.nhaarman.listviewanimations.appearance.simple.AlphaInAnimationAdapter;
import com.nhaarman.listviewanimations.util.StickyListHeadersListViewWrapper;
import com.callabex.R;
import com.callabex.adapter.DMRHistoryAdapter;
import com.callabex.adapter.HistoryAdapter;
import com.callabex.appsession.SessionManager;
import com.callabex.config.AppConfig;
import com.callabex.config.CommonsObjects;
import com.callabex.fancydialog.Animation;
import com.callabex.fancydialog.FancyAlertDialogListener;
import com.callabex.fancydialog.FancyAlertDialogs;
import com.callabex.fancydialog.Icon;
import com.callabex.listener.HistoryListener;
import com.callabex.listener.RequestListener;
import com.callabex.model.HistoryBean;
import com.callabex.requestmanager.DMRHistoryListRequest;
import com.callabex.requestmanager.HistoryListRequest;
import com.callabex.utils.Constant;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import se.emilsjolander.stickylistheaders.StickyListHeadersListView;

/**
 * Acts as its own click handler for the search and tab views, as the RequestListener for both
 * request classes, and as the HistoryListener it hands to the adapters, so all replies and adapter
 * callbacks come back into this one instance.
 */
public class SPRFActivity extends AppCompatActivity implements View.OnClickListener, RequestListener, HistoryListener {

    public static final String TAG = SPRFActivity.class.getSimpleName();

    /**
     * These four strings are the status values sent to the server as the status parameter;
     * onCreate picks one from the numeric launch code.
     */
    public String SUCCESS = "SUCCESS";
    public String FAILED = "FAILED";
    public String PENDING = "PENDING";
    public String REFUND = "REFUND";

    /**
     * Holds the raw launch code, defaulting to "0", which maps to SUCCESS; it is overwritten with
     * whatever the extras hold under the status key, including null.
     */
    public String BundleStatus = "0";
    /**
     * The status filter currently in use, shared by both lists, pull-to-refresh and the adapters,
     * so switching lists keeps the same status.
     */
    public String status = "SUCCESS";

    static {
        // Turns on AppCompat vector support for drawables loaded from resources; it runs in a
        // static block so it takes effect before any layout of this class is inflated.
        AppCompatDelegate.setCompatVectorFromResourcesEnabled(true);
    }

    public SwipeRefreshLayout swipeRefreshLayout;
    public AlphaInAnimationAdapter ANIMATION_ADAPTER;
    public static long BACK_PRESS;
    public ProgressDialog pDialog;
    public HistoryAdapter adapterSocial;
    public Context CONTEXT;
    public DMRHistoryAdapter dmradapterSocial;
    public Toolbar toolbar;

    public LinearLayout SEARCH_BAR;
    public EditText SEARCH_FIELD;

    public RequestListener requestListener;
    public HistoryListener historyListener;
    public CoordinatorLayout coordinatorLayout;
    public Snackbar snackbar;
    public SessionManager session;
    /**
     * Today's date as a string in AppConfig.DD_MM_YYYY format, used as both the start and end of
     * the query range, so every request covers a single day. Being static, it is set when the
     * class loads and then set again in onCreate.
     */
    public static String date = new SimpleDateFormat(AppConfig.DD_MM_YYYY).format(new Date(System.currentTimeMillis()));

    public TextView maintext, dmrtext;
    /**
     * True while the main list is selected, false for the DMR list; onStatus and onHistory read it
     * when a reply arrives, so the adapter built always matches the list selected at that time,
     * not at request time.
     */
    public boolean MAIN = true;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Keeps the soft keyboard closed when the screen opens, even though the search field is in
        // the layout.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        setContentView(R.layout.activity_sprf);
        CONTEXT = SPRFActivity.this;
        // Stores this instance in interface-typed fields so the anonymous listeners and the
        // adapters can refer to it as a RequestListener or HistoryListener.
        requestListener = this;
        historyListener = this;
        session = new SessionManager(getApplicationContext());
        coordinatorLayout = (CoordinatorLayout) findViewById(R.id.coordinator);
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setTitle(getResources().getString(R.string.total_success));
        setSupportActionBar(toolbar);
        // Uses the AppCompat back-arrow drawable; the navigation click is routed through
        // onBackPressed, so both exits close the activity the same way.
        toolbar.setNavigationIcon(getResources().getDrawable(R.drawable.abc_ic_ab_back_mtrl_am_alpha));
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        swipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.swirefersh);
        swipeRefreshLayout.setColorSchemeResources(R.color.swipe_orange, R.color.swipe_green, R.color.swipe_blue);

        findViewById(R.id.search_btn).setOnClickListener(this);
        findViewById(R.id.search_x).setOnClickListener(this);
        SEARCH_BAR = (LinearLayout) findViewById(R.id.search_bar);
        SEARCH_FIELD = (EditText) findViewById(R.id.search_field);

        maintext = (TextView) findViewById(R.id.maintext);
        dmrtext = (TextView) findViewById(R.id.dmrtext);

        // The preference is stored as a string and must equal exactly "true". In that case the
        // separator row is shown, the main label starts black to mark it as selected, and both
        // shared history lists are reset. Otherwise only the main list is reset.
        if (session.getPrefEnableSeparatedmrbalance().equals("true")) {
            findViewById(R.id.bal_sep).setVisibility(View.VISIBLE);
            maintext.setTextColor(Color.BLACK);
            Constant.HISTORY = new ArrayList<>();
            Constant.DMRHISTORY = new ArrayList<>();
        } else {
            findViewById(R.id.bal_sep).setVisibility(View.GONE);
            Constant.HISTORY = new ArrayList<>();
        }
        findViewById(R.id.main).setOnClickListener(this);
        findViewById(R.id.dmr).setOnClickListener(this);

        pDialog = new ProgressDialog(this);
        pDialog.setCancelable(false);

        // Everything in this block is wrapped so that a bad extra or a failed first load is logged
        // to Crashlytics instead of crashing the screen.
        try {
            // Recomputes the static date for this launch, so a class loaded earlier still queries
            // the current day.
            date = new SimpleDateFormat(AppConfig.DD_MM_YYYY).format(new Date(System.currentTimeMillis()));

            Bundle bundle = getIntent().getExtras();
            if (bundle != null) {
                // If the extra is missing, get returns null and the chain below falls through to
                // the SUCCESS default. If it is not a String, the cast throws and the catch below
                // skips the first load.
                BundleStatus = (String) bundle.get(session.PARAM_STATUS());
            }
            // Maps codes to titles and statuses: "0" gives SUCCESS, "1" FAILED, "2" PENDING, "3"
            // REFUND, and any other value or null falls back to SUCCESS. For example, code "2"
            // sets the pending title and sends PENDING as the status.
            if (BundleStatus != null && BundleStatus.equals("0")) {
                toolbar.setTitle(getResources().getString(R.string.total_success));
                status = SUCCESS;
                loadStatusMain(status);
            } else if (BundleStatus != null && BundleStatus.equals("1")) {
                toolbar.setTitle(getResources().getString(R.string.total_failed));
                status = FAILED;
                loadStatusMain(status);
            } else if (BundleStatus != null && BundleStatus.equals("2")) {
                toolbar.setTitle(getResources().getString(R.string.total_pending));
                status = PENDING;
                loadStatusMain(status);
            } else if (BundleStatus != null && BundleStatus.equals("3")) {
                toolbar.setTitle(getResources().getString(R.string.total_refund));
                status = REFUND;
                loadStatusMain(status);
            } else {
                toolbar.setTitle(getResources().getString(R.string.total_success));
                status = SUCCESS;
                loadStatusMain(status);
            }
        } catch (Exception e) {
            e.printStackTrace();
            FirebaseCrashlytics.getInstance().recordException(e);
        }

        try {
            // Pull-to-refresh reuses the current status and list flag, so it repeats the last
            // query without changing the filter.
            swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
                @Override
                public void onRefresh() {
                    // Pull to refresh reloads the selected tab's history with the current status.
                    if (MAIN) loadStatusMain(status); else loadStatusDMR(status);
                }
            });

        } catch (Exception e) {
            FirebaseCrashlytics.getInstance().log(TAG);
            FirebaseCrashlytics.getInstance().recordException(e);
            e.printStackTrace();
        }
    }

    @Override
    public void onClick(View view) {
        try {
            // Tab clicks set MAIN first and then load, so the reply in onStatus builds the adapter
            // for the tab just chosen. The other label is dimmed with an ARGB colour string.
            switch (view.getId()) {
                case R.id.main:
                    MAIN = true;
                    maintext.setTextColor(Color.BLACK);
                    dmrtext.setTextColor(Color.parseColor("#50000000"));
                    loadStatusMain(status);
                    break;
                case R.id.dmr:
                    MAIN = false;
                    dmrtext.setTextColor(Color.BLACK);
                    maintext.setTextColor(Color.parseColor("#50000000"));
                    loadStatusDMR(status);
                    break;

                case R.id.search_btn:
                    // Opening the search bar only shows it; the filtering itself is done by the
                    // text watcher added in the setAdapter methods.
                    SEARCH_BAR.setVisibility(View.VISIBLE);
                    break;
                case R.id.search_x:
                    SEARCH_BAR.setVisibility(View.GONE);
                    // Hiding the keyboard is wrapped separately so a failure there still lets the
                    // bar close and the field clear.
                    try {
                        InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                        inputMethodManager.hideSoftInputFromWindow(SEARCH_BAR.getWindowToken(), 0);
                    } catch (Exception e) {
                    }
                    // The soft input mode is set to hidden again so the keyboard does not come
                    // back when the window regains focus.
                    getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
                    // Clearing the text fires the adapter's watcher with an empty string, which
                    // resets the filter on the current list.
                    SEARCH_FIELD.setText("");
                    break;

            }
        } catch (Exception e) {
            e.printStackTrace();
            FirebaseCrashlytics.getInstance().recordException(e);
        }
    }

    @Override
    public void onHistory(HistoryBean historyBean) {
        // Called by an adapter through the HistoryListener it was given; it reloads the selected
        // list with the current status, so the data is fetched again after an item action.
        if (MAIN) loadStatusMain(status); else loadStatusDMR(status);
    }

    /**
     * Needs a network connection. When online it turns on the spinner and posts the token, the
     * same start and end date, an empty mobile number, the given status and the JSON format to the
     * domain, V5 path and history URL taken from the session. The result comes back asynchronously
     * through onStatus. When offline it stops the spinner and builds a non-cancellable warning
     * dialog whose button handlers are empty.
     */
    public final void loadStatusMain(String status) {
        try {
            if (CommonsObjects.networkCheck.checkNow(getApplicationContext())) {
                swipeRefreshLayout.setRefreshing(true);
                // The parameter keys come from SessionManager methods, so the key names live in
                // one place shared with other requests.
                Map<String, String> params = new HashMap<String, String>();
                params.put(session.PARAM_API(), session.getUSER_API_TOKEN());
                params.put(session.PARAM_DATE_ONE(), SPRFActivity.date);
                params.put(session.PARAM_DATE_TWO(), SPRFActivity.date);
                params.put(session.PARAM_MOBILE_NUMBER(), "");
                params.put(session.PARAM_STATUS(), status);
                params.put(session.PARAM_FORMAT(), session.PARAM_JSONFILE());

                HistoryListRequest.getInstance(getApplicationContext()).serverRequest(requestListener, session.getDomain() + session.getV5() + session.HISTORY_URL(), params);

            } else {
                swipeRefreshLayout.setRefreshing(false);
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
                        }).OnNegativeClicked(new FancyAlertDialogListener() {
                    @Override
                    public void OnClick() {

                    }
                })
                        .build();
            }
        } catch (Exception e) {
            e.printStackTrace();
            FirebaseCrashlytics.getInstance().recordException(e);
        }
    }

    /**
     * Same as loadStatusMain, except that it uses DMRHistoryListRequest and the session's DMR
     * history URL, so the reply is matched to the DMR list by the MAIN flag in onStatus.
     */
    public final void loadStatusDMR(String status) {
        try {
            if (CommonsObjects.networkCheck.checkNow(getApplicationContext())) {
                swipeRefreshLayout.setRefreshing(true);
                Map<String, String> params = new HashMap<String, String>();
                params.put(session.PARAM_API(), session.getUSER_API_TOKEN());
                params.put(session.PARAM_DATE_ONE(), SPRFActivity.date);
                params.put(session.PARAM_DATE_TWO(), SPRFActivity.date);
                params.put(session.PARAM_MOBILE_NUMBER(), "");
                params.put(session.PARAM_STATUS(), status);
                params.put(session.PARAM_FORMAT(), session.PARAM_JSONFILE());
                DMRHistoryListRequest.getInstance(getApplicationContext()).serverRequest(requestListener, session.getDomain() + session.getV5() + session.DMRHISTORY_URL(), params);
            } else {
                swipeRefreshLayout.setRefreshing(false);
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
                        }).OnNegativeClicked(new FancyAlertDialogListener() {
                    @Override
                    public void OnClick() {

                    }
                })
                        .build();
            }
        } catch (Exception e) {
            e.printStackTrace();
            FirebaseCrashlytics.getInstance().recordException(e);
        }
    }

    /**
     * Handles the result string from either request. HISTORY rebuilds the selected list. ELSE also
     * rebuilds it but first shows the server message as a toast, so an empty or partial result
     * still refreshes the screen. ERROR and any other value show the message in a warning dialog
     * and leave the list as it was. The spinner is stopped first in every case, and a null status
     * throws and is logged by the catch.
     */
    @Override
    public void onStatus(String status, String message) {
        try {
            swipeRefreshLayout.setRefreshing(false);
            if (status.equals("HISTORY")) {
                if (MAIN)
                    setAdapterMain();
                else
                    setAdapterDMR();
            } else if (status.equals("ELSE")) {
                Toast.makeText(CONTEXT, message, Toast.LENGTH_SHORT).show();
                if (MAIN)
                    setAdapterMain();
                else
                    setAdapterDMR();
            } else if (status.equals("ERROR")) {
                new FancyAlertDialogs.Builder(this)
                        .setBackgroundColor(Color.parseColor(AppConfig.WARNING))
                        .setTitle(getString(R.string.oops))
                        .setMessage(message)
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
                        }).OnNegativeClicked(new FancyAlertDialogListener() {
                    @Override
                    public void OnClick() {

                    }
                })
                        .build();
            } else {
                new FancyAlertDialogs.Builder(this)
                        .setBackgroundColor(Color.parseColor(AppConfig.WARNING))
                        .setTitle(getString(R.string.oops))
                        .setMessage(message)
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
                        }).OnNegativeClicked(new FancyAlertDialogListener() {
                    @Override
                    public void OnClick() {

                    }
                })
                        .build();
            }
        } catch (Exception e) {
            e.printStackTrace();
            FirebaseCrashlytics.getInstance().recordException(e);
        }
    }

    /**
     * The interface requires this callback, but this screen does nothing with it.
     */
    @Override
    public void onRefershlist(String status, String message, HistoryBean historyBean) {

    }

    /**
     * Builds the main list from Constant.HISTORY. An empty list shows the no-records background
     * and hides the search button, since there is nothing to filter. The HistoryAdapter gets
     * today's date as both range ends, an empty mobile number, the current status and this
     * activity as its HistoryListener. It is then wrapped in an alpha fade-in adapter and a
     * sticky-header decorator bound to the list view, and the result is set on the list.
     */
    public void setAdapterMain() {
        try {
            final StickyListHeadersListView stickyList = (StickyListHeadersListView) findViewById(R.id.activity_stickylistheaders_listview);
            if (Constant.HISTORY.size() > 0) {
                stickyList.setBackgroundResource(R.color.white);
                findViewById(R.id.search_btn).setVisibility(View.VISIBLE);
            } else {
                stickyList.setBackgroundResource(R.drawable.no_records);
                findViewById(R.id.search_btn).setVisibility(View.GONE);
            }
            adapterSocial = new HistoryAdapter(CONTEXT, Constant.HISTORY, historyListener, date, date, "", status);
            stickyList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                }
            });

            // Each keystroke lowercases the search text in the default locale and passes it to the
            // adapter's filter. The watcher calls the adapterSocial field at the time the text
            // changes, so it always filters the adapter most recently assigned there.
            SEARCH_FIELD.addTextChangedListener(new TextWatcher() {

                @Override
                public void afterTextChanged(Editable arg0) {
                    String text = SEARCH_FIELD.getText().toString().toLowerCase(Locale.getDefault());
                    adapterSocial.filter(text);
                }

                @Override
                public void beforeTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {
                }

                @Override
                public void onTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {
                }
            });

            ANIMATION_ADAPTER = new AlphaInAnimationAdapter(adapterSocial);
            StickyListHeadersAdapterDecorator stickyListHeadersAdapterDecorator = new StickyListHeadersAdapterDecorator(ANIMATION_ADAPTER);
            stickyListHeadersAdapterDecorator.setListViewWrapper(new StickyListHeadersListViewWrapper(stickyList));
            // Both the inner fade-in animator and the decorator's animator get the same 500 ms
            // initial delay, so the first rows fade in half a second after the adapter is set.
            ANIMATION_ADAPTER.getViewAnimator().setInitialDelayMillis(500);
            stickyListHeadersAdapterDecorator.getViewAnimator().setInitialDelayMillis(500);
            stickyList.setAdapter(stickyListHeadersAdapterDecorator);
        } catch (Exception e) {
            e.printStackTrace();
            FirebaseCrashlytics.getInstance().recordException(e);
        }
    }

    /**
     * Mirrors setAdapterMain for Constant.DMRHISTORY with a DMRHistoryAdapter. It reuses the same
     * list view id, so whichever list is built last replaces the other's adapter on screen.
     */
    public void setAdapterDMR() {
        try {
            final StickyListHeadersListView dmrstickyList = (StickyListHeadersListView) findViewById(R.id.activity_stickylistheaders_listview);
            if (Constant.DMRHISTORY.size() > 0) {
                dmrstickyList.setBackgroundResource(R.color.white);
                findViewById(R.id.search_btn).setVisibility(View.VISIBLE);
            } else {
                dmrstickyList.setBackgroundResource(R.drawable.no_records);
                findViewById(R.id.search_btn).setVisibility(View.GONE);
            }
            dmradapterSocial = new DMRHistoryAdapter(CONTEXT, Constant.DMRHISTORY, historyListener, date, date, "", status);
            dmrstickyList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                }
            });

            // Filters through the dmradapterSocial field, lowercasing the text in the default
            // locale just as the main list does.
            SEARCH_FIELD.addTextChangedListener(new TextWatcher() {

                @Override
                public void afterTextChanged(Editable arg0) {
                    String text = SEARCH_FIELD.getText().toString().toLowerCase(Locale.getDefault());
                    dmradapterSocial.filter(text);
                }

                @Override
                public void beforeTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {
                }

                @Override
                public void onTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {
                }
            });

            // The fade-in wrapper is stored in the shared ANIMATION_ADAPTER field, replacing any
            // main-list wrapper stored there before.
            ANIMATION_ADAPTER = new AlphaInAnimationAdapter(dmradapterSocial);
            StickyListHeadersAdapterDecorator stickyListHeadersAdapterDecorator = new StickyListHeadersAdapterDecorator(ANIMATION_ADAPTER);
            stickyListHeadersAdapterDecorator.setListViewWrapper(new StickyListHeadersListViewWrapper(dmrstickyList));
            ANIMATION_ADAPTER.getViewAnimator().setInitialDelayMillis(500);
            stickyListHeadersAdapterDecorator.getViewAnimator().setInitialDelayMillis(500);
            dmrstickyList.setAdapter(stickyListHeadersAdapterDecorator);
        } catch (Exception e) {
            e.printStackTrace();
            FirebaseCrashlytics.getInstance().recordException(e);
        }
    }

    /**
     * Back simply finishes the activity, with no confirmation step.
     */
    @Override
    public void onBackPressed() {
        finish();
    }
}
