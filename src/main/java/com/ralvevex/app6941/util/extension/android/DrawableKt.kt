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
