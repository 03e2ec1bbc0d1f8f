/*
 * Binds a booking service card that shows price and duration on one line and marks the selected
 * card with a visible stroke; the base bind runs first, then this holder's text and stroke.
 */
package com.ralvevex.app6941.recycler.holder.booking.service

import android.view.View
import android.widget.TextView

import com.ralvevex.app6941.R
import com.ralvevex.app6941.activity.menu.MenuController
import com.ralvevex.app6941.model.booking.bookingservice.BookingService
import com.ralvevex.app6941.util.extension.android.setVisible
import com.ralvevex.app6941.util.extension.android.view

class SubstanceBookingServiceViewHolder(root: View, menuController: MenuController)
    : BaseBookingServiceViewHolder(root, menuController) {

    private val timePriceView: TextView by view(R.id.booking_service_time_price)
    private val stroke: View by view(R.id.card_stroke)

    override fun bind(bookingService: BookingService, isSelected: Boolean) {
        super.bind(bookingService, isSelected)
        // Price "10" and duration "30 min" give "10, 30 min"; with no price only the duration
        // shows.
        timePriceView.text = if (formattedPrice.isNotEmpty()) priceDurationString else formattedDuration
        stroke.setVisible(isSelected)
    }

    private val priceDurationString: String
        get() = formattedPrice + ", " + formattedDuration
}
