/*
 * Binds the user's payment requests into a RecyclerView. onCreateViewHolder inflates
 * list_my_request and caches its seven text views in a Holder, and onBindViewHolder copies one
 * RequestsListBean's fields into them, with AppConfig.RUPEE_SIGN in front of the amount. The
 * adapter reads the list it was given, so changes to that list appear after a notify call.
 */
package com.callabex.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.callabex.R;
import com.callabex.config.AppConfig;
import com.callabex.listener.DeleteListener;
import com.callabex.model.RequestsListBean;

import java.util.List;

/** The user's own payment requests: amount, mode, bank, account, wallet, time and state. */
public class MyRequestsAdapter extends RecyclerView.Adapter<MyRequestsAdapter.Holder> {
    private final Context context;
    private final List<RequestsListBean> list;

    public MyRequestsAdapter(Context context, List<RequestsListBean> list, DeleteListener deleteListener) {
        this.context = context;
        this.list = list;
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new Holder(LayoutInflater.from(context).inflate(R.layout.list_my_request, parent, false));
    }

    @Override
    public void onBindViewHolder(Holder h, int position) {
        RequestsListBean r = list.get(position);
        // String joining turns a null amount into the text "null" after the sign instead of
        // throwing.
        h.amt.setText(AppConfig.RUPEE_SIGN + r.getAmt());
        h.mode.setText(r.getPaymentmode());
        h.bank.setText(r.getBank());
        h.accountnumber.setText(r.getAccountnumber());
        h.type.setText(r.getType());
        h.time.setText(r.getTimestamp());
        h.status.setText(r.getStatus());
    }

    @Override
    public int getItemCount() {
        // Size of the live list; the adapter keeps no copy.
        return list.size();
    }

    /**
     * Finds each view once when the holder is made, so binding does no view lookups.
     */
    public static class Holder extends RecyclerView.ViewHolder {
        public final TextView amt, mode, bank, accountnumber, type, time, status;

        public Holder(View v) {
            super(v);
            amt = v.findViewById(R.id.amt);
            mode = v.findViewById(R.id.mode);
            bank = v.findViewById(R.id.bank);
            accountnumber = v.findViewById(R.id.accountnumber);
            type = v.findViewById(R.id.type);
            time = v.findViewById(R.id.time);
            status = v.findViewById(R.id.status);
        }
    }
}
