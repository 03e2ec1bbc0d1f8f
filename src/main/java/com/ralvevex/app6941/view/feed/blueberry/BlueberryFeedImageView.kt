/*
 * Blueberry variant of the image feed card; it only overrides the layout resource, leaving all
 * binding and behaviour to the base image view.
 */
package com.ralvevex.app6941.view.feed.blueberry

import android.content.Context
import android.util.AttributeSet

import com.ralvevex.app6941.R
import com.ralvevex.app6941.view.feed.BaseFeedImageView

class BlueberryFeedImageView @JvmOverloads constructor(context: Context,
                                                       attrs: AttributeSet? = null,
                                                       defStyleAttr: Int = 0) : BaseFeedImageView(context, attrs, defStyleAttr) {

    override fun getLayoutId(): Int = R.layout.feed_image_blueberry_layout
}
