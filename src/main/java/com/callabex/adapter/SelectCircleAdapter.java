/*
 * Lists circles to choose from and narrows them by text. The constructor keeps the caller's list
 * as STATE, which is the list shown and read by position, and copies it once into ALL. filter
 * empties STATE and refills it from ALL, so the caller's own list object changes with every
 * filter.
 */
package com.callabex.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.callabex.R;
import com.callabex.model.StateListBean;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/** Circles (states) with a text filter. */
public class SelectCircleAdapter extends RecyclerView.Adapter<SelectCircleAdapter.Holder> {

    public Context mContext;
    public List<StateListBean> STATE;
    public List<StateListBean> ALL;

    public SelectCircleAdapter(Context context, List<StateListBean> state) {
        mContext = context;
        STATE = state;
        // A snapshot taken at construction: entries added to the caller's list later are dropped
        // at the next filter.
        ALL = new ArrayList<>(state);
    }

    public static class Holder extends RecyclerView.ViewHolder {
        public TextView title;

        public Holder(View view) {
            super(view);
            title = view.findViewById(R.id.title);
        }
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new Holder(LayoutInflater.from(mContext).inflate(R.layout.circle_item, parent, false));
    }

    @Override
    public void onBindViewHolder(Holder holder, int position) {
        holder.title.setText(STATE.get(position).getTitle());
    }

    @Override
    public int getItemCount() {
        return STATE.size();
    }

    /** Keeps the circles whose name contains the text, in the same list the screen reads by position. */
    public void filter(String text) {
        STATE.clear();
        for (StateListBean s : ALL)
            if (s.getTitle().toLowerCase(Locale.getDefault()).contains(text)) STATE.add(s);
        notifyDataSetChanged();
    }
}
