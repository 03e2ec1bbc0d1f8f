/*
 * Uses the brand color as background and white as text color.
 */
package com.ralvevex.app6941.recycler.holder.drawer

import android.graphics.Color
import android.view.View

class BlueberryDrawerViewHolder(itemView: View, brandColor: Int) : BaseDrawerViewHolder(itemView, brandColor) {

    override val backgroundColor
        get() = brandColor

    override val textColor
        get() = Color.WHITE
}
