/*
 * Shows outstanding totals and a list with sticky headers for a date range the user picks. On
 * create, both date labels are set to today and a load starts at once. The two date pickers only
 * change those labels. The View button and swipe-to-refresh reread the labels and call
 * loadOutStanding. When the network check passes, loadOutStanding sends the token, both dates and
 * a format value to OutListRequest, with this activity as the listener. onStatus then stops the
 * spinner and either fills the list or shows a warning dialog. setAdapter reads rows and totals
 * from the static Constant.OUTSTAND and Constant.DATA, so those must be filled before a status of
 * "OUT" arrives.
 */
package com.callabex.activity;

import android.app.DatePickerDialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.DatePicker;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.app.AppCompatDelegate;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.nhaarman.listviewanimations.appearance.StickyListHeadersAdapterDecorator;
import com.nhaarman.listviewanimations.appearance.simple.AlphaInAnimationAdapter;
import com.nhaarman.listviewanimations.util.StickyListHeadersListViewWrapper;
import com.callabex.R;
import com.callabex.adapter.OutAdapter;
import com.callabex.appsession.SessionManager;
import com.callabex.config.AppConfig;
import com.callabex.config.CommonsObjects;
import com.callabex.fancydialog.Animation;
import com.callabex.fancydialog.FancyAlertDialogListener;
import com.callabex.fancydialog.FancyAlertDialogs;
import com.callabex.fancydialog.Icon;
import com.callabex.listener.RequestListener;
import com.callabex.requestmanager.OutListRequest;
import com.callabex.utils.Constant;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import se.emilsjolander.stickylistheaders.StickyListHeadersListView;

/**
 * Implements RequestListener so the activity can pass itself to OutListRequest and receive the
 * result in onStatus.
 */
public class OutActivity extends AppCompatActivity implements View.OnClickListener, RequestListener {

    /**
     * Fade-in wrapper around adapterSocial; setAdapter builds a new one on every successful load.
     */
    public AlphaInAnimationAdapter ANIMATION_ADAPTER;
    public static final String TAG = OutActivity.class.getSimpleName();
    public RequestListener requestListener;
    public Toolbar toolbar;
    public SwipeRefreshLayout swipeRefreshLayout;
    public Context CONTEXT;
    public OutAdapter adapterSocial;
    public Calendar calendar;
    public TextView ver, dt1, dt2;
    public TextView totalamtgiven, totalamtreceived, totalamtoutstanding;
    public DatePickerDialog fromDatePickerDialog;
    public DatePickerDialog toDatePickerDialog;
    /**
     * Last from-date chosen in the picker, used to preset the dialog when it reopens. The month is
     * zero-based, as Calendar.MONTH and DatePicker use it. onCreate overwrites these starting
     * values with today.
     */
    public int DD1 = 1, MM1 = 1, YYYY1 = 2020;
    /**
     * Same as the from-date fields, but for the to-date picker.
     */
    public int DD2 = 1, MM2 = 1, YYYY2 = 2020;
    /**
     * The range of the last request that passed the network check, handed to OutAdapter; both stay
     * empty until then.
     */
    public String DATE_ONE = "", DATE_TWO = "";
    public SessionManager session;

    static {
        // Lets AppCompat inflate vector drawables from resources. It is set in a static block so
        // it takes effect before any layout of this class is inflated.
        AppCompatDelegate.setCompatVectorFromResourcesEnabled(true);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Keeps the soft keyboard hidden when the screen opens; the screen has no text input.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        setContentView(R.layout.activity_out);
        CONTEXT = OutActivity.this;
        requestListener = this;
        session = new SessionManager(getApplicationContext());

        /** Swipe Refresher */
        swipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.swirefersh);
        swipeRefreshLayout.setColorSchemeResources(R.color.swipe_orange, R.color.swipe_green, R.color.swipe_blue);

        toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setTitle(getResources().getString(R.string.R_OUTSTANDINGS));
        setSupportActionBar(toolbar);
        toolbar.setNavigationIcon(getResources().getDrawable(R.drawable.abc_ic_ab_back_mtrl_am_alpha));
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        // Seeds both picker states with today. Example: on 5 March 2021, DD is 5, MM is 2 and YYYY
        // is 2021.
        calendar = Calendar.getInstance();
        DD1 = calendar.get(Calendar.DAY_OF_MONTH);
        MM1 = calendar.get(Calendar.MONTH);
        YYYY1 = calendar.get(Calendar.YEAR);
        DD2 = calendar.get(Calendar.DAY_OF_MONTH);
        MM2 = calendar.get(Calendar.MONTH);
        YYYY2 = calendar.get(Calendar.YEAR);

        dt1 = (TextView) findViewById(R.id.dt1);
        dt2 = (TextView) findViewById(R.id.dt2);
        // The label text in AppConfig.DD_MM_YYYY format is what every load sends, not the
        // DD/MM/YYYY fields.
        dt1.setText(new SimpleDateFormat(AppConfig.DD_MM_YYYY).format(new Date(System.currentTimeMillis())));
        dt2.setText(new SimpleDateFormat(AppConfig.DD_MM_YYYY).format(new Date(System.currentTimeMillis())));

        // The totals stay hidden until the first successful result reaches setAdapter.
        findViewById(R.id.total).setVisibility(View.GONE);
        totalamtgiven = (TextView) findViewById(R.id.totalamtgiven);
        totalamtreceived = (TextView) findViewById(R.id.totalamtreceived);
        totalamtoutstanding = (TextView) findViewById(R.id.totalamtoutstanding);

        findViewById(R.id.date1).setOnClickListener(this);
        findViewById(R.id.date2).setOnClickListener(this);
        findViewById(R.id.btn_view).setOnClickListener(this);
        // The first load covers today to today.
        loadOutStanding(dt1.getText().toString().trim(), dt2.getText().toString().trim());
        try {
            swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
                @Override
                public void onRefresh() {
                    // Refresh rereads the labels, so it uses whatever range is currently shown,
                    // even if View was never pressed for it.
                    loadOutStanding(dt1.getText().toString().trim(), dt2.getText().toString().trim());
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
            FirebaseCrashlytics.getInstance().recordException(e);
        }
    }

    @Override
    public void onClick(View v) {
        try {
            // Only the two date rows and the View button have this listener; any other id falls
            // through without effect.
            switch (v.getId()) {
                case R.id.date1:
                    setDateOne();
                    break;
                case R.id.date2:
                    setDateTwo();
                    break;
                case R.id.btn_view:
                    loadOutStanding(dt1.getText().toString().trim(), dt2.getText().toString().trim());
                    break;
            }
        } catch (Exception e) {
            FirebaseCrashlytics.getInstance().log(OutActivity.TAG);
            FirebaseCrashlytics.getInstance().recordException(e);
            e.printStackTrace();
        }
    }

