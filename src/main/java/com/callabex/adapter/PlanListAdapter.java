/*
 * Shows one category's tariff plans in a RecyclerView, each with its price, description and
 * validity. Tapping a plan passes its amount, this adapter's category and its description to the
 * static AppConfig.SELECTLISTENER when one is set. It then finishes the hosting activity, so the
 * picker closes whether or not anyone received the choice.
 */
package com.callabex.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.callabex.R;
import com.callabex.config.AppConfig;
import com.callabex.model.TariffsListBean;

import java.util.List;

/** Plans of one category; a tap hands the amount to the screen that opened the plans (AppConfig.SELECTLISTENER). */
public class PlanListAdapter extends RecyclerView.Adapter<PlanListAdapter.Holder> {

    public Context mContext;
    public List<TariffsListBean> PLANS;
    public String categories;

    public PlanListAdapter(Context context, List<TariffsListBean> plans, String categories) {
        mContext = context;
        PLANS = plans;
        this.categories = categories;
    }

    public static class Holder extends RecyclerView.ViewHolder {
        public TextView rs, desc, validity;

        public Holder(View view) {
            super(view);
            rs = view.findViewById(R.id.rs);
            desc = view.findViewById(R.id.desc);
            validity = view.findViewById(R.id.validity);
        }
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new Holder(LayoutInflater.from(mContext).inflate(R.layout.plan_item, parent, false));
    }

    @Override
    public void onBindViewHolder(Holder holder, int position) {
        // Final so the click listener can capture it; each bind installs a new listener tied to
        // the plan now at this position.
        final TariffsListBean plan = PLANS.get(position);
        holder.rs.setText(AppConfig.RUPEE_SIGN + plan.getRs());
        holder.desc.setText(plan.getDesc());
        holder.validity.setText(plan.getValidity());
        // The tap casts the context to Activity, so the adapter must be built with an Activity
        // context.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no listener set, delivery is skipped and the screen still closes.
                if (AppConfig.SELECTLISTENER != null)
                    AppConfig.SELECTLISTENER.onSelect(plan.getRs(), categories, plan.getDesc());
                ((Activity) mContext).finish();
            }
        });
    }

    @Override
    public int getItemCount() {
        return PLANS.size();
    }
}
