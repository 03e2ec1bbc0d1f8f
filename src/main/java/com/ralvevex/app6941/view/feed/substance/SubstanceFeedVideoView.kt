/*
 * Video feed item in the substance style. Unlike its siblings, it extends BaseFeedView directly
 * rather than a video-specific base, and it overrides only the layout resource.
 */
package com.ralvevex.app6941.view.feed.substance

import android.content.Context
import android.util.AttributeSet
import com.ralvevex.app6941.R
import com.ralvevex.app6941.view.feed.BaseFeedView

class SubstanceFeedVideoView @JvmOverloads constructor(context: Context,
                                                       attrs: AttributeSet? = null,
                                                       defStyle: Int = 0)
    : BaseFeedView(context, attrs, defStyle) {

    override fun getLayoutId(): Int = R.layout.feed_video_substance_layout
}
