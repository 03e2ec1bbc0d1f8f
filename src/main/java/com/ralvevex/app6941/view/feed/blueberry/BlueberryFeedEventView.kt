/*
 * Blueberry-styled event card: it uses its own layout and placeholder drawable and looks up the
 * time and place views during init. When bound, it fills those views from the model's event data,
 * and it draws the details button as a bordered button in the brand color.
 */
package com.ralvevex.app6941.view.feed.blueberry

import android.content.Context
import android.support.annotation.DrawableRes
import android.util.AttributeSet
import android.widget.TextView

import com.ralvevex.app6941.R
import com.ralvevex.app6941.model.feed.FeedModel
import com.ralvevex.app6941.util.getDefaultDate
import com.ralvevex.app6941.util.stylefactory.borderedButtonBg
import com.ralvevex.app6941.util.stylefactory.borderedButtonTextColor
import com.ralvevex.app6941.view.feed.BaseFeedEventView

class BlueberryFeedEventView @JvmOverloads constructor(context: Context,
                                                       attrs: AttributeSet? = null,
                                                       defStyleAttr: Int = 0) : BaseFeedEventView(context, attrs, defStyleAttr) {

    override fun getLayoutId(): Int = R.layout.feed_event_blueberry_layout

    @DrawableRes override fun getPlaceholderId() = R.drawable.ic_blueberry_placeholder

    /**
     * Both are lateinit and assigned in init, so bindModel depends on init having run first.
     */
    private lateinit var timeView: TextView
    private lateinit var placeView: TextView

    override fun init() {
        super.init()
        
        timeView = findViewById(R.id.time)
        placeView = findViewById(R.id.place)
    }

    override fun bindModel(model: FeedModel) {
        super.bindModel(model)
        
        // Non-null assertion: a model without event data throws here, after the base binding has
        // already run.
        val eventModel = model.eventModel!!
        timeView.text = getDefaultDate(eventModel.startDate)
        placeView.text = eventModel.location.address
    }

    override fun initDetailsButton() {
        val brandColor = menuController.brandColor
        detailsButton.background = borderedButtonBg(detailsButton.resources, brandColor)
        detailsButton.setTextColor(borderedButtonTextColor(brandColor))
    }
}
