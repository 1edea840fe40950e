/*
 * Shows a form for creating a downline user: the user picks a role and, where needed, a package,
 * then fills in username, name, mobile, address, email and aadhaar, and the activity posts them to
 * the server. onCreate builds the role choices from session permission flags into Constant.ROLE,
 * and the role spinner's listener decides whether the package id comes from the session or from a
 * package spinner filled by a server request. The fields role and id carry those choices from the
 * spinner listeners to the validators and on to addUser. The activity is its own RequestListener,
 * so both the package-list request and the create request report back through onStatus, which
 * dismisses the progress dialog and shows the outcome.
 */
package com.callabex.activity;

import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Patterns;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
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
import com.callabex.listener.RequestListener;
import com.callabex.model.PackageBean;
import com.callabex.model.RoleTypeBean;
import com.callabex.requestmanager.CreateUserRequest;
import com.callabex.requestmanager.PackagesRequest;
import com.callabex.utilities.ValidationUtils;
import com.callabex.utils.Constant;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Implements RequestListener itself so PackagesRequest and CreateUserRequest can both call back
 * into onStatus on this instance.
 */
public class CreateUsersActivity extends AppCompatActivity implements View.OnClickListener, RequestListener {
    public static final String TAG = CreateUsersActivity.class.getSimpleName();
    /**
     * Holds this activity, set in onCreate; loadUserType and loadPackage do nothing while it is
     * null, so they must run after onCreate has set it.
     */
    public Context CONTEXT;
    public Toolbar toolbar;
    public CoordinatorLayout coordinatorLayout;
    public ProgressDialog pDialog;
    public SessionManager session;
    /**
     * Each input is paired with the error TextView of the same position on the next line; its
     * validator sets that view's text and toggles its visibility.
     */
    public EditText inputUserName, inputFirst, inputMobile, inputAddress, inputEmail,inputaadhaar;
    public TextView errorinputUserName, errorinputFirst, errorinputMobile, errorinputAddress, errorinputEmail,errorinputaadhaar;
    public Spinner packages, roletype;
    /**
     * Display strings for the two spinners; both lists are rebuilt from scratch on each load, so
     * their positions stay aligned with Constant.ROLE and with Constant.PACKAGE shifted by one.
     */
    public ArrayList<String> packagelist, rolelist;
    public LinearLayout hide_view, hide_view_role;
    /**
     * Shared form state: role is set by the role spinner and checked by validateUserType, id is
     * set by either spinner listener and checked by validatePackage, and addUser sends both.
     */
    public String role = "Vendor", id = "";
    public Button btn_add;
    /**
     * Points at this activity and is handed to both request classes as the callback target.
     */
    public RequestListener requestListener;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Starts with the keyboard hidden; requestFocus switches the mode to always visible once a
        // validator moves focus to a bad field.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        setContentView(R.layout.activity_createusers);
        CONTEXT = CreateUsersActivity.this;
        requestListener = this;
        pDialog = new ProgressDialog(CONTEXT);
        // The dialog cannot be dismissed by the user, so it stays up until hideDialog runs at the
        // top of onStatus.
        pDialog.setCancelable(false);
        session = new SessionManager(getApplicationContext());

        // Toolbar
        toolbar = findViewById(R.id.toolbar);
        toolbar.setTitle(getResources().getString(R.string.ADD_USERS));
        setSupportActionBar(toolbar);
        toolbar.setNavigationIcon(getResources().getDrawable(R.drawable.abc_ic_ab_back_mtrl_am_alpha));
        // The toolbar back arrow behaves the same as the system back button.
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
        coordinatorLayout = findViewById(R.id.coordinator);


        inputUserName = findViewById(R.id.input_username);
        errorinputUserName = findViewById(R.id.errorinputUserName);

        inputFirst = findViewById(R.id.input_first);
        errorinputFirst = findViewById(R.id.errorinputFirst);

        inputMobile = findViewById(R.id.input_number);
        errorinputMobile = findViewById(R.id.errorinputMobile);

