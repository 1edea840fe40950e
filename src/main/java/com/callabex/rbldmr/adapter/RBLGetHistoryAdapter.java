/*
 * Binds a list of money-transfer history records into rows of a sticky-header list, with a fixed
 * color for each known status and a reformatted timestamp. Each row has a share button and a
 * refund button; getView stores the row position in their view tags, and onClick reads it back. A
 * refund tap on a CLAIMREFUND record with no beneficiary code sends a validate-refund request
 * while a progress dialog is showing. Otherwise it opens the refund screen. onStatus takes the
 * server reply, hides the dialog, shows the result and then calls KeepAlive. filter rebuilds the
 * displayed list from a snapshot taken in the constructor.
 */
package com.callabex.rbldmr.adapter;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.content.ContextCompat;

import com.google.android.material.snackbar.Snackbar;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.nhaarman.listviewanimations.ArrayAdapter;
import com.callabex.R;
import com.callabex.appsession.SessionManager;
import com.callabex.config.AppConfig;
import com.callabex.config.CommonsObjects;
import com.callabex.fancydialog.FancyAlertDialogListener;
import com.callabex.fancydialog.FancyAlertDialogs;
import com.callabex.fancydialog.Icon;
import com.callabex.listener.BalUpdateListener;
import com.callabex.listener.RequestListener;
import com.callabex.rbldmr.activity.RBLRefundActivity;
import com.callabex.rbldmr.model.GetHistory;
import com.callabex.rbldmr.rblrequestmanager.RBLKeepAliveRequest;
import com.callabex.rbldmr.rblrequestmanager.RBLValidateRefundTransactionAcVerifyRequest;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import se.emilsjolander.stickylistheaders.StickyListHeadersAdapter;

public class RBLGetHistoryAdapter extends ArrayAdapter<String> implements StickyListHeadersAdapter, View.OnClickListener, RequestListener {
    public static final String TAG = RBLGetHistoryAdapter.class.getSimpleName();
    public String trans_no = "";
    public String bencode = "";
    public LayoutInflater LAYOUT_INFLATER;
    /**
     * Snapshot of the records as they were at construction. filter always searches this copy, so
     * an empty query restores exactly these rows, and later changes to the caller's list never
     * reach it.
     */
    public List<GetHistory> arraylist;
    public List<GetHistory> loadlist;
    public final Context CONTEXT;
    /**
     * The caller's list itself, held by reference rather than copied. filter clears and refills it
     * in place, so the caller sees the filtered contents too.
     */
    public List<GetHistory> RBL_GETHISTORY_LIST;
    /**
     * Always this adapter. It is passed to both request singletons so that their replies come back
     * to onStatus.
     */
    public RequestListener _requestListener;
    public SessionManager session;
    public CoordinatorLayout coordinatorLayout;
    public Snackbar snackbar;
    public BalUpdateListener balUpdateListener;
    public BalUpdateListener balUpdateListener_rbl;
    public ProgressDialog pDialog;
    public Intent intent;
    public Toolbar toolbar;

    /**
     * The progress dialog is made non-cancellable, so the back button cannot close it and only
     * hideDialog dismisses it.
     */
    public RBLGetHistoryAdapter(Context context, List<GetHistory> mobilerecharges, BalUpdateListener balUpdateListener, BalUpdateListener balUpdateListener_rbl) {
        this.CONTEXT = context;
        this.RBL_GETHISTORY_LIST = mobilerecharges;
        _requestListener = this;
        session = new SessionManager(CONTEXT);
        this.balUpdateListener = balUpdateListener;
        this.balUpdateListener_rbl = balUpdateListener_rbl;
        pDialog = new ProgressDialog(CONTEXT);
        pDialog.setCancelable(false);
        this.LAYOUT_INFLATER = (LayoutInflater) CONTEXT
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        arraylist = new ArrayList<GetHistory>();
        arraylist.addAll(RBL_GETHISTORY_LIST);

        loadlist = new ArrayList<GetHistory>();
        loadlist.addAll(RBL_GETHISTORY_LIST);
    }

    @Override
    public boolean hasStableIds() {
        return true;
    }

