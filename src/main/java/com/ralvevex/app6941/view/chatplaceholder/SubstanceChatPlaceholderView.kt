/*
 * Chat placeholder variant whose button background is built from a brand gradient.
 */
package com.ralvevex.app6941.view.chatplaceholder

import android.content.Context
import android.util.AttributeSet

import com.ralvevex.app6941.R
import com.ralvevex.app6941.model.settings.brandgradient.BrandGradient
import com.ralvevex.app6941.util.stylefactory.substanceButtonBg

class SubstanceChatPlaceholderView @JvmOverloads constructor(context: Context,
                                                             attrs: AttributeSet? = null,
                                                             defStyleAttr: Int = 0)
    : BaseChatPlaceholderView(context, attrs, defStyleAttr) {

    override fun getLayoutRes() = R.layout.layout_substance_chat_placeholder

    override fun setButtonColor(gradient: BrandGradient) {
        button.background = substanceButtonBg(resources, gradient)
    }

    /**
     * For a single color, the button keeps its current background and only the spinner takes the
     * color, through the base setColor.
     */
    override fun setButtonColor(color: Int) { }
}
