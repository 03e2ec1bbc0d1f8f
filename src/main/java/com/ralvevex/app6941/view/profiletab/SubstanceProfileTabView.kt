/*
 * Substance tab variant that shows selection through the card's selected state and its text
 * colour, and paints the card with a brand gradient; it has no icon to set.
 */
package com.ralvevex.app6941.view.profiletab

import android.content.Context
import android.graphics.drawable.GradientDrawable
import android.support.annotation.ColorRes
import android.util.AttributeSet

import com.ralvevex.app6941.R
import com.ralvevex.app6941.model.settings.brandgradient.BrandGradient
import com.ralvevex.app6941.util.extension.android.setTextColorRes
import com.ralvevex.app6941.util.stylefactory.substanceTabViewBg

class SubstanceProfileTabView @JvmOverloads constructor(context: Context,
                                                        attrs: AttributeSet? = null,
                                                        defStyle: Int = 0) : BaseProfileTabView(context, attrs, defStyle) {

    override fun setSelected() {
        // Selected tabs get dark text, while default ones get white text.
        initViews(true, R.color.substance_profile_black_text)
    }

    override fun setDefault() {
        initViews(false, android.R.color.white)
    }

    override fun setIcon(iconId: Int) {
    }

    override fun setCardGradientBackground(brandGradient: BrandGradient) {
        // Replaces the card background with a gradient built from brandGradient, running from
        // top-left to bottom-right.
        root.background = substanceTabViewBg(resources, brandGradient, GradientDrawable.Orientation.TL_BR)
    }

    override fun getLayoutId() = R.layout.profile_tab_substance

    private fun initViews(selected: Boolean, @ColorRes textColorRes: Int) {
        // Only the card's selected flag and the two text colours change; the background set by
        // setCardGradientBackground is left as it is.
        root.isSelected = selected

        titleView.setTextColorRes(textColorRes)
        counterView.setTextColorRes(textColorRes)
    }
}
