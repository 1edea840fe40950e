/*
 * Collects a customer id, beneficiary name, account number, IFSC and mobile in a form, checks each
 * field, and then either verifies the account or registers the beneficiary over the network. The
 * validate button runs the five validators in order and, after a confirmation dialog, sends a
 * verification request through RechargeRequest whose reply arrives in onRecharge and fills the
 * name, account and IFSC fields. The add button runs the same validators and sends the beneficiary
 * through AddBenefRequest, whose reply arrives in onStatus. A bank picker dialog fills the IFSC
 * field and the shared bank_id field from EKOConstant.BANKIFSC, and addBenef later sends bank_id.
 * One ProgressDialog, created in onCreate, is shown before each request and hidden at the start of
 * each callback.
 */
package com.callabex.eko.ekofragment;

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
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import com.google.android.material.textfield.TextInputLayout;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.callabex.R;
import com.callabex.appsession.SessionManager;
import com.callabex.config.AppConfig;
import com.callabex.config.Common;
import com.callabex.config.CommonsObjects;
import com.callabex.eko.activity.AddBeneMain;
import com.callabex.eko.ekorequestmanager.AddBenefRequest;
import com.callabex.eko.utils.EKOConstant;
import com.callabex.fancydialog.Animation;
import com.callabex.fancydialog.FancyAlertDialogListener;
import com.callabex.fancydialog.FancyAlertDialogs;
import com.callabex.fancydialog.Icon;
import com.callabex.listener.RechargeListener;
import com.callabex.listener.RequestListener;
import com.callabex.model.RechargeBean;
import com.callabex.requestmanager.RechargeRequest;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * Acts as its own click handler and as the listener for both request managers, so both server
 * replies come back to methods of this same instance.
 */
