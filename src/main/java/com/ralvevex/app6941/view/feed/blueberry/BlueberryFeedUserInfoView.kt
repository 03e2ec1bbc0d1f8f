/*
 * Blueberry variant of the feed user-info view, supplying its own layout and its own rule for when
 * the three-dots control shows.
 */
package com.ralvevex.app6941.view.feed.blueberry

import android.content.Context
import android.util.AttributeSet

import com.ralvevex.app6941.R
import com.ralvevex.app6941.view.feed.BaseFeedUserInfoView

class BlueberryFeedUserInfoView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : BaseFeedUserInfoView(context, attrs, defStyleAttr) {

    /**
     * Visible exactly when isMyFeed() returns false.
     */
    override fun isThreeDotsVisible(): Boolean = !isMyFeed()

    override fun getLayoutId(): Int = R.layout.feed_user_info_blueberry_layout
    
}
