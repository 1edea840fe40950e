/*
 * Runs a form for adding a money-transfer beneficiary: a remitter id, the beneficiary's name,
 * mobile, account number and IFSC. Each field is checked as the user types, and server calls go
 * through request singletons. Creating the view sends a keep-alive for the stored session. The
 * Validate button asks for confirmation, then posts a validation request whose reply comes to
 * onRecharge. The Add button posts a registration request whose reply comes to onStatus, as do the
 * keep-alive, registration-query and login replies. A BR0 registration reply clears the form and
 * opens the OTP activity. A bank picker fills the IFSC field from Constant.BANKIFSC.
 */
package com.callabex.rbldmr.rblfragment;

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
import com.callabex.listener.BalUpdateListener;
import com.callabex.listener.RechargeListener;
import com.callabex.listener.RequestListener;
import com.callabex.model.RechargeBean;
import com.callabex.rbldmr.activity.RBLOTPActivity;
import com.callabex.rbldmr.rblrequestmanager.RBLBeneficiaryRegistrationRequest;
import com.callabex.rbldmr.rblrequestmanager.RBLKeepAliveRequest;
import com.callabex.rbldmr.rblrequestmanager.RBLQueryRegistrationRequest;
import com.callabex.rbldmr.rblrequestmanager.RBLValidateBenRequest;
import com.callabex.rbldmr.utils.RBLConstant;
import com.callabex.requestmanager.LoginRequest;
import com.callabex.utils.Constant;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * Acts as its own click handler for the search, validate and add buttons. It is also the
 * RequestListener for keep-alive, query, login and registration replies, and the RechargeListener
 * for the validation reply.
 */
public class RBLAddBenefFragment extends Fragment implements View.OnClickListener, RequestListener, RechargeListener {
    /**
     * Logged to Crashlytics before each recorded exception so the report shows which screen
     * failed.
     */
    public static final String TAG = RBLAddBenefFragment.class.getSimpleName();

    /**
     * SEARCH_FIELD belongs to the bank-picker dialog and is replaced each time createCustomDialog
     * inflates a new dialog view; the other five are the form inputs.
     */
    public EditText inputUserName, inputName, inputMobile, inputNumber, inputIfsc, SEARCH_FIELD;
    /**
     * Label inside the picker dialog that shows the IFSC of the last tapped bank.
     */
    public TextView ifsc_select;
    /**
     * Each label is shown with a message by its validator on failure and hidden on success or when
     * its field is empty.
     */
    public TextView errorinputUserName, errorinputName, errorinputMobile, errorinputNumber, errorinputIfsc;
    public CoordinatorLayout coordinatorLayout;
    /**
     * Shown only by onValidateBeneCall and addBenef, and hidden at the top of onRecharge and
     * onStatus; the other requests run without it.
     */
    public ProgressDialog pDialog;
    public View view;
    public Common common;
    public SessionManager session;
    /**
     * requestListener and rechargeListener both hold this fragment. They are passed to the request
     * singletons, which decides whether a reply arrives in onStatus or in onRecharge.
     */
    public RequestListener requestListener;
    public RechargeListener rechargeListener;
    /**
     * Fixed code and amount sent with every validation call through onValidateBeneCall; nothing in
     * this class changes them.
     */
    public String _OP = "166", _AMT = "1";
    public ListView lv;
    /**
     * Built over the list that existed when the dialog opened; typing in the search box installs
     * fresh adapters instead of reusing this one.
     */
    public ArrayAdapter<String> stringArrayAdapter;
    public AlertDialog.Builder builder;
    /**
     * Rebuilt by getBankArray and replaced with the filtered list while searching. The item click
     * handler indexes it by the tapped position, so it must always mirror the adapter currently on
     * screen.
     */
    public ArrayList<String> ifsclist;
    /**
     * Read once from AppConfig in onCreate and possibly null, so onStatus checks each one before
     * calling it.
     */
    public BalUpdateListener balUpdateListener, balUpdateListener_rbl, limit_UpdateListener;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // getActivity() is non-null here because onCreate runs after the fragment is attached.
        // Hiding the keyboard keeps it from opening over the form on entry.
        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        super.onCreate(savedInstanceState);
        requestListener = this;
        rechargeListener = this;
        // These are copies of the AppConfig fields at creation time; later changes to those fields
        // are not seen by this fragment.
        balUpdateListener = AppConfig.BALUPDATELISTENER;
        balUpdateListener_rbl=AppConfig.BALUPDATELISTENER_RBL;
        limit_UpdateListener= AppConfig.BALUPDATELISTENER_LIMIT_RBL;
        // Resets the shared IFSC value each time the fragment is created; addBenef later
        // overwrites it with the code actually submitted.
        AppConfig.IFSC = "IFSC";
        session = new SessionManager(getActivity());
        common = new Common(getActivity());
        pDialog = new ProgressDialog(getActivity());
        // Back presses and outside taps cannot dismiss it, so it stays until hideDialog runs in a
        // reply callback.
        pDialog.setCancelable(false);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        view = inflater.inflate(R.layout.fragment_rbl_createbene, container, false);
        coordinatorLayout = view.findViewById(R.id.coordinator);
        inputUserName = view.findViewById(R.id.input_username);
        // Prefills the remitter id from the session. This happens before the watcher is attached
        // below, so the prefill does not run validateUserName or show an error.
        inputUserName.setText(session.getPrefRblCustomer());
        errorinputUserName = view.findViewById(R.id.errorinputUserName);

