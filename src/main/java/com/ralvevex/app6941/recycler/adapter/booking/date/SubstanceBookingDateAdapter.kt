/*
 * Date adapter for the substance row layout that passes the position of each clicked row to the
 * given function. It does not change the selection itself; the caller can call selectItem.
 */
package com.ralvevex.app6941.recycler.adapter.booking.date

import android.view.LayoutInflater
import android.view.ViewGroup
import com.ralvevex.app6941.R
import com.ralvevex.app6941.recycler.holder.booking.date.BaseBookingDateViewHolder
import com.ralvevex.app6941.recycler.holder.booking.date.SubstanceBookingDateViewHolder

class SubstanceBookingDateAdapter(private val onBookingDateClickListener: (position: Int) -> Unit) : BaseBookingDateAdapter() {

	override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseBookingDateViewHolder {
		val view = LayoutInflater.from(parent.context).inflate(R.layout.item_booking_date_substance, parent, false)
		return SubstanceBookingDateViewHolder(view)
	}

	override fun onBindViewHolder(holder: BaseBookingDateViewHolder, position: Int) {
		super.onBindViewHolder(holder, position)

		// The position is captured at bind time and stays stale until the row is rebound after a
		// list change.
		holder.itemView.setOnClickListener { onBookingDateClickListener.invoke(position) }
	}
}
