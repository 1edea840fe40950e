/*
 * Feeds a sticky-header list with transaction history rows and opens a retry screen for failed
 * transfers. The constructor stores the list and context. getView binds each row through a
 * recycled ViewHolder and tags the retry button with its row position. onClick reads that position
 * back, picks the transaction from SPConstant.TRANSACTION_SP and starts SPReTransferActivity.
 * getHeaderId groups the rows and getHeaderView draws a fixed header layout, and CONTEXT must be
 * an Activity because onClick casts it to start the next screen.
 */
package com.callabex.spdmr.spadapter;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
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
import com.callabex.spdmr.sptransfer.SPReTransferActivity;
import com.callabex.spdmr.transfermodel.GetTransactionBean;
import com.callabex.spdmr.utils.SPConstant;

import java.util.List;

import se.emilsjolander.stickylistheaders.StickyListHeadersAdapter;

/**
 * Row count and row content come from DMR_HISTORY_LIST, not from the String items of the base
 * ArrayAdapter.
 */
public class SPTransHistoryAdapter extends ArrayAdapter<String> implements StickyListHeadersAdapter, android.view.View.OnClickListener {

    public static final String TAG = SPTransHistoryAdapter.class.getSimpleName();

    public int Size = 0;
    public final Context CONTEXT;
    public List<GetTransactionBean> DMR_HISTORY_LIST;
    public SessionManager session;
    public ProgressDialog pDialog;
    public LayoutInflater LAYOUT_INFLATER;
    public CoordinatorLayout coordinatorLayout;
    public Snackbar snackbar;
    public Toolbar toolbar;
    public List<GetTransactionBean> arraylist;

