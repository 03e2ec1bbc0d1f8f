/*
 * Violet like/social options bar for feed posts. It fixes its own size in init and gives the base
 * class the violet liked and unliked drawables and layout.
 */
package com.ralvevex.app6941.view.feed.violet

import android.content.Context
import android.support.annotation.DrawableRes
import android.util.AttributeSet
import android.widget.FrameLayout
import com.ralvevex.app6941.R
import com.ralvevex.app6941.util.dp2px
import com.ralvevex.app6941.view.feed.BaseFeedSocialOptionsView

class VioletFeedSocialOptionsView @JvmOverloads constructor(context: Context,
                                                            attrs: AttributeSet? = null,
                                                            defStyleAttr: Int = 0)
    : BaseFeedSocialOptionsView(context, attrs, defStyleAttr) {

    /**
     * The bar fills the parent's width and is 48 dp high, converted to pixels by dp2px for the
     * current screen density. The params are FrameLayout ones.
     */
    init {
        layoutParams = FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, dp2px(resources, 48.0f))
    }

    /**
     * Drawable returned by getLikedDrawable, paired with unlikedDrawable below.
     */
    @DrawableRes
    private val likedDrawable = R.drawable.ic_feed_liked_violet

    @DrawableRes
    private val unlikedDrawable = R.drawable.ic_feed_unliked_violet

    override fun getLikedDrawable() = likedDrawable

    override fun getUnlikedDrawable() = unlikedDrawable

    override fun getLayoutId() = R.layout.feed_social_options_violet_layout
}
