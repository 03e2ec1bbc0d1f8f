/*
 * Date adapter that inflates the blueberry date row and passes the menu controller to each view
 * holder. Selection and binding come from BaseBookingDateAdapter, and this adapter sets no click
 * listener of its own.
 */
package com.ralvevex.app6941.recycler.adapter.booking.date

import android.view.LayoutInflater
import android.view.ViewGroup
import com.ralvevex.app6941.R
import com.ralvevex.app6941.activity.menu.MenuController
import com.ralvevex.app6941.recycler.holder.booking.date.BaseBookingDateViewHolder
import com.ralvevex.app6941.recycler.holder.booking.date.BlueberryBookingDateViewHolder

class BlueberryBookingDateAdapter(private val menuController: MenuController) : BaseBookingDateAdapter() {

	override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseBookingDateViewHolder {
		val view = LayoutInflater.from(parent.context).inflate(R.layout.item_booking_date_blueberry, parent, false)
		return BlueberryBookingDateViewHolder(view, menuController)
	}
}
