/*
 * Drives the settlement screen. onCreate wires the add, delete and settle buttons and asks for the
 * account list. Every request goes through send, which adds the session token and format fields
 * and calls SettlementRequest with this activity as listener. onStatus closes the progress dialog
 * and either binds Constant.SETTLEMENT_ACCOUNTS to the single-choice list or, on SUCCESS, reloads
 * it. Delete and settle use the checked row as an index into that same shared list, so the list
 * shown and Constant.SETTLEMENT_ACCOUNTS must stay in step.
 */
package com.callabex.settlement.act;

import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ListView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;

import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.callabex.R;
import com.callabex.appsession.SessionManager;
import com.callabex.config.AppConfig;
import com.callabex.config.CommonsObjects;
import com.callabex.fancydialog.Animation;
import com.callabex.fancydialog.FancyAlertDialogs;
import com.callabex.fancydialog.Icon;
import com.callabex.listener.RequestListener;
import com.callabex.model.SettlementAccount;
import com.callabex.requestmanager.SettlementRequest;
import com.callabex.utils.Constant;

import java.util.HashMap;
import java.util.Map;

/** Settlement: the user's bank accounts (add, list, delete) and settling wallet balance to one of them. */
public class SettlementActivity extends AppCompatActivity implements RequestListener {

    public static final String TAG = SettlementActivity.class.getSimpleName();
    public Context CONTEXT;
    public SessionManager session;
    public ProgressDialog pDialog;
    public ListView list;
    public EditText inputAccount, inputIfsc, inputName, inputBank, inputAmount;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_settlement);
        CONTEXT = this;
        session = new SessionManager(CONTEXT);
        pDialog = new ProgressDialog(CONTEXT);
        // onStatus is the only place here that dismisses this dialog.
        pDialog.setCancelable(false);
        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setTitle(AppConfig.MORE_SETTLEMENT);
        toolbar.setNavigationIcon(R.drawable.abc_ic_ab_back_mtrl_am_alpha);
        toolbar.setNavigationOnClickListener(v -> finish());
        list = findViewById(R.id.accounts);
        inputAccount = findViewById(R.id.input_account);
        inputIfsc = findViewById(R.id.input_ifsc);
        inputName = findViewById(R.id.input_name);
        inputBank = findViewById(R.id.input_bank);
        inputAmount = findViewById(R.id.input_amount);
        findViewById(R.id.btn_add).setOnClickListener(v -> {
            // All four account fields must be non-empty after trimming. The amount is not needed
            // to add an account.
            if (text(inputAccount).isEmpty() || text(inputIfsc).isEmpty() || text(inputName).isEmpty() || text(inputBank).isEmpty()) {
                dialog(getString(R.string.oops), getString(R.string.err_msg_account), false);
            } else {
                Map<String, String> p = params();
                p.put(AppConfig.ACCOUNTNO, text(inputAccount));
                // IFSC is sent upper-cased, e.g. sbin0001 becomes SBIN0001.
                p.put(AppConfig.CL_IFSC, text(inputIfsc).toUpperCase());
                p.put(AppConfig.ACNAME, text(inputName));
                p.put(AppConfig.INTENT_BANK, text(inputBank));
                send(AppConfig.ADD_SETTLEMENT_ACCOUNT_URL, p);
            }
        });
        findViewById(R.id.btn_delete).setOnClickListener(v -> {
            SettlementAccount account = selected();
            // A null from selected() has already shown its own warning, so nothing more is done
            // here.
            if (account != null) {
                Map<String, String> p = params();
                p.put(AppConfig.ID, account.getId());
                send(AppConfig.DELETE_SETTLEMENT_ACCOUNT_URL, p);
            }
        });
        findViewById(R.id.btn_settle).setOnClickListener(v -> {
            SettlementAccount account = selected();
            if (account == null) return;
            // The amount is only checked for being empty and is sent as typed, trimmed.
            if (text(inputAmount).isEmpty()) {
                inputAmount.setError(getString(R.string.err_msg_amount));
                return;
            }
            Map<String, String> p = params();
            p.put(AppConfig.ID, account.getId());
            p.put(AppConfig.AMOUNT, text(inputAmount));
            send(AppConfig.DO_SETTLEMENT_URL, p);
        });
        // Loads the saved accounts as soon as the screen opens.
        send(AppConfig.GET_SETTLEMENT_ACCOUNTS_URL, params());
    }

    private static String text(EditText e) {
        return e.getText().toString().trim();
    }

    /**
     * Maps the checked row to its account. It warns and returns null when no row is checked or the
     * row lies outside the shared list; getCheckedItemPosition returns -1 when nothing is checked.
     */
    private SettlementAccount selected() {
        int pos = list.getCheckedItemPosition();
        if (pos < 0 || pos >= Constant.SETTLEMENT_ACCOUNTS.size()) {
            dialog(getString(R.string.oops), getString(R.string.err_msg_select_account), false);
            return null;
        }
        return Constant.SETTLEMENT_ACCOUNTS.get(pos);
    }

    /**
     * Each call builds a fresh map with the API token and format fields, so fields added by one
     * action never carry over into the next request.
     */
    private Map<String, String> params() {
        Map<String, String> p = new HashMap<>();
        p.put(session.PARAM_API(), session.getUSER_API_TOKEN());
        p.put(session.PARAM_FORMAT(), session.PARAM_JSONFILE());
        return p;
    }

    /**
     * The URL is the session's domain plus its V5 part plus the given path. Without a network the
     * user gets a warning and no request is made. Any exception is logged to Crashlytics with the
     * TAG and not shown to the user.
     */
    private void send(String path, Map<String, String> params) {
        try {
            if (CommonsObjects.networkCheck.checkNow(CONTEXT)) {
                pDialog.setMessage(AppConfig.PLEASEWAIT);
                pDialog.show();
                SettlementRequest.getInstance(CONTEXT).serverRequest(this, session.getDomain() + session.getV5() + path, params);
            } else {
                dialog(getString(R.string.oops), getString(R.string.no_internet_connection), false);
            }
        } catch (Exception e) {
            FirebaseCrashlytics.getInstance().log(TAG);
            FirebaseCrashlytics.getInstance().recordException(e);
        }
    }

    @Override
    public void onStatus(String status, String message) {
        // Dismissed first for every status, since each request shows it.
        pDialog.dismiss();
        if (status.equals("LIST")) {
            // The list shows each account's toString text in single-choice rows, in the order of
            // Constant.SETTLEMENT_ACCOUNTS.
            list.setAdapter(new ArrayAdapter<>(CONTEXT, android.R.layout.simple_list_item_single_choice, Constant.SETTLEMENT_ACCOUNTS));
        } else if (status.equals("SUCCESS")) {
            // After an add, delete or settlement succeeds, only the account number and amount
            // fields are cleared, and the account list is fetched again.
            inputAccount.setText("");
            inputAmount.setText("");
            dialog(getString(R.string.success), message, true);
            send(AppConfig.GET_SETTLEMENT_ACCOUNTS_URL, params());
        } else {
            // Any other status word becomes the dialog title, with the server's message as the
            // text.
            dialog(status, message, false);
        }
    }

    /**
     * success picks the success colour and icon; otherwise the warning ones are used.
     */
    public final void dialog(String title, String message, boolean success) {
        new FancyAlertDialogs.Builder(CONTEXT)
                .setBackgroundColor(Color.parseColor(success ? AppConfig.SUCCESS : AppConfig.WARNING))
                .setTitle(title)
                .setMessage(message)
                .setPositiveBtnText(getString(R.string.ok))
                .setPositiveBtnBackground(Color.parseColor(success ? AppConfig.SUCCESS : AppConfig.WARNING))
                .setAnimation(Animation.POP)
                .isCancellable(true)
                .setIcon(ContextCompat.getDrawable(CONTEXT, success ? R.drawable.ic_success : R.drawable.ic_warning_black_24dp), Icon.Visible)
                .build();
    }
}
