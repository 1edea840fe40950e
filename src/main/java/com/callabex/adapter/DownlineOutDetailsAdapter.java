/*
 * Renders one card per DataDetails entry, showing the amounts given, pending and received, a count
 * for each denomination, the transaction id and a reformatted timestamp. Rows are read straight
 * from OUT_DETAILS_LIST rather than from the String items of the ArrayAdapter it extends. Inflated
 * row views are recycled through a ViewHolder kept in the view's tag. As a
 * StickyListHeadersAdapter it groups rows into blocks of 100 positions, each under the same plain
 * header layout. The constructor also makes two copies of the incoming list and creates a session
 * and a non-cancelable progress dialog for the adapter's context.
 */
package com.callabex.adapter;

import android.app.ProgressDialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.cardview.widget.CardView;

import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.nhaarman.listviewanimations.ArrayAdapter;
import com.callabex.R;
import com.callabex.appsession.SessionManager;
import com.callabex.listener.RequestListener;
import com.callabex.model.DataDetails;
import com.callabex.model.DemominationData;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import se.emilsjolander.stickylistheaders.StickyListHeadersAdapter;

public class DownlineOutDetailsAdapter extends ArrayAdapter<String> implements StickyListHeadersAdapter, View.OnClickListener {

    public static final String TAG = DownlineOutDetailsAdapter.class.getSimpleName();
    /**
     * Kept for inflating header views in getHeaderView.
     */
    public final Context CONTEXT;

    /**
     * Same list object the caller passed in, not a copy, so changes the caller makes to it show up
     * in getCount and getView.
     */
    public List<DataDetails> OUT_DETAILS_LIST;

    /**
     * Independent copy of the entries taken at construction; later changes to OUT_DETAILS_LIST do
     * not reach it.
     */
    public List<DataDetails> arraylist;
    /**
     * A second copy taken at construction, separate from arraylist.
     */
    public List<DataDetails> loadlist;
    public List<DemominationData> list;

    public LayoutInflater LAYOUT_INFLATER;

    public ProgressDialog pDialog;

    public SessionManager session;

    public RequestListener _requestListener;

    /**
     * The context must supply the layout inflater system service, and OUT_DETAILS_LIST is assigned
     * before the two copies are filled from it.
     */
    public DownlineOutDetailsAdapter(Context context, List<DataDetails> out_list) {
        this.CONTEXT = context;
        this.OUT_DETAILS_LIST = out_list;
        pDialog = new ProgressDialog(context);
        pDialog.setCancelable(false);
        session = new SessionManager(context);
        LAYOUT_INFLATER = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        arraylist = new ArrayList<DataDetails>();
        arraylist.addAll(OUT_DETAILS_LIST);

        loadlist = new ArrayList<DataDetails>();
        loadlist.addAll(OUT_DETAILS_LIST);
    }

