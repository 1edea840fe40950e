/*
 * Shows and edits the signed-in user's profile: personal details plus Aadhaar, PAN and GSTIN
 * numbers, with a picture of the Aadhaar and PAN documents. onCreate fills the form from
 * SessionManager and locks each document field whose verified flag is "true". Tapping the end icon
 * of an editable Aadhaar or PAN field opens a camera or gallery picker, and onActivityResult turns
 * the result into a 700x500 bitmap. The register button runs a set of validators chosen from which
 * document fields are still editable and a session flag, then userupdate posts the form with both
 * pictures as Base64 JPEG text. Server replies arrive in onStatus, which requests login again
 * after an update and refills the form from the session on SUCCESS, while the two bitmaps and
 * fileUri are state shared by the picker, the result handler, the validators and the upload.
 */
package com.callabex.activity;

import android.Manifest;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Parcelable;
import android.provider.MediaStore;
import android.provider.Settings;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Base64;
import android.util.Log;
import android.util.Patterns;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.app.AppCompatDelegate;
import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.google.android.material.snackbar.Snackbar;
import com.google.android.material.textfield.TextInputLayout;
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
import com.callabex.listener.RequestListener;
import com.callabex.requestmanager.LoginRequest;
import com.callabex.requestmanager.UserUpdateRequest;
import com.callabex.utilities.ValidationUtils;
import com.callabex.utils.ImageUtil;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * Acts as its own click handler and as the RequestListener handed to both request managers, so
 * every server reply for this screen comes back through onStatus.
 */
public class ProfileActivity extends AppCompatActivity implements View.OnClickListener, RequestListener {
    /**
     * Request code that ties a picker result to the Aadhaar document; onActivityResult stores that
     * picture in bitmap_aadhaar.
     */
    public static final int CAMERA_CAPTURE_IMAGE_REQUEST_CODE_ONE = 101;
    /**
     * Request code for the PAN document picture; its result lands in bitmap_pan.
     */
    public static final int CAMERA_CAPTURE_IMAGE_REQUEST_CODE_TWO = 102;
    public static final String TAG = ProfileActivity.class.getSimpleName();
    //coordinatorLayout
    public CoordinatorLayout coordinatorLayout;
    // Request Listener
    public RequestListener requestListener;
    /**
     * Copied once from AppConfig in onCreate; when it is non-null it is notified after each
     * SUCCESS status.
     */
    public BalUpdateListener balUpdateListener;
    // Snackbar
    public Snackbar snackbar;
    public SessionManager session;
    public ProgressDialog pDialog;
    public Common common;
    public EditText inputUsername, inputNumber, inputFirst, inputLast, inputEmail, inputDBO, inputAadhaar, inputPancard, inputGSTIN;
    public TextInputLayout inputLayoutAadhaar, inputLayoutPancard, inputLayoutGSTIN;
    public TextView errorinputUsername, errorinputNumber, errorinputEmail, errorinputFirst, errorinputLast, errorinputDBO, skip;
    /**
     * Read from the launching intent's extras in onCreate. When false, fresh data is requested at
     * start and skip is hidden. When true, a SUCCESS status moves on to CustomMain and the success
     * dialog after an update is not shown.
     */
    public boolean SHOWHOME = false;
    public Context CONTEXT;
    public Intent intent;
    public TextView view_attachment_aadhaar, view_attachment_pan;
    /**
     * The only type getOutputMediaFile accepts; any other value makes it return null.
     */
    public static final int MEDIA_TYPE_IMAGE = 1;
    // display image selected
    public ImageView profile_image;
    // bmp is used to take bitmap which is use for transfer as a String
    public Bitmap bitmap_aadhaar = null, bitmap_pan = null;
    // Storing the uri of the camera output image
    public Uri fileUri;
    public Toolbar toolbar;
    public static long BACK_PRESS;
    public static final int PERMISSION_REQUEST_CODE = 1;

