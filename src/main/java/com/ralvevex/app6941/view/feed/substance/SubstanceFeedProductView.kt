/*
 * Substance-styled product card for the feed. It fills in the hooks that BaseFeedProductView
 * declares: a placeholder drawable, a layout resource and a buy button whose background is built
 * from the menu controller's brand gradient.
 */
package com.ralvevex.app6941.view.feed.substance

import android.content.Context
import android.support.annotation.DrawableRes
import android.util.AttributeSet
import android.widget.TextView
import com.ralvevex.app6941.R
import com.ralvevex.app6941.util.stylefactory.substanceButtonBg
import com.ralvevex.app6941.view.feed.BaseFeedProductView

class SubstanceFeedProductView @JvmOverloads constructor(context: Context,
                                                         attrs: AttributeSet? = null,
                                                         defStyleAttr: Int = 0)
    : BaseFeedProductView(context, attrs, defStyleAttr) {

    @DrawableRes
    override fun getPlaceholderId() = R.drawable.ic_substance_placeholder

    /**
     * Takes resources from the passed button rather than from a field. It then replaces any
     * background the layout gave the button with the drawable returned by substanceButtonBg.
     */
    override fun initBuyButton(buyButton: TextView) {
        val resources = buyButton.resources
        buyButton.background = substanceButtonBg(resources, menuController.getBrandGradient())
    }

    override fun getLayoutId(): Int = R.layout.feed_product_substance_layout
}
