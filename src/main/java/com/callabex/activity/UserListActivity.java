/*
 * Shows a server-fetched list of users of one role, with a search bar that filters the loaded list
 * and a button that asks the server to search by name. onCreate reads the role from the intent
 * extras, titles the toolbar, and starts loadUser. loadUser and searchUser post the session token,
 * role and format to request singletons, passing this activity as the RequestListener. The replies
 * come back through onStatus, which stops both progress indicators and then either builds the list
 * through setAdapter, clears it, or shows the status text in a warning dialog. pDialog,
 * swipeRefreshLayout and role are shared by all these steps, so onCreate must create them before
 * the first load.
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
import com.callabex.adapter.UserListAdapter;
import com.callabex.appsession.SessionManager;
import com.callabex.config.AppConfig;
import com.callabex.config.CommonsObjects;
import com.callabex.fancydialog.Animation;
import com.callabex.fancydialog.FancyAlertDialogListener;
import com.callabex.fancydialog.FancyAlertDialogs;
import com.callabex.fancydialog.Icon;
import com.callabex.listener.RequestListener;
import com.callabex.requestmanager.UserListRequest;
import com.callabex.requestmanager.UserSearchListRequest;
import com.callabex.utils.Constant;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import se.emilsjolander.stickylistheaders.StickyListHeadersListView;

public class UserListActivity extends AppCompatActivity implements View.OnClickListener, RequestListener {

    static {
        // Lets AppCompat inflate vector drawables from resources, including ones nested in other
        // drawables, on platform versions that cannot do this natively.
        AppCompatDelegate.setCompatVectorFromResourcesEnabled(true);
    }

    public static final String TAG = UserListActivity.class.getSimpleName();
    public Context CONTEXT;
    public UserListAdapter adapterSocial;
    public SessionManager session;
    public Toolbar toolbar;
    public CoordinatorLayout coordinatorLayout;
    public LinearLayout SEARCH_BAR;
    public EditText SEARCH_FIELD;
    public AlphaInAnimationAdapter ANIMATION_ADAPTER;
    public Snackbar snackbar;
    public static long BACK_PRESS;

    public ProgressDialog pDialog;
    public SwipeRefreshLayout swipeRefreshLayout;
    public EditText user_name;
    /**
     * Used as sent when the launching intent carries no extras. It selects both the toolbar title
     * and the role parameter of every request.
     */
    public String role = "Vendor";
    public String role_text = "";

    /**
     * Always this activity. The request singletons get it so their results arrive in onStatus.
     */
    public RequestListener requestListener;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Keeps the soft keyboard closed when the screen opens, even though the layout holds text
        // fields.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        setContentView(R.layout.activity_user);
        CONTEXT = UserListActivity.this;
        requestListener = this;

        session = new SessionManager(getApplicationContext());
        coordinatorLayout = findViewById(R.id.coordinator);
        swipeRefreshLayout = findViewById(R.id.swirefersh);
        swipeRefreshLayout.setColorSchemeResources(R.color.swipe_orange,
                R.color.swipe_green,
                R.color.swipe_blue);

        toolbar = findViewById(R.id.toolbar);
        // The role is read under the session's role key and cast to String. If the cast throws,
        // the exception is only printed and role keeps its previous value.
        try {
            Bundle extras = getIntent().getExtras();
            if (extras != null) {
                role = (String) extras.get(session.PARAM_ROLE());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The match is exact and case-sensitive. For example, "Dealer" gives the DEALER_LIST
        // title, while "dealer" or any other unlisted role falls through to USER_LIST.
        if (role.equals("Vendor")) {
            toolbar.setTitle(getResources().getString(R.string.VENDOR_LIST));
        } else if (role.equals("Dealer")) {
            toolbar.setTitle(getResources().getString(R.string.DEALER_LIST));
        } else if (role.equals("MDealer")) {
            toolbar.setTitle(getResources().getString(R.string.MDEALER_LIST));
        } else {
            toolbar.setTitle(getResources().getString(R.string.USER_LIST));
        }

        setSupportActionBar(toolbar);
        toolbar.setNavigationIcon(getResources().getDrawable(R.drawable.abc_ic_ab_back_mtrl_am_alpha));
        // The toolbar back arrow behaves exactly like the system back key.
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        // Both search buttons, and the search button registered at the end of onCreate, are
        // handled by this activity's onClick switch.
        findViewById(R.id.search_btn).setOnClickListener(this);
        findViewById(R.id.search_x).setOnClickListener(this);

        SEARCH_BAR = findViewById(R.id.search_bar);
        SEARCH_FIELD = findViewById(R.id.search_field);

        // Created before the first loadUser call, because loadUser may call showDialog on it
        // straight away. Not cancelable, so the user cannot dismiss it before onStatus hides it.
        pDialog = new ProgressDialog(this);
        pDialog.setCancelable(false);

        // First fetch, shown with the modal progress dialog.
        loadUser(AppConfig.ROWS_NO, AppConfig.OFFSET_NO, AppConfig.SHOW_DIALOG);

try {
    // A pull-to-refresh reloads without the modal dialog, because the swipe spinner already shows
    // progress. onStatus, or the offline branch of loadUser, stops that spinner.
    swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
        @Override
        public void onRefresh() {
            loadUser(AppConfig.ROWS_NO, AppConfig.OFFSET_NO, AppConfig.SHOW_DIALOG_FALSE);
        }
    });
}catch (Exception e){FirebaseCrashlytics.getInstance().log(TAG);
    FirebaseCrashlytics.getInstance().recordException(e);
    e.printStackTrace();}
        // Assigned after the first load. Only the search click reads it, and no click can arrive
        // before onCreate returns.
        user_name = findViewById(R.id.user_name);

        findViewById(R.id.search).setOnClickListener(this);
    }

    @Override
    public void onRestart() {
        super.onRestart();
        try {
            loadUser(AppConfig.ROWS_NO, AppConfig.OFFSET_NO, AppConfig.SHOW_DIALOG);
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
     * Returns true only when the name field is non-empty after trimming. For example, "  " trims
     * to length 0, so a warning dialog is shown and false is returned. Any exception is logged to
     * Crashlytics and also gives false, so the search is skipped.
     */
    public final boolean validatename_username() {
        try {

            if (user_name.getText().toString().trim().length() < 1) {
                new FancyAlertDialogs.Builder(CONTEXT)
                        .setBackgroundColor(Color.parseColor(AppConfig.WARNING))
                        .setTitle(getString(R.string.oops))
                        .setMessage(getString(R.string.username_name))
                        .setNegativeBtnText(getResources().getString(R.string.cancel))
                        .setNegativeBtnBackground(Color.parseColor(AppConfig.CANCEL))
                        .setPositiveBtnBackground(Color.parseColor(AppConfig.WARNING))
                        .setPositiveBtnText(getResources().getString(R.string.ok))
                        .setAnimation(Animation.POP).isCancellable(false)
                        .setIcon(ContextCompat.getDrawable(CONTEXT, R.drawable.ic_warning_black_24dp), Icon.Visible)
                        .OnPositiveClicked(new FancyAlertDialogListener() {
                            // Both dialog buttons have empty handlers. The dialog exists only to
                            // tell the user.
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
                return false;
            } else {
                return true;
            }
        } catch (Exception e) {
            FirebaseCrashlytics.getInstance().log(TAG);
            FirebaseCrashlytics.getInstance().recordException(e);
            e.printStackTrace();
            return false;
        }
    }

    @Override
    public void onClick(View v) {
        try {
            switch (v.getId()) {
                case R.id.search_btn:
                    SEARCH_BAR.setVisibility(View.VISIBLE);
                    break;
                case R.id.search_x:
                    SEARCH_BAR.setVisibility(View.GONE);
                    try {
                        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                        // SEARCH_BAR's window token is the activity window's token, so this closes
                        // the keyboard for whichever field had focus.
                        imm.hideSoftInputFromWindow(SEARCH_BAR.getWindowToken(), 0);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // Clearing the field fires the watcher that setAdapter installs. That runs
                    // filter with an empty string on the current adapter.
                    SEARCH_FIELD.setText("");
                    break;
                case R.id.search:
                    try {
                        // The trimmed name is sent with the progress dialog on, and the field is
                        // then cleared. The keyboard is hidden below whether or not validation
                        // passed.
                        if (validatename_username()) {
                            searchUser(user_name.getText().toString().trim(), null, true);
                            user_name.setText("");
                        }
                        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                        imm.hideSoftInputFromWindow(SEARCH_BAR.getWindowToken(), 0);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                default:
                    break;
            }
        } catch (Exception e) {
            FirebaseCrashlytics.getInstance().log(TAG);
            FirebaseCrashlytics.getInstance().recordException(e);
            e.printStackTrace();
        }
    }

    /**
     * Does nothing but show a dialog when offline. Otherwise it sends token, role and format keyed
     * by the session's parameter names. The URL is domain + version segment + user-list path
     * joined with no separator, so each session value must carry its own slashes. The result is
     * delivered asynchronously to onStatus through requestListener.
     */
    public final void loadUser(String limit, String offset, boolean show_dialog) {
        try {
            if (CommonsObjects.networkCheck.checkNow(getApplicationContext())) {

                // When show_dialog is false, as on pull-to-refresh, only the swipe spinner signals
                // progress.
                if (show_dialog) {
                    pDialog.setMessage(getResources().getString(R.string.please_wait));
                    showDialog();
                }


                Map<String, String> params = new HashMap<>();
                params.put(session.PARAM_API(), session.getUSER_API_TOKEN());
                params.put(session.PARAM_ROLE(), role);
                params.put(session.PARAM_FORMAT(), session.PARAM_JSONFILE());

                UserListRequest.getInstance(getApplicationContext()).serverRequest
                        (requestListener, session.getDomain()
                                + session.getV5()
                                + session.USERLIST_URL(), params);


            } else {
                // The request is never sent when offline, so no onStatus will arrive. The spinner
                // must be stopped here, or it would keep turning.
                swipeRefreshLayout.setRefreshing(false);
                new FancyAlertDialogs.Builder(CONTEXT)
                        .setBackgroundColor(Color.parseColor(AppConfig.WARNING))
                        .setTitle(getString(R.string.oops))
                        .setMessage(getString(R.string.no_internet_connection))
                        .setNegativeBtnText(getResources().getString(R.string.cancel))
                        .setNegativeBtnBackground(Color.parseColor(AppConfig.CANCEL))
                        .setPositiveBtnBackground(Color.parseColor(AppConfig.WARNING))
                        .setPositiveBtnText(getResources().getString(R.string.ok))
                        .setAnimation(Animation.POP).isCancellable(false)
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

    /**
     * Builds the same request as loadUser, plus the search text under the session's input key. It
     * targets the search URL through UserSearchListRequest, and its reply also arrives in
     * onStatus.
     */
    public final void searchUser(String search_input, String offset, boolean show_dialog) {
        try {
            if (CommonsObjects.networkCheck.checkNow(getApplicationContext())) {

                if (show_dialog) {
                    pDialog.setMessage(getResources().getString(R.string.please_wait));
                    showDialog();
                }


                Map<String, String> params = new HashMap<>();
                params.put(session.PARAM_API(), session.getUSER_API_TOKEN());
                params.put(session.PARAM_ROLE(), role);
                params.put(session.PARAM_INPUT(), search_input);
                params.put(session.PARAM_FORMAT(), session.PARAM_JSONFILE());

                // The reply goes to the same onStatus as a full load. A "USER" result therefore
                // rebuilds the list through setAdapter, just as a reload does.
                UserSearchListRequest.getInstance(getApplicationContext()).serverRequest
                        (requestListener, session.getDomain()
                                + session.getV5()
                                + session.SEARCHUSERLIST_URL(), params);


            } else {
                new FancyAlertDialogs.Builder(CONTEXT)
                        .setBackgroundColor(Color.parseColor(AppConfig.WARNING))
                        .setTitle(getString(R.string.oops))
                        .setMessage(getString(R.string.no_internet_connection))
                        .setNegativeBtnText(getResources().getString(R.string.cancel))
                        .setNegativeBtnBackground(Color.parseColor(AppConfig.CANCEL))
                        .setPositiveBtnBackground(Color.parseColor(AppConfig.WARNING))
                        .setPositiveBtnText(getResources().getString(R.string.ok))
                        .setAnimation(Animation.POP).isCancellable(false)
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

    /**
     * The from tag selects the outcome. "USER" builds the list, "NOUSER" empties it, and "ELSE",
     * "ERROR" or any other tag shows status in a warning dialog. Both progress indicators are
     * stopped first, so they end whatever the outcome.
     */
    @Override
    public void onStatus(String from, String status) {
        try {
            hideDialog();
            swipeRefreshLayout.setRefreshing(false);
            if (from.equals("USER")) {
                setAdapter();
            } else if (from.equals("NOUSER")) {
                // no users: nothing to show
                StickyListHeadersListView stickyList = findViewById(R.id.activity_stickylistheaders_listview);
                // A null adapter empties the list view, so rows from an earlier result do not stay
                // on screen.
                stickyList.setAdapter(null);
            } else if (from.equals("ELSE")) {
                // The server-supplied status text becomes the dialog message. If the request layer
                // sends null, the builder receives null.
                new FancyAlertDialogs.Builder(CONTEXT)
                        .setBackgroundColor(Color.parseColor(AppConfig.WARNING))
                        .setTitle(getString(R.string.oops))
                        .setMessage(status)
                        .setNegativeBtnText(getResources().getString(R.string.cancel))
                        .setNegativeBtnBackground(Color.parseColor(AppConfig.CANCEL))
                        .setPositiveBtnBackground(Color.parseColor(AppConfig.WARNING))
                        .setPositiveBtnText(getResources().getString(R.string.ok))
                        .setAnimation(Animation.POP).isCancellable(false)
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
            } else if (from.equals("ERROR")) {
                new FancyAlertDialogs.Builder(CONTEXT)
                        .setBackgroundColor(Color.parseColor(AppConfig.WARNING))
                        .setTitle(getString(R.string.oops))
                        .setMessage(status)
                        .setNegativeBtnText(getResources().getString(R.string.cancel))
                        .setNegativeBtnBackground(Color.parseColor(AppConfig.CANCEL))
                        .setPositiveBtnBackground(Color.parseColor(AppConfig.WARNING))
                        .setPositiveBtnText(getResources().getString(R.string.ok))
                        .setAnimation(Animation.POP).isCancellable(false)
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
            } else {
                new FancyAlertDialogs.Builder(CONTEXT)
                        .setBackgroundColor(Color.parseColor(AppConfig.WARNING))
                        .setTitle(getString(R.string.oops))
                        .setMessage(status)
                        .setNegativeBtnText(getResources().getString(R.string.cancel))
                        .setNegativeBtnBackground(Color.parseColor(AppConfig.CANCEL))
                        .setPositiveBtnBackground(Color.parseColor(AppConfig.WARNING))
                        .setPositiveBtnText(getResources().getString(R.string.ok))
                        .setAnimation(Animation.POP).isCancellable(false)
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

    /**
     * Checking isShowing first means a second load or search started while one is pending does not
     * show the dialog twice.
     */
    public final void showDialog() {
        if (!pDialog.isShowing()) {
            pDialog.show();
        }
    }

    /**
     * Safe to call when nothing is showing, as on a swipe refresh that never opened the dialog.
     */
    public final void hideDialog() {
        if (pDialog.isShowing()) {
            pDialog.dismiss();
        }
    }

    /**
     * Rebuilds the list from Constant.USELIST with a new UserListAdapter each time a "USER" result
     * arrives. It also resets the global AppConfig.SHOW_DIALOG flag to true. onCreate and
     * onRestart read that flag when they start a load.
     */
    public void setAdapter() {
        try{
        StickyListHeadersListView stickyList = findViewById(R.id.activity_stickylistheaders_listview);
        AppConfig.SHOW_DIALOG = true;
        adapterSocial = new UserListAdapter(this, Constant.USELIST, null);
        stickyList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            }
        });

        // Looks up the same view onCreate already stored, then attaches the live filter to it.
        SEARCH_FIELD = findViewById(R.id.search_field);
        SEARCH_FIELD.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // The query is lower-cased with the device locale, so the filter sees, for
                // example, "ann" for "Ann". The adapterSocial field is read when the text changes,
                // so the newest adapter does the filtering.
                String text = SEARCH_FIELD.getText().toString().toLowerCase(Locale.getDefault());
                adapterSocial.filter(text);
            }
        });

        // The user adapter is wrapped in a fade-in animator, which is then wrapped in the
        // sticky-header decorator. Only the outer decorator is set on the list view.
        ANIMATION_ADAPTER = new AlphaInAnimationAdapter(adapterSocial);
        StickyListHeadersAdapterDecorator stickyListHeadersAdapterDecorator = new StickyListHeadersAdapterDecorator(ANIMATION_ADAPTER);
        // The decorator needs this wrapper around the list view to find visible positions while
        // animating. It must be set before the adapter is attached at the end of this method.
        stickyListHeadersAdapterDecorator.setListViewWrapper(new StickyListHeadersListViewWrapper(stickyList));
        // Both animators wait 500 ms before the first rows fade in.
        ANIMATION_ADAPTER.getViewAnimator().setInitialDelayMillis(500);
        stickyListHeadersAdapterDecorator.getViewAnimator().setInitialDelayMillis(500);
        stickyList.setAdapter(stickyListHeadersAdapterDecorator);
        }catch (Exception e){FirebaseCrashlytics.getInstance().log(TAG);
            FirebaseCrashlytics.getInstance().recordException(e);
            e.printStackTrace();}
    }

}
