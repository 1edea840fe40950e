/*
 * Binds a fixed list of mini statement rows to RecyclerView items, one item per row, in list
 * order. Each item shows the date and narration as given, and amount together with transaction
 * type through one string resource.
 */
package com.lordafen.aepssdk.ui.statement

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.lordafen.aepssdk.R
import com.lordafen.aepssdk.data.ProcessAepsResponse

/** Rows of a mini statement: date, narration, amount with Cr/Dr. */
class StatementAdapter(private val context: Context, private val rows: List<ProcessAepsResponse.Statement>) :
    RecyclerView.Adapter<StatementAdapter.StatementViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        StatementViewHolder(LayoutInflater.from(context).inflate(R.layout.item_mini_statement, parent, false))

    override fun onBindViewHolder(holder: StatementViewHolder, position: Int) {
        // The list is never replaced, so each position maps straight to a row.
        val row = rows[position]
        holder.date.text = row.date
        holder.narration.text = row.narration
        // The resource's own format decides how amount and type are arranged.
        holder.amount.text = context.getString(R.string.aeps_statement_amount, row.amount, row.txnType)
    }

    override fun getItemCount() = rows.size

    /**
     * Finds the three text views once per holder, not on every bind.
     */
    class StatementViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val date: TextView = itemView.findViewById(R.id.statementDateTextView)
        val narration: TextView = itemView.findViewById(R.id.statementNarrationTextView)
        val amount: TextView = itemView.findViewById(R.id.statementAmountTextView)
    }
}
