/*
 * Checks an email field with isValidEmail. A failure is reported in one of three places, chosen by
 * which optional views were given: the TextInputLayout error, a separate error TextView, or the
 * field itself. Success undoes the error state in that same place, so repeated calls toggle the
 * display.
 */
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
 * @param emailErrorView - view with error message, indicates that error have occurred
 */
class EmailValidator @JvmOverloads constructor(private val emailEdit: EditText,
                     private val emailLayout: TextInputLayout? = null,
                     private val emailErrorView: TextView? = null,
                     @ColorInt private val defaultStrokeColor: Int = 0,
                     @ColorInt private val errorStrokeColor: Int = 0) : BaseValidator {

    private val resources = emailEdit.resources

    /**
     * The hint and hint colours are captured at construction so that a later success can restore
     * them after the failure path has overwritten the hint with the error text.
     */
    private val defaultHint = emailEdit.hint
    private val defaultHintColors = emailEdit.hintTextColors

    override fun isValid(): Boolean {
        if (!isValidEmail(emailEdit.text.toString())) {
            // Each run block ends in an assignment or an if statement and so yields Unit, which is
            // non-null. The elvis chain therefore stops at the first view that is present.
            emailLayout?.run {
                error = this@EmailValidator.resources.getString(R.string.EMPTY_FIELD)
            } ?: emailErrorView?.run {
                setVisible(true)
                text = resources.getString(R.string.EMPTY_FIELD)

                // Stroke colouring happens only when the field has a background and both colours
                // are non-zero; the default of 0 turns it off.
                if (emailEdit.background != null && defaultStrokeColor != 0 && errorStrokeColor != 0) {
                    emailEdit.colorizeBackgroundStroke(errorStrokeColor)
                }
            } ?: run {
                if (emailEdit.background != null && defaultStrokeColor != 0 && errorStrokeColor != 0) {
                    emailEdit.background.mutate().setColorFilter(errorStrokeColor, PorterDuff.Mode.SRC_ATOP)
                    emailEdit.hint = emailEdit.resources.getString(R.string.EMPTY_FIELD)
                    emailEdit.setHintTextColor(errorStrokeColor)
                } else {
                    // With no error view and no colours, a toast is the only feedback.
                    showErrorToast(emailEdit.context, R.string.EMPTY_FIELD)
                }
            }

            emailEdit.requestFocus()
            return false
        }

        emailLayout?.run {
            error = null
        } ?: emailErrorView?.run {
            setVisible(false)

            if (emailEdit.background != null && defaultStrokeColor != 0 && errorStrokeColor != 0) {
                emailEdit.colorizeBackgroundStroke(defaultStrokeColor)
            }
        } ?: run {
            if (emailEdit.background != null && defaultStrokeColor != 0 && errorStrokeColor != 0) {
                emailEdit.background.mutate().setColorFilter(defaultStrokeColor, PorterDuff.Mode.SRC_ATOP)
                emailEdit.hint = defaultHint
                emailEdit.setHintTextColor(defaultHintColors)
            }
        }

        return true
    }
}
