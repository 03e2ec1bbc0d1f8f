/*
 * Fills a confirmation row with the title and duration, the date, the final price and, for
 * discounted services, the struck-through list price. Its bind first runs the base bind to set the
 * time. It then sets the other views from the service and from the menu controller's current
 * currency.
 */
package com.ralvevex.app6941.recycler.holder.booking.confirmservice

import android.graphics.Paint
import android.view.View
import android.widget.TextView

import com.ralvevex.app6941.R
import com.ralvevex.app6941.activity.menu.MenuController
import com.ralvevex.app6941.model.booking.bookingservice.BookingService
import com.ralvevex.app6941.model.booking.bookingservice.calculateFinalPrices
import com.ralvevex.app6941.model.booking.bookingservice.isDiscounted
import com.ralvevex.app6941.util.getBookingComfirmServiceDate
import com.ralvevex.app6941.util.getBookingServiceDuration
import com.ralvevex.app6941.util.getBookingServiceFormattedPrice
import com.ralvevex.app6941.util.extension.currentCurrency
import com.ralvevex.app6941.util.extension.android.setVisible
import com.ralvevex.app6941.util.extension.android.view

import org.joda.time.LocalDateTime

abstract class MainStylesBookingConfirmServiceViewHolder(root: View, menuController: MenuController) :
        BaseBookingConfirmServiceViewHolder(root, menuController) {

    private val oldPrice: TextView by view(R.id.old_price)

    /**
     * This is set once, when the holder is created. The OR keeps the view's other paint flags and
     * adds strike-through to them.
     */
    init {
        oldPrice.paintFlags = oldPrice.paintFlags or Paint.STRIKE_THRU_TEXT_FLAG
    }

    override fun bind(service: BookingService, startDate: LocalDateTime) {
        super.bind(service, startDate)
        val duration = getBookingServiceDuration(root.context, service.duration)
        // The name line joins the title and the formatted duration with a comma.
        nameView.text = "${service.title}, $duration"
        dateView.text = getBookingComfirmServiceDate(startDate)
        priceView.text = getBookingServiceFormattedPrice(menuController.currentCurrency(), service.calculateFinalPrices())
        // Without a discount the old price is hidden but not cleared, and its text is still set on
        // every bind.
        oldPrice.setVisible(service.isDiscounted())
        oldPrice.text = getBookingServiceFormattedPrice(menuController.currentCurrency(), service.prices)
    }
}
