/*
 * Shows the circles held in the shared static list Constant.STATE and lets the user narrow them
 * through a search field. On a tap it reopens PlanActivity with the chosen circle's code, then
 * closes itself. onCreate copies the selection type and the operator code and name from the
 * launching intent before it calls setCircle, so the tap handler can forward those values
 * unchanged. setCircle checks the list and hands off to setAdapter, which builds the adapter over
 * that same static list and wires the tap and search listeners. The tap handler also reads
 * Constant.STATE by position.
 */
package com.callabex.activity;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.snackbar.Snackbar;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.callabex.R;
import com.callabex.adapter.SelectCircleAdapter;
import com.callabex.appsession.SessionManager;
import com.callabex.config.AppConfig;
import com.callabex.listener.RecyclerTouchListener;
import com.callabex.listener.RequestListener;
import com.callabex.model.StateListBean;
import com.callabex.plan.activity.PlanActivity;
import com.callabex.utils.Constant;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class SelectStatesActivity extends AppCompatActivity {

    public static final String TAG = SelectStatesActivity.class.getSimpleName();
    public static long BACK_PRESS;

    public Context CONTEXT;
    public Snackbar snackbar;
    public CoordinatorLayout coordinatorLayout;
    public ProgressDialog pDialog;
    public List<StateListBean> STATE;
    public SelectCircleAdapter adapterSocial;
    public EditText SEARCH_FIELD;
    public Toolbar toolbar;
    public RequestListener requestListener;
    public RecyclerView listView;
    public SessionManager session;
    public String TYPE = "MOBILE", OPCODE = "", OPNAME = "";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Keeps the keyboard closed when the screen opens, even though the layout contains the
        // search field.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        setContentView(R.layout.activity_states);

        //Set Context

        CONTEXT = SelectStatesActivity.this;
        session = new SessionManager(getApplicationContext());
        coordinatorLayout = findViewById(R.id.coordinator);
        toolbar = findViewById(R.id.toolbar);

        session = new SessionManager(getApplicationContext());
        // get the selection type and operator from the bundle
        try {
            Bundle extras = getIntent().getExtras();
            if (extras != null) {
                // When the bundle exists but lacks a key, the cast of the missing value yields
                // null and replaces the default. A value that is not a String throws and is caught
                // below, which leaves the remaining fields as they were.
                TYPE = (String) extras.get(AppConfig.SELECTTYPE);
                OPCODE = (String) extras.get(AppConfig.OPCODE);
                OPNAME = (String) extras.get(AppConfig.OPNAME);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }


        // Toolbar Set
        toolbar.setTitle(AppConfig.Select_Circle);
        setSupportActionBar(toolbar);
        toolbar.setNavigationIcon(getResources().getDrawable(R.drawable.abc_ic_ab_back_mtrl_am_alpha));
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });


        pDialog = new ProgressDialog(this);
        pDialog.setCancelable(false);


        // Runs after CONTEXT is set because its error toast and the adapter's layout manager use
        // it.
        setCircle();

        SEARCH_FIELD = (EditText) findViewById(R.id.user_name);

    }

    /**
     * Takes the circles the plans request stored and binds the adapter only when the list is
     * non-empty; otherwise it shows a generic error toast.
     */
    public final void setCircle() {
        try {
            STATE = Constant.STATE;


            if (STATE.size() > 0 && STATE != null) {
                setAdapter();
            } else {
                Toast.makeText(CONTEXT, getResources().getString(R.string.something), Toast.LENGTH_SHORT).show();
            }
        } catch (Exception e) {
            e.printStackTrace();
            FirebaseCrashlytics.getInstance().log(TAG);
            FirebaseCrashlytics.getInstance().recordException(e);
        }
    }


    /**
     * Binds a vertical linear list to Constant.STATE and installs two listeners: a tap opens plans
     * for that circle, and each edit of the search text refilters the adapter. Any exception
     * during setup is logged and reported to Crashlytics, and the list stays unbound.
     */
    public void setAdapter() {
        try {
            listView = findViewById(R.id.activity_listview);
            adapterSocial = new SelectCircleAdapter(this, Constant.STATE);
            // Tells the RecyclerView that content changes, such as filtering, do not alter its own
            // size, so it can skip a full relayout for them.
            listView.setHasFixedSize(true);
            LinearLayoutManager gridLayoutManager = new LinearLayoutManager(CONTEXT);
            listView.setLayoutManager(gridLayoutManager);
            listView.setItemAnimator(new DefaultItemAnimator());
            listView.setAdapter(adapterSocial);

            listView.addOnItemTouchListener(new RecyclerTouchListener(CONTEXT, listView, new RecyclerTouchListener.ClickListener() {
                @Override
                public void onClick(View view, int position) {
                    // Positions come from the RecyclerView, so they index Constant.STATE directly;
                    // the plans open again for the chosen circle.
                    startActivity(new Intent(CONTEXT, PlanActivity.class).putExtra(AppConfig.SELECTTYPE, TYPE).putExtra(AppConfig.OPCODE, OPCODE)
                            .putExtra(AppConfig.OPNAME, OPNAME).putExtra(AppConfig.MPLAN_CIRCLE, Constant.STATE.get(position).getCode()));
                    Constant.STATE.get(position).getTitle();
                    // Finishing removes the picker from the back stack, so leaving the new plans
                    // screen does not return here.
                    finish();
                }

                @Override
                public void onLongClick(View view, int position) {

                }
            }));

            SEARCH_FIELD = (EditText) findViewById(R.id.user_name);
            SEARCH_FIELD.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {

                }

                @Override
                public void afterTextChanged(Editable arg0) {
                    // Reads the whole field after every edit and lowercases it with the device
                    // locale before filtering. Clearing the field passes an empty string.
                    String text = SEARCH_FIELD.getText().toString().toLowerCase(Locale.getDefault());
                    adapterSocial.filter(text);
                }
            });

        } catch (Exception e) {
            FirebaseCrashlytics.getInstance().log(TAG);
            FirebaseCrashlytics.getInstance().recordException(e);
            e.printStackTrace();
        }
    }

}