    @Override
    public int getCount() {
        // Counts the displayed list, so after a filter the count is the number of matches, not the
        // full history.
        return RBL_GETHISTORY_LIST.size();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        final ViewHolder holder;
        // Holder pattern: each row's views are looked up only once, when the row is inflated.
        // Recycled rows reuse the holder stored in the view's tag.
        if (convertView == null) {
            convertView = LAYOUT_INFLATER.inflate(
                    R.layout.list_rblhistory, parent, false);
            holder = new ViewHolder();

            holder.bank = (TextView) convertView
                    .findViewById(R.id.bank);
            holder.accountnumber = (TextView) convertView
                    .findViewById(R.id.accountnumber);
            holder.ifsc = (TextView) convertView
                    .findViewById(R.id.ifsc);
            holder.amt = (TextView) convertView
                    .findViewById(R.id.amt);
            holder.status = (TextView) convertView
                    .findViewById(R.id.status);
            holder.tranid = (TextView) convertView
                    .findViewById(R.id.tranid);
            holder.transfertype = (TextView) convertView
                    .findViewById(R.id.transfertype);
            holder.timestamp = (TextView) convertView
                    .findViewById(R.id.timestamp);
            holder.refund = (TextView) convertView
                    .findViewById(R.id.refund);

            holder.share = (ImageView) convertView.findViewById(R.id.share);

            // Listeners are attached only once per inflated view. Because of this, the position
            // tag must be reset on every bind so that a recycled row reports its current position.
            holder.refund.setOnClickListener(this);
            holder.share.setOnClickListener(this);

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        try {
            // If anything in this outer block throws before the inner try, the row keeps the text
            // from its previous binding and its click tags are not updated.
            if (RBL_GETHISTORY_LIST.size()>0 && RBL_GETHISTORY_LIST != null) {
                holder.bank.setText(RBL_GETHISTORY_LIST.get(position).getBankName());
                holder.accountnumber.setText(RBL_GETHISTORY_LIST.get(position).getBankAccountNumber());
                holder.ifsc.setText(RBL_GETHISTORY_LIST.get(position).getBankIfscode());
                holder.transfertype.setText(RBL_GETHISTORY_LIST.get(position).getTransfertype());
                holder.amt.setText(AppConfig.RUPEE_SIGN + RBL_GETHISTORY_LIST.get(position).getAmount());
                holder.tranid.setText(RBL_GETHISTORY_LIST.get(position).getTranid());
                // If any step here throws, for example a null status or a timestamp that does not
                // match the pattern, the catch shows the raw timestamp and sets the click tags.
                // Any other steps after the failure are skipped for this bind.
                try {
                    // The comparisons are exact and case-sensitive, so a status such as "success"
                    // falls through to the black default. The status text itself is set in every
                    // branch.
                    if (RBL_GETHISTORY_LIST.get(position).getStatus().equals("SUCCESS")) {
                        holder.status.setTextColor(Color.parseColor("#8BC34A"));
                        holder.status.setText(RBL_GETHISTORY_LIST.get(position).getStatus());
                    } else if (RBL_GETHISTORY_LIST.get(position).getStatus().equals("PENDING")) {
                        holder.status.setTextColor(Color.parseColor("#03A9F4"));
                        holder.status.setText(RBL_GETHISTORY_LIST.get(position).getStatus());
                    } else if (RBL_GETHISTORY_LIST.get(position).getStatus().equals("FAILED")) {
                        holder.status.setTextColor(Color.parseColor("#F44336"));
                        holder.status.setText(RBL_GETHISTORY_LIST.get(position).getStatus());
                    } else {
                        holder.status.setTextColor(Color.BLACK);
                        holder.status.setText(RBL_GETHISTORY_LIST.get(position).getStatus());
                    }

                    // A timestamp that is the literal text "null" is shown as is. Parsing uses the
                    // default time zone on both sides, so the clock time is not shifted. Any text
                    // after the seconds is ignored by parse. The output uses a 12-hour clock with
                    // an AM/PM marker from the default locale, so an hour of 14 becomes 02 PM.
                    if (!RBL_GETHISTORY_LIST.get(position).getTimestamp().equals("null")) {
                        SimpleDateFormat parser = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss");
                        Date date = parser.parse(RBL_GETHISTORY_LIST.get(position).getTimestamp());
                        SimpleDateFormat sdf = new SimpleDateFormat("dd-MM-yyyy hh:mm aa");
                        holder.timestamp.setText(sdf.format(date));
                    } else {
                        holder.timestamp.setText(RBL_GETHISTORY_LIST.get(position).getTimestamp());
                    }

                    // Only an exact CLAIMREFUND status shows the refund button. INVISIBLE rather
                    // than GONE keeps the button's space in the row layout.
                    if(RBL_GETHISTORY_LIST.get(position).getStatus().equals("CLAIMREFUND")){
                        holder.refund.setVisibility(View.VISIBLE);
                    }else{
                        holder.refund.setVisibility(View.INVISIBLE);
                    }

                    holder.refund.setTag(position);
                    holder.share.setTag(position);
                } catch (Exception e) {
                    // Tags are set here as well, so share and refund keep working on a row whose
                    // status or timestamp caused the inner block to fail.
                    holder.refund.setTag(position);
                    holder.share.setTag(position);
                    holder.timestamp.setText(RBL_GETHISTORY_LIST.get(position).getTimestamp());
                    e.printStackTrace();
                    FirebaseCrashlytics.getInstance().log(TAG);
                    FirebaseCrashlytics.getInstance().recordException(e);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            FirebaseCrashlytics.getInstance().log(TAG);
            FirebaseCrashlytics.getInstance().recordException(e);
        }
        return convertView;
    }

    @Override
    public View getHeaderView(int position, View convertView, ViewGroup parent) {
        // The header is never filled with data: it is inflated from a fixed layout and the empty
        // holder is only kept in the tag.
        HeaderViewHolder holder;
        if (convertView == null) {
            holder = new HeaderViewHolder();
            convertView = LayoutInflater.from(CONTEXT).inflate(R.layout.list_header, parent, false);
            convertView.setTag(holder);
        } else {
            holder = (HeaderViewHolder) convertView.getTag();
        }
        return convertView;
    }

    @Override
    public long getHeaderId(int position) {
        // Integer division puts every 100 consecutive rows under one header. Positions 0 to 99 get
        // id 0, 100 to 199 get id 1, and so on.
        return position / 100;
    }

    @Override
    public void onClick(View view) {
        try {
            // The position comes from the tag set in getView. If the view has no tag, unboxing
            // fails and the outer catch swallows the click.
            int position = (int) view.getTag();
            switch (view.getId()) {
                case R.id.share:
                    try {
                        // Builds one labelled line per field. The time goes through convertTime,
                        // so an unparseable timestamp is shared in its raw form.
                        String phnno = AppConfig.RBL_BANKNAME + RBL_GETHISTORY_LIST.get(position).getBankName() + "\n" +
                                AppConfig.RBL_ACCOUNTNO + RBL_GETHISTORY_LIST.get(position).getBankAccountNumber() + "\n" +
                                AppConfig.RBL_IFSCCODE + RBL_GETHISTORY_LIST.get(position).getBankIfscode() + "\n" +
                                AppConfig.RBL_TYPE + RBL_GETHISTORY_LIST.get(position).getTransfertype() + "\n" +
                                AppConfig.RBL_STATUS + RBL_GETHISTORY_LIST.get(position).getStatus() + "\n" +
                                AppConfig.RBL_AMOUNT + AppConfig.RUPEE_SIGN + RBL_GETHISTORY_LIST.get(position).getAmount() + "\n" +
                                AppConfig.RBL_TRANSID + RBL_GETHISTORY_LIST.get(position).getTranid() + "\n" +
                                AppConfig.RBL_TIME + convertTime(RBL_GETHISTORY_LIST.get(position).getTimestamp()) + "\n";

                        Intent sendIntent = new Intent();
                        sendIntent.setAction(Intent.ACTION_SEND);
                        sendIntent.setType("text/plain");
                        sendIntent.putExtra(Intent.EXTRA_TEXT, phnno);
                        // The chooser lets the user pick any app that accepts plain text. If no
                        // app can take it, the catch shows a short centered toast.
                        CONTEXT.startActivity(Intent.createChooser(sendIntent, "Share via"));
                    } catch (Exception e) {
                        Toast toast = Toast.makeText(CONTEXT, CONTEXT.getResources().getString(R.string.something_try), Toast.LENGTH_SHORT);
                        toast.setGravity(Gravity.CENTER, 0, 0);
                        toast.show();
                        e.printStackTrace();
                        FirebaseCrashlytics.getInstance().log(TAG);
                        FirebaseCrashlytics.getInstance().recordException(e);
                    }
                    break;
                case R.id.refund:

                    // Only a CLAIMREFUND record with an empty or "null" beneficiary code is
                    // validated with the server. Any other record, whatever its status, goes
                    // straight to the refund screen.
                    if(RBL_GETHISTORY_LIST.get(position).getStatus().equals("CLAIMREFUND") && (RBL_GETHISTORY_LIST.get(position).getBeneficiaryCode().equals("") || RBL_GETHISTORY_LIST.get(position).getBeneficiaryCode().equals("null") || RBL_GETHISTORY_LIST.get(position).getBeneficiaryCode().equals(null))){
                        ValidateRefundTransactionAcVerify(RBL_GETHISTORY_LIST.get(position).getTranid());
                    }else{
                        // The refund screen receives everything it needs as extras, so it does not
                        // read this list.
                        Intent i = new Intent(CONTEXT,RBLRefundActivity.class);
                        i.putExtra(AppConfig.RBL_INTENT_TRANSID,RBL_GETHISTORY_LIST.get(position).getTranid());
                        i.putExtra(AppConfig.RBL_INTENT_ORGACNO,RBL_GETHISTORY_LIST.get(position).getAckNo());
                        i.putExtra(AppConfig.RBL_INTENT_BENCODE,RBL_GETHISTORY_LIST.get(position).getBeneficiaryCode());
                        i.putExtra(AppConfig.RBL_INTENT_AMT,RBL_GETHISTORY_LIST.get(position).getAmount());
                        i.putExtra(AppConfig.RBL_INTENT_TYPE,RBL_GETHISTORY_LIST.get(position).getTransfertype());
                        i.putExtra(AppConfig.RBL_INTENT_NO,RBL_GETHISTORY_LIST.get(position).getBankAccountNumber());
                        i.putExtra(AppConfig.RBL_INTENT_BANK,RBL_GETHISTORY_LIST.get(position).getBankName());
                        // The three calls below need CONTEXT to be an Activity; any other context
                        // throws and the outer catch swallows the click. The current screen is
                        // finished after the refund screen starts, and the transition animation is
                        // applied after finish.
                        i.putExtra(AppConfig.RBL_INTENT_IFSC,RBL_GETHISTORY_LIST.get(position).getBankIfscode());
                        ((Activity)CONTEXT).startActivity(i);
                        ((Activity)CONTEXT).finish();
                        ((Activity)CONTEXT).overridePendingTransition(R.anim.slide_right,R.anim.abc_anim);
                    }
                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
            FirebaseCrashlytics.getInstance().log(TAG);
            FirebaseCrashlytics.getInstance().recordException(e);
        }
    }

    /**
     * Sends the API token, the stored bank session id and the response format to the keep-alive
     * endpoint. The endpoint URL is built from the domain plus the two session path parts.
     */
    public final void KeepAlive() {
        try {
            if (CommonsObjects.networkCheck.checkNow(CONTEXT)) {
                Map<String, String> params = new HashMap<>();
                params.put(session.PARAM_API(), session.getUSER_API_TOKEN());
                params.put(session.PARAM_RBL_SESSION_ID(), session.getPrefRblSession());
                params.put(session.PARAM_FORMAT(), session.PARAM_JSONFILE());
                RBLKeepAliveRequest.getInstance(CONTEXT).serverRequest(_requestListener, session.getDomain() + session.RBL_WS() + session.RBL_KEEP(), params);
            } else {
                // With no network a warning dialog is shown instead. Both of its buttons only
                // close it.
                new FancyAlertDialogs.Builder(CONTEXT)
                        .setBackgroundColor(Color.parseColor(AppConfig.WARNING))
                        .setTitle(CONTEXT.getString(R.string.oops))
                        .setMessage(CONTEXT.getString(R.string.no_internet_connection))
                        .setNegativeBtnText(CONTEXT.getResources().getString(R.string.cancel))
                        .setNegativeBtnBackground(Color.parseColor(AppConfig.CANCEL))
                        .setPositiveBtnText(CONTEXT.getResources().getString(R.string.ok))
                        .setPositiveBtnBackground(Color.parseColor(AppConfig.WARNING))
                        .setAnimation(com.callabex.fancydialog.Animation.POP)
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
        }catch (Exception e){
            FirebaseCrashlytics.getInstance().log(TAG);
            FirebaseCrashlytics.getInstance().recordException(e);
            e.printStackTrace();
        }
    }

    /**
     * Asks the server to validate a refund for the given transaction id, sent as the original
     * transaction reference together with the stored customer code. The progress dialog is shown
     * before the request, and onStatus hides it.
     */
    public final void ValidateRefundTransactionAcVerify(String tranid) {
        try {
            if (CommonsObjects.networkCheck.checkNow(CONTEXT)) {
                pDialog.setMessage(CONTEXT.getResources().getString(R.string.please_wait));
                showDialog();

                Map<String, String> params = new HashMap<>();
                params.put(session.PARAM_API(), session.getUSER_API_TOKEN());
                params.put(session.PARAM_RBL_SESSION_ID(), session.getPrefRblSession());
                params.put(session.PARAM_RBL_REMIT_CODE(), session.getPrefRblCustomer());
                params.put(session.PARAM_RBL_ORIGINAL_TRANS_REFNO(), tranid);
                params.put(session.PARAM_FORMAT(), session.PARAM_JSONFILE());

                RBLValidateRefundTransactionAcVerifyRequest.getInstance(CONTEXT).serverRequest(_requestListener, session.getDomain() + session.RBL_WS() + session.RBL_VALIDATE_REFUND_TRANS(), params);
            } else {
                // On this path no progress dialog was shown, so there is nothing left open for
                // onStatus to hide.
                new FancyAlertDialogs.Builder(CONTEXT)
                        .setBackgroundColor(Color.parseColor(AppConfig.WARNING))
                        .setTitle(CONTEXT.getString(R.string.oops))
                        .setMessage(CONTEXT.getString(R.string.no_internet_connection))
                        .setNegativeBtnText(CONTEXT.getResources().getString(R.string.cancel))
                        .setNegativeBtnBackground(Color.parseColor(AppConfig.CANCEL))
                        .setPositiveBtnText(CONTEXT.getResources().getString(R.string.ok))
                        .setPositiveBtnBackground(Color.parseColor(AppConfig.WARNING))
                        .setAnimation(com.callabex.fancydialog.Animation.POP)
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
     * Replies from both the validate-refund and keep-alive requests arrive here. The dialog is
     * hidden first so that it closes whatever the result is.
     */
    @Override
    public void onStatus(String st, String responseStatus) {
        try {
            hideDialog();
            // VRTAV0 is the only code treated as success. For any other code, the server's message
            // is shown in the warning dialog.
            if (st.equals("VRTAV0")) {
                new FancyAlertDialogs.Builder(CONTEXT)
                        .setBackgroundColor(Color.parseColor(AppConfig.SUCCESS))
                        .setTitle(CONTEXT.getString(R.string.success))
                        .setMessage(responseStatus)
                        .setNegativeBtnText(CONTEXT.getResources().getString(R.string.cancel))
                        .setNegativeBtnBackground(Color.parseColor(AppConfig.CANCEL))
                        .setPositiveBtnText(CONTEXT.getResources().getString(R.string.ok))
                        .setPositiveBtnBackground(Color.parseColor(AppConfig.SUCCESS))
                        .setAnimation(com.callabex.fancydialog.Animation.POP)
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
                // Tells the registered tab listener to refresh, passing 1 and two empty strings,
                // so that the history can reload after a refund validates. Nothing happens if no
                // listener is set.
                if(AppConfig.TAB_REFERSH_LISTENER != null){
                    AppConfig.TAB_REFERSH_LISTENER.onTabRefersh(1,"","");
                }

            }else{
                new FancyAlertDialogs.Builder(CONTEXT)
                        .setBackgroundColor(Color.parseColor(AppConfig.WARNING))
                        .setTitle(CONTEXT.getString(R.string.oops))
                        .setMessage(responseStatus)
                        .setNegativeBtnText(CONTEXT.getResources().getString(R.string.cancel))
                        .setNegativeBtnBackground(Color.parseColor(AppConfig.CANCEL))
                        .setPositiveBtnText(CONTEXT.getResources().getString(R.string.ok))
                        .setPositiveBtnBackground(Color.parseColor(AppConfig.WARNING))
                        .setAnimation(com.callabex.fancydialog.Animation.POP)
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
            // Runs after either dialog, so every reply that reaches this point is followed by
            // another keep-alive request.
            KeepAlive();
        } catch (Exception e) {
            e.printStackTrace();
            FirebaseCrashlytics.getInstance().log(TAG);
            FirebaseCrashlytics.getInstance().recordException(e);
        }
    }

    /**
     * The isShowing checks make showDialog and hideDialog safe to call twice in a row without
     * showing or dismissing the dialog a second time.
     */
    public final void showDialog() {
        if (!pDialog.isShowing())
            pDialog.show();
    }

    public final void hideDialog() {
        if (pDialog.isShowing())
            pDialog.dismiss();
    }

    public static class HeaderViewHolder {
        private HeaderViewHolder() {}
    }

    /**
     * Holds the row's views for reuse across bindings. It is created only by this adapter.
     */
    public static class ViewHolder {
        public TextView bank,accountnumber,ifsc,amt,status,tranid,timestamp,refund,transfertype;
        public ImageView share;

        private ViewHolder() {}
    }

    // Filters the list by status, bank, IFSC, account number, transaction id or amount
    public void filter(String charText) {
        // A null query throws at the first call, before the list is cleared, so the displayed rows
        // stay unchanged.
        try {
            charText = charText.toLowerCase(Locale.getDefault());
            // Clearing the displayed list and refilling it from the snapshot means repeated
            // filters never narrow an already filtered list. Typing "50" and then "5" searches the
            // full history both times.
            RBL_GETHISTORY_LIST.clear();
            if (charText.length() == 0) {
                RBL_GETHISTORY_LIST.addAll(arraylist);
            } else {
                for (GetHistory wp : arraylist) {

                    // Matching is a case-insensitive substring test, tried field by field. The
                    // else-if chain adds each record at most once, on the first field that
                    // matches. A query of "50" matches a record whose amount is 500 even when no
                    // other field contains 50.
                    if (wp.getStatus().toLowerCase(Locale.getDefault()).contains(charText)) {
                        RBL_GETHISTORY_LIST.add(wp);
                    }
                    else if (wp.getBankName().toLowerCase(Locale.getDefault()).contains(charText)) {
                        RBL_GETHISTORY_LIST.add(wp);
                    }
                    else if (wp.getBankIfscode().toLowerCase(Locale.getDefault()).contains(charText)) {
                        RBL_GETHISTORY_LIST.add(wp);
                    }
                    else if (wp.getBankAccountNumber().toLowerCase(Locale.getDefault()).contains(charText)) {
                        RBL_GETHISTORY_LIST.add(wp);
                    }
                    else if (wp.getTranid().toLowerCase(Locale.getDefault()).contains(charText)) {
                        RBL_GETHISTORY_LIST.add(wp);
                    }
                    else if (wp.getAmount().toLowerCase(Locale.getDefault()).contains(charText)) {
                        RBL_GETHISTORY_LIST.add(wp);
                    }

                }
            }
            // If a record has a null field, the loop throws part way through: the list keeps only
            // the records added so far and this notify is skipped.
            notifyDataSetChanged();
        } catch (Exception e) {
            e.printStackTrace();
            FirebaseCrashlytics.getInstance().log(TAG + " FILTER");
            FirebaseCrashlytics.getInstance().recordException(e);
        }
    }

    /**
     * Reformats a server timestamp for sharing, using the same patterns as getView. If parsing
     * fails, the input is returned unchanged, so the literal text "null" comes back as "null".
     */
    public final String convertTime(String timestamp) {
        String formattedDate = timestamp;
        try {
            SimpleDateFormat input = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss");
            Date myDate = input.parse(timestamp);
            SimpleDateFormat sdf = new SimpleDateFormat("dd-MM-yyyy hh:mm aa");
            formattedDate = sdf.format(myDate);
        } catch (Exception e) {
            e.printStackTrace();
            FirebaseCrashlytics.getInstance().log(TAG);
            FirebaseCrashlytics.getInstance().recordException(e);
        }
        return formattedDate;
    }

}
