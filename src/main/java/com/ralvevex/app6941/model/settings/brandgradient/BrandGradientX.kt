package com.ralvevex.app6941.model.settings.brandgradient

import android.graphics.Color

/**
 * The gradient's colors as color ints, start first; ready for GradientDrawable.
 */
fun colors(gradient: BrandGradient): IntArray =
        intArrayOf(Color.parseColor(gradient.startColor), Color.parseColor(gradient.endColor))

@JvmName("colorsOf")
fun BrandGradient.colors(): IntArray = colors(this)
