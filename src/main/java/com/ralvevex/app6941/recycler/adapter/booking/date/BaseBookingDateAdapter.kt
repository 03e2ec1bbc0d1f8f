/*
 * Base for date list adapters. It holds the dates and one selected position, which starts at the
 * first row, and binds each holder with its date and a selected flag. Subclasses supply the view
 * holder, can read dates, and call super when they override binding.
 */
package com.ralvevex.app6941.recycler.adapter.booking.date

import android.support.annotation.CallSuper
import android.support.v7.widget.RecyclerView
import com.ralvevex.app6941.recycler.holder.booking.date.BaseBookingDateViewHolder
import org.joda.time.LocalDateTime

abstract class BaseBookingDateAdapter() : RecyclerView.Adapter<BaseBookingDateViewHolder>() {

	private var lastSelectedPosition = FIRST_SELECTED_POSITION
	private val dateList = mutableListOf<LocalDateTime>()

	protected val dates: List<LocalDateTime>
		get() = dateList

	@CallSuper
	override fun onBindViewHolder(holder: BaseBookingDateViewHolder, position: Int) {
		holder.bind(dateList[position], lastSelectedPosition == position)
	}

	override fun getItemCount() = dateList.size

	fun setDates(dates: List<LocalDateTime>) {
		this.dateList.clear()
		this.dateList.addAll(dates)
		notifyDataSetChanged()
	}

	fun addDates(dates: List<LocalDateTime>) {
		this.dateList.addAll(dates)
		notifyDataSetChanged()
	}

	/**
	 * Compares only the day of year and ignores the year. For dates 10, 11 and 12 January, a query
	 * for 11 January returns 1; a date with no match returns -1.
	 */
	fun getItemPositionByValue(date: LocalDateTime): Int = (0 until dateList.size).firstOrNull { dateList[it].dayOfYear == date.dayOfYear } ?: -1

	fun getDateByPosition(position: Int) = dateList[position]

	/**
	 * Marks the new and old rows for redraw, then stores the new position that the rebind will
	 * read.
	 */
	fun selectItem(position: Int) {
		notifyItemChanged(position)
		notifyItemChanged(lastSelectedPosition)
		lastSelectedPosition = position
	}

	companion object {
		const val FIRST_SELECTED_POSITION = 0
	}
}
