/*
 * Chat placeholder variant that styles itself from a single color. The button gets a filled
 * rounded background and the icon's drawable is tinted with the same color.
 */
package com.ralvevex.app6941.view.chatplaceholder

import android.content.Context
import android.util.AttributeSet

import com.ralvevex.app6941.R
import com.ralvevex.app6941.model.settings.brandgradient.BrandGradient
import com.ralvevex.app6941.util.extension.android.colorizeDrawable
import com.ralvevex.app6941.util.stylefactory.filledRoundedButtonBg

class BlueberryChatPlaceholderView @JvmOverloads constructor(context: Context,
                                                             attrs: AttributeSet? = null,
                                                             defStyleAttr: Int = 0)
    : BaseChatPlaceholderView(context, attrs, defStyleAttr) {

    override fun getLayoutRes() = R.layout.layout_blueberry_chat_placeholder

    override fun setButtonColor(color: Int) {
        button.background = filledRoundedButtonBg(resources, color)
        icon.drawable.colorizeDrawable(color)
    }

    /**
     * For a gradient, the button and icon keep their current look and only the spinner changes,
     * through the base setColor.
     */
    override fun setButtonColor(gradient: BrandGradient) { }
}
