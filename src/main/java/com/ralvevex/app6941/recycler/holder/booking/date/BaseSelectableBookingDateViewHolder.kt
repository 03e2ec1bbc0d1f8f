/*
 * Adds a selection marker to the date row. bind first runs the base weekday step, then shows
 * selectedView only when isSelected is true, and subclasses build on this through super.
 */
package com.ralvevex.app6941.recycler.holder.booking.date

import android.view.View
import android.widget.ImageView
import com.ralvevex.app6941.R
import com.ralvevex.app6941.util.extension.android.setVisible
import com.ralvevex.app6941.util.extension.android.view
import org.joda.time.LocalDateTime

abstract class BaseSelectableBookingDateViewHolder(root: View) : BaseBookingDateViewHolder(root) {

    private val selectedView: ImageView by view(R.id.selected_view)

    override fun bind(date: LocalDateTime, isSelected: Boolean) {
        super.bind(date, isSelected)
        selectedView.setVisible(isSelected)
    }

}
