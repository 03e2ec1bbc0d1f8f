package com.ralvevex.app6941.util.validation

import android.graphics.PorterDuff
import android.support.annotation.ColorInt
import android.support.design.widget.TextInputLayout
import android.widget.EditText
import android.widget.TextView

import com.ralvevex.app6941.R
import com.ralvevex.app6941.util.extension.android.colorizeBackgroundStroke
import com.ralvevex.app6941.util.extension.android.setVisible
import com.ralvevex.app6941.util.toast.showErrorToast

/**
 * A password must not be empty. The error is shown like EmailValidator shows it: on the layout
 * when there is one, else in the error view (with the field's stroke recoloured when colours are
 * given), else as the field's hint in the error colour, else as a toast.
 *
 * @param passwordErrorView - view with error message, indicates that error have occurred
 */
class PasswordValidator @JvmOverloads constructor(private val passwordEdit: EditText,
                        private val passwordLayout: TextInputLayout? = null,
                        private val passwordErrorView: TextView? = null,
                        @ColorInt private val defaultStrokeColor: Int = 0,
                        @ColorInt private val errorStrokeColor: Int = 0) : BaseValidator {

    private val resources = passwordEdit.resources

    private val hasStrokeColors: Boolean
        get() = passwordEdit.background != null && defaultStrokeColor != 0 && errorStrokeColor != 0

    override fun isValid(): Boolean {
        // Spaces count as characters of a password, so the text is not trimmed.
        if (passwordEdit.text.isEmpty()) {
            val message = resources.getString(R.string.EMPTY_FIELD)
            when {
                passwordLayout != null -> passwordLayout.error = message
                passwordErrorView != null -> {
                    passwordErrorView.setVisible(true)
                    passwordErrorView.text = message
                    if (hasStrokeColors) {
                        passwordEdit.colorizeBackgroundStroke(errorStrokeColor)
                    }
                }
                hasStrokeColors -> {
                    passwordEdit.background.mutate().setColorFilter(errorStrokeColor, PorterDuff.Mode.SRC_ATOP)
                    passwordEdit.hint = message
                    passwordEdit.setHintTextColor(errorStrokeColor)
                }
                else -> showErrorToast(passwordEdit.context, R.string.EMPTY_FIELD)
            }
            passwordEdit.requestFocus()
            return false
        }

        when {
            passwordLayout != null -> passwordLayout.error = null
            passwordErrorView != null -> {
                passwordErrorView.setVisible(false)
                if (hasStrokeColors) {
                    passwordEdit.colorizeBackgroundStroke(defaultStrokeColor)
                }
            }
            hasStrokeColors ->
                passwordEdit.background.mutate().setColorFilter(defaultStrokeColor, PorterDuff.Mode.SRC_ATOP)
        }
        return true
    }
}
