/*
 * Date row that shows the day of the month and tints both its texts. It uses the brand color from
 * MenuController for the first adapter position or a selected date, and a fixed blue-grey
 * otherwise.
 */
package com.ralvevex.app6941.recycler.holder.booking.date

import android.support.v4.content.ContextCompat
import android.view.View
import com.ralvevex.app6941.R
import com.ralvevex.app6941.activity.menu.MenuController
import org.joda.time.LocalDateTime

class BlueberryBookingDateViewHolder(private val root: View,
                                     private val menuController: MenuController) : BaseBookingDateViewHolder(root) {

    override fun bind(date: LocalDateTime, isSelected: Boolean) {
        super.bind(date, isSelected)
        dateView.text = date.dayOfMonth.toString()
        // Position 0 always gets the brand color, so the first date stays highlighted even while
        // another date is the selected one.
        if (adapterPosition == 0 || isSelected)
            colorifyViews(menuController.getBrandColor())
        else
            colorifyViews(ContextCompat.getColor(root.context, R.color.text_blue_grey_700))
    }

    private fun colorifyViews(color: Int) {
        dayOfWeekView.setTextColor(color)
        dateView.setTextColor(color)
    }

}
