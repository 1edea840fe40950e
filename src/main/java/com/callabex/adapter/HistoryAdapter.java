/*
 * Feeds a sticky-header list of transaction history rows, and drives paging, sharing and
 * complaints for those rows. getView binds each HistoryBean into a recycled row, choosing colours
 * and which widgets show from the row's status. When the last row is bound, it asks loadHistory
 * for the next page using the date, number and status filters passed to the constructor. Replies
 * to both the history and complaint requests arrive in onStatus, because the adapter registers
 * itself as the RequestListener. onStatus hides the shared progress dialog, then either appends a
 * page to both HISTORY_LIST and arraylist or shows a result dialog. The share and refund buttons
 * reach onClick through the row position stored in their tag, and filter narrows HISTORY_LIST from
 * arraylist.
 */
package com.callabex.adapter;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;
import androidx.cardview.widget.CardView;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.content.ContextCompat;

import com.google.android.material.snackbar.Snackbar;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.nhaarman.listviewanimations.ArrayAdapter;
import com.callabex.R;
import com.callabex.appsession.SessionManager;
import com.callabex.config.AppConfig;
import com.callabex.config.CommonsObjects;
import com.callabex.fancydialog.Animation;
import com.callabex.fancydialog.FancyAlertDialogListener;
import com.callabex.fancydialog.FancyAlertDialogs;
import com.callabex.fancydialog.Icon;
import com.callabex.listener.HistoryListener;
import com.callabex.listener.RequestListener;
import com.callabex.model.HistoryBean;
import com.callabex.requestmanager.ComplaintRequest;
import com.callabex.requestmanager.HistoryListRequest;
import com.callabex.utilities.DateTimeHelper;
import com.callabex.utils.Constant;
import com.callabex.utils.ImageUtil;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import se.emilsjolander.stickylistheaders.StickyListHeadersAdapter;

/**
 * Serves as adapter, row click listener and request listener at once, so one instance owns the
 * rows, the progress dialog and the handling of every server reply it triggers. The rows it shows
 * come from HISTORY_LIST, because the overridden getCount and getView read only that field.
 */
public class HistoryAdapter extends ArrayAdapter<String> implements StickyListHeadersAdapter,View.OnClickListener, RequestListener {

    /**
     * Passed to Crashlytics as a log line before each recorded exception, so reports can be tied
     * to this adapter.
     */
    public static final String TAG = HistoryAdapter.class.getSimpleName();
    /**
     * Used for inflating, string resources, dialogs, toasts, network checks and starting the share
     * chooser.
     */
    public final Context CONTEXT;
    /**
     * The rows on screen. It is the same list object the caller passed in, so the clear in filter
     * and the addAll in onStatus change the caller's list too. getCount and every bind read from
     * it.
     */
    public List<HistoryBean> HISTORY_LIST;
    public Snackbar snackbar;
    public CoordinatorLayout coordinatorLayout;
    public Toolbar toolbar;
    /**
     * Taken from the system service once in the constructor and reused for every row inflation.
     */
    public LayoutInflater LAYOUT_INFLATER;
    /**
     * Supplies the server domain, icon path, API token, the user's names and id for sharing, and
     * the request parameter names and URLs.
     */
    public SessionManager session;
    /**
     * Set to this adapter, so replies to loadHistory and onComplaint come back to onStatus.
     */
    public RequestListener _requestListener;
    public int Size = 0;
    /**
     * The date range, mobile number and status filters given to the constructor. Each page request
     * sends them again, so later pages match the first.
     */
    public String _d1, _d2, _mn, _status;
    /**
     * Non-cancellable progress dialog shared by both requests. Its showing state also tells
     * getView that a page request is still waiting, which keeps paging from sending a second
     * request.
     */
    public ProgressDialog pDialog;
    /**
     * Told through onHistory after the server confirms a complaint; it may be null, which onStatus
     * checks.
     */
    public HistoryListener _historyListener;
    /**
     * The rows passed to the constructor and each page appended since. filter() rebuilds
     * HISTORY_LIST from these.
     */
    public List<HistoryBean> arraylist;
    /**
     * A second copy of the constructor's rows, made alongside arraylist.
     */
    public List<HistoryBean> loadlist;

    /**
     * Keeps the given list as HISTORY_LIST by reference and copies its elements into arraylist and
     * loadlist, so filtering HISTORY_LIST later never loses rows. For example, a caller list of 50
     * rows gives getCount() of 50 and arraylist.size() of 50. That is the state in which binding
     * the last row may request the next page.
     */
    public HistoryAdapter(Context context, List<HistoryBean> list, HistoryListener listener, String tvDateOne, String tvDateTwo, String edtMobileNumber, String tvStatus) {
        this.CONTEXT = context;
        this.HISTORY_LIST = list;
        this._historyListener = listener;
        this._requestListener = HistoryAdapter.this;
        this._d1 = tvDateOne;
        this._d2 = tvDateTwo;
        this._mn = edtMobileNumber;
        this._status = tvStatus;

        this.session = new SessionManager(context);

        // Created once here and reused by every request. setCancelable(false) keeps back presses
        // from closing it, so it stays up until hideDialog runs.
        pDialog = new ProgressDialog(context);
        pDialog.setCancelable(false);

        LAYOUT_INFLATER = (LayoutInflater) this.CONTEXT.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        // arraylist and loadlist are new lists holding the same HistoryBean objects. A change to a
        // bean shows through all three lists, but adding or removing rows in HISTORY_LIST does not
        // touch these copies.
        arraylist = new ArrayList<>();
        arraylist.addAll(HISTORY_LIST);
        loadlist = new ArrayList<>();
        loadlist.addAll(HISTORY_LIST);
    }

    @Override
    public int getCount() {
        // Counts only the rows currently shown. After filter, this is the filtered count and may
        // differ from arraylist.size(); the paging check in getView relies on that difference.
        return HISTORY_LIST.size();
    }

    @Override
    public boolean hasStableIds() {
        return true;
    }

    /**
     * Caches the views of one list_history row, so a recycled row can be rebound without repeating
     * the findViewById lookups. The private constructor means only HistoryAdapter creates holders.
     */
    public static class ViewHolder {

        public TextView rs, amt, status_first, provider, mn;
        public TextView time, summary, comm;
        public ImageView provider_icon;
        public TextView opbalance, deduction, closingbalance, share, deduction_text;
        public CardView request_refund_card;
        public ProgressBar loading;
        public TextView request_refund;
        public LinearLayout commission;

        private ViewHolder() {
        }
    }

    /**
     * Holds nothing because the header layout has no fields to bind; it only marks a header view
     * as already inflated.
     */
    public static class HeaderViewHolder {

