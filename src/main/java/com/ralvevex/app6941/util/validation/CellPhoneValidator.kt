/*
 * Checks a phone field by passing the text from EditTextUtils.trimEditText to isValidCellPhone. On
 * failure it shows the error on the layout when one is given, or as an error toast otherwise, and
 * focuses the field.
 */
package com.ralvevex.app6941.util.validation

import android.support.design.widget.TextInputLayout
import android.widget.EditText

import com.ralvevex.app6941.R
import com.ralvevex.app6941.util.toast.showErrorToast
import com.ralvevex.app6941.view.EditTextUtils

class CellPhoneValidator(private val phoneLayout: TextInputLayout?, private val phoneEdit: EditText) : BaseValidator {

    private val resources = phoneEdit.resources

    override fun isValid(): Boolean {
        if (!isValidCellPhone(EditTextUtils.trimEditText(phoneEdit))) {
            if (phoneLayout != null) {
                phoneLayout.error = resources.getString(R.string.WRONG_PHONE_NUMBER_VALIDATION)
            } else {
                showErrorToast(phoneEdit.context, R.string.WRONG_PHONE_NUMBER_VALIDATION)
            }
            phoneEdit.requestFocus()
            return false
        }

        // Clears any error left on the layout by an earlier failed check.
        phoneLayout?.error = null

        return true
    }
}
