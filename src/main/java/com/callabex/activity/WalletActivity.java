/*
 * Shows a user's wallet transaction history for a chosen date range, fetched from a server and
 * listed with sticky section headers, fade-in animation and a text filter. Two date fields start
 * at today and are changed with date pickers or by typing; each edit re-checks the field, and a
 * field that fails turns red. A load starts on create, on swipe-to-refresh, on the search icon and
 * on the history listener callback, and each one first checks the network. The server reply comes
 * back through onStatus, which closes the progress UI and then either builds the list or shows a
 * warning dialog. The date fields, the progress dialog and the refresh spinner are shared by all
 * these paths.
 */
package com.callabex.activity;

import android.app.DatePickerDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.DatePicker;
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
import com.callabex.adapter.WalletAdapter;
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
import com.callabex.requestmanager.MyWalletHistoryRequest;
import com.callabex.utils.Constant;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import se.emilsjolander.stickylistheaders.StickyListHeadersListView;

/**
 * Acts as its own click handler, server-response listener and history listener, so the request
 * manager and the adapter call back into this activity.
 */
public class WalletActivity extends AppCompatActivity implements View.OnClickListener, RequestListener, HistoryListener {

    public static final String TAG = WalletActivity.class.getSimpleName();
    public SessionManager session;
    public RequestListener requestListener;
    public Context CONTEXT;
    public Toolbar toolbar;
    public CoordinatorLayout coordinatorLayout;
    public Snackbar snackbar;
    public ProgressDialog pDialog;
    public SwipeRefreshLayout swipeRefreshLayout;
    public WalletAdapter adapterSocial;
    public HistoryListener historyListener;
    public AlphaInAnimationAdapter ANIMATION_ADAPTER;
    public LinearLayout SEARCH_BAR;
    public EditText SEARCH_FIELD;
    public static long BACK_PRESS;

    /**
     * The DD1/MM1/YYYY1 and DD2/MM2/YYYY2 triples hold the last date chosen for each field and
     * seed the picker when it reopens. Months are zero-based, as in Calendar, and the 2018
     * defaults are replaced in onCreate before any picker can use them.
     */
    public int dd, mm, yyyy;
    public DatePickerDialog toDatePickerDialog;
    public DatePickerDialog fromDatePickerDialog;
    public SimpleDateFormat dateFormatter;
    public EditText inputDate1, inputDate2;
    public DatePicker picker;
    public Calendar calendar;
    public int DD1 = 1, MM1 = 1, YYYY1 = 2018;
    public int DD2 = 1, MM2 = 1, YYYY2 = 2018;
    public Intent intent;

    static {
        // Lets AppCompat inflate vector drawables from resources on platform versions without
        // native vector support, so the toolbar and dialog icons can be vectors.
        AppCompatDelegate.setCompatVectorFromResourcesEnabled(true);
    }

