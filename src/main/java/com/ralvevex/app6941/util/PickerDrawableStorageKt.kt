/*
 * Loads the circular background drawables for the picker in their normal, selected and disabled
 * looks, including variants meant for white. Each call fetches the drawable again through
 * ContextCompat for the given context. The non-null assertion turns a null result into a
 * NullPointerException, so callers always get a non-null Drawable type.
 */
@file:JvmName("PickerDrawableStorageKt")

package com.ralvevex.app6941.util

import android.content.Context
import android.graphics.drawable.Drawable
import android.support.v4.content.ContextCompat

import com.ralvevex.app6941.R

fun getNormalDrawable(context: Context): Drawable
        = ContextCompat.getDrawable(context, R.drawable.background_circular_normal)!!

fun getColorNormalDrawable(context: Context): Drawable
        = ContextCompat.getDrawable(context, R.drawable.background_color_circular_normal)!!

fun getColorSelectedColorDrawable(context: Context): Drawable
        = ContextCompat.getDrawable(context, R.drawable.background_color_circular_selected)!!

fun getColorNormalWhiteDrawable(context: Context): Drawable
        = ContextCompat.getDrawable(context, R.drawable.background_color_circular_normal_for_white)!!

fun getColorDisableWhiteDrawable(context: Context): Drawable
        = ContextCompat.getDrawable(context, R.drawable.background_color_circular_disable_for_white)!!

fun getColorSelectedWhiteDrawable(context: Context): Drawable
        = ContextCompat.getDrawable(context, R.drawable.background_color_circular_selected_for_white)!!
