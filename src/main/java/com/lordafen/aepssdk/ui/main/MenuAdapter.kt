/*
 * Binds MainMenu items to grid cells that show an image and a name, and reports taps through
 * OnMenuItemClickListener with the item's name. Each image is looked up by resource name at bind
 * time.
 */
package com.lordafen.aepssdk.ui.main

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.lordafen.aepssdk.R
import com.lordafen.aepssdk.data.MainMenu

class MenuAdapter (
    private val context: Context,
    private val menus: List<MainMenu>,
    private val onMenuItemClickListener: OnMenuItemClickListener
) : RecyclerView.Adapter<MenuAdapter.MenuViewHolder>() {

    override fun getItemCount() = menus.size

    override fun onBindViewHolder(holder: MenuViewHolder, position: Int) {
        val menu = menus[position]
        // getIdentifier searches the drawables of the given context's package by name and returns
        // 0 when none matches.
        val imageResDrawable =
            context.resources.getIdentifier(menu.drawable, "drawable", context.packageName)
        holder.menuImage.setImageResource(imageResDrawable)
        holder.menuName.text = menu.name
        // The listener receives the name string, not the position, so callers match on the visible
        // text.
        holder.itemView.setOnClickListener { onMenuItemClickListener.onMenuClick(menu.name) }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MenuViewHolder {
        val view =
            LayoutInflater.from(parent.context).inflate(R.layout.item_menu_layout, parent, false)
        return MenuViewHolder(view)
    }

    /**
     * Child views are looked up once when the holder is created and reused on every bind.
     */
    class MenuViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        var menuImage: ImageView = itemView.findViewById(R.id.menuImage)
        var menuName: TextView = itemView.findViewById(R.id.menuName)
    }

    interface OnMenuItemClickListener {
        fun onMenuClick(menuName: String)
    }
}