        private HeaderViewHolder() {
        }
    }

    /**
     * Binds one row. A recycled row keeps whatever the previous bind set, so every status branch
     * sets each text, colour and visibility again instead of relying on defaults. After binding,
     * it checks whether this is the last row and may fetch the next page.
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        HistoryAdapter.ViewHolder holder;
        if (convertView == null) {
            // Inflated with attachToRoot false, since the list view adds the row to itself.
            convertView = LAYOUT_INFLATER.inflate(R.layout.list_history, parent, false);
            holder = new HistoryAdapter.ViewHolder();

            holder.rs = convertView.findViewById(R.id.rs);
            holder.amt = convertView.findViewById(R.id.amt);
            holder.loading = convertView.findViewById(R.id.loading);
            holder.status_first = convertView.findViewById(R.id.status_first);
            holder.provider_icon = convertView.findViewById(R.id.provider_icon);
            holder.provider = convertView.findViewById(R.id.provider);
            holder.mn = convertView.findViewById(R.id.mn);
            holder.time = convertView.findViewById(R.id.time);
            holder.opbalance = convertView.findViewById(R.id.opbalance);
            holder.deduction_text = convertView.findViewById(R.id.deduction_text);
            holder.deduction = convertView.findViewById(R.id.deduction);
            holder.commission = convertView.findViewById(R.id.commission);
            holder.comm = convertView.findViewById(R.id.comm);
            holder.closingbalance = convertView.findViewById(R.id.closingbalance);
            holder.summary = convertView.findViewById(R.id.summary);
            holder.share = convertView.findViewById(R.id.share);
            holder.request_refund_card = convertView.findViewById(R.id.request_refund_card);
            holder.request_refund = convertView.findViewById(R.id.request_refund);

            // Click listeners are attached only once, when the row is first inflated. The adapter
            // itself handles both buttons and finds the row from the view tag set later in each
            // bind.
            holder.share.setOnClickListener(this);
            holder.request_refund.setOnClickListener(this);

            convertView.setTag(holder);
        } else {
            holder = (HistoryAdapter.ViewHolder) convertView.getTag();
        }

        try {

            if (HISTORY_LIST.size() > 0 && HISTORY_LIST != null) {

                // Status is compared exactly against the AppConfig texts, so a status with
                // different case or spacing falls to the final branch. The branches differ in the
                // status colour, whether the pending spinner shows and whether the refund button
                // shows. Success, pending and add-refund rows show the refund button; failed,
                // refund and all other rows hide it.
                if (HISTORY_LIST.get(position).getStatus().equals(AppConfig.SUCCESS_TEXT)) {

                    holder.loading.setVisibility(View.GONE);

                    // An empty amount hides both the currency label and the amount; INVISIBLE
                    // keeps their space in the layout. A non-empty amount is parsed as a double
                    // and printed back, so "100" shows as "100.0". Text that is not a number
                    // throws, and the outer catch ends the bind, leaving the rest of the row with
                    // its earlier values.
                    if (HISTORY_LIST.get(position).getAmt().length() > 0) {
                        holder.rs.setVisibility(View.VISIBLE);
                        holder.amt.setVisibility(View.VISIBLE);
                        holder.amt.setText(Double.valueOf(HISTORY_LIST.get(position).getAmt()).toString());
                    } else {
                        holder.rs.setVisibility(View.INVISIBLE);
                        holder.amt.setVisibility(View.INVISIBLE);
                    }

                    holder.mn.setText(HISTORY_LIST.get(position).getMn());
                    holder.status_first.setText(HISTORY_LIST.get(position).getStatus());
                    holder.status_first.setTextColor(Color.parseColor(AppConfig.SUCCESS));
                    holder.provider.setText(HISTORY_LIST.get(position).getOpname());
                    // Commission shows only when it parses above zero; for "2.50", the text is the
                    // rupee sign followed by "2.5". Zero or a negative value hides the whole
                    // commission row with GONE.
                    if (Double.parseDouble(HISTORY_LIST.get(position).getComm()) > 0) {
                        holder.commission.setVisibility(View.VISIBLE);
                        holder.comm.setText(AppConfig.RUPEE_SIGN + Double.valueOf(HISTORY_LIST.get(position).getComm()).toString());
                    } else {
                        holder.commission.setVisibility(View.GONE);
                    }

                    // The icon URL joins the session's domain and icon path, the operator name and
                    // the icon file extension, so each operator name maps to one image file.
                    final String url = session.getDomain() + session.getIconPath() + HISTORY_LIST.get(position).getOpname() + AppConfig.ICON_FORMAT;
                    ImageUtil.displayImage(holder.provider_icon, url, null);
                    try {
                        // A timestamp equal to AppConfig.NULL is shown as it is; any other value
                        // is parsed and reformatted by DateTimeHelper. If parsing or formatting
                        // throws, the raw timestamp is shown instead and the exception is
                        // recorded, so a bad date does not stop the rest of the row from binding.
                        if (!HISTORY_LIST.get(position).getTimestamp().equals(AppConfig.NULL)) {
                            Date mDate = DateTimeHelper.parseDateFormat(HISTORY_LIST.get(position).getTimestamp());
                            String convertedDate = DateTimeHelper.toPostDateTime(mDate);
                            holder.time.setText(convertedDate);
                        } else {
                            holder.time.setText(HISTORY_LIST.get(position).getTimestamp());
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        holder.time.setText(HISTORY_LIST.get(position).getTimestamp());

                        FirebaseCrashlytics.getInstance().recordException(e);
                    }

                    // Opening and closing balances are shown as received, not parsed, so a
                    // non-numeric balance cannot end the bind here.
                    holder.opbalance.setText(AppConfig.RUPEE_SIGN + HISTORY_LIST.get(position).getOpbalance());

                    // The sign of the deduction picks the label and colour. Below zero gives the
                    // debit suffix, the deduction label and the failed colour; zero or above gives
                    // the credit suffix, the added-balance label and the success colour. The raw
                    // text is shown, so "-10" appears with its minus sign before the debit suffix.
                    if (Double.parseDouble(HISTORY_LIST.get(position).getDeduction()) < 0) {
                        holder.deduction.setText(AppConfig.RUPEE_SIGN + HISTORY_LIST.get(position).getDeduction() + AppConfig.SIGN_DR);
                        holder.deduction_text.setText(CONTEXT.getResources().getString(R.string.deduction_bal));
                        holder.deduction.setTextColor(Color.parseColor(AppConfig.FAILED));
                    } else {
                        holder.deduction.setText(AppConfig.RUPEE_SIGN + HISTORY_LIST.get(position).getDeduction() + AppConfig.SIGN_CR);
                        holder.deduction_text.setText(CONTEXT.getResources().getString(R.string.add_bal));
                        holder.deduction.setTextColor(Color.parseColor(AppConfig.SUCCESS));
                    }
                    holder.closingbalance.setText(AppConfig.RUPEE_SIGN + HISTORY_LIST.get(position).getBalance());
                    holder.summary.setText(HISTORY_LIST.get(position).getSummary());

                    // The refund button's text is the row's refund state. onClick later reads the
                    // same field and starts a complaint only when it equals "Complain".
                    holder.request_refund.setText(HISTORY_LIST.get(position).getIsrefundprocessed());

                    // Both the card and the button are set on every bind, since a recycled row may
                    // come from a branch that hid them.
                    holder.request_refund_card.setVisibility(View.VISIBLE);
                    holder.request_refund.setVisibility(View.VISIBLE);

                } else if (HISTORY_LIST.get(position).getStatus().equals(AppConfig.PENDING_TEXT)) {

                    // The spinner shows only for pending rows; every other branch hides it with
                    // GONE.
                    holder.loading.setVisibility(View.VISIBLE);

                    if (HISTORY_LIST.get(position).getAmt().length() > 0) {
                        holder.rs.setVisibility(View.VISIBLE);
                        holder.amt.setVisibility(View.VISIBLE);
                        holder.amt.setText(Double.valueOf(HISTORY_LIST.get(position).getAmt()).toString());
                    } else {
                        holder.rs.setVisibility(View.INVISIBLE);
                        holder.amt.setVisibility(View.INVISIBLE);
                    }

                    holder.mn.setText(HISTORY_LIST.get(position).getMn());
                    holder.status_first.setText(HISTORY_LIST.get(position).getStatus());
                    holder.status_first.setTextColor(Color.parseColor(AppConfig.PENDING));
                    holder.provider.setText(HISTORY_LIST.get(position).getOpname());
                    if (Double.parseDouble(HISTORY_LIST.get(position).getComm()) > 0) {
                        holder.commission.setVisibility(View.VISIBLE);
                        holder.comm.setText(AppConfig.RUPEE_SIGN + Double.valueOf(HISTORY_LIST.get(position).getComm()).toString());
                    } else {
                        holder.commission.setVisibility(View.GONE);
                    }

                    final String url = session.getDomain() + session.getIconPath() + HISTORY_LIST.get(position).getOpname() + AppConfig.ICON_FORMAT;
                    ImageUtil.displayImage(holder.provider_icon, url, null);

                    try {
                        if (!HISTORY_LIST.get(position).getTimestamp().equals(AppConfig.NULL)) {
                            Date mDate = DateTimeHelper.parseDateFormat(HISTORY_LIST.get(position).getTimestamp());
                            String convertedDate = DateTimeHelper.toPostDateTime(mDate);
                            holder.time.setText(convertedDate);
                        } else {
                            holder.time.setText(HISTORY_LIST.get(position).getTimestamp());
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        holder.time.setText(HISTORY_LIST.get(position).getTimestamp());

                        FirebaseCrashlytics.getInstance().recordException(e);
                    }


                    holder.opbalance.setText(AppConfig.RUPEE_SIGN + HISTORY_LIST.get(position).getOpbalance());

                    if (Double.parseDouble(HISTORY_LIST.get(position).getDeduction()) < 0) {
                        holder.deduction.setText(AppConfig.RUPEE_SIGN + HISTORY_LIST.get(position).getDeduction() + AppConfig.SIGN_DR);
                        holder.deduction_text.setText(CONTEXT.getResources().getString(R.string.deduction_bal));
                        holder.deduction.setTextColor(Color.parseColor(AppConfig.FAILED));
                    } else {
                        holder.deduction.setText(AppConfig.RUPEE_SIGN + HISTORY_LIST.get(position).getDeduction() + AppConfig.SIGN_CR);
                        holder.deduction_text.setText(CONTEXT.getResources().getString(R.string.add_bal));
                        holder.deduction.setTextColor(Color.parseColor(AppConfig.SUCCESS));
                    }
                    holder.closingbalance.setText(AppConfig.RUPEE_SIGN + HISTORY_LIST.get(position).getBalance());
                    holder.summary.setText(HISTORY_LIST.get(position).getSummary());

                    holder.request_refund.setText(HISTORY_LIST.get(position).getIsrefundprocessed());

                    holder.request_refund_card.setVisibility(View.VISIBLE);
                    holder.request_refund.setVisibility(View.VISIBLE);

                } else if (HISTORY_LIST.get(position).getStatus().equals(AppConfig.FAILED_TEXT)) {

                    // Failed rows bind the same fields as success rows but hide the refund button,
                    // so no complaint can be started from them.
                    holder.loading.setVisibility(View.GONE);

                    holder.mn.setText(HISTORY_LIST.get(position).getMn());

                    if (HISTORY_LIST.get(position).getAmt().length() > 0) {
                        holder.rs.setVisibility(View.VISIBLE);
                        holder.amt.setVisibility(View.VISIBLE);
                        holder.amt.setText(Double.valueOf(HISTORY_LIST.get(position).getAmt()).toString());
                    } else {
                        holder.rs.setVisibility(View.INVISIBLE);
                        holder.amt.setVisibility(View.INVISIBLE);
                    }
                    holder.status_first.setText(HISTORY_LIST.get(position).getStatus());
                    holder.status_first.setTextColor(Color.parseColor(AppConfig.FAILED));
                    holder.provider.setText(HISTORY_LIST.get(position).getOpname());
                    if (Double.parseDouble(HISTORY_LIST.get(position).getComm()) > 0) {
                        holder.commission.setVisibility(View.VISIBLE);
                        holder.comm.setText(AppConfig.RUPEE_SIGN + Double.valueOf(HISTORY_LIST.get(position).getComm()).toString());
                    } else {
                        holder.commission.setVisibility(View.GONE);
                    }

                    final String url = session.getDomain() + session.getIconPath() + HISTORY_LIST.get(position).getOpname() + AppConfig.ICON_FORMAT;
                    ImageUtil.displayImage(holder.provider_icon, url, null);
                    try {
                        if (!HISTORY_LIST.get(position).getTimestamp().equals(AppConfig.NULL)) {
                            Date mDate = DateTimeHelper.parseDateFormat(HISTORY_LIST.get(position).getTimestamp());
                            String convertedDate = DateTimeHelper.toPostDateTime(mDate);
                            holder.time.setText(convertedDate);
                        } else {
                            holder.time.setText(HISTORY_LIST.get(position).getTimestamp());
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        holder.time.setText(HISTORY_LIST.get(position).getTimestamp());

                        FirebaseCrashlytics.getInstance().recordException(e);
                    }

                    holder.opbalance.setText(AppConfig.RUPEE_SIGN + HISTORY_LIST.get(position).getOpbalance());
                    if (Double.parseDouble(HISTORY_LIST.get(position).getDeduction()) < 0) {
                        holder.deduction.setText(AppConfig.RUPEE_SIGN + HISTORY_LIST.get(position).getDeduction() + AppConfig.SIGN_DR);
                        holder.deduction_text.setText(CONTEXT.getResources().getString(R.string.deduction_bal));
                        holder.deduction.setTextColor(Color.parseColor(AppConfig.FAILED));
                    } else {
                        holder.deduction.setText(AppConfig.RUPEE_SIGN + HISTORY_LIST.get(position).getDeduction() + AppConfig.SIGN_CR);
                        holder.deduction_text.setText(CONTEXT.getResources().getString(R.string.add_bal));
                        holder.deduction.setTextColor(Color.parseColor(AppConfig.SUCCESS));
                    }
                    holder.closingbalance.setText(AppConfig.RUPEE_SIGN + HISTORY_LIST.get(position).getBalance());
                    holder.summary.setText(HISTORY_LIST.get(position).getSummary());

                    holder.request_refund.setText(HISTORY_LIST.get(position).getIsrefundprocessed());

                    // INVISIBLE rather than GONE keeps the card's space in the layout while hiding
                    // it.
                    holder.request_refund_card.setVisibility(View.INVISIBLE);
                    holder.request_refund.setVisibility(View.INVISIBLE);

                } else if (HISTORY_LIST.get(position).getStatus().equals(AppConfig.REFUND_TEXT)) {

                    // Refund rows hide the refund button like failed rows, but colour the status
                    // with the refund colour.
                    holder.loading.setVisibility(View.GONE);

                    holder.mn.setText(HISTORY_LIST.get(position).getMn());

                    if (HISTORY_LIST.get(position).getAmt().length() > 0) {
                        holder.rs.setVisibility(View.VISIBLE);
                        holder.amt.setVisibility(View.VISIBLE);
                        holder.amt.setText(Double.valueOf(HISTORY_LIST.get(position).getAmt()).toString());
                    } else {
                        holder.rs.setVisibility(View.INVISIBLE);
                        holder.amt.setVisibility(View.INVISIBLE);
                    }
                    holder.status_first.setText(HISTORY_LIST.get(position).getStatus());
                    holder.status_first.setTextColor(Color.parseColor(AppConfig.REFUND));
                    holder.provider.setText(HISTORY_LIST.get(position).getOpname());
                    if (Double.parseDouble(HISTORY_LIST.get(position).getComm()) > 0) {
                        holder.commission.setVisibility(View.VISIBLE);
                        holder.comm.setText(AppConfig.RUPEE_SIGN + Double.valueOf(HISTORY_LIST.get(position).getComm()).toString());
                    } else {
                        holder.commission.setVisibility(View.GONE);
                    }

                    final String url = session.getDomain() + session.getIconPath() + HISTORY_LIST.get(position).getOpname() + AppConfig.ICON_FORMAT;
                    ImageUtil.displayImage(holder.provider_icon, url, null);

                    try {
                        if (!HISTORY_LIST.get(position).getTimestamp().equals(AppConfig.NULL)) {
                            Date mDate = DateTimeHelper.parseDateFormat(HISTORY_LIST.get(position).getTimestamp());
                            String convertedDate = DateTimeHelper.toPostDateTime(mDate);
                            holder.time.setText(convertedDate);
                        } else {
                            holder.time.setText(HISTORY_LIST.get(position).getTimestamp());
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        holder.time.setText(HISTORY_LIST.get(position).getTimestamp());

                        FirebaseCrashlytics.getInstance().recordException(e);
                    }

                    holder.opbalance.setText(AppConfig.RUPEE_SIGN + HISTORY_LIST.get(position).getOpbalance());
                    if (Double.parseDouble(HISTORY_LIST.get(position).getDeduction()) < 0) {
                        holder.deduction.setText(AppConfig.RUPEE_SIGN + HISTORY_LIST.get(position).getDeduction() + AppConfig.SIGN_DR);
                        holder.deduction_text.setText(CONTEXT.getResources().getString(R.string.deduction_bal));
                        holder.deduction.setTextColor(Color.parseColor(AppConfig.FAILED));
                    } else {
                        holder.deduction.setText(AppConfig.RUPEE_SIGN + HISTORY_LIST.get(position).getDeduction() + AppConfig.SIGN_CR);
                        holder.deduction_text.setText(CONTEXT.getResources().getString(R.string.add_bal));
                        holder.deduction.setTextColor(Color.parseColor(AppConfig.SUCCESS));
                    }
                    holder.closingbalance.setText(AppConfig.RUPEE_SIGN + HISTORY_LIST.get(position).getBalance());
                    holder.summary.setText(HISTORY_LIST.get(position).getSummary());

                    holder.request_refund.setText(HISTORY_LIST.get(position).getIsrefundprocessed());

                    holder.request_refund_card.setVisibility(View.INVISIBLE);
                    holder.request_refund.setVisibility(View.INVISIBLE);


                } else if (HISTORY_LIST.get(position).getStatus().equals(AppConfig.ADDREFUND_TEXT)) {

                    // Add-refund rows are drawn like success rows, with the success colour and a
                    // visible refund button.
                    holder.loading.setVisibility(View.GONE);

                    if (HISTORY_LIST.get(position).getAmt().length() > 0) {
                        holder.rs.setVisibility(View.VISIBLE);
                        holder.amt.setVisibility(View.VISIBLE);
                        holder.amt.setText(Double.valueOf(HISTORY_LIST.get(position).getAmt()).toString());
                    } else {
                        holder.rs.setVisibility(View.INVISIBLE);
                        holder.amt.setVisibility(View.INVISIBLE);
                    }

                    holder.mn.setText(HISTORY_LIST.get(position).getMn());
                    holder.status_first.setText(HISTORY_LIST.get(position).getStatus());
                    holder.status_first.setTextColor(Color.parseColor(AppConfig.SUCCESS));
                    holder.provider.setText(HISTORY_LIST.get(position).getOpname());
                    if (Double.parseDouble(HISTORY_LIST.get(position).getComm()) > 0) {
                        holder.commission.setVisibility(View.VISIBLE);
                        holder.comm.setText(AppConfig.RUPEE_SIGN + Double.valueOf(HISTORY_LIST.get(position).getComm()).toString());
                    } else {
                        holder.commission.setVisibility(View.GONE);
                    }

                    final String url = session.getDomain() + session.getIconPath() + HISTORY_LIST.get(position).getOpname() + AppConfig.ICON_FORMAT;
                    ImageUtil.displayImage(holder.provider_icon, url, null);
                    try {
                        if (!HISTORY_LIST.get(position).getTimestamp().equals(AppConfig.NULL)) {
                            Date mDate = DateTimeHelper.parseDateFormat(HISTORY_LIST.get(position).getTimestamp());
                            String convertedDate = DateTimeHelper.toPostDateTime(mDate);
                            holder.time.setText(convertedDate);
                        } else {
                            holder.time.setText(HISTORY_LIST.get(position).getTimestamp());
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        holder.time.setText(HISTORY_LIST.get(position).getTimestamp());

                        FirebaseCrashlytics.getInstance().recordException(e);
                    }

                    holder.opbalance.setText(AppConfig.RUPEE_SIGN + HISTORY_LIST.get(position).getOpbalance());
                    if (Double.parseDouble(HISTORY_LIST.get(position).getDeduction()) < 0) {
                        holder.deduction.setText(AppConfig.RUPEE_SIGN + HISTORY_LIST.get(position).getDeduction() + AppConfig.SIGN_DR);
                        holder.deduction_text.setText(CONTEXT.getResources().getString(R.string.deduction_bal));
                        holder.deduction.setTextColor(Color.parseColor(AppConfig.FAILED));
                    } else {
                        holder.deduction.setText(AppConfig.RUPEE_SIGN + HISTORY_LIST.get(position).getDeduction() + AppConfig.SIGN_CR);
                        holder.deduction_text.setText(CONTEXT.getResources().getString(R.string.add_bal));
                        holder.deduction.setTextColor(Color.parseColor(AppConfig.SUCCESS));
                    }
                    holder.closingbalance.setText(AppConfig.RUPEE_SIGN + HISTORY_LIST.get(position).getBalance());
                    holder.summary.setText(HISTORY_LIST.get(position).getSummary());

                    holder.request_refund.setText(HISTORY_LIST.get(position).getIsrefundprocessed());

                    holder.request_refund_card.setVisibility(View.VISIBLE);
                    holder.request_refund.setVisibility(View.VISIBLE);


                } else {

                    // Any status not matched above is drawn in black with the refund button
                    // hidden. This branch's date catch also logs TAG before recording the
                    // exception.
                    holder.loading.setVisibility(View.GONE);

                    if (HISTORY_LIST.get(position).getAmt().length() > 0) {
                        holder.rs.setVisibility(View.VISIBLE);
                        holder.amt.setVisibility(View.VISIBLE);
                        holder.amt.setText(Double.valueOf(HISTORY_LIST.get(position).getAmt()).toString());
                    } else {
                        holder.rs.setVisibility(View.INVISIBLE);
                        holder.amt.setVisibility(View.INVISIBLE);
                    }

                    holder.mn.setText(HISTORY_LIST.get(position).getMn());
                    holder.status_first.setText(HISTORY_LIST.get(position).getStatus());
                    holder.status_first.setTextColor(Color.BLACK);
                    holder.provider.setText(HISTORY_LIST.get(position).getOpname());

                    if (Double.parseDouble(HISTORY_LIST.get(position).getComm()) > 0) {
                        holder.commission.setVisibility(View.VISIBLE);
                        holder.comm.setText(AppConfig.RUPEE_SIGN + Double.valueOf(HISTORY_LIST.get(position).getComm()).toString());
                    } else {
                        holder.commission.setVisibility(View.GONE);
                    }

                    final String url = session.getDomain() + session.getIconPath() + HISTORY_LIST.get(position).getOpname() + AppConfig.ICON_FORMAT;
                    ImageUtil.displayImage(holder.provider_icon, url, null);

                    try {
                        if (!HISTORY_LIST.get(position).getTimestamp().equals(AppConfig.NULL)) {
                            Date mDate = DateTimeHelper.parseDateFormat(HISTORY_LIST.get(position).getTimestamp());
                            String convertedDate = DateTimeHelper.toPostDateTime(mDate);
                            holder.time.setText(convertedDate);
                        } else {
                            holder.time.setText(HISTORY_LIST.get(position).getTimestamp());
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        holder.time.setText(HISTORY_LIST.get(position).getTimestamp());

                        FirebaseCrashlytics.getInstance().log(TAG);

                        FirebaseCrashlytics.getInstance().recordException(e);
                    }

                    holder.opbalance.setText(AppConfig.RUPEE_SIGN + HISTORY_LIST.get(position).getOpbalance());
                    if (Double.parseDouble(HISTORY_LIST.get(position).getDeduction()) < 0) {
                        holder.deduction.setText(AppConfig.RUPEE_SIGN + HISTORY_LIST.get(position).getDeduction() + AppConfig.SIGN_DR);
                        holder.deduction_text.setText(CONTEXT.getResources().getString(R.string.deduction_bal));
                        holder.deduction.setTextColor(Color.parseColor(AppConfig.FAILED));
                    } else {
                        holder.deduction.setText(AppConfig.RUPEE_SIGN + HISTORY_LIST.get(position).getDeduction() + AppConfig.SIGN_CR);
                        holder.deduction_text.setText(CONTEXT.getResources().getString(R.string.add_bal));
                        holder.deduction.setTextColor(Color.parseColor(AppConfig.SUCCESS));
                    }
                    holder.closingbalance.setText(AppConfig.RUPEE_SIGN + HISTORY_LIST.get(position).getBalance());
                    holder.summary.setText(HISTORY_LIST.get(position).getSummary());

                    holder.request_refund.setText(HISTORY_LIST.get(position).getIsrefundprocessed());

                    holder.request_refund_card.setVisibility(View.INVISIBLE);
                    holder.request_refund.setVisibility(View.INVISIBLE);

                }

                // The position is stored on both buttons on every bind. Otherwise a recycled row's
                // buttons would still carry the position of the row they showed before.
                holder.share.setTag(position);
                holder.request_refund.setTag(position);


            }
            // Reaching the last row loads the next page
            if (position == getCount() - 1) {

                // The next page starts right after the rows already loaded. For example, with 50
                // loaded rows, the next page is asked for at offset "50".
                final String offset = Integer.toString(arraylist.size());
                // Paging runs only while SHOW_DIALOG is true, at least 50 rows are present, the
                // list is not filtered and no request is waiting for its reply.
                // onStatus clears the flag on "ELSE", which stops further page requests. The flag
                // is a static field, so it is shared by every adapter instance.
                if (AppConfig.SHOW_DIALOG && getCount() >= 50 && getCount() == arraylist.size() && !pDialog.isShowing()) {
                    // Sends the next page request with the constructor's filters and
                    // AppConfig.ROWS_NO as the page size. loadHistory shows pDialog before
                    // sending, so binding the last row again before the reply arrives finds the
                    // dialog showing and sends nothing more.
                    loadHistory(offset, AppConfig.ROWS_NO, _d1, _d2, _mn, _status);
                }
            }

        } catch (Exception e) {
            // Any exception during binding is recorded and swallowed, and the row view is returned
            // with whatever was set before the failure.
            FirebaseCrashlytics.getInstance().log(TAG);

            FirebaseCrashlytics.getInstance().recordException(e);
            e.printStackTrace();
        }


        return convertView;
    }

    @Override
    public long getHeaderId(int position) {
        // Groups rows in blocks of 100: positions 0 to 99 share header 0 and 100 to 199 share
        // header 1, so a new sticky header starts every 100 rows.
        return position / 100;
    }

    @Override
    public View getHeaderView(int position, View convertView, ViewGroup parent) {
        HistoryAdapter.HeaderViewHolder holder;
        if (convertView == null) {
            holder = new HistoryAdapter.HeaderViewHolder();
            convertView = LayoutInflater.from(CONTEXT).inflate(R.layout.list_header, parent, false);

            convertView.setTag(holder);
        } else {
            holder = (HistoryAdapter.HeaderViewHolder) convertView.getTag();
        }
        return convertView;
    }

    @Override
    public void onClick(View view) {

        try {

            final int mPos = (Integer) view.getTag();
            switch (view.getId()) {

                case R.id.share:

                    try {

                        // Builds plain text from the session's user name and id and from the row's
                        // time, summary, status and transaction id, one field per line.
                        String content = "";
                        content = content + "Name : " + session.getUSER_FIRST() + " " + session.getUSER_LAST()
                                + "\nUser ID : " + session.getUSER_NAME();
                        // convertTime returns the raw timestamp when it cannot parse it, so the
                        // share text is still built for malformed dates.
                        content = content + "\nDate Time : " + convertTime(HISTORY_LIST.get(mPos).getTimestamp());
                        content = content + "\nSummary : " + HISTORY_LIST.get(mPos).getSummary();
                        content = content + "\nTransaction Status : " + HISTORY_LIST.get(mPos).getStatus();
                        content = content + "\nTransaction ID : " + HISTORY_LIST.get(mPos).getTranid() + "\n";

                        Intent sendIntent = new Intent();
                        sendIntent.setAction(Intent.ACTION_SEND);
                        sendIntent.setType("text/plain");
                        sendIntent.putExtra(Intent.EXTRA_TEXT, content);
                        // The chooser lets the user pick any app that accepts plain text. If
                        // starting it throws, a centred toast is shown instead.
                        CONTEXT.startActivity(Intent.createChooser(sendIntent, "Share via"));
                    } catch (Exception e) {
                        e.printStackTrace();
                        Toast toast = Toast.makeText(CONTEXT, CONTEXT.getResources().getString(R.string.something_try), Toast.LENGTH_SHORT);
                        toast.setGravity(Gravity.CENTER, 0, 0);
                        toast.show();
                    }
                    break;

                case R.id.request_refund:

                    // Read once here because the dialog callbacks below run later and use these
                    // captured final values instead of looking up the row again.
                    final String param_reqid = HISTORY_LIST.get(mPos).getTranid();
                    final String param_refund = HISTORY_LIST.get(mPos).getIsrefundprocessed();
                    final String param_summary = HISTORY_LIST.get(mPos).getSummary();

                    // A complaint is offered only when the refund state is exactly "Complain"; any
                    // other state shows the sorry dialog. A null refund state throws here and is
                    // caught by the outer catch.
                    if (param_refund.equals("Complain")) {

                        // With a non-empty transaction id, the user confirms first, and the yes
                        // button opens the reason dialog. Without one, a warning dialog is shown
                        // whose buttons do nothing further.
                        if (param_reqid != null && param_reqid.length() > 0) {
                            new FancyAlertDialogs.Builder(CONTEXT)
                                    .setBackgroundColor(Color.parseColor(AppConfig.WARNING))
                                    .setTitle(CONTEXT.getResources().getString(R.string.are))
                                    .setMessage(CONTEXT.getResources().getString(R.string.refund))
                                    .setNegativeBtnText(CONTEXT.getResources().getString(R.string.no))
                                    .setNegativeBtnBackground(Color.parseColor(AppConfig.CANCEL))
                                    .setPositiveBtnText(CONTEXT.getResources().getString(R.string.yes))
                                    .setPositiveBtnBackground(Color.parseColor(AppConfig.WARNING))
                                    .setAnimation(Animation.POP).isCancellable(false)
                                    .setIcon(ContextCompat.getDrawable(CONTEXT, R.drawable.ic_warning_black_24dp), Icon.Visible)
                                    .OnPositiveClicked(new FancyAlertDialogListener() {
                                        @Override
                                        public void OnClick() {

                                            // Opens the reason form; the complaint is sent only
                                            // after a non-blank reason is submitted there.
                                            OffersDialog(param_summary, param_reqid);

                                        }

                                    })
                                    .OnNegativeClicked(new FancyAlertDialogListener() {
                                        @Override
                                        public void OnClick() {

                                        }
                                    })
                                    .build();
                        } else {
                            new FancyAlertDialogs.Builder(CONTEXT)
                                    .setBackgroundColor(Color.parseColor(AppConfig.WARNING))
                                    .setTitle(CONTEXT.getResources().getString(R.string.oops))
                                    .setMessage(CONTEXT.getResources().getString(R.string.req_not))
                                    .setNegativeBtnText(CONTEXT.getResources().getString(R.string.cancel))
                                    .setNegativeBtnBackground(Color.parseColor(AppConfig.CANCEL))
                                    .setPositiveBtnText(CONTEXT.getResources().getString(R.string.ok))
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
                    } else {
                        new FancyAlertDialogs.Builder(CONTEXT)
                                .setBackgroundColor(Color.parseColor(AppConfig.WARNING))
                                .setTitle(CONTEXT.getResources().getString(R.string.oops))
                                .setMessage(CONTEXT.getResources().getString(R.string.sorry))
                                .setNegativeBtnText(CONTEXT.getResources().getString(R.string.cancel))
                                .setNegativeBtnBackground(Color.parseColor(AppConfig.CANCEL))
                                .setPositiveBtnText(CONTEXT.getResources().getString(R.string.ok))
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
                    break;

                // Any other view id does nothing.
                default:

                    break;
            }
        } catch (Exception e) {
            FirebaseCrashlytics.getInstance().log(TAG);

            FirebaseCrashlytics.getInstance().recordException(e);
            e.printStackTrace();
        }
    }

    /**
     * Rebuilds HISTORY_LIST from the loaded rows (arraylist). An empty query restores them all.
     * Otherwise it keeps rows whose balance, status, deduction or transaction id
     * contains the query, ignoring case in the default locale. A row is added at most once, even
     * if several fields match.
     */
    public void filter(String charText) {

        try {

            // Lowercasing the query here, and each field the same way in the loop, makes the match
            // case-insensitive under the default locale.
            charText = charText.toLowerCase(Locale.getDefault());
            // Clearing first means the result never keeps rows from a previous filter. Because
            // HISTORY_LIST is the caller's list object, the caller sees the filtered contents too.
            HISTORY_LIST.clear();
            if (charText.length() == 0) {
                HISTORY_LIST.addAll(arraylist);
            } else {
                // The else-if chain tests balance, status, deduction and transaction id in that
                // order and stops at the first match. For the query "fail", a row whose status is
                // "Failed" is added once even if another field also contains it. A null field
                // throws, and the catch then leaves HISTORY_LIST holding only the rows matched so
                // far, without notifying the list.
                for (HistoryBean hb : arraylist) {
                    if (hb.getBalance().toLowerCase(Locale.getDefault()).contains(charText)) {
                        HISTORY_LIST.add(hb);
                    } else if (hb.getStatus().toLowerCase(Locale.getDefault()).contains(charText)) {
                        HISTORY_LIST.add(hb);
                    } else if (hb.getDeduction().toLowerCase(Locale.getDefault()).contains(charText)) {
                        HISTORY_LIST.add(hb);
                    } else if (hb.getTranid().toLowerCase(Locale.getDefault()).contains(charText)) {
                        HISTORY_LIST.add(hb);
                    }
                }
            }
            // Redraws the list with the new count. While the result is shorter than arraylist, the
            // paging check in getView sends no request.
            notifyDataSetChanged();
        } catch (Exception e) {
            FirebaseCrashlytics.getInstance().log(TAG);

            FirebaseCrashlytics.getInstance().recordException(e);
            e.printStackTrace();
        }
    }

