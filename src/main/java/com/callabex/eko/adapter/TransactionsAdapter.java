/*
 * Binds money-transfer history entries (GetTransactionsBean) into rows of a sticky-header list,
 * and opens the ResendRf screen when a row's refund label is tapped. getView fills each row
 * through a ViewHolder with the status text and colour, transaction, bank, account, IFSC, amount
 * and a reformatted timestamp. It also stores the row position on the refund view, so onClick can
 * look that entry up again. Headers group rows in blocks of 100 positions, and binding or click
 * errors are reported to Crashlytics rather than thrown.
 */
package com.callabex.eko.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.google.android.material.snackbar.Snackbar;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.nhaarman.listviewanimations.ArrayAdapter;
import com.callabex.R;
import com.callabex.appsession.SessionManager;
import com.callabex.config.AppConfig;
import com.callabex.eko.activity.ResendRf;
import com.callabex.eko.ekomodel.GetTransactionsBean;
import com.callabex.eko.utils.EKOConstant;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

import se.emilsjolander.stickylistheaders.StickyListHeadersAdapter;

public class TransactionsAdapter extends ArrayAdapter<String> implements StickyListHeadersAdapter, View.OnClickListener {
    public static final String TAG = TransactionsAdapter.class.getSimpleName();

    public LayoutInflater LAYOUT_INFLATER;
    public int Size = 0;
    public final Context CONTEXT;
    public List<GetTransactionsBean> DMR_HISTORY_LIST, arraylist;
    public ProgressDialog pDialog;
    public Snackbar snackbar;
    public SessionManager session;
    public Toolbar toolbar;
    public CoordinatorLayout coordinatorLayout;

