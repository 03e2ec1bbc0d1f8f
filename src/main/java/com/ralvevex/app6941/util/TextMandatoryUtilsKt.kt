@file:JvmName("TextMandatoryUtilsKt")

package com.ralvevex.app6941.util

import android.graphics.Color
import android.support.design.widget.TextInputLayout
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import android.widget.TextView

private const val MANDATORY_MARK = "*"

/**
 * The asterisk of a mandatory label is red unless a colour is given.
 */
private val MANDATORY_MARK_COLOR = Color.RED

/**
 * Marks each input as mandatory: " *" goes after its hint. Null layouts are skipped, and a hint
 * that already ends with the mark is left as it is, so calling this twice adds one mark.
 */
fun showInputsLayoutAsMandatory(vararg inputLayouts: TextInputLayout?) {
    for (inputLayout in inputLayouts) {
        inputLayout ?: continue
        val hint = inputLayout.hint ?: continue
        if (!hint.endsWith(MANDATORY_MARK)) {
            inputLayout.hint = "$hint $MANDATORY_MARK"
        }
    }
}

/**
 * Marks each label as mandatory with a red asterisk after its text.
 */
fun showTextViewsAsMandatory(vararg textViews: TextView?) {
    for (textView in textViews) {
        textView?.let { markAsMandatory(it, MANDATORY_MARK_COLOR) }
    }
}

/**
 * Marks each label as mandatory with a black asterisk after its text.
 */
fun showTextViewsAsMandatoryBlack(vararg textViews: TextView?) {
    for (textView in textViews) {
        textView?.let { markAsMandatory(it, Color.BLACK) }
    }
}

private fun markAsMandatory(textView: TextView, markColor: Int) {
    val text = textView.text ?: ""
    if (text.endsWith(MANDATORY_MARK)) {
        return
    }
    val markedText = SpannableStringBuilder(text).append(MANDATORY_MARK)
    markedText.setSpan(ForegroundColorSpan(markColor), markedText.length - MANDATORY_MARK.length,
            markedText.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
    textView.text = markedText
}
