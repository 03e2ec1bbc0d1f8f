/*
 * Blueberry variant of the unavailable feed card, which supplies its own layout and styles the
 * login button handed in by the base class.
 */
package com.ralvevex.app6941.view.feed.blueberry

import android.content.Context
import android.util.AttributeSet
import android.widget.TextView

import com.ralvevex.app6941.R
import com.ralvevex.app6941.util.stylefactory.borderedButtonBg
import com.ralvevex.app6941.util.stylefactory.borderedButtonTextColor
import com.ralvevex.app6941.view.feed.BaseFeedUnavailableView

class BlueberryFeedUnavailableView @JvmOverloads constructor(context: Context,
                                                             attrs: AttributeSet? = null,
                                                             defStyleAttr: Int = 0) : BaseFeedUnavailableView(context, attrs, defStyleAttr) {

    override fun getLayoutId(): Int = R.layout.feed_unavailable_blueberry_layout

    /**
     * Same bordered styling as the other Blueberry buttons: the background comes from the
     * resources and brand color, and the text color from the brand color alone.
     */
    override fun initLoginButton(loginButton: TextView) {
        val brandColor = menuController.brandColor
        loginButton.background = borderedButtonBg(loginButton.resources, brandColor)
        loginButton.setTextColor(borderedButtonTextColor(brandColor))
    }
}