    /**
     * Requests one page of history. Without a network, it only shows an alert and leaves pDialog
     * hidden, so the next bind of the last row can try again. Otherwise it shows pDialog and sends
     * the request, and the reply reaches onStatus through _requestListener.
     */
    public final void loadHistory(final String offset, final String limit, final String dateone, final String datetwo, final String mobile_number, final String status) {

        try {
            if (CommonsObjects.networkCheck.checkNow(CONTEXT)) {

                pDialog.setMessage(CONTEXT.getResources().getString(R.string.please_wait));
                pDialog.getWindow().setGravity(Gravity.BOTTOM);
                showDialog();

                // The status "ALL" is sent as an empty string, so choosing all statuses sends no
                // status filter; any other value is sent as it is. A null status throws here and
                // is caught below.
                final String mstatus = status.equals("ALL") ? "" : status;

                // Parameter names come from the session, not from literals here, and the API token
                // goes with every request.
                final Map<String, String> params = new HashMap<>();
                params.put(session.PARAM_API(), session.getUSER_API_TOKEN());
                params.put(session.PARAM_OFFSET(), offset);
                params.put(session.PARAM_ROW(), limit);
                params.put(session.PARAM_DATE_ONE(), dateone);
                params.put(session.PARAM_DATE_TWO(), datetwo);
                params.put(session.PARAM_MOBILE_NUMBER(), mobile_number);
                params.put(session.PARAM_STATUS(), mstatus);
                params.put(session.PARAM_FORMAT(), session.PARAM_JSONFILE());

                // The URL is the session domain, its versioned path and the history path joined
                // directly, so any separators must be part of those values.
                HistoryListRequest.getInstance(CONTEXT).serverRequest(_requestListener, session.getDomain() + session.getV5() + session.HISTORY_URL(), params);

            } else {
                new FancyAlertDialogs.Builder(CONTEXT)
                        .setBackgroundColor(Color.parseColor(AppConfig.WARNING))
                        .setTitle(CONTEXT.getResources().getString(R.string.oops))
                        .setMessage(CONTEXT.getResources().getString(R.string.no_internet_connection))
                        .setNegativeBtnText(CONTEXT.getResources().getString(R.string.cancel))
                        .setNegativeBtnBackground(Color.parseColor(AppConfig.CANCEL))
                        .setPositiveBtnText(CONTEXT.getResources().getString(R.string.ok))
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
        } catch (Exception e) {
            FirebaseCrashlytics.getInstance().log(TAG);

            FirebaseCrashlytics.getInstance().recordException(e);
            e.printStackTrace();
        }
    }

    /**
     * Sends a complaint for one transaction with the reason typed in OffersDialog. Like
     * loadHistory, it checks the network first, shows pDialog while waiting and lets onStatus
     * report the result.
     */
    public final void onComplaint(final String reqid, final String reason) {

        try {
            if (CommonsObjects.networkCheck.checkNow(CONTEXT)) {

                pDialog.setMessage(CONTEXT.getResources().getString(R.string.please_wait));
                showDialog();

                final Map<String, String> params = new HashMap<>();
                params.put(session.PARAM_API(), session.getUSER_API_TOKEN());
                params.put(session.PARAM_REQID(), reqid);
                params.put(session.PARAM_REASON(), reason);
                params.put(session.PARAM_FORMAT(), session.PARAM_JSONFILE());

                // Shares _requestListener with loadHistory, so a complaint reply also hides the
                // same pDialog in onStatus.
                ComplaintRequest.getInstance(CONTEXT).serverRequest(_requestListener, session.getDomain() + session.getV5() + session.COMPLAINT_URL(), params);
            } else {
                new FancyAlertDialogs.Builder(CONTEXT)
                        .setBackgroundColor(Color.parseColor(AppConfig.WARNING))
                        .setTitle(CONTEXT.getResources().getString(R.string.oops))
                        .setMessage(CONTEXT.getResources().getString(R.string.no_internet_connection))
                        .setNegativeBtnText(CONTEXT.getResources().getString(R.string.cancel))
                        .setNegativeBtnBackground(Color.parseColor(AppConfig.CANCEL))
                        .setPositiveBtnText(CONTEXT.getResources().getString(R.string.ok))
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
        } catch (Exception e) {
            FirebaseCrashlytics.getInstance().log(TAG);

            FirebaseCrashlytics.getInstance().recordException(e);
            e.printStackTrace();
        }
    }

    @Override
    public void onStatus(String code, String message) {
        try {
            hideDialog();
            if (code.equals("HISTORY")) {

                // Reads the new page from the static Constant.HISTORY list. The page is appended
                // only when it has at least HISTORY_SIZE_COMPARE rows; a smaller page adds nothing
                // and leaves SHOW_DIALOG as it was.
                if (Constant.HISTORY.size() >= AppConfig.HISTORY_SIZE_COMPARE) {
                    // Appending to both lists keeps getCount() equal to arraylist.size(), which
                    // getView requires before asking for another page. For example, 50 loaded rows
                    // plus a page of 50 give 100 in each list, and the next offset becomes "100".
                    // If a filter is active, the whole page is still appended to HISTORY_LIST
                    // unfiltered.
                    HISTORY_LIST.addAll(Constant.HISTORY);
                    arraylist.addAll(Constant.HISTORY);
                    // Setting the flag back to true re-enables paging once a full enough page has
                    // arrived.
                    AppConfig.SHOW_DIALOG = true;
                    notifyDataSetChanged();
                }

            } else if (code.equals("ELSE")) {

                // No rows are added. Paging stays off until a later HISTORY reply that passes the
                // size check sets the flag again.
                AppConfig.SHOW_DIALOG = false;

            } else if (code.equals("COMP")) {
                // A COMP reply shows the server's message in a success dialog whose button
                // callbacks are empty.
                new FancyAlertDialogs.Builder(CONTEXT)
                        .setBackgroundColor(Color.parseColor(AppConfig.SUCCESS))
                        .setTitle(CONTEXT.getResources().getString(R.string.success))
                        .setMessage(message)
                        .setNegativeBtnText(CONTEXT.getResources().getString(R.string.cancel))
                        .setNegativeBtnBackground(Color.parseColor(AppConfig.CANCEL))
                        .setPositiveBtnText(CONTEXT.getResources().getString(R.string.ok))
                        .setPositiveBtnBackground(Color.parseColor(AppConfig.SUCCESS))
                        .setAnimation(Animation.POP).isCancellable(false)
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
                // The listener receives a new, empty HistoryBean rather than the affected row, so
                // no row data is passed along with the notice.
                if (_historyListener != null)
                    _historyListener.onHistory(new HistoryBean());
            } else if (code.equals("ERROR")) {

                // ERROR and any unrecognised code both show the server's message in the same
                // warning dialog.
                new FancyAlertDialogs.Builder(CONTEXT)
                        .setBackgroundColor(Color.parseColor(AppConfig.WARNING))
                        .setTitle(CONTEXT.getResources().getString(R.string.oops))
                        .setMessage(message)
                        .setNegativeBtnText(CONTEXT.getResources().getString(R.string.cancel))
                        .setNegativeBtnBackground(Color.parseColor(AppConfig.CANCEL))
                        .setPositiveBtnText(CONTEXT.getResources().getString(R.string.ok))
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
            } else {
                new FancyAlertDialogs.Builder(CONTEXT)
                        .setBackgroundColor(Color.parseColor(AppConfig.WARNING))
                        .setTitle(CONTEXT.getResources().getString(R.string.oops))
                        .setMessage(message)
                        .setNegativeBtnText(CONTEXT.getResources().getString(R.string.cancel))
                        .setNegativeBtnBackground(Color.parseColor(AppConfig.CANCEL))
                        .setPositiveBtnText(CONTEXT.getResources().getString(R.string.ok))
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
        } catch (Exception e) {
            FirebaseCrashlytics.getInstance().log(TAG);

            FirebaseCrashlytics.getInstance().recordException(e);
            e.printStackTrace();
        }
    }

    /**
     * Shows the dialog only if it is hidden, so repeated calls do not stack. It pairs with
     * hideDialog, which onStatus calls for every reply.
     */
    public final void showDialog() {
        if (!pDialog.isShowing())
            pDialog.show();
    }

    /**
     * Dismisses only when showing, so a reply that arrives with no dialog up changes nothing.
     */
    public final void hideDialog() {
        if (pDialog.isShowing())
            pDialog.dismiss();
    }

    /**
     * Reformats a timestamp for sharing. It parses "yyyy-MM-dd'T'HH:mm:ss", then switches the same
     * formatter to "dd-MM-yyyy hh:mm aa", so a 24-hour time of 14:05:00 becomes 02:05 with a PM
     * marker. If parsing fails, the input is returned unchanged. Both steps use the default locale
     * and time zone.
     */
    public final String convertTime(String input) {

        String time = input;

        try {
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss");
            Date d = sdf.parse(input);
            sdf.applyPattern("dd-MM-yyyy hh:mm aa");
            time = sdf.format(d);
        } catch (Exception e) {
            FirebaseCrashlytics.getInstance().log(TAG);

            FirebaseCrashlytics.getInstance().recordException(e);
            e.printStackTrace();
        }
        return time;
    }

    /**
     * Shows the complaint form for one transaction: the summary, a reason field, and cancel and
     * submit buttons. setCancelable(false) stops back presses and outside taps from closing it, so
     * only the two buttons close it.
     */
    public final void OffersDialog(final String summary, final String reqid) {

        try {
            final Dialog dialog = new Dialog(CONTEXT);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setCancelable(false);
            // Clears the window background, so only the complain layout's own background shows.
            dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
            dialog.setContentView(R.layout.complain);

            TextView tvSum = dialog.findViewById(R.id.summary);
            tvSum.setText(summary);

            final EditText edtReason = dialog.findViewById(R.id.input_reason);

            Button cancel = dialog.findViewById(R.id.cancel);
            cancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dialog.dismiss();
                }
            });

            Button submit = dialog.findViewById(R.id.btn_submit);
            submit.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // A reason that is empty after trimming shows a toast and keeps the dialog
                    // open. Otherwise the trimmed reason is sent, so leading and trailing spaces
                    // never reach the server.
                    if (edtReason.getText().toString().trim().length() < 1) {
                        Toast.makeText(CONTEXT, CONTEXT.getString(R.string.err_msg_reason),
                                Toast.LENGTH_LONG).show();
                    } else {
                        // Dismissed before onComplaint, so only the progress dialog is on screen
                        // while the request runs.
                        dialog.dismiss();
                        onComplaint(reqid, edtReason.getText().toString().trim());
                    }
                }
            });

            dialog.show();
        } catch (Exception e) {
            // A missing view in the complain layout or any other failure here is recorded, and no
            // dialog is shown.
            FirebaseCrashlytics.getInstance().log(TAG);

            FirebaseCrashlytics.getInstance().recordException(e);
            e.printStackTrace();
        }
    }
}
