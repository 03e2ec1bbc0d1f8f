/*
 * Blueberry-styled product card that supplies its own layout and placeholder drawable and restyles
 * the buy button.
 */
package com.ralvevex.app6941.view.feed.blueberry

import android.content.Context
import android.support.annotation.DrawableRes
import android.util.AttributeSet
import android.widget.TextView

import com.ralvevex.app6941.R
import com.ralvevex.app6941.util.stylefactory.borderedButtonBg
import com.ralvevex.app6941.util.stylefactory.borderedButtonTextColor
import com.ralvevex.app6941.view.feed.BaseFeedProductView

class BlueberryFeedProductView @JvmOverloads constructor(context: Context,
                                                        attrs: AttributeSet? = null,
                                                        defStyleAttr: Int = 0) : BaseFeedProductView(context, attrs, defStyleAttr) {

    override fun getLayoutId(): Int = R.layout.feed_product_blueberry_layout

    @DrawableRes
    override fun getPlaceholderId(): Int = R.drawable.ic_blueberry_placeholder

    /**
     * The base class passes in the buy button rather than this class holding it. The button gets a
     * bordered background and a matching text color, both derived from the menu's current brand
     * color.
     */
    override fun initBuyButton(buyButton: TextView) {
        val brandColor = menuController.brandColor
        buyButton.background = borderedButtonBg(buyButton.resources, brandColor)
        buyButton.setTextColor(borderedButtonTextColor(brandColor))
    }
}
