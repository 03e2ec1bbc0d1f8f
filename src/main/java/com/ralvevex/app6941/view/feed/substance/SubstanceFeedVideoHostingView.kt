/*
 * Video-hosting feed item in the substance style; apart from the layout choice, everything comes
 * from BaseFeedVideoHostingView.
 */
package com.ralvevex.app6941.view.feed.substance

import android.content.Context
import android.util.AttributeSet
import com.ralvevex.app6941.R
import com.ralvevex.app6941.view.feed.BaseFeedVideoHostingView

class SubstanceFeedVideoHostingView @JvmOverloads constructor(context: Context,
                                                              attrs: AttributeSet? = null,
                                                              defStyle: Int = 0)
    : BaseFeedVideoHostingView(context, attrs, defStyle) {

    /**
     * This is the only member the class overrides.
     */
    override fun getLayoutId(): Int = R.layout.feed_video_hosting_substance_layout
}
