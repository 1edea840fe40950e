/*
 * Runs a form where the user registers a bank beneficiary for the customer mobile held in the
 * session. The search button checks the account number and calls loadbank, and onStatus answers
 * "LOAD" or "LOAD2" by opening a bank picker built from IPayConstant.IPAY_BANKIFSC. Picking a bank
 * fills the bank, IFSC and BANKID, and may call GetIFSCCode, whose "IFSCCODE" reply fills the
 * IFSC. The validate button calls onValidateBeneCall, and onRecharge copies the returned holder
 * name. The add button calls addBenef, and onStatus "ADD" either reports success or opens the OTP
 * screen. Each request shows the shared progress dialog, and its callback hides it.
 */
package com.callabex.ipaydmr.ipayfragment;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.callabex.R;
import com.callabex.appsession.SessionManager;
import com.callabex.config.AppConfig;
import com.callabex.config.Common;
import com.callabex.config.CommonsObjects;
import com.callabex.fancydialog.FancyAlertDialogListener;
import com.callabex.fancydialog.FancyAlertDialogs;
import com.callabex.fancydialog.Icon;
import com.callabex.ipaydmr.activity.IPayOTPActivity;
import com.callabex.ipaydmr.activity.IPayTabsActivity;
import com.callabex.ipaydmr.ipayrequestmanager.IPayBankIFSCListRequest;
import com.callabex.ipaydmr.ipayrequestmanager.IPayBeneficiaryRegistrationRequest;
import com.callabex.ipaydmr.ipayrequestmanager.IPayGetIfscCodeRequest;
import com.callabex.ipaydmr.ipayrequestmanager.IPayValidateBenRequest;
import com.callabex.ipaydmr.utils.IPayConstant;
import com.callabex.listener.BalUpdateListener;
import com.callabex.listener.RechargeListener;
import com.callabex.listener.RequestListener;
import com.callabex.model.RechargeBean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * Acts as its own click handler, as the RequestListener for the bank list, IFSC lookup and
 * registration requests (onStatus), and as the RechargeListener for account verification
 * (onRecharge).
 */
public class IPayAddBenefFragment extends Fragment implements View.OnClickListener, RequestListener, RechargeListener {

    /**
     * Tag logged to Crashlytics before each recorded exception.
     */
    public static final String TAG = IPayAddBenefFragment.class.getSimpleName();
    public View view;
    /**
     * A single non-cancelable progress dialog shared by all four requests; showDialog and
     * hideDialog check isShowing, so a second show or dismiss does nothing.
     */
    public ProgressDialog pDialog;
    public SessionManager session;

    public EditText inputName, inputBank, inputIfsc, inputNumber, SEARCH_FIELD;
    public TextView errorinputName, errorinputbank, errorinputIfsc, errorinputNumber, ifsc_select, note;
    public Button btn_validate;
    public Common common;
    /**
     * Both listener fields are set to this fragment in onCreate and passed to the request
     * singletons, so replies come back to onStatus or onRecharge.
     */
    public RequestListener requestListener;
    public RechargeListener rechargeListener;

    public CoordinatorLayout coordinatorLayout;
    public LinearLayout ifsc;
    public AlertDialog.Builder builder;
    /**
     * Bank names shown in the picker, in the same order as IPayConstant.IPAY_BANKIFSC; while the
     * user types a search it is replaced by the filtered list, and item clicks index into
     * whichever list is current.
     */
    public ArrayList<String> ifsclist;
    public ArrayAdapter<String> stringArrayAdapter;
    public ListView lv;
    public ImageView search;

    /**
     * _AMT is the amount sent with account verification. TYPE starts as "0", and onStatus "LOAD2"
     * sets it to "2"; no code here sets it back, so the picker's TYPE "2" behaviour lasts for the
     * life of this instance.
     */
    public String _AMT="1", TYPE="0";

    /**
     * Balance and limit listeners read from AppConfig in onCreate; any of them may be null, and
     * onStatus checks each before notifying it on "TXN".
     */
    public BalUpdateListener balUpdateListener_ipay, home_balUpdateListener, limit_UpdateListener;
    /**
     * Bank id of the entry last picked in the bank dialog; "0" until then. It is sent as FIELD6
     * when verifying, as the bank id when registering, and as the bank code for the IFSC lookup.
     */
    public String BANKID="0";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Hides the soft keyboard before the view exists; requestFocus later switches it to
        // visible when a field fails validation.
        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        super.onCreate(savedInstanceState);

        requestListener = this;
        rechargeListener=this;
        home_balUpdateListener = AppConfig.BALUPDATELISTENER;
        balUpdateListener_ipay = AppConfig.BALUPDATELISTENER_IPAY;
        limit_UpdateListener = AppConfig.BALUPDATELISTENER_LIMIT_IPAY;
        // Resets the shared AppConfig.IFSC each time the fragment is created; addBenef later
        // stores the submitted IFSC there.
        AppConfig.IFSC="IFSC";
        session = new SessionManager(getActivity());
        common=new Common(getActivity());
        // Created once and kept for the fragment's life, so every request reuses the same dialog
        // and only changes its message.
        pDialog = new ProgressDialog(getActivity());
        pDialog.setCancelable(false);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Hides the keyboard again, because requestFocus may have switched the window to always
        // visible and the window mode is shared with the activity.
        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        view = inflater.inflate(R.layout.fragment_ipay_createbene, container, false);

