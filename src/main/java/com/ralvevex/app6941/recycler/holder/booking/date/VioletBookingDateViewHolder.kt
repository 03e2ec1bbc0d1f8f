/*
 * Selectable date row that replaces the base short weekday with the full weekday name and shows
 * the day of the month.
 */
package com.ralvevex.app6941.recycler.holder.booking.date

import android.view.View
import org.joda.time.LocalDateTime

class VioletBookingDateViewHolder(root: View) : BaseSelectableBookingDateViewHolder(root) {

    override fun bind(date: LocalDateTime, isSelected: Boolean) {
        super.bind(date, isSelected)
        dayOfWeekView.text = date.dayOfWeek().asText
        dateView.text = date.dayOfMonth.toString()
    }

}
