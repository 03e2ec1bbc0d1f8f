/*
 * Shows a product feed post in the violet style. It supplies the violet layout and a placeholder
 * drawable, and styles the buy button with a gradient background.
 */
package com.ralvevex.app6941.view.feed.violet

import android.content.Context
import android.support.annotation.DrawableRes
import android.util.AttributeSet
import android.widget.TextView
import com.ralvevex.app6941.R
import com.ralvevex.app6941.util.stylefactory.substanceButtonBg
import com.ralvevex.app6941.view.feed.BaseFeedProductView

class VioletFeedProductView @JvmOverloads constructor(context: Context,
                                                      attrs: AttributeSet? = null,
                                                      defStyleAttr: Int = 0)
    : BaseFeedProductView(context, attrs, defStyleAttr) {

    @DrawableRes
    private val placeholderId = R.drawable.ic_blueberry_placeholder

    override fun getPlaceholderId() = placeholderId

    /**
     * The base class passes the button in. Its background is built from that button's resources
     * and the brand gradient.
     */
    override fun initBuyButton(buyButton: TextView) {
        buyButton.background = substanceButtonBg(buyButton.resources, menuController.getBrandGradient())
    }

    override fun getLayoutId() = R.layout.feed_product_violet_layout
}
