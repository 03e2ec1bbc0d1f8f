/*
 * Keeps a list of events for a RecyclerView, binds each event to a holder and sends whole-row
 * clicks to the item listener. Subclasses create the holders and pass them the menu controller and
 * the share, attend and location listeners held here. setEvents replaces the list, addEvents
 * appends to it, and updateEvent flips one event's subscription flags and redraws only that row.
 */
package com.ralvevex.app6941.recycler.adapter.event.list

import android.support.v7.widget.RecyclerView
import com.ralvevex.app6941.activity.menu.MenuController
import com.ralvevex.app6941.model.event.Event
import com.ralvevex.app6941.recycler.holder.event.list.BaseEventViewHolder
import timber.log.Timber

abstract class BaseEventAdapter(protected val menuController: MenuController,
                                protected val onEventItemClickListener: OnEventItemClickListener,
                                protected val onEventShareItemClickListener: OnEventShareItemClickListener,
                                protected val onEventAttendItemClickListener: OnEventAttendItemClickListener,
                                protected val onEventLocationClickListener: OnEventLocationClickListener) : RecyclerView.Adapter<BaseEventViewHolder>() {

    companion object {
        private const val TAG = "BaseEventAdapter"
    }

    /**
     * Subclasses read this list by adapter position, so change it only through the methods below,
     * which each notify the RecyclerView.
     */
    protected val events: MutableList<Event> = ArrayList()

    override fun onBindViewHolder(holder: BaseEventViewHolder, position: Int) {
        holder.bind(events[position])
        holder.itemView.setOnClickListener {
            Timber.d("onEventItemClicked")
            // Look the event up at click time so an updated copy is passed on
            onEventItemClickListener.onEventItemClick(events[position])
        }
    }

    override fun getItemCount(): Int = events.size

    /**
     * Clearing first means an empty list empties the view. No per-item changes are computed, so
     * the whole list is redrawn.
     */
    fun setEvents(events: List<Event>) {
        this.events.clear()
        this.events.addAll(events)
        notifyDataSetChanged()
    }

    /**
     * Appends without removing duplicates. Every row is redrawn, even though only the tail
     * changed.
     */
    fun addEvents(events: List<Event>) {
        this.events.addAll(events)
        notifyDataSetChanged()
    }

    /**
     * Toggles the subscription state of the event with the given id.
     */
    fun updateEvent(eventId: Long) {
        // first throws NoSuchElementException when no event has this id. With duplicate ids, only
        // the earliest match is updated.
        val oldEvent = events.first { it.id == eventId }
        val position = events.indexOf(oldEvent)
        // Both flags are inverted together: canSubscribe true with isSubscribed false becomes
        // false and true. The event is replaced by a copy rather than mutated, and
        // notifyItemChanged rebinds just that row.
        events[position] = oldEvent.copy(canSubscribe = !oldEvent.canSubscribe,
                isSubscribed = !oldEvent.isSubscribed )
        notifyItemChanged(position)
    }

    interface OnEventItemClickListener {
        fun onEventItemClick(event: Event)
    }

    interface OnEventShareItemClickListener {
        fun onEventShareItemClick(event: Event)
    }

    interface OnEventAttendItemClickListener {
        fun onEventAttendItemClick(eventId: Long, isSubscribe: Boolean)
    }

    interface OnEventLocationClickListener {
        fun onEventLocationClick(event: Event)
    }
}
