/*
 * Lists Device entries as rows that show only the device name. A tap hands the device to
 * OnDeviceItemClickListener. The list is passed in at construction and has no setter, so the set
 * of rows never changes.
 */
package com.lordafen.aepssdk.ui.action

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.lordafen.aepssdk.R
import com.lordafen.aepssdk.data.Device

class DeviceAdapter(
    private val context: Context,
    private val banks: List<Device>,
    private val onDeviceItemClickListener: OnDeviceItemClickListener
) : RecyclerView.Adapter<DeviceAdapter.MenuViewHolder>() {
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MenuViewHolder {
        val view =
            LayoutInflater.from(parent.context).inflate(R.layout.item_device_selection, parent, false)
        return MenuViewHolder(view)
    }

    /**
     * Sets only the name text. The click listener is replaced each time, so a recycled row reports
     * its current device.
     */
    override fun onBindViewHolder(holder: MenuViewHolder, position: Int) {
        val model = banks[position]
        holder.deviceNameTextView.text = model.device_name
        holder.itemView.setOnClickListener {
            onDeviceItemClickListener.onDeviceSelected(model)
        }
    }


    /**
     * The row count comes from the list passed to the constructor.
     */
    override fun getItemCount(): Int {
        return banks.size
    }

    class MenuViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        var deviceImageView: ImageView = itemView.findViewById(R.id.deviceImageView)
        var deviceNameTextView: TextView = itemView.findViewById(R.id.deviceNameTextView)
    }

    interface OnDeviceItemClickListener {
        fun onDeviceSelected(device: Device)
    }
}
