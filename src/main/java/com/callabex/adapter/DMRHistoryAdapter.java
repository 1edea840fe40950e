/*
 * Binds a sticky-header list of transaction history rows (DMRHistoryBean), loads further pages
 * from the server as the user scrolls, and lets the user share a row or file a complaint about it.
 * getView draws each row from HISTORY_LIST by its status. When the last row is drawn it calls
 * loadHistory, and the result returns through the RequestListener callback onStatus, which appends
 * the page to both HISTORY_LIST and the master list arraylist. filter rebuilds HISTORY_LIST from
 * arraylist. Row buttons route through onClick to a share intent, or to a confirmation, then
 * OffersDialog, then onComplaint. The one progress dialog pDialog and the static flag
 * AppConfig.SHOW_DIALOG together decide whether another page may be requested.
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
import com.callabex.model.DMRHistoryBean;
import com.callabex.model.HistoryBean;
import com.callabex.requestmanager.ComplaintRequest;
import com.callabex.requestmanager.DMRHistoryListRequest;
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
 * Serves rows from its own HISTORY_LIST rather than from the superclass's items, since getCount
 * reads that list. It is a StickyListHeadersAdapter for the section headers, an OnClickListener
 * for the share and refund buttons in every row, and a RequestListener so both network requests
 * report back to onStatus.
 */
public class DMRHistoryAdapter extends ArrayAdapter<String> implements StickyListHeadersAdapter, View.OnClickListener, RequestListener {

    /**
     * Logged to Crashlytics just before most recorded exceptions, so reports can be traced to this
     * adapter.
     */
    public static final String TAG = DMRHistoryAdapter.class.getSimpleName();
    /**
     * Used to inflate rows, read string resources, build every dialog and toast, and start the
     * share chooser.
     */
    public final Context CONTEXT;

    /**
     * The single wait dialog shared by loadHistory and onComplaint. Whether it is showing also
     * decides whether getView may request another page, and onStatus hides it on every callback.
     */
    public ProgressDialog pDialog;
    /**
     * Told after a complaint succeeds ("COMP"), using a new empty HistoryBean. It may be null;
     * onStatus checks for that before calling it.
     */
    public HistoryListener _historyListener;
    /**
     * The list the rows are drawn from. It is the same list object the caller passed in, so
     * clearing it in filter and appending to it in onStatus also change the caller's list.
     */
    public List<DMRHistoryBean> HISTORY_LIST;
    /**
     * Passed to both request singletons so that their results arrive in onStatus on this adapter.
     */
    public RequestListener _requestListener;

    public SessionManager session;
    public LayoutInflater LAYOUT_INFLATER;
    /**
     * arraylist holds every row loaded so far. filter reads from it, onStatus appends each new
     * page to it, and its size is the offset sent for the next page.
     */
    public List<DMRHistoryBean> arraylist, loadlist;
    public int Size = 0;

    /**
     * The status, first date, second date and mobile number given at construction. They are reused
     * unchanged for every page request, so each page matches the query of the first.
     */
    public String _status, _d1, _d2, _mn;
    public Snackbar snackbar;
    public CoordinatorLayout coordinatorLayout;
    public Toolbar toolbar;

    /**
     * No request is sent here. The first page is whatever list the caller supplies, and later
     * pages are requested from getView.
     */
    public DMRHistoryAdapter(Context context, List<DMRHistoryBean> history_list, HistoryListener historyListener, String date1, String date2, String mnumber, String status) {
        this.CONTEXT = context;
        this.HISTORY_LIST = history_list;
        this._historyListener = historyListener;
        // Pointing the listener at this adapter means the responses to both history and complaint
        // requests are handled by onStatus.
        this._requestListener = this;
        this._d1 = date1;
        this._d2 = date2;
        this._mn = mnumber;
        this._status = status;

        // session class instance
        session = new SessionManager(CONTEXT);

        // instantiate the progress dialog
        pDialog = new ProgressDialog(CONTEXT);
        // The back key cannot dismiss the dialog, so it stays until onStatus hides it. This keeps
        // the paging check in getView closed while a request is running.
        pDialog.setCancelable(false);

        // Inflates the row layout in getView. Header views use LayoutInflater.from instead.
        LAYOUT_INFLATER = (LayoutInflater) CONTEXT.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // The rows present at construction; each page appended later is added too, so filter()
        // searches every loaded row.
        this.arraylist = new ArrayList<DMRHistoryBean>();
        this.arraylist.addAll(HISTORY_LIST);
        this.loadlist = new ArrayList<DMRHistoryBean>();
        this.loadlist.addAll(HISTORY_LIST);
    }


    @Override
    public int getCount() {
        // Counting HISTORY_LIST means a filtered list shows fewer rows. The paging check compares
        // this count with arraylist.size() to tell whether a filter is active.
        return HISTORY_LIST.size();
    }

    /**
     * Caches one row's child views so findViewById runs only when a row is first inflated. It is
     * stored as the row view's tag and read back on reuse.
     */
    public static class ViewHolder {
        public TextView rs, amt, status_first, provider, mn, time, opbalance, deduction_text, deduction, comm, closingbalance, summary, share, request_refund;
        public ImageView provider_icon;
        public LinearLayout commission;
        public ProgressBar loading;
        public CardView request_refund_card;

        private ViewHolder() {
        }
    }

