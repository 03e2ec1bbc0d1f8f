/*
 * Calendar row holder whose bind first lets the base fill the name and location. It then paints
 * the line view with the menu controller's brand gradient, running top to bottom.
 */
package com.ralvevex.app6941.recycler.holder.event.calendar

import android.graphics.drawable.GradientDrawable
import android.view.View

import com.ralvevex.app6941.R
import com.ralvevex.app6941.activity.menu.MenuController
import com.ralvevex.app6941.model.event.Event
import com.ralvevex.app6941.util.extension.android.colorizeGradientView

class SubstanceEventCalendarItemViewHolder(itemView: View,
                                           private val menuController: MenuController)
    : BaseEventCalendarItemViewHolder(itemView) {

    /**
     * Looked up once per holder, so a recycled row reuses the same view on every bind.
     */
    private val line: View = itemView.findViewById(R.id.line)

    override fun bind(event: Event) {
        super.bind(event)
        line.colorizeGradientView(menuController.brandGradient, GradientDrawable.Orientation.TOP_BOTTOM)
    }
}
