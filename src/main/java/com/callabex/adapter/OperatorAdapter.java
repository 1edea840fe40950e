/*
 * Feeds a grid of operators. Each cell shows the ClickOperatorBean's provider name and loads its
 * provider icon through ImageUtil, item ids are positions, and a null operator list counts as
 * empty.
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
import com.callabex.model.ClickOperatorBean;
import com.callabex.utils.ImageUtil;

import java.util.List;

/** Grid of operators: icon and name. */
public class OperatorAdapter extends BaseAdapter {

    public Context mContext;
    public List<ClickOperatorBean> OPERATOR;
    public String OP;

    public OperatorAdapter(Context context, List<ClickOperatorBean> operator, String op) {
        mContext = context;
        OPERATOR = operator;
        OP = op;
    }

    @Override
    public int getCount() {
        // With a null list the grid asks for no rows, so getItem and getView are not reached with
        // it.
        return OPERATOR == null ? 0 : OPERATOR.size();
    }

    @Override
    public Object getItem(int position) {
        return OPERATOR.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are positions, so an operator's id changes when the list order changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Inflates only when there is no recycled cell; the name and the icon are set every time.
        if (convertView == null)
            convertView = LayoutInflater.from(mContext).inflate(R.layout.operator_item, parent, false);
        ((TextView) convertView.findViewById(R.id.name)).setText(OPERATOR.get(position).getProvidername());
        ImageUtil.displayImage((ImageView) convertView.findViewById(R.id.icon), OPERATOR.get(position).getProvidericon(), null);
        return convertView;
    }
}