        coordinatorLayout = (CoordinatorLayout) view.findViewById(R.id.coordinator);

        inputName = (EditText) view.findViewById(R.id.input_name);
        errorinputName = (TextView) view.findViewById(R.id.errorinputName);

        inputBank = (EditText) view.findViewById(R.id.input_bankid);
        errorinputbank = (TextView) view.findViewById(R.id.errorinputbank);

        ifsc = (LinearLayout) view.findViewById(R.id.ifsc);
        note = (TextView) view.findViewById(R.id.note);
        inputIfsc = (EditText) view.findViewById(R.id.input_ifsc);
        search = (ImageView) view.findViewById(R.id.search);
        // The search icon next to the IFSC field starts the bank lookup for the entered account
        // number.
        search.setVisibility(View.VISIBLE);
        errorinputIfsc = (TextView) view.findViewById(R.id.errorinputIfsc);

        inputNumber = (EditText) view.findViewById(R.id.input_number);
        errorinputNumber = (TextView) view.findViewById(R.id.errorinputNumber);

        // Live validation for name, account number and IFSC; MyTextWatcher tells the fields apart
        // by view id.
        inputName.addTextChangedListener(new MyTextWatcher(inputName));
        inputNumber.addTextChangedListener(new MyTextWatcher(inputNumber));
        inputIfsc.addTextChangedListener(new MyTextWatcher(inputIfsc));

        btn_validate = (Button) view.findViewById(R.id.btn_validate);

        // All three buttons go to onClick, which switches on the view id.
        view.findViewById(R.id.search).setOnClickListener(this);
        view.findViewById(R.id.btn_validate).setOnClickListener(this);
        view.findViewById(R.id.btn_add).setOnClickListener(this);

