/*
 * Treats spinner position 0 as nothing selected and fails with an error toast, focusing the
 * spinner; any other position passes.
 */
package com.ralvevex.app6941.util.validation

import android.support.annotation.StringRes
import android.support.v7.widget.AppCompatSpinner

import com.ralvevex.app6941.util.toast.showErrorToast

class NothingSelectedSpinnerValidator(private val spinner: AppCompatSpinner,
                                      @StringRes private val errorMsgId: Int) : BaseValidator {
    override fun isValid(): Boolean {
        when (spinner.selectedItemPosition) {
            // Unlike CountrySpinnerValidator, the empty position is fixed at 0.
            0 -> {
                showErrorToast(spinner.context, errorMsgId)
                spinner.requestFocus()
                return false
            }
        }

        return true
    }
}
