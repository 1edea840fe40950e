/*
 * Lets the user resend a transfer to a beneficiary picked from a spinner, which is filled from the
 * shared SPConstant.BENEFICIARIES_SP list. onCreate reads the agent id and prefill amount from the
 * intent, then fills the spinner through loadBene. The selection listener copies the chosen
 * beneficiary's code, name, account number and IFSC into fields and on-screen labels. The button
 * runs validateBenef, then validateAmount, then a confirmation dialog whose OK calls reTrans,
 * which posts the request with this activity as listener. The reply arrives in onStatus, which
 * hides the progress dialog, shows the outcome and may refresh balances or call userLogin.
 */
package com.callabex.spdmr.sptransfer;

import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.content.ContextCompat;

import com.google.android.material.snackbar.Snackbar;
import com.google.android.material.textfield.TextInputLayout;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.callabex.R;
import com.callabex.appsession.SessionManager;
import com.callabex.config.AppConfig;
import com.callabex.config.CommonsObjects;
import com.callabex.fancydialog.Animation;
import com.callabex.fancydialog.FancyAlertDialogListener;
import com.callabex.fancydialog.FancyAlertDialogs;
import com.callabex.fancydialog.Icon;
import com.callabex.listener.BalUpdateListener;
import com.callabex.listener.RequestListener;
import com.callabex.requestmanager.LoginRequest;
import com.callabex.spdmr.sprequestdmr.ReTransferRequest;
import com.callabex.spdmr.transfermodel.GetBeneficiariesBean;
import com.callabex.spdmr.utils.SPConstant;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Acts as its own click handler and as the RequestListener that ReTransferRequest and LoginRequest
 * report back to through onStatus.
 */
public class SPReTransferActivity extends AppCompatActivity implements View.OnClickListener, RequestListener {

    /**
     * Used as the Crashlytics log message in every catch block that reports to Crashlytics.
     */
    public static final String TAG = SPReTransferActivity.class.getSimpleName();
    public TextInputLayout inputLayoutAmount;
    public EditText inputAmt;
    public SessionManager session;
    public RequestListener requestListener;
    public BalUpdateListener balUpdateListener, balUpdateListener_sp;
    public Toolbar toolbar;
    public CoordinatorLayout coordinatorLayout;
    public ProgressDialog pDialog;
    public Snackbar snackbar;
    public Context CONTEXT;
    public TextView name, ac_name, ac_no, ac_ifsc;
    /**
     * acname, acno and ifsc stay empty until a beneficiary is selected. amt defaults to "0" and is
     * replaced by the intent extra when a bundle is present. aid is sent as the transaction
     * reference in reTrans.
     */
    public String acname = "", acno = "", ifsc = "", amt = "0", aid;
    public Spinner benef;
    public ArrayList<String> beneflist;
    /**
     * Placeholder shown as the first spinner entry. Choosing it clears the beneficiary fields and
     * makes validateBenef fail.
     */
    public String respoperator = "Select Beneficiary";
    /**
     * selectbenef holds the spinner text last reported by the listener. bencode stays null until a
     * selection is handled, and becomes "" when the placeholder is chosen.
     */
    public String selectbenef = "", bencode;
    public static long BACK_PRESS;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Keeps the keyboard hidden when the screen opens. requestFocus switches it to always
        // visible only when amount validation fails.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        setContentView(R.layout.activity_retransfer);
        CONTEXT = this;
        requestListener = this;
        // Both listeners are read once from static AppConfig fields and may be null, so onStatus
        // checks each one before calling it.
        balUpdateListener = AppConfig.BALUPDATELISTENER;
        balUpdateListener_sp = AppConfig.BALUPDATELISTENER_SP;
        session = new SessionManager(getApplicationContext());
        pDialog = new ProgressDialog(this);
        // Not cancelable, so the progress dialog stays up until hideDialog runs in onStatus.
        pDialog.setCancelable(false);
        coordinatorLayout = (CoordinatorLayout) findViewById(R.id.coordinatorprofile);
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setTitle("");
        setSupportActionBar(toolbar);
        // setSupportActionBar must run first, otherwise getSupportActionBar would have no toolbar
        // to return.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        inputLayoutAmount = (TextInputLayout) findViewById(R.id.input_layout_amount);

        inputAmt = (EditText) findViewById(R.id.input_amt);
        // Turns off long-press on the amount field, so its text-selection menu does not open from
        // a long press.
        inputAmt.setLongClickable(false);

        name = (TextView) findViewById(R.id.name);
        ac_name = (TextView) findViewById(R.id.acname);
        ac_no = (TextView) findViewById(R.id.acno);
        ac_ifsc = (TextView) findViewById(R.id.ifsc);

