/*
 * Calendar row holder that adds brand styling on top of the shared name and location binding.
 * After the base fills the text, it shows the selected shape only on the first adapter position
 * and colours the default shape with the menu controller's brand colour.
 */
package com.ralvevex.app6941.recycler.holder.event.calendar

import android.view.View
import android.widget.ImageView

import com.ralvevex.app6941.R
import com.ralvevex.app6941.activity.menu.MenuController
import com.ralvevex.app6941.model.event.Event
import com.ralvevex.app6941.util.extension.android.colorizeBackgroundShape
import com.ralvevex.app6941.util.extension.android.setVisible

class BlueberryEventCalendarItemViewHolder(itemView: View,
                                           private val menuController: MenuController)
    : BaseEventCalendarItemViewHolder(itemView) {

    private val selectedShape: ImageView = itemView.findViewById(R.id.selected_shape)
    private val defaultShape: ImageView = itemView.findViewById(R.id.default_shape)

    override fun bind(event: Event) {
        super.bind(event)
        selectedShape.setVisible(adapterPosition == 0)
        defaultShape.colorizeBackgroundShape(menuController.brandColor)
    }
}
