/*
 * Base for the staff pickers: it holds the staff list and a single selected row, which each
 * subclass starts at its own position and checks when binding. selectItem redraws both the new row
 * and the previous one, then stores the new one.
 */
package com.ralvevex.app6941.recycler.adapter.booking.staff

import android.support.v7.widget.RecyclerView

import com.ralvevex.app6941.activity.menu.MenuController
import com.ralvevex.app6941.model.booking.Staff
import com.ralvevex.app6941.recycler.holder.booking.staff.BaseBookingStaffViewHolder

abstract class BaseBookingStaffAdapter(
        protected val menuController: MenuController,
        protected val onBookingStaffItemClickListener: (staffId: Int, position: Int) -> Unit) :
        RecyclerView.Adapter<BaseBookingStaffViewHolder>() {

    companion object {
        /**
         * As a starting position, this highlights no row; BaseEssentialBookingStaffAdapter also
         * sends it as the staff id of its "any" row.
         */
        const val ANY_SELECTED_POSITION = -1
        const val FIRST_SELECTED_POSITION = 0
    }

    protected val bookingStaffs: MutableList<Staff> = ArrayList()

    protected abstract var lastSelectedPosition: Int

    fun setBookingStaffs(bookingStaffs: List<Staff>) {
        this.bookingStaffs.clear()
        this.bookingStaffs.addAll(bookingStaffs)
        notifyDataSetChanged()
    }

    fun selectItem(position: Int) {
        notifyItemChanged(position)
        // The old row is notified before lastSelectedPosition is overwritten, so it redraws as
        // unselected.
        notifyItemChanged(lastSelectedPosition)
        lastSelectedPosition = position
    }
}
