package com.ralvevex.app6941.view.feed

import android.content.Context
import android.util.AttributeSet
import android.widget.TextView
import com.ralvevex.app6941.R
import com.ralvevex.app6941.model.feed.FeedModel
import com.ralvevex.app6941.model.feed.NewsPostBooking
import com.ralvevex.app6941.view.ExpandableTextView

/**
 * Feed post that advertises a bookable service: the service name, the post text, the duration
 * and price (laid out by the subclass) and a book-now button that starts booking that service.
 * Subclasses style the button.
 */
abstract class BaseFeedBookingView @JvmOverloads constructor(context: Context,
                                                             attrs: AttributeSet? = null,
                                                             defStyleAttr: Int = 0)
    : BaseFeedView(context, attrs, defStyleAttr) {

    protected lateinit var titleView: TextView
    protected lateinit var commentView: ExpandableTextView
    protected lateinit var bookNowView: TextView

    override fun init() {
        super.init()
        titleView = findViewById(R.id.title)
        commentView = findViewById(R.id.comment)
        bookNowView = findViewById(R.id.book_now_button)
        // Reads feedModel when clicked, so a recycled view books the service bound last.
        bookNowView.setOnClickListener {
            feedModel.booking?.let { booking ->
                menuController.navigationController.goBookingCalendar(booking.id, emptyList())
            }
        }
    }

    /**
     * Booking posts carry a booking; the !! throws otherwise.
     */
    override fun bindModel(model: FeedModel) {
        super.bindModel(model)
        val booking = model.booking!!
        titleView.text = booking.title
        commentView.setText(model.description)
        commentView.restoreExpand()
        setPriceDurationValues(booking)
        initBookNowButton()
    }

    protected abstract fun initBookNowButton()

    protected abstract fun setPriceDurationValues(bookingModel: NewsPostBooking)
}