        inputAddress = findViewById(R.id.input_address);
        errorinputAddress = findViewById(R.id.errorinputAddress);

        inputEmail = findViewById(R.id.input_email);
        errorinputEmail = findViewById(R.id.errorinputEmail);

        inputaadhaar = findViewById(R.id.input_aadhaar);
        errorinputaadhaar = findViewById(R.id.errorinputaadhaar);


        // Each watcher keeps its own EditText so afterTextChanged can pick the matching validator
        // by view id.
        inputUserName.addTextChangedListener(new MyTextWatcher(inputUserName));
        inputFirst.addTextChangedListener(new MyTextWatcher(inputFirst));
        inputMobile.addTextChangedListener(new MyTextWatcher(inputMobile));
        inputAddress.addTextChangedListener(new MyTextWatcher(inputAddress));
        inputEmail.addTextChangedListener(new MyTextWatcher(inputEmail));
        inputaadhaar.addTextChangedListener(new MyTextWatcher(inputaadhaar));

        hide_view_role = findViewById(R.id.hide_view_role);
        roletype = findViewById(R.id.role);

        hide_view = findViewById(R.id.hide_view);
        packages = findViewById(R.id.packages);

        // Index 0 is always the "BLANK" placeholder, so spinner position 0 means no role chosen
        // and real roles start at position 1.
        List<RoleTypeBean> list = new ArrayList<>();
        list.add(new RoleTypeBean("BLANK", getResources().getString(R.string.USER_TYPE)));
        // Each permission flag is compared with the text "true", so any other stored value leaves
        // that role out of the list.
        if (session.getPrefAllowCreateSDealer().equals("true")) {
            list.add(new RoleTypeBean("SDealer", getResources().getString(R.string.USER_TYPE_SD)));
        }
        if (session.getPrefAllowCreateMDealer().equals("true")) {
            list.add(new RoleTypeBean("MDealer", getResources().getString(R.string.USER_TYPE_MD)));
        }
        if (session.getPrefAllowCreateDealer().equals("true")) {
            list.add(new RoleTypeBean("Dealer", getResources().getString(R.string.USER_TYPE_D)));
        }
        if (session.getPrefAllowCreateVendor().equals("true")) {
            list.add(new RoleTypeBean("Vendor", getResources().getString(R.string.USER_TYPE_R)));
        }
        // Stored in Constant.ROLE so the role listener and loadUserType index the same list; for
        // example with only the Dealer and Vendor flags set the list is BLANK, Dealer, Vendor and
        // position 2 yields "Vendor".
        Constant.ROLE = list;
        // A Vendor session hides the role row entirely; the Dealer, MDealer and SDealer branches
        // change nothing.
        if (session.getUSER_ROLE().equals("Vendor")) {
            hide_view_role.setVisibility(View.GONE);
        } else if (session.getUSER_ROLE().equals("Dealer") || session.getUSER_ROLE().equals("MDealer")) {

        } else if (session.getUSER_ROLE().equals("SDealer")) {

        }
        // Fills the role spinner from Constant.ROLE, so it must follow the assignment above.
        loadUserType();

