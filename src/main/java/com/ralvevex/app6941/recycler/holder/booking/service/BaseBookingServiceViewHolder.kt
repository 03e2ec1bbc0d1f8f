/*
 * Shared base for booking service rows. bind stores the service, sets the title and loads the
 * image through MenuController's downloader when the service has one. For discounted services it
 * also shows a discount badge and a struck-through original price. Subclasses read formattedPrice
 * and formattedDuration, which use the stored service. These may only be read after bind has run,
 * because the lateinit field throws until it is set.
 */
package com.ralvevex.app6941.recycler.holder.booking.service

import android.graphics.Paint
import android.support.annotation.CallSuper
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.ralvevex.app6941.R
import com.ralvevex.app6941.activity.menu.MenuController
import com.ralvevex.app6941.model.booking.bookingservice.BookingService
import com.ralvevex.app6941.model.booking.bookingservice.calculateDiscountPercent
import com.ralvevex.app6941.model.booking.bookingservice.calculateFinalPrices
import com.ralvevex.app6941.model.booking.bookingservice.isDiscounted
import com.ralvevex.app6941.util.getBookingServiceDuration
import com.ralvevex.app6941.util.getBookingServiceFormattedPrice
import com.ralvevex.app6941.util.extension.android.setVisible
import java.math.RoundingMode
import java.text.DecimalFormat

abstract class BaseBookingServiceViewHolder(protected val root: View,
                                            protected val menuController: MenuController) : RecyclerView.ViewHolder(root) {

    private lateinit var bookingService: BookingService
    protected val titleView: TextView = root.findViewById(R.id.booking_service_title)
    protected val imageView: ImageView = root.findViewById(R.id.booking_service_image)
    private val discountPercentTextView: TextView = root.findViewById(R.id.discountPercentLabel)
    /**
     * Assigning the flag, rather than or-ing it in, replaces any paint flags this view already
     * had.
     */
    private val oldPriceTextView: TextView = root.findViewById<TextView>(R.id.oldPriceTextView).also {
        it.paintFlags = Paint.STRIKE_THRU_TEXT_FLAG
    }

    @CallSuper
    open fun bind(bookingService: BookingService, isSelected: Boolean) {
        this.bookingService = bookingService
        titleView.text = bookingService.getTitle()
        // An image value that is null or empty hides imageView and skips the download entirely.
        val isBookingServiceHasImage = !(bookingService.getImage().isNullOrEmpty())
        imageView.setVisible(isBookingServiceHasImage)
        if (isBookingServiceHasImage) {
            menuController.getImageDownloader()
                    .downloadArtyGeekImage(bookingService.getImage(), imageView)
        }

        discountPercentTextView.setVisible(isDiscounted(bookingService))
        oldPriceTextView.setVisible(isDiscounted(bookingService))

        if (isDiscounted(bookingService)) {
            val value = calculateDiscountPercent(bookingService)[menuController.getCurrency().getId()]
            // PERCENT_FORMAT drops decimals and rounds half up, so a discount of 12.5 is shown as
            // -13%.
            discountPercentTextView.text = "-" + PERCENT_FORMAT.format(value) + "%"
            // The old price shows the service's undiscounted prices, while formattedPrice shows
            // the result of calculateFinalPrices.
            oldPriceTextView.text = getBookingServiceFormattedPrice(menuController.getCurrency(), bookingService.getPrices())
        }
    }

    protected val formattedPrice: String get() {
        return getBookingServiceFormattedPrice(menuController.getCurrency(), calculateFinalPrices(bookingService))
    }

    protected val formattedDuration: String get() {
        return getBookingServiceDuration(root.context, bookingService.getDuration())
    }

    companion object {
        private val PERCENT_FORMAT = DecimalFormat("0").apply {
            roundingMode = RoundingMode.HALF_UP
        }
    }
}
