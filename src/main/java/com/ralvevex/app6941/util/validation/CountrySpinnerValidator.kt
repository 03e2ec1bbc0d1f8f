/*
 * Fails when the spinner sits at the caller-given position that means no country. It then prompts
 * the user with a toast and focuses the spinner.
 */
package com.ralvevex.app6941.util.validation

import android.widget.Spinner

import com.ralvevex.app6941.R
import com.ralvevex.app6941.util.toast.ToastType
import com.ralvevex.app6941.util.toast.showToast

/**
 * @param nothingSelectedId position of the spinner item which means that nothing is selected.
 */
class CountrySpinnerValidator(private val countrySpinner: Spinner, private val nothingSelectedId: Int) : BaseValidator {

    override fun isValid(): Boolean {
        if (countrySpinner.selectedItemPosition == nothingSelectedId) {
            // Uses an INFO toast rather than an error toast for this prompt.
            showToast(countrySpinner.context, R.string.SELECT_YOUR_COUNTRY, ToastType.INFO)
            countrySpinner.requestFocus()
            return false
        }
        return true
    }
}
