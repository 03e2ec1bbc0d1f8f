/*
 * Blueberry-styled booking card for the feed: it supplies its own layout, looks up one extra text
 * view after the base setup, draws the book-now button as a bordered button in the menu's brand
 * color, and writes the service duration and price into a single line.
 */
package com.ralvevex.app6941.view.feed.blueberry

import android.content.Context
import android.util.AttributeSet
import android.widget.TextView

import com.ralvevex.app6941.R
import com.ralvevex.app6941.model.feed.NewsPostBooking
import com.ralvevex.app6941.util.getBookingServiceDuration
import com.ralvevex.app6941.util.getBookingServiceFormattedPrice
import com.ralvevex.app6941.util.stylefactory.borderedButtonBg
import com.ralvevex.app6941.util.stylefactory.borderedButtonTextColor
import com.ralvevex.app6941.view.feed.BaseFeedBookingView

class BlueberryFeedBookingView @JvmOverloads constructor(context: Context,
                                                         attrs: AttributeSet? = null,
                                                         defStyleAttr: Int = 0) : BaseFeedBookingView(context, attrs, defStyleAttr) {

    override fun getLayoutId(): Int = R.layout.feed_booking_blueberry_layout

    /**
     * Assigned in init; because it is lateinit, any read before init has run throws.
     */
    private lateinit var serviceDurationMoneyView: TextView

    override fun init() {
        super.init()
        serviceDurationMoneyView = findViewById(R.id.duration_money)
    }

    override fun initBookNowButton() {
        val brandColor = menuController.brandColor
        bookNowView.background = borderedButtonBg(bookNowView.resources, brandColor)
        bookNowView.setTextColor(borderedButtonTextColor(brandColor))
    }

    /**
     * Duration always comes first, and a slash plus price is added only when the price string is
     * non-empty, so "30 min" with "$20" shows "30 min/$20", while an empty price list shows just
     * "30 min". A null duration or null price list throws at the !! checks.
     */
    override fun setPriceDurationValues(bookingModel: NewsPostBooking) {
        val durationTextBuilder = StringBuilder()
        durationTextBuilder.append(getBookingServiceDuration(context, bookingModel.duration!!))
        val bookingServiceFormattedPrice = if (bookingModel.prices!!.isNotEmpty()) getBookingServiceFormattedPrice(menuController.currency, bookingModel.prices!!) else ""
        if (bookingServiceFormattedPrice.isNotEmpty()) {
            durationTextBuilder.append("/").append(bookingServiceFormattedPrice)
        }
        serviceDurationMoneyView.text = durationTextBuilder.toString()
    }
}
