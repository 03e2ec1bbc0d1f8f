/*
 * Shows the services of a single calendar item, pairing each service with the time at the same
 * index. The view holder is created by the menu controller's booking template.
 */
package com.ralvevex.app6941.recycler.adapter.booking.confirmservice

import android.support.v7.widget.RecyclerView
import android.view.ViewGroup
import com.ralvevex.app6941.activity.menu.MenuController
import com.ralvevex.app6941.model.booking.CalendarItem
import com.ralvevex.app6941.recycler.holder.booking.confirmservice.BaseBookingConfirmServiceViewHolder

class BookingConfirmServiceAdapter(private val menuController: MenuController) : RecyclerView.Adapter<BaseBookingConfirmServiceViewHolder>() {

	/**
	 * getItemCount reads this property, and reading a lateinit before setData assigns it throws
	 * UninitializedPropertyAccessException.
	 */
	private lateinit var calendarItem: CalendarItem

	override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseBookingConfirmServiceViewHolder =
		menuController.bookingTemplate.getConfirmServiceViewHolder(parent, menuController)

	override fun onBindViewHolder(holder: BaseBookingConfirmServiceViewHolder, position: Int) {
		val service = calendarItem.services[position]
		// times needs at least as many entries as services, because the row count comes from
		// services alone.
		holder.bind(service, calendarItem.times[position])
	}

	override fun getItemCount() = calendarItem.services.size

	fun setData(calendarItem: CalendarItem) {
		this.calendarItem = calendarItem
		notifyDataSetChanged()
	}
}