    /**
     * Reuses a recycled row when one is given, then fills it through one of six branches chosen by
     * exact status: SUCCESS_TEXT, PENDING_TEXT, FAILED_TEXT, REFUND_TEXT, ADDREFUND_TEXT, or any
     * other value. The branches fill the same fields in the same way. They differ in the status
     * colour, in whether the pending spinner shows (pending only), and in whether the refund card
     * shows (success, pending and add-refund).
     */
    @Override
    public View getView(int i, View convertView, ViewGroup viewGroup) {
        final ViewHolder mViewHolder;

        // The click listeners are attached once, at inflation. A reused row keeps them, and only
        // the position tags change on each bind.
        if (convertView == null) {
            convertView = LAYOUT_INFLATER.inflate(R.layout.list_history, viewGroup, false);

            mViewHolder = new ViewHolder();

            mViewHolder.rs = (TextView) convertView.findViewById(R.id.rs);
            mViewHolder.amt = (TextView) convertView.findViewById(R.id.amt);
            mViewHolder.loading = (ProgressBar)convertView.findViewById(R.id.loading);
            mViewHolder.status_first = (TextView) convertView.findViewById(R.id.status_first);
            mViewHolder.provider_icon = (ImageView) convertView.findViewById(R.id.provider_icon);
            mViewHolder.provider = (TextView) convertView.findViewById(R.id.provider);
            mViewHolder.mn = (TextView) convertView.findViewById(R.id.mn);
            mViewHolder.time = (TextView) convertView.findViewById(R.id.time);
            mViewHolder.opbalance = (TextView) convertView.findViewById(R.id.opbalance);
            mViewHolder.deduction_text = (TextView) convertView.findViewById(R.id.deduction_text);
            mViewHolder.deduction = (TextView) convertView.findViewById(R.id.deduction);
            mViewHolder.commission = (LinearLayout) convertView.findViewById(R.id.commission);
            mViewHolder.comm = (TextView) convertView.findViewById(R.id.comm);
            mViewHolder.closingbalance = (TextView) convertView.findViewById(R.id.closingbalance);
            mViewHolder.summary = (TextView) convertView.findViewById(R.id.summary);
            mViewHolder.share = (TextView) convertView.findViewById(R.id.share);
            mViewHolder.request_refund_card = (CardView) convertView.findViewById(R.id.request_refund_card);
            mViewHolder.request_refund = (TextView) convertView.findViewById(R.id.request_refund);

            // Both buttons report to this adapter's onClick. The row is identified by the integer
            // tag set on each bind, not by the view instance.
            mViewHolder.share.setOnClickListener(this);
            mViewHolder.request_refund.setOnClickListener(this);

            // Stores the holder so a recycled row can skip the findViewById calls.
            convertView.setTag(mViewHolder);


        } else {
            mViewHolder = (ViewHolder) convertView.getTag();
        }

        // Any exception while binding is caught at the end of the method. A non-numeric comm or
        // deduction, for example, makes parseDouble throw. Fields after the failing step then keep
        // whatever the recycled view showed before, and the paging check further down is skipped
        // for that call.
        try {
            if (HISTORY_LIST.size() > 0 && HISTORY_LIST != null) {

                // Status is compared exactly and case-sensitively. A value that matches none of
                // the five constants falls through to the black-coloured last branch.
                if (HISTORY_LIST.get(i).getStatus().equals(AppConfig.SUCCESS_TEXT)) {

                    // Each branch sets the spinner explicitly because a recycled row may still
                    // show it from a pending row.
                    mViewHolder.loading.setVisibility(View.GONE);
                    // An empty amount hides both the currency label and the value with INVISIBLE,
                    // so the row keeps its layout space. A non-empty amount goes through Double,
                    // so "100" is shown as "100.0".
                    if (HISTORY_LIST.get(i).getAmt().length() > 0) {
                        mViewHolder.rs.setVisibility(View.VISIBLE);
                        mViewHolder.amt.setVisibility(View.VISIBLE);
                        Double card_amount = Double.valueOf(HISTORY_LIST.get(i).getAmt());
                        mViewHolder.amt.setText(card_amount.toString());
                    } else {
                        mViewHolder.rs.setVisibility(View.INVISIBLE);
                        mViewHolder.amt.setVisibility(View.INVISIBLE);
                    }

                    mViewHolder.mn.setText(HISTORY_LIST.get(i).getMn());
                    mViewHolder.status_first.setText(HISTORY_LIST.get(i).getStatus());
                    mViewHolder.status_first.setTextColor(Color.parseColor(AppConfig.SUCCESS));

                    mViewHolder.provider.setText(HISTORY_LIST.get(i).getOpname());
                    // The commission line appears only for a strictly positive value. For example,
                    // "5" is shown as the rupee sign followed by "5.0", while "0" or "-2" hides
                    // the line.
                    if (Double.parseDouble(HISTORY_LIST.get(i).getComm()) > 0) {
                        mViewHolder.commission.setVisibility(View.VISIBLE);
                        Double comm = Double.valueOf(HISTORY_LIST.get(i).getComm());
                        mViewHolder.comm.setText(AppConfig.RUPEE_SIGN + comm.toString());
                    } else {
                        mViewHolder.commission.setVisibility(View.GONE);
                    }

                    // The icon address is the session domain, the icon path, the operator name
                    // exactly as stored, and AppConfig.ICON_FORMAT joined with no separators.
                    String icon_url = session.getDomain() + session.getIconPath() + HISTORY_LIST.get(i).getOpname() + AppConfig.ICON_FORMAT;
                    ImageUtil.displayImage(mViewHolder.provider_icon, icon_url, null);

                    try {

                        // A timestamp equal to AppConfig.NULL is shown as-is. Any other value is
                        // parsed and reformatted by DateTimeHelper, and if parsing throws, the
                        // catch below shows the raw string and reports the error.
                        if (!HISTORY_LIST.get(i).getTimestamp().equals(AppConfig.NULL)) {
                            Date f_date = DateTimeHelper.parseDateFormat(HISTORY_LIST.get(i).getTimestamp());
                            mViewHolder.time.setText(DateTimeHelper.toPostDateTime(f_date));
                        } else {
                            mViewHolder.time.setText(HISTORY_LIST.get(i).getTimestamp());
                        }

                    } catch (Exception ex) {
                        ex.printStackTrace();
                        mViewHolder.time.setText(HISTORY_LIST.get(i).getTimestamp());

                        // Add custom logs
                        FirebaseCrashlytics.getInstance().recordException(ex);
                    }

                    // The opening and closing balances are shown as the raw strings with the rupee
                    // sign in front, without being parsed.
                    mViewHolder.opbalance.setText(AppConfig.RUPEE_SIGN + HISTORY_LIST.get(i).getOpbalance());

                    // The sign of the deduction chooses the debit or credit display. For example,
                    // "-50" shows the rupee sign, "-50" and SIGN_DR with the deduction label in
                    // the FAILED colour. "0" or "25" get SIGN_CR with the add-balance label in the
                    // SUCCESS colour.
                    if (Double.parseDouble(HISTORY_LIST.get(i).getDeduction()) < 0) {
                        mViewHolder.deduction.setText(AppConfig.RUPEE_SIGN + HISTORY_LIST.get(i).getDeduction() + AppConfig.SIGN_DR);
                        mViewHolder.deduction_text.setText(CONTEXT.getResources().getString(R.string.deduction_bal));
                        mViewHolder.deduction.setTextColor(Color.parseColor(AppConfig.FAILED));
                    } else {
                        mViewHolder.deduction.setText(AppConfig.RUPEE_SIGN + HISTORY_LIST.get(i).getDeduction() + AppConfig.SIGN_CR);
                        mViewHolder.deduction_text.setText(CONTEXT.getResources().getString(R.string.add_bal));
                        mViewHolder.deduction.setTextColor(Color.parseColor(AppConfig.SUCCESS));
                    }

                    mViewHolder.closingbalance.setText(AppConfig.RUPEE_SIGN + HISTORY_LIST.get(i).getBalance());

                    mViewHolder.summary.setText(HISTORY_LIST.get(i).getSummary());
                    // The refund button's text is the row's isrefundprocessed value. onClick
                    // compares that same value with "Complain" to decide whether a complaint may
                    // be filed.
                    mViewHolder.request_refund.setText(HISTORY_LIST.get(i).getIsrefundprocessed());
                    // Success rows show the refund card. Recycled failed or refunded rows may have
                    // hidden it, so it is set visible again here.
                    mViewHolder.request_refund_card.setVisibility(View.VISIBLE);
                    mViewHolder.request_refund.setVisibility(View.VISIBLE);
                } else if (HISTORY_LIST.get(i).getStatus().equals(AppConfig.PENDING_TEXT)) {
                    mViewHolder.loading.setVisibility(View.VISIBLE);

                    if (HISTORY_LIST.get(i).getAmt().length() > 0) {
                        mViewHolder.rs.setVisibility(View.VISIBLE);
                        mViewHolder.amt.setVisibility(View.VISIBLE);
                        Double card_amount = Double.valueOf(HISTORY_LIST.get(i).getAmt());
                        mViewHolder.amt.setText(card_amount.toString());
                    } else {
                        mViewHolder.rs.setVisibility(View.INVISIBLE);
                        mViewHolder.amt.setVisibility(View.INVISIBLE);
                    }

                    mViewHolder.mn.setText(HISTORY_LIST.get(i).getMn());
                    mViewHolder.status_first.setText(HISTORY_LIST.get(i).getStatus());
                    mViewHolder.status_first.setTextColor(Color.parseColor(AppConfig.PENDING));

                    mViewHolder.provider.setText(HISTORY_LIST.get(i).getOpname());
                    if (Double.parseDouble(HISTORY_LIST.get(i).getComm()) > 0) {
                        mViewHolder.commission.setVisibility(View.VISIBLE);
                        Double comm = Double.valueOf(HISTORY_LIST.get(i).getComm());
                        mViewHolder.comm.setText(AppConfig.RUPEE_SIGN + comm.toString());
                    } else {
                        mViewHolder.commission.setVisibility(View.GONE);
                    }

                    String icon_url = session.getDomain() + session.getIconPath() + HISTORY_LIST.get(i).getOpname() + AppConfig.ICON_FORMAT;
                    ImageUtil.displayImage(mViewHolder.provider_icon, icon_url, null);

                    try {

                        if (!HISTORY_LIST.get(i).getTimestamp().equals(AppConfig.NULL)) {
                            Date f_date = DateTimeHelper.parseDateFormat(HISTORY_LIST.get(i).getTimestamp());
                            mViewHolder.time.setText(DateTimeHelper.toPostDateTime(f_date));
                        } else {
                            mViewHolder.time.setText(HISTORY_LIST.get(i).getTimestamp());
                        }

                    } catch (Exception ex) {
                        ex.printStackTrace();
                        mViewHolder.time.setText(HISTORY_LIST.get(i).getTimestamp());

                        // Add custom logs
                        FirebaseCrashlytics.getInstance().recordException(ex);
                    }

                    mViewHolder.opbalance.setText(AppConfig.RUPEE_SIGN + HISTORY_LIST.get(i).getOpbalance());

                    if (Double.parseDouble(HISTORY_LIST.get(i).getDeduction())  < 0) {
                        mViewHolder.deduction.setText(AppConfig.RUPEE_SIGN + HISTORY_LIST.get(i).getDeduction() + AppConfig.SIGN_DR);
                        mViewHolder.deduction_text.setText(CONTEXT.getResources().getString(R.string.deduction_bal));
                        mViewHolder.deduction.setTextColor(Color.parseColor(AppConfig.FAILED));
                    } else {
                        mViewHolder.deduction.setText(AppConfig.RUPEE_SIGN + HISTORY_LIST.get(i).getDeduction() + AppConfig.SIGN_CR);
                        mViewHolder.deduction_text.setText(CONTEXT.getResources().getString(R.string.add_bal));
                        mViewHolder.deduction.setTextColor(Color.parseColor(AppConfig.SUCCESS));
                    }


                    mViewHolder.closingbalance.setText(AppConfig.RUPEE_SIGN + HISTORY_LIST.get(i).getBalance());
                    mViewHolder.summary.setText(HISTORY_LIST.get(i).getSummary());
                    mViewHolder.request_refund.setText(HISTORY_LIST.get(i).getIsrefundprocessed());
                    mViewHolder.request_refund_card.setVisibility(View.VISIBLE);
                    mViewHolder.request_refund.setVisibility(View.VISIBLE);
                } else if (HISTORY_LIST.get(i).getStatus().equals(AppConfig.FAILED_TEXT)) {
                    mViewHolder.loading.setVisibility(View.GONE);
                    mViewHolder.mn.setText(HISTORY_LIST.get(i).getMn());

                    if (HISTORY_LIST.get(i).getAmt().length() > 0) {
                        mViewHolder.rs.setVisibility(View.VISIBLE);
                        mViewHolder.amt.setVisibility(View.VISIBLE);
                        Double card_amount = Double.valueOf(HISTORY_LIST.get(i).getAmt());
                        mViewHolder.amt.setText(card_amount.toString());
                    } else {
                        mViewHolder.rs.setVisibility(View.INVISIBLE);
                        mViewHolder.amt.setVisibility(View.INVISIBLE);
                    }

                    mViewHolder.status_first.setText(HISTORY_LIST.get(i).getStatus());
                    mViewHolder.status_first.setTextColor(Color.parseColor(AppConfig.FAILED));
                    mViewHolder.provider.setText(HISTORY_LIST.get(i).getOpname());
                    if (Double.parseDouble(HISTORY_LIST.get(i).getComm()) > 0) {
                        mViewHolder.commission.setVisibility(View.VISIBLE);
                        Double comm = Double.valueOf(HISTORY_LIST.get(i).getComm());
                        mViewHolder.comm.setText(AppConfig.RUPEE_SIGN + comm.toString());
                    } else {
                        mViewHolder.commission.setVisibility(View.GONE);
                    }

                    String icon_url = session.getDomain() + session.getIconPath() + HISTORY_LIST.get(i).getOpname() + AppConfig.ICON_FORMAT;
                    ImageUtil.displayImage(mViewHolder.provider_icon, icon_url, null);

                    try {

                        if (!HISTORY_LIST.get(i).getTimestamp().equals(AppConfig.NULL)) {
                            Date f_date = DateTimeHelper.parseDateFormat(HISTORY_LIST.get(i).getTimestamp());
                            mViewHolder.time.setText(DateTimeHelper.toPostDateTime(f_date));
                        } else {
                            mViewHolder.time.setText(HISTORY_LIST.get(i).getTimestamp());
                        }

                    } catch (Exception ex) {
                        ex.printStackTrace();
                        mViewHolder.time.setText(HISTORY_LIST.get(i).getTimestamp());

                        // Add custom logs
                        FirebaseCrashlytics.getInstance().recordException(ex);
                    }

                    mViewHolder.opbalance.setText(AppConfig.RUPEE_SIGN + HISTORY_LIST.get(i).getOpbalance());

                    if (Double.parseDouble(HISTORY_LIST.get(i).getDeduction())  < 0) {
                        mViewHolder.deduction.setText(AppConfig.RUPEE_SIGN + HISTORY_LIST.get(i).getDeduction() + AppConfig.SIGN_DR);
                        mViewHolder.deduction_text.setText(CONTEXT.getResources().getString(R.string.deduction_bal));
                        mViewHolder.deduction.setTextColor(Color.parseColor(AppConfig.FAILED));
                    } else {
                        mViewHolder.deduction.setText(AppConfig.RUPEE_SIGN + HISTORY_LIST.get(i).getDeduction() + AppConfig.SIGN_CR);
                        mViewHolder.deduction_text.setText(CONTEXT.getResources().getString(R.string.add_bal));
                        mViewHolder.deduction.setTextColor(Color.parseColor(AppConfig.SUCCESS));
                    }


                    mViewHolder.closingbalance.setText(AppConfig.RUPEE_SIGN + HISTORY_LIST.get(i).getBalance());
                    mViewHolder.summary.setText(HISTORY_LIST.get(i).getSummary());
                    mViewHolder.request_refund.setText(HISTORY_LIST.get(i).getIsrefundprocessed());
                    // INVISIBLE rather than GONE keeps the card's space, so failed rows have the
                    // same height as rows that show it.
                    mViewHolder.request_refund_card.setVisibility(View.INVISIBLE);
                    mViewHolder.request_refund.setVisibility(View.INVISIBLE);
                } else if (HISTORY_LIST.get(i).getStatus().equals(AppConfig.REFUND_TEXT)) {
                    mViewHolder.loading.setVisibility(View.GONE);
                    mViewHolder.mn.setText(HISTORY_LIST.get(i).getMn());

                    if (HISTORY_LIST.get(i).getAmt().length() > 0) {
                        mViewHolder.rs.setVisibility(View.VISIBLE);
                        mViewHolder.amt.setVisibility(View.VISIBLE);
                        Double card_amount = Double.valueOf(HISTORY_LIST.get(i).getAmt());
                        mViewHolder.amt.setText(card_amount.toString());
                    } else {
                        mViewHolder.rs.setVisibility(View.INVISIBLE);
                        mViewHolder.amt.setVisibility(View.INVISIBLE);
                    }

                    mViewHolder.status_first.setText(HISTORY_LIST.get(i).getStatus());
                    mViewHolder.status_first.setTextColor(Color.parseColor(AppConfig.REFUND));
                    mViewHolder.provider.setText(HISTORY_LIST.get(i).getOpname());

                    if (Double.parseDouble(HISTORY_LIST.get(i).getComm()) > 0) {
                        mViewHolder.commission.setVisibility(View.VISIBLE);
                        Double comm = Double.valueOf(HISTORY_LIST.get(i).getComm());
                        mViewHolder.comm.setText(AppConfig.RUPEE_SIGN + comm.toString());
                    } else {
                        mViewHolder.commission.setVisibility(View.GONE);
                    }

                    String icon_url = session.getDomain() + session.getIconPath() + HISTORY_LIST.get(i).getOpname() + AppConfig.ICON_FORMAT;
                    ImageUtil.displayImage(mViewHolder.provider_icon, icon_url, null);

                    try {

                        if (!HISTORY_LIST.get(i).getTimestamp().equals(AppConfig.NULL)) {
                            Date f_date = DateTimeHelper.parseDateFormat(HISTORY_LIST.get(i).getTimestamp());
                            mViewHolder.time.setText(DateTimeHelper.toPostDateTime(f_date));
                        } else {
                            mViewHolder.time.setText(HISTORY_LIST.get(i).getTimestamp());
                        }

                    } catch (Exception ex) {
                        ex.printStackTrace();
                        mViewHolder.time.setText(HISTORY_LIST.get(i).getTimestamp());

                        // Add custom logs
                        FirebaseCrashlytics.getInstance().recordException(ex);
                    }

                    mViewHolder.opbalance.setText(AppConfig.RUPEE_SIGN + HISTORY_LIST.get(i).getOpbalance());

                    if (Double.parseDouble(HISTORY_LIST.get(i).getDeduction())  < 0) {
                        mViewHolder.deduction.setText(AppConfig.RUPEE_SIGN + HISTORY_LIST.get(i).getDeduction() + AppConfig.SIGN_DR);
                        mViewHolder.deduction_text.setText(CONTEXT.getResources().getString(R.string.deduction_bal));
                        mViewHolder.deduction.setTextColor(Color.parseColor(AppConfig.FAILED));
                    } else {
                        mViewHolder.deduction.setText(AppConfig.RUPEE_SIGN + HISTORY_LIST.get(i).getDeduction() + AppConfig.SIGN_CR);
                        mViewHolder.deduction_text.setText(CONTEXT.getResources().getString(R.string.add_bal));
                        mViewHolder.deduction.setTextColor(Color.parseColor(AppConfig.SUCCESS));
                    }


                    mViewHolder.closingbalance.setText(AppConfig.RUPEE_SIGN + HISTORY_LIST.get(i).getBalance());
                    mViewHolder.summary.setText(HISTORY_LIST.get(i).getSummary());
                    mViewHolder.request_refund.setText(HISTORY_LIST.get(i).getIsrefundprocessed());
                    mViewHolder.request_refund_card.setVisibility(View.INVISIBLE);
                    mViewHolder.request_refund.setVisibility(View.INVISIBLE);
                } else if (HISTORY_LIST.get(i).getStatus().equals(AppConfig.ADDREFUND_TEXT)) {
                    mViewHolder.loading.setVisibility(View.GONE);
                    if (HISTORY_LIST.get(i).getAmt().length() > 0) {
                        mViewHolder.rs.setVisibility(View.VISIBLE);
                        mViewHolder.amt.setVisibility(View.VISIBLE);
                        Double card_amount = Double.valueOf(HISTORY_LIST.get(i).getAmt());
                        mViewHolder.amt.setText(card_amount.toString());
                    } else {
                        mViewHolder.rs.setVisibility(View.INVISIBLE);
                        mViewHolder.amt.setVisibility(View.INVISIBLE);
                    }

                    mViewHolder.mn.setText(HISTORY_LIST.get(i).getMn());
                    mViewHolder.status_first.setText(HISTORY_LIST.get(i).getStatus());
                    mViewHolder.status_first.setTextColor(Color.parseColor(AppConfig.SUCCESS));

                    mViewHolder.provider.setText(HISTORY_LIST.get(i).getOpname());
                    if (Double.parseDouble(HISTORY_LIST.get(i).getComm()) > 0) {
                        mViewHolder.commission.setVisibility(View.VISIBLE);
                        Double comm = Double.valueOf(HISTORY_LIST.get(i).getComm());
                        mViewHolder.comm.setText(AppConfig.RUPEE_SIGN + comm.toString());
                    } else {
                        mViewHolder.commission.setVisibility(View.GONE);
                    }

                    String icon_url = session.getDomain() + session.getIconPath() + HISTORY_LIST.get(i).getOpname() + AppConfig.ICON_FORMAT;
                    ImageUtil.displayImage(mViewHolder.provider_icon, icon_url, null);

                    try {

                        if (!HISTORY_LIST.get(i).getTimestamp().equals(AppConfig.NULL)) {
                            Date f_date = DateTimeHelper.parseDateFormat(HISTORY_LIST.get(i).getTimestamp());
                            mViewHolder.time.setText(DateTimeHelper.toPostDateTime(f_date));
                        } else {
                            mViewHolder.time.setText(HISTORY_LIST.get(i).getTimestamp());
                        }

                    } catch (Exception ex) {
                        ex.printStackTrace();
                        mViewHolder.time.setText(HISTORY_LIST.get(i).getTimestamp());

                        // Add custom logs
                        FirebaseCrashlytics.getInstance().recordException(ex);
                    }

                    mViewHolder.opbalance.setText(AppConfig.RUPEE_SIGN + HISTORY_LIST.get(i).getOpbalance());

                    if (Double.parseDouble(HISTORY_LIST.get(i).getDeduction())  < 0) {
                        mViewHolder.deduction.setText(AppConfig.RUPEE_SIGN + HISTORY_LIST.get(i).getDeduction() + AppConfig.SIGN_DR);
                        mViewHolder.deduction_text.setText(CONTEXT.getResources().getString(R.string.deduction_bal));
                        mViewHolder.deduction.setTextColor(Color.parseColor(AppConfig.FAILED));
                    } else {
                        mViewHolder.deduction.setText(AppConfig.RUPEE_SIGN + HISTORY_LIST.get(i).getDeduction() + AppConfig.SIGN_CR);
                        mViewHolder.deduction_text.setText(CONTEXT.getResources().getString(R.string.add_bal));
                        mViewHolder.deduction.setTextColor(Color.parseColor(AppConfig.SUCCESS));
                    }


                    mViewHolder.closingbalance.setText(AppConfig.RUPEE_SIGN + HISTORY_LIST.get(i).getBalance());
                    mViewHolder.summary.setText(HISTORY_LIST.get(i).getSummary());
                    mViewHolder.request_refund.setText(HISTORY_LIST.get(i).getIsrefundprocessed());
                    mViewHolder.request_refund_card.setVisibility(View.VISIBLE);
                    mViewHolder.request_refund.setVisibility(View.VISIBLE);
                } else {
                    mViewHolder.loading.setVisibility(View.GONE);
                    if (HISTORY_LIST.get(i).getAmt().length() > 0) {
                        mViewHolder.rs.setVisibility(View.VISIBLE);
                        mViewHolder.amt.setVisibility(View.VISIBLE);
                        Double card_amount = Double.valueOf(HISTORY_LIST.get(i).getAmt());
                        mViewHolder.amt.setText(card_amount.toString());
                    } else {
                        mViewHolder.rs.setVisibility(View.INVISIBLE);
                        mViewHolder.amt.setVisibility(View.INVISIBLE);
                    }

                    mViewHolder.mn.setText(HISTORY_LIST.get(i).getMn());
                    mViewHolder.status_first.setText(HISTORY_LIST.get(i).getStatus());
                    mViewHolder.status_first.setTextColor(Color.BLACK);

                    mViewHolder.provider.setText(HISTORY_LIST.get(i).getOpname());
                    if (Double.parseDouble(HISTORY_LIST.get(i).getComm()) > 0) {
                        mViewHolder.commission.setVisibility(View.VISIBLE);
                        Double comm = Double.valueOf(HISTORY_LIST.get(i).getComm());
                        mViewHolder.comm.setText(AppConfig.RUPEE_SIGN + comm.toString());
                    } else {
                        mViewHolder.commission.setVisibility(View.GONE);
                    }

                    String icon_url = session.getDomain() + session.getIconPath() + HISTORY_LIST.get(i).getOpname() + AppConfig.ICON_FORMAT;
                    ImageUtil.displayImage(mViewHolder.provider_icon, icon_url, null);

                    try {

                        if (!HISTORY_LIST.get(i).getTimestamp().equals(AppConfig.NULL)) {
                            Date f_date = DateTimeHelper.parseDateFormat(HISTORY_LIST.get(i).getTimestamp());
                            mViewHolder.time.setText(DateTimeHelper.toPostDateTime(f_date));
                        } else {
                            mViewHolder.time.setText(HISTORY_LIST.get(i).getTimestamp());
                        }

                    } catch (Exception ex) {
                        ex.printStackTrace();
                        mViewHolder.time.setText(HISTORY_LIST.get(i).getTimestamp());

                        // Add custom logs
                        FirebaseCrashlytics.getInstance().log(TAG);
                        FirebaseCrashlytics.getInstance().recordException(ex);
                    }

                    mViewHolder.opbalance.setText(AppConfig.RUPEE_SIGN + HISTORY_LIST.get(i).getOpbalance());

                    if (Double.parseDouble(HISTORY_LIST.get(i).getDeduction())  < 0) {
                        mViewHolder.deduction.setText(AppConfig.RUPEE_SIGN + HISTORY_LIST.get(i).getDeduction() + AppConfig.SIGN_DR);
                        mViewHolder.deduction_text.setText(CONTEXT.getResources().getString(R.string.deduction_bal));
                        mViewHolder.deduction.setTextColor(Color.parseColor(AppConfig.FAILED));
                    } else {
                        mViewHolder.deduction.setText(AppConfig.RUPEE_SIGN + HISTORY_LIST.get(i).getDeduction() + AppConfig.SIGN_CR);
                        mViewHolder.deduction_text.setText(CONTEXT.getResources().getString(R.string.add_bal));
                        mViewHolder.deduction.setTextColor(Color.parseColor(AppConfig.SUCCESS));
                    }


                    mViewHolder.closingbalance.setText(AppConfig.RUPEE_SIGN + HISTORY_LIST.get(i).getBalance());
                    mViewHolder.summary.setText(HISTORY_LIST.get(i).getSummary());
                    mViewHolder.request_refund.setText(HISTORY_LIST.get(i).getIsrefundprocessed());
                    mViewHolder.request_refund_card.setVisibility(View.INVISIBLE);
                    mViewHolder.request_refund.setVisibility(View.INVISIBLE);
                }

                // Implement view tags
                mViewHolder.share.setTag(i);
                // Positions are set on every bind because a recycled row may now stand for a
                // different entry. onClick reads these tags to index HISTORY_LIST.
                mViewHolder.request_refund.setTag(i);

            }

            // Reaching the last row starts the next page. The offset is the number of loaded rows,
            // so with 50 rows the request asks from offset "50". Paging runs only while SHOW_DIALOG
            // is true, at least 50 rows are shown and the list is not filtered, so a short first
            // result never pages. A redraw of the last row does not request again while the wait
            // dialog shows a request in flight.
            if (i == (getCount() - 1)) {
                String offset = Integer.toString(arraylist.size());
                // SHOW_DIALOG is a static field on AppConfig, turned on and off by onStatus. The
                // size comparison counts a filter as active only when it removes rows, so a query
                // that matches every loaded row still allows paging.
                if (AppConfig.SHOW_DIALOG && getCount() >= 50 && getCount() == arraylist.size() && !pDialog.isShowing()) {
                    // Asks for AppConfig.ROWS_NO more rows with the same dates, mobile number and
                    // status as the first page. loadHistory shows pDialog before sending, which
                    // closes this check until the response comes back.
                    loadHistory(offset, AppConfig.ROWS_NO, _d1, _d2, _mn, _status);
                }
            }

        } catch (Exception e) {

            // Add custom logs
            FirebaseCrashlytics.getInstance().log(TAG);
            FirebaseCrashlytics.getInstance().recordException(e);

            e.printStackTrace();
        }
        // The row is returned even after a binding error, so the list never receives null.
        return convertView;

    }

