/*
 * Lists outstanding rows for a sticky-header list view. getView fills list_outstand from the Data
 * at that position and hides its details link, getHeaderView returns an unbound list_header view,
 * and getHeaderId groups rows in blocks of one hundred. The row count comes from OUT_LIST rather
 * than from the ArrayAdapter's own items.
 */
package com.callabex.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.nhaarman.listviewanimations.ArrayAdapter;
import com.callabex.R;
import com.callabex.model.Data;

import java.util.List;

import se.emilsjolander.stickylistheaders.StickyListHeadersAdapter;

/** The user's own outstanding rows (role, user, parent, given, outstanding, received) under sticky headers. */
public class OutAdapter extends ArrayAdapter<String> implements StickyListHeadersAdapter {
    public final Context CONTEXT;
    public final List<Data> OUT_LIST;
    public final String DATE_ONE, DATE_TWO;

    public OutAdapter(Context context, List<Data> list, String d1, String d2) {
        CONTEXT = context;
        OUT_LIST = list;
        DATE_ONE = d1;
        DATE_TWO = d2;
    }

    @Override
    public int getCount() {
        // Overrides the base count so the rows shown are those in OUT_LIST; items held by the
        // ArrayAdapter itself play no part.
        return OUT_LIST.size();
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        if (view == null) view = LayoutInflater.from(CONTEXT).inflate(R.layout.list_outstand, parent, false);
        Data d = OUT_LIST.get(position);
        ((TextView) view.findViewById(R.id.role)).setText(d.getRolename());
        ((TextView) view.findViewById(R.id.user)).setText(d.getUser());
        ((TextView) view.findViewById(R.id.parent)).setText(d.getParent());
        ((TextView) view.findViewById(R.id.amtgiven)).setText(d.getAmtgiven());
        ((TextView) view.findViewById(R.id.amtoutstanding)).setText(d.getAmtoutstanding());
        ((TextView) view.findViewById(R.id.amtreceived)).setText(d.getAmtreceived());
        // Hidden on every bind, because a recycled row could otherwise keep a visible link.
        view.findViewById(R.id.view_details).setVisibility(View.GONE);
        return view;
    }

    @Override
    public View getHeaderView(int position, View view, ViewGroup parent) {
        // Nothing is bound to the header, so each group shows the layout as inflated.
        return view != null ? view : LayoutInflater.from(CONTEXT).inflate(R.layout.list_header, parent, false);
    }

    @Override
    public long getHeaderId(int position) {
        // Integer division gives header 0 to positions 0–99 and header 1 to positions 100–199, so
        // a new sticky header starts every hundred rows. A list with fewer than 100 rows has a
        // single header.
        return position / 100;
    }
}
