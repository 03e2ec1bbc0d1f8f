/*
 * Selectable date row whose dateView shows the text from getMonthDay, after the base classes have
 * set the weekday and selection marker.
 */
package com.ralvevex.app6941.recycler.holder.booking.date

import android.view.View
import com.ralvevex.app6941.util.getMonthDay
import org.joda.time.LocalDateTime

class SubstanceBookingDateViewHolder(root: View) : BaseSelectableBookingDateViewHolder(root) {

    override fun bind(date: LocalDateTime, isSelected: Boolean) {
        super.bind(date, isSelected)
        dateView.text = getMonthDay(date)
    }

}
