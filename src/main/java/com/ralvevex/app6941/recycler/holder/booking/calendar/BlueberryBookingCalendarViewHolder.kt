/*
 * Draws one calendar day cell. A selection mark is visible only for the selected day, and the
 * background is red for days that are not free and transparent otherwise.
 */
package com.ralvevex.app6941.recycler.holder.booking.calendar

import android.graphics.Color
import android.support.v4.content.ContextCompat
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.ImageView

import com.ralvevex.app6941.R
import com.ralvevex.app6941.model.booking.CalendarItem
import com.ralvevex.app6941.util.extension.android.setVisible
import com.ralvevex.app6941.util.extension.android.view

class BlueberryBookingCalendarViewHolder(private val root: View) : RecyclerView.ViewHolder(root) {

    private val selectedDayView by view<ImageView>(R.id.selected_day)

    fun bind(calendarItem: CalendarItem, isSelected: Boolean) {
        selectedDayView.setVisible(isSelected)

        // Both branches set the background, so a recycled cell never keeps the previous day's
        // color.
        if (calendarItem.isFree) {
            root.setBackgroundColor(Color.TRANSPARENT)
        } else {
            root.setBackgroundColor(ContextCompat.getColor(root.context, R.color.blueberry_red))
        }
    }
}
