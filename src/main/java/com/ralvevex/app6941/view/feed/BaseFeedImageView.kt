/*
 * Shows a feed item built around one photo with an expandable description. bindModel lets the base
 * class bind first, then wires the like animation, sets the text, sizes the media container and
 * starts the image download. Tapping the photo opens it full screen, using the first file name of
 * whichever model is bound at that moment.
 */
package com.ralvevex.app6941.view.feed

import android.content.Context
import android.util.AttributeSet
import android.widget.ImageView
import com.ralvevex.app6941.R
import com.ralvevex.app6941.model.feed.FeedModel
import com.ralvevex.app6941.util.AnimatedLikeViewProvider
import com.ralvevex.app6941.util.extension.android.view
import com.ralvevex.app6941.util.extension.model.feed.firstFileName
import com.ralvevex.app6941.view.ExpandableTextView

abstract class BaseFeedImageView @JvmOverloads constructor(context: Context,
                                                           attrs: AttributeSet? = null,
                                                           defStyleAttr: Int = 0)
    : BaseFeedView(context, attrs, defStyleAttr), AnimatedLikeViewProvider {

    /**
     * Looks the view up by id on every call instead of caching it.
     */
    override fun getAnimatedLikeView(): ImageView = findViewById(R.id.animated_like)
    private val commentView: ExpandableTextView by view(R.id.comment)
    private val photoView: ImageView by view(R.id.photo)

    init {
        ogiView = findViewById(R.id.ogi_view)

        photoView.setOnClickListener {
            menuController.navigationController.goImageFullScreen(
                    photoView, feedModel.firstFileName())
        }
    }

    override fun bindModel(model: FeedModel) {
        super.bindModel(model)
        socialOptionsView?.setAnimatedLikeView(getAnimatedLikeView())
        commentView.text = model.description
        // Throws if the base class has not provided a media container.
        adjustMediaContainerHeight(mediaContainer!!, model)
        menuController.imageDownloader.downloadArtyGeekImage(model.firstFileName(),
                R.drawable.image_placeholder, photoView)
        // Runs last, after the description text has been replaced.
        commentView.restoreExpand()
    }
}
