/*
 * Staff picker whose row 0 is an "any specialist" entry and whose rows 1..n show the staff list
 * shifted by one. getItemViewType returns a layout resource id, and onCreateViewHolder inflates
 * that id and pairs it with either the "any" holder or the default holder. Subclasses only change
 * which pair of layouts is used. Row 0 starts selected.
 */
package com.ralvevex.app6941.recycler.adapter.booking.staff

import android.view.LayoutInflater
import android.view.ViewGroup

import com.ralvevex.app6941.R
import com.ralvevex.app6941.activity.menu.MenuController
import com.ralvevex.app6941.recycler.holder.booking.staff.BaseBookingStaffViewHolder
import com.ralvevex.app6941.recycler.holder.booking.staff.BookingStaffAnyViewHolder
import com.ralvevex.app6941.recycler.holder.booking.staff.BookingStaffDefaultViewHolder

abstract class BaseEssentialBookingStaffAdapter(
        menuController: MenuController,
        onBookingStaffItemClickListener: (staffId: Int, position: Int) -> Unit) :
        BaseBookingStaffAdapter(menuController, onBookingStaffItemClickListener) {

    override var lastSelectedPosition = FIRST_SELECTED_POSITION

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseBookingStaffViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        // The view type is the layout id itself, so it is inflated directly; any id not listed
        // below throws.
        val itemView = inflater.inflate(viewType, parent, false)
        val viewHolder: BaseBookingStaffViewHolder
        when (viewType) {
            R.layout.item_booking_staff_any_violet,
            R.layout.item_booking_staff_any_blueberry -> viewHolder = BookingStaffAnyViewHolder(itemView, menuController)
            R.layout.item_booking_staff_violet,
            R.layout.item_booking_staff_blueberry -> viewHolder = BookingStaffDefaultViewHolder(itemView, menuController)
            else -> throw IllegalArgumentException("View type is not supported")
        }
        return viewHolder
    }

    override fun onBindViewHolder(holder: BaseBookingStaffViewHolder, position: Int) {
        val staffId: Int
        // Position p shows bookingStaffs[p - 1]; with 3 staff the count is 4, and position 3 shows
        // bookingStaffs[2].
        if (position > 0) {
            // This cast relies on getItemViewType giving a default-row layout for every position
            // above 0.
            val adapterHolder = holder as BookingStaffDefaultViewHolder
            adapterHolder.bind(bookingStaffs[position - 1], lastSelectedPosition == position)
            staffId = bookingStaffs[position - 1].id
        } else {
            holder.bind(lastSelectedPosition == position)
            // The "any" row reports -1 as its staff id to the click listener.
            staffId = ANY_SELECTED_POSITION
        }
        holder.itemView.setOnClickListener {
            // The click only reports the id and position; the highlight moves only when selectItem
            // is called.
            onBookingStaffItemClickListener.invoke(staffId, position)
        }
    }

    override fun getItemCount(): Int {
        return bookingStaffs.size + 1 // for any specialist
    }

    override fun getItemViewType(position: Int): Int {
        return if (position == 0) R.layout.item_booking_staff_any_violet else R.layout.item_booking_staff_violet
    }
}
