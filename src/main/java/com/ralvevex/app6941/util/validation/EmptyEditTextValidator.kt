/*
 * Fails when the text from EditTextUtils.trimEditText is empty. It then shows the given message on
 * the layout if there is one, or as an error toast otherwise, and focuses the field.
 */
package com.ralvevex.app6941.util.validation

import android.support.annotation.StringRes
import android.support.design.widget.TextInputLayout
import android.widget.EditText

import com.ralvevex.app6941.util.toast.showErrorToast
import com.ralvevex.app6941.view.EditTextUtils

class EmptyEditTextValidator(private val editLayout: TextInputLayout?,
                             private val editText: EditText,
                             @StringRes private val errorMsgId: Int) : BaseValidator {
    override fun isValid(): Boolean {
        val isValid = EditTextUtils.trimEditText(editText).isNotEmpty()
        if (!isValid) {
            editLayout?.let {
                it.error = it.resources.getString(errorMsgId)
            } ?: run {
                showErrorToast(editText.context, errorMsgId)
            }
            editText.requestFocus()
        } else {
            // On success only a layout error is cleared, since a toast needs no undo.
            editLayout?.error = null
        }

        return isValid
    }
}
