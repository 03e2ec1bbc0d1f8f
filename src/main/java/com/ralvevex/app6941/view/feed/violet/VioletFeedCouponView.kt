/*
 * Shows a coupon feed post with the violet layout. After the base binding it replaces the copy
 * button's background with one built by substanceButtonBg from the brand gradient.
 */
package com.ralvevex.app6941.view.feed.violet

import android.content.Context
import android.util.AttributeSet
import com.ralvevex.app6941.R
import com.ralvevex.app6941.model.feed.FeedModel
import com.ralvevex.app6941.util.stylefactory.substanceButtonBg
import com.ralvevex.app6941.view.feed.BaseFeedCouponView

class VioletFeedCouponView @JvmOverloads constructor(context: Context,
                                                     attrs: AttributeSet? = null,
                                                     defStyleAttr: Int = 0)
    : BaseFeedCouponView(context, attrs, defStyleAttr) {

    /**
     * The background is set after super.bindModel, so every rebind reapplies it.
     */
    override fun bindModel(model: FeedModel) {
        super.bindModel(model)
        copyButton.background = substanceButtonBg(resources, menuController.getBrandGradient())
    }

    override fun getLayoutId() = R.layout.feed_coupon_violet_layout
}
