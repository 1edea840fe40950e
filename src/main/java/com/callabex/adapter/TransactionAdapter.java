/*
 * Shows the transactions a search found in a RecyclerView and narrows them by text. TRANS_LIST is
 * the caller's list and the one bound; arraylist is a copy made at construction that filter reads
 * from, clearing TRANS_LIST and adding back the matches. Binding colours the status: the failed
 * and pending texts from AppConfig pick their own colours and any other status gets the success
 * colour. The timestamp is shown after reformatting through DateTimeHelper.
 */
package com.callabex.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.callabex.R;
import com.callabex.config.AppConfig;
import com.callabex.model.HistoryBean;
import com.callabex.utilities.DateTimeHelper;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/** The transactions a search found: operator, number, amount, status, id, time and summary; filter() narrows them. */
public class TransactionAdapter extends RecyclerView.Adapter<TransactionAdapter.Holder> {
    public final Context CONTEXT;
    public final List<HistoryBean> TRANS_LIST;
    /**
     * A full copy, so clearing TRANS_LIST in filter loses nothing; later changes to the caller's
     * list are not in it.
     */
    public final List<HistoryBean> arraylist = new ArrayList<>();

    public TransactionAdapter(Context context, List<HistoryBean> list) {
        CONTEXT = context;
        TRANS_LIST = list;
        arraylist.addAll(list);
    }

    public static class Holder extends RecyclerView.ViewHolder {
        public final TextView provider, mn, amt, status, tranid, time, summary;

        public Holder(View v) {
            super(v);
            provider = v.findViewById(R.id.provider);
            mn = v.findViewById(R.id.mn);
            amt = v.findViewById(R.id.amt);
            status = v.findViewById(R.id.status);
            tranid = v.findViewById(R.id.tranid);
            time = v.findViewById(R.id.time);
            summary = v.findViewById(R.id.summary);
        }
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new Holder(LayoutInflater.from(CONTEXT).inflate(R.layout.list_transaction, parent, false));
    }

    @Override
    public void onBindViewHolder(Holder h, int position) {
        HistoryBean b = TRANS_LIST.get(position);
        h.provider.setText(b.getOpname());
        h.mn.setText(b.getMn());
        h.amt.setText(AppConfig.RUPEE_SIGN + b.getAmt());
        h.status.setText(b.getStatus());
        // Exact, case-sensitive equals against AppConfig.FAILED_TEXT and PENDING_TEXT, so a status
        // spelled any other way gets the success colour.
        h.status.setTextColor(Color.parseColor(b.getStatus().equals(AppConfig.FAILED_TEXT) ? AppConfig.FAILED
                : b.getStatus().equals(AppConfig.PENDING_TEXT) ? AppConfig.PENDING : AppConfig.SUCCESS));
        h.tranid.setText(b.getTranid());
        // The stored timestamp is parsed and then formatted again for display.
        h.time.setText(DateTimeHelper.toPostDateTime(DateTimeHelper.parseDateFormat(b.getTimestamp())));
        h.summary.setText(b.getSummary());
    }

    @Override
    public int getItemCount() {
        return TRANS_LIST.size();
    }

    /** Keeps the rows whose number, operator, status or id contains the text; empty text shows all. */
    public void filter(String text) {
        // The search text is lowercased here, and each row's joined fields are lowercased in the
        // test below, so matching ignores case.
        text = text.toLowerCase(Locale.getDefault());
        TRANS_LIST.clear();
        for (HistoryBean b : arraylist) {
            // The four fields are joined with single spaces before the test, so text can match
            // across a field boundary. For example, number "98765" and operator "OpA" give "98765
            // opa …", which contains "65 op". Empty text keeps every row.
            if (text.isEmpty() || (b.getMn() + " " + b.getOpname() + " " + b.getStatus() + " " + b.getTranid()).toLowerCase(Locale.getDefault()).contains(text)) {
                TRANS_LIST.add(b);
            }
        }
        // Redraws the whole list, since any row may have come or gone.
        notifyDataSetChanged();
    }
}
