/*
 * Booking service adapter whose rows use the item_booking_service_blueberry layout. Its rows also
 * carry two extra callbacks: one taking an Int and a Boolean for additional services, and one for
 * a next button.
 */
package com.ralvevex.app6941.recycler.adapter.booking.service

import android.view.LayoutInflater
import android.view.ViewGroup

import com.ralvevex.app6941.R
import com.ralvevex.app6941.activity.menu.MenuController
import com.ralvevex.app6941.model.booking.bookingservice.BookingService
import com.ralvevex.app6941.recycler.holder.booking.service.BlueberryBookingServiceViewHolder

class BlueberryBookingServiceAdapter(
        private val menuController: MenuController,
        onBookingServiceItemClickListener: (BookingService, Int) -> Unit,
        private val onAdditionalServiceItemClickListener: (Int, Boolean) -> Unit,
        private val onBookingServiceNextButtonClickListener: () -> Unit
) : BaseBookingServiceAdapter(onBookingServiceItemClickListener) {

    /**
     * The extra lambdas go straight to each new holder, while BaseBookingServiceAdapter wires only
     * the service click lambda when binding.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BlueberryBookingServiceViewHolder = BlueberryBookingServiceViewHolder(LayoutInflater
            .from(parent.context)
            .inflate(R.layout.item_booking_service_blueberry, parent, false),
            menuController,
            onAdditionalServiceItemClickListener,
            onBookingServiceNextButtonClickListener)
}
