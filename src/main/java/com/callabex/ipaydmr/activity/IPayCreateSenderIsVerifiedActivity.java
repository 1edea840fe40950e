/*
 * Shows a form made of a customer number box, up to fifteen configurable input slots and an OTP
 * box, then sends the OTP to a remitter validation endpoint. getRegistrationField copies the
 * enabled entries of IPayConstant.IPAY_REGISTRATIONFIELDS into REGISTRATION. loadUI shows and sets
 * up only the slots whose name appears there. The lookup helpers FieldCheck,
 * FieldCheck_IsMandatory, FieldCheck_Length and FieldData search REGISTRATION by name, so
 * getRegistrationField must run before any slot is set up. Text watchers re-run a slot's validator
 * as the user types. The add button runs every validator and then RemitterValidate, whose server
 * reply comes back through onStatus.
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
import android.widget.Button;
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
import com.callabex.ipaydmr.ipayrequestmanager.IPayBeneficiaryValidationRequest;
import com.callabex.ipaydmr.model.IPayRegistrationFields;
import com.callabex.ipaydmr.utils.IPayConstant;
import com.callabex.listener.RequestListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Acts as its own click listener for the add button and as the RequestListener for the validation
 * request. Its fields are shared by loadUI, the validators, the watchers and onStatus. Slot N is
 * tied by number across input_fieldN, errorinputfieldN, TEXT_FIELDN and validateFieldN. A change
 * to one slot must keep all four in step.
 */
public class IPayCreateSenderIsVerifiedActivity extends AppCompatActivity implements View.OnClickListener, RequestListener {

    /**
     * Simple class name, written to the Crashlytics log before an exception is recorded in
     * RemitterValidate and in the REGISTRATION lookup helpers.
     */
    public static final String TAG = IPayCreateSenderIsVerifiedActivity.class.getSimpleName();
    /**
     * Set in loadUI to this activity. Dialog builders and the finish calls in onStatus cast it to
     * Activity, so it must stay an Activity instance.
     */
    public Context CONTEXT;
    /**
     * Input boxes bound in loadUI. inputUserName holds the customer number, inputOtp holds the
     * OTP, and input_fieldN belongs to the registration entry named by TEXT_FIELDN.
     */
    public EditText inputUserName,inputOtp,input_field1,input_field2,input_field3,input_field4,input_field5,input_field6,input_field7,input_field8,input_field9,input_field10,input_field11,input_field12,input_field13,input_field14,input_field15;
    /**
     * Per-box error labels. A failed validator shows the label, a pass hides it, and the watcher
     * also hides it when the box is cleared.
     */
    public TextView errorinputUserName,errorinputOtp,errorinputfield1,errorinputfield2,errorinputfield3,errorinputfield4,errorinputfield5,errorinputfield6,errorinputfield7,errorinputfield8,errorinputfield9,errorinputfield10,errorinputfield11,errorinputfield12,errorinputfield13,errorinputfield14,errorinputfield15;
    /**
     * Points at this activity once loadUI has run, so the request in RemitterValidate reports its
     * status back to onStatus.
     */
    public RequestListener requestListener;
    public Button btn_add;
    public LinearLayout otp;
    public Toolbar toolbar;
    public SessionManager session;
    /**
     * Non-cancelable progress dialog. showDialog opens it before the request is sent and
     * hideDialog closes it first thing in onStatus.
     */
    public ProgressDialog pDialog;
    public CoordinatorLayout coordinatorLayout;
    public RadioGroup radioGroup;
    public RadioButton male,female;

    /**
     * Prefix of every slot error message, followed directly by the field title. A title "City"
     * gives "Please enter the City", for both the too-short and the too-long failure.
     */
    public String ERROR_MSG = "Please enter the ";
    /**
     * Keys passed to FieldData to pick which property of a matching REGISTRATION entry to return.
     * FieldData compares the key by value, so these strings only need to stay distinct from one
     * another.
     */
    public String TITLE = "title";
    public String DEFAULTVALUE = "defaultvalue";
    public String TYPE = "type";
    public String PARAMETERNAME = "parametername";

    /**
     * Names compared with getName() of each REGISTRATION entry. A slot appears only when an
     * enabled entry carries exactly this name, and the comparison is case-sensitive.
     */
    public String TEXT_FIELD1 = "field1";
    public String TEXT_FIELD2 = "field2";
    public String TEXT_FIELD3 = "field3";
    public String TEXT_FIELD4 = "field4";
    public String TEXT_FIELD5 = "field5";
    public String TEXT_FIELD6 = "field6";
    public String TEXT_FIELD7 = "field7";
    public String TEXT_FIELD8 = "field8";
    public String TEXT_FIELD9 = "field9";
    public String TEXT_FIELD10 = "field10";
    public String TEXT_FIELD11 = "field11";
    public String TEXT_FIELD12 = "field12";
    public String TEXT_FIELD13 = "field13";
    public String TEXT_FIELD14 = "field14";
    public String TEXT_FIELD15 = "field15";
    public String selectGender = "MALE";
    /**
     * Enabled registration entries for this screen, rebuilt by getRegistrationField on every
     * loadUI call. It is null before the first build, and every lookup helper treats null as no
     * match.
     */
    public List<IPayRegistrationFields> REGISTRATION;


    static {
        // Turns on AppCompat's vector drawable support from resources once, when the class is
        // loaded, before any instance inflates its layout.
        AppCompatDelegate.setCompatVectorFromResourcesEnabled(true);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Keeps the soft keyboard closed when the screen opens. requestFocus switches the mode to
        // always visible the first time a validator sends focus to a failing box.
        this.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        // All view setup lives in loadUI so that onStatus can call it again to rebuild the form.
        loadUI();
    }

