/*
 * Runs the Clare money-transfer screen for the sender stored in the session. Three tabs switch
 * among a beneficiary panel, an add-beneficiary form and a transaction list. Each button tap
 * builds a fresh map from params(), adds the form's fields or the selected beneficiary's fields,
 * and hands the map to a request singleton with this activity as listener. online() must pass
 * first, and it shows the progress dialog that onStatus later dismisses. onStatus routes each
 * reply by its status word: a finished action clears the forms, redraws the balance and reloads
 * the beneficiaries, while list replies rebind the list views from the shared lists in Constant.
 */
package com.callabex.clare.clareactivity;

import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;

import com.google.android.material.tabs.TabLayout;
import com.google.android.material.textfield.TextInputLayout;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.callabex.R;
import com.callabex.appsession.SessionManager;
import com.callabex.clare.clareimps.BeneficiariesListRequest;
import com.callabex.clare.clareimps.ClareActionRequest;
import com.callabex.clare.clareimps.ClareBeneficiaryBean;
import com.callabex.clare.clareimps.ClareTransactionsRequest;
import com.callabex.config.AppConfig;
import com.callabex.config.CommonsObjects;
import com.callabex.fancydialog.Animation;
import com.callabex.fancydialog.FancyAlertDialogListener;
import com.callabex.fancydialog.FancyAlertDialogs;
import com.callabex.fancydialog.Icon;
import com.callabex.listener.RequestListener;
import com.callabex.service.LocationUpdatesService;
import com.callabex.utils.Constant;

import java.util.HashMap;
import java.util.Map;

/**
 * The Clare sender's screen (after the lookup in ClareMoneyActivity), in three icon tabs:
 * beneficiaries (pick one, then IMPS transfer from the DMR wallet, verify or delete it), add a
 * beneficiary (bank account and IFSC, or UPI handle) and the sender's transfers.
 */
public class MoneyIconTextTabsActivity extends AppCompatActivity implements View.OnClickListener, RequestListener {

