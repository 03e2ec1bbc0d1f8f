/*
 * Violet variant of the selectable time-slot adapter: besides its own layout and holder, on each
 * bind it sets the visibility of two dividers, so the list has no divider before the first slot or
 * after the last.
 */
package com.ralvevex.app6941.recycler.adapter.booking.time

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.ralvevex.app6941.R
import com.ralvevex.app6941.activity.menu.MenuController
import com.ralvevex.app6941.model.booking.CalendarItem
import com.ralvevex.app6941.recycler.holder.booking.time.BaseSelectableBookingTimeViewHolder
import com.ralvevex.app6941.recycler.holder.booking.time.VioletBookingTimeViewHolder

class VioletBookingTimeAdapter(menuController: MenuController,
                               onBookingTimeClickListener: (timeSlot: CalendarItem, position: Int) -> Unit) :
        BaseSelectableBookingTimeAdapter(menuController, onBookingTimeClickListener) {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseSelectableBookingTimeViewHolder =
            VioletBookingTimeViewHolder(LayoutInflater.from(parent.context)
                    .inflate(R.layout.item_booking_time_violet, parent, false))

    override fun onBindViewHolder(holder: BaseSelectableBookingTimeViewHolder, position: Int) {
        // The base bind runs first, so the selected flag and click listener are set before the
        // dividers are adjusted.
        super.onBindViewHolder(holder, position)

        // Hide the outer dividers of the first and last items
        holder.let {
            // Only violet holders have dividers; any other holder gets just the base binding.
            if(it is VioletBookingTimeViewHolder) {
                if (position == 0) {
                    // Both branches set visibility explicitly because holders are recycled: a
                    // holder once used for row 0 would otherwise keep a hidden divider when reused
                    // in the middle.
                    it.firstDivider.visibility = View.INVISIBLE
                } else {
                    it.firstDivider.visibility = View.VISIBLE
                }
                // With a single item, position 0 is also itemCount - 1, so both dividers are
                // hidden.
                if (position == itemCount - 1) {
                    it.secondDivider.visibility = View.INVISIBLE
                } else {
                    it.secondDivider.visibility = View.VISIBLE
                }
            }
        }
    }
}
