/*
 * Shows the signed-in user's payment requests in a list with sticky headers, which can be searched
 * and refreshed by pulling down. onCreate sets up the toolbar, search bar, progress dialog and
 * pull-to-refresh, then calls getRequest. getRequest posts the session token and format to the
 * payment-request list URL through RequestsListRequest, with this activity as the RequestListener.
 * The reply comes back through onStatus, which clears both progress indicators and, for the "REQ"
 * and "ELSE" modes, rebuilds the list from Constant.REQUESTS in setAdapter. A delete reported
 * through onDelete starts a fresh fetch of the whole list.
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
import com.callabex.adapter.RequestsAdapter;
import com.callabex.appsession.SessionManager;
import com.callabex.config.AppConfig;
import com.callabex.config.CommonsObjects;
import com.callabex.fancydialog.Animation;
import com.callabex.fancydialog.FancyAlertDialogListener;
import com.callabex.fancydialog.FancyAlertDialogs;
import com.callabex.fancydialog.Icon;
import com.callabex.listener.DeleteListener;
import com.callabex.listener.RequestListener;
import com.callabex.requestmanager.RequestsListRequest;
import com.callabex.utils.Constant;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import se.emilsjolander.stickylistheaders.StickyListHeadersListView;

public class UserPaymentRequestActivity extends AppCompatActivity implements View.OnClickListener, RequestListener, DeleteListener {
    static {
        // Runs once when the class loads, before any instance exists, so AppCompat can inflate
        // vector drawables from resources for every instance of this activity.
        AppCompatDelegate.setCompatVectorFromResourcesEnabled(true);
    }

    public static final String TAG = UserPaymentRequestActivity.class.getSimpleName();
    /**
     * Replaced on every setAdapter call; it wraps the current adapterSocial so that rows fade in.
     */
    public AlphaInAnimationAdapter ANIMATION_ADAPTER;
    /**
     * Set to this in onCreate and used for the network check, the dialogs and the toasts, so it is
     * null until onCreate runs.
     */
    public Context CONTEXT;
    public Toolbar toolbar;
    public ProgressDialog pDialog;
    public Snackbar snackbar;
    public SwipeRefreshLayout swipeRefreshLayout;
    public CoordinatorLayout coordinatorLayout;

    public RequestsAdapter adapterSocial;
    /**
     * Both listener fields point at this activity; the adapter and the request singleton receive
     * them so that delete and status callbacks come back to onDelete and onStatus.
     */
    public DeleteListener deleteListener;
    public RequestListener requestListener;
    public SessionManager session;

    /**
     * Hidden until the search button is tapped; onClick toggles its visibility.
     */
    public LinearLayout SEARCH_BAR;
    public EditText SEARCH_FIELD;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Keeps the keyboard from opening for the search field when the screen first appears.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_requestlist);

        CONTEXT = this;
        deleteListener = this;
        requestListener = this;

        session = new SessionManager(getApplicationContext());

        coordinatorLayout = (CoordinatorLayout) findViewById(R.id.coordinator);

        swipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.swirefersh);
        // Colours that the pull-to-refresh spinner cycles through.
        swipeRefreshLayout.setColorSchemeResources(R.color.swipe_orange, R.color.swipe_green, R.color.swipe_blue);

        toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setTitle(getResources().getString(R.string.O_USER_PAYMENT_REQUEST));
        setSupportActionBar(toolbar);
        toolbar.setNavigationIcon(getResources().getDrawable(R.drawable.abc_ic_ab_back_mtrl_am_alpha));
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        // Both search buttons share this activity's onClick, which tells them apart by view id.
        findViewById(R.id.search_btn).setOnClickListener(this);
        findViewById(R.id.search_x).setOnClickListener(this);

        SEARCH_BAR = (LinearLayout) findViewById(R.id.search_bar);
        SEARCH_FIELD = (EditText) findViewById(R.id.search_field);

        // One dialog is reused for every load; because it can't be cancelled, the user can't
        // dismiss it while a request is pending, and only hideDialog, called from onStatus,
        // dismisses it.
        pDialog = new ProgressDialog(this);
        pDialog.setCancelable(false);

        // The first load uses the static AppConfig.SHOW_DIALOG flag, so whether the spinner dialog
        // appears depends on that flag's current value; setAdapter sets it to true after each list
        // build.
        getRequest(AppConfig.SHOW_DIALOG);
        // Swipe to refresh
        try {
            swipeRefreshLayout.setOnRefreshListener(
                    new SwipeRefreshLayout.OnRefreshListener() {
                        @Override
                        public void onRefresh() {
                            // A pull-to-refresh load skips the dialog because the swipe spinner
                            // already shows progress.
                            getRequest(AppConfig.SHOW_DIALOG_FALSE);
                        }
                    }
            );
        } catch (Exception e) {
            FirebaseCrashlytics.getInstance().log(TAG);//name of the class
            FirebaseCrashlytics.getInstance().recordException(e);
            e.printStackTrace();
        }
    }

    /**
     * Ignores the id, status and amount it receives and simply reloads the whole list from the
     * server, showing the dialog according to AppConfig.SHOW_DIALOG.
     */
    @Override
    public void onDelete(String id, String status, String amount) {
        getRequest(AppConfig.SHOW_DIALOG);
    }

    @Override
    public void onClick(View v) {
        try {
            // The search button only reveals the bar, while the close button hides it, dismisses
            // the keyboard and empties the field.
            switch (v.getId()) {
                case R.id.search_btn:
                    SEARCH_BAR.setVisibility(View.VISIBLE);
                    break;
                case R.id.search_x:
                    SEARCH_BAR.setVisibility(View.GONE);
                    // A failure to hide the keyboard is swallowed so that the bar still closes and
                    // the text is still cleared.
                    try {
                        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                        imm.hideSoftInputFromWindow(SEARCH_BAR.getWindowToken(), 0);
                    } catch (Exception e) {
                    }
                    getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
                    // Emptying the text fires afterTextChanged once setAdapter has attached its
                    // watcher, so the adapter filters with an empty string.
                    SEARCH_FIELD.setText("");
                    break;
                default:
                    break;
            }
        } catch (Exception e) {
            FirebaseCrashlytics.getInstance().log(TAG);//name of the class
            FirebaseCrashlytics.getInstance().recordException(e);
            e.printStackTrace();
        }
    }

    /**
     * DIALOG chooses whether the blocking progress dialog is shown; the result never comes back
     * from this method but arrives later in onStatus.
     */
    public void getRequest(boolean DIALOG) {
        try {
            // When the network check fails, no request is sent and a warning dialog is shown
            // instead.
            if (CommonsObjects.networkCheck.checkNow(CONTEXT)) {
                if (DIALOG) {
                    pDialog.setMessage(getResources().getString(R.string.please_wait));
                    showDialog();
                }
                Map<String, String> params = new HashMap<String, String>();
                // Sends only the user's API token and the response format, each under a parameter
                // name that the session supplies.
                params.put(session.PARAM_API(), session.getUSER_API_TOKEN());
                params.put(session.PARAM_FORMAT(), session.PARAM_JSONFILE());

                // The URL is the concatenation of the session's domain, the V5 segment and the
                // payment-request list path.
                RequestsListRequest.getInstance(CONTEXT).serverRequest(requestListener, session.getDomain() + session.getV5() + session.PAYMENTREQUEST_LIST_URL(), params);
            } else {
                // The refresh spinner has to be stopped here because, with no request sent, no
                // onStatus call will arrive to stop it.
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
                            // Both dialog buttons have empty handlers, so tapping either one runs
                            // no code of this activity.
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
            FirebaseCrashlytics.getInstance().log(TAG);//name of the class
            FirebaseCrashlytics.getInstance().recordException(e);
            e.printStackTrace();
        }
    }

    @Override
    public void onStatus(String MODE, String MESSAGE) {
        try {
            hideDialog();
            swipeRefreshLayout.setRefreshing(false);
            // "REQ" rebuilds the list; "ERROR" and any unrecognised mode show MESSAGE in a warning
            // dialog; "ELSE" rebuilds the list and also shows MESSAGE as a long toast.
            if (MODE.equals("REQ")) {
                setAdapter();
            } else if (MODE.equals("ERROR")) {
                new FancyAlertDialogs.Builder(CONTEXT)
                        .setBackgroundColor(Color.parseColor(AppConfig.WARNING))
                        .setTitle(getString(R.string.oops))
                        .setMessage(MESSAGE)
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
            } else if (MODE.equals("ELSE")) {
                setAdapter();
                Toast.makeText(CONTEXT, MESSAGE, Toast.LENGTH_LONG).show();
            } else {
                new FancyAlertDialogs.Builder(CONTEXT)
                        .setBackgroundColor(Color.parseColor(AppConfig.WARNING))
                        .setTitle(getString(R.string.oops))
                        .setMessage(MESSAGE)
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
            FirebaseCrashlytics.getInstance().log(TAG);//name of the class
            FirebaseCrashlytics.getInstance().recordException(e);
            e.printStackTrace();
        }
    }

    /**
     * The isShowing check makes repeated calls harmless, so a second load started while one is
     * pending doesn't show the dialog again.
     */
    public final void showDialog() {
        if (!pDialog.isShowing())
            pDialog.show();
    }

    /**
     * Guarded in the same way, so a reply that arrives when no dialog is up does nothing here.
     */
    public final void hideDialog() {
        if (pDialog.isShowing())
            pDialog.dismiss();
    }

    /**
     * Builds a fresh adapter each time from the shared Constant.REQUESTS list, so whatever that
     * list holds at call time is what gets displayed.
     */
    public void setAdapter() {
        try {
            StickyListHeadersListView stickyListView = (StickyListHeadersListView) findViewById(R.id.activity_stickylistheaders_listview);
            // An empty list swaps the grey background for the no-records image and hides the
            // search button, because there is nothing to search.
            if (Constant.REQUESTS.size() > 0) {
                stickyListView.setBackgroundResource(R.color.gray);
                findViewById(R.id.search_btn).setVisibility(View.VISIBLE);
            } else {
                stickyListView.setBackgroundResource(R.drawable.no_records);
                findViewById(R.id.search_btn).setVisibility(View.GONE);
            }
            // Turning the flag on here means that later loads through AppConfig.SHOW_DIALOG, such
            // as those from onCreate or onDelete, show the progress dialog.
            AppConfig.SHOW_DIALOG = true;
            adapterSocial = new RequestsAdapter(UserPaymentRequestActivity.this, Constant.REQUESTS, deleteListener);
            stickyListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                }
            });

            SEARCH_FIELD = (EditText) findViewById(R.id.search_field);
            // The watcher reads the adapterSocial field when it runs, so it always filters the
            // most recently built adapter.
            SEARCH_FIELD.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {

                }

                @Override
                public void afterTextChanged(Editable s) {
                    // The query is lowercased with the device's default locale before it is passed
                    // to the adapter's filter.
                    adapterSocial.filter(SEARCH_FIELD.getText().toString()
                            .toLowerCase(Locale.getDefault()));
                }
            });

            // The adapters are chained in layers: RequestsAdapter supplies the rows,
            // AlphaInAnimationAdapter fades them in, and the sticky-header decorator wraps both
            // for the list view.
            ANIMATION_ADAPTER = new AlphaInAnimationAdapter(adapterSocial);
            StickyListHeadersAdapterDecorator stickyListHeadersAdapterDecorator = new StickyListHeadersAdapterDecorator(ANIMATION_ADAPTER);
            // The wrapper gives the decorator's animator access to the list view, so it can tell
            // which rows are on screen when it animates them.
            stickyListHeadersAdapterDecorator.setListViewWrapper(new StickyListHeadersListViewWrapper(stickyListView));
            // Both animators wait 500 ms before the first row animates, so the fade-in starts only
            // after the list has been laid out.
            ANIMATION_ADAPTER.getViewAnimator().setInitialDelayMillis(500);
            stickyListHeadersAdapterDecorator.getViewAnimator().setInitialDelayMillis(500);
            stickyListView.setAdapter(stickyListHeadersAdapterDecorator);
        } catch (Exception e) {
            FirebaseCrashlytics.getInstance().log(TAG);//name of the class
            FirebaseCrashlytics.getInstance().recordException(e);
            e.printStackTrace();
        }
    }

    /**
     * Because it is static, a single value is shared by every instance of this activity and
     * survives recreation of the activity for as long as the process lives.
     */
    public static long BACK_PRESS;

}