        inputName = view.findViewById(R.id.input_name);
        errorinputName = view.findViewById(R.id.errorinputName);

        inputMobile = view.findViewById(R.id.input_mobile);
        errorinputMobile = view.findViewById(R.id.errorinputMobile);

        inputIfsc = view.findViewById(R.id.input_ifsc);
        errorinputIfsc = view.findViewById(R.id.errorinputIfsc);

        inputNumber = view.findViewById(R.id.input_number);
        errorinputNumber = view.findViewById(R.id.errorinputNumber);

        // One watcher per field; each watcher knows its own view and runs only that field's
        // validator.
        inputUserName.addTextChangedListener(new MyTextWatcher(inputUserName));
        inputName.addTextChangedListener(new MyTextWatcher(inputName));
        inputMobile.addTextChangedListener(new MyTextWatcher(inputMobile));
        inputNumber.addTextChangedListener(new MyTextWatcher(inputNumber));
        inputIfsc.addTextChangedListener(new MyTextWatcher(inputIfsc));
        // Sends the keep-alive on every view creation, including when returning from the back
        // stack; its reply goes to onStatus.
        KeepAlive();
        // All three buttons share onClick, which switches on the view id.
        view.findViewById(R.id.search).setOnClickListener(this);
        view.findViewById(R.id.btn_validate).setOnClickListener(this);
        view.findViewById(R.id.btn_add).setOnClickListener(this);
        return view;
    }

    /**
     * Live validation per field. Text that is empty after trimming only hides the error, so
     * clearing a field never shows a "required" message. That message appears only when a button
     * press runs the validators.
     */
    public class MyTextWatcher implements TextWatcher {
        public View view;

        private MyTextWatcher(View view) {
            this.view = view;
        }

        @Override
        public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
        }

        @Override
        public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
        }

        @Override
        public void afterTextChanged(Editable editable) {
            try {
                // The outer watcher field 'view' shadows the fragment's own 'view', so this id is
                // the field the watcher was attached to.
                switch (view.getId()) {
                    case R.id.input_username:
                        if (!inputUserName.getText().toString().trim().isEmpty()) {
                            validateUserName();
                        } else {
                            errorinputUserName.setVisibility(View.GONE);
                        }
                        break;
                    case R.id.input_name:
                        if (!inputName.getText().toString().trim().isEmpty()) {
                            validateName();
                        } else {
                            errorinputName.setVisibility(View.GONE);
                        }
                        break;
                    case R.id.input_mobile:
                        if (!inputMobile.getText().toString().trim().isEmpty()) {
                            validateMobileNumber();
                        } else {
                            errorinputMobile.setVisibility(View.GONE);
                        }
                        break;
                    case R.id.input_number:
                        if (!inputNumber.getText().toString().trim().isEmpty()) {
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
                e.printStackTrace();
                FirebaseCrashlytics.getInstance().recordException(e);
            }
        }
    }

    /**
     * Trims first, so leading or trailing spaces do not count toward length. Empty gives the
     * required-id message, 1 to 9 characters gives the invalid-id message, and 10 or more passes.
     * For example, "123456789" (9) fails and "1234567890" (10) passes. On failure it focuses the
     * field, which also raises the keyboard.
     */
    public final boolean validateUserName() {
        try {
            if (inputUserName.getText().toString().trim().length() < 1) {
                errorinputUserName.setText(getString(R.string.err_msg_userid));
                errorinputUserName.setVisibility(View.VISIBLE);
                requestFocus(inputUserName);
                return false;
            } else if (inputUserName.getText().toString().trim().length() <= 9) {
                errorinputUserName.setText(getString(R.string.err_v_msg_userid));
                errorinputUserName.setVisibility(View.VISIBLE);
                requestFocus(inputUserName);
                return false;
            } else {
                errorinputUserName.setVisibility(View.GONE);
            }
        } catch (Exception e) {
            e.printStackTrace();
            FirebaseCrashlytics.getInstance().recordException(e);
            // An exception counts as invalid, so the button handlers stop rather than submitting
            // unchecked data.
            return false;
        }

        return true;
    }

    /**
     * Same rule as the remitter id: empty gives the required message, 1 to 9 trimmed characters
     * gives the invalid-mobile message, and 10 or more passes. Digits and exact length are not
     * enforced, so an 11-character value also passes.
     */
    public final boolean validateMobileNumber() {
        try {
            if (inputMobile.getText().toString().trim().length() < 1) {
                errorinputMobile.setText(getString(R.string.err_msg_rbl_mobile));
                errorinputMobile.setVisibility(View.VISIBLE);
                requestFocus(inputMobile);
                return false;
            } else if (inputMobile.getText().toString().trim().length() <= 9) {
                errorinputMobile.setText(getString(R.string.err_msg_rbl_valid_mobile));
                errorinputMobile.setVisibility(View.VISIBLE);
                requestFocus(inputMobile);
                return false;
            } else {
                errorinputMobile.setVisibility(View.GONE);
            }
        } catch (Exception e) {
            e.printStackTrace();
            FirebaseCrashlytics.getInstance().recordException(e);
            return false;
        }

        return true;
    }

    /**
     * Only requires non-empty trimmed text; any characters and any length are accepted.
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
     * Only requires non-empty trimmed text; the account number's digits and length are left to the
     * server.
     */
    public final boolean validateNumber() {
        try {
            if (inputNumber.getText().toString().trim().length() < 1) {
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
     * Only requires non-empty trimmed text; the IFSC format is not checked here, whether typed or
     * filled by the bank picker.
     */
    public final boolean validateifsc() {
        try {
            if (inputIfsc.getText().toString().trim().length() < 1) {
                errorinputIfsc.setText(getString(R.string.err_msg_rbl_ifsc_code));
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
     * Raises the keyboard only when the view actually took focus, reversing the always-hidden mode
     * set in onCreate and onCreateView.
     */
    public final void requestFocus(View view) {
        if (view.requestFocus()) {
            getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
        }
    }

    @Override
    public void onClick(View view) {
        try {
            switch (view.getId()) {
                case R.id.search:
                    try {
                        // Builds and shows a new picker dialog on every tap, so the bank list is
                        // reloaded from Constant.BANKIFSC each time.
                        createCustomDialog(getActivity());
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;

                case R.id.btn_validate:
                    try {
                        // Short-circuit && stops at the first failing validator in the order id,
                        // name, mobile, account, IFSC. Only that field shows its error and gets
                        // focus; later fields are not checked until it is fixed.
                        if (validateUserName() && validateName() && validateMobileNumber() && validateNumber() && validateifsc()) {

                            // Nothing is sent until the user confirms; the cancel action has an
                            // empty body.
                            new FancyAlertDialogs.Builder(getActivity())
                                    .setBackgroundColor(Color.parseColor(AppConfig.WARNING))
                                    .setTitle(getActivity().getResources().getString(R.string.title))
                                    .setMessage(getActivity().getResources().getString(R.string.RBL_VALID_TEXT))
                                    .setNegativeBtnText(getResources().getString(R.string.cancel))
                                    .setNegativeBtnBackground(Color.parseColor(AppConfig.CANCEL))
                                    .setPositiveBtnText(getResources().getString(R.string.ok))
                                    .setPositiveBtnBackground(Color.parseColor(AppConfig.WARNING))
                                    .setAnimation(Animation.POP)
                                    .isCancellable(false)
                                    .setIcon(ContextCompat.getDrawable(getActivity(),R.drawable.ic_warning_black_24dp), Icon.Visible)
                                    .OnPositiveClicked(new FancyAlertDialogListener() {
                                        @Override
                                        public void OnClick() {
                                            // Packs two values per field with an underscore. For
                                            // example, name "ABC" and mobile "9000000000" give
                                            // field1 "ABC_9000000000", and IFSC "ABCD0000001" with
                                            // account "12345" give field2 "ABCD0000001_12345".
                                            String field1 = inputName.getText().toString().trim() + "_" + inputMobile.getText().toString().trim();
                                            String field2 = inputIfsc.getText().toString().trim() + "_" + inputNumber.getText().toString().trim();

                                            // The remitter id from the first field goes as the
                                            // number parameter, together with the fixed _OP and
                                            // _AMT values; the reply goes to onRecharge.
                                            onValidateBeneCall(inputUserName.getText().toString().trim(), _OP, _AMT, field1, field2);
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
                        // Runs the same validation chain as Validate, with no confirmation dialog,
                        // before registering.
                        if (validateUserName() && validateName() && validateMobileNumber() && validateNumber() && validateifsc()) {
                            // Arguments in addBenef's order: remitter id, beneficiary name,
                            // beneficiary mobile, account number, IFSC, all trimmed.
                            addBenef(inputUserName.getText().toString().trim(), inputName.getText().toString().trim(), inputMobile.getText().toString().trim(),
                                    inputNumber.getText().toString().trim(), inputIfsc.getText().toString().trim());

                        }

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
            }
        } catch (Exception e) {
            // Catches anything thrown outside the per-button try blocks, and reports it to
            // Crashlytics, unlike the inner catches, which only print.
            e.printStackTrace();
            FirebaseCrashlytics.getInstance().log(TAG);
            FirebaseCrashlytics.getInstance().recordException(e);
        }
    }

    /**
     * Sends the API token, the stored session id and the format flag, with no progress dialog. Its
     * reply reaches onStatus like every requestListener call. When offline it only shows a warning
     * dialog whose buttons do nothing.
     */
    public final void KeepAlive() {
        try {
            if (CommonsObjects.networkCheck.checkNow(getActivity())) {
                Map<String, String> params = new HashMap<>();
                params.put(session.PARAM_API(), session.getUSER_API_TOKEN());
                params.put(session.PARAM_RBL_SESSION_ID(), session.getPrefRblSession());
                params.put(session.PARAM_FORMAT(), session.PARAM_JSONFILE());

                // Endpoint is built as domain + RBL web-service path + keep-alive path, all taken
                // from the session.
                RBLKeepAliveRequest.getInstance(getActivity()).serverRequest(requestListener, session.getDomain() + session.RBL_WS() + session.RBL_KEEP(), params);
            } else {
                // If network connection not present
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
                        .setIcon(ContextCompat.getDrawable(getActivity(),R.drawable.ic_warning_black_24dp), Icon.Visible)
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
     * Asks the server about the remitter stored in the session, not the text in the id field. A
     * QR0 reply in onStatus then triggers the limit listener.
     */
    public final void QueryRegistration() {
        try {
            if (CommonsObjects.networkCheck.checkNow(getActivity())) {
                Map<String, String> params = new HashMap<>();

                params.put(session.PARAM_API(), session.getUSER_API_TOKEN());
                params.put(session.PARAM_RBL_SESSION_ID(), session.getPrefRblSession());
                // Uses the session's stored customer number, which onCreateView also used to
                // prefill the id field.
                params.put(session.PARAM_RBL_MOBILE(), session.getPrefRblCustomer());
                params.put(session.PARAM_FORMAT(), session.PARAM_JSONFILE());

                RBLQueryRegistrationRequest.getInstance(getActivity()).serverRequest(requestListener, session.getDomain() + session.RBL_WS() + session.RBL_QUERY_REG(), params);

            } else {
                // If network connection not present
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
                        .setIcon(ContextCompat.getDrawable(getActivity(),R.drawable.ic_warning_black_24dp), Icon.Visible)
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
     * Logs in again with the credentials stored in the session. It runs after a successful or
     * pending validation, and its reply comes back through onStatus.
     */
    public final void userLogin() {
        try {
            if (CommonsObjects.networkCheck.checkNow(getActivity())) {
                Map<String, String> params = new HashMap<>();

                params.put(session.PARAM_USERID(), session.getUSER_NAME());
                params.put(session.PARAM_PASSWORD(), session.getUSER_PASS());
                // The device id is sent under the IP-address parameter.
                params.put(session.PARAM_IP_ADDRESS(), session.getDeviceID());
                params.put(session.PARAM_FORMAT(), session.PARAM_JSONFILE());

                // Uses the getV5 path instead of the RBL web-service path used by the keep-alive,
                // query and registration calls.
                LoginRequest.getInstance(getActivity()).serverRequest(requestListener, session.getUSER_NAME(), session.getUSER_PASS(), true, session.getDomain() + session.getV5() + session.USER_LOGIN_URL(), params);

            } else {
                // If network connection not present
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
                        .setIcon(ContextCompat.getDrawable(getActivity(),R.drawable.ic_warning_black_24dp), Icon.Visible)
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
     * Shows the progress dialog, then posts the validation with rechargeListener, so the reply
     * lands in onRecharge, which hides the dialog. Offline, the dialog is never shown, so nothing
     * is left to hide.
     */
    public final void onValidateBeneCall(String NUMBER, String OP, String amount, String field1, String field2) {
        try {
            if (CommonsObjects.networkCheck.checkNow(getActivity())) {
                pDialog.setMessage(getResources().getString(R.string.please_wait));
                showDialog();
                Map<String, String> params = new HashMap<>();
                params.put(session.PARAM_API(), session.getUSER_API_TOKEN());
                params.put(session.PARAM_MOBILE_NUMBER(), NUMBER);
                params.put(session.PARAM_CODE(), OP);
                params.put(session.PARAM_AMOUNT(), amount);
                params.put(session.PARAM_FIELD1(), field1);
                params.put(session.PARAM_FIELD2(), field2);
                params.put(session.PARAM_FORMAT(), session.PARAM_JSONFILE());

                // Endpoint is domain + getV5 path + validate path.
                RBLValidateBenRequest.getInstance(getActivity()).serverRequest(rechargeListener, session.getDomain() + session.getV5() + session.RBL_VALIDATE(), params);
            } else {
                // If network connection not present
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
                        .setIcon(ContextCompat.getDrawable(getActivity(),R.drawable.ic_warning_black_24dp), Icon.Visible)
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
     * The progress dialog is hidden before anything else so every outcome, including an exception,
     * leaves the screen usable. A null responseCode throws in the first equals and ends in the
     * catch.
     */
    @Override
    public void onRecharge(String responseCode, String message, RechargeBean rechargeBean) {
        try {
            hideDialog();
            // Status dialogs appear only for code RVB0 with a bean present; RVB0 with a null bean
            // falls through to the generic warning with the listener's message.
            if (responseCode.equals("RVB0") && rechargeBean != null) {
                // On SUCCESS it refreshes the login and queries the registration. It also puts the
                // bean's field1 into the name field, which makes the watcher run validateName on
                // the new text.
                if (rechargeBean.getStatus().equals("SUCCESS")) {
                    userLogin();
                    QueryRegistration();
                    // Replaces whatever name the user typed with the value from the validation
                    // reply.
                    inputName.setText(rechargeBean.getField1());

                    new FancyAlertDialogs.Builder(getActivity())
                            .setBackgroundColor(Color.parseColor(AppConfig.SUCCESS))
                            .setTitle(rechargeBean.getStatus())
                            .setMessage(rechargeBean.getRemark())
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
                } else if (rechargeBean.getStatus().equals("PENDING")) {
                    // PENDING refreshes the login only; the name is left as typed and no
                    // registration query is sent.
                    userLogin();
                    new FancyAlertDialogs.Builder(getActivity())
                            .setBackgroundColor(Color.parseColor(AppConfig.SUCCESS))
                            .setTitle(rechargeBean.getStatus())
                            .setMessage(rechargeBean.getRemark())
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
                } else if (rechargeBean.getStatus().equals("FAILED")) {
                    new FancyAlertDialogs.Builder(getActivity())
                            .setBackgroundColor(Color.parseColor(AppConfig.FAILED))
                            .setTitle(rechargeBean.getStatus())
                            .setMessage(rechargeBean.getRemark())
                            .setNegativeBtnText(getResources().getString(R.string.cancel))
                            .setNegativeBtnBackground(Color.parseColor(AppConfig.CANCEL))
                            .setPositiveBtnText(getResources().getString(R.string.ok))
                            .setPositiveBtnBackground(Color.parseColor(AppConfig.FAILED))
                            .setAnimation(Animation.POP)
                            .isCancellable(false)
                            .setIcon(ContextCompat.getDrawable(getActivity(), R.drawable.ic_failed), Icon.Visible)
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
            } else if (responseCode.equals("ERROR")) {
                new FancyAlertDialogs.Builder(getActivity())
                        .setBackgroundColor(Color.parseColor(AppConfig.WARNING))
                        .setTitle(getString(R.string.oops))
                        .setMessage(message)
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
                new FancyAlertDialogs.Builder(getActivity())
                        .setBackgroundColor(Color.parseColor(AppConfig.WARNING))
                        .setTitle(getString(R.string.oops))
                        .setMessage(message)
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
     * Stores the IFSC in the shared AppConfig.IFSC before the request is sent. The global keeps
     * the last submitted code even if registration fails. The registration reply arrives in
     * onStatus, which hides the progress dialog.
     */
    public final void addBenef(String mobileNo, String name, String mobile, String acNo, String ifcs) {
        try {
            if (CommonsObjects.networkCheck.checkNow(getActivity())) {
                AppConfig.IFSC = ifcs;
                pDialog.setMessage(getResources().getString(R.string.please_wait));
                showDialog();
                Map<String, String> params = new HashMap<>();
                params.put(session.PARAM_API(), session.getUSER_API_TOKEN());
                params.put(session.PARAM_RBL_SESSION_ID(), session.getPrefRblSession());
                // mobileNo is the remitter id from the first field and goes as the remit code;
                // mobile is the beneficiary's own number.
                params.put(session.PARAM_RBL_REMIT_CODE(), mobileNo);
                params.put(session.PARAM_RBL_NAME(), name);
                params.put(session.PARAM_RBL_MOBILE(), mobile);
                params.put(session.PARAM_RBL_BANK_ACCOUNT_NO(), acNo);
                params.put(session.PARAM_RBL_BANK_IFSC(), ifcs);
                params.put(session.PARAM_FORMAT(), session.PARAM_JSONFILE());

                // Endpoint is domain + RBL web-service path + beneficiary-registration path.
                RBLBeneficiaryRegistrationRequest.getInstance(getActivity()).serverRequest(requestListener, session.getDomain() + session.RBL_WS() + session.RBL_BEN_REG(), params);

            } else {
                // If network connection not present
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
            e.printStackTrace();
            FirebaseCrashlytics.getInstance().log(TAG);
            FirebaseCrashlytics.getInstance().recordException(e);
        }
    }

    /**
     * Receives replies for the keep-alive, query, login and registration requests sent through
     * requestListener. It hides the progress dialog unconditionally; hideDialog does nothing when
     * it is not showing.
     */
    @Override
    public void onStatus(String responseCode, String message) {
        try {
            hideDialog();
            // BR0 clears every field except the remitter id, and the emptied fields' watchers hide
            // their errors. It then opens the OTP activity with the transaction reference and
            // beneficiary code read from RBLConstant.BENEFICIARYREGISTRATION.
            if (responseCode.equals("BR0")) {
                inputName.setText("");
                inputMobile.setText("");
                inputNumber.setText("");
                inputIfsc.setText("");

                Intent intent = new Intent(getActivity(), RBLOTPActivity.class);
                intent.putExtra(session.PARAM_RBL_TRANS_REFNO(), RBLConstant.BENEFICIARYREGISTRATION.getTransactionRefNo());
                intent.putExtra(session.PARAM_RBL_BENE_CODE(), RBLConstant.BENEFICIARYREGISTRATION.getBeneficiaryCode());
                getActivity().startActivity(intent);
                // Finishes the host activity after starting the OTP screen, so Back from there
                // does not return to this form; the transition override follows the start and
                // finish calls.
                getActivity().finish();
                getActivity().overridePendingTransition(R.anim.slide_right, R.anim.abc_anim);
            } else if (responseCode.equals("SUCCESS")) {
                if(balUpdateListener_rbl != null)
                    balUpdateListener_rbl.onUpdate(session, null, "1", "2");
                if (balUpdateListener != null)
                    balUpdateListener.onUpdate(session, null, "1", "2");
            }else if(responseCode.equals("QR0")){
                if(limit_UpdateListener!=null)
                    limit_UpdateListener.onUpdate(session, null, "1", "2");
            } else {
                new FancyAlertDialogs.Builder(getActivity())
                        .setBackgroundColor(Color.parseColor(AppConfig.WARNING))
                        .setTitle(getString(R.string.oops))
                        .setMessage(message)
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
            // Runs after every branch, including BR0 after the activity finish call and the
            // warning branch.
            KeepAlive();
        } catch (Exception e) {
            e.printStackTrace();
            FirebaseCrashlytics.getInstance().log(TAG);
            FirebaseCrashlytics.getInstance().recordException(e);
        }
    }

    /**
     * Builds a new list of bank names in the same order as Constant.BANKIFSC, so position i in the
     * list matches entry i there. A null or empty source gives an empty list. add(i, ...) appends
     * here, because i always equals the current size.
     */
    public final void getBankArray() {
        ifsclist = new ArrayList<>();
        if (Constant.BANKIFSC != null && Constant.BANKIFSC.size() > 0) {
            for (int i = 0; i < Constant.BANKIFSC.size(); i++) {
                ifsclist.add(i, Constant.BANKIFSC.get(i).getBankname());
            }
        }
    }

    /**
     * Inflates the picker view and loads the bank names. A search box filters the list, and
     * tapping a name writes its IFSC into the form. All UI objects are created fresh on each call.
     */
    public void createCustomDialog(Context context) {
        try {
            View dialogView = View.inflate(context, R.layout.abc_dialog, null);
            getBankArray();
            ifsc_select = dialogView.findViewById(R.id.ifsc_select);
            lv = dialogView.findViewById(R.id.banklist);
            stringArrayAdapter = new ArrayAdapter<String>(context, android.R.layout.simple_list_item_1, ifsclist);
            SEARCH_FIELD = dialogView.findViewById(R.id.search_field);
            SEARCH_FIELD.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                }

                @Override
                public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                    // An empty query reloads the full list under a new adapter, undoing any
                    // earlier filtering.
                    if (charSequence.length() == 0) {
                        getBankArray();
                        lv.setAdapter(new ArrayAdapter<String>(getActivity(), android.R.layout.simple_list_item_1, ifsclist));
                    } else {
                        // Reloads the full list before filtering, so each keystroke filters from
                        // all banks rather than from the previous result.
                        getBankArray();
                        ArrayList<String> filteredvalues = new ArrayList<String>(ifsclist.size());
                        for (int j = 0; j < ifsclist.size(); j++) {
                            String s = ifsclist.get(j);
                            // Case-insensitive substring match. For example, with names "Bank A"
                            // and "Bank B", the query "k b" keeps only "Bank B", while "a" keeps
                            // both because "bank" contains "a".
                            if (s.toLowerCase().contains(charSequence.toString().toLowerCase())) {
                                filteredvalues.add(s);
                            }
                        }
                        // Points ifsclist at the filtered list so that the tapped position in
                        // onItemClick indexes the same items the new adapter shows.
                        ifsclist.clear();
                        ifsclist = filteredvalues;
                        lv.setAdapter(new ArrayAdapter<String>(getActivity(), android.R.layout.simple_list_item_1, ifsclist));
                    }
                    stringArrayAdapter.notifyDataSetChanged();
                }

                @Override
                public void afterTextChanged(Editable editable) {
                }
            });

            // Shows the full list when the dialog first opens.
            lv.setAdapter(stringArrayAdapter);
            lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                    // Maps the tapped name back to its IFSC by the first exact bank-name match in
                    // Constant.BANKIFSC; with duplicate names, the earliest entry wins. Setting
                    // inputIfsc also runs its validator through the watcher.
                    if (Constant.BANKIFSC != null && Constant.BANKIFSC.size() > 0) {
                        for (int s = 0; s < Constant.BANKIFSC.size(); s++) {
                            if (Constant.BANKIFSC.get(s).getBankname().equals(ifsclist.get(i))) {
                                inputIfsc.setText(Constant.BANKIFSC.get(s).getIfsc());
                                ifsc_select.setText(Constant.BANKIFSC.get(s).getIfsc());
                                break;
                            }
                        }
                    }
                }
            });

            // Both buttons have empty handlers; AlertDialog closes the dialog on either press, and
            // the IFSC chosen by tapping stays in the form.
            builder = new AlertDialog.Builder(context)
                    .setView(dialogView)
                    .setPositiveButton("Done", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialoginterface, int i) {
                        }
                    })
                    .setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialoginterface, int i) {

                        }
                    });
            builder.create().show();
        } catch (Exception e) {
            e.printStackTrace();
            FirebaseCrashlytics.getInstance().log(TAG);
            FirebaseCrashlytics.getInstance().recordException(e);
        }
    }

    /**
     * The isShowing guard makes repeated calls harmless, for example when a second request starts
     * before the first reply.
     */
    public final void showDialog() {
        if (!pDialog.isShowing())
            pDialog.show();
    }

    /**
     * Safe to call from every reply callback, even for requests that never showed the dialog, such
     * as the keep-alive, query and login replies.
     */
    public final void hideDialog() {
        if (pDialog.isShowing())
            pDialog.dismiss();
    }
}
