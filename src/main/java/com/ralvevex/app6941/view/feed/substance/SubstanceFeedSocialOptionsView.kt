/*
 * Substance variant of BaseFeedSocialOptionsView that overrides only the liked and unliked icon
 * resources and the layout resource.
 */
package com.ralvevex.app6941.view.feed.substance

import android.content.Context
import android.support.annotation.DrawableRes
import android.util.AttributeSet
import com.ralvevex.app6941.R
import com.ralvevex.app6941.view.feed.BaseFeedSocialOptionsView

class SubstanceFeedSocialOptionsView @JvmOverloads constructor(
        context: Context,
        attrs: AttributeSet? = null,
        defStyleAttr: Int = 0)
    : BaseFeedSocialOptionsView(context, attrs, defStyleAttr) {

    @DrawableRes
    override fun getLikedDrawable() = R.drawable.ic_feed_liked
    @DrawableRes
    override fun getUnlikedDrawable() = R.drawable.ic_feed_unliked

    override fun getLayoutId(): Int = R.layout.feed_social_options_substance_layout
}
