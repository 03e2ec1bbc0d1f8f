/*
 * Same "any"-first staff list as BaseEssentialBookingStaffAdapter, using the violet layouts for
 * row 0 and for the other rows, the same pair the base returns.
 */
package com.ralvevex.app6941.recycler.adapter.booking.staff

import com.ralvevex.app6941.R
import com.ralvevex.app6941.activity.menu.MenuController

class VioletBookingStaffAdapter(
        menuController: MenuController,
        onBookingStaffItemClickListener: (staffId: Int, position: Int) -> Unit) :
        BaseEssentialBookingStaffAdapter(menuController, onBookingStaffItemClickListener) {

    override fun getItemViewType(position: Int): Int {
        return if (position == 0) R.layout.item_booking_staff_any_violet else R.layout.item_booking_staff_violet
    }
}