        roletype.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                try {
                    // The spinner position indexes Constant.ROLE directly because loadUserType
                    // builds the adapter in the same order.
                    role = Constant.ROLE.get(position).getRole();
                    if (!role.equals("BLANK")) {
                        if (role.equals("MDealer")) {
                            // A preset downline package counts as absent when the stored value is
                            // empty or the literal text "null"; then the package row is shown and
                            // the list is fetched, otherwise the row is hidden and the preset
                            // becomes id.
                            if (session.getPrefDownlineMasterdistpackage().equals("null") || session.getPrefDownlineMasterdistpackage().length() == 0) {
                                hide_view.setVisibility(View.VISIBLE);
                                addPackages();
                            } else {
                                hide_view.setVisibility(View.GONE);
                                CreateUsersActivity.this.id = session.getPrefDownlineMasterdistpackage();
                            }
                        } else if (role.equals("Dealer")) {
                            // Same rule as for MDealer, using the distributor downline package
                            // stored in the session.
                            if (session.getPrefDownlineDistributorpackage().equals("null") || session.getPrefDownlineDistributorpackage().length() == 0) {
                                hide_view.setVisibility(View.VISIBLE);
                                addPackages();
                            } else {
                                hide_view.setVisibility(View.GONE);
                                CreateUsersActivity.this.id = session.getPrefDownlineDistributorpackage();
                            }
                        } else if (role.equals("Vendor")) {
                            // Same rule again, using the retailer downline package stored in the
                            // session.
                            if (session.getPrefDownlineRetailerpackage().equals("null") || session.getPrefDownlineRetailerpackage().length() == 0) {
                                hide_view.setVisibility(View.VISIBLE);
                                addPackages();
                            } else {
                                hide_view.setVisibility(View.GONE);
                                CreateUsersActivity.this.id = session.getPrefDownlineRetailerpackage();
                            }
                        } else {
                            // Any other role, such as SDealer, has no preset package, so the row
                            // is always shown and the list is always fetched.
                            hide_view.setVisibility(View.VISIBLE);
                            addPackages();
                        }
                    } else {
                        // Selecting the placeholder keeps role as "BLANK", which validateUserType
                        // rejects, so the form cannot go on to validatePackage without a real role.
                        role = "BLANK";
                    }
                } catch (Exception e) {
                    // On an exception role becomes the empty text rather than "BLANK", and the
                    // error is logged and recorded.
                    role = "";
                    e.printStackTrace();
                    FirebaseCrashlytics.getInstance().log(TAG);
                    FirebaseCrashlytics.getInstance().recordException(e);

                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        packages.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                try {
                    // Position 0 is the "select package" prompt added by loadPackage, so real
                    // entries are shifted by one; position 3 reads Constant.PACKAGE.get(2), while
                    // position 0 clears id so validatePackage fails.
                    if (position != 0) {
                        CreateUsersActivity.this.id = Constant.PACKAGE.get(position - 1).getId();
                    } else {
                        CreateUsersActivity.this.id = "";
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    FirebaseCrashlytics.getInstance().log(TAG);
                    FirebaseCrashlytics.getInstance().recordException(e);

                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });


        // Only the add button is wired to onClick; the toolbar arrow has its own listener.
        findViewById(R.id.btn_add).setOnClickListener(this);
    }

