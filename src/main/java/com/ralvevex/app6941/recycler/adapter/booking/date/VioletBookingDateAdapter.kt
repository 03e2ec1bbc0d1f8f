/*
 * Date adapter for the violet row layout that passes the position of each clicked row to the given
 * function. Binding and selection come from BaseBookingDateAdapter.
 */
package com.ralvevex.app6941.recycler.adapter.booking.date

import android.view.LayoutInflater
import android.view.ViewGroup
import com.ralvevex.app6941.R
import com.ralvevex.app6941.recycler.holder.booking.date.BaseBookingDateViewHolder
import com.ralvevex.app6941.recycler.holder.booking.date.VioletBookingDateViewHolder

class VioletBookingDateAdapter(private val onBookingDateClickListener: (position: Int) -> Unit)
    : BaseBookingDateAdapter() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseBookingDateViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.item_booking_date_violet, parent, false)
        return VioletBookingDateViewHolder(view)
    }

    override fun onBindViewHolder(holder: BaseBookingDateViewHolder, position: Int) {
        // super binds the date and the selected flag before the click listener is attached.
        super.onBindViewHolder(holder, position)

        // The captured position holds only until the row is rebound after setDates or addDates.
        holder.itemView.setOnClickListener { onBookingDateClickListener.invoke(position) }
    }
}