    /**
     * Builds the screen, fills both date fields with today and starts the first history load.
     * Listener fields are set to this activity before any request is sent, because loadW2W passes
     * requestListener to the request manager.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Keeps the keyboard closed on entry, even though the date EditTexts could otherwise take
        // focus.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

        setContentView(R.layout.activity_wallet_trans);


        CONTEXT = WalletActivity.this;
        requestListener = WalletActivity.this;
        historyListener = WalletActivity.this;
        session = new SessionManager(getApplicationContext());
        coordinatorLayout = (CoordinatorLayout) findViewById(R.id.coordinator);
        swipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.swirefersh);
        swipeRefreshLayout.setColorSchemeResources(R.color.swipe_orange, R.color.swipe_green, R.color.swipe_blue);


        //3.1 Set up a toolbar
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setTitle(getResources().getString(R.string.R_QR_CODE_TRANS));
        setSupportActionBar(toolbar);
        toolbar.setNavigationIcon(getResources().getDrawable(R.drawable.abc_ic_ab_back_mtrl_am_alpha));
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        findViewById(R.id.search_btn).setOnClickListener(this);
        findViewById(R.id.search_x).setOnClickListener(this);

        SEARCH_BAR = (LinearLayout) findViewById(R.id.search_bar);
        SEARCH_FIELD = (EditText) findViewById(R.id.search_field);

        pDialog = new ProgressDialog(CONTEXT);
        pDialog.setCancelable(false);

        inputDate1 = (EditText) findViewById(R.id.inputDate1);
        inputDate2 = (EditText) findViewById(R.id.inputDate2);


        calendar = Calendar.getInstance();
        DD1 = calendar.get(Calendar.DATE);
        MM1 = calendar.get(Calendar.MONTH);
        YYYY1 = calendar.get(Calendar.YEAR);

        DD2 = calendar.get(Calendar.DATE);
        MM2 = calendar.get(Calendar.MONTH);
        YYYY2 = calendar.get(Calendar.YEAR);


        // Both ends of the range start as today, so the first request covers only the current day.
        // It sends AppConfig.OFFSET_NO and AppConfig.ROWS_NO as its paging values.
        SimpleDateFormat format1 = new SimpleDateFormat(AppConfig.DD_MM_YYYY);
        String formatted = format1.format(new Date(System.currentTimeMillis()));
        inputDate1.setText(formatted);
        inputDate2.setText(formatted);

        // Puts the cursor after the prefilled text, so typing continues from the end of the date.
        inputDate1.setSelection(inputDate1.getText().length());
        inputDate2.setSelection(inputDate2.getText().length());

        // The watchers are attached after setText, so filling in the initial dates does not run
        // validation or colour the fields.
        inputDate1.addTextChangedListener(new MyTextWatcher(inputDate1));
        inputDate2.addTextChangedListener(new MyTextWatcher(inputDate2));

        findViewById(R.id.date_icon1).setOnClickListener(this);
        findViewById(R.id.date_icon2).setOnClickListener(this);
        findViewById(R.id.icon_search).setOnClickListener(this);

        //6. First request
        loadW2W(AppConfig.OFFSET_NO, AppConfig.ROWS_NO, inputDate1.getText().toString().trim(), inputDate2.getText().toString().trim(), "", "", AppConfig.SHOW_DIALOG);

        //7 Swipe Refresh layout Implemented
        try {
            // A failed date check stops the spinner here, because no request is sent and onStatus
            // would never turn the spinner off. The checks run in order, so if date one fails,
            // date two is not checked or coloured.
            swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
                @Override
                public void onRefresh() {
                    if (!validateDateOne()) {
                        swipeRefreshLayout.setRefreshing(false);
                        return;
                    } else if (!validateDateTwo()) {
                        swipeRefreshLayout.setRefreshing(false);
                        return;
                    } else {
                        loadW2W(AppConfig.OFFSET_NO, AppConfig.ROWS_NO, inputDate1.getText().toString().trim(), inputDate2.getText().toString().trim(), "", "", AppConfig.SHOW_DIALOG);
                    }
                }
            });
        } catch (Exception e) {

            FirebaseCrashlytics.getInstance().log(TAG);
            FirebaseCrashlytics.getInstance().recordException(e);
            e.printStackTrace();
        }
    }


    //Button actions
    @Override
    public void onClick(View v) {
        try {
            // Each button id maps to one action; any exception is logged to Crashlytics instead of
            // ending the activity.
            switch (v.getId()) {
                case R.id.search_btn:
                    SEARCH_BAR.setVisibility(View.VISIBLE);
                    break;
                // Closing the search bar hides the keyboard and clears the filter text. Once
                // setAdapter has attached its watcher, that clear runs the filter with an empty
                // string.
                case R.id.search_x:
                    SEARCH_BAR.setVisibility(View.GONE);
                    try {
                        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                        imm.hideSoftInputFromWindow(SEARCH_BAR.getWindowToken(), 0);
                    } catch (Exception e) {
                    }
                    getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
                    SEARCH_FIELD.setText("");

                    break;

                case R.id.date_icon1:
                    setDateOne();
                    break;

                case R.id.date_icon2:
                    setDateTwo();
                    break;

                // The request is sent only when both dates pass validation, but the keyboard is
                // hidden either way. The && short-circuits, so date two is not coloured when date
                // one fails.
                case R.id.icon_search:
                    try {
                        if (validateDateOne() && validateDateTwo()) {
                            loadW2W(AppConfig.OFFSET_NO, AppConfig.ROWS_NO, inputDate1.getText().toString().trim(), inputDate2.getText().toString().trim(), "", "", AppConfig.SHOW_DIALOG);
                        }
                        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                        imm.hideSoftInputFromWindow(SEARCH_BAR.getWindowToken(), 0);
                    } catch (Exception e) {
                    }
                    try {
                        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
                    } catch (Exception e) {
                        FirebaseCrashlytics.getInstance().log(TAG);
                        FirebaseCrashlytics.getInstance().recordException(e);
                        e.printStackTrace();
                    }
                    break;
            }
        } catch (Exception e) {
            FirebaseCrashlytics.getInstance().log(TAG);
            FirebaseCrashlytics.getInstance().recordException(e);
            e.printStackTrace();
        }
    }

    //.................Date picker one............................
    public final void setDateOne() {
        try {

            // Opens a picker seeded with the last chosen from-date, or today. onDateSet gets a
            // zero-based month, so it adds one to build an M/d/yyyy string for the Date(String)
            // parser. For example, picking the fifth day of the third month gives monthOfYear 2
            // and the string "3/5/<year>". The parsed Date is re-formatted with
            // AppConfig.DD_MM_YYYY, the same pattern used for the initial text.
            fromDatePickerDialog = new DatePickerDialog(this, new DatePickerDialog.OnDateSetListener() {

                public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {

                    Date date1 = new Date((monthOfYear + 1) + "/" + dayOfMonth + "/" + year);

                    SimpleDateFormat format1 = new SimpleDateFormat(AppConfig.DD_MM_YYYY);
                    String formatted = format1.format(date1);
                    inputDate1.setText(formatted);
                    inputDate1.setSelection(inputDate1.getText().length());

                    // Stores the zero-based month exactly as the picker gave it, so passing it
                    // back to the next DatePickerDialog reopens on the same day.
                    YYYY1 = year;
                    MM1 = monthOfYear;
                    DD1 = dayOfMonth;
                }
            }, YYYY1, MM1, DD1);

            fromDatePickerDialog.show();
        } catch (Exception e) {
            FirebaseCrashlytics.getInstance().log(TAG);
            FirebaseCrashlytics.getInstance().recordException(e);
            e.printStackTrace();
        }
    }

    //.................Date picker two...........................
    public final void setDateTwo() {
        try {
            // Same as setDateOne, but for the to-date field and the DD2/MM2/YYYY2 triple.
            toDatePickerDialog = new DatePickerDialog(this, new DatePickerDialog.OnDateSetListener() {

                public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {

                    Date date1 = new Date((monthOfYear + 1) + "/" + dayOfMonth + "/" + year);

                    SimpleDateFormat format1 = new SimpleDateFormat(AppConfig.DD_MM_YYYY);
                    String formatted = format1.format(date1);
                    inputDate2.setText(formatted);
                    inputDate2.setSelection(inputDate2.getText().length());

                    YYYY2 = year;
                    MM2 = monthOfYear;
                    DD2 = dayOfMonth;
                }
            }, YYYY2, MM2, DD2);
            toDatePickerDialog.show();
        } catch (Exception e) {
            FirebaseCrashlytics.getInstance().log(TAG);
            FirebaseCrashlytics.getInstance().recordException(e);
            e.printStackTrace();
        }
    }


    // Validating Date One
    public final boolean validateDateOne() {
        // Rejects an empty field first, then any text that CommonsObjects.validationUtils.validate
        // refuses. A failure turns the text red and focuses the field; a pass restores black. This
        // runs on every keystroke through MyTextWatcher as well as before loads.
        if (inputDate1.getText().toString().trim().length() < 1) {
            inputDate1.setTextColor(Color.RED);
            requestFocus(inputDate1);
            return false;
        } else if (!CommonsObjects.validationUtils.validate(inputDate1.getText().toString().trim())) {
            inputDate1.setTextColor(Color.RED);
            requestFocus(inputDate1);
            return false;
        } else {
            inputDate1.setTextColor(Color.BLACK);
        }

        return true;
    }

    // Validating Date Two
    public final boolean validateDateTwo() {
        // Mirrors validateDateOne for the to-date field; the two fields are checked on their own,
        // with no comparison between them.
        if (inputDate2.getText().toString().trim().length() < 1) {
            inputDate2.setTextColor(Color.RED);
            requestFocus(inputDate2);
            return false;
        } else if (!CommonsObjects.validationUtils.validate(inputDate2.getText().toString().trim())) {
            inputDate2.setTextColor(Color.RED);
            requestFocus(inputDate2);
            return false;
        } else {
            inputDate2.setTextColor(Color.BLACK);
        }

        return true;
    }

    // requesting focus for view
    public final void requestFocus(View view) {
        // The keyboard is forced visible only if the view actually took focus, so the user can
        // correct the highlighted field at once.
        if (view.requestFocus()) {
            getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
        }
    }


    // validate textview
    public class MyTextWatcher implements TextWatcher {

        /**
         * The watched EditText; afterTextChanged uses its id to choose which validator to run, so
         * one class serves both date fields.
         */
        public View view;

