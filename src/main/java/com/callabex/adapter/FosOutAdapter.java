/*
 * Lists outstanding-balance summaries, one row per Data entry, showing the role, user, parent and
 * the amounts given, outstanding and received. Each row has a view-details link. Clicking it opens
 * FosOutDetailsActivity with the row position and the two date strings given to the constructor,
 * under extra keys supplied by SessionManager. Rows are read directly from OUT_LIST, recycled
 * through a tagged ViewHolder, and grouped into sticky-header blocks of 100 positions.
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
import com.callabex.activity.FosOutDetailsActivity;
import com.callabex.appsession.SessionManager;
import com.callabex.model.Data;

import java.util.ArrayList;
import java.util.List;

import se.emilsjolander.stickylistheaders.StickyListHeadersAdapter;

public class FosOutAdapter extends ArrayAdapter<String> implements StickyListHeadersAdapter, View.OnClickListener {
    public static final String TAG = FosOutAdapter.class.getSimpleName();
    public final Context CONTEXT;
    public List<Data> OUT_LIST;

    public List<Data> arraylist;
    public List<Data> loadlist;

    public LayoutInflater LAYOUT_INFLATER;

    public ProgressDialog pDialog;

    public SessionManager session;

    /**
     * Passed unchanged to the details screen as extras; they are not used for display here.
     */
    public String DATE_ONE = "", DATE_TWO = "";

    /**
     * The context is cast to Activity in onClick, so a non-Activity context makes that click fail
     * inside its catch block.
     */
    public FosOutAdapter(Context context, List<Data> out_list, String d1, String d2) {
        this.CONTEXT = context;
        this.OUT_LIST = out_list;
        session = new SessionManager(context);
        pDialog = new ProgressDialog(context);
        pDialog.setCancelable(false);
        this.DATE_ONE = d1;
        this.DATE_TWO = d2;
        LAYOUT_INFLATER = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        arraylist = new ArrayList<Data>();
        arraylist.addAll(OUT_LIST);

        loadlist = new ArrayList<Data>();
        loadlist.addAll(OUT_LIST);
    }

    @Override
    public int getCount() {
        // One row per Data entry in the caller's list, not per item in the parent ArrayAdapter.
        return OUT_LIST.size();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final ViewHolder holder;

        if (convertView == null) {
            convertView = LAYOUT_INFLATER.inflate(R.layout.list_outstand, parent, false);

            holder = new ViewHolder();
            holder.card_books = (CardView) convertView.findViewById(R.id.card_books);

            holder.role = (TextView) convertView.findViewById(R.id.role);
            holder.user = (TextView) convertView.findViewById(R.id.user);
            holder.parent = (TextView) convertView.findViewById(R.id.parent);

            holder.amtgiven = (TextView) convertView.findViewById(R.id.amtgiven);
            holder.amtoutstanding = (TextView) convertView.findViewById(R.id.amtoutstanding);
            holder.amtreceived = (TextView) convertView.findViewById(R.id.amtreceived);

            holder.view_details = (TextView) convertView.findViewById(R.id.view_details);
            // The adapter is set as the listener once per inflated row; which row was clicked is
            // carried by the tag set on each bind.
            holder.view_details.setOnClickListener(this);

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        try {
            if (OUT_LIST.size() > 0 && OUT_LIST != null) {
                holder.role.setText(OUT_LIST.get(position).getRolename());
                holder.user.setText(OUT_LIST.get(position).getUser());
                holder.parent.setText(OUT_LIST.get(position).getParent());

                holder.amtgiven.setText(OUT_LIST.get(position).getAmtgiven());
                holder.amtoutstanding.setText(OUT_LIST.get(position).getAmtoutstanding());
                holder.amtreceived.setText(OUT_LIST.get(position).getAmtreceived());

                // Refreshed on every bind because recycled link views would otherwise carry the
                // position of the row they last showed.
                holder.view_details.setTag(position);
            }
        } catch (Exception e) {
            e.printStackTrace();
            FirebaseCrashlytics.getInstance().recordException(e);
        }
        return convertView;
    }

    @Override
    public long getHeaderId(int i) {
        // Same grouping as the row adapter: position 250 falls under header 250 / 100 = 2.
        return i / 100;
    }

    @Override
    public View getHeaderView(int position, View convertView, ViewGroup parent) {
        HeaderViewHolder holder;

        if (convertView == null) {
            // Header views carry no data, so each one is a plain inflated list_header.
            convertView = LayoutInflater.from(CONTEXT).inflate(R.layout.list_header, parent, false);
            convertView.setTag(new HeaderViewHolder());
        } else {
            holder = (HeaderViewHolder) convertView.getTag();
        }

        return convertView;
    }

    @Override
    public void onClick(View view) {
        try {
            // The tag holds the bound position. The id switch means only the view_details link
            // starts navigation.
            int position = (int) view.getTag();
            switch (view.getId()) {
                case R.id.view_details:
                    // The position goes under the key "P", and the dates go under keys taken from
                    // SessionManager, so the details screen must read them with the same keys.
                    Intent intent = new Intent(CONTEXT, FosOutDetailsActivity.class);
                    intent.putExtra("P", position);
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

    /**
     * Maps role codes to display names; for example, "MDealer" gives "Master Distributor". An
     * unmatched code gives "", and a null role throws inside the try, which is recorded before ""
     * is returned.
     */
    public final String getRole(String role) {
        try {
            if (role.equals("SDealer")) {
                return "Super Distributor";
            } else if (role.equals("MDealer")) {
                return "Master Distributor";
            } else if (role.equals("Dealer")) {
                return "Distributor";
            } else if (role.equals("Vendor")) {
                return "Retailer";
            }
        } catch (Exception e) {
            e.printStackTrace();
            FirebaseCrashlytics.getInstance().recordException(e);
        }
        return "";
    }

    @Override
    public boolean hasStableIds() {
        // Tells the list that item ids stay the same for the same data.
        return true;
    }

    public static class HeaderViewHolder {
        private HeaderViewHolder() {}
    }


    /**
     * Caches the row's views so recycled rows are rebound without repeated lookups.
     */
    public static class ViewHolder {
        public CardView card_books;

        public TextView role, user, parent;
        public TextView amtgiven, amtoutstanding, amtreceived;
        public TextView view_details;

        private ViewHolder() {}
    }

}
