@file:JvmName("DrawableKt")

package com.ralvevex.app6941.util.extension.android

import android.graphics.PorterDuff
import android.graphics.drawable.Drawable
import android.graphics.drawable.GradientDrawable

/**
 * Throws ClassCastException unless a GradientDrawable; mutate keeps shared instances unchanged;
 * stroke is 2px.
 */
fun Drawable.colorizeBackgroundDrawableStroke(color: Int) {
    val gradientDrawable = this as GradientDrawable
    gradientDrawable.mutate()
    gradientDrawable.setStroke(2, color)
}

fun Drawable.colorizeDrawable(color: Int) {
    this.mutate().setColorFilter(color, PorterDuff.Mode.SRC_IN)
}

/**
 * Same as drawable.colorizeBackgroundDrawableStroke(color), called without a receiver.
 */
@JvmName("colorizeBackgroundDrawableStrokeOf")
fun colorizeBackgroundDrawableStroke(drawable: Drawable, color: Int) = drawable.colorizeBackgroundDrawableStroke(color)

/**
 * Same as drawable.colorizeDrawable(color), called without a receiver (Java callers reach the
 * extension itself as DrawableKt.colorizeDrawable(drawable, color)).
 */
@JvmName("colorizeDrawableOf")
fun colorizeDrawable(drawable: Drawable, color: Int) = drawable.colorizeDrawable(color)
