/*
 * Binds a booking service card that shows duration and price in separate text views, each set
 * after the base bind from the inherited formatted values; isSelected is only passed on to the
 * base class here.
 */
package com.ralvevex.app6941.recycler.holder.booking.service

import android.view.View
import android.widget.TextView

import com.ralvevex.app6941.R
import com.ralvevex.app6941.activity.menu.MenuController
import com.ralvevex.app6941.model.booking.bookingservice.BookingService

class VioletBookingServiceViewHolder(root: View, menuController: MenuController)
    : BaseBookingServiceViewHolder(root, menuController) {

    private val durationView: TextView = root.findViewById(R.id.booking_service_duration)
    private val priceView: TextView = root.findViewById(R.id.booking_service_price)

    override fun bind(bookingService: BookingService, isSelected: Boolean) {
        super.bind(bookingService, isSelected)
        durationView.text = formattedDuration
        priceView.text = formattedPrice
    }
}
