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

/** Grid of menu tiles (icon, title and an optional note). */
public class ReportsAdapter extends BaseAdapter {
    private final Context context;
    private final List<TabBean> tabs;

    public ReportsAdapter(Context context, List<TabBean> tabs, String text) {
        this.context = context;
        this.tabs = tabs;
    }

    @Override
    public int getCount() {
        return tabs.size();
    }

    @Override
    public Object getItem(int position) {
        return tabs.get(position);
    }

    @Override
    public long getItemId(int position) {
        return tabs.get(position).getId();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.grid_tab, parent, false);
        }
        TabBean tab = tabs.get(position);
        ((ImageView) convertView.findViewById(R.id.tab_icon)).setImageResource(tab.getIcon());
        ((TextView) convertView.findViewById(R.id.tab_title)).setText(tab.getTitle());
        TextView note = convertView.findViewById(R.id.tab_message);
        note.setVisibility(tab.getMessage() == null ? View.GONE : View.VISIBLE);
        note.setText(tab.getMessage());
        return convertView;
    }
}
