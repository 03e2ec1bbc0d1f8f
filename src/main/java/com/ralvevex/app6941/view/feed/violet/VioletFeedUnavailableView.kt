/*
 * Violet view for feed posts that cannot be shown. It is built from a Context only and sizes
 * itself on creation.
 */
package com.ralvevex.app6941.view.feed.violet

import android.content.Context
import android.widget.LinearLayout
import com.ralvevex.app6941.R
import com.ralvevex.app6941.view.feed.BaseFeedUnavailableView

class VioletFeedUnavailableView(context: Context) : BaseFeedUnavailableView(context) {

    init {
        // Full width, with the height wrapping its content.
        layoutParams = LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT)
    }

    override fun getLayoutId() = R.layout.feed_unavailable_violet_layout
}
