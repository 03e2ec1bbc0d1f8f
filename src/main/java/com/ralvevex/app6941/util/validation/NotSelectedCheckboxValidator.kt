/*
 * Requires a checkbox to be checked. On failure it shows the given message in a separate TextView,
 * and it hides that view again once the box is checked.
 */
package com.ralvevex.app6941.util.validation

import android.support.annotation.StringRes
import android.widget.CheckBox
import android.widget.TextView

import com.ralvevex.app6941.util.extension.android.setVisible

class NotSelectedCheckboxValidator(private val cb: CheckBox,
                                   private val tvWithErrorMsg: TextView,
                                   @StringRes private val errorMsgId: Int) : BaseValidator {
    override fun isValid(): Boolean {
        var isValid = true
        if (!cb.isChecked) {
            tvWithErrorMsg.run {
                setVisible(true)
                // Inside run, resources belongs to the error TextView.
                text = resources.getString(errorMsgId)
            }
            cb.requestFocus()
            isValid = false
        } else {
            tvWithErrorMsg.setVisible(false)
        }

        return isValid
    }
}
