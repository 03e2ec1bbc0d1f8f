package com.ralvevex.app6941.util

import android.graphics.Color

private const val PREFIX = "#"
private const val SHORT_HEX_COLOR_LEN = 4

/**
 * Strings without "#" fall back to light gray. Malformed hex makes Color.parseColor throw.
 */
fun parseColor(color: String): Int {
    return if (color.startsWith(PREFIX)) {
        // Four characters means short form, for example "#f0a" becomes "#ff00aa".
        val colorCode = if (color.length == SHORT_HEX_COLOR_LEN) getNewColor(color) else color
        Color.parseColor(colorCode)
    } else {
        Color.LTGRAY
    }
}

// Expands a short "#RGB" color to "#RRGGBB"
private fun getNewColor(color: String): String =
        PREFIX + color.replace(PREFIX, "").map { "$it$it" }.joinToString("")

/**
 * Same as parseColor(color), called on the colour string.
 */
@JvmName("parseColorOf")
fun String.parseColor(): Int = parseColor(this)