    /**
     * Each header is inflated from list_header once and then reused through its tag.
     * HeaderViewHolder holds no views, so nothing is filled in per position and every header shows
     * the layout as it was inflated.
     */
    @Override
    public View getHeaderView(int i, View convertView, ViewGroup viewGroup) {
        HeaderViewHolder holder;
        if (convertView == null) {
            holder = new HeaderViewHolder();
            convertView = LayoutInflater.from(CONTEXT).inflate(R.layout.list_header, viewGroup, false);
            convertView.setTag(holder);
        } else {
            holder = (HeaderViewHolder) convertView.getTag();
        }

        return convertView;
    }

    @Override
    public long getHeaderId(int position) {
        // Integer division groups rows into blocks of 100. Positions 0 to 99 give id 0 and 100 to
        // 199 give id 1, so a new sticky header starts every hundred rows. Positions count in
        // HISTORY_LIST, so after filtering the blocks follow the filtered order.
        return position / 100;
    }

    // Share and complaint
    @Override
    public void onClick(View v) {

        // Handles both row buttons. Any exception, including a view with no integer tag, is
        // reported to Crashlytics and otherwise ignored.
        try {
            // The tag is the Integer position set in getView, unboxed by the cast. It indexes
            // HISTORY_LIST as it is now, so it assumes the list has not changed since that row was
            // bound.
            final int current_position = (int) v.getTag();
            switch (v.getId()) {
                case R.id.share:
                    try {
                        // The share text is built from the logged-in user's first and last name
                        // and user name, plus the row's time, summary, status and transaction id,
                        // one labelled line each.
                        String name = session.getUSER_FIRST() + " " + session.getUSER_LAST();
                        String username = session.getUSER_NAME();
                        // convertTime returns the timestamp unchanged when it does not match its
                        // input pattern, so the shared text always has a time value.
                        String datetime = convertTime(HISTORY_LIST.get(current_position).getTimestamp());
                        String summary = HISTORY_LIST.get(current_position).getSummary();
                        String status_text = HISTORY_LIST.get(current_position).getStatus();
                        String tid = HISTORY_LIST.get(current_position).getTranid();
                        String shareBody = "Name : " + name + "\n" +
                                "User ID : " + username + "\n" +
                                "Date Time : " + datetime + "\n" +
                                "Summary : " + summary + "\n" +
                                "Transaction Status : " + status_text + "\n" +
                                "Transaction ID : " + tid + "\n";

                        // A plain-text ACTION_SEND is wrapped in a chooser titled "Share via". If
                        // anything in this case throws, a centred short toast is shown instead.
                        Intent sharingIntent = new Intent(android.content.Intent.ACTION_SEND);
                        sharingIntent.setType("text/plain");
                        sharingIntent.putExtra(android.content.Intent.EXTRA_TEXT, shareBody);
                        CONTEXT.startActivity(Intent.createChooser(sharingIntent, "Share via"));

                    } catch (Exception exception) {
                        exception.printStackTrace();

                        Toast toast = Toast.makeText(CONTEXT, CONTEXT.getResources().getString(R.string.something_try), Toast.LENGTH_SHORT);
                        toast.setGravity(Gravity.CENTER, 0, 0);
                        toast.show();
                    }
                    break;
                // A complaint can be confirmed only when isrefundprocessed is exactly "Complain"
                // and the transaction id is non-empty. Choosing yes opens OffersDialog with the
                // row's summary and id. A missing id shows the req_not warning, and any other
                // refund state shows the sorry warning.
                case R.id.request_refund:

                    String reqid = HISTORY_LIST.get(current_position).getTranid();
                    String refund_status = HISTORY_LIST.get(current_position).getIsrefundprocessed();
                    String summary_msg = HISTORY_LIST.get(current_position).getSummary();
                    // A null refund state throws here and ends in the outer catch, so no dialog
                    // appears.
                    if (refund_status.equals("Complain")) {
                        if (reqid != null && reqid.length() > 0) {

                            // The positive callback uses summary_msg and reqid, which are read
                            // before the dialog opens, so later changes to the list do not affect
                            // which transaction is reported.
                            new FancyAlertDialogs.Builder(CONTEXT)
                                    .setBackgroundColor(Color.parseColor(AppConfig.WARNING))
                                    .setTitle(CONTEXT.getResources().getString(R.string.are))
                                    .setMessage(CONTEXT.getResources().getString(R.string.refund))
                                    .setNegativeBtnText(CONTEXT.getResources().getString(R.string.no))
                                    .setNegativeBtnBackground(Color.parseColor(AppConfig.CANCEL))
                                    .setPositiveBtnText(CONTEXT.getResources().getString(R.string.yes))
                                    .setPositiveBtnBackground(Color.parseColor(AppConfig.WARNING))
                                    .setAnimation(Animation.POP)
                                    .isCancellable(false)
                                    .setIcon(ContextCompat.getDrawable(CONTEXT, R.drawable.ic_warning_black_24dp), Icon.Visible)
                                    .OnPositiveClicked(new FancyAlertDialogListener() {
                                        @Override
                                        public void OnClick() {
                                            // Opens the reason form. The complaint request is sent
                                            // only after the user submits a non-empty reason
                                            // there.
                                            OffersDialog(summary_msg, reqid);
                                        }
                                    })
                                    .OnNegativeClicked(new FancyAlertDialogListener() {
                                        @Override
                                        public void OnClick() {

                                        }
                                    })
                                    .build();
                        } else {
                            // The id is null or empty, so the user gets a warning dialog whose
                            // buttons do nothing.
                            new FancyAlertDialogs.Builder(CONTEXT)
                                    .setBackgroundColor(Color.parseColor(AppConfig.WARNING))
                                    .setTitle(CONTEXT.getResources().getString(R.string.oops))
                                    .setMessage(CONTEXT.getResources().getString(R.string.req_not))
                                    .setNegativeBtnText(CONTEXT.getResources().getString(R.string.cancel))
                                    .setNegativeBtnBackground(Color.parseColor(AppConfig.CANCEL))
                                    .setPositiveBtnText(CONTEXT.getResources().getString(R.string.ok))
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
                    } else {
                        // The row's refund state is not "Complain", so only an informational
                        // warning is shown.
                        new FancyAlertDialogs.Builder(CONTEXT)
                                .setBackgroundColor(Color.parseColor(AppConfig.WARNING))
                                .setTitle(CONTEXT.getResources().getString(R.string.oops))
                                .setMessage(CONTEXT.getResources().getString(R.string.sorry))
                                .setNegativeBtnText(CONTEXT.getResources().getString(R.string.cancel))
                                .setNegativeBtnBackground(Color.parseColor(AppConfig.CANCEL))
                                .setPositiveBtnText(CONTEXT.getResources().getString(R.string.ok))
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

                    break;
            }
        } catch (Exception e) {

            // Add custom logs
            FirebaseCrashlytics.getInstance().log(TAG);
            FirebaseCrashlytics.getInstance().recordException(e);

            e.printStackTrace();
        }
    }

    /**
     * Exists so getHeaderView has a tag object to store and read back on reuse. It holds no views.
     */
    public static class HeaderViewHolder {

        private HeaderViewHolder() {
        }
    }

    // Filter
    public void filter(String charText) {
        // Lower-cases the query with the default locale, then refills HISTORY_LIST from arraylist
        // with the rows whose balance, status, deduction or transaction id contains it. For
        // example, "12" keeps a row whose balance is "112.50" or whose transaction id contains
        // "12". A null query throws before the clear and leaves the list as it was. A row with a
        // null field throws partway through, after the clear, and notifyDataSetChanged is then not
        // called.
        try {
            charText = charText.toLowerCase(Locale.getDefault());
            // Clearing is possible only because arraylist is a separate list. Clearing the
            // caller's list does not touch the master rows.
            HISTORY_LIST.clear();
            // An empty query restores every loaded row.
            if (charText.length() == 0) {
                HISTORY_LIST.addAll(arraylist);
            } else {
                for (DMRHistoryBean post : arraylist) {
                    // The else-if chain adds each matching row exactly once, even when several
                    // fields contain the query.
                    if (post.getBalance().toLowerCase(Locale.getDefault()).contains(charText)) {
                        HISTORY_LIST.add(post);
                    } else if (post.getStatus().toLowerCase(Locale.getDefault()).contains(charText)) {
                        HISTORY_LIST.add(post);
                    } else if (post.getDeduction().toLowerCase(Locale.getDefault()).contains(charText)) {
                        HISTORY_LIST.add(post);
                    } else if (post.getTranid().toLowerCase(Locale.getDefault()).contains(charText)) {
                        HISTORY_LIST.add(post);
                    }
                }
            }
            // Redraws with the new count. While fewer rows are shown than are loaded, the last-row
            // check in getView does not request further pages.
            notifyDataSetChanged();
        } catch (Exception e) {

            // Add custom logs
            FirebaseCrashlytics.getInstance().log(TAG);
            FirebaseCrashlytics.getInstance().recordException(e);

            e.printStackTrace();
        }
    }

    ///////////// History ////////////////
    public final void loadHistory(String offset, String rows, String date_one, String date_two, String mnumber, String status) {
        // Checks the network first. If online, it shows pDialog at the bottom of the screen,
        // builds the form parameters and sends the history request, whose outcome arrives in
        // onStatus. If offline, it shows a warning instead and leaves pDialog hidden. A later
        // redraw of the last row may then try again.
        try {
            if (CommonsObjects.networkCheck.checkNow(CONTEXT)) {

                pDialog.setMessage(CONTEXT.getResources().getString(R.string.please_wait));
                pDialog.getWindow().setGravity(Gravity.BOTTOM);
                // The dialog is shown before sending, so getView sees it as showing and does not
                // start a second page request meanwhile.
                showDialog();

                // The status "ALL" is sent as an empty string, and any other status is sent
                // unchanged.
                final String statusData = status.equals("ALL") ? "" : status;

                // Parameter names come from the session. The values are the user's API token, the
                // paging offset and row count, both dates, the mobile number, the status, and the
                // response format.
                Map<String, String> params = new HashMap<String, String>();
                params.put(session.PARAM_API(), session.getUSER_API_TOKEN());
                params.put(session.PARAM_OFFSET(), offset);
                params.put(session.PARAM_ROW(), rows);
                params.put(session.PARAM_DATE_ONE(), date_one);
                params.put(session.PARAM_DATE_TWO(), date_two);
                params.put(session.PARAM_MOBILE_NUMBER(), mnumber);
                params.put(session.PARAM_STATUS(), statusData);
                params.put(session.PARAM_FORMAT(),session.PARAM_JSONFILE());

                // The address is the session domain, then the V5 path, then the history endpoint,
                // joined with no separators.
                DMRHistoryListRequest.getInstance(CONTEXT).serverRequest(_requestListener, session.getDomain() + session.getV5() + session.DMRHISTORY_URL(), params);
            } else {
                new FancyAlertDialogs.Builder(CONTEXT)
                        .setBackgroundColor(Color.parseColor(AppConfig.WARNING))
                        .setTitle(CONTEXT.getResources().getString(R.string.oops))
                        .setMessage(CONTEXT.getResources().getString(R.string.no_internet_connection))
                        .setNegativeBtnText(CONTEXT.getResources().getString(R.string.cancel))
                        .setNegativeBtnBackground(Color.parseColor(AppConfig.CANCEL))
                        .setPositiveBtnText(CONTEXT.getResources().getString(R.string.ok))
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

            // Add custom logs
            FirebaseCrashlytics.getInstance().log(TAG);
            FirebaseCrashlytics.getInstance().recordException(e);

            e.printStackTrace();
        }
    }

    // Complaint
    public final void onComplaint(final String reqid, final String reason) {
        // Sends a complaint for transaction reqid with the trimmed reason from OffersDialog. It
        // uses the same network check, wait dialog and listener as loadHistory, and the reply
        // arrives in onStatus as "COMP" on success or "ERROR" or another status otherwise. pDialog
        // is not repositioned here, so it keeps any gravity an earlier loadHistory call gave it.
        try {
            if (CommonsObjects.networkCheck.checkNow(CONTEXT)) {
                pDialog.setMessage(CONTEXT.getResources().getString(R.string.please_wait));
                showDialog();

                Map<String, String> params = new HashMap<String, String>();
                params.put(session.PARAM_API(), session.getUSER_API_TOKEN());
                params.put(session.PARAM_REQID(), reqid);
                params.put(session.PARAM_REASON(), reason);
                params.put(session.PARAM_FORMAT(),session.PARAM_JSONFILE());

                // Complaint requests go to the same domain and V5 path as history, but to the
                // complaint endpoint.
                ComplaintRequest.getInstance(CONTEXT).serverRequest(_requestListener, session.getDomain() + session.getV5() + session.COMPLAINT_URL(), params);

            } else {
                new FancyAlertDialogs.Builder(CONTEXT)
                        .setBackgroundColor(Color.parseColor(AppConfig.WARNING))
                        .setTitle(CONTEXT.getResources().getString(R.string.oops))
                        .setMessage(CONTEXT.getString(R.string.no_internet_connection))
                        .setNegativeBtnText(CONTEXT.getResources().getString(R.string.cancel))
                        .setNegativeBtnBackground(Color.parseColor(AppConfig.CANCEL))
                        .setPositiveBtnText(CONTEXT.getResources().getString(R.string.ok))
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

            // Add custom logs
            FirebaseCrashlytics.getInstance().log(TAG);
            FirebaseCrashlytics.getInstance().recordException(e);

            e.printStackTrace();
        }
    }

    @Override
    public void onStatus(String status, String message) {
        // Hides the wait dialog before anything else, which reopens the paging check in getView.
        // It then branches on the status: "HISTORY" appends a page, "ELSE" stops paging, "COMP"
        // confirms a complaint, and "ERROR" or any other value shows the message in a warning.
        try {
            hideDialog();
            if (status.equals("HISTORY")) {
                // A page from Constant.DMRHISTORY is appended only if it has at least
                // AppConfig.HISTORY_SIZE_COMPARE rows. A smaller page is dropped and SHOW_DIALOG
                // is left as it was. It goes into both lists so filter and the paging offset
                // include it. For example, 50 loaded rows plus a page of 50 make both lists 100,
                // and the next offset is "100".
                if (Constant.DMRHISTORY.size() >= AppConfig.HISTORY_SIZE_COMPARE) {
                    HISTORY_LIST.addAll(Constant.DMRHISTORY);
                    arraylist.addAll(Constant.DMRHISTORY);
                    // Leaves paging on, so reaching the new last row can request the next page.
                    AppConfig.SHOW_DIALOG = true;
                    notifyDataSetChanged();
                }
            } else if (status.equals("ELSE")) {
                // Turns the static flag off, which stops the last-row check from paging in any
                // adapter that reads it until a later "HISTORY" reply turns it on again.
                AppConfig.SHOW_DIALOG = false;
            } else if (status.equals("COMP")) {
                // Shows the server's message in a success dialog whose buttons do nothing beyond
                // closing it.
                new FancyAlertDialogs.Builder(CONTEXT)
                        .setBackgroundColor(Color.parseColor(AppConfig.SUCCESS))
                        .setTitle(CONTEXT.getResources().getString(R.string.success))
                        .setMessage(message)
                        .setNegativeBtnText(CONTEXT.getResources().getString(R.string.cancel))
                        .setNegativeBtnBackground(Color.parseColor(AppConfig.CANCEL))
                        .setPositiveBtnText(CONTEXT.getResources().getString(R.string.ok))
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

                // Load Historylist
                if (_historyListener != null) {
                    // The listener is told after the success dialog is built, using a new empty
                    // HistoryBean rather than any data from the reply.
                    _historyListener.onHistory(new HistoryBean());
                }
            } else if (status.equals("ERROR")) {
                // Errors show the server's message in a warning dialog with no follow-up action.
                new FancyAlertDialogs.Builder(CONTEXT)
                        .setBackgroundColor(Color.parseColor(AppConfig.WARNING))
                        .setTitle(CONTEXT.getResources().getString(R.string.oops))
                        .setMessage(message)
                        .setNegativeBtnText(CONTEXT.getResources().getString(R.string.cancel))
                        .setNegativeBtnBackground(Color.parseColor(AppConfig.CANCEL))
                        .setPositiveBtnText(CONTEXT.getResources().getString(R.string.ok))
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
            } else {
                // Any status not handled above also shows the message as a warning, for example a
                // failure reported by either request.
                new FancyAlertDialogs.Builder(CONTEXT)
                        .setBackgroundColor(Color.parseColor(AppConfig.WARNING))
                        .setTitle(CONTEXT.getResources().getString(R.string.oops))
                        .setMessage(message)
                        .setNegativeBtnText(CONTEXT.getResources().getString(R.string.cancel))
                        .setNegativeBtnBackground(Color.parseColor(AppConfig.CANCEL))
                        .setPositiveBtnText(CONTEXT.getResources().getString(R.string.ok))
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

            // Add custom logs
            FirebaseCrashlytics.getInstance().log(TAG);
            FirebaseCrashlytics.getInstance().recordException(e);

            e.printStackTrace();
        }
    }

    /**
     * Shows the dialog only when it is hidden, so repeated calls from loadHistory or onComplaint
     * do not stack windows.
     */
    public final void showDialog() {
        if (!pDialog.isShowing())
            pDialog.show();
    }

    /**
     * Dismisses only when the dialog is showing, because onStatus calls this for every reply,
     * including ones that no show preceded.
     */
    public final void hideDialog() {
        if (pDialog.isShowing())
            pDialog.dismiss();
    }

    /**
     * Parses an ISO-style local date-time such as one with a time part of 14:05:00 and writes it
     * as day-month-year with a 12-hour clock and AM/PM marker, so that time becomes 02:05 PM. Both
     * formatters use the default locale and time zone. parse ignores text after the seconds, so
     * trailing fractions do not cause a failure. Input that does not parse is returned unchanged
     * after being reported.
     */
    public final String convertTime(String timestamp_format) {
        String result;
        String convertedTime = null;
        try {
            String inputPattern = "yyyy-MM-dd'T'HH:mm:ss";
            String outputPattern = "dd-MM-yyyy hh:mm aa";
            SimpleDateFormat inputFormat = new SimpleDateFormat(inputPattern);
            SimpleDateFormat outputFormat = new SimpleDateFormat(outputPattern);

            Date date = inputFormat.parse(timestamp_format);
            convertedTime = outputFormat.format(date);
            result = convertedTime;
            return result;
        } catch (Exception e) {

            // Add custom logs
            FirebaseCrashlytics.getInstance().log(TAG);
            FirebaseCrashlytics.getInstance().recordException(e);

            e.printStackTrace();
            return timestamp_format;
        }
    }

    /**
     * Builds a titleless dialog with a transparent window background from the complain layout. It
     * shows the row's summary and a reason field. Cancel only closes the dialog. Submit needs a
     * non-empty trimmed reason and then sends onComplaint with el, which is the transaction id
     * passed from onClick.
     */
    public final void OffersDialog(String summary, final String el) {

        try {
            final Dialog dialog = new Dialog(CONTEXT);

            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

            // Outside touches and the back key cannot close the form, so it ends only through
            // Cancel or a valid Submit.
            dialog.setCancelable(false);
            dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
            dialog.setContentView(R.layout.complain);

            TextView txt_summary = (TextView) dialog.findViewById(R.id.summary);
            txt_summary.setText(summary);

            final EditText edt_reason = (EditText) dialog.findViewById(R.id.input_reason);

            Button btn_cancel = (Button) dialog.findViewById(R.id.cancel);
            btn_cancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });

            Button btn_submit = (Button) dialog.findViewById(R.id.btn_submit);
            btn_submit.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    String msg = edt_reason.getText().toString().trim();
                    // A reason of only spaces trims to nothing, so a long toast is shown and the
                    // dialog stays open for another try.
                    if (msg.length() < 1) {
                        Toast.makeText(CONTEXT, CONTEXT.getString(R.string.err_msg_reason), Toast.LENGTH_LONG).show();
                    } else {
                        // The form is dismissed before the request starts, so the wait dialog
                        // shown by onComplaint is not hidden behind it.
                        dialog.dismiss();
                        onComplaint(el, edt_reason.getText().toString().trim());
                    }
                }
            });

            dialog.show();
        } catch (Exception e) {

            // Add custom logs
            FirebaseCrashlytics.getInstance().log(TAG);
            FirebaseCrashlytics.getInstance().recordException(e);

            e.printStackTrace();
        }

    }

    @Override
    public boolean hasStableIds() {
        // Tells the list that item ids stay stable. The ids themselves come from the ArrayAdapter
        // superclass, because getItemId is not overridden here.
        return true;
    }
}