    //Loading UI
    public final void loadUI() {
        // Any exception during setup stops the rest of the setup at that point. It is printed and
        // recorded to Crashlytics and is not rethrown, so the activity still opens.
        try {
            // The layout must contain every id looked up below: the fifteen field rows and boxes,
            // the otp row, and both the send-OTP and add buttons.
            setContentView(R.layout.activity_ipay_remitter);
            CONTEXT = IPayCreateSenderIsVerifiedActivity.this;
            // Must be assigned before any request is sent, because RemitterValidate hands this
            // reference to the request object.
            requestListener = this;
            pDialog = new ProgressDialog(CONTEXT);
            pDialog.setCancelable(false);
            toolbar = (Toolbar) findViewById(R.id.toolbar);
            session = new SessionManager(getApplicationContext());
            toolbar.setTitle("Verified Remitter");
            setSupportActionBar(toolbar);
            // The back arrow on the toolbar calls onBackPressed, so it behaves like the system
            // back key.
            toolbar.setNavigationIcon(getResources().getDrawable(R.drawable.abc_ic_ab_back_mtrl_am_alpha));
            toolbar.setNavigationOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onBackPressed();
                }
            });
            coordinatorLayout = (CoordinatorLayout) findViewById(R.id.coordinatorabout);
            // Fills REGISTRATION before the first FieldCheck call below. Without it every lookup
            // finds no match and all fifteen slots would be hidden.
            getRegistrationField();
            inputUserName = (EditText) findViewById(R.id.input_username);
            // Prefilled with the session's customer number. RemitterValidate sends the session
            // value, not this box's text, as the mobile parameter. The box text is only checked by
            // validateUserName.
            inputUserName.setText(session.getPrefIPayCustomer());
            errorinputUserName = (TextView) findViewById(R.id.errorinputUserName);
            input_field1 = (EditText) findViewById(R.id.input_field1);
            errorinputfield1 = (TextView) findViewById(R.id.errorinputfield1);
            // Slot 1 setup. The row shows only when an enabled entry is named field1, and its hint
            // is the entry's title. A default value is copied in unless it is empty or the literal
            // text "null". The type "text" or "numeric" picks the keyboard class, and any other
            // type keeps the layout's input type. Otherwise the row is hidden.
            if(FieldCheck(TEXT_FIELD1)){
                findViewById(R.id.field1).setVisibility(View.VISIBLE);
                input_field1.setHint(FieldData(TEXT_FIELD1,TITLE));
                // FieldData returns "" when nothing matches, so a missing default fails the length
                // test. A default stored as the four-letter text "null" is also skipped, so the
                // hint stays visible.
                if(FieldData(TEXT_FIELD1,DEFAULTVALUE).length()>0 && !FieldData(TEXT_FIELD1,DEFAULTVALUE).equals("null")){
                    input_field1.setText(FieldData(TEXT_FIELD1,DEFAULTVALUE));
                }
                if(FieldData(TEXT_FIELD1,TYPE).equals("text")){
                    input_field1.setInputType(InputType.TYPE_CLASS_TEXT);
                }else if(FieldData(TEXT_FIELD1,TYPE).equals("numeric")){
                    input_field1.setInputType(InputType.TYPE_CLASS_NUMBER);
                }
            }else{
                // GONE also frees the row's space. validateField1 still runs on submit but passes,
                // because a name missing from REGISTRATION is never mandatory.
                findViewById(R.id.field1).setVisibility(View.GONE);
            }
            input_field2 = (EditText) findViewById(R.id.input_field2);
            errorinputfield2 = (TextView) findViewById(R.id.errorinputfield2);
            // Slot 2 repeats the slot 1 steps with the entry named field2 and the field2 row.
            if(FieldCheck(TEXT_FIELD2)){
                findViewById(R.id.field2).setVisibility(View.VISIBLE);
                input_field2.setHint(FieldData(TEXT_FIELD2,TITLE));
                if(FieldData(TEXT_FIELD2,DEFAULTVALUE).length()>0 && !FieldData(TEXT_FIELD2,DEFAULTVALUE).equals("null")){
                    input_field2.setText(FieldData(TEXT_FIELD2,DEFAULTVALUE));
                }
                if(FieldData(TEXT_FIELD2,TYPE).equals("text")){
                    input_field2.setInputType(InputType.TYPE_CLASS_TEXT);
                }else if(FieldData(TEXT_FIELD2,TYPE).equals("numeric")){
                    input_field2.setInputType(InputType.TYPE_CLASS_NUMBER);
                }
            }else{
                findViewById(R.id.field2).setVisibility(View.GONE);
            }
            input_field3 = (EditText) findViewById(R.id.input_field3);
            errorinputfield3 = (TextView) findViewById(R.id.errorinputfield3);
            // Slot 3 repeats the slot 1 steps with the entry named field3.
            if(FieldCheck(TEXT_FIELD3)){
                findViewById(R.id.field3).setVisibility(View.VISIBLE);
                input_field3.setHint(FieldData(TEXT_FIELD3,TITLE));
                if(FieldData(TEXT_FIELD3,DEFAULTVALUE).length()>0 && !FieldData(TEXT_FIELD3,DEFAULTVALUE).equals("null")){
                    input_field3.setText(FieldData(TEXT_FIELD3,DEFAULTVALUE));
                }
                if(FieldData(TEXT_FIELD3,TYPE).equals("text")){
                    input_field3.setInputType(InputType.TYPE_CLASS_TEXT);
                }else if(FieldData(TEXT_FIELD3,TYPE).equals("numeric")){
                    input_field3.setInputType(InputType.TYPE_CLASS_NUMBER);
                }
            }else{
                findViewById(R.id.field3).setVisibility(View.GONE);
            }
            input_field4 = (EditText) findViewById(R.id.input_field4);
            errorinputfield4 = (TextView) findViewById(R.id.errorinputfield4);
            // Slot 4 repeats the slot 1 steps with the entry named field4.
            if(FieldCheck(TEXT_FIELD4)){
                findViewById(R.id.field4).setVisibility(View.VISIBLE);
                input_field4.setHint(FieldData(TEXT_FIELD4,TITLE));
                if(FieldData(TEXT_FIELD4,DEFAULTVALUE).length()>0 && !FieldData(TEXT_FIELD4,DEFAULTVALUE).equals("null")){
                    input_field4.setText(FieldData(TEXT_FIELD4,DEFAULTVALUE));
                }
                if(FieldData(TEXT_FIELD4,TYPE).equals("text")){
                    input_field4.setInputType(InputType.TYPE_CLASS_TEXT);
                }else if(FieldData(TEXT_FIELD4,TYPE).equals("numeric")){
                    input_field4.setInputType(InputType.TYPE_CLASS_NUMBER);
                }
            }else{
                findViewById(R.id.field4).setVisibility(View.GONE);
            }
            input_field5 = (EditText) findViewById(R.id.input_field5);
            errorinputfield5 = (TextView) findViewById(R.id.errorinputfield5);
            // Slot 5 repeats the slot 1 steps with the entry named field5.
            if(FieldCheck(TEXT_FIELD5)){
                findViewById(R.id.field5).setVisibility(View.VISIBLE);
                input_field5.setHint(FieldData(TEXT_FIELD5,TITLE));
                if(FieldData(TEXT_FIELD5,DEFAULTVALUE).length()>0 && !FieldData(TEXT_FIELD5,DEFAULTVALUE).equals("null")){
                    input_field5.setText(FieldData(TEXT_FIELD5,DEFAULTVALUE));
                }
                if(FieldData(TEXT_FIELD5,TYPE).equals("text")){
                    input_field5.setInputType(InputType.TYPE_CLASS_TEXT);
                }else if(FieldData(TEXT_FIELD5,TYPE).equals("numeric")){
                    input_field5.setInputType(InputType.TYPE_CLASS_NUMBER);
                }
            }else{
                findViewById(R.id.field5).setVisibility(View.GONE);
            }
            input_field6 = (EditText) findViewById(R.id.input_field6);
            errorinputfield6 = (TextView) findViewById(R.id.errorinputfield6);
            // Slot 6 repeats the slot 1 steps with the entry named field6.
            if(FieldCheck(TEXT_FIELD6)){
                findViewById(R.id.field6).setVisibility(View.VISIBLE);
                input_field6.setHint(FieldData(TEXT_FIELD6,TITLE));
                if(FieldData(TEXT_FIELD6,DEFAULTVALUE).length()>0 && !FieldData(TEXT_FIELD6,DEFAULTVALUE).equals("null")){
                    input_field6.setText(FieldData(TEXT_FIELD6,DEFAULTVALUE));
                }
                if(FieldData(TEXT_FIELD6,TYPE).equals("text")){
                    input_field6.setInputType(InputType.TYPE_CLASS_TEXT);
                }else if(FieldData(TEXT_FIELD6,TYPE).equals("numeric")){
                    input_field6.setInputType(InputType.TYPE_CLASS_NUMBER);
                }
            }else{
                findViewById(R.id.field6).setVisibility(View.GONE);
            }
            input_field7 = (EditText) findViewById(R.id.input_field7);
            errorinputfield7 = (TextView) findViewById(R.id.errorinputfield7);
            // Slot 7 repeats the slot 1 steps with the entry named field7.
            if(FieldCheck(TEXT_FIELD7)){
                findViewById(R.id.field7).setVisibility(View.VISIBLE);
                input_field7.setHint(FieldData(TEXT_FIELD7,TITLE));
                if(FieldData(TEXT_FIELD7,DEFAULTVALUE).length()>0 && !FieldData(TEXT_FIELD7,DEFAULTVALUE).equals("null")){
                    input_field7.setText(FieldData(TEXT_FIELD7,DEFAULTVALUE));
                }
                if(FieldData(TEXT_FIELD7,TYPE).equals("text")){
                    input_field7.setInputType(InputType.TYPE_CLASS_TEXT);
                }else if(FieldData(TEXT_FIELD7,TYPE).equals("numeric")){
                    input_field7.setInputType(InputType.TYPE_CLASS_NUMBER);
                }
            }else{
                findViewById(R.id.field7).setVisibility(View.GONE);
            }
            input_field8 = (EditText) findViewById(R.id.input_field8);
            errorinputfield8 = (TextView) findViewById(R.id.errorinputfield8);
            // Slot 8 repeats the slot 1 steps with the entry named field8.
            if(FieldCheck(TEXT_FIELD8)){
                findViewById(R.id.field8).setVisibility(View.VISIBLE);
                input_field8.setHint(FieldData(TEXT_FIELD8,TITLE));
                if(FieldData(TEXT_FIELD8,DEFAULTVALUE).length()>0 && !FieldData(TEXT_FIELD8,DEFAULTVALUE).equals("null")){
                    input_field8.setText(FieldData(TEXT_FIELD8,DEFAULTVALUE));
                }
                if(FieldData(TEXT_FIELD8,TYPE).equals("text")){
                    input_field8.setInputType(InputType.TYPE_CLASS_TEXT);
                }else if(FieldData(TEXT_FIELD8,TYPE).equals("numeric")){
                    input_field8.setInputType(InputType.TYPE_CLASS_NUMBER);
                }
            }else{
                findViewById(R.id.field8).setVisibility(View.GONE);
            }
            input_field9 = (EditText) findViewById(R.id.input_field9);
            errorinputfield9 = (TextView) findViewById(R.id.errorinputfield9);
            // Slot 9 repeats the slot 1 steps with the entry named field9.
            if(FieldCheck(TEXT_FIELD9)){
                findViewById(R.id.field9).setVisibility(View.VISIBLE);
                input_field9.setHint(FieldData(TEXT_FIELD9,TITLE));
                if(FieldData(TEXT_FIELD9,DEFAULTVALUE).length()>0 && !FieldData(TEXT_FIELD9,DEFAULTVALUE).equals("null")){
                    input_field9.setText(FieldData(TEXT_FIELD9,DEFAULTVALUE));
                }
                if(FieldData(TEXT_FIELD9,TYPE).equals("text")){
                    input_field9.setInputType(InputType.TYPE_CLASS_TEXT);
                }else if(FieldData(TEXT_FIELD9,TYPE).equals("numeric")){
                    input_field9.setInputType(InputType.TYPE_CLASS_NUMBER);
                }
            }else{
                findViewById(R.id.field9).setVisibility(View.GONE);
            }
            input_field10 = (EditText) findViewById(R.id.input_field10);
            errorinputfield10 = (TextView) findViewById(R.id.errorinputfield10);
            // Slot 10 repeats the slot 1 steps with the entry named field10.
            if(FieldCheck(TEXT_FIELD10)){
                findViewById(R.id.field10).setVisibility(View.VISIBLE);
                input_field10.setHint(FieldData(TEXT_FIELD10,TITLE));
                if(FieldData(TEXT_FIELD10,DEFAULTVALUE).length()>0 && !FieldData(TEXT_FIELD10,DEFAULTVALUE).equals("null")){
                    input_field10.setText(FieldData(TEXT_FIELD10,DEFAULTVALUE));
                }
                if(FieldData(TEXT_FIELD10,TYPE).equals("text")){
                    input_field10.setInputType(InputType.TYPE_CLASS_TEXT);
                }else if(FieldData(TEXT_FIELD10,TYPE).equals("numeric")){
                    input_field10.setInputType(InputType.TYPE_CLASS_NUMBER);
                }
            }else{
                findViewById(R.id.field10).setVisibility(View.GONE);
            }
            input_field11 = (EditText) findViewById(R.id.input_field11);
            errorinputfield11 = (TextView) findViewById(R.id.errorinputfield11);
            // Slot 11 repeats the slot 1 steps with the entry named field11.
            if(FieldCheck(TEXT_FIELD11)){
                findViewById(R.id.field11).setVisibility(View.VISIBLE);
                input_field11.setHint(FieldData(TEXT_FIELD11,TITLE));
                if(FieldData(TEXT_FIELD11,DEFAULTVALUE).length()>0 && !FieldData(TEXT_FIELD11,DEFAULTVALUE).equals("null")){
                    input_field11.setText(FieldData(TEXT_FIELD11,DEFAULTVALUE));
                }
                if(FieldData(TEXT_FIELD11,TYPE).equals("text")){
                    input_field11.setInputType(InputType.TYPE_CLASS_TEXT);
                }else if(FieldData(TEXT_FIELD11,TYPE).equals("numeric")){
                    input_field11.setInputType(InputType.TYPE_CLASS_NUMBER);
                }
            }else{
                findViewById(R.id.field11).setVisibility(View.GONE);
            }
            input_field12 = (EditText) findViewById(R.id.input_field12);
            errorinputfield12 = (TextView) findViewById(R.id.errorinputfield12);
            // Slot 12 repeats the slot 1 steps with the entry named field12.
            if(FieldCheck(TEXT_FIELD12)){
                findViewById(R.id.field12).setVisibility(View.VISIBLE);
                input_field12.setHint(FieldData(TEXT_FIELD12,TITLE));
                if(FieldData(TEXT_FIELD12,DEFAULTVALUE).length()>0 && !FieldData(TEXT_FIELD12,DEFAULTVALUE).equals("null")){
                    input_field12.setText(FieldData(TEXT_FIELD12,DEFAULTVALUE));
                }
                if(FieldData(TEXT_FIELD12,TYPE).equals("text")){
                    input_field12.setInputType(InputType.TYPE_CLASS_TEXT);
                }else if(FieldData(TEXT_FIELD12,TYPE).equals("numeric")){
                    input_field12.setInputType(InputType.TYPE_CLASS_NUMBER);
                }
            }else{
                findViewById(R.id.field12).setVisibility(View.GONE);
            }
            input_field13 = (EditText) findViewById(R.id.input_field13);
            errorinputfield13 = (TextView) findViewById(R.id.errorinputfield13);
            // Slot 13 repeats the slot 1 steps with the entry named field13.
            if(FieldCheck(TEXT_FIELD13)){
                findViewById(R.id.field13).setVisibility(View.VISIBLE);
                input_field13.setHint(FieldData(TEXT_FIELD13,TITLE));
                if(FieldData(TEXT_FIELD13,DEFAULTVALUE).length()>0 && !FieldData(TEXT_FIELD13,DEFAULTVALUE).equals("null")){
                    input_field13.setText(FieldData(TEXT_FIELD13,DEFAULTVALUE));
                }
                if(FieldData(TEXT_FIELD13,TYPE).equals("text")){
                    input_field13.setInputType(InputType.TYPE_CLASS_TEXT);
                }else if(FieldData(TEXT_FIELD13,TYPE).equals("numeric")){
                    input_field13.setInputType(InputType.TYPE_CLASS_NUMBER);
                }
            }else{
                findViewById(R.id.field13).setVisibility(View.GONE);
            }
            input_field14 = (EditText) findViewById(R.id.input_field14);
            errorinputfield14 = (TextView) findViewById(R.id.errorinputfield14);
            // Slot 14 repeats the slot 1 steps with the entry named field14.
            if(FieldCheck(TEXT_FIELD14)){
                findViewById(R.id.field14).setVisibility(View.VISIBLE);
                input_field14.setHint(FieldData(TEXT_FIELD14,TITLE));
                if(FieldData(TEXT_FIELD14,DEFAULTVALUE).length()>0 && !FieldData(TEXT_FIELD14,DEFAULTVALUE).equals("null")){
                    input_field14.setText(FieldData(TEXT_FIELD14,DEFAULTVALUE));
                }
                if(FieldData(TEXT_FIELD14,TYPE).equals("text")){
                    input_field14.setInputType(InputType.TYPE_CLASS_TEXT);
                }else if(FieldData(TEXT_FIELD14,TYPE).equals("numeric")){
                    input_field14.setInputType(InputType.TYPE_CLASS_NUMBER);
                }
            }else{
                findViewById(R.id.field14).setVisibility(View.GONE);
            }
            input_field15 = (EditText) findViewById(R.id.input_field15);
            errorinputfield15 = (TextView) findViewById(R.id.errorinputfield15);
            // Slot 15 repeats the slot 1 steps with the entry named field15, the last slot the
            // layout holds.
            if(FieldCheck(TEXT_FIELD15)){
                findViewById(R.id.field15).setVisibility(View.VISIBLE);
                input_field15.setHint(FieldData(TEXT_FIELD15,TITLE));
                if(FieldData(TEXT_FIELD15,DEFAULTVALUE).length()>0 && !FieldData(TEXT_FIELD15,DEFAULTVALUE).equals("null")){
                    input_field15.setText(FieldData(TEXT_FIELD15,DEFAULTVALUE));
                }
                if(FieldData(TEXT_FIELD15,TYPE).equals("text")){
                    input_field15.setInputType(InputType.TYPE_CLASS_TEXT);
                }else if(FieldData(TEXT_FIELD15,TYPE).equals("numeric")){
                    input_field15.setInputType(InputType.TYPE_CLASS_NUMBER);
                }
            }else{
                findViewById(R.id.field15).setVisibility(View.GONE);
            }
            // On this screen the OTP row is always shown.
            otp = (LinearLayout) findViewById(R.id.otp);
            otp.setVisibility(View.VISIBLE);
            inputOtp = (EditText) findViewById(R.id.input_otp);
            errorinputOtp = (TextView) findViewById(R.id.errorinputotp);

            // The send-OTP button is hidden and only the add button is shown and wired to onClick,
            // so the OTP is entered directly here.
            findViewById(R.id.btn_sendotp).setVisibility(View.GONE);
            findViewById(R.id.btn_add).setOnClickListener(this);
            findViewById(R.id.btn_add).setVisibility(View.VISIBLE);
            // Watchers are attached only after the defaults above are filled in. Those setText
            // calls therefore happen before any watcher exists and do not trigger validation or
            // show errors on open.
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
        }catch (Exception e){
            e.printStackTrace();
            FirebaseCrashlytics.getInstance().recordException(e);
        }
    }

    //User Name Validation
    public final boolean validateUserName() {
        // The customer number must have at least ten characters after trimming. Empty input gets
        // err_msg_customer_number. One to nine characters get err_msg_customer_numberp. For
        // example, "98765" has length 5 and fails with the second message, while "9876543210" has
        // length 10 and passes. No upper limit or digit check is applied.
        try {
            if (inputUserName.getText().toString().trim().length() < 1) {
                errorinputUserName.setText(getString(R.string.err_msg_customer_number));
                errorinputUserName.setVisibility(View.VISIBLE);
                requestFocus(inputUserName);
                return false;
            } else if (!(inputUserName.getText().toString().trim().length() > 9)) {
                errorinputUserName.setText(getString(R.string.err_msg_customer_numberp));
                errorinputUserName.setVisibility(View.VISIBLE);
                requestFocus(inputUserName);
                return false;
            } else {
                errorinputUserName.setVisibility(View.GONE);
            }
        }catch (Exception e){
            e.printStackTrace();
            FirebaseCrashlytics.getInstance().recordException(e);
            return false;
        }
        return true;
    }

    //Dynamic Field Validation
    @SuppressLint("SetTextI18n")
    public final boolean validateField1() {
        // Only mandatory entries are checked, so an optional slot always passes whatever its text.
        // A mandatory slot with both limits at 0 also passes, even when empty. Otherwise the
        // trimmed length must reach the minimum and, when max is nonzero, must not exceed it. For
        // example, with min 3 and max 10, "ab" (2) fails, "abcdefghijk" (11) fails and "abcd" (4)
        // passes.
        try {
            if(FieldCheck_IsMandatory(TEXT_FIELD1)) {
                // Both limits being 0 means no length rule. If only max is set, min is 0, so the
                // first test below can never fail.
                if (FieldCheck_Length(TEXT_FIELD1, "min") != 0 || FieldCheck_Length(TEXT_FIELD1, "max") != 0) {
                    // Each call to FieldCheck_Length scans REGISTRATION again. The values are read
                    // at each check, so they track any rebuild of the list.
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
                        // Reached when the length is within range. Hiding the label here clears an
                        // error left by an earlier keystroke.
                        errorinputfield1.setVisibility(View.GONE);
                    }
                }
            }
        }catch (Exception e){
            // Exceptions are recorded and count as a failure, which stops the submit chain in
            // onClick.
            e.printStackTrace();
            FirebaseCrashlytics.getInstance().recordException(e);
            return false;
        }
        return true;
    }

    /**
     * Same rules as validateField1, applied to input_field2 and the entry named field2.
     */
    @SuppressLint("SetTextI18n")
    public final boolean validateField2() {
        try {
            if(FieldCheck_IsMandatory(TEXT_FIELD2)) {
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
        }catch (Exception e){
            e.printStackTrace();
            FirebaseCrashlytics.getInstance().recordException(e);
            return false;
        }
        return true;
    }

    @SuppressLint("SetTextI18n")
    public final boolean validateField3() {
        try {
            if(FieldCheck_IsMandatory(TEXT_FIELD3)) {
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
        }catch (Exception e){
            e.printStackTrace();
            FirebaseCrashlytics.getInstance().recordException(e);
            return false;
        }
        return true;
    }

    @SuppressLint("SetTextI18n")
    public final boolean validateField4() {
        try {
            if(FieldCheck_IsMandatory(TEXT_FIELD4)) {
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
        }catch (Exception e){
            e.printStackTrace();
            FirebaseCrashlytics.getInstance().recordException(e);
            return false;
        }
        return true;
    }

    /**
     * Same rules as validateField1, applied to input_field5 and the entry named field5.
     */
    public final boolean validateField5() {
        try {
            if(FieldCheck_IsMandatory(TEXT_FIELD5)) {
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
        }catch (Exception e){
            e.printStackTrace();
            FirebaseCrashlytics.getInstance().recordException(e);
            return false;
        }
        return true;
    }

    /**
     * Same rules as validateField1, applied to input_field6 and the entry named field6.
     */
    public final boolean validateField6() {
        try {
            if(FieldCheck_IsMandatory(TEXT_FIELD6)) {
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
        }catch (Exception e){
            e.printStackTrace();
            FirebaseCrashlytics.getInstance().recordException(e);
            return false;
        }
        return true;
    }

    /**
     * Same rules as validateField1, applied to input_field7 and the entry named field7.
     */
    public final boolean validateField7() {
        try {
            if(FieldCheck_IsMandatory(TEXT_FIELD7)) {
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
        }catch (Exception e){
            e.printStackTrace();
            FirebaseCrashlytics.getInstance().recordException(e);
            return false;
        }
        return true;
    }

    /**
     * Same rules as validateField1, applied to input_field8 and the entry named field8.
     */
    public final boolean validateField8() {
        try {
            if(FieldCheck_IsMandatory(TEXT_FIELD8)) {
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
        }catch (Exception e){
            e.printStackTrace();
            FirebaseCrashlytics.getInstance().recordException(e);
            return false;
        }
        return true;
    }

    /**
     * Same rules as validateField1, applied to input_field9 and the entry named field9.
     */
    public final boolean validateField9() {
        try {
            if(FieldCheck_IsMandatory(TEXT_FIELD9)) {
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
        }catch (Exception e){
            e.printStackTrace();
            FirebaseCrashlytics.getInstance().recordException(e);
            return false;
        }
        return true;
    }

    /**
     * Same rules as validateField1, applied to input_field10 and the entry named field10.
     */
    public final boolean validateField10() {
        try {
            if(FieldCheck_IsMandatory(TEXT_FIELD10)) {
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
        }catch (Exception e){
            e.printStackTrace();
            FirebaseCrashlytics.getInstance().recordException(e);
            return false;
        }
        return true;
    }

    /**
     * Same rules as validateField1, applied to input_field11 and the entry named field11.
     */
    public final boolean validateField11() {
        try {
            if(FieldCheck_IsMandatory(TEXT_FIELD11)) {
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
        }catch (Exception e){
            e.printStackTrace();
            FirebaseCrashlytics.getInstance().recordException(e);
            return false;
        }
        return true;
    }

    /**
     * Same rules as validateField1, applied to input_field12 and the entry named field12.
     */
    public final boolean validateField12() {
        try {
            if(FieldCheck_IsMandatory(TEXT_FIELD12)) {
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
        }catch (Exception e){
            e.printStackTrace();
            FirebaseCrashlytics.getInstance().recordException(e);
            return false;
        }
        return true;
    }

    /**
     * Same rules as validateField1, applied to input_field13 and the entry named field13.
     */
    public final boolean validateField13() {
        try {
            if(FieldCheck_IsMandatory(TEXT_FIELD13)) {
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
        }catch (Exception e){
            e.printStackTrace();
            FirebaseCrashlytics.getInstance().recordException(e);
            return false;
        }
        return true;
    }

    /**
     * Same rules as validateField1, applied to input_field14 and the entry named field14.
     */
    public final boolean validateField14() {
        try {
            if(FieldCheck_IsMandatory(TEXT_FIELD14)) {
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
        }catch (Exception e){
            e.printStackTrace();
            FirebaseCrashlytics.getInstance().recordException(e);
            return false;
        }
        return true;
    }

    /**
     * Same rules as validateField1, applied to input_field15 and the entry named field15.
     */
    public final boolean validateField15() {
        try {
            if(FieldCheck_IsMandatory(TEXT_FIELD15)) {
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
        }catch (Exception e){
            e.printStackTrace();
            FirebaseCrashlytics.getInstance().recordException(e);
            return false;
        }
        return true;
    }

    //OTP Validation
    public final boolean validateOtp() {
        // Requires only a non-empty OTP after trimming. Any length or character passes, so a
        // single space fails but "1" passes. No watcher is attached to inputOtp, so this runs only
        // on submit.
        try {
            if (inputOtp.getText().toString().trim().length() < 1) {
                errorinputOtp.setText(getString(R.string.err_msg_otp));
                errorinputOtp.setVisibility(View.VISIBLE);
                requestFocus(inputOtp);
                return false;
            } else {
                errorinputOtp.setVisibility(View.GONE);
            }
        }catch (Exception e){
            e.printStackTrace();
            FirebaseCrashlytics.getInstance().recordException(e);
            return false;
        }
        return true;
    }

    //Focus Check
    public final void requestFocus(View view) {
        // The keyboard mode changes to always visible only when the view actually takes focus, so
        // the user can correct the box that failed.
        if (view.requestFocus()) {
            getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
        }
    }

    @Override
    public void onClick(View v) {
        // Only the add button is handled. Clicks on any other view fall through the switch and do
        // nothing.
        try {
            switch (v.getId()) {
                case R.id.btn_add:
                    try {
                        // The checks short-circuit left to right: customer number, then slots 1 to
                        // 15, then the OTP. Only the first failing check shows its error and takes
                        // focus, and later boxes keep their old label state. The request is sent
                        // only if every check passes.
                        if (validateUserName()&&validateField1()&&validateField2()&&validateField3()&&validateField4()&&validateField5()&&validateField6()&&validateField7()&&validateField8()&&validateField9()&&validateField10()&&validateField11()&&validateField12()&&validateField13()&&validateField14()&&validateField15()&& validateOtp()) {
                            // The trimmed OTP is sent, so spaces typed around the code are
                            // dropped.
                            RemitterValidate(inputOtp.getText().toString().trim());
                        }
                    } catch (Exception e) {
                        // This inner catch only prints the stack trace and does not record to
                        // Crashlytics, unlike the outer catch.
                        e.printStackTrace();
                    }
                    break;
            }
        }catch (Exception e){
            e.printStackTrace();
            FirebaseCrashlytics.getInstance().recordException(e);
        }
    }

    //Remitter Validate Request Call to the Webservice
    public final void RemitterValidate(String otp) {
        // With a connection, the progress dialog is shown and the request is sent. Without one, a
        // warning dialog is built whose two button handlers do nothing.
        try {
            if (CommonsObjects.networkCheck.checkNow(CONTEXT)) {
                pDialog.setMessage(getResources().getString(R.string.please_wait));
                showDialog();
                // The request body is built from session values: the API token, the customer
                // number, the remitter id and the OTP, plus the format parameter. The session also
                // supplies each parameter name.
                Map<String, String> params = new HashMap<>();
                params.put(session.PARAM_API(), session.getUSER_API_TOKEN());
                params.put(session.PARAM_IPAY_MOBILE(), session.getPrefIPayCustomer());
                params.put(session.PARAM_IPAY_REMITTER_ID(), session.getPref_IPAY_ID());
                params.put(session.PARAM_IPAY_OTP(), otp);
                params.put(session.PARAM_FORMAT(), session.PARAM_JSONFILE());
                // The endpoint is the session domain plus a service path picked by getDMRType,
                // plus the remitter validate path. IPAY_TYPE uses IPAY_WS and DMR6_TYPE uses
                // SIX_WS. Any other type sends no request.
                if(session.getDMRType().equals(AppConfig.IPAY_TYPE)) {
                    IPayBeneficiaryValidationRequest.getInstance(CONTEXT)
                            .serverRequest(requestListener, session.getDomain() + session.IPAY_WS() + session.IPAY_REMITTER_VALIDATE(), params);
                }else if(session.getDMRType().equals(AppConfig.DMR6_TYPE)){
                    IPayBeneficiaryValidationRequest.getInstance(CONTEXT)
                            .serverRequest(requestListener, session.getDomain() + session.SIX_WS() + session.IPAY_REMITTER_VALIDATE(), params);
                }
            } else {
                // Offline branch. The session and form state are left untouched, so the user can
                // press add again once connected.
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
        }catch (Exception e){
            // TAG is written to the Crashlytics log before the exception is recorded, so the
            // report carries the screen name.
            FirebaseCrashlytics.getInstance().log(TAG);
            FirebaseCrashlytics.getInstance().recordException(e);
            e.printStackTrace();
        }
    }

    @Override
    public void onStatus(String status, String message) {
        // The progress dialog is hidden first in every case. The branch is chosen by the status
        // text and the session's verified flag. For status "TXN0" with flag "0", either button
        // closes the screen. For "TXN0" with flag "1", either button opens IPayTabsActivity and
        // closes this one. Any other combination shows the server message and keeps the screen
        // open.
        try {
            hideDialog();
            // The flag is read from the session at reply time, not when the request was sent. Both
            // "TXN0" branches therefore depend on whatever updated the session before this call.
            if (status.equals("TXN0") && session.getPref_IPAY_IS_VERIFIED().equals("0")) {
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
                                ((Activity)CONTEXT).finish();
                            }
                        })
                        .OnNegativeClicked(new FancyAlertDialogListener() {
                            @Override
                            public void OnClick() {
                                ((Activity)CONTEXT).finish();
                            }
                        })
                        .build();
            }else if(status.equals("TXN0") && session.getPref_IPAY_IS_VERIFIED().equals("1")){
                // Calling loadUI again resets the content view, rebuilds REGISTRATION, refills the
                // customer number and reattaches the watchers before the success dialog appears.
                loadUI();
                new FancyAlertDialogs.Builder(CONTEXT)
                        .setBackgroundColor(Color.parseColor(AppConfig.SUCCESS))
                        .setTitle(CONTEXT.getResources().getString(R.string.success))
                        .setMessage(message)
                        .setNegativeBtnText(getResources().getString(R.string.cancel))
                        .setNegativeBtnBackground(Color.parseColor(AppConfig.CANCEL))
                        .setPositiveBtnText(getResources().getString(R.string.ok))
                        .setPositiveBtnBackground(Color.parseColor(AppConfig.SUCCESS))
                        .setAnimation(Animation.POP).isCancellable(false)
                        .setIcon(ContextCompat.getDrawable(CONTEXT, R.drawable.ic_success), Icon.Visible)
                        .OnPositiveClicked(new FancyAlertDialogListener() {
                            @Override
                            public void OnClick() {
                                // Opens the tabs screen, slides it in with the two animations,
                                // then finishes this screen so back does not return to the form.
                                startActivity(new Intent(CONTEXT, IPayTabsActivity.class));
                                ((Activity)CONTEXT).overridePendingTransition(R.anim.abc_anim_android_rl, R.anim.abc_anim);
                                ((Activity)CONTEXT).finish();
                            }
                        })
                        .OnNegativeClicked(new FancyAlertDialogListener() {
                            @Override
                            public void OnClick() {
                                // Same navigation as the positive button, so dismissing with
                                // cancel also moves on to the tabs screen.
                                startActivity(new Intent(CONTEXT, IPayTabsActivity.class));
                                ((Activity)CONTEXT).overridePendingTransition(R.anim.abc_anim_android_rl, R.anim.abc_anim);
                                ((Activity)CONTEXT).finish();
                            }
                        })
                        .build();
            }
            else {
                // Fallback for every other status, or for "TXN0" with a flag other than "0" or
                // "1". It shows the server message and leaves the form filled in for a retry.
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
        }catch (Exception e){
            // Exceptions here are printed and recorded. The progress dialog was already hidden at
            // the start, so the screen stays usable.
            e.printStackTrace();
            FirebaseCrashlytics.getInstance().recordException(e);
        }
    }

    //Class for Edit text
    public class MyTextWatcher implements TextWatcher {

        /**
         * The box this watcher is attached to. afterTextChanged reads its id to pick the matching
         * validator.
         */
        public View view;

        /**
         * Private, so only code inside the activity creates watchers. loadUI makes one per box:
         * the customer number and all fifteen slots.
         */
        private MyTextWatcher(View view) {
            this.view = view;
        }

        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        /**
         * Non-empty text after trimming runs the matching validator on every change. Cleared or
         * whitespace-only text hides the error instead of showing it. For example, typing "98765"
         * in the customer box shows the too-short message until the tenth character is typed.
         * Emptying a mandatory slot clears its label, and only submit will flag it again.
         */
        public void afterTextChanged(Editable editable) {
            try {
                // The switch covers the customer box and slots 1 to 15. An id with no case does
                // nothing.
                switch (view.getId()) {
                    case R.id.input_username:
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
            }catch (Exception e){
                e.printStackTrace();
                FirebaseCrashlytics.getInstance().recordException(e);
            }
        }
    }

    //Show the Progress while loading the data
    public final void showDialog() {
        // The isShowing guard means repeated calls never stack a second show.
        if (!pDialog.isShowing()) {
            pDialog.show();
        }
    }

    //Hide the Progress
    public final void hideDialog() {
        // The isShowing guard makes the call harmless when no request is in flight, which can
        // happen when onStatus is reached in other ways.
        if (pDialog.isShowing()) {
            pDialog.dismiss();
        }
    }

    public final List<IPayRegistrationFields> getRegistrationField(){
        // A fresh list is built on every call, so the extra loadUI call from onStatus replaces the
        // entries instead of adding duplicates. A null or empty source leaves REGISTRATION empty,
        // and then every slot is hidden.
        REGISTRATION = new ArrayList<>();
        try {
            if (IPayConstant.IPAY_REGISTRATIONFIELDS != null && IPayConstant.IPAY_REGISTRATIONFIELDS.size() > 0) {
                // Entries are kept in source order. Disabled entries are skipped entirely, so the
                // lookups cannot tell a disabled entry from a missing one.
                for (int i = 0; i < IPayConstant.IPAY_REGISTRATIONFIELDS.size(); i++) {
                    if(IPayConstant.IPAY_REGISTRATIONFIELDS.get(i).isEnabled()) {
                        // Each kept entry is copied field by field into a new
                        // IPayRegistrationFields, so REGISTRATION holds its own item objects
                        // rather than the source's.
                        IPayRegistrationFields item = new IPayRegistrationFields();
                        item.setName(IPayConstant.IPAY_REGISTRATIONFIELDS.get(i).getName());
                        item.setTitle(IPayConstant.IPAY_REGISTRATIONFIELDS.get(i).getTitle());
                        item.setType(IPayConstant.IPAY_REGISTRATIONFIELDS.get(i).getType());
                        item.setIsmandatory(IPayConstant.IPAY_REGISTRATIONFIELDS.get(i).isIsmandatory());
                        item.setMinlength(IPayConstant.IPAY_REGISTRATIONFIELDS.get(i).getMinlength());
                        item.setMaxlength(IPayConstant.IPAY_REGISTRATIONFIELDS.get(i).getMaxlength());
                        item.setValueformat(IPayConstant.IPAY_REGISTRATIONFIELDS.get(i).getValueformat());
                        item.setDefaultvalue(IPayConstant.IPAY_REGISTRATIONFIELDS.get(i).getDefaultvalue());
                        // Always true here, because only enabled entries reach this copy.
                        item.setEnabled(IPayConstant.IPAY_REGISTRATIONFIELDS.get(i).isEnabled());
                        item.setParametername(IPayConstant.IPAY_REGISTRATIONFIELDS.get(i).getParametername());
                        item.setValidationregex(IPayConstant.IPAY_REGISTRATIONFIELDS.get(i).getValidationregex());
                        REGISTRATION.add(item);
                    }
                }
            }
        }catch (Exception e){
            // On an exception, entries copied before the failure stay in REGISTRATION and the
            // partial list is returned.
            e.printStackTrace();
            FirebaseCrashlytics.getInstance().log(TAG);
            FirebaseCrashlytics.getInstance().recordException(e);
        }
        return REGISTRATION;
    }

    public final boolean FieldCheck(String name) {
        // A linear scan by name that does not stop at the first match, so with duplicate names the
        // last one wins. No match, a null list or an empty list all return false. Because only
        // enabled entries are stored, this is true whenever the name is present.
        boolean checkWith = false;
        try {
            if (REGISTRATION == null) return checkWith;
            if (REGISTRATION != null && REGISTRATION.size() > 0) {
                for (int i = 0; i < REGISTRATION.size(); i++) {
                    if (REGISTRATION.get(i).getName().equals(name)) {
                        checkWith = REGISTRATION.get(i).isEnabled();
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            FirebaseCrashlytics.getInstance().log(TAG);
            FirebaseCrashlytics.getInstance().recordException(e);
        }
        return checkWith;
    }

    public final boolean FieldCheck_IsMandatory(String name) {
        // Same scan as FieldCheck but returns the mandatory flag. No match returns false, so slots
        // that are absent or hidden are treated as optional and always pass validation.
        boolean checkWith = false;
        try {
            if (REGISTRATION == null) return checkWith;
            if (REGISTRATION != null && REGISTRATION.size() > 0) {
                for (int i = 0; i < REGISTRATION.size(); i++) {
                    if (REGISTRATION.get(i).getName().equals(name)) {
                        checkWith = REGISTRATION.get(i).isIsmandatory();
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            FirebaseCrashlytics.getInstance().log(TAG);
            FirebaseCrashlytics.getInstance().recordException(e);
        }
        return checkWith;
    }

    public final int FieldCheck_Length(String name, String size) {
        // Returns the min length for "min" and the max length for "max". Any other size string, no
        // match or a null list returns 0, which the validators read as "no limit". Despite its
        // name, the local max holds whichever limit was asked for, and a later duplicate name
        // overwrites an earlier one.
        int max = 0;
        try {
            if (REGISTRATION == null) return max;
            if (REGISTRATION != null && REGISTRATION.size() > 0) {
                for (int i = 0; i < REGISTRATION.size(); i++) {
                    if (REGISTRATION.get(i).getName().equals(name)) {
                        if (size.equals("min")) {
                            max = REGISTRATION.get(i).getMinlength();
                        } else if (size.equals("max")) {
                            max = REGISTRATION.get(i).getMaxlength();
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            FirebaseCrashlytics.getInstance().log(TAG);
            FirebaseCrashlytics.getInstance().recordException(e);
        }
        return max;
    }

    public final String FieldData(String name, String key) {
        // Returns the title, type, default value or parameter name of the last entry with this
        // name. An unknown key or no match returns "", which makes loadUI skip the default and
        // leave the input type unchanged. The result is whatever the entry holds, and loadUI calls
        // length() and equals() on it.
        String title = "";
        try {
            if (REGISTRATION != null && REGISTRATION.size() > 0) {
                for (int i = 0; i < REGISTRATION.size(); i++) {
                    if (REGISTRATION.get(i).getName().equals(name)) {
                        if (key.equals(TITLE)) {
                            title = REGISTRATION.get(i).getTitle();
                        }else if (key.equals(TYPE)) {
                            title = REGISTRATION.get(i).getType();
                        }else if (key.equals(DEFAULTVALUE)) {
                            title = REGISTRATION.get(i).getDefaultvalue();
                        }else if (key.equals(PARAMETERNAME)) {
                            title = REGISTRATION.get(i).getParametername();
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            FirebaseCrashlytics.getInstance().log(TAG);
            FirebaseCrashlytics.getInstance().recordException(e);
        }
        return title;
    }
}