    /**
     * Returns false and shows a warning dialog only when role is still "BLANK"; any other value,
     * including the empty text, passes.
     */
    public final boolean validateUserType() {
        try {
            if (role.equals("BLANK")) {
                new FancyAlertDialogs.Builder(CONTEXT)
                        .setBackgroundColor(Color.parseColor(AppConfig.WARNING))
                        .setTitle(getString(R.string.oops))
                        .setMessage(getString(R.string.select_user_type))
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
                // Both dialog buttons have empty handlers, so either one only closes the dialog
                // and the form stays as it is.
                return false;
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
     * Fails when id is empty or the literal text "null", which covers the cleared package prompt
     * and an unset preset alike.
     */
    public final boolean validatePackage() {
        try {
            if (id.length() == 0 || id.equals("null")) {
                new FancyAlertDialogs.Builder(CONTEXT)
                        .setBackgroundColor(Color.parseColor(AppConfig.WARNING))
                        .setTitle(getString(R.string.oops))
                        .setMessage(getString(R.string.select_package))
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
     * The trimmed username must be longer than nine characters: an empty field gets the "required"
     * message, "abcd123" (7 characters) gets the length message, and "abcde12345" (10) passes and
     * hides the error.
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
            return false;
        }

        return true;
    }

    /**
     * Same two-step check as the username: empty gives one message, up to nine trimmed characters
     * gives another, so "1234567890" passes while "123456789" fails.
     */
    public final boolean validateMobileNumber() {
        try {
            if (inputMobile.getText().toString().trim().length() < 1) {
                errorinputMobile.setText(getString(R.string.err_msg_number));
                errorinputMobile.setVisibility(View.VISIBLE);
                requestFocus(inputMobile);
                return false;
            } else if (inputMobile.getText().toString().trim().length() <= 9) {
                errorinputMobile.setText(getString(R.string.err_v_msg_number));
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
     * One message covers both an empty field and a malformed address, and focus moves to the email
     * field in either case.
     */
    public final boolean validateEmail() {
        try {
            String email = inputEmail.getText().toString().trim();
            if (email.isEmpty() || !isValidEmail(email)) {
                errorinputEmail.setText(getString(R.string.err_v_msg_email));
                errorinputEmail.setVisibility(View.VISIBLE);

                requestFocus(inputEmail);
                return false;
            } else {
                errorinputEmail.setVisibility(View.GONE);
            }
        } catch (Exception e) {
            e.printStackTrace();
            FirebaseCrashlytics.getInstance().recordException(e);
            return false;
        }
        return true;
    }

    /**
     * TextUtils.isEmpty is true for null and for the empty text, so the pattern is only matched
     * against non-empty input.
     */
    public static boolean isValidEmail(String email) {
        return !TextUtils.isEmpty(email) && Patterns.EMAIL_ADDRESS.matcher(email).matches();
    }
    /**
     * Unlike the other validators this one has no try block, so an exception here goes to the
     * caller's catch in onClick or in the watcher.
     */
    public final boolean validateAadhaar() {
        if (inputaadhaar.getText().toString().trim().length() < 1) {
            errorinputaadhaar.setText(getString(R.string.err_msg_aadhaar));
            errorinputaadhaar.setVisibility(View.VISIBLE);
            requestFocus(inputaadhaar);
            return false;
        }else if (!ValidationUtils.validateAadharNumber(inputaadhaar.getText().toString().trim()))
        {
            // Shown when ValidationUtils.validateAadharNumber rejects the trimmed text.
            errorinputaadhaar.setText(getString(R.string.err_msg_v_aadhaar));
            errorinputaadhaar.setVisibility(View.VISIBLE);
            requestFocus(inputaadhaar);
            return false;
        }
        else if (inputaadhaar.getText().toString().trim().length() <12) {
            errorinputaadhaar.setText(getString(R.string.err_msg_v_aadhaar));
            errorinputaadhaar.setVisibility(View.VISIBLE);
            requestFocus(inputaadhaar);
            return false;
        } else {
            errorinputaadhaar.setVisibility(View.GONE);
        }


        return true;
    }

    /**
     * Only requires at least one non-space character; there is no length or format rule for the
     * name.
     */
    public final boolean validateFirstName() {
        try {
            if (inputFirst.getText().toString().trim().length() < 1) {
                errorinputFirst.setText(getString(R.string.err_msg_name));
                errorinputFirst.setVisibility(View.VISIBLE);
                requestFocus(inputFirst);
                return false;
            } else {
                errorinputFirst.setVisibility(View.GONE);
            }
        } catch (Exception e) {
            e.printStackTrace();
            FirebaseCrashlytics.getInstance().recordException(e);
            return false;
        }
        return true;
    }

    /**
     * Like the name, the address only has to be non-blank after trimming.
     */
    public final boolean validateAddress() {
        try {
            if (inputAddress.getText().toString().trim().length() < 1) {
                errorinputAddress.setText(getString(R.string.err_msg_address));
                errorinputAddress.setVisibility(View.VISIBLE);
                requestFocus(inputAddress);
                return false;
            } else {
                errorinputAddress.setVisibility(View.GONE);
            }
        } catch (Exception e) {
            e.printStackTrace();
            FirebaseCrashlytics.getInstance().recordException(e);
            return false;
        }
        return true;
    }

    /**
     * The keyboard mode changes only when the view actually takes focus; a failed focus request
     * leaves the mode as it was.
     */
    public final void requestFocus(View view) {
        if (view.requestFocus()) {
            getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
        }
    }

    /**
     * Validators run in a fixed order and each nested if stops at the first failure, so only one
     * field's error or dialog appears per tap and addUser runs only when every check passes.
     */
    @Override
    public void onClick(View view) {
        try {
            switch (view.getId()) {
                case R.id.btn_add:
                    try {
                        if (role != null) {
                            // Role is checked before package because the role listener is what
                            // sets or fetches id.
                            if (validateUserType()) {
                                if (id != null) {
                                    if (validatePackage()) {
                                        if (validateUserName()) {
                                            if (validateFirstName()) {
                                                if (validateMobileNumber()) {
                                                    if (validateAddress()) {
                                                        if (validateEmail()) {
                                                            if (validateAadhaar()) {
                                                                // Values are passed trimmed, matching what the
                                                                // validators measured.
                                                                addUser(role, id, inputUserName.getText().toString().trim(), inputFirst.getText().toString().trim(), inputMobile.getText().toString().trim(), inputAddress.getText().toString().trim(), inputEmail.getText().toString().trim(), inputaadhaar.getText().toString().trim());
                                                            }
                                                        }
                                                    }
                                                }
                                            }


                                        }
                                    }
                                }
                            }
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

    // package list
    public final void addPackages() {
        // Network availability is checked first; without it no request is made and the progress
        // dialog is never shown.
        try {
            if (CommonsObjects.networkCheck.checkNow(CONTEXT)) {
                pDialog.setMessage(getResources().getString(R.string.please_wait));
                showDialog();
                Map<String, String> params = new HashMap<>();
                // The request carries only the session's API token and the response-format value,
                // each under a key name supplied by SessionManager.
                params.put(session.PARAM_API(), session.getUSER_API_TOKEN());
                params.put(session.PARAM_FORMAT(), session.PARAM_JSONFILE());

                // The URL is the session domain, then its version segment, then the package-list
                // path; the result comes back through onStatus with status "PK".
                PackagesRequest.getInstance(CONTEXT).serverRequest(requestListener, session.getDomain() + session.getV5() + session.PACKAGES_LIST_URL(), params);
            } else {
                // Offline case: a warning dialog replaces the request and the package spinner
                // keeps whatever adapter it had.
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

    // create user
    public final void addUser(String role, String packageid, String username, String first, String mobile, String address, String email, String aadhar) {
        // Same network gate as addPackages, so an offline tap shows a dialog and leaves every
        // field filled in.
        try {
            if (CommonsObjects.networkCheck.checkNow(CONTEXT)) {
                pDialog.setMessage(getResources().getString(R.string.please_wait));
                showDialog();
                Map<String, String> params = new HashMap<>();
                // Every key name except the aadhaar one comes from SessionManager; the aadhaar key
                // is the AppConfig.AADHAAR_NUMBER constant.
                params.put(session.PARAM_API(), session.getUSER_API_TOKEN());
                params.put(session.PARAM_ROLE(), role);
                params.put(session.PARAM_PACKAGEID(), packageid);
                params.put(session.PARAM_USERNAME(), username);
                params.put(session.PARAM_EMAILID(), email);
                params.put(session.PARAM_ADDRESSADD(), address);
                params.put(session.PARAM_MOBILE(), mobile);
                params.put(session.PARAM_NAME(), first);
                params.put(AppConfig.AADHAAR_NUMBER, aadhar);

                params.put(session.PARAM_FORMAT(), session.PARAM_JSONFILE());

                // The create call uses the same domain and version prefix as the package list,
                // with the create path appended.
                CreateUserRequest.getInstance(CONTEXT).serverRequest(requestListener, session.getDomain() + session.getV5() + session.CREATE_URL(), params);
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

    @Override
    public void onStatus(String status, String result) {
        try {
            // The progress dialog is closed first, so it disappears for every status including an
            // unknown one.
            hideDialog();
            // "PK" marks the package-list reply; loadPackage then rebuilds the package spinner
            // from Constant.PACKAGE, which this class never writes itself.
            if (status.equals("PK")) {
                loadPackage();
            } else if (status.equals("SUCCESS")) {
                // The server's result text becomes the dialog message, and the buttons only close
                // it.
                new FancyAlertDialogs.Builder(CONTEXT)
                        .setBackgroundColor(Color.parseColor(AppConfig.SUCCESS))
                        .setTitle(getString(R.string.success))
                        .setMessage(result)
                        .setNegativeBtnText(getResources().getString(R.string.cancel))
                        .setNegativeBtnBackground(Color.parseColor(AppConfig.CANCEL))
                        .setPositiveBtnText(getResources().getString(R.string.ok))
                        .setPositiveBtnBackground(Color.parseColor(AppConfig.SUCCESS))
                        .setAnimation(Animation.POP)
                        .isCancellable(false)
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


                // Both spinners are rebuilt from the lists already held in Constant, with no new
                // request.
                loadPackage();
                loadUserType();

                // Five inputs are emptied; their watchers see blank text and hide the matching
                // error views.
                inputUserName.setText("");
                inputFirst.setText("");
                inputMobile.setText("");
                inputAddress.setText("");
                inputEmail.setText("");
                // The package row is hidden even if the current role needs the spinner; picking a
                // role again shows it.
                hide_view.setVisibility(View.GONE);
            } else if (status.equals("FAILED")) {

                // A failure uses the FAILED colour and icon, while "ERROR" and any unknown status
                // use the warning style.
                new FancyAlertDialogs.Builder(CONTEXT)
                        .setBackgroundColor(Color.parseColor(AppConfig.FAILED))
                        .setTitle(getString(R.string.oops))
                        .setMessage(result)
                        .setNegativeBtnText(getResources().getString(R.string.cancel))
                        .setNegativeBtnBackground(Color.parseColor(AppConfig.CANCEL))
                        .setPositiveBtnText(getResources().getString(R.string.ok))
                        .setPositiveBtnBackground(Color.parseColor(AppConfig.FAILED))
                        .setAnimation(Animation.POP)
                        .isCancellable(false)
                        .setIcon(ContextCompat.getDrawable(CONTEXT, R.drawable.ic_failed), Icon.Visible)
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
                        .setMessage(result)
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
            }  else {
                // Catches any status not matched above, so every reply except "PK" and "SUCCESS"
                // ends in a warning-style dialog.
                new FancyAlertDialogs.Builder(CONTEXT)
                        .setBackgroundColor(Color.parseColor(AppConfig.WARNING))
                        .setTitle(getString(R.string.oops))
                        .setMessage(result)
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
            // Exceptions are logged and recorded but not rethrown, so a bad reply cannot crash the
            // activity here.
            FirebaseCrashlytics.getInstance().log(TAG);
            FirebaseCrashlytics.getInstance().recordException(e);
        }
    }

    /**
     * The isShowing check lets addPackages and addUser call this back to back without stacking a
     * second show.
     */
    public final void showDialog() {
        if (!pDialog.isShowing())
            pDialog.show();
    }

    /**
     * Safe to call when nothing is showing, which matters because onStatus calls it for every
     * status.
     */
    public final void hideDialog() {
        if (pDialog.isShowing())
            pDialog.dismiss();
    }

    /**
     * Nothing extra is written to the bundle; role and id exist only as fields of this instance.
     */
    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
    }

    /**
     * Inner, non-static class so it can reach the activity's inputs, error views and validators.
     */
    public class MyTextWatcher implements TextWatcher {

        public View view;

        /**
         * The watched view is fixed at construction and only used for its id.
         */
        private MyTextWatcher(View view) {
            this.view = view;
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        /**
         * Validates only non-blank input and hides the error when the field is blanked, so an
         * empty field shows no error until the add button runs the full check.
         */
        @Override
        public void afterTextChanged(Editable s) {
            try {
                // The view id selects which input and validator to use; an id not listed here does
                // nothing.
                switch (view.getId()) {
                    case R.id.input_username:
                        // For example, typing the tenth non-space character into the username
                        // hides its length error, while deleting everything hides the error
                        // instead of showing "required".
                        if(!inputUserName.getText().toString().trim().isEmpty())
                        {
                            validateUserName();
                        }
                        else
                        {
                            errorinputUserName.setVisibility(View.GONE);
                        }
                        break;
                    case R.id.input_first:
                        if(!inputFirst.getText().toString().trim().isEmpty())
                        {
                            validateFirstName();
                        }
                        else
                        {
                            errorinputFirst.setVisibility(View.GONE);
                        }
                        break;
                    case R.id.input_number:
                        if(!inputMobile.getText().toString().trim().isEmpty())
                        {
                            validateMobileNumber();
                        }
                        else
                        {
                            errorinputMobile.setVisibility(View.GONE);
                        }
                        break;
                    case R.id.input_address:
                        if(!inputAddress.getText().toString().trim().isEmpty())
                        {
                            validateAddress();
                        }
                        else
                        {
                            errorinputAddress.setVisibility(View.GONE);
                        }
                        break;
                    case R.id.input_email:
                        if(!inputEmail.getText().toString().trim().isEmpty())
                        {
                            validateEmail();
                        }
                        else
                        {
                            errorinputEmail.setVisibility(View.GONE);
                        }
                        break;
                    case R.id.input_aadhaar:
                        if(!inputaadhaar.getText().toString().trim().isEmpty())
                        {
                            validateAadhaar();
                        }
                        else
                        {
                            errorinputaadhaar.setVisibility(View.GONE);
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
     * Leaves the spinner untouched when Constant.ROLE is null or empty; otherwise the names are
     * added in list order so positions keep matching Constant.ROLE.
     */
    public final void loadUserType() {
        try {
            if (CONTEXT != null) {
                if (Constant.ROLE != null && Constant.ROLE.size() > 0) {
                    rolelist = new ArrayList<>();

                    for (int i = 0; i < Constant.ROLE.size(); i++) {
                        rolelist.add(i, Constant.ROLE.get(i).getRolename());
                    }

                    // The same single-choice layout is used for the closed spinner and its
                    // dropdown rows.
                    ArrayAdapter<String> dataAdapter = new ArrayAdapter<>(CONTEXT, android.R.layout.simple_list_item_single_choice, rolelist);
                    dataAdapter.setDropDownViewResource(android.R.layout.simple_list_item_single_choice);
                    roletype.setAdapter(dataAdapter);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Does nothing when Constant.PACKAGE is null or empty, so the spinner keeps its previous
     * adapter in that case.
     */
    public final void loadPackage() {
        try {
            if (CONTEXT != null) {
                List<PackageBean> list = Constant.PACKAGE;
                if (list != null && list.size() > 0) {
                    packagelist = new ArrayList<>();
                    // The prompt goes in at position 0, so package i sits at position i + 1, which
                    // the package listener undoes with position - 1.
                    packagelist.add(0, getResources().getString(R.string.select_package));
                    int k = 1;
                    // k runs one ahead of i, so with three packages the list becomes prompt,
                    // package 0, package 1, package 2.
                    for (int i = 0; i < Constant.PACKAGE.size(); i++) {
                        packagelist.add(k, Constant.PACKAGE.get(i).getName());
                        k++;
                    }

                    ArrayAdapter<String> dataAdapter = new ArrayAdapter<>(CONTEXT, android.R.layout.simple_list_item_single_choice, packagelist);
                    dataAdapter.setDropDownViewResource(android.R.layout.simple_list_item_single_choice);
                    packages.setAdapter(dataAdapter);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    static {
        // Runs once when the class loads, before any instance exists, so vector drawables can be
        // loaded from resources through AppCompat.
        AppCompatDelegate.setCompatVectorFromResourcesEnabled(true);
    }
}
