/*
 * Booking service adapter that inflates item_booking_service_violet rows and leaves list storage,
 * selection and click reporting to BaseBookingServiceAdapter.
 */
package com.ralvevex.app6941.recycler.adapter.booking.service

import android.view.LayoutInflater
import android.view.ViewGroup

import com.ralvevex.app6941.R
import com.ralvevex.app6941.activity.menu.MenuController
import com.ralvevex.app6941.model.booking.bookingservice.BookingService
import com.ralvevex.app6941.recycler.holder.booking.service.VioletBookingServiceViewHolder

class VioletBookingServiceAdapter(
        private val menuController: MenuController,
        onBookingServiceItemClickListener: (BookingService, Int) -> Unit
) : BaseBookingServiceAdapter(onBookingServiceItemClickListener) {

    /**
     * Each holder gets the inflated row and the MenuController. With a single view type, viewType
     * is not read.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): VioletBookingServiceViewHolder = VioletBookingServiceViewHolder(LayoutInflater
            .from(parent.context)
            .inflate(R.layout.item_booking_service_violet, parent, false),
            menuController)
}
