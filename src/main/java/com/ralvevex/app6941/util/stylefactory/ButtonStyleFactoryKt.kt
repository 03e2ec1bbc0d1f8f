@file:JvmName("ButtonStyleFactoryKt")

package com.ralvevex.app6941.util.stylefactory

import android.content.res.ColorStateList
import android.content.res.Resources
import android.graphics.Color
import android.graphics.drawable.Drawable
import android.graphics.drawable.GradientDrawable
import android.graphics.drawable.LayerDrawable
import android.graphics.drawable.StateListDrawable
import android.support.annotation.ColorInt
import android.support.annotation.DrawableRes
import android.support.v4.content.res.ResourcesCompat
import android.widget.Button
import com.ralvevex.app6941.model.settings.brandgradient.BrandGradient
import com.ralvevex.app6941.model.settings.brandgradient.colors

/**
 * Button backgrounds built at run time from the app's brand colours (a single brand colour for
 * the Blueberry and Violet styles, the brand gradient for Substance), so every app gets its own
 * colours without a resource per app.
 */
private const val SUBSTANCE_CORNER_RADIUS_DP = 24f
private const val ROUNDED_CORNER_RADIUS_DP = 24f
private const val BORDERED_CORNER_RADIUS_DP = 4f
private const val COMPONENTS_CORNER_RADIUS_DP = 4f
private const val STROKE_WIDTH_DP = 1.5f
private const val DISABLED_COLOR = Color.LTGRAY

/**
 * A Substance button: filled with the brand gradient (left to right unless told otherwise),
 * darker while pressed, grey when disabled. With a shape resource (a <shape> drawable) the
 * button takes that shape's form and corners; otherwise it is a pill.
 */
@JvmOverloads
fun substanceButtonBg(resources: Resources,
                      brandGradient: BrandGradient,
                      orientation: GradientDrawable.Orientation = GradientDrawable.Orientation.LEFT_RIGHT,
                      @DrawableRes shapeRes: Int = 0): StateListDrawable {
    val colors = colors(brandGradient)
    val normal = substanceShape(resources, shapeRes).apply {
        this.orientation = orientation
        this.colors = colors
    }
    val pressed = substanceShape(resources, shapeRes).apply {
        this.orientation = orientation
        this.colors = colors.map { darken(it) }.toIntArray()
    }
    val disabled = substanceShape(resources, shapeRes).apply { setColor(DISABLED_COLOR) }
    return buttonStates(normal, pressed, disabled)
}

@JvmName("substanceButtonBgOf")
fun Resources.substanceButtonBg(brandGradient: BrandGradient,
                                orientation: GradientDrawable.Orientation = GradientDrawable.Orientation.LEFT_RIGHT,
                                @DrawableRes shapeRes: Int = 0): StateListDrawable =
        substanceButtonBg(this, brandGradient, orientation, shapeRes)

/**
 * A Substance outlined button: a white pill with a brand-gradient border; while pressed it is
 * filled with the gradient.
 */
fun substanceButtonStrokeBg(resources: Resources, brandGradient: BrandGradient): StateListDrawable {
    val colors = colors(brandGradient)
    val radius = resources.px(SUBSTANCE_CORNER_RADIUS_DP).toFloat()
    val strokeWidth = resources.px(STROKE_WIDTH_DP)

    val border = GradientDrawable(GradientDrawable.Orientation.LEFT_RIGHT, colors).apply { cornerRadius = radius }
    val inside = GradientDrawable().apply {
        setColor(Color.WHITE)
        cornerRadius = Math.max(0f, radius - strokeWidth)
    }
    val normal = LayerDrawable(arrayOf<Drawable>(border, inside)).apply {
        setLayerInset(1, strokeWidth, strokeWidth, strokeWidth, strokeWidth)
    }
    val pressed = GradientDrawable(GradientDrawable.Orientation.LEFT_RIGHT, colors).apply { cornerRadius = radius }
    return buttonStates(normal, pressed)
}

/**
 * A Blueberry filled button: a pill in the brand colour, darker while pressed, grey when disabled.
 */
fun filledRoundedButtonBg(resources: Resources, @ColorInt color: Int): StateListDrawable {
    val radius = resources.px(ROUNDED_CORNER_RADIUS_DP).toFloat()
    return buttonStates(roundedRect(radius, color), roundedRect(radius, darken(color)),
            roundedRect(radius, DISABLED_COLOR))
}

/**
 * A Blueberry outlined button: transparent with a border in the colour; while pressed it is
 * filled with the colour (pair it with borderedButtonTextColor so the text turns white).
 */
fun borderedButtonBg(resources: Resources, @ColorInt color: Int): StateListDrawable {
    val radius = resources.px(BORDERED_CORNER_RADIUS_DP).toFloat()
    val strokeWidth = resources.px(STROKE_WIDTH_DP)
    val normal = roundedRect(radius, Color.TRANSPARENT).apply { setStroke(strokeWidth, color) }
    val pressed = roundedRect(radius, color).apply { setStroke(strokeWidth, color) }
    val disabled = roundedRect(radius, Color.TRANSPARENT).apply { setStroke(strokeWidth, DISABLED_COLOR) }
    return buttonStates(normal, pressed, disabled)
}

@JvmName("borderedButtonBgOf")
fun Resources.borderedButtonBg(@ColorInt color: Int): StateListDrawable = borderedButtonBg(this, color)

/**
 * Text colours for borderedButtonBg: the colour itself, white while pressed, grey when disabled.
 */
fun borderedButtonTextColor(@ColorInt color: Int): ColorStateList =
        ColorStateList(arrayOf(PRESSED_STATE, FOCUSED_STATE, DISABLED_STATE, DEFAULT_STATE),
                intArrayOf(Color.WHITE, Color.WHITE, DISABLED_COLOR, color))

/**
 * Colours one Violet choice button (payment or delivery method): its fill, border and text, so
 * the chosen button and the others can be told apart.
 */
fun colorizeButtonComponentsBg(button: Button,
                               @ColorInt backgroundColor: Int,
                               @ColorInt strokeColor: Int,
                               @ColorInt textColor: Int) {
    val resources = button.resources
    button.background = roundedRect(resources.px(COMPONENTS_CORNER_RADIUS_DP).toFloat(), backgroundColor).apply {
        setStroke(resources.px(STROKE_WIDTH_DP), strokeColor)
    }
    button.setTextColor(textColor)
}

private fun roundedRect(radius: Float, @ColorInt color: Int): GradientDrawable = GradientDrawable().apply {
    shape = GradientDrawable.RECTANGLE
    cornerRadius = radius
    setColor(color)
}

/**
 * A fresh copy of the shape resource when one is given and it is a <shape>; otherwise a pill.
 */
private fun substanceShape(resources: Resources, @DrawableRes shapeRes: Int): GradientDrawable {
    if (shapeRes != 0) {
        val drawable = ResourcesCompat.getDrawable(resources, shapeRes, null)?.mutate()
        if (drawable is GradientDrawable) {
            return drawable
        }
    }
    return GradientDrawable().apply {
        shape = GradientDrawable.RECTANGLE
        cornerRadius = resources.px(SUBSTANCE_CORNER_RADIUS_DP).toFloat()
    }
}
