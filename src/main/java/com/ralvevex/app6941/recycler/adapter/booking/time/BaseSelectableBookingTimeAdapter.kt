/*
 * Keeps a list of calendar time slots and tracks at most one selected row, whose position each
 * bound holder receives as a selected flag; subclasses only create the holders. Row clicks go to
 * the listener passed in, and selectItem or unSelectAll then mark the old and new rows for
 * rebinding.
 */
package com.ralvevex.app6941.recycler.adapter.booking.time

import android.support.v7.widget.RecyclerView
import com.ralvevex.app6941.activity.menu.MenuController
import com.ralvevex.app6941.model.booking.CalendarItem
import com.ralvevex.app6941.recycler.holder.booking.time.BaseSelectableBookingTimeViewHolder

abstract class BaseSelectableBookingTimeAdapter(protected val menuController: MenuController,
                                                protected val onBookingTimeClickListener: (timeSlot: CalendarItem, position: Int) -> Unit) : RecyclerView.Adapter<BaseSelectableBookingTimeViewHolder>() {

    companion object {
        /**
         * Sentinel for "nothing selected"; no real row index is negative.
         */
        private const val NO_SELECTED_POSITION = -1
    }

    private var lastSelectedPosition = NO_SELECTED_POSITION

    private val items = mutableListOf<CalendarItem>()

    override fun onBindViewHolder(holder: BaseSelectableBookingTimeViewHolder, position: Int) {
        // Selection is matched by position only, so after setItems the stored index marks whatever
        // slot now sits at that row.
        holder.bind(items[position], lastSelectedPosition == position)
        holder.itemView.setOnClickListener {
            onBookingTimeClickListener(items[position], position)
        }
    }

    override fun getItemCount() = items.size

    fun setItems(items: List<CalendarItem>) {
        this.items.clear()
        this.items.addAll(items)
        notifyDataSetChanged()
    }

    fun selectItem(position: Int) {
        // Both rows are marked before the field changes, but they are rebound later on layout, so
        // they already see the new value: moving from 2 to 5 redraws row 2 unselected and row 5
        // selected.
        notifyItemChanged(position)
        notifyItemChanged(lastSelectedPosition)
        lastSelectedPosition = position
    }

    fun unSelectAll() {
        notifyItemChanged(lastSelectedPosition)
        lastSelectedPosition = NO_SELECTED_POSITION
    }
}
