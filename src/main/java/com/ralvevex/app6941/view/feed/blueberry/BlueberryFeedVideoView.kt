/*
 * Blueberry variant of the plain feed video view, built directly on BaseFeedView and differing
 * from it only in the layout it returns.
 */
package com.ralvevex.app6941.view.feed.blueberry

import android.content.Context
import android.util.AttributeSet

import com.ralvevex.app6941.R
import com.ralvevex.app6941.view.feed.BaseFeedView

class BlueberryFeedVideoView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : BaseFeedView(context, attrs, defStyleAttr){

    override fun getLayoutId(): Int = R.layout.feed_video_blueberry_layout
    
}