    public final void setDateOne() {
        try {
            // Opens a picker preset to the last chosen from-date. Choosing a date updates only the
            // label and fields; no load is started.
            fromDatePickerDialog = new DatePickerDialog(OutActivity.this, new DatePickerDialog.OnDateSetListener() {
                public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                    // The text is built in month/day/year order because the Date(String)
                    // constructor parses that form in the local time zone. The monthOfYear value
                    // is zero-based, hence the +1. Example: 2021, 2, 5 becomes "3/5/2021", which
                    // is 5 March.
                    Date date = new Date((monthOfYear + 1) + "/" + dayOfMonth + "/" + year);
                    dt1.setText(new SimpleDateFormat(AppConfig.DD_MM_YYYY).format(date));
                    // Stores the chosen values so the next open of this dialog starts on them.
                    YYYY1 = year;
                    MM1 = monthOfYear;
                    DD1 = dayOfMonth;
                }
            }, YYYY1, MM1, DD1);
            fromDatePickerDialog.show();
        } catch (Exception e) {
            FirebaseCrashlytics.getInstance().log(OutActivity.TAG);
            FirebaseCrashlytics.getInstance().recordException(e);
            e.printStackTrace();
        }
    }

    public final void setDateTwo() {
        try {
            // Mirrors setDateOne for the to-date, writing to dt2 and the second set of fields.
            toDatePickerDialog = new DatePickerDialog(OutActivity.this, new DatePickerDialog.OnDateSetListener() {
                public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                    Date date = new Date((monthOfYear + 1) + "/" + dayOfMonth + "/" + year);
                    dt2.setText(new SimpleDateFormat(AppConfig.DD_MM_YYYY).format(date));
                    YYYY2 = year;
                    MM2 = monthOfYear;
                    DD2 = dayOfMonth;
                }
            }, YYYY2, MM2, DD2);
            toDatePickerDialog.show();
        } catch (Exception e) {
            FirebaseCrashlytics.getInstance().log(OutActivity.TAG);
            FirebaseCrashlytics.getInstance().recordException(e);
            e.printStackTrace();
        }
    }

    /**
     * Takes the range as formatted label strings. It marks the refresh spinner active; onStatus
     * clears it again.
     */
    public final void loadOutStanding(final String s1, final String s2) {
        try {
            // When offline, no request is made; the spinner is cleared here and a warning is shown
            // instead.
            if (CommonsObjects.networkCheck.checkNow(getApplicationContext())) {
                swipeRefreshLayout.setRefreshing(true);
                // Hides the totals so those from the previous range are not shown while the new
                // range loads.
                findViewById(R.id.total).setVisibility(View.GONE);
                // Remembered so setAdapter can give the adapter the range that produced the data.
                DATE_ONE = s1;
                DATE_TWO = s2;
                Map<String, String> paramsView = new HashMap<>();
                // The parameter names all come from SessionManager; the API token goes under the
                // name PARAM_API returns.
                paramsView.put(session.PARAM_API(), session.getUSER_API_TOKEN());
                paramsView.put(session.PARAM_DATE_ONE(), s1);
                paramsView.put(session.PARAM_DATE_TWO(), s2);
                paramsView.put(session.PARAM_FORMAT(), session.PARAM_JSONFILE());
                // The URL is the domain, then the version segment, then the outstandings path. The
                // result comes back through onStatus on requestListener.
                OutListRequest.getInstance(CONTEXT).serverRequest(requestListener, session.getDomain() + session.getV5() + session.OUTSTANDINGS_URL(), paramsView);
            } else {
                swipeRefreshLayout.setRefreshing(false);
                // The dialog cannot be cancelled. Both button listeners are empty, so neither
                // button adds any action here.
                new FancyAlertDialogs.Builder(CONTEXT)
                        .setBackgroundColor(Color.parseColor(AppConfig.WARNING))  //Don't pass R.color.colorvalue
                        .setTitle(getString(R.string.oops))
                        .setMessage(getString(R.string.no_internet_connection))
                        .setNegativeBtnText(getResources().getString(R.string.cancel))
                        .setNegativeBtnBackground(Color.parseColor(AppConfig.CANCEL))  //Don't pass R.color.colorvalue
                        .setPositiveBtnText(getResources().getString(R.string.ok))
                        .setPositiveBtnBackground(Color.parseColor(AppConfig.WARNING))  //Don't pass R.color.colorvalue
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
            FirebaseCrashlytics.getInstance().log(OutActivity.TAG);
            FirebaseCrashlytics.getInstance().recordException(e);
            e.printStackTrace();
        }
    }

    /**
     * "OUT" means success and builds the list. "ERROR" and every other status show the same
     * warning with the message received. A null status throws on equals, and the catch logs it.
     */
    @Override
    public void onStatus(String status, String message) {
        try {
            // Cleared first, so the spinner stops whichever branch runs.
            swipeRefreshLayout.setRefreshing(false);
            if (status.equals("OUT")) {
                setAdapter();
            } else if (status.equals("ERROR")) {
                new FancyAlertDialogs.Builder(CONTEXT)
                        .setBackgroundColor(Color.parseColor(AppConfig.WARNING))  //Don't pass R.color.colorvalue
                        .setTitle(getString(R.string.oops))
                        .setMessage(message)
                        .setNegativeBtnText(getResources().getString(R.string.cancel))
                        .setNegativeBtnBackground(Color.parseColor(AppConfig.CANCEL))  //Don't pass R.color.colorvalue
                        .setPositiveBtnText(getResources().getString(R.string.ok))
                        .setPositiveBtnBackground(Color.parseColor(AppConfig.WARNING))  //Don't pass R.color.colorvalue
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
            } else {
                // This branch is the same as the "ERROR" branch and catches any unexpected status
                // string.
                new FancyAlertDialogs.Builder(CONTEXT)
                        .setBackgroundColor(Color.parseColor(AppConfig.WARNING))  //Don't pass R.color.colorvalue
                        .setTitle(getString(R.string.oops))
                        .setMessage(message)
                        .setNegativeBtnText(getResources().getString(R.string.cancel))
                        .setNegativeBtnBackground(Color.parseColor(AppConfig.CANCEL))  //Don't pass R.color.colorvalue
                        .setPositiveBtnText(getResources().getString(R.string.ok))
                        .setPositiveBtnBackground(Color.parseColor(AppConfig.WARNING))  //Don't pass R.color.colorvalue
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
            FirebaseCrashlytics.getInstance().log(OutActivity.TAG);
            FirebaseCrashlytics.getInstance().recordException(e);
            e.printStackTrace();
        }
    }

    /**
     * Builds a new adapter chain on each success and replaces whatever the list showed before.
     */
    public void setAdapter() {
        try {
            StickyListHeadersListView stickyList = (StickyListHeadersListView) findViewById(R.id.activity_stickylistheaders_listview);
            // The totals are shown only here, after a successful response; loadOutStanding hides
            // them again.
            findViewById(R.id.total).setVisibility(View.VISIBLE);
            totalamtgiven.setText(Constant.OUTSTAND.getTotalamtgiven());
            totalamtreceived.setText(Constant.OUTSTAND.getTotalamtreceived());
            totalamtoutstanding.setText(Constant.OUTSTAND.getTotalamtoutstanding());
            // DATE_ONE and DATE_TWO come from the last request sent, not from the current label
            // text.
            adapterSocial = new OutAdapter(OutActivity.this, Constant.DATA, DATE_ONE, DATE_TWO);
            // The item click listener is empty, so tapping a row does nothing.
            stickyList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                }
            });
            // The chain is OutAdapter, inside the fade-in adapter, inside the sticky-header
            // decorator. The decorator needs the list wrapper before it is set on the list.
            ANIMATION_ADAPTER = new AlphaInAnimationAdapter(adapterSocial);
            StickyListHeadersAdapterDecorator stickyListHeadersAdapterDecorator = new StickyListHeadersAdapterDecorator(ANIMATION_ADAPTER);
            stickyListHeadersAdapterDecorator.setListViewWrapper(new StickyListHeadersListViewWrapper(stickyList));
            // Both animators wait 500 ms before the first row animates.
            ANIMATION_ADAPTER.getViewAnimator().setInitialDelayMillis(500);
            stickyListHeadersAdapterDecorator.getViewAnimator().setInitialDelayMillis(500);
            stickyList.setAdapter(stickyListHeadersAdapterDecorator);
        } catch (Exception e) {
            FirebaseCrashlytics.getInstance().log(OutActivity.TAG);
            FirebaseCrashlytics.getInstance().recordException(e);
            e.printStackTrace();
        }
    }
}
