/*
 * Substance variant of the event feed card. After the base init it binds a time-and-place text
 * view. On each bind, after the base binding, it fills that view with the event's start date and
 * location address. It also supplies its own placeholder drawable and gives the details button a
 * brand-gradient background.
 */
package com.ralvevex.app6941.view.feed.substance

import android.content.Context
import android.support.annotation.DrawableRes
import android.util.AttributeSet
import android.widget.TextView

import com.ralvevex.app6941.R
import com.ralvevex.app6941.model.feed.FeedModel
import com.ralvevex.app6941.util.getDefaultDate
import com.ralvevex.app6941.util.stylefactory.substanceButtonBg
import com.ralvevex.app6941.view.feed.BaseFeedEventView

class SubstanceFeedEventView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0)
    : BaseFeedEventView(context, attrs, defStyleAttr) {

    private lateinit var timePlaceView: TextView

    @DrawableRes
    private val placeholderId = R.drawable.ic_substance_placeholder

    override fun getPlaceholderId() = placeholderId

    override fun init() {
        super.init()

        timePlaceView = findViewById(R.id.event_time_place)
    }

    override fun bindModel(model: FeedModel) {
        super.bindModel(model)

        // Throws if eventModel is null; the text is the default-formatted start date, then a comma
        // and a space, then the location address.
        val eventModel = model.eventModel!!
        val date = eventModel.startDate.getDefaultDate()

        timePlaceView.text = "$date, ${eventModel.location.address}"
    }

    override fun initDetailsButton() {
        detailsButton.background = detailsButton.resources.substanceButtonBg(menuController.brandGradient)
    }

    override fun getLayoutId() = R.layout.feed_event_substance_layout

}