        private MyTextWatcher(View view) {
            this.view = view;
        }

        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        /**
         * Re-validates after each edit, so the red or black colour follows the text while the user
         * types.
         */
        public void afterTextChanged(Editable editable) {
            try {
                switch (view.getId()) {
                    case R.id.inputDate1:
                        validateDateOne();
                        break;

                    case R.id.inputDate2:
                        validateDateTwo();
                        break;

                }
            } catch (Exception e) {
                FirebaseCrashlytics.getInstance().log(TAG);
                FirebaseCrashlytics.getInstance().recordException(e);
                e.printStackTrace();
            }
        }

    }

    /**
     * Called through the listener handed to WalletAdapter. It ignores the bean and reloads the
     * first page for the dates currently in the fields.
     */
    @Override
    public void onHistory(HistoryBean historyBean) {
        // Reload the history list
        loadW2W(AppConfig.OFFSET_NO, AppConfig.ROWS_NO, inputDate1.getText().toString().trim(), inputDate2.getText().toString().trim(), "", "", AppConfig.SHOW_DIALOG);
    }

    @Override
    public void onRefershlist(String refershlist, String page, HistoryBean historyBean) {

    }


    // Load the wallet history from the server
    public final void loadW2W(String offset, String row, String fromDate, String toDate, String format, String deviceID, boolean progress) {
        try {
            // Offline, no request is sent; the refresh spinner is stopped and a non-cancellable
            // warning dialog is built, whose buttons have empty handlers. The progress dialog is
            // never shown on this path, so nothing needs hiding.
            if (CommonsObjects.networkCheck.checkNow(getApplicationContext())) {

                // The progress dialog is opened only when the caller asks for it; onStatus
                // dismisses it when the reply arrives.
                if (progress) {
                    pDialog.setMessage(getResources().getString(R.string.please_wait));
                    showDialog();
                }

                // Request parameter names come from SessionManager, not literals. The user's API
                // token is sent along with the offset, row count, both date strings as typed, and
                // the format value from session.PARAM_JSONFILE().
                Map<String, String> params = new HashMap<>();
                params.put(session.PARAM_API(), session.getUSER_API_TOKEN());
                params.put(session.PARAM_OFFSET(), offset);
                params.put(session.PARAM_ROW(), row);
                params.put(session.PARAM_DATE_ONE(), fromDate);
                params.put(session.PARAM_DATE_TWO(), toDate);
                params.put(session.PARAM_FORMAT(), session.PARAM_JSONFILE());

                //10. Server request
                MyWalletHistoryRequest.getInstance(WalletActivity.this).serverRequest(requestListener,
                        session.getDomain() + session.getV5() + session.USER_WALLET_MAIN_HISTORY_URL(), params);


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
     * Receives every reply from the history request. The dialog and spinner are cleared before
     * status is read, so a null status, which makes equals throw into the catch, still leaves no
     * busy UI on screen.
     */
    @Override
    public void onStatus(String status, String message) {

        try {
            //8- Once response get including with error and success need to call respective actions
            hideDialog();
            swipeRefreshLayout.setRefreshing(false);

            // "W2W" marks success and builds the list; "ERROR" and any other status show the same
            // warning dialog with the server's message.
            if (status.equals("W2W")) {
                setAdapter();
            } else if (status.equals("ERROR")) {
                new FancyAlertDialogs.Builder(CONTEXT)
                        .setBackgroundColor(Color.parseColor(AppConfig.WARNING))
                        .setTitle(getString(R.string.oops))
                        .setMessage(message)
                        .setNegativeBtnText(getResources().getString(R.string.cancel))
                        .setNegativeBtnBackground(Color.parseColor(AppConfig.CANCEL))
                        .setPositiveBtnText(getResources().getString(R.string.ok))
                        .setPositiveBtnBackground(Color.parseColor(AppConfig.WARNING))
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
                        .setMessage(message)
                        .setNegativeBtnText(getResources().getString(R.string.cancel))
                        .setNegativeBtnBackground(Color.parseColor(AppConfig.CANCEL))
                        .setPositiveBtnText(getResources().getString(R.string.ok))
                        .setPositiveBtnBackground(Color.parseColor(AppConfig.WARNING))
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


    //Progress Dialog
    public final void showDialog() {
        // Guarded by isShowing so repeated loads don't stack show calls on one dialog.
        if (!pDialog.isShowing())
            pDialog.show();
    }

    public final void hideDialog() {
        // Guarded by isShowing so onStatus can call this even when the load ran without a dialog,
        // as in swipe refresh with progress false.
        if (pDialog.isShowing())
            pDialog.dismiss();
    }

    //Adapter set after 8th point after response success
    public void setAdapter() {

        try {

            //9.1 Transaction history list
            StickyListHeadersListView movieListView = (StickyListHeadersListView) findViewById(R.id.activity_stickylistheaders_listview);

            // Sets the shared AppConfig.SHOW_DIALOG flag to true after a successful load. Later
            // loads read this flag when they are called, so they open the progress dialog.
            AppConfig.SHOW_DIALOG = true;
            //9.2 set the Adapter
            adapterSocial = new WalletAdapter(WalletActivity.this, Constant.WALLET_QRCODE, historyListener, inputDate1.getText().toString().trim(), inputDate2.getText().toString().trim(), "", "");

            movieListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                }
            });


            //9.3 Search Mechanism
            SEARCH_FIELD.addTextChangedListener(new TextWatcher() {

                @Override
                public void onTextChanged(CharSequence s, int start, int before,
                                          int count) {

                }

                @Override
                public void beforeTextChanged(CharSequence s, int start, int count,
                                              int after) {

                }

                @Override
                public void afterTextChanged(Editable s) {
                    String text = SEARCH_FIELD.getText().toString()
                            .toLowerCase(Locale.getDefault());
                    adapterSocial.filter(text);
                }
            });

            //9.4 set the Adapter to view

            ANIMATION_ADAPTER = new AlphaInAnimationAdapter(adapterSocial);
            final StickyListHeadersAdapterDecorator stickyListHeadersAdapterDecorator = new StickyListHeadersAdapterDecorator(ANIMATION_ADAPTER);
            stickyListHeadersAdapterDecorator.setListViewWrapper(new StickyListHeadersListViewWrapper(movieListView));
            ANIMATION_ADAPTER.getViewAnimator().setInitialDelayMillis(500);
            stickyListHeadersAdapterDecorator.getViewAnimator().setInitialDelayMillis(500);
            movieListView.setAdapter(stickyListHeadersAdapterDecorator);

        } catch (Exception e) {
            FirebaseCrashlytics.getInstance().log(TAG);
            FirebaseCrashlytics.getInstance().recordException(e);
            e.printStackTrace();
        }

    }
}
