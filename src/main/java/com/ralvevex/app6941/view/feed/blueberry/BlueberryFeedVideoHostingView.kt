/*
 * Blueberry variant of the video-hosting feed view; it changes nothing except the layout resource
 * id returned from getLayoutId.
 */
package com.ralvevex.app6941.view.feed.blueberry

import android.content.Context
import android.util.AttributeSet

import com.ralvevex.app6941.R
import com.ralvevex.app6941.view.feed.BaseFeedVideoHostingView

class BlueberryFeedVideoHostingView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : BaseFeedVideoHostingView(context, attrs, defStyleAttr) {

    override fun getLayoutId(): Int = R.layout.feed_video_hosting_blueberry_layout

}
