/*
 * Staff picker with no "any" row: each position maps straight to bookingStaffs, and every row is
 * inflated from one layout into a default holder. Selection starts at -1, so no row is highlighted
 * until selectItem is called.
 */
package com.ralvevex.app6941.recycler.adapter.booking.staff

import android.view.LayoutInflater
import android.view.ViewGroup

import com.ralvevex.app6941.R
import com.ralvevex.app6941.activity.menu.MenuController
import com.ralvevex.app6941.recycler.holder.booking.staff.BaseBookingStaffViewHolder
import com.ralvevex.app6941.recycler.holder.booking.staff.BookingStaffDefaultViewHolder

class SubstanceBookingStaffAdapter(
        menuController: MenuController,
        onBookingStaffItemClickListener: (staffId: Int, position: Int) -> Unit) :
        BaseBookingStaffAdapter(menuController, onBookingStaffItemClickListener) {

    override var lastSelectedPosition = ANY_SELECTED_POSITION

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseBookingStaffViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        // The view type is ignored because every row uses this single layout.
        val itemView = inflater.inflate(R.layout.item_booking_staff_substance, parent, false)
        return BookingStaffDefaultViewHolder(itemView, menuController)
    }

    override fun onBindViewHolder(holder: BaseBookingStaffViewHolder, position: Int) {
        val adapterHolder = holder as BookingStaffDefaultViewHolder
        val bookingStaff = bookingStaffs[position]
        adapterHolder.bind(bookingStaff, lastSelectedPosition == position)
        // The id is read from the list when the click happens, using the position captured at bind
        // time.
        holder.itemView.setOnClickListener { onBookingStaffItemClickListener.invoke(bookingStaffs[position].id, position) }
    }

    override fun getItemCount(): Int = bookingStaffs.size
}