public class AddBenefFragment extends Fragment implements View.OnClickListener, RequestListener, RechargeListener {
    /**
     * Used as the Crashlytics log message in every catch block, so each logged exception can be
     * traced to this screen.
     */
    public static final String TAG = AddBenefFragment.class.getSimpleName();
    public EditText inputName, inputMobile, inputNumber, inputIfsc, inputUserName;
    public TextInputLayout inputLayoutName, inputLayoutMobile, inputLayoutUsername, inputLayoutIfsc, inputLayoutNumber;
    public View view;
    public CoordinatorLayout coordinatorLayout;
    public SessionManager session;
    public Common common;
    public ProgressDialog pDialog;
    public AlertDialog.Builder builder;
    /**
     * Stays empty until a row is picked in the bank dialog; addBenef sends whatever it holds at
     * click time, and typing into the IFSC field by hand does not change it.
     */
    public String bank_id = "";
    public ListView lv;
    /**
     * Rebuilt as a new list object on every getBankArray call; the picker's item click handler
     * reads it by row position, so it has to hold the same names in the same order as the rows on
     * screen.
     */
    public ArrayList<String> ifsclist;
    /**
     * Adapter created when the picker opens, built on the ifsclist object that existed at that
     * moment.
     */
    public ArrayAdapter<String> stringArrayAdapter;
    public EditText SEARCH_FIELD;
    /**
     * Label inside the picker dialog that repeats the IFSC of the last picked bank.
     */
    public TextView ifsc_select;
    /**
     * Set to this fragment in onCreate and handed to AddBenefRequest so that its reply reaches
     * onStatus.
     */
    public RequestListener requestListener;
    /**
     * Set to this fragment in onCreate and handed to RechargeRequest so that its reply reaches
     * onRecharge.
     */
    public RechargeListener rechargeListener;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Keeps the soft keyboard closed when the screen opens; requestFocus later switches the
        // mode to visible when a field fails its check.
        getActivity().getWindow().setSoftInputMode(
                WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        super.onCreate(savedInstanceState);
        // Stores self references before any click can happen, since onClick and the request
        // methods read these fields rather than this.
        requestListener = this;
        rechargeListener = this;
        session = new SessionManager(getActivity());
        common = new Common(getActivity());
        // A single progress dialog is reused for both requests; showDialog and hideDialog guard
        // its state.
        pDialog = new ProgressDialog(getActivity());
        // The user cannot dismiss it while a request is in flight; only hideDialog in a callback
        // closes it.
        pDialog.setCancelable(false);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Repeats the hidden keyboard mode for the case where the view is created again while the
        // fragment lives on.
        getActivity().getWindow().setSoftInputMode(
                WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        // Inflated with attachToRoot false because the fragment manager attaches the returned view
        // itself.
        view = inflater.inflate(R.layout.fragment_eko_addbene, container,
                false);
        coordinatorLayout = view.findViewById(R.id.coordinator);
        inputLayoutUsername = view.findViewById(R.id.input_layout_username);
        inputUserName = view.findViewById(R.id.input_username);
        inputLayoutName = view.findViewById(R.id.input_layout_name);
        inputName = view.findViewById(R.id.input_name);
        inputLayoutNumber = view.findViewById(R.id.input_layout_number);
        inputNumber = view.findViewById(R.id.input_number);
        inputLayoutIfsc = view.findViewById(R.id.input_layout_ifsc);
        inputIfsc = view.findViewById(R.id.input_ifsc);
        inputLayoutMobile = view.findViewById(R.id.input_layout_mobile);
        inputMobile = view.findViewById(R.id.input_mobile);
        // All three clickable views route to onClick, which tells them apart by view id.
        view.findViewById(R.id.btn_validate).setOnClickListener(this);
        view.findViewById(R.id.btn_addbenef).setOnClickListener(this);
        view.findViewById(R.id.mdi_ifsc).setOnClickListener(this);

        // The customer id field starts out filled from the session, and onStatus does not clear it
        // after a successful add.
        inputUserName.setText(session.getPrefEkoCustomerId());
        return view;
    }

    /**
     * Passes only when the trimmed text has at least 10 characters; an empty field gets one
     * message and 1 to 9 characters get another, so "98765" (5 characters) fails the second
     * branch. Any exception is logged and treated as a failed check.
     */
    public final boolean validateUserName() {
        try {
            if (inputUserName.getText().toString().trim().length() < 1) {
                inputLayoutUsername.setError(getString(R.string.err_msg_userid));
                requestFocus(inputUserName);
                return false;
            } else if (inputUserName.getText().toString().trim().length() <= 9) {
                inputLayoutUsername.setError(getString(R.string.err_v_msg_userid));
                requestFocus(inputUserName);
                return false;
            } else {
                // Clears an error that an earlier failed check may have left on this field.
                inputLayoutUsername.setErrorEnabled(false);
            }
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            FirebaseCrashlytics.getInstance().log(TAG);
            FirebaseCrashlytics.getInstance().recordException(e);
        }
        return false;
    }

    /**
     * Only checks that the trimmed name is not empty; any non-blank text passes.
     */
    public final boolean validateName() {
        try {
            if (inputName.getText().toString().trim().length() < 1) {
                inputLayoutName.setError(getString(R.string.err_msg_acount_name));
                requestFocus(inputName);
                return false;
            } else {
                inputLayoutName.setErrorEnabled(false);
            }
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            FirebaseCrashlytics.getInstance().log(TAG);
            FirebaseCrashlytics.getInstance().recordException(e);
        }
        return false;
    }

    /**
     * Only checks for a non-blank value; the account number's digits and length are not checked
     * here.
     */
    public final boolean validateNumber() {
        try {
            if (inputNumber.getText().toString().trim().length() < 1) {
                inputLayoutNumber.setError(getString(R.string.err_msg_acount_number));
                requestFocus(inputNumber);
                return false;
            } else {
                inputLayoutNumber.setErrorEnabled(false);
            }
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            FirebaseCrashlytics.getInstance().log(TAG);
            FirebaseCrashlytics.getInstance().recordException(e);
        }
        return false;
    }

    /**
     * Only checks for a non-blank value; the IFSC format is not checked here, so a picked or typed
     * code both pass.
     */
    public final boolean validateifsc() {
        try {
            if (inputIfsc.getText().toString().trim().length() < 1) {
                inputLayoutIfsc.setError(getString(R.string.err_msg_ifsc_code));
                requestFocus(inputIfsc);
                return false;
            } else {
                inputLayoutIfsc.setErrorEnabled(false);
            }
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            FirebaseCrashlytics.getInstance().log(TAG);
            FirebaseCrashlytics.getInstance().recordException(e);
        }

        return false;
    }

    /**
     * Same rules as validateUserName: empty fails with one message, 1 to 9 trimmed characters fail
     * with another, and 10 or more pass, so "9876543210" is accepted.
     */
    public final boolean validateMobile() {
        try {
            if (inputMobile.getText().toString().trim().length() < 1) {
                inputLayoutMobile.setError(getString(R.string.err_msg_mobilep));
                requestFocus(inputMobile);
                return false;
            } else if (inputMobile.getText().toString().trim().length() <= 9) {
                inputLayoutMobile.setError(getString(R.string.err_v_msg_mobilep));
                requestFocus(inputMobile);
                return false;
            } else {
                inputLayoutMobile.setErrorEnabled(false);
            }
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            FirebaseCrashlytics.getInstance().log(TAG);
            FirebaseCrashlytics.getInstance().recordException(e);
        }

        return false;
    }


    /**
     * Opens the keyboard only when the view actually took focus, so the user lands on the failing
     * field ready to type.
     */
    public final void requestFocus(View view) {
        if (view.requestFocus()) {
            getActivity().getWindow().setSoftInputMode(
                    WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
        }
    }

    /**
     * Dispatches the three click targets by view id; each branch has its own catch, and the outer
     * catch logs to Crashlytics anything thrown outside them.
     */
    @Override
    public void onClick(View v) {
        try {
            switch (v.getId()) {
                // Verification path: nothing is sent until all five fields pass and the user
                // confirms the dialog.
                case R.id.btn_validate:
                    try {
                        // The nested checks stop at the first failing field, so only that field
                        // shows an error and takes focus; fields after it keep whatever error
                        // state they had before.
                        if (validateUserName()) {
                            if (validateName()) {
                                if (validateNumber()) {
                                    if (validateifsc()) {
                                        if (validateMobile()) {
                                            // A confirmation dialog with no outside cancel; the
                                            // request only goes out from its positive button.
                                            new FancyAlertDialogs.Builder(getActivity())
                                                    .setBackgroundColor(Color.parseColor(AppConfig.WARNING))
                                                    .setTitle(getResources().getString(R.string.title))
                                                    .setMessage(getResources().getString(R.string.EKO_VALID_TEXT))
                                                    .setNegativeBtnText(getResources().getString(R.string.cancel))
                                                    .setNegativeBtnBackground(Color.parseColor(AppConfig.CANCEL))
                                                    .setPositiveBtnText(getResources().getString(R.string.ok))
                                                    .setPositiveBtnBackground(Color.parseColor(AppConfig.WARNING))
                                                    .setAnimation(Animation.POP)
                                                    .isCancellable(false)
                                                    .setIcon(ContextCompat.getDrawable(getActivity(), R.drawable.ic_warning_black_24dp), Icon.Visible)
                                                    .OnPositiveClicked(new FancyAlertDialogListener() {
                                                        @Override
                                                        public void OnClick() {
                                                            // Sends "166" as the code and "1" as the amount,
                                                            // with the IFSC as field1 and the account as field2;
                                                            // the field values are read when the user taps OK,
                                                            // not when validate was pressed, so edits made while
                                                            // the dialog is open are included.
                                                            onValidateCall("166",
                                                                    "1",
                                                                    inputIfsc.getText().toString().trim(),
                                                                    inputNumber.getText().toString().trim()
                                                            );
                                                        }
                                                    })
                                                    .OnNegativeClicked(new FancyAlertDialogListener() {
                                                        // Cancelling only closes the dialog; no request and
                                                        // no field change.
                                                        @Override
                                                        public void OnClick() {


                                                        }
                                                    })
                                                    .build();
                                        }
                                    }
                                }
                            }
                        }
                    } catch (Exception e) {
                        // Only printed, not sent to Crashlytics, unlike the outer catch.
                        e.printStackTrace();
                    }
                    break;
                // Add path: runs the same five checks in the same order as the validate path, but
                // sends the request at once with no confirmation dialog.
                case R.id.btn_addbenef:

                    try {
                        if (validateUserName()) {
                            if (validateName()) {
                                if (validateNumber()) {
                                    if (validateifsc()) {
                                        if (validateMobile()) {
                                            // bank_id is whatever the last picker selection
                                            // stored, or the empty string if the picker was never
                                            // used.
                                            addBenef(inputUserName.getText().toString().trim(),
                                                    inputName.getText().toString().trim(),
                                                    inputNumber.getText().toString().trim(),
                                                    inputIfsc.getText().toString().trim(),
                                                    inputMobile.getText().toString().trim(),
                                                    bank_id);
                                        }
                                    }
                                }
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                // Opens the bank picker; a pick there fills the IFSC field and bank_id.
                case R.id.mdi_ifsc:
                    try {
                        createCustomDialog(getActivity());
                    } catch (Exception r) {
                        r.printStackTrace();
                    }
                    break;
            }
        } catch (Exception e) {
            // Catches anything thrown outside the per-case try blocks, such as the view id lookup.
            e.printStackTrace();
            FirebaseCrashlytics.getInstance().log(TAG);
            FirebaseCrashlytics.getInstance().recordException(e);
        }
    }

    /**
     * Checks connectivity, shows the progress dialog, builds the request parameters and sends them
     * through AddBenefRequest; the reply arrives later in onStatus, which hides the dialog.
     */
    public final void addBenef(String userID,
                          String beneName,
                          String account,
                          String bankIFSC,
                          String mobile,
                          String bank_id) {
        try {
            // When the check fails, only a warning dialog is shown and no request goes out, so the
            // progress dialog is never shown on that path.
            if (CommonsObjects.networkCheck.checkNow(getActivity())) {
                pDialog.setMessage(getResources().getString(R.string.please_wait));
                // Shown before sending so that onStatus, which calls hideDialog first, has
                // something to close.
                showDialog();
                // Joins account and IFSC with an underscore, so account "12345" and IFSC
                // "ABCD0001234" give "12345_ABCD0001234".
                String recipientID = account + "_" + bankIFSC;

                // The parameter names come from SessionManager methods, so the keys sent depend on
                // what those methods return.
                Map<String, String> adddate = new HashMap<>();
                // The user's API token goes with every request under the session's API parameter
                // name.
                adddate.put(session.PARAM_API(), session.getUSER_API_TOKEN());
                adddate.put(session.PARAM_CUST_ID(), userID);
                adddate.put(session.PARAM_RECIPIENT_NAME(), beneName);
                adddate.put(session.PARAM_RECIPIENT_MOBILE(), mobile);
                adddate.put(session.PARAM_RECIPIENT_ID(), recipientID);
                adddate.put(session.PARAM_BANK_ID(), bank_id);
                // Asks for the response format named by session.PARAM_JSONFILE().
                adddate.put(session.PARAM_FORMAT(), session.PARAM_JSONFILE());
                // The URL is the session domain joined with the EKO_WS and EKO_ADDRECEIPENT paths;
                // requestListener points back to this fragment's onStatus.
                AddBenefRequest.getInstance(getActivity())
                        .serverRequest(requestListener,
                                session.getDomain() +
                                        session.EKO_WS() +
                                        session.EKO_ADDRECEIPENT(), adddate);

            } else {
                // Offline warning; neither button does more than close the dialog, and the form
                // keeps its values so the user can retry.
                new FancyAlertDialogs.Builder(getActivity())
                        .setBackgroundColor(Color.parseColor(AppConfig.WARNING))
                        .setTitle(getString(R.string.oops))
                        .setMessage(getString(R.string.no_internet_connection))
                        .setNegativeBtnText(getResources().getString(R.string.cancel))
                        .setNegativeBtnBackground(Color.parseColor(AppConfig.CANCEL))
                        .setPositiveBtnText(getResources().getString(R.string.ok))
                        .setPositiveBtnBackground(Color.parseColor(AppConfig.WARNING))
                        .setAnimation(Animation.POP)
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
            // Logs and records the exception; the user sees no dialog from this block.
            FirebaseCrashlytics.getInstance().log(TAG);
            FirebaseCrashlytics.getInstance().recordException(e);
            e.printStackTrace();
        }
    }

    /**
     * Reply handler for addBenef: status "0" means success, and any other value is treated as a
     * failure whose error text is shown as is.
     */
    @Override
    public void onStatus(String status, String error) {
        try {
            // Hidden before any branch so that neither outcome leaves the spinner on screen.
            hideDialog();
            // Only the exact string "0" counts as success; a null status would throw here and be
            // caught below.
            if (status.equals("0")) {
                // Success dialog with the server text as its message; both buttons lead to the
                // same restart of AddBeneMain.
                new FancyAlertDialogs.Builder(getActivity())
                        .setBackgroundColor(Color.parseColor(AppConfig.SUCCESS))
                        .setTitle(getString(R.string.success))
                        .setMessage(error)
                        .setNegativeBtnText(getResources().getString(R.string.cancel))
                        .setNegativeBtnBackground(Color.parseColor(AppConfig.CANCEL))
                        .setPositiveBtnText(getResources().getString(R.string.ok))
                        .setPositiveBtnBackground(Color.parseColor(AppConfig.SUCCESS))
                        .setAnimation(Animation.POP)
                        .isCancellable(false)
                        .setIcon(ContextCompat.getDrawable(getActivity(), R.drawable.ic_success), Icon.Visible)
                        .OnPositiveClicked(new FancyAlertDialogListener() {
                            @Override
                            public void OnClick() {
                                // Starts a new AddBeneMain instance from this fragment's host
                                // activity.
                                Intent intent = new Intent(getActivity(), AddBeneMain.class);
                                getActivity().startActivity(intent);
                                getActivity().overridePendingTransition(R.anim.abc_anim_android_rl, R.anim.abc_anim);
                                // Finishing the host means Back does not return to this form after
                                // a successful add.
                                getActivity().finish();
                            }
                        })
                        .OnNegativeClicked(new FancyAlertDialogListener() {
                            @Override
                            public void OnClick() {
                                Intent intent = new Intent(getActivity(), AddBeneMain.class);
                                getActivity().startActivity(intent);
                                getActivity().overridePendingTransition(R.anim.abc_anim_android_rl, R.anim.abc_anim);
                                getActivity().finish();
                            }
                        })
                        .build();

                // The fields are cleared right after build(), before the user taps a button; the
                // customer id field is kept.
                inputName.setText("");
                inputNumber.setText("");
                inputIfsc.setText("");
                inputMobile.setText("");
            } else {
                // Failure dialog; the form keeps its values so the user can correct them and
                // submit again.
                new FancyAlertDialogs.Builder(getActivity())
                        .setBackgroundColor(Color.parseColor(AppConfig.WARNING))
                        .setTitle(getString(R.string.oops))
                        .setMessage(error)
                        .setNegativeBtnText(getResources().getString(R.string.cancel))
                        .setNegativeBtnBackground(Color.parseColor(AppConfig.CANCEL))
                        .setPositiveBtnText(getResources().getString(R.string.ok))
                        .setPositiveBtnBackground(Color.parseColor(AppConfig.WARNING))
                        .setAnimation(Animation.POP)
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
     * Rebuilds ifsclist as a new list of bank names in the same order as EKOConstant.BANKIFSC;
     * when that list is null or empty the result is an empty list rather than null.
     */
    public final void getBankArray() {
        ifsclist = new ArrayList<String>();
        if (EKOConstant.BANKIFSC != null && EKOConstant.BANKIFSC.size() > 0) {
            for (int i = 0; i < EKOConstant.BANKIFSC.size(); i++) {
                // Adding at index i always appends, because i equals the current size on each loop
                // pass.
                ifsclist.add(i, EKOConstant.BANKIFSC.get(i).getBankname());
            }
        }

    }

    /**
     * Inflates the picker layout, fills it with bank names, wires the search field and row clicks,
     * and shows it in an AlertDialog; a row click fills inputIfsc, the dialog label and bank_id.
     */
    public void createCustomDialog(final Context mContext) {
        try {
            // Inflated with no parent because the AlertDialog hosts this view.
            View promptView = View.inflate(mContext, R.layout.abc_dialog, null);
            // Must run before the adapter is built so that ifsclist is not null when passed to it.
            getBankArray();
            ifsc_select = promptView.findViewById(R.id.ifsc_select);
            lv=promptView.findViewById(R.id.banklist);
            // Uses the platform one-line list row layout, so each row shows only the bank name.
            stringArrayAdapter = new ArrayAdapter<String>(mContext, android.R.layout.simple_list_item_1, ifsclist);
            SEARCH_FIELD=promptView.findViewById(R.id.search_field);
            // Refilters on each keystroke and swaps in a new adapter over the filtered names.
            SEARCH_FIELD.addTextChangedListener(new TextWatcher() {

                @Override
                public void afterTextChanged(Editable arg0) {
                }

                @Override
                public void beforeTextChanged(CharSequence arg0, int arg1,
                                              int arg2, int arg3) {
                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    // An empty query restores the full bank list with a fresh adapter.
                    if (s.length() == 0) {
                        getBankArray();
                        lv.setAdapter(new ArrayAdapter<>(getActivity(),
                                android.R.layout.simple_list_item_1, ifsclist));

                    } else {
                        // The full list is rebuilt first, so each keystroke filters the whole set
                        // and not the previous result; deleting a character from "sb" to "s"
                        // widens the match again.
                        getBankArray();
                        // case-insensitive match of bank names against the search text
                        String query = s.toString().toLowerCase();
                        // Sized to the full list, which is the largest the filtered result can be.
                        ArrayList<String> filteredList = new ArrayList<>(ifsclist.size());
                        for (int j = 0; j < ifsclist.size(); j++) {

                            final String text = ifsclist.get(j);

                            // Substring match anywhere in the name, ignoring case, so the query
                            // "ban" matches any name containing "Ban" or "ban".
                            if(text.toLowerCase().contains(query)){
                                filteredList.add(text);
                            }
                        }
                        // ifsclist then points to the filtered list, so the row positions used by
                        // the click handler match the rows now displayed.
                        ifsclist.clear();
                        ifsclist=filteredList;
                        // A new adapter is needed because ifsclist now names a different list
                        // object from the one the previous adapter holds.
                        lv.setAdapter(new ArrayAdapter<>(getActivity(),
                                android.R.layout.simple_list_item_1, ifsclist));
                    }


                    stringArrayAdapter.notifyDataSetChanged();
                }
            });



            // Shows the full list before any search text is typed.
            lv.setAdapter(stringArrayAdapter);
            // Maps the tapped row back to a bank entry by name, because the row position refers to
            // ifsclist, which after filtering no longer lines up with EKOConstant.BANKIFSC.
            lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // With no bank data nothing is filled and bank_id keeps its previous value.
                    if (EKOConstant.BANKIFSC != null && EKOConstant.BANKIFSC.size() > 0) {
                        for (int i = 0; i < EKOConstant.BANKIFSC.size(); i++) {

                            // The first entry whose name equals the tapped row wins, so duplicate
                            // bank names always resolve to the earliest entry in the list.
                            if (EKOConstant.BANKIFSC.get(i).getBankname().equals(ifsclist.get(position))) {
                                // The IFSC field, the dialog label and bank_id are set together
                                // from the same entry, so a later add sends the id that matches
                                // the displayed code.
                                inputIfsc.setText(EKOConstant.BANKIFSC.get(i).getIfsc());
                                ifsc_select.setText(EKOConstant.BANKIFSC.get(i).getIfsc());
                                bank_id = EKOConstant.BANKIFSC.get(i).getBank_id();
                                // Returns at the first match, so later entries with the same name
                                // are never read.
                                return;
                            }
                        }
                    }


                }
            });
            // setup a dialog window
            builder = new AlertDialog.Builder(mContext)
                    .setView(promptView)
                    .setPositiveButton("Done", new DialogInterface.OnClickListener() {
                        // Done adds no action of its own; the selection was already applied on row
                        // click, and AlertDialog buttons close the dialog by default.
                        public void onClick(DialogInterface dialog,
                                            int which) {
                        }
                    })
                    .setNegativeButton("Cancel",
                            new DialogInterface.OnClickListener() {
                                // Cancel does not undo a pick already made; the IFSC field and
                                // bank_id keep what a row click set.
                                public void onClick(DialogInterface dialog,
                                                    int which) {

                                }
                            });
            // A new dialog is built on every open, so search text from an earlier open does not
            // carry over.
            AlertDialog ab = builder.create();
            ab.show();
        } catch (Exception e) {
            e.printStackTrace();
            FirebaseCrashlytics.getInstance().log(TAG);
            FirebaseCrashlytics.getInstance().recordException(e);
        }
    }

    /**
     * Sends a verification request through RechargeRequest with the given code, amount and two
     * fields; the reply arrives in onRecharge, which hides the progress dialog and fills the form
     * from the result.
     */
    public final void onValidateCall(String code, String amount, String field1, String field2) {
        try {
            // Offline, only a warning dialog is shown and nothing is sent.
            if (CommonsObjects.networkCheck.checkNow(getActivity())) {
                pDialog.setMessage(getResources().getString(R.string.please_wait));
                // Shown before the request so that onRecharge has something to hide.
                showDialog();
                Map<String, String> senddate = new HashMap<>();
                senddate.put(session.PARAM_API(), session.getUSER_API_TOKEN());
                // The mobile parameter is filled from the session customer id, not from the mobile
                // field on the form.
                senddate.put(session.PARAM_MOBILE_NUMBER(), session.getPrefEkoCustomerId());
                // code, amount, field1 and field2 are sent exactly as passed in; onClick supplies
                // the IFSC as field1 and the account number as field2.
                senddate.put(session.PARAM_CODE(), code);
                senddate.put(session.PARAM_AMOUNT(), amount);
                senddate.put(session.PARAM_FIELD1(), field1);
                senddate.put(session.PARAM_FIELD2(), field2);
                senddate.put(session.PARAM_FORMAT(), session.PARAM_JSONFILE());
                // The URL joins the session domain, getV5 and RECHARGE_URL; rechargeListener
                // points back to onRecharge.
                RechargeRequest.getInstance(getActivity())
                        .serverRequest(rechargeListener,
                                session.getDomain() +
                                        session.getV5() +
                                        session.RECHARGE_URL(), senddate);
            } else {
                // Offline warning; both buttons only close the dialog.
                new FancyAlertDialogs.Builder(getActivity())
                        .setBackgroundColor(Color.parseColor(AppConfig.WARNING))
                        .setTitle(getString(R.string.oops))
                        .setMessage(getString(R.string.no_internet_connection))
                        .setNegativeBtnText(getResources().getString(R.string.cancel))
                        .setNegativeBtnBackground(Color.parseColor(AppConfig.CANCEL))
                        .setPositiveBtnText(getResources().getString(R.string.ok))
                        .setPositiveBtnBackground(Color.parseColor(AppConfig.WARNING))
                        .setAnimation(Animation.POP)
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
            FirebaseCrashlytics.getInstance().log(TAG);
            FirebaseCrashlytics.getInstance().recordException(e);
            e.printStackTrace();
        }
    }

    /**
     * Reply handler for the verification request: only status "RECHARGE" with a non-null bean is
     * examined further, by the bean's own status of SUCCESS, PENDING, FAILED or other; "ERROR" and
     * any other outer status show the error text.
     */
    @Override
    public void onRecharge(String status, String error, RechargeBean rechargeBean) {
        try {
            // Hidden before branching so every outcome, including an exception below, starts with
            // the spinner gone.
            hideDialog();
            // A "RECHARGE" status with a null bean skips this block and falls through to the final
            // else.
            if (status.equals("RECHARGE") && rechargeBean != null) {
                // The bean status is compared in exact case, so "success" would fall through to
                // the final branch.
                if (rechargeBean.getStatus().equals("SUCCESS")) {
                    // The balance from the reply is stored in the session in each of the SUCCESS,
                    // PENDING and FAILED branches.
                    session.setBalance(rechargeBean.getBalance());
                    // Compares against the four-letter text "null", not a Java null; if
                    // getRemark() returns a real null, this call throws and the catch block
                    // handles it.
                    if (!rechargeBean.getRemark().equals("null")) {
                        JSONObject jsonObject = null;
                        // The remark is itself JSON; text that is not valid JSON throws here and
                        // no dialog is shown.
                        jsonObject = new JSONObject(rechargeBean.getRemark());
                        // getJSONObject throws when "data" is missing, which also ends in the
                        // catch block with no dialog.
                        jsonObject = jsonObject.getJSONObject("data");
                        // Stays empty when the reply has no "bank" key, so the dialog then shows
                        // "Bank : " with nothing after it.
                        String Bankname = "";
                        if (jsonObject.has("recipient_name")) {
                            // Each key only overwrites its field when present, so a missing key
                            // leaves what the user typed.
                            inputName.setText(jsonObject.getString("recipient_name"));
                        }
                        if (jsonObject.has("account")) {
                            inputNumber.setText(jsonObject.getString("account"));
                        }
                        if (jsonObject.has("ifsc")) {
                            inputIfsc.setText(jsonObject.getString("ifsc"));
                        }
                        if (jsonObject.has("bank")) {
                            Bankname = jsonObject.getString("bank");
                        }

                        // The message is built from the field values after the updates above, so
                        // it shows the server data where given and the user's input elsewhere,
                        // with lines joined by AppConfig.BR.
                        new FancyAlertDialogs.Builder(getActivity())
                                .setBackgroundColor(Color.parseColor(AppConfig.SUCCESS))
                                .setTitle(rechargeBean.getStatus())
                                .setMessage("Bank : " + Bankname + AppConfig.BR +
                                        "Name : " + inputName.getText().toString().trim() + AppConfig.BR +
                                        "A/C No. : " + inputNumber.getText().toString().trim() + AppConfig.BR +
                                        "IFSC : " + inputIfsc.getText().toString().trim()
                                )
                                .setNegativeBtnText(getResources().getString(R.string.cancel))
                                .setNegativeBtnBackground(Color.parseColor(AppConfig.CANCEL))
                                .setPositiveBtnText(getResources().getString(R.string.ok))
                                .setPositiveBtnBackground(Color.parseColor(AppConfig.SUCCESS))
                                .setAnimation(Animation.POP)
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
                        // A remark equal to "null" is shown as is, in the warning style.
                        new FancyAlertDialogs.Builder(getActivity())
                                .setBackgroundColor(Color.parseColor(AppConfig.WARNING))
                                .setTitle(rechargeBean.getStatus())
                                .setMessage(rechargeBean.getRemark())
                                .setNegativeBtnText(getResources().getString(R.string.cancel))
                                .setNegativeBtnBackground(Color.parseColor(AppConfig.CANCEL))
                                .setPositiveBtnText(getResources().getString(R.string.ok))
                                .setPositiveBtnBackground(Color.parseColor(AppConfig.WARNING))
                                .setAnimation(Animation.POP)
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
                } else if (rechargeBean.getStatus().equals("PENDING")) {
                    // Same balance update as the SUCCESS branch.
                    session.setBalance(rechargeBean.getBalance());
                    if (!rechargeBean.getRemark().equals("null")) {
                        JSONObject jsonObject = null;
                        // For this status the remark's top-level "message" key is shown; a missing
                        // key throws and the catch block handles it.
                        jsonObject = new JSONObject(rechargeBean.getRemark());

                        // Styled with the success colour and icon, the same as the FAILED branch
                        // below.
                        new FancyAlertDialogs.Builder(getActivity())
                                .setBackgroundColor(Color.parseColor(AppConfig.SUCCESS))
                                .setTitle(rechargeBean.getStatus())
                                .setMessage(jsonObject.getString("message"))
                                .setNegativeBtnText(getResources().getString(R.string.cancel))
                                .setNegativeBtnBackground(Color.parseColor(AppConfig.CANCEL))
                                .setPositiveBtnText(getResources().getString(R.string.ok))
                                .setPositiveBtnBackground(Color.parseColor(AppConfig.SUCCESS))
                                .setAnimation(Animation.POP)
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
                        // Remark "null" case, shown in the warning style.
                        new FancyAlertDialogs.Builder(getActivity())
                                .setBackgroundColor(Color.parseColor(AppConfig.WARNING))
                                .setTitle(rechargeBean.getStatus())
                                .setMessage(rechargeBean.getRemark())
                                .setNegativeBtnText(getResources().getString(R.string.cancel))
                                .setNegativeBtnBackground(Color.parseColor(AppConfig.CANCEL))
                                .setPositiveBtnText(getResources().getString(R.string.ok))
                                .setPositiveBtnBackground(Color.parseColor(AppConfig.WARNING))
                                .setAnimation(Animation.POP)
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
                } else if (rechargeBean.getStatus().equals("FAILED")) {
                    // The balance is stored even for a failed verification.
                    session.setBalance(rechargeBean.getBalance());
                    if (!rechargeBean.getRemark().equals("null")) {
                        JSONObject jsonObject = null;
                        // Parsed like the PENDING branch, with the same top-level "message" key
                        // expected.
                        jsonObject = new JSONObject(rechargeBean.getRemark());

                        // Uses the same success colour and icon as the PENDING branch.
                        new FancyAlertDialogs.Builder(getActivity())
                                .setBackgroundColor(Color.parseColor(AppConfig.SUCCESS))
                                .setTitle(rechargeBean.getStatus())
                                .setMessage(jsonObject.getString("message"))
                                .setNegativeBtnText(getResources().getString(R.string.cancel))
                                .setNegativeBtnBackground(Color.parseColor(AppConfig.CANCEL))
                                .setPositiveBtnText(getResources().getString(R.string.ok))
                                .setPositiveBtnBackground(Color.parseColor(AppConfig.SUCCESS))
                                .setAnimation(Animation.POP)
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
                        // Remark "null" case for a failed verification.
                        new FancyAlertDialogs.Builder(getActivity())
                                .setBackgroundColor(Color.parseColor(AppConfig.WARNING))
                                .setTitle(rechargeBean.getStatus())
                                .setMessage(rechargeBean.getRemark())
                                .setNegativeBtnText(getResources().getString(R.string.cancel))
                                .setNegativeBtnBackground(Color.parseColor(AppConfig.CANCEL))
                                .setPositiveBtnText(getResources().getString(R.string.ok))
                                .setPositiveBtnBackground(Color.parseColor(AppConfig.WARNING))
                                .setAnimation(Animation.POP)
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
                } else {
                    // Any other bean status shows the raw remark with the bean status as the
                    // title.
                    new FancyAlertDialogs.Builder(getActivity())
                            .setBackgroundColor(Color.parseColor(AppConfig.WARNING))
                            .setTitle(rechargeBean.getStatus())
                            .setMessage(rechargeBean.getRemark())
                            .setNegativeBtnText(getResources().getString(R.string.cancel))
                            .setNegativeBtnBackground(Color.parseColor(AppConfig.CANCEL))
                            .setPositiveBtnText(getResources().getString(R.string.ok))
                            .setPositiveBtnBackground(Color.parseColor(AppConfig.WARNING))
                            .setAnimation(Animation.POP)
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

            } else if (status.equals("ERROR")) {
                // An "ERROR" status shows the error text passed with the reply.
                new FancyAlertDialogs.Builder(getActivity())
                        .setBackgroundColor(Color.parseColor(AppConfig.WARNING))
                        .setTitle(getString(R.string.oops))
                        .setMessage(error)
                        .setNegativeBtnText(getResources().getString(R.string.cancel))
                        .setNegativeBtnBackground(Color.parseColor(AppConfig.CANCEL))
                        .setPositiveBtnText(getResources().getString(R.string.ok))
                        .setPositiveBtnBackground(Color.parseColor(AppConfig.WARNING))
                        .setAnimation(Animation.POP)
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
            } else {
                // Covers any other status and also "RECHARGE" with a null bean; both show the
                // error text passed with the reply.
                new FancyAlertDialogs.Builder(getActivity())
                        .setBackgroundColor(Color.parseColor(AppConfig.WARNING))
                        .setTitle(getString(R.string.oops))
                        .setMessage(error)
                        .setNegativeBtnText(getResources().getString(R.string.cancel))
                        .setNegativeBtnBackground(Color.parseColor(AppConfig.CANCEL))
                        .setPositiveBtnText(getResources().getString(R.string.ok))
                        .setPositiveBtnBackground(Color.parseColor(AppConfig.WARNING))
                        .setAnimation(Animation.POP)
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
        } catch (
                Exception e) {
            // rechargeBean can be null here when the failure happened before the null check. In
            // that case the log line shows "null".
            FirebaseCrashlytics.getInstance().log(TAG + "  " + String.valueOf(rechargeBean));
            // Records the exception itself after the log line that carries the bean's text.
            FirebaseCrashlytics.getInstance().recordException(e);
            e.printStackTrace();
        }
    }

    /**
     * The guard avoids showing a dialog that is already on screen.
     */
    public final void showDialog() {
        if (!pDialog.isShowing())
            pDialog.show();
    }

    /**
     * Dismisses only when showing, so a callback that arrives with no visible spinner does nothing
     * here.
     */
    public final void hideDialog() {
        if (pDialog.isShowing())
            pDialog.dismiss();
    }


}
