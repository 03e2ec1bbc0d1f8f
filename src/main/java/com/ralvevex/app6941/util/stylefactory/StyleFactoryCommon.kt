package com.ralvevex.app6941.util.stylefactory

import android.content.res.Resources
import android.graphics.Color
import android.graphics.drawable.Drawable
import android.graphics.drawable.StateListDrawable
import com.ralvevex.app6941.util.dp2px

/**
 * What the style factories share: state lists and the colour shades that show a press.
 */
internal const val PRESSED_DARKEN_FACTOR = 0.85f
internal const val DISABLED_ALPHA = 0x61

internal val PRESSED_STATE = intArrayOf(android.R.attr.state_pressed)
internal val FOCUSED_STATE = intArrayOf(android.R.attr.state_focused)
internal val SELECTED_STATE = intArrayOf(android.R.attr.state_selected)
internal val CHECKED_STATE = intArrayOf(android.R.attr.state_checked)
internal val DISABLED_STATE = intArrayOf(-android.R.attr.state_enabled)
internal val DEFAULT_STATE = intArrayOf()

internal fun Resources.px(dp: Float): Int = dp2px(this, dp)

/**
 * The colour a little darker, keeping its alpha: what a pressed button shows.
 */
internal fun darken(color: Int, factor: Float = PRESSED_DARKEN_FACTOR): Int =
        Color.argb(Color.alpha(color),
                (Color.red(color) * factor).toInt(),
                (Color.green(color) * factor).toInt(),
                (Color.blue(color) * factor).toInt())

internal fun withAlpha(color: Int, alpha: Int): Int =
        Color.argb(alpha, Color.red(color), Color.green(color), Color.blue(color))

/**
 * A button background: the pressed (and focused) look while touched, the disabled one when the
 * button is off, the normal one otherwise.
 */
internal fun buttonStates(normal: Drawable, pressed: Drawable, disabled: Drawable? = null): StateListDrawable =
        StateListDrawable().apply {
            addState(PRESSED_STATE, pressed)
            addState(FOCUSED_STATE, pressed)
            disabled?.let { addState(DISABLED_STATE, it) }
            addState(DEFAULT_STATE, normal)
        }