        return view;
    }

    /**
     * Passes for any non-blank name, even one letter such as "A". On failure it shows the error,
     * focuses the field and raises the keyboard. If an exception is thrown it is logged and the
     * method returns false, so callers treat a crash as invalid input.
     */
    public final boolean validateName() {
        try {
            if (inputName.getText().toString().trim().length() < 1) {
                errorinputName.setText(getString(R.string.err_msg_rbl_acount_name));
                errorinputName.setVisibility(View.VISIBLE);
                requestFocus(inputName);
                return false;
            } else {
                errorinputName.setVisibility(View.GONE);
            }
        } catch (Exception e) {
            e.printStackTrace();

            FirebaseCrashlytics.getInstance().log(TAG);
            FirebaseCrashlytics.getInstance().recordException(e);

            return false;
        }
        return true;
    }

    /**
     * Needs at least 5 characters after trimming: "1234" fails and "12345" passes. Digits are not
     * checked. Run by the search button, both submit buttons, the number watcher and again when
     * the bank list arrives.
     */
    public final boolean validateNumber() {
        try {
            if (inputNumber.getText().toString().trim().length() < 5) {
                errorinputNumber.setText(getString(R.string.err_msg_rbl_acount_number));
                errorinputNumber.setVisibility(View.VISIBLE);
                requestFocus(inputNumber);
                return false;
            } else {
                errorinputNumber.setVisibility(View.GONE);
            }
        } catch (Exception e) {
            e.printStackTrace();

            FirebaseCrashlytics.getInstance().log(TAG);
            FirebaseCrashlytics.getInstance().recordException(e);

            return false;
        }
        return true;
    }

    /**
     * The bank text is filled when the user picks a bank in the picker, so an empty value means no
     * bank has been chosen yet.
     */
    public final boolean validateBank() {
        try {
            if (inputBank.getText().toString().trim().length() < 1) {
                errorinputbank.setText(getString(R.string.select_banks));
                errorinputbank.setVisibility(View.VISIBLE);
                requestFocus(inputBank);
                return false;
            } else {
                errorinputbank.setVisibility(View.GONE);
            }
        } catch (Exception e) {
            e.printStackTrace();

            FirebaseCrashlytics.getInstance().log(TAG);
            FirebaseCrashlytics.getInstance().recordException(e);

            return false;
        }
        return true;
    }

    /**
     * Fails only when BANKID is null, and then shows an alert whose buttons do nothing beyond
     * closing it. Unlike the other validators, its catch block does not report to Crashlytics.
     */
    public final boolean validateBankID() {
        try {
            if (BANKID == null) {
                new FancyAlertDialogs.Builder(getActivity())
                        .setBackgroundColor(Color.parseColor(AppConfig.APP_COLOR))
                        .setTitle(getString(R.string.oops))
                        .setMessage(getString(R.string.select_bank_id))
                        .setNegativeBtnText(getResources().getString(R.string.cancel))
                        .setNegativeBtnBackground(Color.parseColor(AppConfig.CANCEL))
                        .setPositiveBtnText(getResources().getString(R.string.ok))
                        .setPositiveBtnBackground(Color.parseColor(AppConfig.APP_COLOR))
                        .setAnimation(com.callabex.fancydialog.Animation.POP)
                        .isCancellable(false)
                        .setIcon(ContextCompat.getDrawable(getActivity(), R.drawable.ic_warning_black_24dp), Icon.Visible)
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
            e.printStackTrace();
            return false;
        }
    }

    /**
     * Passes for any non-blank IFSC; its format is not checked.
     */
    public final boolean validateifsc() {
        try {
            if (inputIfsc.getText().toString().trim().length() < 1) {
                errorinputIfsc.setText(getString(R.string.err_msg_ifsc));
                errorinputIfsc.setVisibility(View.VISIBLE);
                requestFocus(inputIfsc);
                return false;
            } else {
                errorinputIfsc.setVisibility(View.GONE);
            }
        } catch (Exception e) {
            e.printStackTrace();

            FirebaseCrashlytics.getInstance().log(TAG);
            FirebaseCrashlytics.getInstance().recordException(e);

            return false;
        }
        return true;
    }

    /**
     * Shows the keyboard only if the view actually took focus; this overrides the hidden mode set
     * in onCreate.
     */
    public final void requestFocus(View view) {
        if (view.requestFocus()) {
            getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
        }
    }

    @Override
    public void onClick(View v) {
        try {
            switch (v.getId()) {

                // Clears the IFSC first, so an IFSC left over from an earlier bank cannot be sent
                // with a new lookup. Emptying the field also makes the IFSC watcher hide its
                // error.
                case R.id.search:
                    try {
                        inputIfsc.setText("");
                        if (validateNumber()) {
                            loadbank(inputNumber.getText().toString().trim());
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                // The && chain stops at the first failing check, so only the first error is shown
                // and focused. The confirmation text comes from the session; verification is sent
                // only if the user taps the positive button.
                case R.id.btn_validate:
                    try {
                        if (validateNumber() && validateifsc() && validateBank() && validateBankID()) {
                            new FancyAlertDialogs.Builder(getActivity())
                                    .setBackgroundColor(Color.parseColor(AppConfig.WARNING))
                                    .setTitle(getActivity().getResources().getString(R.string.title))
                                    .setMessage(session.getPrefIPay504())
                                    .setNegativeBtnText(getResources().getString(R.string.no))
                                    .setNegativeBtnBackground(Color.parseColor(AppConfig.CANCEL))
                                    .setPositiveBtnText(getResources().getString(R.string.yes))
                                    .setPositiveBtnBackground(Color.parseColor(AppConfig.WARNING))
                                    .setAnimation(com.callabex.fancydialog.Animation.POP)
                                    .isCancellable(false)
                                    .setIcon(ContextCompat.getDrawable(getActivity(), R.drawable.ic_warning_black_24dp), Icon.Visible)
                                    .OnPositiveClicked(new FancyAlertDialogListener() {
                                        @Override
                                        public void OnClick() {
                                            // Passes the session customer, an empty beneficiary
                                            // id, _AMT and a time-based id, along with the trimmed
                                            // account number and IFSC.
                                            onValidateBeneCall(session.getPrefIPayCustomer(), "", _AMT, "" + System.currentTimeMillis(), inputNumber.getText().toString().trim(), inputIfsc.getText().toString().trim());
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
                    break;
                case R.id.btn_add:
                    try {
                        // Name is checked last because the verify step can fill it in; number,
                        // bank and IFSC must already be valid before the name error is ever shown.
                        if (validateNumber() && validateBank() && validateBankID() && validateifsc() && validateName()) {
                            addBenef(BANKID, inputName.getText().toString().trim(), session.getPrefIPayCustomer(), inputNumber.getText().toString().trim(), inputIfsc.getText().toString().trim());
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;

            }
        } catch (Exception e) {
            e.printStackTrace();

            FirebaseCrashlytics.getInstance().log(TAG);
            FirebaseCrashlytics.getInstance().recordException(e);

        }
    }

    /**
     * Sends the entered account number and IFSC for verification, with the request code chosen by
     * the session's DMR type: "504" for AppConfig.IPAY_TYPE, "DMR6ACVERIFY" for
     * AppConfig.DMR6_TYPE. If the type matches neither, no request is sent. The reply goes to
     * onRecharge through rechargeListener.
     */
    public final void onValidateBeneCall(String mobile, String beneid, final String _AMT, String txnid, String ACC, String IFSC) {
        try {
            if (CommonsObjects.networkCheck.checkNow(getActivity())) {
                pDialog.setMessage(getResources().getString(R.string.please_wait));
                showDialog();
                final Map<String, String> params = new HashMap<>();
                params.put(session.PARAM_API(), session.getUSER_API_TOKEN());
                // The mobile number sent is always the session customer, not the mobile argument.
                params.put(session.PARAM_MOBILE_NUMBER(), session.getPrefIPayCustomer());
                params.put(session.PARAM_AMOUNT(), _AMT);
                params.put(session.PARAM_REQID(), txnid);
                params.put(session.PARAM_FIELD1(), ACC);
                params.put(session.PARAM_FIELD2(), IFSC);
                // The transfer mode field is always the fixed text "IMPS".
                params.put(session.PARAM_FIELD3(), "IMPS");
                params.put(session.PARAM_FIELD6(), BANKID);
                // Uses the same key as the earlier put, so the request id actually sent is the API
                // token, an underscore and the current milliseconds, e.g. token "abc" at 1700 ms
                // gives "abc_1700".
                params.put(session.PARAM_REQID(), session.getUSER_API_TOKEN()+"_"+System.currentTimeMillis());
                params.put(session.PARAM_FORMAT(), session.PARAM_JSONFILE());
                // Both DMR types post to the same URL; only the code parameter differs.
                if (session.getDMRType().equals(AppConfig.IPAY_TYPE)) {
                    params.put(session.PARAM_CODE(), "504");
                    IPayValidateBenRequest.getInstance(getActivity()).serverRequest(rechargeListener, session.getDomain() + session.getV5() + session.IPAY_RECHARGE(), params);
                }else if (session.getDMRType().equals(AppConfig.DMR6_TYPE)){
                    params.put(session.PARAM_CODE(), "DMR6ACVERIFY");
                    IPayValidateBenRequest.getInstance(getActivity()).serverRequest(rechargeListener, session.getDomain() + session.getV5() + session.IPAY_RECHARGE(), params);
                }
            } else {
                // Without a network no request is made and the progress dialog is never shown, so
                // nothing needs hiding.
                new FancyAlertDialogs.Builder(getActivity())
                        .setBackgroundColor(Color.parseColor(AppConfig.WARNING))
                        .setTitle(getString(R.string.oops))
                        .setMessage(getString(R.string.no_internet_connection))
                        .setNegativeBtnText(getResources().getString(R.string.cancel))
                        .setNegativeBtnBackground(Color.parseColor(AppConfig.CANCEL))
                        .setPositiveBtnText(getResources().getString(R.string.ok))
                        .setPositiveBtnBackground(Color.parseColor(AppConfig.WARNING))
                        .setAnimation(com.callabex.fancydialog.Animation.POP)
                        .isCancellable(false)
                        .setIcon(ContextCompat.getDrawable(getActivity(), R.drawable.ic_warning_black_24dp), Icon.Visible)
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
            e.printStackTrace();

            FirebaseCrashlytics.getInstance().log(TAG);
            FirebaseCrashlytics.getInstance().recordException(e);

        }
    }

    /**
     * Handles the verification reply. The progress dialog is hidden first, so every outcome,
     * including an exception, leaves the screen usable.
     */
    @Override
    public void onRecharge(String code, String message, RechargeBean rechargeBean) {
        try {
            hideDialog();
            // Only code "RVB0" with a non-null bean counts as a verification result; any other
            // code shows the message argument instead.
            if (code.equals("RVB0") && rechargeBean != null) {
                if (rechargeBean.getStatus().equals("SUCCESS")) {
                    // On SUCCESS the account holder name returned in field1 fills the name field,
                    // so the user can add the beneficiary without typing it.
                    inputName.setText(rechargeBean.getField1());
                    new FancyAlertDialogs.Builder(getActivity())
                            .setBackgroundColor(Color.parseColor(AppConfig.SUCCESS))
                            .setTitle(rechargeBean.getStatus())
                            .setMessage(rechargeBean.getRemark())
                            .setNegativeBtnText(getResources().getString(R.string.cancel))
                            .setNegativeBtnBackground(Color.parseColor(AppConfig.CANCEL))
                            .setPositiveBtnText(getResources().getString(R.string.ok))
                            .setPositiveBtnBackground(Color.parseColor(AppConfig.SUCCESS))
                            .setAnimation(com.callabex.fancydialog.Animation.POP)
                            .isCancellable(false)
                            .setIcon(ContextCompat.getDrawable(getActivity(), R.drawable.ic_success), Icon.Visible)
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
                } else if (rechargeBean.getStatus().equals("PENDING")) {
                    // PENDING uses the success colours with an "Accepted" title; the name field is
                    // not filled in this case.
                    new FancyAlertDialogs.Builder(getActivity())
                            .setBackgroundColor(Color.parseColor(AppConfig.SUCCESS))
                            .setTitle(getString(R.string.Accepted))
                            .setMessage(rechargeBean.getRemark())
                            .setNegativeBtnText(getResources().getString(R.string.cancel))
                            .setNegativeBtnBackground(Color.parseColor(AppConfig.CANCEL))
                            .setPositiveBtnText(getResources().getString(R.string.ok))
                            .setPositiveBtnBackground(Color.parseColor(AppConfig.SUCCESS))
                            .setAnimation(com.callabex.fancydialog.Animation.POP)
                            .isCancellable(false)
                            .setIcon(ContextCompat.getDrawable(getActivity(), R.drawable.ic_success), Icon.Visible)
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
                    // Any other status is shown as a warning with the server's own status as title
                    // and remark as text.
                    new FancyAlertDialogs.Builder(getActivity())
                            .setBackgroundColor(Color.parseColor(AppConfig.WARNING))
                            .setTitle(rechargeBean.getStatus())
                            .setMessage(rechargeBean.getRemark())
                            .setNegativeBtnText(getResources().getString(R.string.cancel))
                            .setNegativeBtnBackground(Color.parseColor(AppConfig.CANCEL))
                            .setPositiveBtnText(getResources().getString(R.string.ok))
                            .setPositiveBtnBackground(Color.parseColor(AppConfig.WARNING))
                            .setAnimation(com.callabex.fancydialog.Animation.POP)
                            .isCancellable(false)
                            .setIcon(ContextCompat.getDrawable(getActivity(), R.drawable.ic_warning_black_24dp), Icon.Visible)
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

                } }else {
                    new FancyAlertDialogs.Builder(getActivity())
                            .setBackgroundColor(Color.parseColor(AppConfig.WARNING))
                            .setTitle(getString(R.string.oops))
                            .setMessage(message)
                            .setNegativeBtnText(getResources().getString(R.string.cancel))
                            .setNegativeBtnBackground(Color.parseColor(AppConfig.CANCEL))
                            .setPositiveBtnText(getResources().getString(R.string.ok))
                            .setPositiveBtnBackground(Color.parseColor(AppConfig.WARNING))
                            .setAnimation(com.callabex.fancydialog.Animation.POP)
                            .isCancellable(false)
                            .setIcon(ContextCompat.getDrawable(getActivity(), R.drawable.ic_warning_black_24dp), Icon.Visible)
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
            e.printStackTrace();

            FirebaseCrashlytics.getInstance().log(TAG);
            FirebaseCrashlytics.getInstance().recordException(e);

        }
    }

    /**
     * Asks the server for bank details matching the account number. The path uses IPAY_WS for
     * AppConfig.IPAY_TYPE and SIX_WS for AppConfig.DMR6_TYPE, and no request is sent for any other
     * type. Results reach onStatus, whose "LOAD" and "LOAD2" cases open the picker.
     */
    public final void loadbank(String input) {
        try {
            if (CommonsObjects.networkCheck.checkNow(getActivity())) {
                pDialog.setMessage(AppConfig.PLEASEWAIT);
                showDialog();
                final Map<String, String> params = new HashMap<>();
                params.put(session.PARAM_API(), session.getUSER_API_TOKEN());
                params.put(session.PARAM_IPAY_ACCOUNT(), input);
                params.put(session.PARAM_FORMAT(), session.PARAM_JSONFILE());

                if (session.getDMRType().equals(AppConfig.IPAY_TYPE)) {
                    IPayBankIFSCListRequest.getInstance(getActivity()).serverRequest(requestListener, session.getDomain()+session.IPAY_WS()+session.IPAY_BANK_DETAILS(), params);
                }else if (session.getDMRType().equals(AppConfig.DMR6_TYPE)){
                    IPayBankIFSCListRequest.getInstance(getActivity()).serverRequest(requestListener, session.getDomain()+session.SIX_WS()+session.IPAY_BANK_DETAILS(), params);
                }
            } else {
                new FancyAlertDialogs.Builder(getActivity())
                        .setBackgroundColor(Color.parseColor(AppConfig.WARNING))
                        .setTitle(getString(R.string.oops))
                        .setMessage(getString(R.string.no_internet_connection))
                        .setNegativeBtnText(getResources().getString(R.string.cancel))
                        .setNegativeBtnBackground(Color.parseColor(AppConfig.CANCEL))
                        .setPositiveBtnText(getResources().getString(R.string.ok))
                        .setPositiveBtnBackground(Color.parseColor(AppConfig.WARNING))
                        .setAnimation(com.callabex.fancydialog.Animation.POP)
                        .isCancellable(false)
                        .setIcon(ContextCompat.getDrawable(getActivity(), R.drawable.ic_warning_black_24dp), Icon.Visible)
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
            e.printStackTrace();

            FirebaseCrashlytics.getInstance().log(TAG);
            FirebaseCrashlytics.getInstance().recordException(e);

        }
    }

    /**
     * Registers the beneficiary. The IFSC is stored in AppConfig.IFSC before sending, and the
     * "ADD_BEN" tag is passed to the request. The reply reaches onStatus as "ADD", with either "1"
     * or a beneficiary id as the message.
     */
    public final void addBenef(String bankid, String name, String mobile, String acno, String ifsc) {
        try {
            if (CommonsObjects.networkCheck.checkNow(getActivity())) {
                AppConfig.IFSC=ifsc;
                pDialog.setMessage(AppConfig.PLEASEWAIT);
                showDialog();

                final Map<String, String> params = new HashMap<>();
                params.put(session.PARAM_API(), session.getUSER_API_TOKEN());
                // The same mobile goes in as both the customer mobile and the beneficiary mobile.
                params.put(session.PARAM_IPAY_MOBILE(), mobile);
                params.put(session.PARAM_BANKID(), bankid);
                params.put(session.PARAM_IPAY_BENIFICIARY_NAME(), name);
                params.put(session.PARAM_IPAY_BENIFICIARY_MOBILE(), mobile);
                params.put(session.PARAM_IPAY_BENIFICIARY_ACCOUNT_NO(), acno);
                params.put(session.PARAM_IPAY_BENIFICIARY_IFSC(), ifsc);
                params.put(session.PARAM_FORMAT(), session.PARAM_JSONFILE());

                // Picks the IPAY_WS or SIX_WS path by DMR type, as loadbank does; any other type
                // sends nothing.
                if (session.getDMRType().equals(AppConfig.IPAY_TYPE)) {
                    IPayBeneficiaryRegistrationRequest.getInstance(getActivity()).serverRequest(requestListener, session.getDomain()+session.IPAY_WS()+session.IPAY_BENEFICIARY_REGISTER(), params, "ADD_BEN");
                }else if (session.getDMRType().equals(AppConfig.DMR6_TYPE)){
                    IPayBeneficiaryRegistrationRequest.getInstance(getActivity()).serverRequest(requestListener, session.getDomain()+session.SIX_WS()+session.IPAY_BENEFICIARY_REGISTER(), params, "ADD_BEN");
                }

            } else {
                new FancyAlertDialogs.Builder(getActivity())
                        .setBackgroundColor(Color.parseColor(AppConfig.WARNING))
                        .setTitle(getString(R.string.oops))
                        .setMessage(getString(R.string.no_internet_connection))
                        .setNegativeBtnText(getResources().getString(R.string.cancel))
                        .setNegativeBtnBackground(Color.parseColor(AppConfig.CANCEL))
                        .setPositiveBtnText(getResources().getString(R.string.ok))
                        .setPositiveBtnBackground(Color.parseColor(AppConfig.WARNING))
                        .setAnimation(com.callabex.fancydialog.Animation.POP)
                        .isCancellable(false)
                        .setIcon(ContextCompat.getDrawable(getActivity(), R.drawable.ic_warning_black_24dp), Icon.Visible)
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
            e.printStackTrace();

            FirebaseCrashlytics.getInstance().log(TAG);
            FirebaseCrashlytics.getInstance().recordException(e);

        }
    }

    /**
     * Looks up an IFSC for a bank id. It is called from the picker when the chosen entry has no
     * branch IFSC, and the answer arrives in onStatus as "IFSCCODE".
     */
    public final void GetIFSCCode(String bankid) {
        try {
            if (CommonsObjects.networkCheck.checkNow(getActivity())) {
                pDialog.setMessage(AppConfig.PLEASEWAIT);
                showDialog();
                final Map<String, String> params = new HashMap<>();
                params.put(session.PARAM_API(), session.getUSER_API_TOKEN());
                // This key comes from AppConfig.BANK_CODE, not from the session's parameter names
                // like the other keys.
                params.put(AppConfig.BANK_CODE, bankid);
                params.put(session.PARAM_FORMAT(), session.PARAM_JSONFILE());
                if (session.getDMRType().equals(AppConfig.IPAY_TYPE)) {
                    // Both types use DMR6_GET_IFSC_URL; only the service path (IPAY_WS or SIX_WS)
                    // differs.
                    IPayGetIfscCodeRequest.getInstance(getActivity()).serverRequest(requestListener, session.getDomain()+session.IPAY_WS()+session.DMR6_GET_IFSC_URL(), params);
                }else if (session.getDMRType().equals(AppConfig.DMR6_TYPE)){
                    IPayGetIfscCodeRequest.getInstance(getActivity()).serverRequest(requestListener, session.getDomain()+session.SIX_WS()+session.DMR6_GET_IFSC_URL(), params);
                }

            } else {
                new FancyAlertDialogs.Builder(getActivity())
                        .setBackgroundColor(Color.parseColor(AppConfig.WARNING))
                        .setTitle(getString(R.string.oops))
                        .setMessage(getString(R.string.no_internet_connection))
                        .setNegativeBtnText(getResources().getString(R.string.cancel))
                        .setNegativeBtnBackground(Color.parseColor(AppConfig.CANCEL))
                        .setPositiveBtnText(getResources().getString(R.string.ok))
                        .setPositiveBtnBackground(Color.parseColor(AppConfig.WARNING))
                        .setAnimation(com.callabex.fancydialog.Animation.POP)
                        .isCancellable(false)
                        .setIcon(ContextCompat.getDrawable(getActivity(), R.drawable.ic_warning_black_24dp), Icon.Visible)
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
            e.printStackTrace();

            FirebaseCrashlytics.getInstance().log(TAG);
            FirebaseCrashlytics.getInstance().recordException(e);

        }
    }

    /**
     * Dispatches every RequestListener reply on its status string. The progress dialog is hidden
     * first for all cases.
     */
    @Override
    public void onStatus(String status, String Message) {
        try {
            hideDialog();
            // After an add, the form is cleared whatever the outcome. Emptying the number and IFSC
            // fields makes their watchers hide their errors.
            if (status.equals("ADD")) {
                inputName.setText("");
                inputNumber.setText("");
                inputIfsc.setText("");
                // A message of exactly "1" means the beneficiary was added with no OTP. Either
                // button then opens IPayTabsActivity and finishes this activity.
                if (Message.equals("1")) {
                    new FancyAlertDialogs.Builder(getActivity())
                            .setBackgroundColor(Color.parseColor(AppConfig.SUCCESS))
                            .setTitle(getString(R.string.success))
                            .setMessage("Transaction Successful")
                            .setNegativeBtnText(getResources().getString(R.string.cancel))
                            .setNegativeBtnBackground(Color.parseColor(AppConfig.CANCEL))
                            .setPositiveBtnText(getResources().getString(R.string.ok))
                            .setPositiveBtnBackground(Color.parseColor(AppConfig.SUCCESS))
                            .setAnimation(com.callabex.fancydialog.Animation.POP)
                            .isCancellable(false)
                            .setIcon(ContextCompat.getDrawable(getActivity(), R.drawable.ic_success), Icon.Visible)
                            .OnPositiveClicked(new FancyAlertDialogListener() {
                                @Override
                                public void OnClick() {
                                    startActivity(new Intent(getActivity(), IPayTabsActivity.class));
                                    getActivity().finish();
                                }
                            })
                            .OnNegativeClicked(new FancyAlertDialogListener() {
                                @Override
                                public void OnClick() {
                                    startActivity(new Intent(getActivity(), IPayTabsActivity.class));
                                    getActivity().finish();
                                }
                            })
                            .build();
                } else {
                    // Any other message is taken as the new beneficiary id and handed to
                    // IPayOTPActivity, with the "ADD_BEN" flag under the extra key "false". This
                    // activity finishes, and a slide-in transition is applied.
                    Intent intent = new Intent(getActivity(), IPayOTPActivity.class);
                    intent.putExtra("beneficiary_id", Message);
                    intent.putExtra("otpReference", "");
                    intent.putExtra(AppConfig.IPAY_INTENT_NO, "");
                    intent.putExtra("false", "ADD_BEN");
                    getActivity().startActivity(intent);
                    getActivity().finish();
                    getActivity().overridePendingTransition(R.anim.slide_right, R.anim.abc_anim);
                }
            } else if (status.equals("TXN")) {
                // Each listener gets the same arguments and is skipped if null.
                if (limit_UpdateListener != null) {
                    limit_UpdateListener.onUpdate(session, null, "1", "2");
                }
                if (balUpdateListener_ipay != null) {
                    balUpdateListener_ipay.onUpdate(session, null, "1", "2");
                }
                if (home_balUpdateListener != null) {
                    home_balUpdateListener.onUpdate(session, null, "1", "2");
                }
            }   else if (status.equals("LOAD")) {
                // Opens the picker only if the account number still passes, since the user may
                // have edited it while the list was loading.
                if (validateNumber()) {
                    createCustomDialog(getActivity());
                }
            } else if (status.equals("LOAD2")) {
                // TYPE must be set before the picker opens, because its item click reads TYPE to
                // decide which IFSC to use and whether to show the IFSC row and the validate
                // button.
                TYPE="2";
                if (validateNumber()) {
                    createCustomDialog(getActivity());
                }
            } else if (status.equals("IFSCCODE")) {
                // Updates both the form and the label inside the picker, which is assigned when
                // createCustomDialog runs.
                inputIfsc.setText(Message);
                ifsc_select.setText(Message);
            } else {
                // Any unrecognised status is treated as an error, and Message is shown as its
                // text.
                new FancyAlertDialogs.Builder(getActivity())
                        .setBackgroundColor(Color.parseColor(AppConfig.WARNING))
                        .setTitle(getString(R.string.oops))
                        .setMessage(Message)
                        .setNegativeBtnText(getResources().getString(R.string.cancel))
                        .setNegativeBtnBackground(Color.parseColor(AppConfig.CANCEL))
                        .setPositiveBtnText(getResources().getString(R.string.ok))
                        .setPositiveBtnBackground(Color.parseColor(AppConfig.WARNING))
                        .setAnimation(com.callabex.fancydialog.Animation.POP)
                        .isCancellable(false)
                        .setIcon(ContextCompat.getDrawable(getActivity(), R.drawable.ic_warning_black_24dp), Icon.Visible)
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
            e.printStackTrace();

            FirebaseCrashlytics.getInstance().log(TAG);
            FirebaseCrashlytics.getInstance().recordException(e);

        }
    }

    /**
     * Rebuilds ifsclist as a new list of bank names in IPAY_BANKIFSC order, so index i matches
     * entry i; duplicate names are kept. A null or empty source gives an empty list.
     */
    public final void getBankArray() {
        ifsclist = new ArrayList<>();
        if (IPayConstant.IPAY_BANKIFSC != null && IPayConstant.IPAY_BANKIFSC.size() > 0) {
            for (int i = 0; i < IPayConstant.IPAY_BANKIFSC.size(); i++) {
                ifsclist.add(i, IPayConstant.IPAY_BANKIFSC.get(i).getBank_name());
            }
        }
    }

    /**
     * Builds and shows the bank picker, with a search field above a list of bank names. Tapping a
     * bank applies it at once, and the dialog stays open until Done or Cancel, whose handlers only
     * do the default dismiss.
     */
    public void createCustomDialog(Context context) {
        try {
            View view = View.inflate(context, R.layout.abc_dialog, null);
            getBankArray();
            // ifsc_select is assigned only here, so onStatus "IFSCCODE" relies on the picker
            // having been opened first.
            ifsc_select = (TextView) view.findViewById(R.id.ifsc_select);
            lv = (ListView) view.findViewById(R.id.banklist);

            stringArrayAdapter = new ArrayAdapter<>(context, android.R.layout.simple_list_item_1, ifsclist);
            SEARCH_FIELD = (EditText) view.findViewById(R.id.search_field);

            SEARCH_FIELD.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                }

                // Every keystroke first rebuilds the full list from IPAY_BANKIFSC, so deleting
                // characters widens the results again instead of filtering an already filtered
                // list. An empty query restores every bank.
                @Override
                public void onTextChanged(CharSequence cs, int arg1, int arg2, int arg3) {
                    if (cs.length() == 0) {
                        getBankArray();
                        lv.setAdapter(new ArrayAdapter<>(getActivity(), android.R.layout.simple_list_item_1, ifsclist));
                    } else {
                        getBankArray();
                        ArrayList<String> names = new ArrayList<>(ifsclist.size());
                        for (int ii = 0; ii < ifsclist.size(); ii++) {
                            String languageName = ifsclist.get(ii);

                            // A name is kept if it equals the typed text, or contains it in any
                            // case: "sb", "SB" and "Sb" all match "SBI".
                            if (languageName.contentEquals(cs)) {
                                names.add(languageName);
                            } else if (languageName.toLowerCase().contains(cs.toString().toLowerCase())) {
                                names.add(languageName);
                            } else if (languageName.toUpperCase().contains(cs)) {
                                names.add(languageName);
                            }
                        }
                        // The list cleared here is the fresh one from getBankArray, and ifsclist
                        // then points at the matches. Item clicks therefore index into the
                        // filtered names.
                        ifsclist.clear();
                        ifsclist = names;
                        lv.setAdapter(new ArrayAdapter<>(getActivity(), android.R.layout.simple_list_item_1, ifsclist));
                    }
                    stringArrayAdapter.notifyDataSetChanged();
                }

                @Override
                public void afterTextChanged(Editable editable) {
                }
            });

            lv.setAdapter(stringArrayAdapter);

            lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                // Finds the entry whose name equals the tapped name. The loop breaks on the first
                // match, so with duplicate names the earliest entry wins.
                @Override
                public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {
                    if (IPayConstant.IPAY_BANKIFSC != null && IPayConstant.IPAY_BANKIFSC.size() > 0) {
                        for (int i = 0; i < IPayConstant.IPAY_BANKIFSC.size(); i++) {
                            if (IPayConstant.IPAY_BANKIFSC.get(i).getBank_name().equals(ifsclist.get(position))) {
                                // In TYPE "2" the IFSC row shows only when ifscrequired is "1",
                                // the IFSC alias is used, and the validate button shows only when
                                // isverificationavailable is "1". INVISIBLE keeps the button's
                                // space in the layout.
                                if (TYPE.equals("2")){
                                    if (IPayConstant.IPAY_BANKIFSC.get(i).getIfscrequired().equals("1")) {
                                        ifsc.setVisibility(View.VISIBLE);
                                        note.setVisibility(View.VISIBLE);
                                    } else {
                                        ifsc.setVisibility(View.GONE);
                                        note.setVisibility(View.GONE);
                                    }
                                    inputBank.setText(IPayConstant.IPAY_BANKIFSC.get(i).getBank_name());
                                    inputIfsc.setText(IPayConstant.IPAY_BANKIFSC.get(i).getIfsc_alias());
                                    ifsc_select.setText(IPayConstant.IPAY_BANKIFSC.get(i).getIfsc_alias());
                                    BANKID = IPayConstant.IPAY_BANKIFSC.get(i).getId();
                                    if (IPayConstant.IPAY_BANKIFSC.get(i).getIsverificationavailable().equals("1")) {
                                        btn_validate.setVisibility(View.VISIBLE);
                                    } else {
                                        btn_validate.setVisibility(View.INVISIBLE);
                                    }
                                }else {
                                    // Otherwise the branch IFSC fills both the form and the picker
                                    // label, and IFSC and button visibility are left as they were.
                                    inputBank.setText(IPayConstant.IPAY_BANKIFSC.get(i).getBank_name());
                                    inputIfsc.setText(IPayConstant.IPAY_BANKIFSC.get(i).getBranch_ifsc());
                                    ifsc_select.setText(IPayConstant.IPAY_BANKIFSC.get(i).getBranch_ifsc());
                                    BANKID = IPayConstant.IPAY_BANKIFSC.get(i).getId();
                                }
                                // Whichever branch ran, a branch_ifsc that is empty or the literal
                                // text "null" triggers a server IFSC lookup for the chosen BANKID.
                                if (IPayConstant.IPAY_BANKIFSC.get(i).branch_ifsc.equals("") || IPayConstant.IPAY_BANKIFSC.get(i).branch_ifsc.equals("null")) {
                                    GetIFSCCode(BANKID);
                                }
                                break;
                            }
                        }
                    }
                    return;
                }
            });
            // The buttons do nothing beyond closing the dialog, because the selection has already
            // been applied on tap.
            builder = new AlertDialog.Builder(context)
                    .setView(view)
                    .setPositiveButton("Done", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                        }
                    })
                    .setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                        }
                    });
            Dialog dialog = builder.create();
            dialog.show();
        } catch (Exception e) {
            e.printStackTrace();

            FirebaseCrashlytics.getInstance().log(TAG);
            FirebaseCrashlytics.getInstance().recordException(e);

        }
    }

    public final void showDialog() {
        if (!pDialog.isShowing()) pDialog.show();
    }

    public final void hideDialog() {
        if (pDialog.isShowing()) pDialog.dismiss();
    }

    /**
     * One instance per field, keyed by the view id it was built with. A field is validated only
     * when it is non-blank, so clearing it hides its error rather than showing one.
     */
    public class MyTextWatcher implements TextWatcher {
        public View view;

        private MyTextWatcher(View view) {
            this.view = view;
        }

        public void afterTextChanged(Editable editable) {
            try {
                switch (view.getId()) {
                    case R.id.input_name:
                        // validateName fails only on blank input, so here it can only hide the
                        // error.
                        if (!inputName.getText().toString().trim().isEmpty()) {
                            validateName();
                        } else {
                            errorinputName.setVisibility(View.GONE);
                        }
                        break;
                    case R.id.input_number:
                        if (!inputNumber.getText().toString().trim().isEmpty()) {
                            // Any edit to the account number shows the IFSC row and note again and
                            // clears the IFSC, so an IFSC chosen for a previous account is not
                            // kept. Clearing it fires the IFSC watcher, which hides that error.
                            ifsc.setVisibility(View.VISIBLE);
                            note.setVisibility(View.VISIBLE);
                            inputIfsc.setText("");
                            // A number shorter than 5 characters shows its error while typing, and
                            // the keyboard stays up through requestFocus.
                            validateNumber();
                        } else {
                            errorinputNumber.setVisibility(View.GONE);
                        }
                        break;
                    case R.id.input_ifsc:
                        if (!inputIfsc.getText().toString().trim().isEmpty()) {
                            validateifsc();
                        } else {
                            errorinputIfsc.setVisibility(View.GONE);
                        }
                        break;
                }
            } catch (Exception e) {
                // Unlike the other catch blocks, this one records the exception without logging
                // TAG first.
                e.printStackTrace();

                FirebaseCrashlytics.getInstance().recordException(e);

            }
        }

        public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
        }

        public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
        }
    }
}