    static {
        // Lets vector drawables be inflated from resources through the compat library; this runs
        // once when the class loads, before any instance exists.
        AppCompatDelegate.setCompatVectorFromResourcesEnabled(true);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Keeps the keyboard closed when the screen opens; requestFocus switches this to always
        // visible once a validator moves focus to a failed field.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        setContentView(R.layout.activity_profile);
        // Getting Activity context
        CONTEXT = ProfileActivity.this;
        // Request Listener
        requestListener = this;
        balUpdateListener = AppConfig.BALUPDATELISTENER;
        // Session Manager
        session = new SessionManager(getApplicationContext());
        common = new Common(getApplicationContext());
        // Progress Dialog
        pDialog = new ProgressDialog(this);
        // The wait dialog cannot be dismissed by the user; only hideDialog, called at the top of
        // onStatus, closes it.
        pDialog.setCancelable(false);
        // coordinatorLayout
        coordinatorLayout = (CoordinatorLayout) findViewById(R.id.coordinatorprofile);
        // Toolbar
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setTitle(getString(R.string.profile));
        setSupportActionBar(toolbar);
        toolbar.setNavigationIcon(getResources().getDrawable(R.drawable.abc_ic_ab_back_mtrl_am_alpha));
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
        // Layout
        inputLayoutAadhaar = findViewById(R.id.input_layout_aadhaar);
        inputLayoutPancard = findViewById(R.id.input_layout_pancard);
        inputLayoutGSTIN = findViewById(R.id.input_layout_gstin);
        // Error TextView
        errorinputUsername = findViewById(R.id.errorinputUsername);
        errorinputNumber = findViewById(R.id.errorinputNumber);
        errorinputEmail = findViewById(R.id.errorinputEmail);
        errorinputFirst = findViewById(R.id.errorinputFirst);
        errorinputLast = findViewById(R.id.errorinputLast);
        errorinputDBO = findViewById(R.id.errorinputDBO);
        // EditText
        inputAadhaar = findViewById(R.id.input_aadhaar);
        inputPancard = findViewById(R.id.input_pancard);
        inputGSTIN = findViewById(R.id.input_gstin);
        // Attachment views
        view_attachment_aadhaar = findViewById(R.id.view_attachment_aadhaar);
        view_attachment_pan = findViewById(R.id.view_attachment_pan);
        // TextView
        skip = findViewById(R.id.btn_skip);
        // Setting Skip Button Visibility
        if (session.getPrefSettingsAllowgstskip().equals("true")) {
            // Skip is shown only when this session setting is the string "true". It is hidden
            // again below when SHOWHOME is false, so it appears only when both conditions hold.
            skip.setVisibility(View.VISIBLE);
        } else {
            skip.setVisibility(View.GONE);
        }
        // when not verified set edit text editable
        inputAadhaar.setText(session.getPrefAadhaarNumber());
        // Puts the cursor after the restored number.
        inputAadhaar.setSelection(inputAadhaar.getText().length());
        // A verified Aadhaar is locked: not focusable, not clickable and disabled, with a check
        // icon. Its attachment link shows only if the stored file path is longer than one
        // character; onClick then loads that path from the session domain.
        if (session.getPrefIsaadharverified().equals("true")) {
            inputAadhaar.setFocusableInTouchMode(false);
            inputAadhaar.setClickable(false);
            inputAadhaar.setEnabled(false);
            inputAadhaar.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_check, 0);
            if (session.getPrefAadhaarFilepath().length() > 1) {
                view_attachment_aadhaar.setVisibility(View.VISIBLE);
            } else {
                view_attachment_aadhaar.setVisibility(View.INVISIBLE);
            }
        } else {
            // An unverified Aadhaar stays editable. In a fresh instance bitmap_aadhaar is still
            // null here, so the attachment link starts hidden until a picture is picked.
            inputAadhaar.setFocusableInTouchMode(true);
            inputAadhaar.setClickable(true);
            inputAadhaar.setEnabled(true);
            if (bitmap_aadhaar != null) {
                view_attachment_aadhaar.setVisibility(View.VISIBLE);
            } else {
                view_attachment_aadhaar.setVisibility(View.INVISIBLE);
            }
            // A stored number of exactly 12 characters gets the visible attachment icon, and any
            // other length gets the transparent one. Every branch sets some right-hand drawable,
            // which the touch listener below needs because it reads the width of drawable index 2.
            if (session.getPrefAadhaarNumber().length() == 12) {
                inputAadhaar.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_attachment, 0);
            } else {
                inputAadhaar.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_attachment_transparent, 0);
            }
        }
        // PAN follows the same locking rules as Aadhaar, with 10 characters as the stored length
        // that earns the visible attachment icon.
        inputPancard.setText(session.getPrefPanCard());
        inputPancard.setSelection(inputPancard.getText().length());
        if (session.getPrefIspancardverified().equals("true")) {
            inputPancard.setFocusableInTouchMode(false);
            inputPancard.setClickable(false);
            inputPancard.setEnabled(false);
            inputPancard.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_check, 0);
            if (session.getPrefPancardFilepath().length() > 1) {
                view_attachment_pan.setVisibility(View.VISIBLE);
            } else {
                view_attachment_pan.setVisibility(View.INVISIBLE);
            }
        } else {
            inputPancard.setFocusableInTouchMode(true);
            inputPancard.setClickable(true);
            inputPancard.setEnabled(true);
            if (bitmap_pan != null) {
                view_attachment_pan.setVisibility(View.VISIBLE);
            } else {
                view_attachment_pan.setVisibility(View.INVISIBLE);
            }
            if (session.getPrefPanCard().length() == 10) {
                inputPancard.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_attachment, 0);
            } else {
                inputPancard.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_attachment_transparent, 0);
            }
        }
        // GSTIN has no picture. When verified it is locked with a check icon; otherwise it keeps a
        // transparent end icon and has no touch handler.
        inputGSTIN.setText(session.getPrefGstin());
        inputGSTIN.setSelection(inputGSTIN.getText().length());
        if (session.getPrefIsgstinverified().equals("true")) {
            inputGSTIN.setFocusableInTouchMode(false);
            inputGSTIN.setClickable(false);
            inputGSTIN.setEnabled(false);
            inputGSTIN.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_check, 0);
        } else {
            inputGSTIN.setFocusableInTouchMode(true);
            inputGSTIN.setClickable(true);
            inputGSTIN.setEnabled(true);
            inputGSTIN.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_attachment_transparent, 0);
        }
        inputUsername = findViewById(R.id.input_username);
        // User name and number are display-only: disabled and without a cursor.
        inputUsername.setEnabled(false);
        inputUsername.setCursorVisible(false);
        inputUsername.setText(session.getUSER_NAME());
        inputNumber = findViewById(R.id.input_number);
        inputNumber.setCursorVisible(false);
        inputNumber.setEnabled(false);
        inputNumber.setText(session.getUSER_NAME());
        inputEmail = findViewById(R.id.input_email);
        inputEmail.setText(session.getUSER_EMAIL());
        inputFirst = findViewById(R.id.input_first);
        inputFirst.setText(session.getUSER_FIRST());
        inputLast = findViewById(R.id.input_last);
        inputLast.setText(session.getUSER_LAST());
        inputDBO = findViewById(R.id.input_dbo);
        inputDBO.setText(session.getUSER_DBO());
        // These watchers are added after the stored text is set, so the setText calls above do not
        // trigger validation or focus changes.
        inputAadhaar.addTextChangedListener(new MyTextWatcher(inputAadhaar));
        inputPancard.addTextChangedListener(new MyTextWatcher(inputPancard));
        try {
            // SHOWHOME is read from the extra stored under the key returned by PARAM_PANCARD_NO
            // and cast to boolean. If reading or casting it throws, the catch below skips the rest
            // of this block, including both touch listeners, and only logs the error.
            Bundle bundle = getIntent().getExtras();
            if (bundle != null) {
                SHOWHOME = (boolean) bundle.get(session.PARAM_PANCARD_NO());
            }
            // When SHOWHOME is false, current profile data is requested at start; the reply
            // arrives in onStatus.
            if (!SHOWHOME) {
                userLogin();
                skip.setVisibility(View.GONE);
            }
            // Opens the picker only when the number validates and both permissions are already
            // held. Returning true consumes the lift, even when permission had to be requested
            // first. A touch outside the icon, or an invalid number, returns false and the field
            // handles the touch as usual.
            inputAadhaar.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    if (event.getAction() == MotionEvent.ACTION_UP) {
                        // The lift counts as an icon tap when its x is at or right of the end
                        // drawable's left edge. For example, with getRight() at 1000 and a
                        // drawable 48 wide, x from 952 upward counts.
                        if (event.getRawX() >= (inputAadhaar.getRight() - inputAadhaar.getCompoundDrawables()[2].getBounds().width())) {
                            if (validateAadhaar()) {
                                // Requesting permission to access external storage
                                if (checkPhonePermission()) {
                                    // Checking whether device have camera or not
                                    if (isDeviceSupportCamera()) {
                                        // getPickImageIntent also replaces fileUri, the file a
                                        // camera app is asked to write to; it returns null when no
                                        // app handles either intent.
                                        startActivityForResult(ProfileActivity.this.getPickImageIntent(ProfileActivity.this), CAMERA_CAPTURE_IMAGE_REQUEST_CODE_ONE);
                                    } else {
                                        // If device don't have a camera
                                        Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                                        // Without a camera feature only the gallery is offered,
                                        // and fileUri is not refreshed for this launch.
                                        startActivityForResult(intent, CAMERA_CAPTURE_IMAGE_REQUEST_CODE_ONE);
                                    }
                                }
                                return true;
                            }
                        }
                    }
                    return false;
                }
            });
            // Same icon-tap handling for PAN, tagged with the second request code so
            // onActivityResult fills bitmap_pan.
            inputPancard.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    if (event.getAction() == MotionEvent.ACTION_UP) {
                        if (event.getRawX() >= (inputPancard.getRight() - inputPancard.getCompoundDrawables()[2].getBounds().width())) {
                            if (validatePanCard()) {
                                // Requesting permission to access external storage
                                if (checkPhonePermission()) {
                                    // Checking whether device have camera or not
                                    if (isDeviceSupportCamera()) {
                                        startActivityForResult(ProfileActivity.this.getPickImageIntent(ProfileActivity.this), CAMERA_CAPTURE_IMAGE_REQUEST_CODE_TWO);
                                    } else {
                                        // If device don't have a camera
                                        Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                                        startActivityForResult(intent, CAMERA_CAPTURE_IMAGE_REQUEST_CODE_TWO);
                                    }
                                }
                                return true;
                            }
                        }
                    }
                    return false;
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
            FirebaseCrashlytics.getInstance().log(TAG);
            FirebaseCrashlytics.getInstance().recordException(e);
        }
        // Both attachment links share onClick, which prefers a picture picked in this session over
        // the stored server file.
        findViewById(R.id.view_attachment_aadhaar).setOnClickListener(this);
        findViewById(R.id.view_attachment_pan).setOnClickListener(this);
        // These watchers are also attached after the fields were filled from the session, so
        // restoring values shows no errors.
        inputFirst.addTextChangedListener(new MyTextWatcher(inputFirst));
        inputLast.addTextChangedListener(new MyTextWatcher(inputLast));
        inputEmail.addTextChangedListener(new MyTextWatcher(inputEmail));
        inputDBO.addTextChangedListener(new MyTextWatcher(inputDBO));
        findViewById(R.id.btn_reg).setOnClickListener(this);
        findViewById(R.id.btn_skip).setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        try {
            switch (view.getId()) {
                // Skip opens CustomMain without saving anything and finishes this screen.
                case R.id.btn_skip:
                    // Open Custom Main
                    startActivity(new Intent(ProfileActivity.this, CustomMain.class));
                    finish();
                    break;
                // Which validators run depends on which document fields are still editable
                // (unverified) and on the session's Aadhaar-and-PAN flag. Each chain uses &&, so
                // checking stops at the first failing field, which alone shows its error and takes
                // focus. Every passing path calls userupdate with both current bitmaps, and null
                // ones become empty strings.
                case R.id.btn_reg:
                    // Aadhaar
                    if (inputAadhaar.isClickable() && inputAadhaar.isEnabled() && inputAadhaar.isFocusableInTouchMode()) {
                        // Pan
                        if (inputPancard.isClickable() && inputPancard.isEnabled() && inputPancard.isFocusableInTouchMode()) {
                            // Aadhaar, Pan
                            if (session.getPrefAadhaarandPanValidation().equals("true")) {
                                // Flag "true" with both fields editable: both numbers and both
                                // pictures are required, along with the personal fields.
                                if (validateAadhaar() && validateAadhaarImg() && validatePanCard() && validatePanCardImg() && validateFirstName() && validateLastName() && validateEmail() && validateDateDOB()) {
                                    userupdate(bitmap_aadhaar, bitmap_pan);
                                }
                            } else if (session.getPrefAadhaarandPanValidation().equals("false")) {
                                // Flag "false": a document is required only if the user typed into
                                // it. For example, with Aadhaar filled and PAN blank, the Aadhaar
                                // checks run and the PAN checks do not.
                                if (inputAadhaar.getText().toString().trim().length() > 0) {
                                    if (inputPancard.getText().toString().trim().length() > 0) {
                                        if (validateAadhaar() && validateAadhaarImg() && validatePanCard() && validatePanCardImg() && validateFirstName() && validateLastName() && validateEmail() && validateDateDOB()) {
                                            userupdate(bitmap_aadhaar, bitmap_pan);
                                        }
                                    } else {
                                        // Aadhaar typed and PAN blank, so PAN is skipped.
                                        if (validateAadhaar() && validateAadhaarImg() && validateFirstName() && validateLastName() && validateEmail() && validateDateDOB()) {
                                            userupdate(bitmap_aadhaar, bitmap_pan);
                                        }
                                    }
                                } else {
                                    // Pan only
                                    if (inputPancard.getText().toString().trim().length() > 0) {
                                        // PAN typed and Aadhaar blank, so Aadhaar is skipped.
                                        if (validatePanCard() && validatePanCardImg() && validateFirstName() && validateLastName() && validateEmail() && validateDateDOB()) {
                                            userupdate(bitmap_aadhaar, bitmap_pan);
                                        }
                                    } else {
                                        // Nothing Select Pan & Aadhaar
                                        if (validateAadhaar() && validateAadhaarImg() && validatePanCard() && validatePanCardImg() && validateFirstName() && validateLastName() && validateEmail() && validateDateDOB()) {
                                            // With both fields blank the full set is required
                                            // again, so under the "false" flag at least one
                                            // document must be given; the first failure here is
                                            // the empty Aadhaar.
                                            userupdate(bitmap_aadhaar, bitmap_pan);
                                        }
                                    }
                                }
                            } else {
                                // Any flag value other than "true" or "false" is handled the same
                                // as "true".
                                if (validateAadhaar() && validateAadhaarImg() && validatePanCard() && validatePanCardImg() && validateFirstName() && validateLastName() && validateEmail() && validateDateDOB()) {
                                    userupdate(bitmap_aadhaar, bitmap_pan);
                                }
                            }
                        } else {
                            // Aadhaar only
                            if (session.getPrefAadhaarandPanValidation().equals("true")) {
                                // PAN locked and Aadhaar editable: flag "true" requires the
                                // Aadhaar number and picture, and any other value needs only the
                                // personal fields.
                                if (validateAadhaar() && validateAadhaarImg() && validateFirstName() && validateLastName() && validateEmail() && validateDateDOB()) {
                                    userupdate(bitmap_aadhaar, bitmap_pan);
                                }
                            } else {
                                if (validateFirstName() && validateLastName() && validateEmail() && validateDateDOB()) {
                                    userupdate(bitmap_aadhaar, bitmap_pan);
                                }
                            }
                        }
                    } else {
                        // Aadhaar locked: the same choice applies to PAN alone. When both
                        // documents are locked, only the personal fields are checked.
                        if (inputPancard.isClickable() && inputPancard.isEnabled() && inputPancard.isFocusableInTouchMode()) {
                            // Pan only
                            if (session.getPrefAadhaarandPanValidation().equals("true")) {
                                if (validatePanCard() && validatePanCardImg() && validateFirstName() && validateLastName() && validateEmail() && validateDateDOB()) {
                                    userupdate(bitmap_aadhaar, bitmap_pan);
                                }
                            } else {
                                if (validateFirstName() && validateLastName() && validateEmail() && validateDateDOB()) {
                                    userupdate(bitmap_aadhaar, bitmap_pan);
                                }
                            }
                        } else {
                            if (validateFirstName() && validateLastName() && validateEmail() && validateDateDOB()) {
                                userupdate(bitmap_aadhaar, bitmap_pan);
                            }
                        }
                    }
                    break;
                case R.id.view_attachment_aadhaar:
                    // A picture picked in this session is shown directly. Otherwise the stored
                    // file path is appended to the session domain and loaded from there.
                    if (bitmap_aadhaar != null) {
                        alertDialogImg(bitmap_aadhaar);
                    } else {
                        alertDialogPath(session.getDomain() + session.getPrefAadhaarFilepath());
                    }
                    break;
                case R.id.view_attachment_pan:
                    if (bitmap_pan != null) {
                        alertDialogImg(bitmap_pan);
                    } else {
                        alertDialogPath(session.getDomain() + session.getPrefPancardFilepath());
                    }
                    break;
                default:
                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
            FirebaseCrashlytics.getInstance().log(TAG);
            FirebaseCrashlytics.getInstance().recordException(e);
        }
    }

    /**
     * Passes only when an Aadhaar picture has been picked. The error sits on the Aadhaar layout
     * and focus moves to the number field, since the picture has no view of its own. In onClick it
     * runs after validateAadhaar, whose success clears the same layout's error.
     */
    public final boolean validateAadhaarImg() {
        if (bitmap_aadhaar == null) {
            inputLayoutAadhaar.setError(getString(R.string.err_msg_aadhaar_img));
            requestFocus(inputAadhaar);
            return false;
        } else {
            inputLayoutAadhaar.setErrorEnabled(false);
        }
        return true;
    }

    /**
     * Three checks in order: not empty after trimming, ValidationUtils.validateAadharNumber, then
     * at least 12 characters. The last check still rejects a shorter value that the utility
     * accepted. Success clears the layout's error.
     */
    public final boolean validateAadhaar() {
        if (inputAadhaar.getText().toString().trim().length() < 1) {
            inputLayoutAadhaar.setError(getString(R.string.err_msg_aadhaar));
            requestFocus(inputAadhaar);
            return false;
        } else if (!ValidationUtils.validateAadharNumber(inputAadhaar.getText().toString().trim())) {
            inputLayoutAadhaar.setError(getString(R.string.err_msg_v_aadhaar));
            requestFocus(inputAadhaar);
            return false;
        } else if (inputAadhaar.getText().toString().trim().length() < 12) {
            inputLayoutAadhaar.setError(getString(R.string.err_msg_v_aadhaar));
            requestFocus(inputAadhaar);
            return false;
        } else {
            inputLayoutAadhaar.setErrorEnabled(false);
        }
        return true;
    }

    /**
     * Same pattern as the Aadhaar picture check, using the PAN layout and field.
     */
    public final boolean validatePanCardImg() {
        if (bitmap_pan == null) {
            inputLayoutPancard.setError(getString(R.string.err_msg_pan_img));
            requestFocus(inputPancard);
            return false;
        } else {
            inputLayoutPancard.setErrorEnabled(false);
        }
        return true;
    }

    /**
     * Only two checks: not empty after trimming, then ValidationUtils.validatePanNumber. Unlike
     * Aadhaar there is no separate length test here.
     */
    public final boolean validatePanCard() {
        if (inputPancard.getText().toString().trim().length() < 1) {
            inputLayoutPancard.setError(getString(R.string.err_msg_pan));
            requestFocus(inputPancard);
            return false;
        } else if (!ValidationUtils.validatePanNumber(inputPancard.getText().toString().trim())) {
            inputLayoutPancard.setError(getString(R.string.err_msg_v_pan));
            requestFocus(inputPancard);
            return false;
        } else {
            inputLayoutPancard.setErrorEnabled(false);
        }
        return true;
    }

    @SuppressWarnings("unused")
    public final boolean validateUserName() {
        try {
            if (inputUsername.getText().toString().trim().length() < 1) {
                errorinputUsername.setText(getString(R.string.err_msg_userid));
                errorinputUsername.setVisibility(View.VISIBLE);
                requestFocus(inputUsername);
                return false;
            } else if (inputUsername.getText().toString().trim().length() <= 9) {
                errorinputUsername.setText(getString(R.string.err_v_msg_userid));
                errorinputUsername.setVisibility(View.VISIBLE);
                requestFocus(inputUsername);
                return false;
            } else {
                errorinputUsername.setVisibility(View.GONE);
            }
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            FirebaseCrashlytics.getInstance().recordException(e);
        }
        return false;
    }

    @SuppressWarnings("unused")
    public final boolean validateMobileNumber() {
        try {
            if (inputNumber.getText().toString().trim().length() < 1) {
                errorinputNumber.setText(getString(R.string.err_msg_numberp));
                errorinputNumber.setVisibility(View.VISIBLE);
                requestFocus(inputNumber);
                return false;
            } else if (inputNumber.getText().toString().trim().length() <= 9) {
                errorinputNumber.setText(getString(R.string.err_v_msg_numberp));
                errorinputNumber.setVisibility(View.VISIBLE);
                requestFocus(inputNumber);
                return false;
            } else {
                errorinputNumber.setVisibility(View.GONE);
            }
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            FirebaseCrashlytics.getInstance().recordException(e);
        }
        return false;
    }

    /**
     * Blank and malformed addresses share one message; isValidEmail repeats the emptiness test, so
     * a blank value fails either way.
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
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            FirebaseCrashlytics.getInstance().recordException(e);
        }
        return false;
    }

    /**
     * Matches the whole string against the platform's EMAIL_ADDRESS pattern. TextUtils.isEmpty
     * also covers null, so a null argument returns false instead of throwing.
     */
    public static boolean isValidEmail(String email) {
        return !TextUtils.isEmpty(email) && Patterns.EMAIL_ADDRESS.matcher(email).matches();
    }

    /**
     * Only presence is checked after trimming, so a single letter passes. Errors show in a
     * separate TextView rather than the layout error used for the documents.
     */
    public final boolean validateFirstName() {
        try {
            if (inputFirst.getText().toString().trim().length() < 1) {
                errorinputFirst.setText(getString(R.string.err_msg_firsttname));
                errorinputFirst.setVisibility(View.VISIBLE);
                requestFocus(inputFirst);
                return false;
            } else {
                errorinputFirst.setVisibility(View.GONE);
            }
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            FirebaseCrashlytics.getInstance().recordException(e);
        }
        return false;
    }

    /**
     * Same presence-only rule as the first name.
     */
    public final boolean validateLastName() {
        try {
            if (inputLast.getText().toString().trim().length() < 1) {
                errorinputLast.setText(getString(R.string.err_msg_lastname));
                errorinputLast.setVisibility(View.VISIBLE);
                requestFocus(inputLast);
                return false;
            } else {
                errorinputLast.setVisibility(View.GONE);
            }
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            FirebaseCrashlytics.getInstance().recordException(e);
        }
        return false;
    }

    /**
     * The empty case has its own message. Any value of nine characters or fewer after trimming
     * fails with err_msg_datedob, so at least 10 are needed. The text must then also pass
     * common.validateMinus.
     */
    public final boolean validateDateDOB() {
        if (inputDBO.getText().toString().trim().length() < 1) {
            errorinputDBO.setText(getString(R.string.err_msg_date));
            errorinputDBO.setVisibility(View.VISIBLE);
            requestFocus(inputDBO);
            return false;
        } else if (inputDBO.getText().toString().trim().length() <= 9) {
            errorinputDBO.setText(getString(R.string.err_msg_datedob));
            errorinputDBO.setVisibility(View.VISIBLE);
            requestFocus(inputDBO);
            return false;
        } else if (!common.validateMinus(inputDBO.getText().toString().trim())) {
            errorinputDBO.setText(getString(R.string.err_msg_datedob));
            errorinputDBO.setVisibility(View.VISIBLE);
            requestFocus(inputDBO);
            return false;
        } else {
            errorinputDBO.setVisibility(View.GONE);
        }
        return true;
    }

    /**
     * The keyboard is forced visible only when the view actually took focus. The window keeps that
     * mode until something sets it again, which overrides the hidden mode set in onCreate.
     */
    public final void requestFocus(View view) {
        if (view.requestFocus()) {
            this.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
        }
    }

    /**
     * Runs only when the network check passes. It shows the wait dialog, turns both bitmaps into
     * Base64 JPEG text (empty when absent), fills the map under keys supplied by the session and
     * posts it to the domain, V5 path and update URL. The dialog stays up until onStatus hides it.
     * Without a network it shows only a warning dialog and sends nothing.
     */
    public final void userupdate(Bitmap bitmap_aadhaar, Bitmap bitmap_pan) {
        try {
            if (CommonsObjects.networkCheck.checkNow(getApplicationContext())) {
                pDialog.setMessage(getResources().getString(R.string.please_wait));
                showDialog();
                // Encoding happens on the calling thread before the request starts; each picture
                // is at most 700x500 because onActivityResult scales it.
                final String image_aadhaar = getStringImage(bitmap_aadhaar);
                final String image_pan = getStringImage(bitmap_pan);
                final Map<String, String> dataset = new HashMap<>();
                dataset.put(session.PARAM_API(), session.getUSER_API_TOKEN());
                dataset.put(session.PARAM_FNAME(), inputFirst.getText().toString().trim());
                dataset.put(session.PARAM_LNAME(), inputLast.getText().toString().trim());
                dataset.put(session.PARAM_EMAILID(), inputEmail.getText().toString().trim());
                dataset.put(session.PARAM_DOB(), inputDBO.getText().toString().trim());
                dataset.put(session.PARAM_AADHAAR_NUMBER(), inputAadhaar.getText().toString().trim());
                dataset.put(session.PARAM_PANCARD_NO(), inputPancard.getText().toString().trim());
                dataset.put(session.PARAM_GSTIN(), inputGSTIN.getText().toString().trim());
                dataset.put(session.PARAM_AADHAARCOPY(), image_aadhaar);
                dataset.put(session.PARAM_PANCOPY(), image_pan);
                dataset.put(session.PARAM_FORMAT(), session.PARAM_JSONFILE());
                // The reply comes back through requestListener, which is this activity, into
                // onStatus.
                UserUpdateRequest.getInstance(getApplicationContext()).serverRequest(requestListener, session.getDomain() + session.getV5() + session.USER_UPDATE_URL(), dataset);
            } else {
                // Both button handlers are empty; the dialog only tells the user there is no
                // connection.
                new FancyAlertDialogs.Builder(CONTEXT).setBackgroundColor(Color.parseColor(AppConfig.WARNING)).setTitle(getString(R.string.oops)).setMessage(getString(R.string.no_internet_connection)).setNegativeBtnText(getResources().getString(R.string.cancel)).setNegativeBtnBackground(Color.parseColor(AppConfig.CANCEL)).setPositiveBtnText(getResources().getString(R.string.ok)).setPositiveBtnBackground(Color.parseColor(AppConfig.WARNING)).setAnimation(Animation.POP).isCancellable(false).setIcon(ContextCompat.getDrawable(CONTEXT, R.drawable.ic_warning_black_24dp), Icon.Visible).OnPositiveClicked(new FancyAlertDialogListener() {
                    @Override
                    public void OnClick() {
                    }
                }).OnNegativeClicked(new FancyAlertDialogListener() {
                    @Override
                    public void OnClick() {
                    }
                }).build();
            }
        } catch (Exception e) {
            FirebaseCrashlytics.getInstance().log(TAG);
            FirebaseCrashlytics.getInstance().recordException(e);
            e.printStackTrace();
        }
    }

    /**
     * Re-sends the stored user name and password, plus the device ID under the IP address key, and
     * the same credentials are also passed as separate arguments. No wait dialog is shown for this
     * call. The reply arrives in onStatus like the update's.
     */
    public final void userLogin() {
        try {
            if (CommonsObjects.networkCheck.checkNow(CONTEXT)) {
                final Map<String, String> dataset = new HashMap<>();
                dataset.put(session.PARAM_USERID(), session.getUSER_NAME());
                dataset.put(session.PARAM_PASSWORD(), session.getUSER_PASS());
                dataset.put(session.PARAM_IP_ADDRESS(), session.getDeviceID());
                dataset.put(session.PARAM_FORMAT(), session.PARAM_JSONFILE());
                LoginRequest.getInstance(CONTEXT).serverRequest(requestListener, session.getUSER_NAME(), session.getUSER_PASS(), true, session.getDomain() + session.getV5() + session.USER_LOGIN_URL(), dataset);
            } else {
                new FancyAlertDialogs.Builder(CONTEXT).setBackgroundColor(Color.parseColor(AppConfig.WARNING)).setTitle(getString(R.string.oops)).setMessage(getString(R.string.no_internet_connection)).setNegativeBtnText(getResources().getString(R.string.cancel)).setNegativeBtnBackground(Color.parseColor(AppConfig.CANCEL)).setPositiveBtnText(getResources().getString(R.string.ok)).setPositiveBtnBackground(Color.parseColor(AppConfig.WARNING)).setAnimation(Animation.POP).isCancellable(false).setIcon(ContextCompat.getDrawable(CONTEXT, R.drawable.ic_warning_black_24dp), Icon.Visible).OnPositiveClicked(new FancyAlertDialogListener() {
                    @Override
                    public void OnClick() {
                    }
                }).OnNegativeClicked(new FancyAlertDialogListener() {
                    @Override
                    public void OnClick() {
                    }
                }).build();
            }
        } catch (Exception e) {
            FirebaseCrashlytics.getInstance().log(TAG);
            FirebaseCrashlytics.getInstance().recordException(e);
        }
    }

    /**
     * Every status first closes the wait dialog, which does nothing when none is showing. UPDATE
     * requests login again and shows the server message only when SHOWHOME is false. SUCCESS
     * refills the form from the session. FAILED shows the message with the status as the title,
     * and ERROR or any other status shows it under the generic title.
     */
    @Override
    public void onStatus(String status, String message) {
        try {
            hideDialog();
            if (status.equals("UPDATE")) {
                userLogin();
                if (!SHOWHOME) {
                    new FancyAlertDialogs.Builder(CONTEXT).setBackgroundColor(Color.parseColor(AppConfig.SUCCESS)).setTitle(getString(R.string.success)).setMessage(message).setNegativeBtnText(getResources().getString(R.string.cancel)).setNegativeBtnBackground(Color.parseColor(AppConfig.CANCEL)).setPositiveBtnText(getResources().getString(R.string.ok)).setPositiveBtnBackground(Color.parseColor(AppConfig.SUCCESS)).setAnimation(Animation.POP).isCancellable(false).setIcon(ContextCompat.getDrawable(CONTEXT, R.drawable.ic_success), Icon.Visible).OnPositiveClicked(new FancyAlertDialogListener() {
                        @Override
                        public void OnClick() {
                        }
                    }).OnNegativeClicked(new FancyAlertDialogListener() {
                        @Override
                        public void OnClick() {
                        }
                    }).build();
                }
            } else if (status.equals("SUCCESS")) {
                // Refilling follows the same rules as onCreate, so a field the session now marks
                // verified becomes locked with a check icon. The watchers are attached by now, so
                // these setText calls run the field validators again and may show errors or move
                // focus.
                inputEmail.setText(session.getUSER_EMAIL());
                inputFirst.setText(session.getUSER_FIRST());
                inputLast.setText(session.getUSER_LAST());
                inputDBO.setText(session.getUSER_DBO());
                // when not verified set edit text editable
                inputAadhaar.setText(session.getPrefAadhaarNumber());
                inputAadhaar.setSelection(inputAadhaar.getText().length());
                if (session.getPrefIsaadharverified().equals("true")) {
                    inputAadhaar.setFocusableInTouchMode(false);
                    inputAadhaar.setClickable(false);
                    inputAadhaar.setEnabled(false);
                    inputAadhaar.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_check, 0);
                    if (session.getPrefAadhaarFilepath().length() > 1) {
                        view_attachment_aadhaar.setVisibility(View.VISIBLE);
                    } else {
                        view_attachment_aadhaar.setVisibility(View.INVISIBLE);
                    }
                } else {
                    inputAadhaar.setFocusableInTouchMode(true);
                    inputAadhaar.setClickable(true);
                    inputAadhaar.setEnabled(true);
                    // A picture picked before the reply survives the refresh and keeps its link
                    // visible.
                    if (bitmap_aadhaar != null) {
                        view_attachment_aadhaar.setVisibility(View.VISIBLE);
                    } else {
                        view_attachment_aadhaar.setVisibility(View.INVISIBLE);
                    }
                    if (session.getPrefAadhaarNumber().length() == 12) {
                        inputAadhaar.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_attachment, 0);
                    } else {
                        inputAadhaar.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_attachment_transparent, 0);
                    }
                }
                inputPancard.setText(session.getPrefPanCard());
                inputPancard.setSelection(inputPancard.getText().length());
                if (session.getPrefIspancardverified().equals("true")) {
                    inputPancard.setFocusableInTouchMode(false);
                    inputPancard.setClickable(false);
                    inputPancard.setEnabled(false);
                    inputPancard.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_check, 0);
                    if (session.getPrefPancardFilepath().length() > 1) {
                        view_attachment_pan.setVisibility(View.VISIBLE);
                    } else {
                        view_attachment_pan.setVisibility(View.INVISIBLE);
                    }
                } else {
                    inputPancard.setFocusableInTouchMode(true);
                    inputPancard.setClickable(true);
                    inputPancard.setEnabled(true);
                    if (bitmap_pan != null) {
                        view_attachment_pan.setVisibility(View.VISIBLE);
                    } else {
                        view_attachment_pan.setVisibility(View.INVISIBLE);
                    }
                    if (session.getPrefPanCard().length() == 10) {
                        inputPancard.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_attachment, 0);
                    } else {
                        inputPancard.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_attachment_transparent, 0);
                    }
                }
                inputGSTIN.setText(session.getPrefGstin());
                inputGSTIN.setSelection(inputGSTIN.getText().length());
                if (session.getPrefIsgstinverified().equals("true")) {
                    inputGSTIN.setFocusableInTouchMode(false);
                    inputGSTIN.setClickable(false);
                    inputGSTIN.setEnabled(false);
                    inputGSTIN.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_check, 0);
                } else {
                    inputGSTIN.setFocusableInTouchMode(true);
                    inputGSTIN.setClickable(true);
                    inputGSTIN.setEnabled(true);
                    inputGSTIN.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_attachment_transparent, 0);
                }
                // The arguments are passed unchanged to the listener taken from AppConfig.
                if (balUpdateListener != null) {
                    balUpdateListener.onUpdate(session, null, "1", "2");
                }
                // Only when SHOWHOME is true does a SUCCESS move on to CustomMain and close this
                // screen.
                if (SHOWHOME) {
                    // Open Custom Main
                    startActivity(new Intent(ProfileActivity.this, CustomMain.class));
                    finish();
                }
            } else if (status.equals("FAILED")) {
                // The server's message is shown with the raw status as the title; both buttons do
                // nothing more.
                new FancyAlertDialogs.Builder(CONTEXT).setBackgroundColor(Color.parseColor(AppConfig.FAILED)).setTitle(status).setMessage(message).setNegativeBtnText(getResources().getString(R.string.cancel)).setNegativeBtnBackground(Color.parseColor(AppConfig.CANCEL)).setPositiveBtnText(getResources().getString(R.string.ok)).setPositiveBtnBackground(Color.parseColor(AppConfig.FAILED)).setAnimation(Animation.POP).isCancellable(false).setIcon(ContextCompat.getDrawable(CONTEXT, R.drawable.ic_failed), Icon.Visible).OnPositiveClicked(new FancyAlertDialogListener() {
                    @Override
                    public void OnClick() {
                    }
                }).OnNegativeClicked(new FancyAlertDialogListener() {
                    @Override
                    public void OnClick() {
                    }
                }).build();
            } else if (status.equals("ERROR")) {
                // ERROR and any unrecognised status get the same warning style and the generic
                // title.
                new FancyAlertDialogs.Builder(CONTEXT).setBackgroundColor(Color.parseColor(AppConfig.WARNING)).setTitle(getString(R.string.oops)).setMessage(message).setNegativeBtnText(getResources().getString(R.string.cancel)).setNegativeBtnBackground(Color.parseColor(AppConfig.CANCEL)).setPositiveBtnText(getResources().getString(R.string.ok)).setPositiveBtnBackground(Color.parseColor(AppConfig.WARNING)).setAnimation(Animation.POP).isCancellable(false).setIcon(ContextCompat.getDrawable(CONTEXT, R.drawable.ic_warning_black_24dp), Icon.Visible).OnPositiveClicked(new FancyAlertDialogListener() {
                    @Override
                    public void OnClick() {
                    }
                }).OnNegativeClicked(new FancyAlertDialogListener() {
                    @Override
                    public void OnClick() {
                    }
                }).build();
            } else {
                new FancyAlertDialogs.Builder(CONTEXT).setBackgroundColor(Color.parseColor(AppConfig.WARNING)).setTitle(getString(R.string.oops)).setMessage(message).setNegativeBtnText(getResources().getString(R.string.cancel)).setNegativeBtnBackground(Color.parseColor(AppConfig.CANCEL)).setPositiveBtnText(getResources().getString(R.string.ok)).setPositiveBtnBackground(Color.parseColor(AppConfig.WARNING)).setAnimation(Animation.POP).isCancellable(false).setIcon(ContextCompat.getDrawable(CONTEXT, R.drawable.ic_warning_black_24dp), Icon.Visible).OnPositiveClicked(new FancyAlertDialogListener() {
                    @Override
                    public void OnClick() {
                    }
                }).OnNegativeClicked(new FancyAlertDialogListener() {
                    @Override
                    public void OnClick() {
                    }
                }).build();
            }
        } catch (Exception e) {
            FirebaseCrashlytics.getInstance().log(TAG);
            FirebaseCrashlytics.getInstance().recordException(e);
            e.printStackTrace();
        }
    }

    /**
     * The isShowing guards let showDialog and hideDialog be called repeatedly or in any order
     * without stacking dialogs or dismissing one that is already closed.
     */
    public final void showDialog() {
        if (!pDialog.isShowing())
            pDialog.show();
    }

    public final void hideDialog() {
        if (pDialog.isShowing())
            pDialog.dismiss();
    }

    // Override back press
    @Override
    public void onBackPressed() {
        // Closes only this activity; the toolbar arrow also routes here.
        finish();
    }

    /**
     * Returns true only when storage read and camera are both granted already. Otherwise it asks
     * for both together and returns false, so the picker is not opened now. The permission result
     * does not relaunch the picker, so after granting, the user taps the icon again. Any exception
     * is logged and counts as not granted.
     */
    public final boolean checkPhonePermission() {
        try {
            int readStorage, phoneState;
            readStorage = ContextCompat.checkSelfPermission(CONTEXT, Manifest.permission.READ_EXTERNAL_STORAGE);
            phoneState = ContextCompat.checkSelfPermission(CONTEXT, Manifest.permission.CAMERA);
            if (readStorage != PackageManager.PERMISSION_GRANTED) {
                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.CAMERA}, PERMISSION_REQUEST_CODE);
                return false;
            } else if (phoneState != PackageManager.PERMISSION_GRANTED) {
                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.CAMERA}, PERMISSION_REQUEST_CODE);
                return false;
            }
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            FirebaseCrashlytics.getInstance().recordException(e);
        }
        return false;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            case PERMISSION_REQUEST_CODE:
                try {
                    // Both permissions start as granted and are overwritten by whatever the system
                    // reports, so a result that omits one, such as the empty arrays of a cancelled
                    // request, counts it as granted. If either is denied, an indefinite snackbar
                    // offers a way to this app's settings.
                    Map<String, Integer> perms = new HashMap<>();
                    perms.put(Manifest.permission.READ_EXTERNAL_STORAGE, PackageManager.PERMISSION_GRANTED);
                    perms.put(Manifest.permission.CAMERA, PackageManager.PERMISSION_GRANTED);
                    for (int i = 0; i < permissions.length; i++) {
                        perms.put(permissions[i], grantResults[i]);
                    }
                    if ((perms.get(Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) || (perms.get(Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED)) {
                        Snackbar.make(coordinatorLayout, getString(R.string.deny), Snackbar.LENGTH_INDEFINITE).setAction("Show", new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // The package URI opens the system settings directly on this app's
                                // details page.
                                Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.fromParts("package", getPackageName(), null));
                                startActivity(intent);
                            }
                        }).show();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    FirebaseCrashlytics.getInstance().recordException(e);
                }
                break;
        }
    }

    /**
     * Builds one copy of the gallery intent per app that can handle it, then one camera intent per
     * camera app, each pinned to its package. The last copy found becomes the chooser's main
     * target and the others are listed beside it. For example, two galleries and one camera give a
     * chooser aimed at the camera with both galleries as extra entries. Returns null when nothing
     * matches. fileUri is replaced on every call, even if the user then picks from the gallery.
     */
    public Intent getPickImageIntent(Context context) {
        Intent chooserIntent = null;
        fileUri = getOutputMediaFileUri(MEDIA_TYPE_IMAGE);
        List<Intent> intentList = new ArrayList<>();
        final Intent galleryIntent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        Intent takePhotoIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // EXTRA_OUTPUT asks the camera app to write the full image to fileUri instead of returning
        // it in the result.
        takePhotoIntent.putExtra("return-data", true);
        takePhotoIntent.putExtra(MediaStore.EXTRA_OUTPUT, fileUri);
        intentList = addIntentsToList(context, intentList, galleryIntent);
        intentList = addIntentsToList(context, intentList, takePhotoIntent);
        if (intentList.size() > 0) {
            chooserIntent = Intent.createChooser(intentList.remove(intentList.size() - 1), context.getString(R.string.app_name));
            chooserIntent.putExtra(Intent.EXTRA_INITIAL_INTENTS, intentList.toArray(new Parcelable[0]));
        }
        return chooserIntent;
    }

    /**
     * Adds one package-pinned copy of the intent per matching activity and returns the same list
     * it was given, so the order of calls above sets the order in the chooser.
     */
    public final List<Intent> addIntentsToList(Context context, List<Intent> list, Intent intent) {
        List<ResolveInfo> resInfo = context.getPackageManager().queryIntentActivities(intent, 0);
        for (ResolveInfo resolveInfo : resInfo) {
            String packageName = resolveInfo.activityInfo.packageName;
            Intent targetIntent = new Intent(intent);
            targetIntent.setPackage(packageName);
            list.add(targetIntent);
            Log.d(TAG, "Intent: " + intent.getAction() + " package: " + packageName);
        }
        return list;
    }

    /**
     * Checking device has camera hardware or not
     * */
    public final boolean isDeviceSupportCamera() {
        // FEATURE_CAMERA refers to a back-facing camera, so a device with only a front camera
        // reports false here and is offered the gallery only.
        return getApplicationContext().getPackageManager().hasSystemFeature(
                PackageManager.FEATURE_CAMERA);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // fileUri has to survive recreation, because the activity can be destroyed while the
        // camera app is in front; otherwise the camera branch of onActivityResult has no path to
        // read.
        super.onSaveInstanceState(outState);
        // save file uri in bundle
        outState.putParcelable("file_uri", fileUri);
    }

    @Override
    public void onRestoreInstanceState(Bundle savedInstanceState) {
        // Restores the capture path saved in onSaveInstanceState before any pending result is
        // delivered.
        super.onRestoreInstanceState(savedInstanceState);
        // get the file url
        fileUri = savedInstanceState.getParcelable("file_uri");
    }

    /**
     * Receiving activity result method will be called after closing the camera or gallery
     * */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A result that carries a data URI is treated as a gallery pick and read through the
        // content resolver. A successful result without one is taken as a camera capture written
        // to fileUri, and a cancelled or failed result shows a short toast. In both picture paths
        // the image ends up 700x500, stretched without filtering whatever its shape; for example,
        // a 3000x4000 portrait becomes wider than it is tall.
        super.onActivityResult(requestCode, resultCode, data);
        try {
            if (requestCode == CAMERA_CAPTURE_IMAGE_REQUEST_CODE_ONE) {
                // image returned as a content uri
                if (resultCode == RESULT_OK && data != null && data.getData() != null) {
                    Uri filePath = data.getData();
                    try {
                        //Getting the Bitmap from Gallery
                        bitmap_aadhaar = MediaStore.Images.Media.getBitmap(getContentResolver(), filePath);
                        // The full-size image is decoded before scaling, so memory use depends on
                        // the source size.
                        bitmap_aadhaar = Bitmap.createScaledBitmap(bitmap_aadhaar, 700, 500, false);
                        if (bitmap_aadhaar != null) {
                            view_attachment_aadhaar.setVisibility(View.VISIBLE);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        FirebaseCrashlytics.getInstance().recordException(e);
                    }
                } else if (resultCode == RESULT_OK) {
                    // camera wrote the image to fileUri
                    try {
                        // down sizing image
                        BitmapFactory.Options options = new BitmapFactory.Options();
                        // A sample size of 8 decodes at one eighth of each dimension, one
                        // sixty-fourth of the pixels; for example, 4000x3000 becomes 500x375
                        // before the 700x500 resize.
                        options.inSampleSize = 8;
                        this.bitmap_aadhaar = BitmapFactory.decodeFile(fileUri.getPath(), options);
                        // The capture file is removed right after decoding, so a later retry needs
                        // a new capture.
                        new File(fileUri.getPath()).delete();
                        // If decoding returned null, this resize throws, the catch logs it and
                        // bitmap_aadhaar stays null, so the link keeps its previous visibility.
                        this.bitmap_aadhaar = Bitmap.createScaledBitmap(this.bitmap_aadhaar, 700, 500, false);
                        if (bitmap_aadhaar != null) {
                            view_attachment_aadhaar.setVisibility(View.VISIBLE);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        FirebaseCrashlytics.getInstance().recordException(e);
                    }
                } else {
                    // Cancelled or failed picks leave any earlier Aadhaar picture in place.
                    Toast.makeText(getApplicationContext(), getResources().getString(R.string.something_try), Toast.LENGTH_SHORT).show();
                }
            } else if (requestCode == CAMERA_CAPTURE_IMAGE_REQUEST_CODE_TWO) {
                // image returned as a content uri
                if (resultCode == RESULT_OK && data != null && data.getData() != null) {
                    Uri filePath = data.getData();
                    try {
                        //Getting the Bitmap from Gallery
                        bitmap_pan = MediaStore.Images.Media.getBitmap(getContentResolver(), filePath);
                        bitmap_pan = Bitmap.createScaledBitmap(bitmap_pan, 700, 500, false);
                        if (bitmap_pan != null) {
                            view_attachment_pan.setVisibility(View.VISIBLE);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        FirebaseCrashlytics.getInstance().recordException(e);
                    }
                } else if (resultCode == RESULT_OK) {
                    // camera wrote the image to fileUri
                    try {
                        // down sizing image
                        BitmapFactory.Options options = new BitmapFactory.Options();
                        options.inSampleSize = 8;
                        this.bitmap_pan = BitmapFactory.decodeFile(fileUri.getPath(), options);
                        new File(fileUri.getPath()).delete();
                        this.bitmap_pan = Bitmap.createScaledBitmap(this.bitmap_pan, 700, 500, false);
                        if (bitmap_pan != null) {
                            view_attachment_pan.setVisibility(View.VISIBLE);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        FirebaseCrashlytics.getInstance().recordException(e);
                    }
                } else {
                    Toast.makeText(getApplicationContext(), getResources().getString(R.string.something_try), Toast.LENGTH_SHORT).show();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            FirebaseCrashlytics.getInstance().recordException(e);
        }
    }

    /**
     * Creating file uri to store image
     */
    public Uri getOutputMediaFileUri(int type) {
        // Wraps the prepared file in a file URI, or returns null when no file could be prepared.
        File mediaFile = getOutputMediaFile(type);
        return mediaFile != null ? Uri.fromFile(mediaFile) : null;
    }

    /**
     * returning image file
     */
    public static File getOutputMediaFile(int type) {
        // Creates the images directory under the external storage root when it is missing and
        // returns a file that does not exist yet, named by the current time down to the second
        // followed by AppConfig.ICON_FORMAT_JPG, so two captures in the same second get the same
        // name. Returns null if the directory cannot be made, the type is not MEDIA_TYPE_IMAGE, or
        // anything throws.
        try {
            // External sdcard location
            File mediaStorageDir = new File(Environment.getExternalStorageDirectory().getPath(), ".recharge/Images");
            // Create the storage directory if it does not exist
            if (!mediaStorageDir.exists()) {
                if (!mediaStorageDir.mkdirs()) {
                    // A failure to create the directory is recorded with AppConfig.DIRECTORY as
                    // the message, and logged locally only when AppConfig.LOG is set.
                    FirebaseCrashlytics.getInstance().recordException(new Exception(AppConfig.DIRECTORY));
                    if (AppConfig.LOG) {
                        Log.d(TAG, AppConfig.DIRECTORY);
                    }
                    return null;
                }
            }
            // Create a media file name
            String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.getDefault()).format(new Date());
            File mediaFile;
            if (type == MEDIA_TYPE_IMAGE) {
                mediaFile = new File(mediaStorageDir.getPath() + File.separator + timeStamp + AppConfig.ICON_FORMAT_JPG);

            } else {
                return null;
            }
            return mediaFile;
        } catch (Exception e) {
            FirebaseCrashlytics.getInstance().log(TAG);
            FirebaseCrashlytics.getInstance().recordException(e);
        }
        return null;
    }

    /**
     * Compresses to JPEG at quality 80, then Base64-encodes with the DEFAULT flag, which inserts
     * line breaks in the output. A null bitmap or a failure gives an empty string, which
     * userupdate still sends.
     */
    public String getStringImage(Bitmap bmp) {
        if (bmp != null) {
            try {
                ByteArrayOutputStream baos = new ByteArrayOutputStream();
                bmp.compress(Bitmap.CompressFormat.JPEG, 80, baos);
                byte[] imageBytes = baos.toByteArray();
                String encodedImage = Base64.encodeToString(imageBytes, Base64.DEFAULT);
                return encodedImage;
            } catch (Exception e) {
                e.printStackTrace();
                FirebaseCrashlytics.getInstance().log(TAG);
                FirebaseCrashlytics.getInstance().recordException(e);
            }
        } else {
            return "";
        }
        return "";
    }

    // MyTextWatcher Class
    public class MyTextWatcher implements TextWatcher {
        public View view;

        /**
         * Each watcher remembers its field so onTextChanged can switch on that field's ID; one
         * class serves all six watched fields.
         */
        private MyTextWatcher(View view) {
            this.view = view;
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // Validation runs on every change. A non-empty personal field is checked again, which
            // may move focus and open the keyboard. Clearing the field only hides its error.
            switch (view.getId()) {
                case R.id.input_first:
                    if (!inputFirst.getText().toString().trim().isEmpty()) {
                        validateFirstName();
                    } else {
                        errorinputFirst.setVisibility(View.GONE);
                    }
                    break;
                case R.id.input_last:
                    if (!inputLast.getText().toString().trim().isEmpty()) {
                        validateLastName();
                    } else {
                        errorinputLast.setVisibility(View.GONE);
                    }
                    break;
                case R.id.input_email:
                    if (!inputEmail.getText().toString().trim().isEmpty()) {
                        validateEmail();
                    } else {
                        errorinputEmail.setVisibility(View.GONE);
                    }
                    break;
                case R.id.input_dbo:
                    if (!inputDBO.getText().toString().trim().isEmpty()) {
                        validateDateDOB();
                    } else {
                        errorinputDBO.setVisibility(View.GONE);
                    }
                    break;
                case R.id.input_aadhaar:
                    try {
                        // An emptied Aadhaar clears its error and leaves the switch, keeping the
                        // current end icon. Otherwise a blank PAN's error is cleared as well, so
                        // only the field being typed in shows a complaint.
                        if (inputAadhaar.getText().toString().trim().length() == 0) {
                            inputLayoutAadhaar.setErrorEnabled(false);
                            break;
                        }
                        if (inputPancard.getText().toString().trim().length() == 0) {
                            inputLayoutPancard.setErrorEnabled(false);
                        }
                        // The visible attachment icon appears only for a valid number in an
                        // editable field. The touch listener validates again before opening the
                        // picker, whichever icon is showing.
                        if (validateAadhaar()) {
                            if (inputAadhaar.isClickable() && inputAadhaar.isEnabled() && inputAadhaar.isFocusableInTouchMode()) {
                                inputAadhaar.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_attachment, 0);
                            } else {
                                inputAadhaar.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_attachment_transparent, 0);
                            }
                        } else {
                            inputAadhaar.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_attachment_transparent, 0);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        FirebaseCrashlytics.getInstance().recordException(e);
                    }
                    break;
                case R.id.input_pancard:
                    try {
                        // Mirrors the Aadhaar case for PAN, clearing a blank Aadhaar's error.
                        if (inputPancard.getText().toString().trim().length() == 0) {
                            inputLayoutPancard.setErrorEnabled(false);
                            break;
                        }
                        if (inputAadhaar.getText().toString().trim().length() == 0) {
                            inputLayoutAadhaar.setErrorEnabled(false);
                        }
                        if (validatePanCard()) {
                            if (inputPancard.isClickable() && inputPancard.isEnabled() && inputPancard.isFocusableInTouchMode()) {
                                inputPancard.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_attachment, 0);
                            } else {
                                inputPancard.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_attachment_transparent, 0);
                            }
                        } else {
                            inputPancard.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_attachment_transparent, 0);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        FirebaseCrashlytics.getInstance().recordException(e);
                    }
                    break;
            }
        }

        @Override
        public void afterTextChanged(Editable s) {
        }
    }

    // Alert Dialog Image Layout
    public final void alertDialogImg(Bitmap bitmap) {
        // Builds a new dialog on each call and points profile_image at that dialog's image view.
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(ProfileActivity.this);
        View view = LayoutInflater.from(ProfileActivity.this).inflate(R.layout.alert_dialog_img, null);
        profile_image = view.findViewById(R.id.dialog_imageview);
        profile_image.setImageBitmap(bitmap);
        alertDialogBuilder.setView(view);
        alertDialogBuilder.show();
    }

    // Alert Dialog Image Layout
    public final void alertDialogPath(String url) {
        // Same dialog, but ImageUtil loads the picture from the given URL into it; the null third
        // argument is passed unchanged.
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(ProfileActivity.this);
        View view = LayoutInflater.from(ProfileActivity.this).inflate(R.layout.alert_dialog_img, null);
        profile_image = view.findViewById(R.id.dialog_imageview);
        ImageUtil.displayImage(profile_image, url, null);
        alertDialogBuilder.setView(view);
        alertDialogBuilder.show();
    }
}
