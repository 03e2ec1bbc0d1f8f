/*
 * Substance-styled booking card. After the base init it binds a combined duration and price text
 * view. It fills that view with the duration and, when a price exists, a slash followed by the
 * price. It also paints the book-now button with a background built from the brand gradient.
 */
package com.ralvevex.app6941.view.feed.substance

import android.content.Context
import android.util.AttributeSet
import android.widget.TextView

import com.ralvevex.app6941.R
import com.ralvevex.app6941.model.feed.NewsPostBooking
import com.ralvevex.app6941.util.getBookingServiceDuration
import com.ralvevex.app6941.util.getBookingServiceFormattedPrice
import com.ralvevex.app6941.util.stylefactory.substanceButtonBg
import com.ralvevex.app6941.view.feed.BaseFeedBookingView

class SubstanceFeedBookingView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : BaseFeedBookingView(context, attrs, defStyleAttr) {

    /**
     * Assigned in init(); touching it earlier throws UninitializedPropertyAccessException.
     */
    private lateinit var serviceDurationMoneyView: TextView

    override fun init() {
        super.init()

        serviceDurationMoneyView = findViewById(R.id.duration_money)
    }

    override fun setPriceDurationValues(bookingModel: NewsPostBooking) {
        var bookingDuration = getBookingServiceDuration(context, bookingModel.duration!!)
        // A null duration or null prices throws here. An empty price list gives "", so a duration
        // of "30 min" stays as is; otherwise the text becomes, for example, "30 min/price".
        val bookingPrice = if (bookingModel.prices!!.isNotEmpty()) getBookingServiceFormattedPrice(menuController.currency, bookingModel.prices) else ""
        // Price is appended only when there is one to show
        if (bookingPrice.isNotEmpty()) bookingDuration += "/" + bookingPrice
        serviceDurationMoneyView.text = bookingDuration
    }

    override fun initBookNowButton() {
        bookNowView.background = bookNowView.resources.substanceButtonBg(menuController.brandGradient)
    }

    override fun getLayoutId() = R.layout.feed_booking_substance_layout

}