    /**
     * Tag written to the Crashlytics log before each recorded exception.
     */
    public static final String TAG = MoneyIconTextTabsActivity.class.getSimpleName();
    public Context CONTEXT;
    public SessionManager session;
    public ProgressDialog pDialog;
    /**
     * Sender number read once in onCreate from the session; it titles the toolbar and goes into
     * every parameter map as the transferer.
     */
    public String sender;
    /**
     * Beneficiary tapped in the list. It is null until a row is tapped and again after each
     * redraw, and verify, delete and IMPS refuse to send while it is null.
     */
    public ClareBeneficiaryBean selected;
    /**
     * Panel order must match the tab order added in onCreate (0 beneficiaries, 1 add form, 2
     * transactions), because onTabSelected uses the tab position as the array index.
     */
    public View[] panels;
    public ListView benelist, translist;
    public TextView selectedText, dmr;
    public TextInputLayout inputLayoutAmount, inputLayoutName, inputLayoutMobile, inputLayoutAcno;
    public EditText inputAmount, inputName, inputMobile, inputAcno, inputIfsc, inputUpi;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_money_tabs);
        CONTEXT = this;
        session = new SessionManager(getApplicationContext());
        sender = session.getPrefCustomer();
        pDialog = new ProgressDialog(CONTEXT);
        pDialog.setCancelable(false);
        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setTitle(Constant.CLAREMSG.getName());
        toolbar.setSubtitle(getString(R.string.sender) + " " + sender);
        setSupportActionBar(toolbar);
        toolbar.setNavigationIcon(ContextCompat.getDrawable(CONTEXT, R.drawable.abc_ic_ab_back_mtrl_am_alpha));
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        dmr = findViewById(R.id.dmr);
        benelist = findViewById(R.id.benelist);
        translist = findViewById(R.id.translist);
        selectedText = findViewById(R.id.selected);
        inputLayoutAmount = findViewById(R.id.input_layout_amount);
        inputAmount = findViewById(R.id.input_amount);
        inputLayoutName = findViewById(R.id.input_layout_name);
        inputName = findViewById(R.id.input_name);
        inputLayoutMobile = findViewById(R.id.input_layout_mobile);
        inputMobile = findViewById(R.id.input_mobile);
        inputLayoutAcno = findViewById(R.id.input_layout_acno);
        inputAcno = findViewById(R.id.input_acno);
        inputIfsc = findViewById(R.id.input_ifsc);
        inputUpi = findViewById(R.id.input_upi);
        panels = new View[]{findViewById(R.id.panel_bene), findViewById(R.id.panel_add), findViewById(R.id.panel_trans)};
        TabLayout tabs = findViewById(R.id.tabs);
        tabs.addTab(tabs.newTab().setText(R.string.Beneficiaries).setIcon(R.drawable.ic_bene));
        tabs.addTab(tabs.newTab().setText(R.string.add_ben).setIcon(R.drawable.ic_addben));
        tabs.addTab(tabs.newTab().setText(R.string.imps_trans).setIcon(R.drawable.ic_benlist));
        tabs.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // Shows only the panel whose index equals the selected tab's position and hides
                // the rest with GONE so they take no space.
                for (int i = 0; i < panels.length; i++) panels[i].setVisibility(i == tab.getPosition() ? View.VISIBLE : View.GONE);
                // Only the transactions tab fetches on selection, and it fetches each time it is
                // selected; the list is drawn when onStatus receives "TRANS".
                if (tab.getPosition() == 2 && online()) ClareTransactionsRequest.getInstance(CONTEXT).serverRequest(MoneyIconTextTabsActivity.this, session.getDomain() + AppConfig.GET_TRANSACTION_URL, params());
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
            }
        });
        benelist.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The row position indexes the shared list directly. This holds because
                // showBeneficiaries builds the adapter from that same list and runs again whenever
                // a "BENE" reply replaces it.
                selected = Constant.CLARE_BENEFICIARIES.get(position);
                selectedText.setText(selected.toString());
            }
        });
        // All four action buttons share onClick, which tells them apart by view id.
        for (int id : new int[]{R.id.btn_imps, R.id.btn_verify, R.id.btn_delete, R.id.btn_add}) findViewById(id).setOnClickListener(this);
        showBeneficiaries();
        showBalance();
    }

    public final void showBeneficiaries() {
        // Clearing the selection here keeps a beneficiary from an older list from being sent after
        // the list is reloaded.
        selected = null;
        selectedText.setText(R.string.select_bene);
        benelist.setAdapter(new ArrayAdapter<>(CONTEXT, android.R.layout.simple_list_item_1, Constant.CLARE_BENEFICIARIES));
    }

    public final void showBalance() {
        // Reads the balance from the session, so it shows whatever ClareActionRequest last stored
        // from a reply's dmrbalance field.
        dmr.setText(getString(R.string.dmr_wallet) + " " + AppConfig.RUPEE_SIGN + session.getDMRBAL());
    }

    /** The sender's params every Clare call carries. */
    public final Map<String, String> params() {
        // A new map on each call, so the fields one button adds never carry over into the next
        // request.
        Map<String, String> params = new HashMap<>();
        params.put(session.PARAM_API(), session.getUSER_API_TOKEN());
        params.put(AppConfig.TRANSFERER, sender);
        params.put(session.PARAM_FORMAT(), session.PARAM_JSONFILE());
        return params;
    }

    @Override
    public void onClick(View v) {
        try {
            Map<String, String> params = params();
            int id = v.getId();
            // Validation stops at the first failing check, so only one field shows an error at a
            // time. For example, a filled name with the mobile "98765" (5 digits) stops at the
            // mobile check before the account fields are looked at.
            if (id == R.id.btn_add) {
                if (inputName.getText().toString().trim().isEmpty()) {
                    inputLayoutName.setError(getString(R.string.err_msg_acount_name));
                } else if (inputMobile.getText().toString().trim().length() < 10) {
                    inputLayoutMobile.setError(getString(R.string.err_v_msg_mobilep));
                } else if (inputUpi.getText().toString().trim().isEmpty() && (inputAcno.getText().toString().trim().isEmpty() || inputIfsc.getText().toString().trim().isEmpty())) {
                    inputLayoutAcno.setError(getString(R.string.err_msg_acno_or_upi));
                } else {
                    params.put(AppConfig.ACNAME, inputName.getText().toString().trim());
                    params.put(AppConfig.BENEMOBILE, inputMobile.getText().toString().trim());
                    // Account, IFSC and UPI fields are all sent every time, as empty strings when
                    // not filled.
                    params.put(AppConfig.ACNO, inputAcno.getText().toString().trim());
                    params.put(AppConfig.CL_IFSC, inputIfsc.getText().toString().trim());
                    params.put(AppConfig.UPIHANDLE, inputUpi.getText().toString().trim());
                    if (online()) ClareActionRequest.getInstance(CONTEXT).serverRequest(this, session.getDomain() + AppConfig.ADDBEN_URL, params);
                }
                return;
            }
            // Every button except add needs a selected beneficiary; without one a warning appears
            // and nothing is sent.
            if (selected == null) {
                message(AppConfig.WARNING, getString(R.string.oops), getString(R.string.select_bene));
                return;
            }
            params.put(AppConfig.BID, selected.bid);
            if (id == R.id.btn_imps) {
                // Only emptiness is checked; the amount is sent as typed, so its range and number
                // format are left to the server.
                if (inputAmount.getText().toString().trim().isEmpty()) {
                    inputLayoutAmount.setError(getString(R.string.err_amt));
                    return;
                }
                inputLayoutAmount.setErrorEnabled(false);
                params.put(AppConfig.AMOUNT, inputAmount.getText().toString().trim());
                // Attaches the position held in LocationUpdatesService's static field at the
                // moment of the tap.
                params.put(AppConfig.LATLONG, LocationUpdatesService.LATLONG);
                if (online()) ClareActionRequest.getInstance(CONTEXT).serverRequest(this, session.getDomain() + AppConfig.INITIATEIMPS_URL, params);
            } else if (id == R.id.btn_verify) {
                // A beneficiary with an empty UPI handle is verified as a bank account, and any
                // other as a UPI handle.
                if (online()) ClareActionRequest.getInstance(CONTEXT).serverRequest(this, session.getDomain() + (selected.upihandle.isEmpty() ? AppConfig.VERIFY_BANK_AC : AppConfig.VERIFY_UPI_AC), params);
            } else if (id == R.id.btn_delete) {
                if (online()) ClareActionRequest.getInstance(CONTEXT).serverRequest(this, session.getDomain() + AppConfig.DELETE_BEN_URL, params);
            }
        } catch (Exception e) {
            // Failures while building a request are recorded to Crashlytics and not shown to the
            // user.
            FirebaseCrashlytics.getInstance().log(TAG);
            FirebaseCrashlytics.getInstance().recordException(e);
        }
    }

    /** Shows the progress dialog when online and returns true; offline, a warning and false. */
    public final boolean online() {
        // When offline, no progress dialog is shown and callers skip their request, so onStatus
        // never runs for that tap.
        if (!CommonsObjects.networkCheck.checkNow(CONTEXT)) {
            message(AppConfig.WARNING, getString(R.string.oops), getString(R.string.no_internet_connection));
            return false;
        }
        pDialog.setMessage(getString(R.string.please_wait));
        // The dialog was made non-cancellable, so it stays up until onStatus dismisses it.
        pDialog.show();
        return true;
    }

    /** "TXN": an action was done (the list and balance reload); "BENE"/"TRANS": a list came; else the message. */
    @Override
    public void onStatus(String status, String message) {
        try {
            // Dismissing first means every reply, errors included, frees the screen.
            if (pDialog.isShowing()) pDialog.dismiss();
            if (status.equals("TXN")) {
                message(AppConfig.SUCCESS, getString(R.string.success), message);
                // Clears both the amount and the add form after any finished action, since "TXN"
                // does not say which action it was.
                inputAmount.setText("");
                for (EditText e : new EditText[]{inputName, inputMobile, inputAcno, inputIfsc, inputUpi}) e.setText("");
                // ClareActionRequest stores any returned dmrbalance before calling onStatus, so
                // this redraw shows the new value.
                showBalance();
                // Notifies the registered balance listener, if there is one, with the fixed
                // arguments "1" and "2".
                if (AppConfig.BALUPDATELISTENER_MONEY_CLARE != null) AppConfig.BALUPDATELISTENER_MONEY_CLARE.onUpdate(session, null, "1", "2");
                // The reload shows the progress dialog again right after it was dismissed above.
                // Its "BENE" reply then redraws the list and clears the selection, so an added or
                // deleted beneficiary shows at once.
                if (online()) BeneficiariesListRequest.getInstance(CONTEXT).serverRequest(this, session.getDomain() + AppConfig.GETBEN_URL, params());
            } else if (status.equals("BENE")) {
                showBeneficiaries();
            } else if (status.equals("TRANS")) {
                // Rebinds the transaction list from the shared list Constant.CLARE_TRANSACTIONS.
                translist.setAdapter(new ArrayAdapter<>(CONTEXT, android.R.layout.simple_list_item_1, Constant.CLARE_TRANSACTIONS));
            } else {
                // Any other status, such as "ERROR" or "ELSE" from the request classes, shows the
                // server's message as a warning.
                message(AppConfig.WARNING, getString(R.string.oops), message);
            }
        } catch (Exception e) {
            FirebaseCrashlytics.getInstance().log(TAG);
            FirebaseCrashlytics.getInstance().recordException(e);
        }
    }

    public final void message(String color, String title, String message) {
        // Builds a non-cancellable alert tinted with the given color string, which
        // Color.parseColor rejects with an exception if malformed. Both button handlers are empty,
        // and the success icon appears only when color equals AppConfig.SUCCESS.
        new FancyAlertDialogs.Builder(CONTEXT)
                .setBackgroundColor(Color.parseColor(color))
                .setTitle(title)
                .setMessage(message)
                .setNegativeBtnText(getString(R.string.cancel))
                .setNegativeBtnBackground(Color.parseColor(AppConfig.CANCEL))
                .setPositiveBtnText(getString(R.string.ok))
                .setPositiveBtnBackground(Color.parseColor(color))
                .setAnimation(Animation.POP).isCancellable(false)
                .setIcon(ContextCompat.getDrawable(CONTEXT, color.equals(AppConfig.SUCCESS) ? R.drawable.ic_success : R.drawable.ic_warning_black_24dp), Icon.Visible)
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
