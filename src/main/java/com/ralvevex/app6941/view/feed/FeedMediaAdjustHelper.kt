/*
 * Sizes a feed item's media container to full width, with a height that matches the aspect ratio
 * of the first media.
 */
package com.ralvevex.app6941.view.feed

import android.view.View
import android.widget.LinearLayout
import com.ralvevex.app6941.model.feed.FeedModel
import com.ralvevex.app6941.util.dp2px
import com.ralvevex.app6941.util.extension.model.feed.firstMediaSize

fun adjustMediaContainerHeight(mediaContainer: View, feedModel: FeedModel) {
    val displayMetrics = mediaContainer.resources.displayMetrics
    val containerWidth = displayMetrics.widthPixels
    var containerHeight = dp2px(mediaContainer.resources, DEFAULT_MEDIA_CONTAINER_HEIGHT_DP.toFloat())
    // The feed model must have a first media size, because a null here throws.
    val postSizes = feedModel.firstMediaSize()!!
    val postWidth = postSizes.width
    val postHeight = postSizes.height
    if (postWidth != 0 && postHeight != 0) {
        // Width comes from the screen, not the container: a 1200x800 item on a 1080 px screen
        // gives 1080 * (800/1200) = 720 px, and a zero side keeps the 400 dp default.
        containerHeight = (containerWidth * (postHeight.toFloat() / postWidth)).toInt()
    }
    // The cast requires the container's parent to be a LinearLayout.
    val containerLayoutParams = mediaContainer.layoutParams as LinearLayout.LayoutParams
    containerLayoutParams.width = LinearLayout.LayoutParams.MATCH_PARENT
    containerLayoutParams.height = containerHeight
    mediaContainer.layoutParams = containerLayoutParams
}

private const val DEFAULT_MEDIA_CONTAINER_HEIGHT_DP = 400
