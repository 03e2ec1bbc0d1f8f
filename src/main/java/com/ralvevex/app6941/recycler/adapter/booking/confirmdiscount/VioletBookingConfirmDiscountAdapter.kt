/*
 * Shows booking services in the violet confirm-discount row layout and passes the menu controller
 * to every view holder it creates. setData fills the adapter by copying the given services into
 * its own list, replacing the old contents, rather than keeping the caller's list.
 */
package com.ralvevex.app6941.recycler.adapter.booking.confirmdiscount

import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.ViewGroup
import com.ralvevex.app6941.R
import com.ralvevex.app6941.activity.menu.MenuController
import com.ralvevex.app6941.model.booking.bookingservice.BookingService
import com.ralvevex.app6941.recycler.holder.booking.confirmdiscount.VioletBookingConfirmDiscountViewHolder

class VioletBookingConfirmDiscountAdapter(private val menuController: MenuController)
    : RecyclerView.Adapter<VioletBookingConfirmDiscountViewHolder>() {

    private val bookingServices = mutableListOf<BookingService>()

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): VioletBookingConfirmDiscountViewHolder {
        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.item_booking_confirm_discount_violet, parent, false)
        return VioletBookingConfirmDiscountViewHolder(view, menuController)
    }

    override fun onBindViewHolder(holder: VioletBookingConfirmDiscountViewHolder, position: Int) {
        holder.bind(bookingServices[position])
    }

    override fun getItemCount() = bookingServices.size

    fun setData(bookingServices: List<BookingService>) {
        // Inside with, the receiver is the list. The list has no notifyDataSetChanged, so that
        // call resolves to the adapter and redraws all rows after the copy.
        with(this.bookingServices) {
            clear()
            addAll(bookingServices)
            notifyDataSetChanged()
        }
    }
}
