/*
 * Substance-styled card for the unavailable case. It names its layout and styles the login button
 * with the same substanceButtonBg and brand gradient that SubstanceFeedProductView uses for its
 * buy button.
 */
package com.ralvevex.app6941.view.feed.substance

import android.content.Context
import android.util.AttributeSet
import android.widget.TextView
import com.ralvevex.app6941.R
import com.ralvevex.app6941.util.stylefactory.substanceButtonBg
import com.ralvevex.app6941.view.feed.BaseFeedUnavailableView

class SubstanceFeedUnavailableView @JvmOverloads constructor(
        context: Context,
        attrs: AttributeSet? = null,
        defStyleAttr: Int = 0)
    : BaseFeedUnavailableView(context, attrs, defStyleAttr) {

    /**
     * Overwrites whatever background the layout set on the button.
     */
    override fun initLoginButton(loginButton: TextView) {
        val resources = loginButton.resources
        loginButton.background = substanceButtonBg(resources, menuController.getBrandGradient())
    }

    override fun getLayoutId(): Int = R.layout.feed_unavailable_substance_layout
}
