/*
 * Same "any"-first staff list as BaseEssentialBookingStaffAdapter, but row 0 and the other rows
 * use the blueberry layouts, which the base maps to the matching holders.
 */
package com.ralvevex.app6941.recycler.adapter.booking.staff

import com.ralvevex.app6941.R
import com.ralvevex.app6941.activity.menu.MenuController

class BlueberryBookingStaffAdapter(
        menuController: MenuController,
        onBookingStaffItemClickListener: (staffId: Int, position: Int) -> Unit) :
        BaseEssentialBookingStaffAdapter(menuController, onBookingStaffItemClickListener) {

    override fun getItemViewType(position: Int): Int {
        return if (position == 0) R.layout.item_booking_staff_any_blueberry else R.layout.item_booking_staff_blueberry
    }
}
