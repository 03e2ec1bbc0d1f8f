/*
 * Blueberry variant of the multiple-item feed card; it only overrides the layout resource, so
 * everything else comes from the base multiple view.
 */
package com.ralvevex.app6941.view.feed.blueberry

import android.content.Context
import android.util.AttributeSet

import com.ralvevex.app6941.R
import com.ralvevex.app6941.view.feed.BaseFeedMultipleView

class BlueberryFeedMultipleView @JvmOverloads constructor(context: Context,
                                                          attrs: AttributeSet? = null,
                                                          defStyleAttr: Int = 0) : BaseFeedMultipleView(context, attrs, defStyleAttr) {

    override fun getLayoutId(): Int = R.layout.feed_multiple_blueberry_layout
}
