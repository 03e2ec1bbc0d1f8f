/*
 * Shows a booking feed post in the violet style. After the base init it looks up two extra text
 * fields, one for duration and one for price. It fills them from the booking model and paints the
 * book-now button with the brand colour from menuController.
 */
package com.ralvevex.app6941.view.feed.violet

import android.content.Context
import android.util.AttributeSet
import android.widget.TextView
import com.ralvevex.app6941.R
import com.ralvevex.app6941.model.feed.NewsPostBooking
import com.ralvevex.app6941.util.getBookingServiceFormattedPrice
import com.ralvevex.app6941.view.feed.BaseFeedBookingView

class VioletFeedBookingView @JvmOverloads constructor(context: Context,
                                                      attrs: AttributeSet? = null,
                                                      defStyleAttr: Int = 0)
    : BaseFeedBookingView(context, attrs, defStyleAttr) {

    private lateinit var durationView: TextView
    private lateinit var priceView: TextView

    /**
     * super.init() runs before the two lookups below, so the base setup is already done when
     * durationView and priceView are bound.
     */
    override fun init() {
        super.init()
        durationView = findViewById(R.id.duration)
        priceView = findViewById(R.id.price)
    }

    override fun initBookNowButton() {
        // A flat brand colour, not the gradient background the other violet views use.
        bookNowView.setBackgroundColor(menuController.getBrandColor())
    }

    /**
     * Duration is shown as its raw toString, with no unit. An empty price list shows the
     * currency's native symbol followed by "0". A null list throws at the !! check.
     */
    override fun setPriceDurationValues(bookingModel: NewsPostBooking) {
        durationView.text = bookingModel.duration.toString()
        priceView.text = if (bookingModel.prices!!.isNotEmpty()) {
            getBookingServiceFormattedPrice(menuController.getCurrency(), bookingModel.prices!!)
        } else {
            menuController.getCurrency().symbolNative + "0"
        }
    }

    override fun getLayoutId() = R.layout.feed_booking_violet_layout
}
