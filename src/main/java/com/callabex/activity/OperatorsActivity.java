/*
 * Shows a grid of enabled operators for one service type, taken from the shared Constant.OP
 * catalogue, and opens a type-specific payment screen for the chosen operator. onCreate reads the
 * title and type from the launching intent, then getOperatorBeen fills OPERATOR, and only after
 * that does setAdapter bind OPERATOR to the grid. The check button sends the typed number to the
 * server through getAutoLoadOperators, and the reply reaches onStatus, which narrows the list with
 * getOperatorServer and opens the matching screen. Clearing the number field restores the full
 * list. OPERATOR, CODE, ICON and ICONNAME are shared state, and the grid's click handler resolves
 * positions against whatever OPERATOR holds at that moment.
 */
package com.callabex.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.app.AppCompatDelegate;
import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.snackbar.Snackbar;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.callabex.R;
import com.callabex.adapter.OperatorAdapter;
import com.callabex.appsession.SessionManager;
import com.callabex.config.AppConfig;
import com.callabex.config.CommonsObjects;
import com.callabex.fancydialog.Animation;
import com.callabex.fancydialog.FancyAlertDialogListener;
import com.callabex.fancydialog.FancyAlertDialogs;
import com.callabex.fancydialog.Icon;
import com.callabex.listener.RequestListener;
import com.callabex.model.ClickOperatorBean;
import com.callabex.model.GetOperatorBean;
import com.callabex.requestmanager.AutoLoadOperatorRequest;
import com.callabex.utils.Constant;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * Activity for choosing an operator for one service type. It also acts as its own click listener
 * for the check button and as the RequestListener that receives the operator auto-detection reply.
 */
@SuppressWarnings("ALL")
public class OperatorsActivity extends AppCompatActivity implements View.OnClickListener, RequestListener
{
    /**
     * Label sent to Crashlytics with each logged exception, so reports can be traced back to this
     * screen.
     */
    public static final String TAG = OperatorsActivity.class.getSimpleName();
    /**
     * Rebuilt from scratch on every setAdapter call, so it always wraps the OPERATOR list that
     * existed at that moment.
     */
    public OperatorAdapter adapter;
    /**
     * The list behind the grid. getOperatorBeen and getOperatorServer both replace it with a new
     * list. Because click positions are looked up here, each replacement must be followed by
     * setAdapter, or the reference restored, to keep the tiles and the lookups in line.
     */
    public List<ClickOperatorBean> OPERATOR;
    /**
     * Set to this activity in onCreate. The click code casts it back to Activity to start screens
     * and set transitions.
     */
    public Context CONTEXT;
    public CoordinatorLayout coordinatorLayout;
    public GridView gridview;
    public RecyclerView recyclerView;
    public EditText number;
    public ProgressDialog pDialog;
    public Toolbar toolbar;
    /**
     * Default toolbar title. It is replaced by the TITLE extra when the intent has extras, and it
     * is also passed on unchanged as the title for the traffic-challan screen.
     */
    public String title = "Operator";
    /**
     * Service type that drives filtering, input rules, the request parameters and which screen
     * opens. It is replaced by the SELECTTYPE extra when extras exist.
     */
    public String Type = "Recharge";
    /**
     * Passed to OperatorAdapter on each rebuild and never changed in this file.
     */
    public String OP = "Prepaid";
    /**
     * CODE, ICON and ICONNAME hold the operator last chosen, either by a tile click or by the
     * server lookup. Each is written just before the next screen is started and is sent with it as
     * an extra.
     */
    public String CODE = "";
    public String ICON = "";
    public String ICONNAME = "";
    /**
     * Compared with each catalogue entry's isenabled value as a string. String.equals is
     * case-sensitive, so only an exact "true" counts as enabled; "True" or "1" would not.
     */
    public String ENABLE = "true";
    public SessionManager session;
    /**
     * Points at this activity and is handed to the auto-load request as the callback target, so
     * the reply comes back through onStatus here.
     */
    public RequestListener requestListener;
    public Snackbar snackbar;

    /**
     * Runs once when the class loads, before any instance is created. It lets AppCompat inflate
     * vector drawables from resources, which the toolbar's back icon and the warning icon in the
     * dialogs may rely on.
     */
    static
    {
        AppCompatDelegate.setCompatVectorFromResourcesEnabled(true);
    }

