/*
 * Uses white as background and the brand color as text, the reverse of the Blueberry drawer. It
 * also sets each row's icon.
 */
package com.ralvevex.app6941.recycler.holder.drawer

import android.graphics.Color
import android.view.View
import android.widget.ImageView

import com.ralvevex.app6941.R
import com.ralvevex.app6941.model.DrawerItem

class SubstanceDrawerViewHolder(itemView: View, brandColor: Int) : BaseDrawerViewHolder(itemView, brandColor) {

    private val iconView = itemView.findViewById<ImageView>(R.id.icon)

    override val backgroundColor
        get() = Color.WHITE

    override val textColor
        get() = brandColor

    override fun bind(drawerItem: DrawerItem) {
        super.bind(drawerItem)
        // The !! throws if the item has no iconId, so every item bound here must carry one.
        iconView.setImageResource(drawerItem.iconId!!)
    }
}