        // The labels start with only their prefixes, because the account fields are still empty at
        // this point.
        name.setText("Paying to \n" + acname);
        ac_name.setText("A/C Name : " + acname);
        ac_no.setText("A/C Number : " + acno);
        ac_ifsc.setText("IFSC Code : " + ifsc);

        // The casts throw if an extra is not a String. The exception is only printed, so aid may
        // already be set while amt keeps its earlier value.
        try {
            Bundle bundle = getIntent().getExtras();
            if (bundle != null) {
                aid = (String) bundle.get(AppConfig.INTENT_AGENT);
                amt = (String) bundle.get(AppConfig.INTENT_AMT);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Prefills the amount field with the intent amount, or with "0" when there was no bundle.
        inputAmt.setText(amt);

        benef = (Spinner) findViewById(R.id.select_paymentbenf);
        // The adapter is set before the listener is attached, so the listener sees a fully built
        // list.
        loadBene();
        benef.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                try {
                    // The beneficiary is found by matching the spinner text to each nickname
                    // rather than by index, since the placeholder shifts every position by one.
                    // The loop does not break, so when two beneficiaries share a nickname the last
                    // one in the list wins.
                    selectbenef = benef.getSelectedItem().toString();
                    // Skips the lookup when the list was never built or the shared beneficiary
                    // list is empty, leaving the earlier values in place.
                    if (beneflist != null && SPConstant.BENEFICIARIES_SP != null && SPConstant.BENEFICIARIES_SP.size() > 0) {
                        for (int j = 0; j < SPConstant.BENEFICIARIES_SP.size(); j++) {
                            if (SPConstant.BENEFICIARIES_SP.get(j).getAcnickname().equals(selectbenef)) {
                                bencode = SPConstant.BENEFICIARIES_SP.get(j).getBenecode();
                                acname = SPConstant.BENEFICIARIES_SP.get(j).getAcnickname();
                                acno = SPConstant.BENEFICIARIES_SP.get(j).getAcnumber();
                                ifsc = SPConstant.BENEFICIARIES_SP.get(j).getAcifsc();
                            }
                        }
                    }

                    // Runs after the lookup, so choosing the placeholder always ends with all four
                    // values empty.
                    if (selectbenef.equals(respoperator)) {
                        bencode = "";
                        acname = "";
                        acno = "";
                        ifsc = "";
                    }

                    // Refreshes the labels from whatever the lookup or the reset left in the
                    // fields.
                    name.setText("Paying to \n" + acname);
                    ac_name.setText("A/C Name : " + acname);
                    ac_no.setText("A/C Number : " + acno);
                    ac_ifsc.setText("IFSC Code : " + ifsc);
                } catch (Exception e) {
                    // Any failure during selection is logged and reported to Crashlytics and never
                    // rethrown, so the screen stays open.
                    FirebaseCrashlytics.getInstance().log(TAG);
                    FirebaseCrashlytics.getInstance().recordException(e);
                    e.printStackTrace();
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });
        findViewById(R.id.btn_retransfer).setOnClickListener(this);
    }

    /**
     * Only an exact match with the placeholder text fails. In that case a warning dialog opens,
     * both of its buttons just close it, and the method returns false. An exception also returns
     * false after it is reported.
     */
    public final boolean validateBenef() {
        try {
            if (selectbenef.equals(respoperator)) {
                new FancyAlertDialogs.Builder(CONTEXT)
                        .setBackgroundColor(Color.parseColor(AppConfig.WARNING))
                        .setTitle(CONTEXT.getResources().getString(R.string.oops))
                        .setMessage(CONTEXT.getResources().getString(R.string.select_benefnick))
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
                return false;
            }
        } catch (Exception e) {
            FirebaseCrashlytics.getInstance().log(TAG);
            FirebaseCrashlytics.getInstance().recordException(e);
            e.printStackTrace();
            return false;
        }
        return true;
    }

    /**
     * Checks only that the trimmed text is not empty. For example, "   " fails and shows the error
     * with the keyboard forced open, while "0" or "12.5" passes. The amount format is not checked
     * here.
     */
    public final boolean validateAmount() {
        if (inputAmt.getText().toString().trim().length() < 1) {
            inputLayoutAmount.setError(getString(R.string.err_amt));
            requestFocus(inputAmt);
            return false;
        } else {
            // Clears an error left over from an earlier failed attempt.
            inputLayoutAmount.setErrorEnabled(false);
        }
        return true;
    }