    /**
     * Builds the screen, reads the service type and title from the intent, loads the operators for
     * that type and sets the number-field rules for it. All the setup that depends on the extras
     * sits in one try block, so a failure there is logged to Crashlytics and leaves the screen
     * partly set up instead of crashing it.
     */
    @Override
    public void onCreate(Bundle savedInstanceState)
    {

        super.onCreate(savedInstanceState);
        // Keeps the soft keyboard closed when the screen opens, even though the layout contains an
        // editable number field.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        setContentView(R.layout.activity_operators);
        CONTEXT = this;
        requestListener = this;
        session = new SessionManager(getApplicationContext());
        // Made non-cancelable so the user cannot dismiss the wait indicator with back while the
        // operator lookup is running. hideDialog in onStatus is what closes it.
        pDialog = new ProgressDialog(CONTEXT);
        pDialog.setCancelable(false);
        coordinatorLayout = findViewById(R.id.coordinator);
        toolbar = findViewById(R.id.toolbar);
        toolbar.setTitle(Type);
        setSupportActionBar(toolbar);
        // The navigation icon is wired to onBackPressed below, which simply finishes this
        // activity.
        toolbar.setNavigationIcon(getResources().getDrawable(R.drawable.abc_ic_ab_back_mtrl_am_alpha));
        toolbar.setNavigationOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                onBackPressed();
            }
        });
        number = findViewById(R.id.number);
        // The watcher reloads the full operator list whenever the field becomes empty, undoing any
        // narrowing done by a server lookup.
        number.addTextChangedListener(new OperatorsActivity.MyTextWatcher(number));

        // The check button is handled by this activity's onClick, which starts the server lookup.
        findViewById(R.id.check).setOnClickListener(this);
        gridview = findViewById(R.id.gridview);

        try
        {
            Bundle extras = getIntent().getExtras();

            // Without extras, the defaults "Operator" and "Recharge" stay in place. With extras,
            // Bundle.get returns null for a missing key, so title or Type can become null. A null
            // Type then makes the equals calls below throw, which the catch logs, and the
            // number-row visibility is left as the layout defines it.
            if (extras != null)
            {
                title = (String) extras.get(AppConfig.TITLE); // retrieve the data using keyName
                Type = (String) extras.get(AppConfig.SELECTTYPE);
            }
            toolbar.setTitle(title);
            // Must run before setAdapter, because setAdapter reads the OPERATOR field that this
            // call fills. The returned list is not used here; the field is.
            getOperatorBeen(Type);
            setAdapter();

            // Prepaid shows the number row and caps input at 10 characters, DTH shows the row with
            // no length cap, and every other type hides the row, so the server lookup is only
            // reachable for these two types.
            if (Type.equals(AppConfig.Prepaid))
            {
                findViewById(R.id.no).setVisibility(View.VISIBLE);
                InputFilter[] FilterArray = new InputFilter[1];
                FilterArray[0] = new InputFilter.LengthFilter(10);
                number.setFilters(FilterArray);
            }
            else if (Type.equals(AppConfig.DTH))
            {
                findViewById(R.id.no).setVisibility(View.VISIBLE);
            }
            else
            {
                findViewById(R.id.no).setVisibility(View.GONE);
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
            FirebaseCrashlytics.getInstance().log(TAG);
            FirebaseCrashlytics.getInstance().recordException(e);
        }
    }

    /**
     * Handles only the check button: it may start the server lookup, and it then hides the
     * keyboard in every case.
     */
    @Override
    public void onClick(View view)
    {
        if (view.getId() == R.id.check)
        {
            try
            {
                // The length is measured on the untrimmed text but the trimmed text is sent. For
                // example, "98" sends nothing, "987" sends "987", and "12 " also passes the check
                // but sends just "12".
                if (number.getText().toString().length() > 2)
                {
                    getAutoLoadOperators(number.getText().toString().trim());
                }


                // The keyboard is hidden whether or not a request was sent, so the wait dialog or
                // the grid is not covered. The soft-input mode is reset to always-hidden so the
                // keyboard does not reappear when focus returns.
                InputMethodManager imm = (InputMethodManager) getSystemService(Activity.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(number.getWindowToken(), 0);
                getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
            } catch (Exception e)
            {
                e.printStackTrace();
            }
        }
    }

    /*Set up grid view adapter with operator items*/
    public final void setAdapter()
    {
        try
        {
            adapter = new OperatorAdapter(CONTEXT, OPERATOR, OP);
            adapter.notifyDataSetChanged();
            gridview.setAdapter(adapter);

            // The handler reads OPERATOR at click time, not at bind time, so the tapped position
            // must index the same list that the adapter was built from.
            gridview.setOnItemClickListener(new AdapterView.OnItemClickListener()
            {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id)
                {
                    // The three lookups return an empty string when OPERATOR is empty or the
                    // position is out of range. The next screen would then receive blank operator
                    // extras instead of crashing.
                    CODE = getProviderCode(position);
                    ICON = getProviderCodeIcon(position);
                    ICONNAME = getProviderCodeName(position);

                    // Dispatches on Type. Prepaid, DTH, Broadband and DTHCONNS have their own
                    // screens. Every other listed type opens DyanmicActivity with a title string
                    // for that type. A Type that matches no branch ignores the tap.
                    if (Type.equals(AppConfig.Prepaid))
                    {
                        // Prepaid and DTH receive only the type and the operator code, icon and
                        // name; no TITLE extra is sent to them.
                        Intent intent = new Intent(CONTEXT, PrepaidActivity.class);
                        intent.putExtra(AppConfig.SELECTTYPE, Type); // pass the data using putExtra
                        intent.putExtra(AppConfig.OPCODE, CODE);
                        intent.putExtra(AppConfig.OPICON, ICON);
                        intent.putExtra(AppConfig.OPNAME, ICONNAME);
                        ((Activity) CONTEXT).startActivity(intent);
                        ((Activity) CONTEXT).overridePendingTransition(R.anim.slide_right,
                                R.anim.abc_anim);
                    }
                    else if (Type.equals(AppConfig.DTH))
                    {
                        Intent intent = new Intent(CONTEXT, DthActivity.class);
                        intent.putExtra(AppConfig.SELECTTYPE, Type); // pass the data using putExtra
                        intent.putExtra(AppConfig.OPCODE, CODE);
                        intent.putExtra(AppConfig.OPICON, ICON);
                        intent.putExtra(AppConfig.OPNAME, ICONNAME);
                        ((Activity) CONTEXT).startActivity(intent);
                        ((Activity) CONTEXT).overridePendingTransition(R.anim.slide_right, R.anim.abc_anim);
                    }
                    else if (Type.equals(AppConfig.Data_Card))
                    {
                        // From here on, DyanmicActivity is reused for many bill types. The
                        // SELECTTYPE and TITLE extras are what tell that screen which form to
                        // show.
                        Intent intent = new Intent(CONTEXT, DyanmicActivity.class);
                        intent.putExtra(AppConfig.SELECTTYPE, Type); // pass the data using putExtra
                        intent.putExtra(AppConfig.OPCODE, CODE);
                        intent.putExtra(AppConfig.OPICON, ICON);
                        intent.putExtra(AppConfig.OPNAME, ICONNAME);
                        intent.putExtra(AppConfig.TITLE, CONTEXT.getResources().getString(R.string.TITLE_DATACARD_HOME));
                        ((Activity) CONTEXT).startActivity(intent);
                        ((Activity) CONTEXT).overridePendingTransition(R.anim.slide_right, R.anim.abc_anim);
                    }  else if (Type.equals(AppConfig.Broadband))
                    {
                        // Broadband opens its own BroadbandActivity on a tile tap. In
                        // getOperatorServer the same type opens DyanmicActivity instead.
                        Intent intent = new Intent(CONTEXT, BroadbandActivity.class);
                        intent.putExtra(AppConfig.SELECTTYPE, Type); // pass the data using putExtra
                        intent.putExtra(AppConfig.OPCODE, CODE);
                        intent.putExtra(AppConfig.OPICON, ICON);
                        intent.putExtra(AppConfig.OPNAME, ICONNAME);
                        intent.putExtra(AppConfig.TITLE, CONTEXT.getResources().getString(R.string.TITLE_BROADBAND_HOME));
                        ((Activity) CONTEXT).startActivity(intent);
                        ((Activity) CONTEXT).overridePendingTransition(R.anim.slide_right, R.anim.abc_anim);
                    }
                    else if (Type.equals(AppConfig.Postpaid))
                    {
                        Intent intent = new Intent(CONTEXT, DyanmicActivity.class);
                        intent.putExtra(AppConfig.SELECTTYPE, Type); // pass the data using putExtra
                        intent.putExtra(AppConfig.OPCODE, CODE);
                        intent.putExtra(AppConfig.OPICON, ICON);
                        intent.putExtra(AppConfig.OPNAME, ICONNAME);
                        intent.putExtra(AppConfig.TITLE, CONTEXT.getResources().getString(R.string.TITLE_POSTPAID_HOME));
                        ((Activity) CONTEXT).startActivity(intent);
                        ((Activity) CONTEXT).overridePendingTransition(R.anim.slide_right, R.anim.abc_anim);
                    }
                    else if (Type.equals(AppConfig.Landline))
                    {
                        Intent intent = new Intent(CONTEXT, DyanmicActivity.class);
                        intent.putExtra(AppConfig.SELECTTYPE, Type); // pass the data using putExtra
                        intent.putExtra(AppConfig.OPCODE, CODE);
                        intent.putExtra(AppConfig.OPICON, ICON);
                        intent.putExtra(AppConfig.OPNAME, ICONNAME);
                        intent.putExtra(AppConfig.TITLE, CONTEXT.getResources().getString(R.string.TITLE_LANDLINE_HOME));
                        ((Activity) CONTEXT).startActivity(intent);
                        ((Activity) CONTEXT).overridePendingTransition(R.anim.slide_right, R.anim.abc_anim);
                    }
                    else if (Type.equals(AppConfig.Electricity))
                    {
                        Intent intent = new Intent(CONTEXT, DyanmicActivity.class);
                        intent.putExtra(AppConfig.SELECTTYPE, Type); // pass the data using putExtra
                        intent.putExtra(AppConfig.OPCODE, CODE);
                        intent.putExtra(AppConfig.OPICON, ICON);
                        intent.putExtra(AppConfig.OPNAME, ICONNAME);
                        intent.putExtra(AppConfig.TITLE, CONTEXT.getResources().getString(R.string.TITLE_ELECTRICITY_HOME));
                        ((Activity) CONTEXT).startActivity(intent);
                        ((Activity) CONTEXT).overridePendingTransition(R.anim.slide_right, R.anim.abc_anim);
                    }  else if (Type.equals(AppConfig.Gas))
                    {
                        Intent intent = new Intent(CONTEXT, DyanmicActivity.class);
                        intent.putExtra(AppConfig.SELECTTYPE, Type); // pass the data using putExtra
                        intent.putExtra(AppConfig.OPCODE, CODE);
                        intent.putExtra(AppConfig.OPICON, ICON);
                        intent.putExtra(AppConfig.OPNAME, ICONNAME);
                        intent.putExtra(AppConfig.TITLE, CONTEXT.getResources().getString(R.string.TITLE_GAS_HOME));
                        ((Activity) CONTEXT).startActivity(intent);
                        ((Activity) CONTEXT).overridePendingTransition(R.anim.slide_right, R.anim.abc_anim);
                    }
                    else if (Type.equals(AppConfig.Water))
                    {
                        Intent intent = new Intent(CONTEXT, DyanmicActivity.class);
                        intent.putExtra(AppConfig.SELECTTYPE, Type); // pass the data using putExtra
                        intent.putExtra(AppConfig.OPCODE, CODE);
                        intent.putExtra(AppConfig.OPICON, ICON);
                        intent.putExtra(AppConfig.OPNAME, ICONNAME);
                        intent.putExtra(AppConfig.TITLE, CONTEXT.getResources().getString(R.string.TITLE_WATER_HOME));
                        ((Activity) CONTEXT).startActivity(intent);
                        ((Activity) CONTEXT).overridePendingTransition(R.anim.slide_right, R.anim.abc_anim);
                    }
                    else if (Type.equals(AppConfig.Insurance))
                    {
                        Intent intent = new Intent(CONTEXT, DyanmicActivity.class);
                        intent.putExtra(AppConfig.SELECTTYPE, Type); // pass the data using putExtra
                        intent.putExtra(AppConfig.OPCODE, CODE);
                        intent.putExtra(AppConfig.OPICON, ICON);
                        intent.putExtra(AppConfig.OPNAME, ICONNAME);
                        intent.putExtra(AppConfig.TITLE, CONTEXT.getResources().getString(R.string.TITLE_INSURANCE_HOME));
                        ((Activity) CONTEXT).startActivity(intent);
                        ((Activity) CONTEXT).overridePendingTransition(R.anim.slide_right, R.anim.abc_anim);
                    }
                    else if (Type.equals(AppConfig.DTHCONNS))
                    {
                        // DTHCONNS opens DTHCActivity and, like Prepaid and DTH, gets no TITLE
                        // extra.
                        Intent intent = new Intent(CONTEXT, DTHCActivity.class);
                        intent.putExtra(AppConfig.SELECTTYPE, Type); // pass the data using putExtra
                        intent.putExtra(AppConfig.OPCODE, CODE);
                        intent.putExtra(AppConfig.OPICON, ICON);
                        intent.putExtra(AppConfig.OPNAME, ICONNAME);
                        ((Activity) CONTEXT).startActivity(intent);
                        ((Activity) CONTEXT).overridePendingTransition(R.anim.slide_right, R.anim.abc_anim);
                    }  else if (Type.equals(AppConfig.UTILITIES))
                    {
                        Intent intent = new Intent(CONTEXT, DyanmicActivity.class);
                        intent.putExtra(AppConfig.SELECTTYPE, Type); // pass the data using putExtra
                        intent.putExtra(AppConfig.OPCODE, CODE);
                        intent.putExtra(AppConfig.OPICON, ICON);
                        intent.putExtra(AppConfig.OPNAME, ICONNAME);
                        intent.putExtra(AppConfig.TITLE, CONTEXT.getResources().getString(R.string.TITLE_UTILITIES_HOME));
                        ((Activity) CONTEXT).startActivity(intent);
                        ((Activity) CONTEXT).overridePendingTransition(R.anim.slide_right, R.anim.abc_anim);
                    }
                    else if (Type.equals(AppConfig.TRAFFIC_CHALLAN))
                    {
                        // Traffic challan is the only branch whose title is the one this screen
                        // received, rather than a fixed string resource.
                        Intent intent = new Intent(CONTEXT, DyanmicActivity.class);
                        intent.putExtra(AppConfig.SELECTTYPE, Type); // pass the data using putExtra
                        intent.putExtra(AppConfig.OPCODE, CODE);
                        intent.putExtra(AppConfig.OPICON, ICON);
                        intent.putExtra(AppConfig.OPNAME, ICONNAME);
                        intent.putExtra(AppConfig.TITLE, title);
                        ((Activity) CONTEXT).startActivity(intent);
                        ((Activity) CONTEXT).overridePendingTransition(R.anim.slide_right, R.anim.abc_anim);
                    }
                    else if (Type.equals(AppConfig.WALLET_RECHARGE))
                    {
                        Intent intent = new Intent(CONTEXT, DyanmicActivity.class);
                        intent.putExtra(AppConfig.SELECTTYPE, Type); // pass the data using putExtra
                        intent.putExtra(AppConfig.OPCODE, CODE);
                        intent.putExtra(AppConfig.OPICON, ICON);
                        intent.putExtra(AppConfig.OPNAME, ICONNAME);
                        intent.putExtra(AppConfig.TITLE, CONTEXT.getResources().getString(R.string.TITLE_WALLET_HOME));
                        ((Activity) CONTEXT).startActivity(intent);
                        ((Activity) CONTEXT).overridePendingTransition(R.anim.slide_right, R.anim.abc_anim);
                    }
                    else if (Type.equals(AppConfig.FASTag))
                    {
                        Intent intent = new Intent(CONTEXT, DyanmicActivity.class);
                        intent.putExtra(AppConfig.SELECTTYPE, Type); // pass the data using putExtra
                        intent.putExtra(AppConfig.OPCODE, CODE);
                        intent.putExtra(AppConfig.OPICON, ICON);
                        intent.putExtra(AppConfig.OPNAME, ICONNAME);
                        intent.putExtra(AppConfig.TITLE, CONTEXT.getResources().getString(R.string.TITLE_FASTAG_HOME));
                        ((Activity) CONTEXT).startActivity(intent);
                        ((Activity) CONTEXT).overridePendingTransition(R.anim.slide_right, R.anim.abc_anim);
                    }
                    else if (Type.equals(AppConfig.LOAN))
                    {
                        Intent intent = new Intent(CONTEXT, DyanmicActivity.class);
                        intent.putExtra(AppConfig.SELECTTYPE, Type); // pass the data using putExtra
                        intent.putExtra(AppConfig.OPCODE, CODE);
                        intent.putExtra(AppConfig.OPICON, ICON);
                        intent.putExtra(AppConfig.OPNAME, ICONNAME);
                        intent.putExtra(AppConfig.TITLE, CONTEXT.getResources().getString(R.string.TITLE_LOAN_HOME));
                        ((Activity) CONTEXT).startActivity(intent);
                        ((Activity) CONTEXT).overridePendingTransition(R.anim.slide_right, R.anim.abc_anim);
                    }
                    else if (Type.equals(AppConfig.Cable_TV))
                    {
                        Intent intent = new Intent(CONTEXT, DyanmicActivity.class);
                        intent.putExtra(AppConfig.SELECTTYPE, Type); // pass the data using putExtra
                        intent.putExtra(AppConfig.OPCODE, CODE);
                        intent.putExtra(AppConfig.OPICON, ICON);
                        intent.putExtra(AppConfig.OPNAME, ICONNAME);
                        intent.putExtra(AppConfig.TITLE, CONTEXT.getResources().getString(R.string.TITLE_CABLETV_HOME));
                        ((Activity) CONTEXT).startActivity(intent);
                        ((Activity) CONTEXT).overridePendingTransition(R.anim.slide_right, R.anim.abc_anim);
                    }
                    else if (Type.equals(AppConfig.Clubs_and_Associations))
                    {
                        Intent intent = new Intent(CONTEXT, DyanmicActivity.class);
                        intent.putExtra(AppConfig.SELECTTYPE, Type); // pass the data using putExtra
                        intent.putExtra(AppConfig.OPCODE, CODE);
                        intent.putExtra(AppConfig.OPICON, ICON);
                        intent.putExtra(AppConfig.OPNAME, ICONNAME);
                        intent.putExtra(AppConfig.TITLE, CONTEXT.getResources().getString(R.string.TITLE_CLUBSANDASSOCIATIONS_HOME));
                        ((Activity) CONTEXT).startActivity(intent);
                        ((Activity) CONTEXT).overridePendingTransition(R.anim.slide_right, R.anim.abc_anim);
                    }
                    else if (Type.equals(AppConfig.Credit_Card))
                    {
                        Intent intent = new Intent(CONTEXT, DyanmicActivity.class);
                        intent.putExtra(AppConfig.SELECTTYPE, Type); // pass the data using putExtra
                        intent.putExtra(AppConfig.OPCODE, CODE);
                        intent.putExtra(AppConfig.OPICON, ICON);
                        intent.putExtra(AppConfig.OPNAME, ICONNAME);
                        intent.putExtra(AppConfig.TITLE, CONTEXT.getResources().getString(R.string.TITLE_CREDITCARD_HOME));
                        ((Activity) CONTEXT).startActivity(intent);
                        ((Activity) CONTEXT).overridePendingTransition(R.anim.slide_right, R.anim.abc_anim);
                    }
                    else if (Type.equals(AppConfig.Education_Fees))
                    {
                        Intent intent = new Intent(CONTEXT, DyanmicActivity.class);
                        intent.putExtra(AppConfig.SELECTTYPE, Type); // pass the data using putExtra
                        intent.putExtra(AppConfig.OPCODE, CODE);
                        intent.putExtra(AppConfig.OPICON, ICON);
                        intent.putExtra(AppConfig.OPNAME, ICONNAME);
                        intent.putExtra(AppConfig.TITLE, CONTEXT.getResources().getString(R.string.TITLE_EDUCATIONFEES_HOME));
                        ((Activity) CONTEXT).startActivity(intent);
                        ((Activity) CONTEXT).overridePendingTransition(R.anim.slide_right, R.anim.abc_anim);
                    }
                    else if (Type.equals(AppConfig.Health_Insurance))
                    {
                        Intent intent = new Intent(CONTEXT, DyanmicActivity.class);
                        intent.putExtra(AppConfig.SELECTTYPE, Type); // pass the data using putExtra
                        intent.putExtra(AppConfig.OPCODE, CODE);
                        intent.putExtra(AppConfig.OPICON, ICON);
                        intent.putExtra(AppConfig.OPNAME, ICONNAME);
                        intent.putExtra(AppConfig.TITLE, CONTEXT.getResources().getString(R.string.TITLE_HEALTHINSURANCE_HOME));
                        ((Activity) CONTEXT).startActivity(intent);
                        ((Activity) CONTEXT).overridePendingTransition(R.anim.slide_right, R.anim.abc_anim);
                    }
                    else if (Type.equals(AppConfig.Hospital))
                    {
                        Intent intent = new Intent(CONTEXT, DyanmicActivity.class);
                        intent.putExtra(AppConfig.SELECTTYPE, Type); // pass the data using putExtra
                        intent.putExtra(AppConfig.OPCODE, CODE);
                        intent.putExtra(AppConfig.OPICON, ICON);
                        intent.putExtra(AppConfig.OPNAME, ICONNAME);
                        intent.putExtra(AppConfig.TITLE, CONTEXT.getResources().getString(R.string.TITLE_HOSPITAL_HOME));
                        ((Activity) CONTEXT).startActivity(intent);
                        ((Activity) CONTEXT).overridePendingTransition(R.anim.slide_right, R.anim.abc_anim);
                    }
                    else if (Type.equals(AppConfig.Housing_Society))
                    {
                        Intent intent = new Intent(CONTEXT, DyanmicActivity.class);
                        intent.putExtra(AppConfig.SELECTTYPE, Type); // pass the data using putExtra
                        intent.putExtra(AppConfig.OPCODE, CODE);
                        intent.putExtra(AppConfig.OPICON, ICON);
                        intent.putExtra(AppConfig.OPNAME, ICONNAME);
                        intent.putExtra(AppConfig.TITLE, CONTEXT.getResources().getString(R.string.TITLE_HOUSINGSOCIETY_HOME));
                        ((Activity) CONTEXT).startActivity(intent);
                        ((Activity) CONTEXT).overridePendingTransition(R.anim.slide_right, R.anim.abc_anim);
                    }
                    else if (Type.equals(AppConfig.Life_Insurance))
                    {
                        Intent intent = new Intent(CONTEXT, DyanmicActivity.class);
                        intent.putExtra(AppConfig.SELECTTYPE, Type); // pass the data using putExtra
                        intent.putExtra(AppConfig.OPCODE, CODE);
                        intent.putExtra(AppConfig.OPICON, ICON);
                        intent.putExtra(AppConfig.OPNAME, ICONNAME);
                        intent.putExtra(AppConfig.TITLE, CONTEXT.getResources().getString(R.string.TITLE_LIFEINSURANCE_HOME));
                        ((Activity) CONTEXT).startActivity(intent);
                        ((Activity) CONTEXT).overridePendingTransition(R.anim.slide_right, R.anim.abc_anim);
                    }
                    else if (Type.equals(AppConfig.LPG_Gas))
                    {
                        Intent intent = new Intent(CONTEXT, DyanmicActivity.class);
                        intent.putExtra(AppConfig.SELECTTYPE, Type); // pass the data using putExtra
                        intent.putExtra(AppConfig.OPCODE, CODE);
                        intent.putExtra(AppConfig.OPICON, ICON);
                        intent.putExtra(AppConfig.OPNAME, ICONNAME);
                        intent.putExtra(AppConfig.TITLE, CONTEXT.getResources().getString(R.string.TITLE_LPGGAS_HOME));
                        ((Activity) CONTEXT).startActivity(intent);
                        ((Activity) CONTEXT).overridePendingTransition(R.anim.slide_right, R.anim.abc_anim);
                    }
                    else if (Type.equals(AppConfig.Municipal_Services))
                    {
                        Intent intent = new Intent(CONTEXT, DyanmicActivity.class);
                        intent.putExtra(AppConfig.SELECTTYPE, Type); // pass the data using putExtra
                        intent.putExtra(AppConfig.OPCODE, CODE);
                        intent.putExtra(AppConfig.OPICON, ICON);
                        intent.putExtra(AppConfig.OPNAME, ICONNAME);
                        intent.putExtra(AppConfig.TITLE, CONTEXT.getResources().getString(R.string.TITLE_MUNICIPALSERVICES_HOME));
                        ((Activity) CONTEXT).startActivity(intent);
                        ((Activity) CONTEXT).overridePendingTransition(R.anim.slide_right, R.anim.abc_anim);
                    }
                    else if (Type.equals(AppConfig.Municipal_Taxes))
                    {
                        Intent intent = new Intent(CONTEXT, DyanmicActivity.class);
                        intent.putExtra(AppConfig.SELECTTYPE, Type); // pass the data using putExtra
                        intent.putExtra(AppConfig.OPCODE, CODE);
                        intent.putExtra(AppConfig.OPICON, ICON);
                        intent.putExtra(AppConfig.OPNAME, ICONNAME);
                        intent.putExtra(AppConfig.TITLE, CONTEXT.getResources().getString(R.string.TITLE_MUNICIPALTAXES_HOME));
                        ((Activity) CONTEXT).startActivity(intent);
                        ((Activity) CONTEXT).overridePendingTransition(R.anim.slide_right, R.anim.abc_anim);
                    }
                    else if (Type.equals(AppConfig.Mutual_Fund))
                    {
                        Intent intent = new Intent(CONTEXT, DyanmicActivity.class);
                        intent.putExtra(AppConfig.SELECTTYPE, Type); // pass the data using putExtra
                        intent.putExtra(AppConfig.OPCODE, CODE);
                        intent.putExtra(AppConfig.OPICON, ICON);
                        intent.putExtra(AppConfig.OPNAME, ICONNAME);
                        intent.putExtra(AppConfig.TITLE, CONTEXT.getResources().getString(R.string.TITLE_MUTUALFUND_HOME));
                        ((Activity) CONTEXT).startActivity(intent);
                        ((Activity) CONTEXT).overridePendingTransition(R.anim.slide_right, R.anim.abc_anim);
                    }
                    else if (Type.equals(AppConfig.Subscription_Fees))
                    {
                        Intent intent = new Intent(CONTEXT, DyanmicActivity.class);
                        intent.putExtra(AppConfig.SELECTTYPE, Type); // pass the data using putExtra
                        intent.putExtra(AppConfig.OPCODE, CODE);
                        intent.putExtra(AppConfig.OPICON, ICON);
                        intent.putExtra(AppConfig.OPNAME, ICONNAME);
                        intent.putExtra(AppConfig.TITLE, CONTEXT.getResources().getString(R.string.TITLE_SUBSCRIPTIONFEES_HOME));
                        ((Activity) CONTEXT).startActivity(intent);
                        ((Activity) CONTEXT).overridePendingTransition(R.anim.slide_right, R.anim.abc_anim);
                    }
                }
            });
        } catch (Exception e)
        {
            // Any failure while binding is logged. The grid keeps whatever adapter and listener it
            // had before.
            e.printStackTrace();
            FirebaseCrashlytics.getInstance().log(TAG);
            FirebaseCrashlytics.getInstance().recordException(e);
        }

    }

    /**
     * Replaces OPERATOR with copies of the Constant.OP entries whose type equals the argument and
     * whose isenabled is exactly "true", in catalogue order, and returns that same list. For
     * example, with entries A (Prepaid, true), B (Prepaid, false) and C (DTH, true), type Prepaid
     * gives [A]. A null or empty catalogue gives an empty list.
     */
    public final List<ClickOperatorBean> getOperatorBeen(String type)
    {
        // OPERATOR is replaced before filtering, so a failure partway through the loop leaves a
        // partial list rather than the previous one.
        OPERATOR = new ArrayList<>();
        try
        {
            if (Constant.OP != null && Constant.OP.size() > 0)
            {
                for (int i = 0; i < Constant.OP.size(); i++)
                {

                    // The comparison is called on the entry's own values, so a null providertype
                    // or isenabled in the catalogue throws; the catch then logs it and returns
                    // whatever was collected so far.
                    if (Constant.OP.get(i).getProvidertype().equals(type) && Constant.OP.get(i).getIsenabled().equals(ENABLE))
                    {
                        // Each match is copied into a new ClickOperatorBean with six fields, so
                        // the grid list is separate from the catalogue entries themselves.
                        ClickOperatorBean clickOperatorBean = new ClickOperatorBean();
                        clickOperatorBean.setProvidercode(Constant.OP.get(i).getProvidercode());
                        clickOperatorBean.setProvidername(Constant.OP.get(i).getProvidername());
                        clickOperatorBean.setProvidericon(Constant.OP.get(i).getProvidericon());
                        clickOperatorBean.setProvidersmscode(Constant.OP.get(i).getProvidersmscode());
                        clickOperatorBean.setIsenabled(Constant.OP.get(i).getIsenabled());
                        clickOperatorBean.setProvidertype(Constant.OP.get(i).getProvidertype());

                        OPERATOR.add(clickOperatorBean);
                    }

                }
            }

        } catch (Exception e)
        {
            e.printStackTrace();
            FirebaseCrashlytics.getInstance().log(TAG);
            FirebaseCrashlytics.getInstance().recordException(e);
        }
        return OPERATOR;
    }

    /**
     * Returns the provider code at the given grid position, or an empty string when OPERATOR is
     * null or empty. An out-of-range index, such as position 5 on a two-item list, throws inside
     * the try and is logged, and the method again returns "".
     */
    public final String getProviderCode(int position)
    {
        String code = "";
        try
        {
            if (OPERATOR != null && OPERATOR.size() > 0)
            {
                code = OPERATOR.get(position).getProvidercode();
            }
        } catch (Exception e)
        {
            e.printStackTrace();
            FirebaseCrashlytics.getInstance().log(TAG);
            FirebaseCrashlytics.getInstance().recordException(e);
        }
        return code;
    }

    /**
     * Same lookup and fallbacks as getProviderCode, but returns the icon value that is sent on as
     * OPICON.
     */
    public final String getProviderCodeIcon(int position)
    {
        String code = "";
        try
        {
            if (OPERATOR != null && OPERATOR.size() > 0)
            {
                code = OPERATOR.get(position).getProvidericon();
            }
        } catch (Exception e)
        {
            e.printStackTrace();
            FirebaseCrashlytics.getInstance().log(TAG);
            FirebaseCrashlytics.getInstance().recordException(e);
        }
        return code;
    }

    /**
     * Same lookup and fallbacks as getProviderCode, but returns the provider name that is sent on
     * as OPNAME.
     */
    public final String getProviderCodeName(int position)
    {
        String code = "";
        try
        {
            if (OPERATOR != null && OPERATOR.size() > 0)
            {
                code = OPERATOR.get(position).getProvidername();
            }
        } catch (Exception e)
        {
            e.printStackTrace();
            FirebaseCrashlytics.getInstance().log(TAG);
            FirebaseCrashlytics.getInstance().recordException(e);
        }
        return code;
    }


    /**
     * Finishes the activity directly without calling super. The toolbar back arrow and the system
     * back action therefore behave the same way.
     */
    @Override
    public void onBackPressed()
    {
        finish();
    }

    /**
     * Sends the typed number to the auto-load-operators endpoint when a network is available, and
     * otherwise shows a no-internet dialog. The reply is delivered to onStatus through the
     * requestListener field.
     */
    @SuppressWarnings({"rawtypes", "unchecked"})
    public final void getAutoLoadOperators(String userMobileNo)
    {
        try
        {
            if (CommonsObjects.networkCheck.checkNow(CONTEXT))
            {
                // The wait dialog is shown before the request is sent; onStatus hides it as its
                // first step.
                pDialog.setMessage(AppConfig.PLEASEWAIT);
                showDialog();
                // Raw Map with four entries: the API token under the session's parameter name, the
                // mobile number, a provider type of "dth" for DTH only, and the response-format
                // parameter. Prepaid sends no provider type.
                Map map = new HashMap();
                map.put(session.PARAM_API(), session.getUSER_API_TOKEN());
                map.put(AppConfig.MN, userMobileNo);
                if (Type.equals(AppConfig.DTH))
                    map.put(AppConfig.PROVIDERTYPE, "dth");
                map.put(session.PARAM_FORMAT(), session.PARAM_JSONFILE());
                // The URL is the session's domain, then its V5 segment, then the auto-load path,
                // joined by plain string concatenation.
                AutoLoadOperatorRequest.getInstance(CONTEXT).serverRequest(requestListener, session.getDomain() + session.getV5() + session.AUTO_LOAD_OPERATORS_URL(), map);
            }
            else
            {
                // Without a network, no request is made and no wait dialog is shown. Both dialog
                // buttons have empty handlers, so either one just closes the alert and the user
                // can try again.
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
        } catch (Exception e)
        {
            FirebaseCrashlytics.getInstance().log(TAG);
            FirebaseCrashlytics.getInstance().recordException(e);
            e.printStackTrace();
        }
    }
    /**
     * Handles the auto-load reply. Only the "OPCODE" message counts as a result, and in that case
     * successMessage carries the detected provider code. The wait dialog is hidden first, so it
     * closes on every reply, including ones that lead to no visible change.
     */
    @Override
    public void onStatus(String message, String successMessage)
    {
        try
        {
            hideDialog();
            if(message.equals("OPCODE"))
            {
                // An empty reply or the literal text "null" is ignored, and the current grid stays
                // as it is.
                if ((successMessage.length() > 0 && !successMessage.equals("null")))
                {
                    // The old reference is kept because getOperatorServer replaces OPERATOR. If no
                    // catalogue entry matches the code, OPERATOR is restored so tile positions
                    // still index the list that the grid is showing.
                    List<ClickOperatorBean> previous = OPERATOR;
                    // For example, a reply of "OPCODE" with code "AT", and one enabled Prepaid
                    // entry whose code is "AT", leaves OPERATOR as that single entry. The prepaid
                    // screen opens for it, and the grid is rebuilt with one tile for when the user
                    // comes back.
                    if (getOperatorServer(Type,successMessage).size() > 0)
                    {
                        setAdapter();
                    }
                    else
                    {
                        OPERATOR = previous;
                    }
                }
            }
            else
            {
                // Any message other than "OPCODE" shows a generic error alert whose buttons do
                // nothing beyond closing it. The grid and OPERATOR are left unchanged.
                new FancyAlertDialogs.Builder(CONTEXT)
                        .setBackgroundColor(Color.parseColor(AppConfig.WARNING))
                        .setTitle(getString(R.string.oops))
                        .setMessage(getString(R.string.something))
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
        }
        catch (Exception e)
        {
            FirebaseCrashlytics.getInstance().log(TAG);
            FirebaseCrashlytics.getInstance().recordException(e);
            e.printStackTrace();
        }
    }

    /**
     * The isShowing guard makes repeated calls harmless, so a second lookup started while the
     * first is running does not stack dialogs.
     */
    public final void showDialog()
    {
        if (!pDialog.isShowing())
            pDialog.show();
    }

    /**
     * Dismisses only when the dialog is showing, so onStatus can call it for every reply,
     * including ones with no request pending.
     */
    public final void hideDialog()
    {
        if (pDialog.isShowing())
            pDialog.dismiss();
    }

    /**
     * Replaces OPERATOR with the enabled catalogue entries that match both the given code and
     * type. For each match, it records that entry as the current selection and starts that type's
     * screen. If several entries share the code and type, each one starts its own screen in
     * catalogue order, and CODE, ICON and ICONNAME end up holding the last match.
     */
    public final List<ClickOperatorBean> getOperatorServer(String type,String code)
    {
        OPERATOR = new ArrayList<>();
        try
        {
            if (Constant.OP != null && Constant.OP.size() > 0)
            {
                for (int i = 0; i < Constant.OP.size(); i++)
                {

                    // All three conditions must hold. A code that exists only under another type,
                    // or only on a disabled entry, yields an empty list, and onStatus then
                    // restores the earlier list.
                    if (Constant.OP.get(i).getProvidercode().equals(code) && Constant.OP.get(i).getProvidertype().equals(type) && Constant.OP.get(i).getIsenabled().equals(ENABLE))
                    {
                        ClickOperatorBean clickOperatorBean = new ClickOperatorBean();
                        clickOperatorBean.setProvidercode(Constant.OP.get(i).getProvidercode());
                        clickOperatorBean.setProvidername(Constant.OP.get(i).getProvidername());
                        clickOperatorBean.setProvidericon(Constant.OP.get(i).getProvidericon());
                        clickOperatorBean.setProvidersmscode(Constant.OP.get(i).getProvidersmscode());
                        clickOperatorBean.setIsenabled(Constant.OP.get(i).getIsenabled());
                        clickOperatorBean.setProvidertype(Constant.OP.get(i).getProvidertype());

                        OPERATOR.add(clickOperatorBean);

                        CODE = Constant.OP.get(i).getProvidercode();
                        ICON = Constant.OP.get(i).getProvidericon();
                        ICONNAME = Constant.OP.get(i).getProvidername();

                        // The branch checks the Type field, not the type parameter; onStatus
                        // passes Type, so the two agree. Only Prepaid, DTH, Data_Card, Broadband,
                        // Postpaid, Landline, Electricity, Gas, Water, Insurance, DTHCONNS and
                        // LOAN launch a screen here. For any other type, a match only narrows the
                        // grid and the user must tap the tile.
                        if (Type.equals(AppConfig.Prepaid))
                        {
                            Intent intent = new Intent(CONTEXT, PrepaidActivity.class);
                            intent.putExtra(AppConfig.SELECTTYPE, Type); // pass the data using putExtra
                            intent.putExtra(AppConfig.OPCODE, CODE);
                            intent.putExtra(AppConfig.OPICON, ICON);
                            intent.putExtra(AppConfig.OPNAME, ICONNAME);
                            ((Activity) CONTEXT).startActivity(intent);
                            ((Activity) CONTEXT).overridePendingTransition(R.anim.slide_right,
                                    R.anim.abc_anim);
                        }
                        else if (Type.equals(AppConfig.DTH))
                        {
                            Intent intent = new Intent(CONTEXT, DthActivity.class);
                            intent.putExtra(AppConfig.SELECTTYPE, Type); // pass the data using putExtra
                            intent.putExtra(AppConfig.OPCODE, CODE);
                            intent.putExtra(AppConfig.OPICON, ICON);
                            intent.putExtra(AppConfig.OPNAME, ICONNAME);
                            ((Activity) CONTEXT).startActivity(intent);
                            ((Activity) CONTEXT).overridePendingTransition(R.anim.slide_right, R.anim.abc_anim);
                        }
                        else if (Type.equals(AppConfig.Data_Card))
                        {
                            Intent intent = new Intent(CONTEXT, DyanmicActivity.class);
                            intent.putExtra(AppConfig.SELECTTYPE, Type); // pass the data using putExtra
                            intent.putExtra(AppConfig.OPCODE, CODE);
                            intent.putExtra(AppConfig.OPICON, ICON);
                            intent.putExtra(AppConfig.OPNAME, ICONNAME);
                            intent.putExtra(AppConfig.TITLE, CONTEXT.getResources().getString(R.string.TITLE_DATACARD_HOME));
                            ((Activity) CONTEXT).startActivity(intent);
                            ((Activity) CONTEXT).overridePendingTransition(R.anim.slide_right, R.anim.abc_anim);
                        }
                        else if (Type.equals(AppConfig.Broadband))
                        {
                            // Here Broadband opens DyanmicActivity with the broadband title,
                            // whereas a tile tap in setAdapter opens BroadbandActivity.
                            Intent intent = new Intent(CONTEXT, DyanmicActivity.class);
                            intent.putExtra(AppConfig.SELECTTYPE, Type); // pass the data using putExtra
                            intent.putExtra(AppConfig.OPCODE, CODE);
                            intent.putExtra(AppConfig.OPICON, ICON);
                            intent.putExtra(AppConfig.OPNAME, ICONNAME);
                            intent.putExtra(AppConfig.TITLE, CONTEXT.getResources().getString(R.string.TITLE_BROADBAND_HOME));
                            ((Activity) CONTEXT).startActivity(intent);
                            ((Activity) CONTEXT).overridePendingTransition(R.anim.slide_right, R.anim.abc_anim);
                        }
                        else if (Type.equals(AppConfig.Postpaid))
                        {
                            Intent intent = new Intent(CONTEXT, DyanmicActivity.class);
                            intent.putExtra(AppConfig.SELECTTYPE, Type); // pass the data using putExtra
                            intent.putExtra(AppConfig.OPCODE, CODE);
                            intent.putExtra(AppConfig.OPICON, ICON);
                            intent.putExtra(AppConfig.OPNAME, ICONNAME);
                            intent.putExtra(AppConfig.TITLE, CONTEXT.getResources().getString(R.string.TITLE_POSTPAID_HOME));
                            ((Activity) CONTEXT).startActivity(intent);
                            ((Activity) CONTEXT).overridePendingTransition(R.anim.slide_right, R.anim.abc_anim);
                        }
                        else if (Type.equals(AppConfig.Landline))
                        {
                            Intent intent = new Intent(CONTEXT, DyanmicActivity.class);
                            intent.putExtra(AppConfig.SELECTTYPE, Type); // pass the data using putExtra
                            intent.putExtra(AppConfig.OPCODE, CODE);
                            intent.putExtra(AppConfig.OPICON, ICON);
                            intent.putExtra(AppConfig.OPNAME, ICONNAME);
                            intent.putExtra(AppConfig.TITLE, CONTEXT.getResources().getString(R.string.TITLE_LANDLINE_HOME));
                            ((Activity) CONTEXT).startActivity(intent);
                            ((Activity) CONTEXT).overridePendingTransition(R.anim.slide_right, R.anim.abc_anim);
                        }
                        else if (Type.equals(AppConfig.Electricity))
                        {
                            Intent intent = new Intent(CONTEXT, DyanmicActivity.class);
                            intent.putExtra(AppConfig.SELECTTYPE, Type); // pass the data using putExtra
                            intent.putExtra(AppConfig.OPCODE, CODE);
                            intent.putExtra(AppConfig.OPICON, ICON);
                            intent.putExtra(AppConfig.OPNAME, ICONNAME);
                            intent.putExtra(AppConfig.TITLE, CONTEXT.getResources().getString(R.string.TITLE_ELECTRICITY_HOME));
                            ((Activity) CONTEXT).startActivity(intent);
                            ((Activity) CONTEXT).overridePendingTransition(R.anim.slide_right, R.anim.abc_anim);
                        }
                        else if (Type.equals(AppConfig.Gas))
                        {
                            Intent intent = new Intent(CONTEXT, DyanmicActivity.class);
                            intent.putExtra(AppConfig.SELECTTYPE, Type); // pass the data using putExtra
                            intent.putExtra(AppConfig.OPCODE, CODE);
                            intent.putExtra(AppConfig.OPICON, ICON);
                            intent.putExtra(AppConfig.OPNAME, ICONNAME);
                            intent.putExtra(AppConfig.TITLE, CONTEXT.getResources().getString(R.string.TITLE_GAS_HOME));
                            ((Activity) CONTEXT).startActivity(intent);
                            ((Activity) CONTEXT).overridePendingTransition(R.anim.slide_right, R.anim.abc_anim);
                        }
                        else if (Type.equals(AppConfig.Water))
                        {
                            Intent intent = new Intent(CONTEXT, DyanmicActivity.class);
                            intent.putExtra(AppConfig.SELECTTYPE, Type); // pass the data using putExtra
                            intent.putExtra(AppConfig.OPCODE, CODE);
                            intent.putExtra(AppConfig.OPICON, ICON);
                            intent.putExtra(AppConfig.OPNAME, ICONNAME);
                            intent.putExtra(AppConfig.TITLE, CONTEXT.getResources().getString(R.string.TITLE_WATER_HOME));
                            ((Activity) CONTEXT).startActivity(intent);
                            ((Activity) CONTEXT).overridePendingTransition(R.anim.slide_right, R.anim.abc_anim);
                        }
                        else if (Type.equals(AppConfig.Insurance))
                        {
                            Intent intent = new Intent(CONTEXT, DyanmicActivity.class);
                            intent.putExtra(AppConfig.SELECTTYPE, Type); // pass the data using putExtra
                            intent.putExtra(AppConfig.OPCODE, CODE);
                            intent.putExtra(AppConfig.OPICON, ICON);
                            intent.putExtra(AppConfig.OPNAME, ICONNAME);
                            intent.putExtra(AppConfig.TITLE, CONTEXT.getResources().getString(R.string.TITLE_INSURANCE_HOME));
                            ((Activity) CONTEXT).startActivity(intent);
                            ((Activity) CONTEXT).overridePendingTransition(R.anim.slide_right, R.anim.abc_anim);
                        }
                        else if (Type.equals(AppConfig.DTHCONNS))
                        {
                            Intent intent = new Intent(CONTEXT, DTHCActivity.class);
                            intent.putExtra(AppConfig.SELECTTYPE, Type); // pass the data using putExtra
                            intent.putExtra(AppConfig.OPCODE, CODE);
                            intent.putExtra(AppConfig.OPICON, ICON);
                            intent.putExtra(AppConfig.OPNAME, ICONNAME);
                            ((Activity) CONTEXT).startActivity(intent);
                            ((Activity) CONTEXT).overridePendingTransition(R.anim.slide_right, R.anim.abc_anim);
                        }
                        else if (Type.equals(AppConfig.LOAN))
                        {
                            Intent intent = new Intent(CONTEXT, DyanmicActivity.class);
                            intent.putExtra(AppConfig.SELECTTYPE, Type); // pass the data using putExtra
                            intent.putExtra(AppConfig.OPCODE, CODE);
                            intent.putExtra(AppConfig.OPICON, ICON);
                            intent.putExtra(AppConfig.OPNAME, ICONNAME);
                            intent.putExtra(AppConfig.TITLE, CONTEXT.getResources().getString(R.string.TITLE_LOAN_HOME));
                            ((Activity) CONTEXT).startActivity(intent);
                            ((Activity) CONTEXT).overridePendingTransition(R.anim.slide_right, R.anim.abc_anim);
                        }
                    }

                }
            }
        } catch (Exception e)
        {
            // A failure is logged, and the method returns the matches collected before the
            // failure. Screens already started for earlier matches are not undone.
            e.printStackTrace();
            FirebaseCrashlytics.getInstance().log(TAG);
            FirebaseCrashlytics.getInstance().recordException(e);
        }
        return OPERATOR;
    }

    /**
     * Watches the number field so that clearing it brings back the full operator list for the
     * current type. The constructor is private, so it is created only by this activity, in
     * onCreate.
     */
    public class MyTextWatcher implements TextWatcher
    {
        /**
         * The watched view. Its id is checked on each change so that this watcher acts only for
         * the number field.
         */
        public View view;

        private MyTextWatcher(View view) {
            this.view = view;
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            if (view.getId() == R.id.number)
            {
                try {
                    // Only an empty field triggers work, so typing or partly deleting digits
                    // leaves a narrowed grid unchanged. Deleting every digit restores the full
                    // list.
                    if (number.getText().toString().toLowerCase(Locale.getDefault()).length() ==0 )
                    {
                        // getOperatorBeen replaces OPERATOR whether or not it finds anything, but
                        // the grid is only rebuilt when the new list has at least one entry.
                        if(getOperatorBeen(Type).size() > 0)
                            setAdapter();
                    }

                } catch (Exception e)
                {
                    FirebaseCrashlytics.getInstance().log(TAG);
                    FirebaseCrashlytics.getInstance().recordException(e);
                    e.printStackTrace();
                }
            }
        }

        @Override
        public void afterTextChanged(Editable editable) {
        }
    }
}
