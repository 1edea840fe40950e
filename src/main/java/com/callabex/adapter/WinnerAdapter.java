/*
 * Backs a sticky-header list of winners, drawing each WinnerBean with its scheme name, user,
 * awarded amount, description and a reformatted time. Rows come from the list passed in, which
 * getCount() and getView() read directly. Plain headers split the rows into blocks of 100.
 */
package com.callabex.adapter;

import android.app.ProgressDialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.nhaarman.listviewanimations.ArrayAdapter;
import com.callabex.R;
import com.callabex.model.WinnerBean;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import se.emilsjolander.stickylistheaders.StickyListHeadersAdapter;

public class WinnerAdapter extends ArrayAdapter<String> implements StickyListHeadersAdapter {
    public static final String TAG = WinnerAdapter.class.getSimpleName();
    public final Context CONTEXT;
    public List<WinnerBean> WIN_LIST;
    public List<WinnerBean> arraylist;
    public List<WinnerBean> loadlist;
    public LayoutInflater LAYOUT_INFLATER;
    public ProgressDialog pDialog;

    /**
     * WIN_LIST keeps the caller's list by reference, so later changes to it appear after
     * notifyDataSetChanged(). arraylist and loadlist are copies taken at this moment.
     */
    public WinnerAdapter(Context context, List<WinnerBean> __history) {
        CONTEXT = context;
        WIN_LIST = __history;

        pDialog = new ProgressDialog(context);
        pDialog.setCancelable(false);
        LAYOUT_INFLATER = (LayoutInflater) CONTEXT.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        arraylist = new ArrayList<>();
        arraylist.addAll(WIN_LIST);

        loadlist = new ArrayList<>();
        loadlist.addAll(WIN_LIST);
    }

    @Override
    public int getCount() {
        return WIN_LIST.size();
    }


    @Override
    public View getView(int i, View convertView, ViewGroup viewGroup) {

        ViewHolder holder;

        if (convertView == null) {

            convertView = LAYOUT_INFLATER.inflate(R.layout.list_winner, viewGroup, false);
            holder = new ViewHolder();
            holder.schemename = (TextView) convertView.findViewById(R.id.schemename);
            holder.user = (TextView) convertView.findViewById(R.id.user);
            holder.awardedamount = (TextView) convertView.findViewById(R.id.awardedamount);
            holder.description = (TextView) convertView.findViewById(R.id.description);

            holder.time = (TextView) convertView.findViewById(R.id.time);
            holder.parent = (TextView) convertView.findViewById(R.id.parent);


            convertView.setTag(holder);
        } else {

            holder = (ViewHolder) convertView.getTag();
        }

        try {
            if (WIN_LIST.size() > 0 && WIN_LIST != null) {

                holder.schemename.setText(WIN_LIST.get(i).getSchemename());
                holder.user.setText(WIN_LIST.get(i).getUser());
                holder.awardedamount.setText(WIN_LIST.get(i).getAwardedamount());
                holder.description.setText(WIN_LIST.get(i).getDescription());
                try {

                    // The literal "null" marks a missing time and is shown as-is. Any other value
                    // is read as yyyy-MM-dd'T'HH:mm:ss and shown as dd-MM-yyyy hh:mm aa, the same
                    // conversion as WalletAdapter.convertTime(). A parse failure, or a null
                    // timestamp failing at equals(), falls to the catch, which shows the raw
                    // value.
                    if (!WIN_LIST.get(i).getTimestamp().equals("null")) {

                        Date date = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss").parse(WIN_LIST.get(i).getTimestamp());
                        SimpleDateFormat formatter = new SimpleDateFormat("dd-MM-yyyy hh:mm aa");

                        holder.time.setText(formatter.format(date));
                    } else {

                        holder.time.setText(WIN_LIST.get(i).getTimestamp());
                    }

                } catch (Exception e) {
                    holder.time.setText(WIN_LIST.get(i).getTimestamp());
                    FirebaseCrashlytics.getInstance().log(TAG);
                    FirebaseCrashlytics.getInstance().recordException(e);
                    e.printStackTrace();
                }


            }

        } catch (Exception e) {
            // After any other binding failure the row is still returned, possibly showing text
            // left from the row it was recycled from.
            e.printStackTrace();
            FirebaseCrashlytics.getInstance().recordException(e);
        }


        return convertView;
    }

    @Override
    public View getHeaderView(int position, View convertView, ViewGroup parent) {

        HeaderViewHolder holder;
        if (convertView == null) {

            holder = new HeaderViewHolder();
            convertView = LayoutInflater.from(CONTEXT)
                    .inflate(R.layout.list_header, parent, false);

            convertView.setTag(holder);
        } else {
            holder = (HeaderViewHolder) convertView.getTag();
        }
        return convertView;
    }

    @Override
    public long getHeaderId(int position) {

        // Integer division puts positions 0 to 99 under header 0 and 100 to 199 under header 1, so
        // each block of 100 rows gets its own header.
        return position / 100;
    }

    @Override
    public boolean hasStableIds() {
        return true;
    }

    public static class ViewHolder {
        /**
         * Child views of one list_winner row, cached in the row's tag so that findViewById runs
         * only when a row is first inflated.
         */
        public TextView schemename, user, awardedamount, description, time, parent;

        private ViewHolder() {
        }
    }

    public static class HeaderViewHolder {

        private HeaderViewHolder() {
        }
    }
}
