/*
 * Violet variant of the video feed view, built directly on BaseFeedView. Its only override is the
 * layout id returned from getLayoutId.
 */
package com.ralvevex.app6941.view.feed.violet

import android.content.Context
import android.util.AttributeSet
import com.ralvevex.app6941.R
import com.ralvevex.app6941.view.feed.BaseFeedView

class VioletFeedVideoView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0)
    : BaseFeedView(context, attrs, defStyleAttr) {

    override fun getLayoutId(): Int = R.layout.feed_video_violet_layout
}
