/*
 * Wraps a string in a SpannableString and marks index ranges of it as clickable links drawn in a
 * chosen colour without underline. addLink calls chain on the same builder, and build hands back
 * that same spannable instance.
 */
package com.ralvevex.app6941.util

import android.text.SpannableString
import android.text.Spanned
import android.text.TextPaint
import android.text.style.ClickableSpan
import android.view.View

class LinkSpannableBuilder(text: String?, private val linkColor: Int) {

    private val spannable = SpannableString(text)

    @JvmOverloads
    fun addLink(startIdx: Int, endIdx: Int, clickableSpan: ClickableSpan, linkColor: Int = this.linkColor): LinkSpannableBuilder {
        // Clicks are forwarded to the caller's span, but drawing is replaced here, so that span's
        // own updateDrawState is never used.
        spannable.setSpan(object : ClickableSpan() {
            override fun onClick(widget: View) {
                clickableSpan.onClick(widget)
            }

            override fun updateDrawState(drawState: TextPaint) {
                super.updateDrawState(drawState)
                drawState.isUnderlineText = false
                drawState.color = linkColor
            }
        }, startIdx, endIdx, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        return this
    }

    fun build(): SpannableString {
        return spannable
    }
}
