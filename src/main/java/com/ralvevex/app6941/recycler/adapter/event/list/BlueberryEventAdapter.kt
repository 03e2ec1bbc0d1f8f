/*
 * Shows each event in one of two layouts, depending on whether the event is over. getItemViewType
 * returns a layout resource id, and onCreateViewHolder inflates that id directly and picks the
 * matching holder. Finished rows get no attend listener.
 */
package com.ralvevex.app6941.recycler.adapter.event.list

import android.view.LayoutInflater
import android.view.ViewGroup
import com.ralvevex.app6941.R
import com.ralvevex.app6941.activity.menu.MenuController
import com.ralvevex.app6941.recycler.holder.event.list.EventDefaultBlueberryViewHolder
import com.ralvevex.app6941.recycler.holder.event.list.EventFinishedBlueberryViewHolder
import org.joda.time.LocalDateTime

class BlueberryEventAdapter(menuController: MenuController,
                            onEventItemClickListener: OnEventItemClickListener,
                            onEventShareItemClickListener: OnEventShareItemClickListener,
                            onEventAttendItemClickListener: OnEventAttendItemClickListener,
                            onEventLocationClickListener: OnEventLocationClickListener)
    : BaseEventAdapter(menuController, onEventItemClickListener, onEventShareItemClickListener, onEventAttendItemClickListener, onEventLocationClickListener) {

    /**
     * viewType is the layout id from getItemViewType, so any value other than the finished layout
     * gets the default holder.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): EventFinishedBlueberryViewHolder =
            LayoutInflater.from(parent.context).inflate(viewType, parent, false).let {
                return when(viewType) {
                    R.layout.item_event_finished_blueberry ->
                        EventFinishedBlueberryViewHolder(it, menuController, onEventShareItemClickListener, onEventLocationClickListener)
                    else ->
                        EventDefaultBlueberryViewHolder(it, menuController, onEventShareItemClickListener, onEventAttendItemClickListener, onEventLocationClickListener)
                }
            }

    override fun getItemViewType(position: Int): Int {
        // An event with an end date counts as finished once that moment has passed.
        val isFinished: Boolean = if (events[position].endDate != null)
            events[position].endDate!!.isBefore(LocalDateTime.now())
        else
            events[position].startDate.plusDays(1).isBefore(LocalDateTime.now())
        return if (isFinished) R.layout.item_event_finished_blueberry
        else R.layout.item_event_default_blueberry
    }

}
