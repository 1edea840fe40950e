/*
 * Backs a grid of tiles, one per HomeTabBean, each showing the bean's drawable icon over its title
 * text. The grid calls getCount and getView, and item ids come from the beans' own ids rather than
 * from positions.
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
import com.callabex.model.HomeTabBean;

import java.util.List;

/** Grid of service tiles (HomeFragment, BottomFragment, ReportServicesActivity): icon over title. */
public class HomeTabAdapter extends BaseAdapter {
    public Context context;
    public List<HomeTabBean> list;
    public String type;

    public HomeTabAdapter(Context context, List<HomeTabBean> list, String type) {
        this.context = context;
        this.list = list;
        this.type = type;
    }

    @Override
    public int getCount() {
        // The list is read live with no null check, so it must not be null, and changes to it show
        // once the grid redraws.
        return list.size();
    }

    @Override
    public HomeTabBean getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are the bean's getId(), so two beans with the same id report the same item id.
        return list.get(position).getId();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled row is reused as it is, so the icon and title are set on every call to keep
        // values from an earlier position from staying.
        View v = convertView != null ? convertView : LayoutInflater.from(context).inflate(R.layout.list_home_tab, parent, false);
        ((ImageView) v.findViewById(R.id.tab_icon)).setImageResource(list.get(position).getIcon());
        ((TextView) v.findViewById(R.id.tab_title)).setText(list.get(position).getTitle());
        return v;
    }
}
