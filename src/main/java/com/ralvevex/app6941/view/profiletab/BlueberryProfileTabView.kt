/*
 * Blueberry tab variant that colours the card, icon, divider and both texts from plain colours,
 * switching between a filled selected look and a white default look; brand gradients are ignored.
 */
package com.ralvevex.app6941.view.profiletab

import android.content.Context
import android.support.annotation.ColorInt
import android.support.annotation.ColorRes
import android.support.v4.content.ContextCompat
import android.util.AttributeSet
import android.view.View
import android.widget.ImageView

import com.ralvevex.app6941.R
import com.ralvevex.app6941.model.settings.brandgradient.BrandGradient
import com.ralvevex.app6941.util.extension.android.colorizeDrawable
import com.ralvevex.app6941.util.extension.android.setBackgroundColorRes
import com.ralvevex.app6941.util.extension.android.setTextColorRes

class BlueberryProfileTabView @JvmOverloads constructor(context: Context,
                                                        attrs: AttributeSet? = null,
                                                        defStyle: Int = 0) : BaseProfileTabView(context, attrs, defStyle) {

    private var iconView: ImageView
    private var dividerView: View

    /**
     * Runs after the base init has inflated profile_tab_blueberry, so the icon and divider views
     * already exist.
     */
    init {
        iconView = findViewById(R.id.icon)
        dividerView = findViewById(R.id.divider)
    }

    override fun setSelected() {
        // A brandColor of 0 counts as unset, so the card falls back to blueberry_blue_color;
        // otherwise it takes the brand colour, with the icon, divider and text all white.
        initViews(if (brandColor != 0) brandColor else ContextCompat.getColor(context, R.color.blueberry_blue_color),
                android.R.color.white, android.R.color.white, android.R.color.white)
    }

    override fun setDefault() {
        initViews(ContextCompat.getColor(context, android.R.color.white), R.color.text_blue_grey_2,
                R.color.background_light_gray, R.color.text_dark_blue_grey)
    }

    /**
     * cardBackgroundColor is an already resolved colour int, while the other three are resource
     * ids resolved here or by the extension helpers.
     */
    private fun initViews(@ColorInt cardBackgroundColor: Int, @ColorRes iconColorRes: Int,
                  @ColorRes dividerColorRes: Int, @ColorRes textColorRes: Int) {
        root.setCardBackgroundColor(cardBackgroundColor)

        // Tints whatever drawable the icon holds at the time, so setIcon should run before
        // setSelected or setDefault.
        iconView.drawable.colorizeDrawable(ContextCompat.getColor(context, iconColorRes))

        dividerView.setBackgroundColorRes(dividerColorRes)
        titleView.setTextColorRes(textColorRes)
        counterView.setTextColorRes(textColorRes)
    }

    override fun setIcon(iconId: Int) {
        iconView.setImageDrawable(ContextCompat.getDrawable(iconView.context, iconId))
    }

    override fun getLayoutId() = R.layout.profile_tab_blueberry

    override fun setCardGradientBackground(brandGradient: BrandGradient) {
    }
}
