/*
 * Registers a remitter through a form whose fifteen optional rows are configured at run time from
 * a shared list of registration-field definitions. loadUI first copies the enabled definitions
 * into REGISTRATION through getRegistrationField. It then shows, labels, prefills and sets the
 * keyboard type of each row by looking up the row's name with FieldCheck and FieldData. When the
 * send button is pressed, onClick runs the user-name, per-row and OTP validators in order. If all
 * of them pass, RemitterRegistration builds a parameter map from the session and the visible rows
 * and posts it. Replies reach onStatus, which either re-queries the remitter with
 * QueryRegistration or moves to another screen depending on the status code.
 */
package com.callabex.ipaydmr.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.app.AppCompatDelegate;
import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.content.ContextCompat;

import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.callabex.R;
import com.callabex.appsession.SessionManager;
import com.callabex.config.AppConfig;
import com.callabex.config.CommonsObjects;
import com.callabex.fancydialog.Animation;
import com.callabex.fancydialog.FancyAlertDialogListener;
import com.callabex.fancydialog.FancyAlertDialogs;
import com.callabex.fancydialog.Icon;
import com.callabex.ipaydmr.ipayrequestmanager.IPayRemitterDetailsRequest;
import com.callabex.ipaydmr.ipayrequestmanager.IPayRemitterRegistrationRequest;
import com.callabex.ipaydmr.model.IPayRegistrationFields;
import com.callabex.ipaydmr.utils.IPayConstant;
import com.callabex.listener.RequestListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Each row N has a parallel set of members that share the suffix N: an EditText, an error
 * TextView, a TEXT_FIELD key, a validateFieldN method, a watcher case and a put in
 * RemitterRegistration. Changing how one row behaves means changing every one of those blocks
 * together.
 */
public class IPayCreateSenderIsActCodeActivity extends AppCompatActivity implements View.OnClickListener, RequestListener {
    public static final String TAG = IPayCreateSenderIsActCodeActivity.class.getSimpleName();
    /**
     * Prefix for every per-row error message. The row's title from its definition is appended, so
     * a title of City produces "Please enter the City".
     */
    public String ERROR_MSG = "Please enter the ";

    /**
     * Selector keys understood by FieldData. Any other selector makes FieldData return an empty
     * string.
     */
    public String TITLE = "title", DEFAULTVALUE = "defaultvalue", TYPE = "type", PARAMETERNAME = "parametername";
    /**
     * Names compared with each definition's getName(). A row is shown and sent only when a
     * definition with exactly this name was copied into REGISTRATION.
     */
    public String TEXT_FIELD1 = "field1", TEXT_FIELD2 = "field2", TEXT_FIELD3 = "field3", TEXT_FIELD4 = "field4", TEXT_FIELD5 = "field5", TEXT_FIELD6 = "field6", TEXT_FIELD7 = "field7", TEXT_FIELD8 = "field8", TEXT_FIELD9 = "field9", TEXT_FIELD10 = "field10", TEXT_FIELD11 = "field11", TEXT_FIELD12 = "field12", TEXT_FIELD13 = "field13", TEXT_FIELD14 = "field14", TEXT_FIELD15 = "field15";
    /**
     * Points at this activity. It is used as the Context for dialogs and intents and cast to
     * Activity when navigating away.
     */
    public Context CONTEXT;
    /**
     * Non-cancelable progress dialog. It is shown before a request is sent and hidden as the first
     * step of onStatus.
     */
    public ProgressDialog pDialog;
    /**
     * Set to this activity in loadUI and passed to both request classes, so their outcomes are
     * delivered to the onStatus callback below.
     */
    public RequestListener requestListener;
    public SessionManager session;
    /**
     * inputUserName is prefilled with the stored customer number. inputOtp matters only when the
     * stored verification flag is "0".
     */
    public EditText inputUserName, input_field1, input_field2, input_field3, input_field4, input_field5, input_field6, input_field7, input_field8, input_field9, input_field10, input_field11, input_field12, input_field13, input_field14, input_field15, inputOtp;
    public TextView errorinputUserName, errorinputfield1, errorinputfield2, errorinputfield3, errorinputfield4, errorinputfield5, errorinputfield6, errorinputfield7, errorinputfield8, errorinputfield9, errorinputfield10, errorinputfield11, errorinputfield12, errorinputfield13, errorinputfield14, errorinputfield15, errorinputOtp;
    /**
     * Container around the OTP input. loadUI shows it only for the "0" flag, and validateOtp hides
     * it again for any other flag.
     */
    public LinearLayout otp;
    public CoordinatorLayout coordinatorLayout;
    public Toolbar toolbar;
    public RadioGroup radioGroup;
    public RadioButton male;
    public RadioButton female;
    public String selectGender = "MALE";

    /**
     * Working copy of the enabled field definitions, rebuilt by getRegistrationField. Every lookup
     * helper reads only this list, so it must be filled before any row is set up, validated or
     * sent.
     */
    public List<IPayRegistrationFields> REGISTRATION;

    static {
        // Lets AppCompat load vector drawables from resources. Because this is a static block, it
        // runs once when the class is loaded, before any instance is created.
        AppCompatDelegate.setCompatVectorFromResourcesEnabled(true);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The window starts with the keyboard hidden. requestFocus switches it to always-visible
        // when a validator moves focus to a bad input.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        loadUI();
    }

