/*
 * Substance variant of the selectable time-slot adapter: it picks only the row layout and holder
 * class, while the item list, the selection state and the click routing all come unchanged from
 * BaseSelectableBookingTimeAdapter.
 */
package com.ralvevex.app6941.recycler.adapter.booking.time

import android.view.LayoutInflater
import android.view.ViewGroup
import com.ralvevex.app6941.R
import com.ralvevex.app6941.activity.menu.MenuController
import com.ralvevex.app6941.model.booking.CalendarItem
import com.ralvevex.app6941.recycler.holder.booking.time.BaseSelectableBookingTimeViewHolder
import com.ralvevex.app6941.recycler.holder.booking.time.SubstanceBookingTimeViewHolder

class SubstanceBookingTimeAdapter(menuController: MenuController,
                                  onBookingTimeClickListener: (timeSlot: CalendarItem, position: Int) -> Unit) :
        BaseSelectableBookingTimeAdapter(menuController, onBookingTimeClickListener) {

    /**
     * The view type is ignored because the base adapter does not override getItemViewType, so
     * every row uses this holder.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseSelectableBookingTimeViewHolder =
            SubstanceBookingTimeViewHolder(LayoutInflater.from(parent.context)
                    .inflate(R.layout.item_booking_time_substance, parent, false))
}
