/*
 * Requires the password and confirmation fields to hold identical text. A mismatch is reported on
 * the password layout or, when there is no layout, in an error toast.
 */
package com.ralvevex.app6941.util.validation

import android.support.design.widget.TextInputLayout
import android.widget.EditText

import com.ralvevex.app6941.R
import com.ralvevex.app6941.util.toast.showErrorToast

class ConfirmPasswordValidator(private val passwordLayout: TextInputLayout?, private val passwordEdit: EditText, private val confirmPasswordEdit: EditText) : BaseValidator {

    private val resources = passwordEdit.resources

    override fun isValid(): Boolean {
        if (passwordEdit.text.toString() != confirmPasswordEdit.text.toString()) {
            if (passwordLayout != null) {
                passwordLayout.error = resources.getString(R.string.WRONG_PASSWORD_CONFIRM_VALIDATION)
            } else {
                showErrorToast(passwordEdit.context, R.string.WRONG_PASSWORD_CONFIRM_VALIDATION)
            }
            // Focus goes to the confirmation field even though the error is shown on the password
            // layout.
            confirmPasswordEdit.requestFocus()
            return false
        }

        passwordLayout?.error = null

        return true
    }
}
