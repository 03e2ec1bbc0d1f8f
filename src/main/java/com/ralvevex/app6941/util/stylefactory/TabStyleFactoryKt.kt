@file:JvmName("TabStyleFactoryKt")

package com.ralvevex.app6941.util.stylefactory

import android.content.res.Resources
import android.graphics.drawable.GradientDrawable
import com.ralvevex.app6941.model.settings.brandgradient.BrandGradient
import com.ralvevex.app6941.model.settings.brandgradient.colors

private const val TAB_CORNER_RADIUS_DP = 8f

/**
 * The card of a Substance profile tab: the brand gradient in the given direction, with rounded
 * corners.
 */
@JvmOverloads
fun substanceTabViewBg(resources: Resources,
                       brandGradient: BrandGradient,
                       orientation: GradientDrawable.Orientation = GradientDrawable.Orientation.LEFT_RIGHT): GradientDrawable =
        GradientDrawable(orientation, colors(brandGradient)).apply {
            cornerRadius = resources.px(TAB_CORNER_RADIUS_DP).toFloat()
        }