    /**
     * The keyboard mode is changed only when the view actually took focus.
     */
    public final void requestFocus(View view) {
        if (view.requestFocus()) {
            getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
        }
    }

    @Override
    public void onClick(View view) {
        try {
            // Checks run in order (beneficiary, then amount, then a non-null bencode), and the
            // first failure stops the click. bencode is null only when no selection was ever
            // handled.
            if (view.getId() == R.id.btn_retransfer) {
                try {
                    if (!validateBenef()) {
                        return;
                    } else if (!validateAmount()) {
                        return;
                    } else if (bencode != null) {
                        // The confirmation shows the account number as the title, and the name,
                        // number and trimmed amount as the message. Nothing is sent unless OK is
                        // pressed.
                        new FancyAlertDialogs.Builder(CONTEXT)
                                .setBackgroundColor(Color.parseColor(AppConfig.WARNING))
                                .setTitle(acno)
                                .setMessage(acname + "( " + acno + " )" + AppConfig.BR + " Amount "
                                        + inputAmt.getText().toString().trim())
                                .setNegativeBtnText(getResources().getString(R.string.cancel))
                                .setNegativeBtnBackground(Color.parseColor(AppConfig.CANCEL))
                                .setPositiveBtnText(getResources().getString(R.string.ok))
                                .setPositiveBtnBackground(Color.parseColor(AppConfig.WARNING))
                                .setAnimation(Animation.POP).isCancellable(false)
                                .setIcon(ContextCompat.getDrawable(CONTEXT, R.drawable.ic_warning_black_24dp), Icon.Visible)
                                .OnPositiveClicked(new FancyAlertDialogListener() {
                                    @Override
                                    public void OnClick() {
                                        // Reads the amount again at the moment OK is pressed. It
                                        // passes the session customer, the selected bencode, the
                                        // intent's aid as the transaction id, and the current
                                        // ifsc.
                                        reTrans(session.getPrefCustomer(), bencode, aid, inputAmt.getText().toString().trim(), ifsc);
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
                    e.printStackTrace();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * When the network check passes, it shows the progress dialog, builds the parameter map with
     * key names taken from the session, and posts it to domain + SPAISA_WS + SPAISA_REINITIALIZE.
     * The reply comes back through onStatus. When offline, it only shows a warning dialog and
     * sends nothing.
     */
    public final void reTrans(String number, String beneficiaryId, String transactionId,
                         String transferAmount, String beneIfsc) {
        try {
            if (CommonsObjects.networkCheck.checkNow(CONTEXT)) {
                pDialog.setMessage(getResources().getString(R.string.please_wait));
                showDialog();
                Map<String, String> params = new HashMap<String, String>();
                params.put(session.PARAM_API(), session.getUSER_API_TOKEN());
                // The session value is "d" followed by the current time in milliseconds, for
                // example "d12345", so each request carries a new value.
                params.put(session.PARAM_SESSION(), "d" + System.currentTimeMillis());
                params.put(session.PARAM_NUMBER(), number);
                params.put(session.PARAM_BENECODE(), beneficiaryId);
                params.put(session.PARAM_TRANSREFID(), transactionId);
                params.put(session.PARAM_AMOUNTS(), transferAmount);
                params.put(session.PARAM_BENEIFSC(), beneIfsc);
                // Asks for the response format named by PARAM_JSONFILE.
                params.put(session.PARAM_FORMAT(), session.PARAM_JSONFILE());
                // requestListener is this activity, so the result reaches onStatus, which is where
                // the progress dialog gets dismissed.
                ReTransferRequest.getInstance(CONTEXT).serverRequest(requestListener,
                        session.getDomain() + session.SPAISA_WS() + session.SPAISA_REINITIALIZE(), params);
            } else {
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
     * Called only from the RETRANS branch of onStatus. It sends the stored user name, password and
     * device id to domain + getV5() + USER_LOGIN_URL, passing this activity as listener. The
     * progress dialog is not shown for this call.
     */
    public final void userLogin() {
        try {
            if (CommonsObjects.networkCheck.checkNow(CONTEXT)) {
                Map<String, String> params = new HashMap<String, String>();
                params.put(session.PARAM_USERID(), session.getUSER_NAME());
                params.put(session.PARAM_PASSWORD(), session.getUSER_PASS());
                // The device id is sent under the IP-address parameter key.
                params.put(session.PARAM_IP_ADDRESS(), session.getDeviceID());
                params.put(session.PARAM_FORMAT(), session.PARAM_JSONFILE());
                LoginRequest.getInstance(CONTEXT).serverRequest(requestListener,
                        session.getUSER_NAME(), session.getUSER_PASS(),
                        true, session.getDomain() + session.getV5() + session.USER_LOGIN_URL(), params);
            } else {
                // When offline, a warning dialog is shown and no login request is made.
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
     * The progress dialog is hidden first, so it closes on every reply, including one that throws
     * later. The status is compared as an exact, case-sensitive string. A null statusCode throws,
     * and the exception is caught and reported to Crashlytics.
     */
    @Override
    public void onStatus(String statusCode, String message) {
        try {
            hideDialog();
            // SUCCESS only triggers the balance listeners and shows no dialog.
            if (statusCode.equals("SUCCESS")) {
                if (balUpdateListener != null) {
                    balUpdateListener.onUpdate(session, null, "1", "2");
                }
                if (balUpdateListener_sp != null) {
                    balUpdateListener_sp.onUpdate(session, null, "1", "2");
                }
            } else if (statusCode.equals("RETRANS")) {
                userLogin();
                new FancyAlertDialogs.Builder(CONTEXT)
                        .setBackgroundColor(Color.parseColor(AppConfig.SUCCESS))
                        .setTitle(getString(R.string.success))
                        .setMessage(getString(R.string.imps_trans_id) + AppConfig.BR + message)
                        .setNegativeBtnText(getResources().getString(R.string.cancel))
                        .setNegativeBtnBackground(Color.parseColor(AppConfig.CANCEL))
                        .setPositiveBtnText(getResources().getString(R.string.ok))
                        .setPositiveBtnBackground(Color.parseColor(AppConfig.SUCCESS))
                        .setAnimation(Animation.POP).isCancellable(false)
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
            } else if (statusCode.equals("ERROR")) {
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
                if (balUpdateListener != null) {
                    balUpdateListener.onUpdate(session, null, "1", "2");
                }
                if (balUpdateListener_sp != null) {
                    balUpdateListener_sp.onUpdate(session, null, "1", "2");
                }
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
                if (balUpdateListener != null) {
                    balUpdateListener.onUpdate(session, null, "1", "2");
                }
                if (balUpdateListener_sp != null) {
                    balUpdateListener_sp.onUpdate(session, null, "1", "2");
                }
            }
        } catch (Exception e) {
            FirebaseCrashlytics.getInstance().log(TAG);
            FirebaseCrashlytics.getInstance().recordException(e);
            e.printStackTrace();
        }
    }

    /**
     * The isShowing check keeps a second call from showing the dialog twice.
     */
    public final void showDialog() {
        if (!pDialog.isShowing())
            pDialog.show();
    }

    /**
     * Safe to call when no dialog is open, because dismiss runs only while the dialog is showing.
     */
    public final void hideDialog() {
        if (pDialog.isShowing())
            pDialog.dismiss();
    }

    /**
     * Closes the screen directly with finish() on a back press.
     */
    @Override
    public void onBackPressed() {
        finish();
    }

    /**
     * Builds the spinner list with the placeholder at index 0, followed by every nickname in list
     * order. For example, beneficiaries A and B give [placeholder, A, B], with j running one ahead
     * of i. A null or empty shared list gives only the placeholder, so validateBenef can never
     * pass.
     */
    public final void loadBene() {
        try {
            if (SPConstant.BENEFICIARIES_SP != null && SPConstant.BENEFICIARIES_SP.size() > 0) {
                beneflist = new ArrayList<String>();
                beneflist.add(0, respoperator);
                int j = 1;
                for (int i = 0; i < SPConstant.BENEFICIARIES_SP.size(); i++) {
                    beneflist.add(j, SPConstant.BENEFICIARIES_SP.get(i).getAcnickname());
                    j++;
                }
                ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(CONTEXT,
                        android.R.layout.simple_list_item_single_choice, beneflist);
                // The drop-down uses the same single-choice row layout as the closed spinner.
                dataAdapter.setDropDownViewResource(android.R.layout.simple_list_item_single_choice);
                benef.setAdapter(dataAdapter);
            } else {
                beneflist = new ArrayList<String>();
                beneflist.add(0, respoperator);
                ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(CONTEXT,
                        android.R.layout.simple_list_item_single_choice, beneflist);
                dataAdapter.setDropDownViewResource(android.R.layout.simple_list_item_single_choice);
                benef.setAdapter(dataAdapter);
            }
        } catch (Exception e) {
            // Failures while building the list are logged and reported to Crashlytics. If the
            // adapter was never set, the spinner is left empty.
            FirebaseCrashlytics.getInstance().log(TAG);
            FirebaseCrashlytics.getInstance().recordException(e);
            e.printStackTrace();
        }

    }
}
