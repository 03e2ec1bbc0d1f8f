/*
 * Blueberry variant of the text-only feed card; only the layout resource is overridden, so binding
 * and behaviour come from the base text-only view.
 */
package com.ralvevex.app6941.view.feed.blueberry

import android.content.Context
import android.util.AttributeSet

import com.ralvevex.app6941.R
import com.ralvevex.app6941.view.feed.BaseFeedTextOnlyView

class BlueberryFeedTextOnlyView @JvmOverloads constructor(context: Context,
                                                          attrs: AttributeSet? = null,
                                                          defStyleAttr: Int = 0) : BaseFeedTextOnlyView(context, attrs, defStyleAttr) {

    override fun getLayoutId(): Int = R.layout.feed_text_only_blueberry_layout
}
