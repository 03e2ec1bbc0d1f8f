/*
 * Abstract base for time rows that can be selected. Subclasses share root and the time text view,
 * and each fills them from a CalendarItem and a selection flag.
 */
package com.ralvevex.app6941.recycler.holder.booking.time

import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.TextView

import com.ralvevex.app6941.R
import com.ralvevex.app6941.model.booking.CalendarItem
import com.ralvevex.app6941.util.extension.android.view

abstract class BaseSelectableBookingTimeViewHolder(protected val root: View) : RecyclerView.ViewHolder(root) {

    protected val timeView by view<TextView>(R.id.time)

    abstract fun bind(baseCalendarItem: CalendarItem, isSelected: Boolean)
}
