/*
 * Multiple-item feed post in the violet style. It adds nothing to BaseFeedMultipleView except
 * returning the violet layout resource from getLayoutId.
 */
package com.ralvevex.app6941.view.feed.violet

import android.content.Context
import android.util.AttributeSet
import com.ralvevex.app6941.R
import com.ralvevex.app6941.view.feed.BaseFeedMultipleView

class VioletFeedMultipleView @JvmOverloads constructor(context: Context,
                                                       attrs: AttributeSet? = null,
                                                       defStyleAttr: Int = 0)
    : BaseFeedMultipleView(context, attrs, defStyleAttr) {

    override fun getLayoutId() = R.layout.feed_multiple_violet_layout
}
