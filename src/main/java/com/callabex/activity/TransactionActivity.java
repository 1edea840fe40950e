/*
 * Lets the user look up transactions for a number they type. The value is checked and posted, with
 * the session's API token, to the transaction endpoint, and the answer comes back through
 * onStatus. loadTrans shows a progress dialog that the user cannot cancel before sending. onStatus
 * hides that dialog first, then either builds the transaction list or shows a warning. The list is
 * a RecyclerView whose adapter reads Constant.TRANS. The text watcher on the separate search field
 * is only attached inside setAdapter, so live filtering exists only after at least one successful
 * response.
 */
package com.callabex.activity;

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
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.LinearLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.snackbar.Snackbar;
import com.google.android.material.textfield.TextInputLayout;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.callabex.R;
import com.callabex.adapter.TransactionAdapter;
import com.callabex.appsession.SessionManager;
import com.callabex.config.AppConfig;
import com.callabex.config.CommonsObjects;
import com.callabex.fancydialog.Animation;
import com.callabex.fancydialog.FancyAlertDialogListener;
import com.callabex.fancydialog.FancyAlertDialogs;
import com.callabex.fancydialog.Icon;
import com.callabex.listener.RecyclerTouchListener;
import com.callabex.listener.RequestListener;
import com.callabex.requestmanager.TransactionListRequest;
import com.callabex.utils.Constant;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

public class TransactionActivity extends AppCompatActivity implements View.OnClickListener, RequestListener {

    public static long BACK_PRESS;
    public static final String TAG = TransactionActivity.class.getSimpleName();
    public EditText inputDate1;
    public EditText inputDate2;
    public TextInputLayout inputLayoutDate1;
    public TextInputLayout inputLayoutDate2;
    public ProgressDialog pDialog;
    public int yyyy;
    public DatePicker picker;
    public int dd;
    public int mm;
    public SessionManager session;
    /**
     * Points at this activity once onCreate runs; every dialog builder, system-service lookup and
     * request singleton below takes it, so no handler may run before onCreate assigns it.
     */
    public Context CONTEXT;
    public TransactionAdapter adapterSocial;
    public Snackbar snackbar;
    public CoordinatorLayout coordinatorLayout;
    public Toolbar toolbar;
    public Intent intent;
    public RequestListener requestListener;
    public Calendar calendar;
    public SimpleDateFormat dateFormatter;
    public LinearLayout SEARCH_BAR;
    public EditText SEARCH_FIELD;
    public EditText search_trans;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Keeps the keyboard closed when the screen opens, even though the layout starts with
        // editable fields.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        setContentView(R.layout.activity_transaction);

        CONTEXT = TransactionActivity.this;
        // The request singleton calls back through this reference, so responses land in this
        // activity's onStatus.
        requestListener = this;
        session = new SessionManager(CONTEXT);

        coordinatorLayout = (CoordinatorLayout) findViewById(R.id.coordinator);

        toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setTitle(getResources().getString(R.string.R_TRANSACTION_SEARCH));
        setSupportActionBar(toolbar);
        toolbar.setNavigationIcon(getResources().getDrawable(R.drawable.abc_ic_ab_back_mtrl_am_alpha));
        // Forces the keyboard-hidden mode again before leaving, so the soft keyboard does not
        // carry over to the previous screen.
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
                onBackPressed();
            }
        });

        findViewById(R.id.search_btn).setOnClickListener(this);
        findViewById(R.id.search_x).setOnClickListener(this);
        SEARCH_BAR = (LinearLayout) findViewById(R.id.search_bar);
        SEARCH_FIELD = (EditText) findViewById(R.id.search_field);

        search_trans = (EditText) findViewById(R.id.search_trans);

        // A single progress dialog is created here and reused for every request. Because it is not
        // cancellable, the user stays blocked until onStatus calls hideDialog.
        pDialog = new ProgressDialog(this);
        pDialog.setCancelable(false);

        findViewById(R.id.search_btn1).setOnClickListener(this);


    }


    @Override
    public void onClick(View view) {
        // Any exception from any branch ends up in the outer catch, which only logs to Crashlytics
        // and the stack trace, so a failed tap leaves the screen as it was.
        try {
            switch (view.getId()) {

                case R.id.search_btn:

                    // Only reveals the filter bar; the filter text itself is handled by the
                    // watcher that setAdapter adds.
                    SEARCH_BAR.setVisibility(View.VISIBLE);

                    break;

                case R.id.search_x:

                    SEARCH_BAR.setVisibility(View.GONE);
                    // A failure to get or use the input method manager is swallowed here, so
                    // closing the bar and clearing the field below still happen.
                    try {
                    InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(SEARCH_BAR.getWindowToken(), 0);

                    }catch (Exception ex){

                    }

                    getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
                    // Clearing the text fires afterTextChanged. Once setAdapter has attached the
                    // watcher, this re-runs the adapter filter with an empty string.
                    SEARCH_FIELD.setText("");


                    break;


                case R.id.search_btn1:
                    try {
                        // The order matters. The trimmed text is read and passed to loadTrans
                        // before the field is cleared, so clearing it afterwards cannot change the
                        // request.
                        if (validateNumber()) {
                            loadTrans(search_trans.getText().toString().trim());
                            search_trans.setText("");
                            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                            imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);

                        }
                        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
                        // The break sits inside the try. If anything above throws, the catch
                        // clears the field and control falls through to the default case, which
                        // only breaks.
                        break;
                    } catch (Exception ex) {
                        search_trans.setText("");
                        FirebaseCrashlytics.getInstance().log(TAG);
                        FirebaseCrashlytics.getInstance().recordException(ex);
                        ex.printStackTrace();
                    }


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
     * Returns true only when the trimmed text has at least one character, so an input of three
     * spaces trims to length 0 and is rejected. It also returns false if building the warning
     * throws.
     */
    public final boolean validateNumber() {
        try {
            if (search_trans.getText().toString().trim().length() < 1) {

                // Both buttons have empty handlers, so the dialog only informs and the caller
                // simply stops on the false return.
                new FancyAlertDialogs.Builder(CONTEXT)
                        .setBackgroundColor(Color.parseColor(AppConfig.WARNING))
                        .setTitle(getString(R.string.oops))
                        .setMessage(getString(R.string.enter_trans_search))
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

    /**
     * Sends one transaction lookup for the given number. The result is never returned here; it
     * arrives later in onStatus through requestListener.
     */
    public final void loadTrans(String number) {

        try {
            // When the network check fails, no spinner is shown and no request is made; only the
            // warning below is built.
            if (CommonsObjects.networkCheck.checkNow(CONTEXT)) {

                pDialog.setMessage(getResources().getString(R.string.please_wait));
                // The spinner must be up before the request is handed off, because onStatus
                // assumes it may need dismissing.
                showDialog();

                Map<String, String> postParam = new HashMap<String, String>();

                // The parameter names come from the session rather than literals, so the keys sent
                // here follow whatever the session defines.
                postParam.put(session.PARAM_API(), session.getUSER_API_TOKEN());
                postParam.put(session.PARAM_MOBILE_NUMBER(), number);
                postParam.put(session.PARAM_FORMAT(), session.PARAM_JSONFILE());
                // The endpoint is the session's domain, version segment and transaction path
                // joined with no separator, so each part must carry its own slashes.
                TransactionListRequest.getInstance(CONTEXT).serverRequest(requestListener, session.getDomain() + session.getV5() + session.TRANSACTION_URL(), postParam);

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

    /**
     * Called by the request layer when a lookup finishes. "TRANS" means data is ready for the
     * list. Every other status, including "ELSE", "ERROR" and anything unknown, shows the same
     * warning with the server's message.
     */
    @Override
    public void onStatus(String status, String message) {

        try {
            // Hiding comes first so the blocking spinner closes whatever the outcome. A null
            // status then throws on equals, which is caught after the dialog is already gone.
            hideDialog();
            if (status.equals("TRANS")) {
                // The response data is not taken from the message argument; setAdapter rebuilds
                // the list from Constant.TRANS.
                setAdapter();
            } else if (status.equals("ELSE")) {

                // This branch and the two below build identical warnings that differ only in the
                // message passed in.
                new FancyAlertDialogs.Builder(CONTEXT)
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
                        })
                        .OnNegativeClicked(new FancyAlertDialogListener() {
                            @Override
                            public void OnClick() {
                            }
                        })
                        .build();
            } else if (status.equals("ERROR")) {

                new FancyAlertDialogs.Builder(CONTEXT)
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

    /**
     * The isShowing guard makes repeated calls harmless, so a second lookup while one is pending
     * does not stack dialogs.
     */
    public final void showDialog() {

        if (!pDialog.isShowing())
            pDialog.show();
    }

    /**
     * Safe to call when nothing is showing; this matters because onStatus calls it on every
     * response.
     */
    public final void hideDialog() {
        if (pDialog.isShowing())
            pDialog.dismiss();
    }


    /**
     * Builds a fresh adapter over Constant.TRANS and attaches it to the list, then hooks the
     * search field so typed text filters that adapter. It runs once per successful response.
     */
    public void setAdapter() {
        try {
            // Sets the shared AppConfig flag each time the list is built, before the adapter is
            // created.
            AppConfig.SHOW_DIALOG = true;
            RecyclerView recyclerView = (RecyclerView) findViewById(R.id.activity_listview);
            adapterSocial = new TransactionAdapter(CONTEXT, Constant.TRANS);
            // Lets the RecyclerView skip re-measuring itself when the adapter contents change.
            recyclerView.setHasFixedSize(true);
            recyclerView.setLayoutManager(new LinearLayoutManager(CONTEXT));
            recyclerView.setItemAnimator(new DefaultItemAnimator());
            recyclerView.setAdapter(adapterSocial);


            // Both tap and long-press callbacks are empty, so rows do not react to touches.
            recyclerView.addOnItemTouchListener(new RecyclerTouchListener(CONTEXT, recyclerView, new RecyclerTouchListener.ClickListener() {
                @Override
                public void onClick(View view, int position) {


                }

                @Override
                public void onLongClick(View view, int position) {

                }
            }));

            // Looks the view up again even though onCreate already stored it, and rebinds the
            // field to the same view.
            SEARCH_FIELD = (EditText) findViewById(R.id.search_field);
            SEARCH_FIELD.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {

                }

                @Override
                public void afterTextChanged(Editable s) {
                    // Reads the field's current text rather than the Editable argument and
                    // lowercases it with the device locale. For example, typing "ABC" filters with
                    // "abc".
                    adapterSocial.filter(SEARCH_FIELD.getText().toString().toLowerCase(Locale.getDefault()));
                }
            });
        } catch (Exception e) {
            FirebaseCrashlytics.getInstance().log(TAG);
            FirebaseCrashlytics.getInstance().recordException(e);
            e.printStackTrace();
        }

    }


}
