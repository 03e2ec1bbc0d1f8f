package com.ralvevex.app6941.view.feed

import android.content.Context
import android.support.annotation.DrawableRes
import android.util.AttributeSet
import android.widget.ImageView
import android.widget.TextView
import com.ralvevex.app6941.R
import com.ralvevex.app6941.model.feed.FeedModel
import com.ralvevex.app6941.view.ExpandableTextView

/**
 * Feed post about an event: its picture (or the subclass's placeholder), its name, the post text
 * and a details button that opens the event. Subclasses add date and place and style the button.
 */
abstract class BaseFeedEventView @JvmOverloads constructor(context: Context,
                                                           attrs: AttributeSet? = null,
                                                           defStyleAttr: Int = 0)
    : BaseFeedView(context, attrs, defStyleAttr) {

    protected lateinit var imageView: ImageView
    protected lateinit var titleView: TextView
    protected lateinit var commentView: ExpandableTextView
    protected lateinit var detailsButton: TextView

    override fun init() {
        super.init()
        imageView = findViewById(R.id.image)
        titleView = findViewById(R.id.title)
        commentView = findViewById(R.id.comment)
        detailsButton = findViewById(R.id.details_button)
        // Reads feedModel when clicked, so a recycled view opens the event bound last.
        val openDetails = OnClickListener {
            feedModel.eventModel?.let { event ->
                menuController.navigationController.goEventDetails(event.id)
            }
        }
        detailsButton.setOnClickListener(openDetails)
        imageView.setOnClickListener(openDetails)
    }

    /**
     * Event posts carry an event; the !! throws otherwise.
     */
    override fun bindModel(model: FeedModel) {
        super.bindModel(model)
        val event = model.eventModel!!
        titleView.text = event.name
        commentView.setText(model.description)
        commentView.restoreExpand()
        val imageName = event.image
        menuController.imageDownloader.downloadArtyGeekImage(imageName, getPlaceholderId(), imageView)
        // The placeholder is shown whole; a real picture fills the view.
        imageView.scaleType = if (imageName.isNullOrEmpty()) ImageView.ScaleType.FIT_CENTER
                              else ImageView.ScaleType.CENTER_CROP
        initDetailsButton()
    }

    @DrawableRes
    protected abstract fun getPlaceholderId(): Int

    protected abstract fun initDetailsButton()
}