    /**
     * The list is kept by reference, so later changes to it show up on the next getCount or
     * getView.
     */
    public SPTransHistoryAdapter(Context context, List<GetTransactionBean> movieList) {
        this.CONTEXT = context;
        this.DMR_HISTORY_LIST = movieList;

        session = new SessionManager(CONTEXT);

        pDialog = new ProgressDialog(CONTEXT);
        pDialog.setCancelable(false);

        LAYOUT_INFLATER = (LayoutInflater) CONTEXT.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount() {
        // Reads the size on every call, so an empty list gives zero rows and getView is never
        // asked for one.
        return DMR_HISTORY_LIST.size();
    }

    /**
     * Caches a row's TextViews so findViewById runs only when a row view is first inflated.
     */
    public static class ViewHolder {
        public TextView MrTransId, TopupTransId, TransDateTime, Amount, Status, Reinitiate,
                BenefAccNo, OriginalTransId, Remark,re_initi;

        private ViewHolder() {
        }
    }

    @Override
    public boolean hasStableIds() {
        return true;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {

        final ViewHolder holder;

        // A null view means no recycled row is available, so the layout is inflated and a holder
        // is built; otherwise the holder stored in the view's tag is reused.
        if (view == null) {

            view = LAYOUT_INFLATER.inflate(R.layout.list_sptranshistory, parent, false);

            holder = new ViewHolder();


            holder.MrTransId = (TextView) view.findViewById(R.id.MrTransId);
            holder.TopupTransId = (TextView) view.findViewById(R.id.TopupTransId);
            holder.TransDateTime = (TextView) view.findViewById(R.id.TransDateTime);
            holder.Amount = (TextView) view.findViewById(R.id.Amount);
            holder.Status = (TextView) view.findViewById(R.id.Status);
            holder.Reinitiate = (TextView) view.findViewById(R.id.Reinitiate);
            holder.BenefAccNo = (TextView) view.findViewById(R.id.BenefAccNo);
            holder.OriginalTransId = (TextView) view.findViewById(R.id.OriginalTransId);
            holder.Remark = (TextView) view.findViewById(R.id.Remark);
            holder.re_initi = (TextView) view.findViewById(R.id.re_initi);


            // The listener is attached only when a row is inflated; the button learns which row it
            // currently shows from the tag set on every bind below.
            holder.re_initi.setOnClickListener(this);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }

        try {

            if (DMR_HISTORY_LIST.size() > 0 && DMR_HISTORY_LIST != null) {

                // Each field gets a text label in front; Amount also gets AppConfig.RUPEE_SIGN, so
                // an amount of 500 shows as "Amount : " followed by the sign and 500.
                holder.MrTransId.setText("MrTransId : "+DMR_HISTORY_LIST.get(position).getMrTransId());
                holder.TopupTransId.setText("TopupTransId : "+DMR_HISTORY_LIST.get(position).getTopupTransId());
                holder.TransDateTime.setText("TransDateTime : "+DMR_HISTORY_LIST.get(position).getTransDateTime());
                holder.Amount.setText("Amount : " + AppConfig.RUPEE_SIGN + DMR_HISTORY_LIST.get(position).getAmount());
                holder.Status.setText("Status : " + DMR_HISTORY_LIST.get(position).getStatus());
                holder.Reinitiate.setText("Reinitiate : "+DMR_HISTORY_LIST.get(position).getReinitiate());
                holder.BenefAccNo.setText("BenefAccNo : "+DMR_HISTORY_LIST.get(position).getBenefAccNo());
                holder.OriginalTransId.setText("OriginalTransId : "+DMR_HISTORY_LIST.get(position).getOriginalTransId());
                holder.Remark.setText("Remark : "+DMR_HISTORY_LIST.get(position).getRemark());

                // The retry button only appears when the status is exactly "FAILED", with that
                // case. A null status hides it.
                if ("FAILED".equals(DMR_HISTORY_LIST.get(position).getStatus()))
                {

                        holder.re_initi.setVisibility(View.VISIBLE);

                }
                else
                {
                    // Setting GONE explicitly matters because a recycled row that last showed a
                    // FAILED entry would otherwise keep its button visible.
                    holder.re_initi.setVisibility(View.GONE);
                }

                    // The tag is refreshed on every bind, even while the button is hidden, so a
                    // recycled button never carries an old position.
                    holder.re_initi.setTag(position);
            }

        } catch (Exception e) {
            // An out-of-range position or a missing view is recorded to Crashlytics and the row is
            // still returned, possibly with text left over from its previous use.
            FirebaseCrashlytics.getInstance().log(TAG);
            FirebaseCrashlytics.getInstance().recordException(e);
            e.printStackTrace();
        }
        return view;
    }

    /**
     * HeaderViewHolder holds no views, so every header shows list_header exactly as inflated, with
     * no text that depends on the group.
     */
    @Override
    public View getHeaderView(int position, View view, ViewGroup parent) {
        HeaderViewHolder holder;
        if (view == null) {
            holder = new HeaderViewHolder();
            view = LayoutInflater.from(CONTEXT).inflate(R.layout.list_header, parent, false);
            view.setTag(holder);
        } else {
            holder = (HeaderViewHolder) view.getTag();
        }

        return view;
    }

    /**
     * For example, positions 0 to 99 give id 0, position 100 gives 1 and position 250 gives 2; the
     * list starts a new header wherever the id changes between neighbouring rows.
     */
    @Override
    public long getHeaderId(int position) {
        // every 100 rows share one header
        return position / 100;
    }

    public static class HeaderViewHolder {

        private HeaderViewHolder() {
        }
    }

    @Override
    public void onClick(View v) {
        try {


        // The tag is the Integer position set in getView; a clicked view without that tag would
        // fail here, and the catch below records it.
        final int pos = (int) v.getTag();
        switch (v.getId()) {
            case R.id.re_initi:

                Intent intent = new Intent(CONTEXT, SPReTransferActivity.class);

                // The row is taken from SPConstant.TRANSACTION_SP, not DMR_HISTORY_LIST, so the
                // position matches only while the adapter was built over that same shared list, as
                // TransactionFragment builds it. The agent transaction id and the amount go to the
                // retry screen as extras.
                intent.putExtra(AppConfig.INTENT_AGENT,SPConstant.TRANSACTION_SP.get(pos).getAgentTransId());
                intent.putExtra(AppConfig.INTENT_AMT,SPConstant.TRANSACTION_SP.get(pos).getAmount());

                ((Activity) CONTEXT).startActivity(intent);
                ((Activity) CONTEXT).overridePendingTransition(R.anim.slide_right, R.anim.abc_anim);


                break;


        }
        }
        catch (Exception e)
        {
            // Failures such as a non-Activity context or a bad position are logged under TAG and
            // recorded without crashing.
            FirebaseCrashlytics.getInstance().log(TAG);
            FirebaseCrashlytics.getInstance().recordException(e);
            e.printStackTrace();
        }
    }
}
