/*
 * Substance variant of the coupon feed view that uses its own layout and restyles the copy button
 * after each bind.
 */
package com.ralvevex.app6941.view.feed.substance

import android.content.Context
import android.util.AttributeSet

import com.ralvevex.app6941.R
import com.ralvevex.app6941.model.feed.FeedModel
import com.ralvevex.app6941.util.stylefactory.substanceButtonBg
import com.ralvevex.app6941.view.feed.BaseFeedCouponView

class SubstanceFeedCouponView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0)
    : BaseFeedCouponView(context, attrs, defStyleAttr) {

    override fun bindModel(model: FeedModel) {
        // The base binding runs first, and only then is the copy button's background replaced with
        // one built from the brand gradient, on every bind.
        super.bindModel(model)
        copyButton.background = resources.substanceButtonBg(menuController.brandGradient)
    }

    override fun getLayoutId() = R.layout.feed_coupon_substance_layout

}