    public final void loadUI() {
        // A single try covers the whole setup. If an exception is thrown part way through, the
        // remaining rows stay unconfigured and get no watchers; the exception is only printed and
        // reported.
        try {
            setContentView(R.layout.activity_ipay_remitter);
            CONTEXT = IPayCreateSenderIsActCodeActivity.this;
            requestListener = this;
            pDialog = new ProgressDialog(CONTEXT);
            // The user cannot dismiss this dialog; only hideDialog closes it.
            pDialog.setCancelable(false);

            toolbar = findViewById(R.id.toolbar);
            // The session supplies the customer number, the verification flag, tokens, endpoint
            // pieces and the DMR type used throughout this screen.
            session = new SessionManager(getApplicationContext());
            toolbar.setTitle("Register Remitter");
            setSupportActionBar(toolbar);
            toolbar.setNavigationIcon(getResources().getDrawable(R.drawable.abc_ic_ab_back_mtrl_am_alpha));
            toolbar.setNavigationOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    onBackPressed();
                }
            });
            coordinatorLayout = findViewById(R.id.coordinatorabout);

            // Must run before the row blocks below. FieldCheck and FieldData read REGISTRATION,
            // and if the list is still null or empty every row would be hidden.
            getRegistrationField();

            inputUserName = findViewById(R.id.input_username);
            // Prefilled with the customer number stored in the session. validateUserName later
            // requires at least ten trimmed characters here.
            inputUserName.setText(session.getPrefIPayCustomer());
            errorinputUserName = findViewById(R.id.errorinputUserName);

            input_field1 = findViewById(R.id.input_field1);
            errorinputfield1 = findViewById(R.id.errorinputfield1);
            // The row is shown only when a definition named field1 is in REGISTRATION. Otherwise
            // its whole container is GONE, and RemitterRegistration also leaves its parameter out.
            if (FieldCheck(TEXT_FIELD1)) {
                findViewById(R.id.field1).setVisibility(View.VISIBLE);
                input_field1.setHint(FieldData(TEXT_FIELD1, TITLE));
                // A default is copied in only when it is non-empty and is not the literal text
                // "null". For example, a default of "null" leaves the box empty with only the hint
                // showing.
                if (FieldData(TEXT_FIELD1, DEFAULTVALUE).length() > 0 && !FieldData(TEXT_FIELD1, DEFAULTVALUE).equals("null")) {
                    input_field1.setText(FieldData(TEXT_FIELD1, DEFAULTVALUE));
                }
                // Only the types "text" and "numeric" change the keyboard. Any other type keeps
                // the input type declared in the layout.
                if (FieldData(TEXT_FIELD1, TYPE).equals("text")) {
                    input_field1.setInputType(InputType.TYPE_CLASS_TEXT);
                } else if (FieldData(TEXT_FIELD1, TYPE).equals("numeric")) {
                    input_field1.setInputType(InputType.TYPE_CLASS_NUMBER);
                }
            } else {
                // Hiding the container removes both the input and its error line from the layout.
                findViewById(R.id.field1).setVisibility(View.GONE);
            }

            // Row 2 is set up by the same rules as row 1, keyed by field2.
            input_field2 = findViewById(R.id.input_field2);
            errorinputfield2 = findViewById(R.id.errorinputfield2);
            if (FieldCheck(TEXT_FIELD2)) {
                findViewById(R.id.field2).setVisibility(View.VISIBLE);
                input_field2.setHint(FieldData(TEXT_FIELD2, TITLE));
                if (FieldData(TEXT_FIELD2, DEFAULTVALUE).length() > 0 && !FieldData(TEXT_FIELD2, DEFAULTVALUE).equals("null")) {
                    input_field2.setText(FieldData(TEXT_FIELD2, DEFAULTVALUE));
                }
                if (FieldData(TEXT_FIELD2, TYPE).equals("text")) {
                    input_field2.setInputType(InputType.TYPE_CLASS_TEXT);
                } else if (FieldData(TEXT_FIELD2, TYPE).equals("numeric")) {
                    input_field2.setInputType(InputType.TYPE_CLASS_NUMBER);
                }
            } else {
                findViewById(R.id.field2).setVisibility(View.GONE);
            }

            input_field3 = findViewById(R.id.input_field3);
            errorinputfield3 = findViewById(R.id.errorinputfield3);
            // Default text is written here, before the watchers are attached at the end of loadUI,
            // so prefilled values do not trigger live validation when the screen opens.
            if (FieldCheck(TEXT_FIELD3)) {
                findViewById(R.id.field3).setVisibility(View.VISIBLE);
                input_field3.setHint(FieldData(TEXT_FIELD3, TITLE));
                if (FieldData(TEXT_FIELD3, DEFAULTVALUE).length() > 0 && !FieldData(TEXT_FIELD3, DEFAULTVALUE).equals("null")) {
                    input_field3.setText(FieldData(TEXT_FIELD3, DEFAULTVALUE));
                }
                if (FieldData(TEXT_FIELD3, TYPE).equals("text")) {
                    input_field3.setInputType(InputType.TYPE_CLASS_TEXT);
                } else if (FieldData(TEXT_FIELD3, TYPE).equals("numeric")) {
                    input_field3.setInputType(InputType.TYPE_CLASS_NUMBER);
                }
            } else {
                findViewById(R.id.field3).setVisibility(View.GONE);
            }

            input_field4 = findViewById(R.id.input_field4);
            errorinputfield4 = findViewById(R.id.errorinputfield4);
            // The hint is the definition's title. The same title is appended to ERROR_MSG when
            // validateField4 fails, so all user-facing wording for this row comes from the field
            // list.
            if (FieldCheck(TEXT_FIELD4)) {
                findViewById(R.id.field4).setVisibility(View.VISIBLE);
                input_field4.setHint(FieldData(TEXT_FIELD4, TITLE));
                if (FieldData(TEXT_FIELD4, DEFAULTVALUE).length() > 0 && !FieldData(TEXT_FIELD4, DEFAULTVALUE).equals("null")) {
                    input_field4.setText(FieldData(TEXT_FIELD4, DEFAULTVALUE));
                }
                if (FieldData(TEXT_FIELD4, TYPE).equals("text")) {
                    input_field4.setInputType(InputType.TYPE_CLASS_TEXT);
                } else if (FieldData(TEXT_FIELD4, TYPE).equals("numeric")) {
                    input_field4.setInputType(InputType.TYPE_CLASS_NUMBER);
                }
            } else {
                findViewById(R.id.field4).setVisibility(View.GONE);
            }

            input_field5 = findViewById(R.id.input_field5);
            errorinputfield5 = findViewById(R.id.errorinputfield5);
            // Each FieldData call scans REGISTRATION from start to end, so configuring one row
            // makes several full passes over the list.
            if (FieldCheck(TEXT_FIELD5)) {
                findViewById(R.id.field5).setVisibility(View.VISIBLE);
                input_field5.setHint(FieldData(TEXT_FIELD5, TITLE));
                if (FieldData(TEXT_FIELD5, DEFAULTVALUE).length() > 0 && !FieldData(TEXT_FIELD5, DEFAULTVALUE).equals("null")) {
                    input_field5.setText(FieldData(TEXT_FIELD5, DEFAULTVALUE));
                }
                if (FieldData(TEXT_FIELD5, TYPE).equals("text")) {
                    input_field5.setInputType(InputType.TYPE_CLASS_TEXT);
                } else if (FieldData(TEXT_FIELD5, TYPE).equals("numeric")) {
                    input_field5.setInputType(InputType.TYPE_CLASS_NUMBER);
                }
            } else {
                findViewById(R.id.field5).setVisibility(View.GONE);
            }

            input_field6 = findViewById(R.id.input_field6);
            errorinputfield6 = findViewById(R.id.errorinputfield6);
            // If two definitions share a name, the last matching one supplies every attribute read
            // here, because the lookups never stop at the first match.
            if (FieldCheck(TEXT_FIELD6)) {
                findViewById(R.id.field6).setVisibility(View.VISIBLE);
                input_field6.setHint(FieldData(TEXT_FIELD6, TITLE));
                if (FieldData(TEXT_FIELD6, DEFAULTVALUE).length() > 0 && !FieldData(TEXT_FIELD6, DEFAULTVALUE).equals("null")) {
                    input_field6.setText(FieldData(TEXT_FIELD6, DEFAULTVALUE));
                }
                if (FieldData(TEXT_FIELD6, TYPE).equals("text")) {
                    input_field6.setInputType(InputType.TYPE_CLASS_TEXT);
                } else if (FieldData(TEXT_FIELD6, TYPE).equals("numeric")) {
                    input_field6.setInputType(InputType.TYPE_CLASS_NUMBER);
                }
            } else {
                findViewById(R.id.field6).setVisibility(View.GONE);
            }

            input_field7 = findViewById(R.id.input_field7);
            errorinputfield7 = findViewById(R.id.errorinputfield7);
            // A hidden row keeps its EditText. Its watcher stays quiet because text is set only
            // inside the visible branch.
            if (FieldCheck(TEXT_FIELD7)) {
                findViewById(R.id.field7).setVisibility(View.VISIBLE);
                input_field7.setHint(FieldData(TEXT_FIELD7, TITLE));
                if (FieldData(TEXT_FIELD7, DEFAULTVALUE).length() > 0 && !FieldData(TEXT_FIELD7, DEFAULTVALUE).equals("null")) {
                    input_field7.setText(FieldData(TEXT_FIELD7, DEFAULTVALUE));
                }
                if (FieldData(TEXT_FIELD7, TYPE).equals("text")) {
                    input_field7.setInputType(InputType.TYPE_CLASS_TEXT);
                } else if (FieldData(TEXT_FIELD7, TYPE).equals("numeric")) {
                    input_field7.setInputType(InputType.TYPE_CLASS_NUMBER);
                }
            } else {
                findViewById(R.id.field7).setVisibility(View.GONE);
            }

            input_field8 = findViewById(R.id.input_field8);
            errorinputfield8 = findViewById(R.id.errorinputfield8);
            if (FieldCheck(TEXT_FIELD8)) {
                findViewById(R.id.field8).setVisibility(View.VISIBLE);
                input_field8.setHint(FieldData(TEXT_FIELD8, TITLE));
                if (FieldData(TEXT_FIELD8, DEFAULTVALUE).length() > 0 && !FieldData(TEXT_FIELD8, DEFAULTVALUE).equals("null")) {
                    input_field8.setText(FieldData(TEXT_FIELD8, DEFAULTVALUE));
                }
                if (FieldData(TEXT_FIELD8, TYPE).equals("text")) {
                    input_field8.setInputType(InputType.TYPE_CLASS_TEXT);
                } else if (FieldData(TEXT_FIELD8, TYPE).equals("numeric")) {
                    input_field8.setInputType(InputType.TYPE_CLASS_NUMBER);
                }
            } else {
                findViewById(R.id.field8).setVisibility(View.GONE);
            }

            input_field9 = findViewById(R.id.input_field9);
            errorinputfield9 = findViewById(R.id.errorinputfield9);
            // The error TextView is looked up whether or not the row is visible, so validateField9
            // and the watcher can always refer to it.
            if (FieldCheck(TEXT_FIELD9)) {
                findViewById(R.id.field9).setVisibility(View.VISIBLE);
                input_field9.setHint(FieldData(TEXT_FIELD9, TITLE));
                if (FieldData(TEXT_FIELD9, DEFAULTVALUE).length() > 0 && !FieldData(TEXT_FIELD9, DEFAULTVALUE).equals("null")) {
                    input_field9.setText(FieldData(TEXT_FIELD9, DEFAULTVALUE));
                }
                if (FieldData(TEXT_FIELD9, TYPE).equals("text")) {
                    input_field9.setInputType(InputType.TYPE_CLASS_TEXT);
                } else if (FieldData(TEXT_FIELD9, TYPE).equals("numeric")) {
                    input_field9.setInputType(InputType.TYPE_CLASS_NUMBER);
                }
            } else {
                findViewById(R.id.field9).setVisibility(View.GONE);
            }

            input_field10 = findViewById(R.id.input_field10);
            errorinputfield10 = findViewById(R.id.errorinputfield10);
            // A numeric row gets a number keyboard, but validateField10 still checks only the
            // trimmed length, not the characters.
            if (FieldCheck(TEXT_FIELD10)) {
                findViewById(R.id.field10).setVisibility(View.VISIBLE);
                input_field10.setHint(FieldData(TEXT_FIELD10, TITLE));
                if (FieldData(TEXT_FIELD10, DEFAULTVALUE).length() > 0 && !FieldData(TEXT_FIELD10, DEFAULTVALUE).equals("null")) {
                    input_field10.setText(FieldData(TEXT_FIELD10, DEFAULTVALUE));
                }
                if (FieldData(TEXT_FIELD10, TYPE).equals("text")) {
                    input_field10.setInputType(InputType.TYPE_CLASS_TEXT);
                } else if (FieldData(TEXT_FIELD10, TYPE).equals("numeric")) {
                    input_field10.setInputType(InputType.TYPE_CLASS_NUMBER);
                }
            } else {
                findViewById(R.id.field10).setVisibility(View.GONE);
            }

            input_field11 = findViewById(R.id.input_field11);
            errorinputfield11 = findViewById(R.id.errorinputfield11);
            if (FieldCheck(TEXT_FIELD11)) {
                findViewById(R.id.field11).setVisibility(View.VISIBLE);
                input_field11.setHint(FieldData(TEXT_FIELD11, TITLE));
                if (FieldData(TEXT_FIELD11, DEFAULTVALUE).length() > 0 && !FieldData(TEXT_FIELD11, DEFAULTVALUE).equals("null")) {
                    input_field11.setText(FieldData(TEXT_FIELD11, DEFAULTVALUE));
                }
                if (FieldData(TEXT_FIELD11, TYPE).equals("text")) {
                    input_field11.setInputType(InputType.TYPE_CLASS_TEXT);
                } else if (FieldData(TEXT_FIELD11, TYPE).equals("numeric")) {
                    input_field11.setInputType(InputType.TYPE_CLASS_NUMBER);
                }
            } else {
                findViewById(R.id.field11).setVisibility(View.GONE);
            }

            input_field12 = findViewById(R.id.input_field12);
            errorinputfield12 = findViewById(R.id.errorinputfield12);
            if (FieldCheck(TEXT_FIELD12)) {
                findViewById(R.id.field12).setVisibility(View.VISIBLE);
                input_field12.setHint(FieldData(TEXT_FIELD12, TITLE));
                if (FieldData(TEXT_FIELD12, DEFAULTVALUE).length() > 0 && !FieldData(TEXT_FIELD12, DEFAULTVALUE).equals("null")) {
                    input_field12.setText(FieldData(TEXT_FIELD12, DEFAULTVALUE));
                }
                if (FieldData(TEXT_FIELD12, TYPE).equals("text")) {
                    input_field12.setInputType(InputType.TYPE_CLASS_TEXT);
                } else if (FieldData(TEXT_FIELD12, TYPE).equals("numeric")) {
                    input_field12.setInputType(InputType.TYPE_CLASS_NUMBER);
                }
            } else {
                findViewById(R.id.field12).setVisibility(View.GONE);
            }

            input_field13 = findViewById(R.id.input_field13);
            errorinputfield13 = findViewById(R.id.errorinputfield13);
            if (FieldCheck(TEXT_FIELD13)) {
                findViewById(R.id.field13).setVisibility(View.VISIBLE);
                input_field13.setHint(FieldData(TEXT_FIELD13, TITLE));
                if (FieldData(TEXT_FIELD13, DEFAULTVALUE).length() > 0 && !FieldData(TEXT_FIELD13, DEFAULTVALUE).equals("null")) {
                    input_field13.setText(FieldData(TEXT_FIELD13, DEFAULTVALUE));
                }
                if (FieldData(TEXT_FIELD13, TYPE).equals("text")) {
                    input_field13.setInputType(InputType.TYPE_CLASS_TEXT);
                } else if (FieldData(TEXT_FIELD13, TYPE).equals("numeric")) {
                    input_field13.setInputType(InputType.TYPE_CLASS_NUMBER);
                }
            } else {
                findViewById(R.id.field13).setVisibility(View.GONE);
            }

            input_field14 = findViewById(R.id.input_field14);
            errorinputfield14 = findViewById(R.id.errorinputfield14);
            if (FieldCheck(TEXT_FIELD14)) {
                findViewById(R.id.field14).setVisibility(View.VISIBLE);
                input_field14.setHint(FieldData(TEXT_FIELD14, TITLE));
                if (FieldData(TEXT_FIELD14, DEFAULTVALUE).length() > 0 && !FieldData(TEXT_FIELD14, DEFAULTVALUE).equals("null")) {
                    input_field14.setText(FieldData(TEXT_FIELD14, DEFAULTVALUE));
                }
                if (FieldData(TEXT_FIELD14, TYPE).equals("text")) {
                    input_field14.setInputType(InputType.TYPE_CLASS_TEXT);
                } else if (FieldData(TEXT_FIELD14, TYPE).equals("numeric")) {
                    input_field14.setInputType(InputType.TYPE_CLASS_NUMBER);
                }
            } else {
                findViewById(R.id.field14).setVisibility(View.GONE);
            }

            input_field15 = findViewById(R.id.input_field15);
            errorinputfield15 = findViewById(R.id.errorinputfield15);
            // Row 15 is the last configurable row. Definitions named anything other than field1 to
            // field15 are copied into REGISTRATION but are never shown or sent.
            if (FieldCheck(TEXT_FIELD15)) {
                findViewById(R.id.field15).setVisibility(View.VISIBLE);
                input_field15.setHint(FieldData(TEXT_FIELD15, TITLE));
                if (FieldData(TEXT_FIELD15, DEFAULTVALUE).length() > 0 && !FieldData(TEXT_FIELD15, DEFAULTVALUE).equals("null")) {
                    input_field15.setText(FieldData(TEXT_FIELD15, DEFAULTVALUE));
                }
                if (FieldData(TEXT_FIELD15, TYPE).equals("text")) {
                    input_field15.setInputType(InputType.TYPE_CLASS_TEXT);
                } else if (FieldData(TEXT_FIELD15, TYPE).equals("numeric")) {
                    input_field15.setInputType(InputType.TYPE_CLASS_NUMBER);
                }
            } else {
                findViewById(R.id.field15).setVisibility(View.GONE);
            }

            otp = findViewById(R.id.otp);
            // The OTP box appears only when the stored verification flag equals "0" exactly. Any
            // other value hides it.
            if (session.getPref_IPAY_IS_VERIFIED().equals("0")) {
                otp.setVisibility(View.VISIBLE);
            } else {
                otp.setVisibility(View.GONE);
            }
            inputOtp = findViewById(R.id.input_otp);
            // This error line is written only by validateOtp; no watcher is attached to the OTP
            // box.
            errorinputOtp = findViewById(R.id.errorinputotp);

            // Only the send button gets a click handler here. btn_add is hidden just below and has
            // no listener set.
            findViewById(R.id.btn_sendotp).setOnClickListener(this);

            findViewById(R.id.btn_sendotp).setVisibility(View.VISIBLE);
            findViewById(R.id.btn_add).setVisibility(View.GONE);

            // Watchers are attached after all defaults are written, so the setText calls above do
            // not fire validation. The OTP box gets no watcher.
            inputUserName.addTextChangedListener(new MyTextWatcher(inputUserName));
            input_field1.addTextChangedListener(new MyTextWatcher(input_field1));
            input_field2.addTextChangedListener(new MyTextWatcher(input_field2));
            input_field3.addTextChangedListener(new MyTextWatcher(input_field3));
            input_field4.addTextChangedListener(new MyTextWatcher(input_field4));
            input_field5.addTextChangedListener(new MyTextWatcher(input_field5));
            input_field6.addTextChangedListener(new MyTextWatcher(input_field6));
            input_field7.addTextChangedListener(new MyTextWatcher(input_field7));
            input_field8.addTextChangedListener(new MyTextWatcher(input_field8));
            input_field9.addTextChangedListener(new MyTextWatcher(input_field9));
            input_field10.addTextChangedListener(new MyTextWatcher(input_field10));
            input_field11.addTextChangedListener(new MyTextWatcher(input_field11));
            input_field12.addTextChangedListener(new MyTextWatcher(input_field12));
            input_field13.addTextChangedListener(new MyTextWatcher(input_field13));
            input_field14.addTextChangedListener(new MyTextWatcher(input_field14));
            input_field15.addTextChangedListener(new MyTextWatcher(input_field15));
        } catch (Exception e) {
            e.printStackTrace();
            FirebaseCrashlytics.getInstance().recordException(e);
        }
    }

    /**
     * Checks the trimmed customer number in two steps. An empty value shows one message, one to
     * nine characters show another, and ten or more characters pass and hide the error. For
     * example, "98765" is five characters and fails the second check. Only the length is checked,
     * not whether the characters are digits.
     */
    public final boolean validateUserName() {
        try {
            // Because the text is trimmed, a value of spaces only counts as empty.
            if (inputUserName.getText().toString().trim().length() < 1) {
                errorinputUserName.setText(getString(R.string.err_msg_customer_number));
                errorinputUserName.setVisibility(View.VISIBLE);
                // Moves focus to the bad box and, through requestFocus, raises the keyboard.
                requestFocus(inputUserName);
                return false;
            } else if (inputUserName.getText().toString().trim().length() <= 9) {
                errorinputUserName.setText(getString(R.string.err_msg_customer_numberp));
                errorinputUserName.setVisibility(View.VISIBLE);
                requestFocus(inputUserName);
                return false;
            } else {
                errorinputUserName.setVisibility(View.GONE);
            }
        } catch (Exception e) {
            e.printStackTrace();
            FirebaseCrashlytics.getInstance().recordException(e);
            // Any exception counts as a failure, so onClick does not submit.
            return false;
        }
        return true;
    }

    /**
     * Row 1 is checked only when its definition is mandatory and has a nonzero min or max. An
     * optional row, a row with both limits at 0, or a row missing from REGISTRATION always passes.
     * Both failure branches show the same message: ERROR_MSG followed by the title.
     */
    @SuppressLint("SetTextI18n")
    public final boolean validateField1() {
        try {
            if (FieldCheck_IsMandatory(TEXT_FIELD1)) {
                // When both limits are 0, no length rule applies, so even an empty mandatory row
                // passes.
                if (FieldCheck_Length(TEXT_FIELD1, "min") != 0 || FieldCheck_Length(TEXT_FIELD1, "max") != 0) {
                    // A trimmed length below min fails. For example, with min 3 the value "ab" has
                    // length 2, and 2 < 3.
                    if (input_field1.getText().toString().trim().length() < FieldCheck_Length(TEXT_FIELD1, "min")) {
                        errorinputfield1.setText(ERROR_MSG + FieldData(TEXT_FIELD1, TITLE));
                        errorinputfield1.setVisibility(View.VISIBLE);
                        requestFocus(input_field1);
                        return false;
                    } else if (FieldCheck_Length(TEXT_FIELD1, "max") != 0 && input_field1.getText().toString().trim().length() > FieldCheck_Length(TEXT_FIELD1, "max")) {
                        errorinputfield1.setText(ERROR_MSG + FieldData(TEXT_FIELD1, TITLE));
                        errorinputfield1.setVisibility(View.VISIBLE);
                        requestFocus(input_field1);
                        return false;
                    } else {
                        errorinputfield1.setVisibility(View.GONE);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            FirebaseCrashlytics.getInstance().recordException(e);
            // An exception counts as a failure and blocks submission.
            return false;
        }
        return true;
    }

    @SuppressLint("SetTextI18n")
    public final boolean validateField2() {
        try {
            if (FieldCheck_IsMandatory(TEXT_FIELD2)) {
                if (FieldCheck_Length(TEXT_FIELD2, "min") != 0 || FieldCheck_Length(TEXT_FIELD2, "max") != 0) {
                    if (input_field2.getText().toString().trim().length() < FieldCheck_Length(TEXT_FIELD2, "min")) {
                        errorinputfield2.setText(ERROR_MSG + FieldData(TEXT_FIELD2, TITLE));
                        errorinputfield2.setVisibility(View.VISIBLE);
                        requestFocus(input_field2);
                        return false;
                    } else if (FieldCheck_Length(TEXT_FIELD2, "max") != 0 && input_field2.getText().toString().trim().length() > FieldCheck_Length(TEXT_FIELD2, "max")) {
                        errorinputfield2.setText(ERROR_MSG + FieldData(TEXT_FIELD2, TITLE));
                        errorinputfield2.setVisibility(View.VISIBLE);
                        requestFocus(input_field2);
                        return false;
                    } else {
                        errorinputfield2.setVisibility(View.GONE);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            FirebaseCrashlytics.getInstance().recordException(e);
            return false;
        }
        return true;
    }

    @SuppressLint("SetTextI18n")
    public final boolean validateField3() {
        try {
            if (FieldCheck_IsMandatory(TEXT_FIELD3)) {
                if (FieldCheck_Length(TEXT_FIELD3, "min") != 0 || FieldCheck_Length(TEXT_FIELD3, "max") != 0) {
                    if (input_field3.getText().toString().trim().length() < FieldCheck_Length(TEXT_FIELD3, "min")) {
                        errorinputfield3.setText(ERROR_MSG + FieldData(TEXT_FIELD3, TITLE));
                        errorinputfield3.setVisibility(View.VISIBLE);
                        requestFocus(input_field3);
                        return false;
                    } else if (FieldCheck_Length(TEXT_FIELD3, "max") != 0 && input_field3.getText().toString().trim().length() > FieldCheck_Length(TEXT_FIELD3, "max")) {
                        errorinputfield3.setText(ERROR_MSG + FieldData(TEXT_FIELD3, TITLE));
                        errorinputfield3.setVisibility(View.VISIBLE);
                        requestFocus(input_field3);
                        return false;
                    } else {
                        errorinputfield3.setVisibility(View.GONE);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            FirebaseCrashlytics.getInstance().recordException(e);
            return false;
        }
        return true;
    }

    @SuppressLint("SetTextI18n")
    public final boolean validateField4() {
        try {
            if (FieldCheck_IsMandatory(TEXT_FIELD4)) {
                if (FieldCheck_Length(TEXT_FIELD4, "min") != 0 || FieldCheck_Length(TEXT_FIELD4, "max") != 0) {
                    if (input_field4.getText().toString().trim().length() < FieldCheck_Length(TEXT_FIELD4, "min")) {
                        errorinputfield4.setText(ERROR_MSG + FieldData(TEXT_FIELD4, TITLE));
                        errorinputfield4.setVisibility(View.VISIBLE);
                        requestFocus(input_field4);
                        return false;
                    } else if (FieldCheck_Length(TEXT_FIELD4, "max") != 0 && input_field4.getText().toString().trim().length() > FieldCheck_Length(TEXT_FIELD4, "max")) {
                        errorinputfield4.setText(ERROR_MSG + FieldData(TEXT_FIELD4, TITLE));
                        errorinputfield4.setVisibility(View.VISIBLE);
                        requestFocus(input_field4);
                        return false;
                    } else {
                        errorinputfield4.setVisibility(View.GONE);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            FirebaseCrashlytics.getInstance().recordException(e);
            return false;
        }
        return true;
    }

    /**
     * For field5 with min 2 and max 4, the value "abcde" has length 5, which is greater than 4, so
     * the title-based error is shown.
     */
    public final boolean validateField5() {
        try {
            if (FieldCheck_IsMandatory(TEXT_FIELD5)) {
                if (FieldCheck_Length(TEXT_FIELD5, "min") != 0 || FieldCheck_Length(TEXT_FIELD5, "max") != 0) {
                    if (input_field5.getText().toString().trim().length() < FieldCheck_Length(TEXT_FIELD5, "min")) {
                        errorinputfield5.setText(ERROR_MSG + FieldData(TEXT_FIELD5, TITLE));
                        errorinputfield5.setVisibility(View.VISIBLE);
                        requestFocus(input_field5);
                        return false;
                    } else if (FieldCheck_Length(TEXT_FIELD5, "max") != 0 && input_field5.getText().toString().trim().length() > FieldCheck_Length(TEXT_FIELD5, "max")) {
                        errorinputfield5.setText(ERROR_MSG + FieldData(TEXT_FIELD5, TITLE));
                        errorinputfield5.setVisibility(View.VISIBLE);
                        requestFocus(input_field5);
                        return false;
                    } else {
                        errorinputfield5.setVisibility(View.GONE);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            FirebaseCrashlytics.getInstance().recordException(e);
            return false;
        }
        return true;
    }

    /**
     * For field6, a mandatory row with min 10 and an empty box fails the lower check, because 0 <
     * 10.
     */
    public final boolean validateField6() {
        try {
            if (FieldCheck_IsMandatory(TEXT_FIELD6)) {
                if (FieldCheck_Length(TEXT_FIELD6, "min") != 0 || FieldCheck_Length(TEXT_FIELD6, "max") != 0) {
                    if (input_field6.getText().toString().trim().length() < FieldCheck_Length(TEXT_FIELD6, "min")) {
                        errorinputfield6.setText(ERROR_MSG + FieldData(TEXT_FIELD6, TITLE));
                        errorinputfield6.setVisibility(View.VISIBLE);
                        requestFocus(input_field6);
                        return false;
                    } else if (FieldCheck_Length(TEXT_FIELD6, "max") != 0 && input_field6.getText().toString().trim().length() > FieldCheck_Length(TEXT_FIELD6, "max")) {
                        errorinputfield6.setText(ERROR_MSG + FieldData(TEXT_FIELD6, TITLE));
                        errorinputfield6.setVisibility(View.VISIBLE);
                        requestFocus(input_field6);
                        return false;
                    } else {
                        errorinputfield6.setVisibility(View.GONE);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            FirebaseCrashlytics.getInstance().recordException(e);
            return false;
        }
        return true;
    }

    /**
     * For field7, min 4 with max 8 accepts trimmed lengths from 4 to 8 inclusive.
     */
    public final boolean validateField7() {
        try {
            if (FieldCheck_IsMandatory(TEXT_FIELD7)) {
                if (FieldCheck_Length(TEXT_FIELD7, "min") != 0 || FieldCheck_Length(TEXT_FIELD7, "max") != 0) {
                    if (input_field7.getText().toString().trim().length() < FieldCheck_Length(TEXT_FIELD7, "min")) {
                        errorinputfield7.setText(ERROR_MSG + FieldData(TEXT_FIELD7, TITLE));
                        errorinputfield7.setVisibility(View.VISIBLE);
                        requestFocus(input_field7);
                        return false;
                    } else if (FieldCheck_Length(TEXT_FIELD7, "max") != 0 && input_field7.getText().toString().trim().length() > FieldCheck_Length(TEXT_FIELD7, "max")) {
                        errorinputfield7.setText(ERROR_MSG + FieldData(TEXT_FIELD7, TITLE));
                        errorinputfield7.setVisibility(View.VISIBLE);
                        requestFocus(input_field7);
                        return false;
                    } else {
                        errorinputfield7.setVisibility(View.GONE);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            FirebaseCrashlytics.getInstance().recordException(e);
            return false;
        }
        return true;
    }

    /**
     * Validation looks at the trimmed text, and RemitterRegistration sends the same trimmed text,
     * so a value that passes here is sent unchanged.
     */
    public final boolean validateField8() {
        try {
            if (FieldCheck_IsMandatory(TEXT_FIELD8)) {
                if (FieldCheck_Length(TEXT_FIELD8, "min") != 0 || FieldCheck_Length(TEXT_FIELD8, "max") != 0) {
                    if (input_field8.getText().toString().trim().length() < FieldCheck_Length(TEXT_FIELD8, "min")) {
                        errorinputfield8.setText(ERROR_MSG + FieldData(TEXT_FIELD8, TITLE));
                        errorinputfield8.setVisibility(View.VISIBLE);
                        requestFocus(input_field8);
                        return false;
                    } else if (FieldCheck_Length(TEXT_FIELD8, "max") != 0 && input_field8.getText().toString().trim().length() > FieldCheck_Length(TEXT_FIELD8, "max")) {
                        errorinputfield8.setText(ERROR_MSG + FieldData(TEXT_FIELD8, TITLE));
                        errorinputfield8.setVisibility(View.VISIBLE);
                        requestFocus(input_field8);
                        return false;
                    } else {
                        errorinputfield8.setVisibility(View.GONE);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            FirebaseCrashlytics.getInstance().recordException(e);
            return false;
        }
        return true;
    }

    /**
     * A row whose definition was never copied into REGISTRATION reports as not mandatory, so this
     * returns true for it.
     */
    public final boolean validateField9() {
        try {
            if (FieldCheck_IsMandatory(TEXT_FIELD9)) {
                if (FieldCheck_Length(TEXT_FIELD9, "min") != 0 || FieldCheck_Length(TEXT_FIELD9, "max") != 0) {
                    if (input_field9.getText().toString().trim().length() < FieldCheck_Length(TEXT_FIELD9, "min")) {
                        errorinputfield9.setText(ERROR_MSG + FieldData(TEXT_FIELD9, TITLE));
                        errorinputfield9.setVisibility(View.VISIBLE);
                        requestFocus(input_field9);
                        return false;
                    } else if (FieldCheck_Length(TEXT_FIELD9, "max") != 0 && input_field9.getText().toString().trim().length() > FieldCheck_Length(TEXT_FIELD9, "max")) {
                        errorinputfield9.setText(ERROR_MSG + FieldData(TEXT_FIELD9, TITLE));
                        errorinputfield9.setVisibility(View.VISIBLE);
                        requestFocus(input_field9);
                        return false;
                    } else {
                        errorinputfield9.setVisibility(View.GONE);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            FirebaseCrashlytics.getInstance().recordException(e);
            return false;
        }
        return true;
    }

    /**
     * Each FieldCheck_Length call rescans REGISTRATION. The limits are read again at every check
     * rather than stored.
     */
    public final boolean validateField10() {
        try {
            if (FieldCheck_IsMandatory(TEXT_FIELD10)) {
                if (FieldCheck_Length(TEXT_FIELD10, "min") != 0 || FieldCheck_Length(TEXT_FIELD10, "max") != 0) {
                    if (input_field10.getText().toString().trim().length() < FieldCheck_Length(TEXT_FIELD10, "min")) {
                        errorinputfield10.setText(ERROR_MSG + FieldData(TEXT_FIELD10, TITLE));
                        errorinputfield10.setVisibility(View.VISIBLE);
                        requestFocus(input_field10);
                        return false;
                    } else if (FieldCheck_Length(TEXT_FIELD10, "max") != 0 && input_field10.getText().toString().trim().length() > FieldCheck_Length(TEXT_FIELD10, "max")) {
                        errorinputfield10.setText(ERROR_MSG + FieldData(TEXT_FIELD10, TITLE));
                        errorinputfield10.setVisibility(View.VISIBLE);
                        requestFocus(input_field10);
                        return false;
                    } else {
                        errorinputfield10.setVisibility(View.GONE);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            FirebaseCrashlytics.getInstance().recordException(e);
            return false;
        }
        return true;
    }

    /**
     * On failure this also moves focus and may raise the keyboard through requestFocus, even when
     * it is called from the watcher while the user types.
     */
    public final boolean validateField11() {
        try {
            if (FieldCheck_IsMandatory(TEXT_FIELD11)) {
                if (FieldCheck_Length(TEXT_FIELD11, "min") != 0 || FieldCheck_Length(TEXT_FIELD11, "max") != 0) {
                    if (input_field11.getText().toString().trim().length() < FieldCheck_Length(TEXT_FIELD11, "min")) {
                        errorinputfield11.setText(ERROR_MSG + FieldData(TEXT_FIELD11, TITLE));
                        errorinputfield11.setVisibility(View.VISIBLE);
                        requestFocus(input_field11);
                        return false;
                    } else if (FieldCheck_Length(TEXT_FIELD11, "max") != 0 && input_field11.getText().toString().trim().length() > FieldCheck_Length(TEXT_FIELD11, "max")) {
                        errorinputfield11.setText(ERROR_MSG + FieldData(TEXT_FIELD11, TITLE));
                        errorinputfield11.setVisibility(View.VISIBLE);
                        requestFocus(input_field11);
                        return false;
                    } else {
                        errorinputfield11.setVisibility(View.GONE);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            FirebaseCrashlytics.getInstance().recordException(e);
            return false;
        }
        return true;
    }

    /**
     * For field12, min 1 with max 1 accepts exactly one trimmed character.
     */
    public final boolean validateField12() {
        try {
            if (FieldCheck_IsMandatory(TEXT_FIELD12)) {
                if (FieldCheck_Length(TEXT_FIELD12, "min") != 0 || FieldCheck_Length(TEXT_FIELD12, "max") != 0) {
                    if (input_field12.getText().toString().trim().length() < FieldCheck_Length(TEXT_FIELD12, "min")) {
                        errorinputfield12.setText(ERROR_MSG + FieldData(TEXT_FIELD12, TITLE));
                        errorinputfield12.setVisibility(View.VISIBLE);
                        requestFocus(input_field12);
                        return false;
                    } else if (FieldCheck_Length(TEXT_FIELD12, "max") != 0 && input_field12.getText().toString().trim().length() > FieldCheck_Length(TEXT_FIELD12, "max")) {
                        errorinputfield12.setText(ERROR_MSG + FieldData(TEXT_FIELD12, TITLE));
                        errorinputfield12.setVisibility(View.VISIBLE);
                        requestFocus(input_field12);
                        return false;
                    } else {
                        errorinputfield12.setVisibility(View.GONE);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            FirebaseCrashlytics.getInstance().recordException(e);
            return false;
        }
        return true;
    }

    /**
     * The watcher calls this on every non-empty edit but ignores the result. Only onClick acts on
     * the returned value.
     */
    public final boolean validateField13() {
        try {
            if (FieldCheck_IsMandatory(TEXT_FIELD13)) {
                if (FieldCheck_Length(TEXT_FIELD13, "min") != 0 || FieldCheck_Length(TEXT_FIELD13, "max") != 0) {
                    if (input_field13.getText().toString().trim().length() < FieldCheck_Length(TEXT_FIELD13, "min")) {
                        errorinputfield13.setText(ERROR_MSG + FieldData(TEXT_FIELD13, TITLE));
                        errorinputfield13.setVisibility(View.VISIBLE);
                        requestFocus(input_field13);
                        return false;
                    } else if (FieldCheck_Length(TEXT_FIELD13, "max") != 0 && input_field13.getText().toString().trim().length() > FieldCheck_Length(TEXT_FIELD13, "max")) {
                        errorinputfield13.setText(ERROR_MSG + FieldData(TEXT_FIELD13, TITLE));
                        errorinputfield13.setVisibility(View.VISIBLE);
                        requestFocus(input_field13);
                        return false;
                    } else {
                        errorinputfield13.setVisibility(View.GONE);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            FirebaseCrashlytics.getInstance().recordException(e);
            return false;
        }
        return true;
    }

    /**
     * An exception while reading the text or the limits is reported to Crashlytics and makes this
     * return false.
     */
    public final boolean validateField14() {
        try {
            if (FieldCheck_IsMandatory(TEXT_FIELD14)) {
                if (FieldCheck_Length(TEXT_FIELD14, "min") != 0 || FieldCheck_Length(TEXT_FIELD14, "max") != 0) {
                    if (input_field14.getText().toString().trim().length() < FieldCheck_Length(TEXT_FIELD14, "min")) {
                        errorinputfield14.setText(ERROR_MSG + FieldData(TEXT_FIELD14, TITLE));
                        errorinputfield14.setVisibility(View.VISIBLE);
                        requestFocus(input_field14);
                        return false;
                    } else if (FieldCheck_Length(TEXT_FIELD14, "max") != 0 && input_field14.getText().toString().trim().length() > FieldCheck_Length(TEXT_FIELD14, "max")) {
                        errorinputfield14.setText(ERROR_MSG + FieldData(TEXT_FIELD14, TITLE));
                        errorinputfield14.setVisibility(View.VISIBLE);
                        requestFocus(input_field14);
                        return false;
                    } else {
                        errorinputfield14.setVisibility(View.GONE);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            FirebaseCrashlytics.getInstance().recordException(e);
            return false;
        }
        return true;
    }

    /**
     * Last of the row validators in onClick's chain. It runs only after the user name and rows 1
     * to 14 have passed.
     */
    public final boolean validateField15() {
        try {
            if (FieldCheck_IsMandatory(TEXT_FIELD15)) {
                if (FieldCheck_Length(TEXT_FIELD15, "min") != 0 || FieldCheck_Length(TEXT_FIELD15, "max") != 0) {
                    if (input_field15.getText().toString().trim().length() < FieldCheck_Length(TEXT_FIELD15, "min")) {
                        errorinputfield15.setText(ERROR_MSG + FieldData(TEXT_FIELD15, TITLE));
                        errorinputfield15.setVisibility(View.VISIBLE);
                        requestFocus(input_field15);
                        return false;
                    } else if (FieldCheck_Length(TEXT_FIELD15, "max") != 0 && input_field15.getText().toString().trim().length() > FieldCheck_Length(TEXT_FIELD15, "max")) {
                        errorinputfield15.setText(ERROR_MSG + FieldData(TEXT_FIELD15, TITLE));
                        errorinputfield15.setVisibility(View.VISIBLE);
                        requestFocus(input_field15);
                        return false;
                    } else {
                        errorinputfield15.setVisibility(View.GONE);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            FirebaseCrashlytics.getInstance().recordException(e);
            return false;
        }
        return true;
    }

    /**
     * Requires a non-empty trimmed OTP only when the verification flag is "0". For any other flag
     * it hides the OTP container and passes. The same flag therefore decides whether the box is
     * shown, whether it is required, and whether the OTP is sent.
     */
    public final boolean validateOtp() {
        try {
            if (session.getPref_IPAY_IS_VERIFIED().equals("0")) {
                if (inputOtp.getText().toString().trim().length() < 1) {
                    errorinputOtp.setText(getString(R.string.err_msg_otp));
                    errorinputOtp.setVisibility(View.VISIBLE);
                    requestFocus(inputOtp);
                    return false;
                } else {
                    errorinputOtp.setVisibility(View.GONE);
                }
            } else {
                otp.setVisibility(View.GONE);
            }
        } catch (Exception e) {
            e.printStackTrace();
            FirebaseCrashlytics.getInstance().recordException(e);
            return false;
        }
        return true;
    }

    /**
     * Switches the window to always show the keyboard only when the view actually takes focus. The
     * mode stays visible afterwards, because nothing on this screen sets it back.
     */
    public final void requestFocus(View view) {
        if (view.requestFocus()) {
            getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
        }
    }

    @Override
    public void onClick(View v) {
        try {
            // Only the send button is handled. Clicks from other views fall through the switch and
            // do nothing.
            switch (v.getId()) {
                case R.id.btn_sendotp:

                    try {
                        // The && chain stops at the first failing check, so only that field shows
                        // its error and gets focus. The order is user name, rows 1 to 15, then
                        // OTP. The OTP text is passed every time, but RemitterRegistration uses it
                        // only for the "0" flag.
                        if (validateUserName() && validateField1() && validateField2() && validateField3() && validateField4() && validateField5() && validateField6() && validateField7() && validateField8() && validateField9() && validateField10() && validateField11() && validateField12() && validateField13() && validateField14() && validateField15() && validateOtp()) {
                            RemitterRegistration(inputOtp.getText().toString().trim());
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
            FirebaseCrashlytics.getInstance().recordException(e);
        }
    }

    /**
     * Posts the registration only when the network check passes, showing the progress dialog
     * before the map is built. Without a connection it instead shows a warning dialog whose button
     * handlers are empty.
     */
    public final void RemitterRegistration(String OtpPin) {
        try {
            if (CommonsObjects.networkCheck.checkNow(CONTEXT)) {

                pDialog.setMessage(AppConfig.PLEASEWAIT);
                showDialog();

                Map<String, String> params = new HashMap<>();
                // All keys come from session getters, so the names sent to the server are defined
                // there. The values are the API token, the stored customer number and the response
                // format.
                params.put(session.PARAM_API(), session.getUSER_API_TOKEN());
                params.put(session.PARAM_IPAY_MOBILE(), session.getPrefIPayCustomer());
                // The OTP is added only for the "0" flag, which is the same case in which
                // validateOtp required it.
                if (session.getPref_IPAY_IS_VERIFIED().equals("0")) {
                    params.put(session.PARAM_IPAY_OTP(), OtpPin);
                }
                params.put(session.PARAM_FORMAT(), session.PARAM_JSONFILE());

                // Each visible row adds its trimmed text under the parameter name from its
                // definition. A HashMap keeps one value per key, so if two definitions share a
                // parameter name, or one matches a session key above, the later put wins; for
                // example, row 7 would replace row 3's value.
                if (FieldCheck(TEXT_FIELD1)) {
                    params.put(FieldData(TEXT_FIELD1, PARAMETERNAME), input_field1.getText().toString().trim());
                }

                // Rows hidden in loadUI are skipped here by the same FieldCheck test, so the text
                // of a hidden row is never sent.
                if (FieldCheck(TEXT_FIELD2)) {
                    params.put(FieldData(TEXT_FIELD2, PARAMETERNAME), input_field2.getText().toString().trim());
                }

                if (FieldCheck(TEXT_FIELD3)) {
                    params.put(FieldData(TEXT_FIELD3, PARAMETERNAME), input_field3.getText().toString().trim());
                }

                if (FieldCheck(TEXT_FIELD4)) {
                    params.put(FieldData(TEXT_FIELD4, PARAMETERNAME), input_field4.getText().toString().trim());
                }

                if (FieldCheck(TEXT_FIELD5)) {
                    params.put(FieldData(TEXT_FIELD5, PARAMETERNAME), input_field5.getText().toString().trim());
                }

                if (FieldCheck(TEXT_FIELD6)) {
                    params.put(FieldData(TEXT_FIELD6, PARAMETERNAME), input_field6.getText().toString().trim());
                }

                if (FieldCheck(TEXT_FIELD7)) {
                    params.put(FieldData(TEXT_FIELD7, PARAMETERNAME), input_field7.getText().toString().trim());
                }

                if (FieldCheck(TEXT_FIELD8)) {
                    params.put(FieldData(TEXT_FIELD8, PARAMETERNAME), input_field8.getText().toString().trim());
                }

                if (FieldCheck(TEXT_FIELD9)) {
                    params.put(FieldData(TEXT_FIELD9, PARAMETERNAME), input_field9.getText().toString().trim());
                }

                if (FieldCheck(TEXT_FIELD10)) {
                    params.put(FieldData(TEXT_FIELD10, PARAMETERNAME), input_field10.getText().toString().trim());
                }

                if (FieldCheck(TEXT_FIELD11)) {
                    params.put(FieldData(TEXT_FIELD11, PARAMETERNAME), input_field11.getText().toString().trim());
                }

                if (FieldCheck(TEXT_FIELD12)) {
                    params.put(FieldData(TEXT_FIELD12, PARAMETERNAME), input_field12.getText().toString().trim());
                }

                if (FieldCheck(TEXT_FIELD13)) {
                    params.put(FieldData(TEXT_FIELD13, PARAMETERNAME), input_field13.getText().toString().trim());
                }

                if (FieldCheck(TEXT_FIELD14)) {
                    params.put(FieldData(TEXT_FIELD14, PARAMETERNAME), input_field14.getText().toString().trim());
                }

                // A visible optional row that was left blank is still sent, with an empty string
                // as its value.
                if (FieldCheck(TEXT_FIELD15)) {
                    params.put(FieldData(TEXT_FIELD15, PARAMETERNAME), input_field15.getText().toString().trim());
                }

                // The URL depends on the DMR type. IPAY_TYPE and DMR6_TYPE use different
                // web-service path segments with the same endpoint suffix, and any other type
                // sends no request.
                if (session.getDMRType().equals(AppConfig.IPAY_TYPE)) {
                    IPayRemitterRegistrationRequest.getInstance(CONTEXT).serverRequest(requestListener, session.getDomain() + session.IPAY_WS() + session.IPAY_REMITTER_RESENDOTP(), params);
                } else if (session.getDMRType().equals(AppConfig.DMR6_TYPE)) {
                    IPayRemitterRegistrationRequest.getInstance(CONTEXT).serverRequest(requestListener, session.getDomain() + session.SIX_WS() + session.IPAY_REMITTER_RESENDOTP(), params);
                }

            } else {
                // Shown only when the network check fails. No parameters are built in that case.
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
            // The tag is logged before the exception is recorded, so the crash report names this
            // screen.
            FirebaseCrashlytics.getInstance().log(TAG);
            FirebaseCrashlytics.getInstance().recordException(e);
            e.printStackTrace();
        }
    }

    /**
     * Looks up the remitter by the given mobile number and adds the outlet id from the stored
     * login response. onStatus calls this after a TXN11 reply, using this activity as the listener
     * again.
     */
    public final void QueryRegistration(String User) {
        try {
            if (CommonsObjects.networkCheck.checkNow(CONTEXT)) {

                pDialog.setMessage(AppConfig.PLEASEWAIT);
                showDialog();

                Map<String, String> params = new HashMap<>();
                params.put(session.PARAM_API(), session.getUSER_API_TOKEN());
                params.put(session.PARAM_IPAY_MOBILE(), User);
                // The outlet-id key is a fixed AppConfig constant rather than a session getter.
                params.put(AppConfig.OUTLETID, session.LOGIN_RESPONSE().getIpayoutletid());
                params.put(session.PARAM_FORMAT(), session.PARAM_JSONFILE());

                // Chooses the path the same way RemitterRegistration does. Any other DMR type
                // sends nothing.
                if (session.getDMRType().equals(AppConfig.IPAY_TYPE)) {
                    IPayRemitterDetailsRequest.getInstance(CONTEXT).serverRequest(requestListener, session.getDomain() + session.IPAY_WS() + session.IPAY_REMITTER_DETAILS(), params);
                } else if (session.getDMRType().equals(AppConfig.DMR6_TYPE)) {
                    IPayRemitterDetailsRequest.getInstance(CONTEXT).serverRequest(requestListener, session.getDomain() + session.SIX_WS() + session.IPAY_REMITTER_DETAILS(), params);
                }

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
            e.printStackTrace();
            FirebaseCrashlytics.getInstance().log(TAG);
            FirebaseCrashlytics.getInstance().recordException(e);
        }
    }

    /**
     * Hides the progress dialog first so every outcome, including errors, clears it. It then
     * branches on the exact, case-sensitive status text.
     */
    @Override
    public void onStatus(String status, String message) {
        try {
            hideDialog();
            if (status.equals("TXN11")) {
                // TXN11 does not navigate. It starts a details query for the stored customer,
                // whose reply returns here.
                QueryRegistration(session.getPrefIPayCustomer());
            } else if (status.equals("TXN")) {
                // TXN leaves this screen, and the flag read at this moment picks the next one:
                // IPayCreateSenderIsVerifiedActivity for "0", IPayTabsActivity otherwise. Calling
                // finish removes this form from the back stack.
                if (session.getPref_IPAY_IS_VERIFIED().equals("0")) {
                    startActivity(new Intent(CONTEXT, IPayCreateSenderIsVerifiedActivity.class));
                    ((Activity) CONTEXT).finish();
                    ((Activity) CONTEXT).overridePendingTransition(R.anim.abc_anim_android_rl, R.anim.abc_anim);
                } else {
                    startActivity(new Intent(CONTEXT, IPayTabsActivity.class));
                    ((Activity) CONTEXT).finish();
                    ((Activity) CONTEXT).overridePendingTransition(R.anim.abc_anim_android_rl, R.anim.abc_anim);
                }
            } else if (status.equals("IRN")) {
                // IRN shows a dialog whose OK button starts this same activity again and finishes
                // the current one. The result is a fresh form rebuilt from the field definitions,
                // with all typed text discarded.
                new FancyAlertDialogs.Builder(CONTEXT)
                        .setBackgroundColor(Color.parseColor(AppConfig.SUCCESS))
                        .setTitle(status)
                        .setMessage("Remitter not registered correctly. Please submit registration data again.")
                        .setPositiveBtnText(getResources().getString(R.string.ok))
                        .setPositiveBtnBackground(Color.parseColor(AppConfig.SUCCESS))
                        .setAnimation(Animation.POP)
                        .isCancellable(false)
                        .setIcon(ContextCompat.getDrawable(CONTEXT, R.drawable.ic_success), Icon.Visible)
                        .OnPositiveClicked(new FancyAlertDialogListener() {
                            @Override
                            public void OnClick() {
                                Intent intent = new Intent(CONTEXT, IPayCreateSenderIsActCodeActivity.class);
                                ((Activity) CONTEXT).startActivity(intent);
                                ((Activity) CONTEXT).finish();
                                ((Activity) CONTEXT).overridePendingTransition(R.anim.abc_anim_android_rl, R.anim.abc_anim);
                            }
                        }).build();
            } else if (status.equals("RNF")) {
                // RNF replaces this screen with IPayCreateSenderActivity.
                startActivity(new Intent(CONTEXT, IPayCreateSenderActivity.class));
                ((Activity) CONTEXT).finish();
                ((Activity) CONTEXT).overridePendingTransition(R.anim.abc_anim_android_rl, R.anim.abc_anim);
            } else {
                // Any other status shows the server's message in a warning dialog and keeps the
                // form as filled, so the user can correct it and resend.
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
            e.printStackTrace();
            FirebaseCrashlytics.getInstance().recordException(e);
        }
    }

    /**
     * The guard stops a second show when a dialog is already up.
     */
    public final void showDialog() {
        if (!pDialog.isShowing())
            pDialog.show();
    }

    /**
     * The guard makes calling this more than once, or with no dialog showing, do nothing.
     */
    public final void hideDialog() {
        if (pDialog.isShowing())
            pDialog.dismiss();
    }

    /**
     * Each instance is bound to one view. afterTextChanged uses that view's id to re-run the
     * matching validator while the user types.
     */
    public class MyTextWatcher implements TextWatcher {

        public View view;

        /**
         * The constructor is private, so only the enclosing activity creates watchers, one per
         * input in loadUI.
         */
        private MyTextWatcher(View view) {
            this.view = view;
        }

        public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

        }

        public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

        }

        /**
         * Non-empty text is validated live. Emptying a box only hides its error, so an empty
         * mandatory row is flagged only when onClick runs validation.
         */
        public void afterTextChanged(Editable editable) {
            try {
                // There is no case for the OTP box, which matches the absence of a watcher on it.
                switch (view.getId()) {
                    case R.id.input_username:
                        // Trimming means a box holding only spaces takes the hide-error branch.
                        if (!inputUserName.getText().toString().trim().isEmpty()) {
                            validateUserName();
                        } else {
                            errorinputUserName.setVisibility(View.GONE);
                        }
                        break;
                    case R.id.input_field1:
                        if (!input_field1.getText().toString().trim().isEmpty()) {
                            validateField1();
                        } else {
                            errorinputfield1.setVisibility(View.GONE);
                        }
                        break;

                    case R.id.input_field2:
                        if (!input_field2.getText().toString().trim().isEmpty()) {
                            validateField2();
                        } else {
                            errorinputfield2.setVisibility(View.GONE);
                        }
                        break;

                    case R.id.input_field3:
                        if (!input_field3.getText().toString().trim().isEmpty()) {
                            validateField3();
                        } else {
                            errorinputfield3.setVisibility(View.GONE);
                        }
                        break;

                    case R.id.input_field4:
                        if (!input_field4.getText().toString().trim().isEmpty()) {
                            validateField4();
                        } else {
                            errorinputfield4.setVisibility(View.GONE);
                        }
                        break;

                    case R.id.input_field5:
                        if (!input_field5.getText().toString().trim().isEmpty()) {
                            validateField5();
                        } else {
                            errorinputfield5.setVisibility(View.GONE);
                        }
                        break;

                    case R.id.input_field6:
                        if (!input_field6.getText().toString().trim().isEmpty()) {
                            validateField6();
                        } else {
                            errorinputfield6.setVisibility(View.GONE);
                        }
                        break;

                    case R.id.input_field7:
                        if (!input_field7.getText().toString().trim().isEmpty()) {
                            validateField7();
                        } else {
                            errorinputfield7.setVisibility(View.GONE);
                        }
                        break;

                    case R.id.input_field8:
                        if (!input_field8.getText().toString().trim().isEmpty()) {
                            validateField8();
                        } else {
                            errorinputfield8.setVisibility(View.GONE);
                        }
                        break;

                    case R.id.input_field9:
                        if (!input_field9.getText().toString().trim().isEmpty()) {
                            validateField9();
                        } else {
                            errorinputfield9.setVisibility(View.GONE);
                        }
                        break;

                    case R.id.input_field10:
                        if (!input_field10.getText().toString().trim().isEmpty()) {
                            validateField10();
                        } else {
                            errorinputfield10.setVisibility(View.GONE);
                        }
                        break;

                    case R.id.input_field11:
                        if (!input_field11.getText().toString().trim().isEmpty()) {
                            validateField11();
                        } else {
                            errorinputfield11.setVisibility(View.GONE);
                        }
                        break;

                    case R.id.input_field12:
                        if (!input_field12.getText().toString().trim().isEmpty()) {
                            validateField12();
                        } else {
                            errorinputfield12.setVisibility(View.GONE);
                        }
                        break;

                    case R.id.input_field13:
                        if (!input_field13.getText().toString().trim().isEmpty()) {
                            validateField13();
                        } else {
                            errorinputfield13.setVisibility(View.GONE);
                        }
                        break;

                    case R.id.input_field14:
                        if (!input_field14.getText().toString().trim().isEmpty()) {
                            validateField14();
                        } else {
                            errorinputfield14.setVisibility(View.GONE);
                        }
                        break;

                    case R.id.input_field15:
                        if (!input_field15.getText().toString().trim().isEmpty()) {
                            validateField15();
                        } else {
                            errorinputfield15.setVisibility(View.GONE);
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
     * Rebuilds REGISTRATION from the shared IPayConstant list, copying each enabled definition
     * into a new object field by field and dropping disabled ones. A null or empty source gives an
     * empty list, after which every lookup reports no field and all fifteen rows are hidden.
     */
    public final List<IPayRegistrationFields> getRegistrationField() {
        // The list is replaced before the try, so even after an exception REGISTRATION is non-null
        // and holds the entries copied up to that point.
        REGISTRATION = new ArrayList<>();
        try {
            if (IPayConstant.IPAY_REGISTRATIONFIELDS != null && IPayConstant.IPAY_REGISTRATIONFIELDS.size() > 0)
                for (int i = 0; i < IPayConstant.IPAY_REGISTRATIONFIELDS.size(); i++) {
                    // Only enabled entries are copied, so FieldCheck later returns the copied
                    // isEnabled() value for any name it finds here.
                    if (IPayConstant.IPAY_REGISTRATIONFIELDS.get(i).isEnabled()) {
                        IPayRegistrationFields pojo = new IPayRegistrationFields();
                        pojo.setName(IPayConstant.IPAY_REGISTRATIONFIELDS.get(i).getName());
                        pojo.setTitle(IPayConstant.IPAY_REGISTRATIONFIELDS.get(i).getTitle());
                        pojo.setType(IPayConstant.IPAY_REGISTRATIONFIELDS.get(i).getType());
                        pojo.setIsmandatory(IPayConstant.IPAY_REGISTRATIONFIELDS.get(i).isIsmandatory());
                        pojo.setMinlength(IPayConstant.IPAY_REGISTRATIONFIELDS.get(i).getMinlength());
                        pojo.setMaxlength(IPayConstant.IPAY_REGISTRATIONFIELDS.get(i).getMaxlength());
                        pojo.setValueformat(IPayConstant.IPAY_REGISTRATIONFIELDS.get(i).getValueformat());
                        pojo.setDefaultvalue(IPayConstant.IPAY_REGISTRATIONFIELDS.get(i).getDefaultvalue());
                        pojo.setEnabled(IPayConstant.IPAY_REGISTRATIONFIELDS.get(i).isEnabled());
                        pojo.setParametername(IPayConstant.IPAY_REGISTRATIONFIELDS.get(i).getParametername());
                        pojo.setValidationregex(IPayConstant.IPAY_REGISTRATIONFIELDS.get(i).getValidationregex());
                        REGISTRATION.add(pojo);
                    }
                }
        } catch (Exception e) {
            e.printStackTrace();
            FirebaseCrashlytics.getInstance().log(TAG);
            FirebaseCrashlytics.getInstance().recordException(e);
        }
        // Returns the same list it stored in REGISTRATION; loadUI ignores the return value and
        // relies on the field.
        return REGISTRATION;
    }

    /**
     * Scans every entry without stopping, so when names repeat the last match decides. A name that
     * is not present returns false.
     */
    public final boolean FieldCheck(String TEXT_FIELD) {
        // On failure the value found so far is returned.
        boolean ENABLED = false;
        try {
            // A null list means getRegistrationField has not run yet, and every row is treated as
            // absent.
            if (REGISTRATION == null) {
                return false;
            } else if (REGISTRATION.size() > 0) {
                for (int i = 0; i < REGISTRATION.size(); i++) {
                    if (REGISTRATION.get(i).getName().equals(TEXT_FIELD)) {
                        ENABLED = REGISTRATION.get(i).isEnabled();
                    }
                }
                return ENABLED;
            } else {
                return false;
            }
        } catch (Exception e) {
            e.printStackTrace();
            FirebaseCrashlytics.getInstance().log(TAG);
            FirebaseCrashlytics.getInstance().recordException(e);
            return ENABLED;
        }
    }

    /**
     * Same scan as FieldCheck, but for the mandatory flag. It returns false for a null list, an
     * empty list or an unknown name, which makes the validators treat such rows as optional.
     */
    public final boolean FieldCheck_IsMandatory(String TEXT_FIELD) {
        boolean IsMandatory = false;
        try {
            if (REGISTRATION == null) {
                return false;
            } else if (REGISTRATION.size() > 0) {
                for (int i = 0; i < REGISTRATION.size(); i++) {
                    if (REGISTRATION.get(i).getName().equals(TEXT_FIELD)) {
                        IsMandatory = REGISTRATION.get(i).isIsmandatory();
                    }
                }
                return IsMandatory;
            } else {
                return false;
            }
        } catch (Exception e) {
            e.printStackTrace();
            FirebaseCrashlytics.getInstance().log(TAG);
            FirebaseCrashlytics.getInstance().recordException(e);
            return IsMandatory;
        }
    }

    /**
     * Returns the min length for "min", the max length for "max", and 0 for any other selector, an
     * unknown name or an empty list. The validators read a max of 0 as having no upper limit.
     */
    public final int FieldCheck_Length(String TEXT_FIELD, String LENGTH) {
        int Length = 0;
        try {
            if (REGISTRATION == null) {
                return 0;
            } else if (REGISTRATION.size() > 0) {
                for (int i = 0; i < REGISTRATION.size(); i++) {
                    if (REGISTRATION.get(i).getName().equals(TEXT_FIELD)) {
                        // The selector is compared exactly. "MIN" is not recognised and produces
                        // 0.
                        if (LENGTH.equals("min")) {
                            Length = REGISTRATION.get(i).getMinlength();
                        } else if (LENGTH.equals("max")) {
                            Length = REGISTRATION.get(i).getMaxlength();
                        }
                    }
                }
                return Length;
            } else {
                return 0;
            }
        } catch (Exception e) {
            e.printStackTrace();
            FirebaseCrashlytics.getInstance().log(TAG);
            FirebaseCrashlytics.getInstance().recordException(e);
            return Length;
        }
    }

    /**
     * Returns the selected attribute of the last definition with the given name, or an empty
     * string when no name or selector matches. For example, FieldData("field2", TYPE) gives that
     * row's type, while a selector such as "size" gives "".
     */
    public final String FieldData(String TEXT_FIELD, String FIELD) {
        String Data = "";
        try {
            if (REGISTRATION != null && REGISTRATION.size() > 0) {
                for (int i = 0; i < REGISTRATION.size(); i++) {
                    if (REGISTRATION.get(i).getName().equals(TEXT_FIELD)) {
                        // The selector is compared with the instance fields TITLE, TYPE,
                        // DEFAULTVALUE and PARAMETERNAME, so callers must pass one of those.
                        if (FIELD.equals(TITLE)) {
                            Data = REGISTRATION.get(i).getTitle();
                        } else if (FIELD.equals(TYPE)) {
                            Data = REGISTRATION.get(i).getType();
                        } else if (FIELD.equals(DEFAULTVALUE)) {
                            Data = REGISTRATION.get(i).getDefaultvalue();
                        } else if (FIELD.equals(PARAMETERNAME)) {
                            Data = REGISTRATION.get(i).getParametername();
                        }

                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            FirebaseCrashlytics.getInstance().log(TAG);
            FirebaseCrashlytics.getInstance().recordException(e);
        }
        // On an exception, whatever was found before it is returned, which may still be the empty
        // string.
        return Data;
    }
}
