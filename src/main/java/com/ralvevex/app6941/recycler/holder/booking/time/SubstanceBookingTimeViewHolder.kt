/*
 * Time row that shows the first time of a CalendarItem in dot format, with a check mark when the
 * row is selected.
 */
package com.ralvevex.app6941.recycler.holder.booking.time

import android.view.View
import android.widget.ImageView

import com.ralvevex.app6941.R
import com.ralvevex.app6941.model.booking.CalendarItem
import com.ralvevex.app6941.util.extension.android.setVisible
import com.ralvevex.app6941.util.extension.android.view
import com.ralvevex.app6941.util.getDotTime

import org.joda.time.LocalDateTime

class SubstanceBookingTimeViewHolder(root: View) : BaseSelectableBookingTimeViewHolder(root) {

    private val selectedView by view<ImageView>(R.id.selected_view)

    override fun bind(baseCalendarItem: CalendarItem, isSelected: Boolean) {
        // Only times[0] is read. It expects a non-empty list whose first element is a
        // LocalDateTime; otherwise the index lookup or the cast throws.
        timeView.text = getDotTime(baseCalendarItem.times[0] as LocalDateTime)
        selectedView.setVisible(isSelected)
    }
}
