@file:JvmName("ViewKt")

package com.ralvevex.app6941.util.extension.android

import android.app.Activity
import android.content.ContextWrapper
import android.graphics.PorterDuff
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.Drawable
import android.graphics.drawable.DrawableContainer
import android.graphics.drawable.GradientDrawable
import android.graphics.drawable.ShapeDrawable
import android.support.annotation.ColorRes
import android.support.annotation.IdRes
import android.support.v4.content.ContextCompat
import android.support.v4.text.TextUtilsCompat
import android.support.v4.view.ViewCompat
import android.view.View
import android.widget.TextView
import com.ralvevex.app6941.model.settings.brandgradient.BrandGradient
import com.ralvevex.app6941.model.settings.brandgradient.colors
import com.ralvevex.app6941.util.extension.OptionalViewFinderDelegate
import com.ralvevex.app6941.util.extension.ViewFinderDelegate
import java.util.Locale
import kotlin.properties.ReadOnlyProperty

/**
 * Width in pixels of the outline that colorizeBackgroundStroke draws.
 */
private const val STROKE_WIDTH_PX = 2

/**
 * Shows the view, or hides it so that it takes no space (GONE).
 */
@JvmName("setViewVisible")
infix fun View.setVisible(isVisible: Boolean) {
    visibility = if (isVisible) View.VISIBLE else View.GONE
}

/**
 * Same as view.setVisible(isVisible); a null view is left alone.
 */
@JvmName("setVisibleIfPresent")
fun setVisible(view: View?, isVisible: Boolean) {
    view?.setVisible(isVisible)
}

/**
 * VISIBLE or GONE, as a property.
 */
var View.visible: Boolean
    get() = visibility == View.VISIBLE
    set(value) = setVisible(value)

val View.isVisible: Boolean
    get() = visibility == View.VISIBLE

@JvmName("isViewVisible")
fun View.isVisible(): Boolean = visibility == View.VISIBLE

fun TextView.setTextColorRes(@ColorRes colorRes: Int) {
    setTextColor(ContextCompat.getColor(context, colorRes))
}

fun View.setBackgroundColorRes(@ColorRes colorRes: Int) {
    setBackgroundColor(ContextCompat.getColor(context, colorRes))
}

/**
 * The drawable that is actually drawn: for a state list or a level list, its current one.
 */
private fun Drawable.shownDrawable(): Drawable =
        (this as? DrawableContainer)?.current?.shownDrawable() ?: this

/**
 * Fills the background shape with the color, keeping its form (corners, oval...). The background
 * is mutated first, so other views that share the same drawable keep their color.
 */
fun View.colorizeBackgroundShape(color: Int) {
    val background = background?.mutate() ?: return
    when (val drawable = background.shownDrawable()) {
        is GradientDrawable -> drawable.setColor(color)
        is ShapeDrawable -> drawable.paint.color = color
        is ColorDrawable -> drawable.color = color
        else -> drawable.setColorFilter(color, PorterDuff.Mode.SRC_IN)
    }
}

/**
 * Colors the outline of the background shape (a GradientDrawable); other backgrounds have no
 * outline and are left as they are.
 */
@JvmName("colorizeViewBackgroundStroke")
fun View.colorizeBackgroundStroke(color: Int) {
    val background = background?.mutate() ?: return
    (background.shownDrawable() as? GradientDrawable)?.setStroke(STROKE_WIDTH_PX, color)
}

/**
 * Same as view.colorizeBackgroundStroke(color), for Java and for calls without a receiver.
 */
fun colorizeBackgroundStroke(view: View, color: Int) = view.colorizeBackgroundStroke(color)

/**
 * Fills the background shape with the brand gradient, left to right, keeping its form; a view
 * without a shape background gets a plain gradient rectangle.
 */
fun View.colorizeBackgroundGradientView(brandGradient: BrandGradient) {
    val shape = background?.mutate()?.shownDrawable() as? GradientDrawable
    if (shape != null) {
        shape.orientation = GradientDrawable.Orientation.LEFT_RIGHT
        shape.colors = brandGradient.colors()
    } else {
        background = GradientDrawable(GradientDrawable.Orientation.LEFT_RIGHT, brandGradient.colors())
    }
}

/**
 * Replaces the background with the brand gradient drawn in the given direction.
 */
fun View.colorizeGradientView(brandGradient: BrandGradient, orientation: GradientDrawable.Orientation) {
    background = GradientDrawable(orientation, brandGradient.colors())
}

/**
 * The activity the view belongs to, found through the wrappers around the view's context.
 */
fun getActivity(view: View): Activity {
    var context = view.context
    while (context is ContextWrapper) {
        if (context is Activity) {
            return context
        }
        context = context.baseContext
    }
    throw IllegalStateException("View $view is not attached to an activity context")
}

/**
 * True when the current locale is written right to left (Arabic, Hebrew...).
 */
fun isRtl(): Boolean =
        TextUtilsCompat.getLayoutDirectionFromLocale(Locale.getDefault()) == ViewCompat.LAYOUT_DIRECTION_RTL

fun <T: View> View.view(@IdRes id: Int): ReadOnlyProperty<View, T> = ViewFinderDelegate(id)

fun <T: View> View.optionalView(@IdRes id: Int): ReadOnlyProperty<View, T> = OptionalViewFinderDelegate(id)