    /**
     * Keeps the passed list by reference without copying it, so when TransactionsFragment passes
     * EKOConstant.TRANSACTION_EKO, the rows show that shared list. The layout inflater is resolved
     * once here for reuse in getView.
     */
    public TransactionsAdapter(Context context, List<GetTransactionsBean> dmr_list) {

        this.CONTEXT = context;
        this.DMR_HISTORY_LIST = dmr_list;
        session = new SessionManager(CONTEXT);
        pDialog = new ProgressDialog(context);
        pDialog.setCancelable(false);
        LAYOUT_INFLATER = (LayoutInflater) CONTEXT.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount() {
        return this.DMR_HISTORY_LIST.size();
    }

    @Override
    public View getView(int position, View cachedView, ViewGroup parent) {
        final ViewHolder holder;
        // A row is inflated only when there is no view to recycle. The refund listener is attached
        // once here, and the holder goes into the view's tag so later binds skip the findViewById
        // lookups.
        if (cachedView == null) {

            cachedView = LAYOUT_INFLATER.inflate(R.layout.list_transactions_eko, parent, false);

            holder = new ViewHolder();

            holder.status = (TextView) cachedView.findViewById(R.id.status);
            holder.optxn = (TextView) cachedView.findViewById(R.id.optxn);
            holder.bank = (TextView) cachedView.findViewById(R.id.bank);
            holder.acno = (TextView) cachedView.findViewById(R.id.acno);
            holder.ifsc = (TextView) cachedView.findViewById(R.id.ifsc);
            holder.amount = (TextView) cachedView.findViewById(R.id.amount);
            holder.timestamp = (TextView) cachedView.findViewById(R.id.timestamp);
            holder.refund = (TextView) cachedView.findViewById(R.id.refund);
            holder.refund.setOnClickListener(this);
            cachedView.setTag(holder);

        } else {
            // A recycled view still shows its old texts, so every field below has to be set again
            // for the new position.
            holder = (ViewHolder) cachedView.getTag();

        }
        try {

            if (DMR_HISTORY_LIST.size() > 0) {
                if (DMR_HISTORY_LIST != null) {
                    // A null status falls through to the last branch, so every field below is
                    // still set on a recycled row.
                    if ("SUCCESS".equals(DMR_HISTORY_LIST.get(position).getStatus())) {
                        holder.status.setText("Status : " + DMR_HISTORY_LIST.get(position).getStatus());
                        holder.status.setTextColor(Color.parseColor("#ff007700"));
                    } else if ("FAILED".equals(DMR_HISTORY_LIST.get(position).getStatus())) {
                        holder.status.setText("Status : " + DMR_HISTORY_LIST.get(position).getStatus());
                        // Only FAILED turns red; SUCCESS and every other status share the same
                        // green.
                        holder.status.setTextColor(Color.RED);
                    } else {

                        holder.status.setText("Status : " + DMR_HISTORY_LIST.get(position).getStatus());
                        holder.status.setTextColor(Color.parseColor("#ff007700"));
                    }
                    holder.optxn.setText("OP Txn. : " + DMR_HISTORY_LIST.get(position).getOptxn());
                    holder.bank.setText("Bank : " + DMR_HISTORY_LIST.get(position).getBank());
                    holder.ifsc.setText("IFSC : " + DMR_HISTORY_LIST.get(position).getIfsc());
                    holder.acno.setText("Account No. : " + DMR_HISTORY_LIST.get(position).getAcno());
                    holder.amount.setText("Amount : " + AppConfig.RUPEE_SIGN + DMR_HISTORY_LIST.get(position).getAmount());
                    // The tag is reset on each bind, so a recycled view reports its current row to
                    // onClick, not the row it was first inflated for.
                    holder.refund.setTag(position);
                    try{

                        // The literal text "null" is printed as it is instead of being parsed. A
                        // real null reference throws here instead, and the catch below then prints
                        // "Time : null".
                        if(!DMR_HISTORY_LIST.get(position).getTimestamp().equals("null")){
                            @SuppressLint("SimpleDateFormat")
                            SimpleDateFormat temp = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss");
                            Date date1 = temp.parse(DMR_HISTORY_LIST.get(position).getTimestamp());
                            @SuppressLint("SimpleDateFormat")
                            SimpleDateFormat toDate = new SimpleDateFormat("yyyy-MM-dd hh:mm:ss");
                            holder.timestamp.setText("Time : " + toDate.format(date1));

                        }else {
                            holder.timestamp.setText("Time : " + DMR_HISTORY_LIST.get(position).getTimestamp());
                        }
                    }catch(Exception e){
                        e.printStackTrace();
                        // Text that does not match the input pattern makes parse throw; the raw
                        // value is then shown unchanged, and the error is still reported.
                        holder.timestamp.setText("Time : " + DMR_HISTORY_LIST.get(position).getTimestamp());
                        FirebaseCrashlytics.getInstance().log(TAG);
                        FirebaseCrashlytics.getInstance().recordException(e);
                    }


                }
            }

        } catch (Exception e) {
            // Any other binding error is only logged, so fields set before the failure hold new
            // values and the rest keep the recycled row's old ones.
            FirebaseCrashlytics.getInstance().log(TAG);
            FirebaseCrashlytics.getInstance().recordException(e);
        }

        return cachedView;
    }

    @Override
    public View getHeaderView(final int position, View cachedView, ViewGroup parent) {

        final HeaderViewHolder holder;

        if (cachedView == null) {
            // The header layout is inflated but nothing in it is bound, so all headers look alike;
            // the empty holder only marks the view as set up.
            cachedView = LayoutInflater.from(CONTEXT).inflate(R.layout.list_header, parent, false);

            holder = new HeaderViewHolder();
            cachedView.setTag(holder);

        } else {
            holder = (HeaderViewHolder) cachedView.getTag();
        }

        return cachedView;
    }

    @Override
    public long getHeaderId(int position) {
        // Integer division groups rows by hundreds: positions 0–99 get header 0 and 100–199 get
        // header 1, so a new header starts every hundred rows.
        return position / 100;
    }

    @Override
    public boolean hasStableIds() {
        return true;
    }

    public static class ViewHolder {
        public TextView status, optxn, bank, acno, amount, ifsc, timestamp, refund;

        private ViewHolder() {}
    }

    public static class HeaderViewHolder {
        private HeaderViewHolder() {}
    }

    @Override
    public void onClick(View view) {
        try{
            int position = (int) view.getTag();
            switch (view.getId()) {
                case R.id.refund:
                    // Starting the activity casts CONTEXT to Activity, so the adapter needs an
                    // Activity context; any other context makes the cast throw, and the catch only
                    // logs it.
                    Intent serviceIntent = new Intent(CONTEXT, ResendRf.class);
                    // The entry is read from EKOConstant.TRANSACTION_EKO rather than
                    // DMR_HISTORY_LIST. When the adapter is built by TransactionsFragment both are
                    // the same list, so the index picks the tapped entry.
                    serviceIntent.putExtra(AppConfig.INTENT_T_ID, EKOConstant.TRANSACTION_EKO.get(position).getT_id());
                    serviceIntent.putExtra(AppConfig.INTENT_TXN, EKOConstant.TRANSACTION_EKO.get(position).getOptxn());
                    (((Activity) CONTEXT)).startActivity(serviceIntent);
                    (((Activity) CONTEXT)).overridePendingTransition(R.anim.slide_right, R.anim.abc_anim);
                    break;


            }
        }catch (Exception e){
            e.printStackTrace();
            FirebaseCrashlytics.getInstance().log(TAG);
            FirebaseCrashlytics.getInstance().recordException(e);
        }


    }
}
