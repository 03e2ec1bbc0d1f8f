/*
 * Fills a confirmation row with the plain title, a dotted date and one price line that joins the
 * duration and the final price. The time view is left to the base bind, which runs first.
 */
package com.ralvevex.app6941.recycler.holder.booking.confirmservice

import android.view.View

import com.ralvevex.app6941.activity.menu.MenuController
import com.ralvevex.app6941.model.booking.bookingservice.BookingService
import com.ralvevex.app6941.model.booking.bookingservice.calculateFinalPrices
import com.ralvevex.app6941.util.getBookingServiceDuration
import com.ralvevex.app6941.util.getBookingServiceFormattedPrice
import com.ralvevex.app6941.util.getDotDate
import com.ralvevex.app6941.util.extension.currentCurrency

import org.joda.time.LocalDateTime

class VioletBookingConfirmServiceViewHolder(root: View, menuController: MenuController) :
        BaseBookingConfirmServiceViewHolder(root, menuController) {

    override fun bind(service: BookingService, startDate: LocalDateTime) {
        super.bind(service, startDate)
        nameView.text = service.title
        dateView.text = getDotDate(startDate)
        val bookingDurationText = getBookingServiceDuration(root.context, service.duration)
        val bookingPriceText = getBookingServiceFormattedPrice(
                menuController.currentCurrency(), service.calculateFinalPrices())
        // An empty formatted price leaves only the duration text. Otherwise the duration and the
        // price are shown together as duration/price, joined by a slash.
        priceView.text = if (bookingPriceText.isNotEmpty()) {
            "${bookingDurationText}/$bookingPriceText"
        } else {
            bookingDurationText
        }
    }
}
