/*
 * Blueberry variant of the social options row: besides its layout, it picks the two drawables for
 * the like control, one for the liked state and one for the unliked state.
 */
package com.ralvevex.app6941.view.feed.blueberry

import android.content.Context
import android.support.annotation.DrawableRes
import android.util.AttributeSet

import com.ralvevex.app6941.R
import com.ralvevex.app6941.view.feed.BaseFeedSocialOptionsView

class BlueberryFeedSocialOptionsView @JvmOverloads constructor(context: Context,
                                                               attrs: AttributeSet? = null,
                                                               defStyleAttr: Int = 0) : BaseFeedSocialOptionsView(context, attrs, defStyleAttr) {

    override fun getLayoutId(): Int = R.layout.feed_social_options_blueberry_layout

    @DrawableRes override fun getLikedDrawable(): Int = R.drawable.ic_feed_liked
    @DrawableRes override fun getUnlikedDrawable(): Int = R.drawable.ic_feed_unliked
}
