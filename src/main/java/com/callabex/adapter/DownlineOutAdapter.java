/*
 * Shows rows of Data objects, each with a role, user, parent and three amount fields, inside cards
 * under sticky headers. getView binds each row and tags its details button with the row position.
 * onClick then starts DownlineOutDetailsActivity with that position and the two date strings given
 * to the constructor. The shown list is the caller's own list, and nothing in this class changes
 * it.
 */
package com.callabex.adapter;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.cardview.widget.CardView;

import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.nhaarman.listviewanimations.ArrayAdapter;
import com.callabex.R;
import com.callabex.activity.DownlineOutDetailsActivity;
import com.callabex.appsession.SessionManager;
import com.callabex.model.Data;

import java.util.ArrayList;
import java.util.List;

import se.emilsjolander.stickylistheaders.StickyListHeadersAdapter;

public class DownlineOutAdapter extends ArrayAdapter<String> implements StickyListHeadersAdapter, View.OnClickListener {

    public static final String TAG = DownlineOutAdapter.class.getSimpleName();
    public final Context CONTEXT;
    public LayoutInflater LAYOUT_INFLATER;
    public ProgressDialog pDialog;
    public List<Data> OUT_LIST, arraylist, loadlist;
    public SessionManager session;
    public String DATE_ONE = "";
    public String DATE_TWO = "";

    /**
     * DATE_ONE and DATE_TWO are kept only to be passed on to the detail screen.
     */
    public DownlineOutAdapter(Context context, List<Data> mList, String DATE_ONE, String DATE_TWO) {
        this.CONTEXT = context;
        this.OUT_LIST = mList;
        pDialog = new ProgressDialog(context);
        pDialog.setCancelable(false);

        this.DATE_ONE = DATE_ONE;
        this.DATE_TWO = DATE_TWO;
        session = new SessionManager(context);

        LAYOUT_INFLATER = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        arraylist = new ArrayList<Data>();
        arraylist.addAll(OUT_LIST);

        loadlist = new ArrayList<Data>();
        loadlist.addAll(OUT_LIST);
    }

    @Override
    public int getCount() {
        return OUT_LIST.size();
    }

    @Override
    public View getView(final int position, View view, ViewGroup parent) {
        final ViewHolder holder;
        // New rows look up their child views once; recycled rows reuse the ViewHolder stored in
        // the tag.
        if (view == null) {
            view = LAYOUT_INFLATER.inflate(R.layout.list_downline_outstand, parent, false);
            holder = new ViewHolder();
            holder.card_books =  view.findViewById(R.id.card_books);
            holder.role = view.findViewById(R.id.role);
            holder.user = view.findViewById(R.id.user);
            holder.parent = view.findViewById(R.id.parent);
            holder.amtgiven = view.findViewById(R.id.amtgiven);
            holder.amtoutstanding = view.findViewById(R.id.amtoutstanding);
            holder.amtreceived = view.findViewById(R.id.amtreceived);
            holder.view_details = view.findViewById(R.id.view_details);
            // One listener serves every details button; the row comes from the position tag, not
            // the view.
            holder.view_details.setOnClickListener(this);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }
        try {
            // An empty list leaves the view unbound, showing whatever it held before.
            if (OUT_LIST.size() > 0 && OUT_LIST != null) {
                holder.role.setText(OUT_LIST.get(position).getRolename());
                holder.user.setText(OUT_LIST.get(position).getUser());
                holder.parent.setText(OUT_LIST.get(position).getParent());
                // Amounts are set exactly as the strings in Data, with no currency sign or number
                // formatting.
                holder.amtgiven.setText(OUT_LIST.get(position).getAmtgiven());
                holder.amtoutstanding.setText(OUT_LIST.get(position).getAmtoutstanding());
                holder.amtreceived.setText(OUT_LIST.get(position).getAmtreceived());
                holder.view_details.setTag(position);
            }

        } catch (Exception e) {
            e.printStackTrace();
            FirebaseCrashlytics.getInstance().recordException(e);
        }
        return view;
    }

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

    @Override
    public long getHeaderId(int position) {
        // Blocks of 100 rows share a header: positions 0-99 give id 0, 100-199 give id 1.
        return position / 100;
    }

    @Override
    public void onClick(View v) {
        try {
            // Reads back the position set in getView.
            final int viewID = (Integer) v.getTag();
            switch (v.getId()) {
                case R.id.view_details:
                    // CONTEXT must be an Activity; otherwise the cast below throws, the catch
                    // records it and no screen opens.
                    Intent intent = new Intent(CONTEXT, DownlineOutDetailsActivity.class);
                    // Only the row index goes under key "P", not the row itself, together with the
                    // date range keyed by the session's parameter names.
                    intent.putExtra("P", viewID);
                    intent.putExtra(session.PARAM_DATE_ONE(), DATE_ONE);
                    intent.putExtra(session.PARAM_DATE_TWO(), DATE_TWO);
                    ((Activity) CONTEXT).startActivity(intent);
                    ((Activity) CONTEXT).overridePendingTransition(R.anim.slide_right, R.anim.abc_anim);
                   break;
            }
        } catch (Exception e) {
            e.printStackTrace();
            FirebaseCrashlytics.getInstance().recordException(e);
        }
    }

    @Override
    public boolean hasStableIds() {
        return true;
    }

    /**
     * Caches the card's child views per inflated row; view_details is a TextView acting as the
     * button.
     */
    public static class ViewHolder {
        public CardView card_books;
        public TextView role, user, parent, amtgiven, amtoutstanding, amtreceived, view_details;

        private ViewHolder() {
        }
    }

    public static class HeaderViewHolder {
        private HeaderViewHolder() {
        }
    }

}
