/*
 * Builds the Blueberry checkbox drawable in code from a brand colour, sizing every layer from dp
 * constants through the shared Resources.px helper. The unchecked, checked and disabled looks are
 * separate drawables gathered in one StateListDrawable. The disabled outline is the grey outline
 * drawn at DISABLED_ALPHA from the shared style file.
 */
@file:JvmName("CheckboxStyleFactoryKt")

package com.ralvevex.app6941.util.stylefactory

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.Drawable
import android.graphics.drawable.GradientDrawable
import android.graphics.drawable.LayerDrawable
import android.graphics.drawable.StateListDrawable
import android.support.annotation.ColorInt

private const val CHECKBOX_SIZE_DP = 20f
private const val CHECKBOX_CORNER_RADIUS_DP = 3f
private const val CHECKBOX_STROKE_DP = 2f
private const val CHECK_MARK_INSET_DP = 6f
private const val UNCHECKED_COLOR = Color.GRAY

/**
 * The Blueberry checkbox: a rounded square outlined in grey; when checked it is filled with the
 * brand colour with a white mark in the middle.
 */
fun blueberryCheckbox(context: Context, @ColorInt brandColor: Int): StateListDrawable {
    val resources = context.resources
    val size = resources.px(CHECKBOX_SIZE_DP)
    val radius = resources.px(CHECKBOX_CORNER_RADIUS_DP).toFloat()
    val stroke = resources.px(CHECKBOX_STROKE_DP)

    val unchecked = GradientDrawable().apply {
        cornerRadius = radius
        setColor(Color.TRANSPARENT)
        setStroke(stroke, UNCHECKED_COLOR)
        setSize(size, size)
    }
    val box = GradientDrawable().apply {
        cornerRadius = radius
        setColor(brandColor)
        setStroke(stroke, brandColor)
        setSize(size, size)
    }
    val mark = GradientDrawable().apply {
        shape = GradientDrawable.OVAL
        setColor(Color.WHITE)
    }
    val inset = resources.px(CHECK_MARK_INSET_DP)
    // The mark has no size of its own, so the layer inset sets it: on a 20dp box, insets of 6dp on
    // each side leave an 8dp white dot.
    val checked = LayerDrawable(arrayOf<Drawable>(box, mark)).apply {
        setLayerInset(1, inset, inset, inset, inset)
    }
    val disabled = GradientDrawable().apply {
        cornerRadius = radius
        setColor(Color.TRANSPARENT)
        setStroke(stroke, withAlpha(UNCHECKED_COLOR, DISABLED_ALPHA))
        setSize(size, size)
    }
    // StateListDrawable takes the first entry that matches, so the disabled entry comes first and
    // wins even for a checked box. The empty DEFAULT_STATE matches every state, so it must stay
    // last.
    return StateListDrawable().apply {
        addState(intArrayOf(-android.R.attr.state_enabled), disabled)
        addState(CHECKED_STATE, checked)
        addState(DEFAULT_STATE, unchecked)
    }
}

/**
 * This is the receiver form for Kotlin callers. Both functions compile to the same Java signature,
 * so the JvmName keeps them apart.
 */
@JvmName("blueberryCheckboxOf")
fun Context.blueberryCheckbox(@ColorInt brandColor: Int): StateListDrawable = blueberryCheckbox(this, brandColor)
