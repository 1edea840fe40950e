/*
 * Fills a grid of tiles from TabBean entries. Each cell gets the bean's drawable icon, its name
 * and its message, and the message line shows only when there is text. Item ids are the beans'
 * ids.
 */
package com.callabex.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.callabex.R;
import com.callabex.model.TabBean;

import java.util.List;

/** Grid of report or panel tiles: each tile shows its icon, its name and, when it has one, its message. */
public class ReportsAdapter extends BaseAdapter {
    public final Context CONTEXT;
    public final List<TabBean> TABS;
    public final String TEXT;

    public ReportsAdapter(Context context, List<TabBean> tabs, String text) {
        CONTEXT = context;
        TABS = tabs;
        TEXT = text;
    }

    @Override
    public int getCount() {
        return TABS.size();
    }

    @Override
    public Object getItem(int position) {
        return TABS.get(position);
    }

    @Override
    public long getItemId(int position) {
        return TABS.get(position).getId();
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        // Inflates only when no recycled view is passed in.
        if (view == null) view = LayoutInflater.from(CONTEXT).inflate(R.layout.list_reports, parent, false);
        TabBean tab = TABS.get(position);
        ((ImageView) view.findViewById(R.id.icon)).setImageResource(tab.getIcon());
        ((TextView) view.findViewById(R.id.name)).setText(tab.getName());
        TextView message = view.findViewById(R.id.message);
        message.setText(tab.getMessage());
        // Visibility is set both ways on every bind, because a recycled cell may come from a tile
        // that had a message. For example, a null or "" message hides the line and "3 new" shows
        // it.
        message.setVisibility(tab.getMessage() == null || tab.getMessage().isEmpty() ? View.GONE : View.VISIBLE);
        return view;
    }
}
