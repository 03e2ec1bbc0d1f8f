/*
 * Shows calendar items in a RecyclerView, with at most one row highlighted, and reports a click to
 * the listener only when the clicked item is free. A click does not change the highlight by
 * itself. The caller must call selectItem or unSelectAll, which redraw the affected rows and
 * update lastSelectedPosition.
 */
package com.ralvevex.app6941.recycler.adapter.booking.calendar

import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.ViewGroup
import com.ralvevex.app6941.R
import com.ralvevex.app6941.model.booking.CalendarItem
import com.ralvevex.app6941.recycler.holder.booking.calendar.BlueberryBookingCalendarViewHolder

class BlueberryBookingCalendarAdapter(private val onBookingCalendarItemClickListener: OnBookingCalendarItemClickListener)
	: RecyclerView.Adapter<BlueberryBookingCalendarViewHolder>() {

	/**
	 * -1 means no row is highlighted. onBindViewHolder compares this with each position to get the
	 * selected flag.
	 */
	private var lastSelectedPosition = NO_SELECTED_POSITION
	private val items = mutableListOf<CalendarItem>()

	override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BlueberryBookingCalendarViewHolder {
		val view = LayoutInflater.from(parent.context).inflate(R.layout.item_booking_calendar_blueberry, parent, false)
		return BlueberryBookingCalendarViewHolder(view)
	}

	override fun onBindViewHolder(holder: BlueberryBookingCalendarViewHolder, position: Int) {
		holder.bind(items[position], lastSelectedPosition == position)
		holder.itemView.setOnClickListener {
			// The lambda reads items at the position captured at bind time. After the list
			// changes, rows must be rebound, which setCalendarItems and addCalendarItems trigger
			// through notifyDataSetChanged.
			if (items[position].isFree) {
				onBookingCalendarItemClickListener.onBookingCalendarItemClick(items[position], position)
			}
		}
	}

	override fun getItemCount() = items.size

	fun setCalendarItems(calendarDays: List<CalendarItem>) {
		items.clear()
		items.addAll(calendarDays)
		notifyDataSetChanged()
	}

	fun addCalendarItems(items: List<CalendarItem>) {
		this.items.addAll(items)
		notifyDataSetChanged()
	}

	/**
	 * Both rows are only marked for redraw here, and the field is set before they rebind. For
	 * example, selecting 5 after 2 redraws 5 as selected and 2 as plain.
	 */
	fun selectItem(position: Int) {
		notifyItemChanged(position)
		notifyItemChanged(lastSelectedPosition)
		lastSelectedPosition = position
	}

	fun unSelectAll() {
		// Redraws the highlighted row so it loses its highlight once the field holds -1.
		notifyItemChanged(lastSelectedPosition)
		lastSelectedPosition = NO_SELECTED_POSITION
	}

	interface OnBookingCalendarItemClickListener {
		fun onBookingCalendarItemClick(calendarItem: CalendarItem, position: Int)
	}

	companion object {
		private const val NO_SELECTED_POSITION = -1
	}
}
