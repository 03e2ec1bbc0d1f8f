/*
 * Shows an event feed post in the violet style. It adds day, month-year and location fields to the
 * base event view and fills them from the model's eventModel after the base binding. It also sets
 * a placeholder drawable and a brand-coloured details button.
 */
package com.ralvevex.app6941.view.feed.violet

import android.content.Context
import android.support.annotation.DrawableRes
import android.util.AttributeSet
import android.widget.TextView
import com.ralvevex.app6941.R
import com.ralvevex.app6941.model.feed.FeedModel
import com.ralvevex.app6941.view.feed.BaseFeedEventView

class VioletFeedEventView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0)
    : BaseFeedEventView(context, attrs, defStyleAttr) {

    /**
     * Returned by getPlaceholderId. The same drawable is used by VioletFeedProductView.
     */
    @DrawableRes
    private val placeholderId = R.drawable.ic_blueberry_placeholder

    private lateinit var dayView: TextView
    private lateinit var monthYearView: TextView
    private lateinit var placeView: TextView

    override fun getPlaceholderId() = placeholderId

    override fun init() {
        super.init()
        dayView = findViewById(R.id.date_day)
        monthYearView = findViewById(R.id.date_month_year)
        placeView = findViewById(R.id.location)
    }

    /**
     * eventModel must be non-null here, or the !! throws. The day and month come from the
     * Joda-Time property texts for startDate. The second line is the short month name, a space,
     * then the year number.
     */
    override fun bindModel(model: FeedModel) {
        super.bindModel(model)
        val eventModel = model.eventModel!!
        dayView.text = eventModel.startDate.dayOfMonth().asText
        monthYearView.text = "${eventModel.startDate.monthOfYear().asShortText} ${eventModel.startDate.year}"
        placeView.text = eventModel.location.address
    }

    /**
     * Plain brand colour, set instead of a gradient drawable.
     */
    override fun initDetailsButton() {
        detailsButton.setBackgroundColor(menuController.getBrandColor())
    }

    override fun getLayoutId() = R.layout.feed_event_violet_layout
}