    @Override
    public int getCount() {
        return OUT_DETAILS_LIST.size();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final ViewHolder holder;

        // The layout is inflated and its views are looked up only when there is no recycled view;
        // the holder stored as the tag lets recycled rows skip findViewById.
        if (convertView == null) {
            convertView = LAYOUT_INFLATER.inflate(R.layout.list_outstand_details, parent, false);

            holder = new ViewHolder();
            holder.card_details = convertView.findViewById(R.id.card_details);
            holder.amtgiven = convertView.findViewById(R.id.amtgiven);
            holder.amtpending = convertView.findViewById(R.id.amtpending);
            holder.amtreceived = convertView.findViewById(R.id.amtreceived);

            holder.card_two_thousand = convertView.findViewById(R.id.card_two_thousand);
            holder.card_one_thousand = convertView.findViewById(R.id.card_one_thousand);
            holder.card_five_hundred = convertView.findViewById(R.id.card_five_hundred);
            holder.card_two_hundred = convertView.findViewById(R.id.card_two_hundred);
            holder.card_one_hundred = convertView.findViewById(R.id.card_one_hundred);
            holder.card_fifty = convertView.findViewById(R.id.card_fifty);
            holder.card_twenty = convertView.findViewById(R.id.card_twenty);
            holder.card_ten = convertView.findViewById(R.id.card_ten);
            holder.card_five = convertView.findViewById(R.id.card_five);
            holder.card_two = convertView.findViewById(R.id.card_two);
            holder.card_one = convertView.findViewById(R.id.card_one);

            holder.two_thousand = convertView.findViewById(R.id.two_thousand);
            holder.one_thousand = convertView.findViewById(R.id.one_thousand);
            holder.five_hundred = convertView.findViewById(R.id.five_hundred);
            holder.two_hundred = convertView.findViewById(R.id.two_hundred);
            holder.one_hundred = convertView.findViewById(R.id.one_hundred);
            holder.fifty = convertView.findViewById(R.id.fifty);
            holder.twenty = convertView.findViewById(R.id.twenty);
            holder.ten = convertView.findViewById(R.id.ten);
            holder.five = convertView.findViewById(R.id.five);
            holder.two = convertView.findViewById(R.id.two);
            holder.one = convertView.findViewById(R.id.one);

            holder.tranid = convertView.findViewById(R.id.tranid);
            holder.timestamp = convertView.findViewById(R.id.timestamp);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // Any exception while binding, such as a getter returning null, is reported to Crashlytics
        // and the partly bound row is still returned.
        try {
            if (OUT_DETAILS_LIST.size() > 0 && OUT_DETAILS_LIST != null) {
                holder.amtgiven.setText(OUT_DETAILS_LIST.get(position).getAmtgiven());
                holder.amtpending.setText(OUT_DETAILS_LIST.get(position).getAmtpending());
                holder.amtreceived.setText(OUT_DETAILS_LIST.get(position).getAmtreceived());

                // An empty string hides the count with GONE, otherwise it is shown. Visibility is
                // set in both branches because a recycled row keeps its previous state. For
                // example, "" hides two_thousand, while "3" sets the text to "3" and makes it
                // visible.
                if (!OUT_DETAILS_LIST.get(position).getTwo_thousand().equals("")) {
                    holder.two_thousand.setText(OUT_DETAILS_LIST.get(position).getTwo_thousand());
                    holder.two_thousand.setVisibility(View.VISIBLE);
                } else {
                    holder.two_thousand.setVisibility(View.GONE);
                }

                if (!OUT_DETAILS_LIST.get(position).getOne_thousand().equals("")) {
                    holder.one_thousand.setText(OUT_DETAILS_LIST.get(position).getOne_thousand());
                    holder.one_thousand.setVisibility(View.VISIBLE);
                } else {
                    holder.one_thousand.setVisibility(View.GONE);
                }

                if (!OUT_DETAILS_LIST.get(position).getFive_hundred().equals("")) {
                    holder.five_hundred.setText(OUT_DETAILS_LIST.get(position).getFive_hundred());
                    holder.five_hundred.setVisibility(View.VISIBLE);
                } else {
                    holder.five_hundred.setVisibility(View.GONE);
                }

                if (!OUT_DETAILS_LIST.get(position).getTwo_hundred().equals("")) {
                    holder.two_hundred.setText(OUT_DETAILS_LIST.get(position).getTwo_hundred());
                    holder.two_hundred.setVisibility(View.VISIBLE);
                } else {
                    holder.two_hundred.setVisibility(View.GONE);
                }

                if (!OUT_DETAILS_LIST.get(position).getOne_hundred().equals("")) {
                    holder.one_hundred.setText(OUT_DETAILS_LIST.get(position).getOne_hundred());
                    holder.one_hundred.setVisibility(View.VISIBLE);
                } else {
                    holder.one_hundred.setVisibility(View.GONE);
                }

                if (!OUT_DETAILS_LIST.get(position).getFifty().equals("")) {
                    holder.fifty.setText(OUT_DETAILS_LIST.get(position).getFifty());
                    holder.fifty.setVisibility(View.VISIBLE);
                } else {
                    holder.fifty.setVisibility(View.GONE);
                }

                if (!OUT_DETAILS_LIST.get(position).getTwenty().equals("")) {
                    holder.twenty.setText(OUT_DETAILS_LIST.get(position).getTwenty());
                    holder.twenty.setVisibility(View.VISIBLE);
                } else {
                    holder.twenty.setVisibility(View.GONE);
                }

                if (!OUT_DETAILS_LIST.get(position).getTen().equals("")) {
                    holder.ten.setText(OUT_DETAILS_LIST.get(position).getTen());
                    holder.ten.setVisibility(View.VISIBLE);
                } else {
                    holder.ten.setVisibility(View.GONE);
                }

                if (!OUT_DETAILS_LIST.get(position).getFive().equals("")) {
                    holder.five.setText(OUT_DETAILS_LIST.get(position).getFive());
                    holder.five.setVisibility(View.VISIBLE);
                } else {
                    holder.five.setVisibility(View.GONE);
                }

                if (!OUT_DETAILS_LIST.get(position).getTwo().equals("")) {
                    holder.two.setText(OUT_DETAILS_LIST.get(position).getTwo());
                    holder.two.setVisibility(View.VISIBLE);
                } else {
                    holder.two.setVisibility(View.GONE);
                }

                if (!OUT_DETAILS_LIST.get(position).getOne().equals("")) {
                    holder.one.setText(OUT_DETAILS_LIST.get(position).getOne());
                    holder.one.setVisibility(View.VISIBLE);
                } else {
                    holder.one.setVisibility(View.GONE);
                }

                holder.tranid.setText(OUT_DETAILS_LIST.get(position).getTranid());

                try {
                    // The literal text "null" is shown as is. Any other value is parsed from the
                    // pattern yyyy-MM-dd'T'HH:mm:ss and reformatted as dd-MM-yyyy hh:mm aa, so a
                    // time of 13:05:00 becomes 01:05 followed by the default locale's PM marker.
                    if (!OUT_DETAILS_LIST.get(position).getTimestamp().equals("null")) {
                        Date date = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss").parse(OUT_DETAILS_LIST.get(position).getTimestamp());
                        SimpleDateFormat spf = new SimpleDateFormat("dd-MM-yyyy hh:mm aa");
                        holder.timestamp.setText(spf.format(date));
                    } else {
                        holder.timestamp.setText(OUT_DETAILS_LIST.get(position).getTimestamp());
                    }
                } catch (Exception e) {
                    holder.timestamp.setText(OUT_DETAILS_LIST.get(position).getTimestamp());
                    FirebaseCrashlytics.getInstance().log(TAG);
                    FirebaseCrashlytics.getInstance().recordException(e);
                    e.printStackTrace();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            FirebaseCrashlytics.getInstance().recordException(e);

        }
        return convertView;
    }

    @Override
    public long getHeaderId(int i) {
        // Integer division puts positions 0–99 under header 0 and 100–199 under header 1, so
        // position 250 belongs to header 2.
        return i / 100;
    }

    @Override
    public View getHeaderView(int position, View convertView, ViewGroup parent) {
        HeaderViewHolder holder;

        if (convertView == null) {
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
            // The position comes from the clicked view's tag. A tag that is not an Integer throws
            // a ClassCastException, and a null tag throws while unboxing; both are caught and
            // recorded.
            int position = (int) view.getTag();

        } catch (Exception e) {
            e.printStackTrace();
            FirebaseCrashlytics.getInstance().recordException(e);
        }
    }

    @Override
    public boolean hasStableIds() {
        // Tells the list that item ids stay the same for the same data, which it can use when
        // recycling rows.
        return true;
    }


    /**
     * Empty marker stored as the header view's tag.
     */
    public static class HeaderViewHolder {
        private HeaderViewHolder() {}
    }

    /**
     * Caches the row's views so a recycled row can be rebound without lookups; the layout's
     * CardViews are held next to the TextViews that show the values.
     */
    public static class ViewHolder {
        public CardView card_details;
        public TextView amtgiven, amtpending, amtreceived;

        public CardView card_two_thousand, card_one_thousand, card_five_hundred, card_two_hundred, card_one_hundred;
        public CardView card_fifty, card_twenty, card_ten, card_five, card_two, card_one;
        public TextView two_thousand, one_thousand, five_hundred, two_hundred, one_hundred;
        public TextView fifty, twenty, ten, five, two, one;
        public TextView tranid, timestamp;

        private ViewHolder() {}
    }

}
