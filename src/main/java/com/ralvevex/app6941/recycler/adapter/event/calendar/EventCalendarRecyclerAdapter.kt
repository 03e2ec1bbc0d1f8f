/*
 * Lists calendar events using holders made by the main template, and passes the id of a tapped
 * event to the listener. setEvents replaces the whole list and redraws every row.
 */
package com.ralvevex.app6941.recycler.adapter.event.calendar

import android.support.v7.widget.RecyclerView
import android.view.ViewGroup
import com.ralvevex.app6941.activity.menu.MenuController
import com.ralvevex.app6941.model.event.Event
import com.ralvevex.app6941.recycler.holder.event.calendar.BaseEventCalendarItemViewHolder
import timber.log.Timber

class EventCalendarRecyclerAdapter(private val menuController: MenuController,
                                   private val onCalendarEventItemClickListener: OnCalendarEventItemClickListener)
    : RecyclerView.Adapter<BaseEventCalendarItemViewHolder>() {

    private val events: MutableList<Event> = mutableListOf()

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseEventCalendarItemViewHolder =
            menuController.getMainTemplate().createCalendarRecyclerViewHolder(menuController, parent)

    override fun onBindViewHolder(holder: BaseEventCalendarItemViewHolder, position: Int) {
        holder.bind(events[position])

        // A new listener replaces the old one on every bind, so a recycled row reports the event
        // at the position it was last bound to.
        holder.itemView.setOnClickListener {
            Timber.d("onCalendarEventItemClick")
            onCalendarEventItemClickListener.onCalendarEventItemClick(events[position].id)
        }
    }

    override fun getItemCount(): Int = events.size

    /**
     * Copies the elements into the adapter's own list, so later changes to the caller's list do
     * not show up until this is called again.
     */
    fun setEvents(events: List<Event>) {
        this.events.clear()
        this.events.addAll(events)
        notifyDataSetChanged()
    }

    interface OnCalendarEventItemClickListener {
        fun onCalendarEventItemClick(eventId: Long)
    }
}
