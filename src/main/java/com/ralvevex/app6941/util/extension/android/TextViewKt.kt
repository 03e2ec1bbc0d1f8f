/*
 * TextView helpers: a write-only text color property that takes a color resource, and
 * linkification of URLs, emails and phone numbers.
 */
@file:JvmName("TextViewKt")

package com.ralvevex.app6941.util.extension.android

import android.support.annotation.ColorRes
import android.support.v4.content.ContextCompat
import android.text.util.Linkify
import android.widget.TextView
import java.util.regex.Pattern

private const val TEL_SCHEME = "tel:"
/**
 * An optional plus sign followed by 10 to 13 digits.
 */
private val PHONE_NUMBER_PATTERN = Pattern.compile("[+]?[0-9]{10,13}")

// Write-only: reading the color resource back is not supported
var TextView.textColorRes: Int
    get() = throw IllegalAccessException("Can't get textColorRes")
    set(@ColorRes colorId) {
        setTextColor(ContextCompat.getColor(context, colorId))
    }

fun TextView.makeTextViewWithHyperlink() {
    Linkify.addLinks(this, Linkify.ALL)
    // This second pass adds links for numbers matching the pattern; each link target is "tel:"
    // followed by the matched text, unchanged.
    Linkify.addLinks(this, PHONE_NUMBER_PATTERN, TEL_SCHEME, null, Linkify.TransformFilter { match, _ -> match.group() })
}
