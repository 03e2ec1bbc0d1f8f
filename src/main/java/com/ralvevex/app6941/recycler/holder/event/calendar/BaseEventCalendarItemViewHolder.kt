/*
 * Base view holder for calendar event rows. It looks up the name and location text views once, at
 * construction. bind fills them from an Event, and subclasses add their styling after calling
 * super.
 */
package com.ralvevex.app6941.recycler.holder.event.calendar

import android.support.annotation.CallSuper
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.TextView

import com.ralvevex.app6941.R
import com.ralvevex.app6941.model.event.Event

abstract class BaseEventCalendarItemViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
    private val nameView: TextView = itemView.findViewById(R.id.name)
    private val locationView: TextView = itemView.findViewById(R.id.location_text)

    @CallSuper open fun bind(event: Event) {
        nameView.text = event.name
        locationView.text = event.location.address
    }
}
