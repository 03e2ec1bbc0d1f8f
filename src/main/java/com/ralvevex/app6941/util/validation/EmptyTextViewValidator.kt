/*
 * Fails only when the TextView text has zero length, so text made only of whitespace passes. A
 * failure shows an error toast and focuses the view.
 */
package com.ralvevex.app6941.util.validation

import android.support.annotation.StringRes
import android.widget.TextView

import com.ralvevex.app6941.util.toast.showErrorToast

class EmptyTextViewValidator(private val tv: TextView,
                             @StringRes private val errorMsgId: Int) : BaseValidator {
    override fun isValid(): Boolean {
        val text = tv.text
        val isTVNotEmpty = text.isNotEmpty()
        if (!isTVNotEmpty) {
            showErrorToast(tv.context, errorMsgId)
            tv.requestFocus()
        }

        return isTVNotEmpty
    }
}
