/*
 * Lists Device items by name, one row per item, and reports the tapped row's Device to the
 * OnDeviceItemClickListener given to the constructor. RecyclerView inflates rows in
 * onCreateViewHolder and fills them in onBindViewHolder.
 */
package com.lordafen.aepssdk.ui.authenticate

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.lordafen.aepssdk.R
import com.lordafen.aepssdk.data.Device

class DeviceAdapter internal constructor(private val context: Context, private val banks: List<Device>, private val onDeviceItemClickListener: OnDeviceItemClickListener) :
    RecyclerView.Adapter<DeviceAdapter.MenuViewHolder>() {

    /**
     * Looks up the row's views once when the holder is created, so binding does not search the row
     * again.
     */
    class MenuViewHolder internal constructor(itemView: View) : RecyclerView.ViewHolder(itemView) {
        var deviceImageView: ImageView = itemView.findViewById(R.id.deviceImageView)
        var deviceNameTextView: TextView = itemView.findViewById(R.id.deviceNameTextView)
    }

    interface OnDeviceItemClickListener {
        fun onDeviceSelected(device: Device)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MenuViewHolder {
        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.item_device_selection, parent, false)
        return MenuViewHolder(view)
    }

    override fun getItemCount(): Int {
        return banks.size
    }

    /**
     * RecyclerView passes positions from 0 to banks.size minus 1.
     */
    override fun onBindViewHolder(holder: MenuViewHolder, position: Int) {
        val device = banks[position]

        holder.deviceNameTextView.text = device.device_name

        // Each bind replaces the recycled row's earlier handler, so a tap reports the device now
        // bound to that row.
        holder.itemView.setOnClickListener {
            onDeviceItemClickListener.onDeviceSelected(device)
        }
    }
}
