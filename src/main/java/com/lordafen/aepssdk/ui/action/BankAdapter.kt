/*
 * Binds a list of Bank entries to RecyclerView rows. Each row shows the bank's name and a logo
 * that Glide loads from the configured server. A tap on a row goes to OnBankItemClickListener.
 * updateBanks replaces the whole list and redraws every row.
 */
package com.lordafen.aepssdk.ui.action

import android.annotation.SuppressLint
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.lordafen.aepssdk.R
import com.lordafen.aepssdk.app.AepsApplication
import com.lordafen.aepssdk.data.Bank
import com.lordafen.aepssdk.util.SharedPref
import com.lordafen.aepssdk.util.config.SslPinningConfiguration

class BankAdapter(
    private val context: Context,
    private var banks: List<Bank>,
    private val onBankItemClickListener: OnBankItemClickListener
) : RecyclerView.Adapter<BankAdapter.MenuViewHolder>() {
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MenuViewHolder {
        val view =
            LayoutInflater.from(parent.context).inflate(R.layout.item_bank_selection, parent, false)
        return MenuViewHolder(view)
    }

    override fun onBindViewHolder(holder: MenuViewHolder, position: Int) {
        val model = banks[position]
        holder.bankNameTextView.text = model.bank_name
        // The lambda holds the model bound at this position. A recycled view's listener is
        // replaced on each bind, so it always reports the bank currently shown.
        holder.itemView.setOnClickListener {
            onBankItemClickListener.onBankSelected(model)
        }

        // Resolved again on every bind. The cast throws if the configuration holds another type.
        val domain = (AepsApplication.getInstance().fetchAepsConfiguration().sslPinningConfiguration as SslPinningConfiguration).domain
        // bank_name goes into the path unchanged, so a bank named X loads
        // <server>/uploads/banks/X.jpg.
        val imageUrl = "${SharedPref.getInstance().server(domain)}/uploads/banks/${model.bank_name}.jpg"
        // The same drawable appears while loading and when loading fails. DiskCacheStrategy.ALL
        // keeps both the source and the resized image on disk.
        Glide.with(context).load(imageUrl)
            .diskCacheStrategy(DiskCacheStrategy.ALL)
            .placeholder(R.drawable.aeps_item_bank_holder).error(R.drawable.aeps_item_bank_holder)
            .into(holder.bankImageView)
    }

    override fun getItemCount(): Int {
        return banks.size
    }


    class MenuViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        var bankImageView: ImageView = itemView.findViewById(R.id.bankImageView)
        var bankNameTextView: TextView = itemView.findViewById(R.id.bankNameTextView)

    }

    @SuppressLint("NotifyDataSetChanged")
    fun updateBanks(filteredBanks: List<Bank>) {
        // Keeps the list reference it is given and does not copy it. notifyDataSetChanged rebinds
        // every row because no diff is computed.
        this.banks = filteredBanks
        notifyDataSetChanged()
    }

    interface OnBankItemClickListener {
        fun onBankSelected(bank: Bank)
    }
}
