/*
 * Blueberry-styled coupon card that uses its own layout and restyles the copy button after the
 * base binding.
 */
package com.ralvevex.app6941.view.feed.blueberry

import android.content.Context
import android.util.AttributeSet

import com.ralvevex.app6941.R
import com.ralvevex.app6941.model.feed.FeedModel
import com.ralvevex.app6941.util.stylefactory.borderedButtonBg
import com.ralvevex.app6941.util.stylefactory.borderedButtonTextColor
import com.ralvevex.app6941.view.feed.BaseFeedCouponView

class BlueberryFeedCouponView @JvmOverloads constructor(context: Context,
                                                       attrs: AttributeSet? = null,
                                                       defStyleAttr: Int = 0) : BaseFeedCouponView(context, attrs, defStyleAttr) {

    override fun getLayoutId(): Int = R.layout.feed_coupon_blueberry_layout

    /**
     * The base bindModel runs first. The copy button's background and text color are then reset
     * from the menu's brand color on every bind, so each rebind repaints it with the current
     * color.
     */
    override fun bindModel(model: FeedModel) {
        super.bindModel(model)

        val brandColor = menuController.brandColor
        copyButton.background = borderedButtonBg(copyButton.resources, brandColor)
        copyButton.setTextColor(borderedButtonTextColor(brandColor))
    }
}
