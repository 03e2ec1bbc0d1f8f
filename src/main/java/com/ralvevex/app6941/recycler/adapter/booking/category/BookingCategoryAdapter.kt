/*
 * Lists booking categories using the row layout chosen by the menu controller's booking template.
 * Clicking a row navigates to the booking services of that category by its id.
 * setBookingCategories replaces the whole list and redraws every row.
 */
package com.ralvevex.app6941.recycler.adapter.booking.category

import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.ViewGroup
import com.ralvevex.app6941.activity.menu.MenuController
import com.ralvevex.app6941.model.booking.BookingCategory
import com.ralvevex.app6941.recycler.holder.booking.category.BookingCategoryViewHolder

class BookingCategoryAdapter(private val menuController: MenuController) : RecyclerView.Adapter<BookingCategoryViewHolder>() {

	private val bookingCategories = mutableListOf<BookingCategory>()

	override fun onBindViewHolder(holder: BookingCategoryViewHolder, position: Int) {
		holder.bind(bookingCategories[position])
		holder.itemView.setOnClickListener {
			// The id is read at click time, using the position captured when the row was bound.
			menuController.navigationController.goBookingServices(bookingCategories[position].id)
		}
	}

	override fun getItemCount() = bookingCategories.size

	override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BookingCategoryViewHolder {
		val view = LayoutInflater.from(parent.context).inflate(menuController.bookingTemplate.getBookingCategoryLayoutRes(), parent, false)
		return BookingCategoryViewHolder(view, menuController)
	}

	fun setBookingCategories(bookingCategories: List<BookingCategory>) {
		this.bookingCategories.clear()
		this.bookingCategories.addAll(bookingCategories)
		notifyDataSetChanged()
	}
}
