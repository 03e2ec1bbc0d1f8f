package com.ralvevex.app6941.util.validation

/**
 * Checks a form with several validators as one: valid only when each of them is. Every validator
 * runs, so each field shows its own error. An invalid validator takes the focus, so they run from
 * the last added to the first: the focus ends on the first invalid field of the form.
 */
class ValidationHelper : BaseValidator {

    private val validators = mutableListOf<BaseValidator>()

    /**
     * Returns this helper, so validators can be chained.
     */
    fun add(validator: BaseValidator): ValidationHelper {
        validators.add(validator)
        return this
    }

    override fun isValid(): Boolean {
        var isValid = true
        for (validator in validators.asReversed()) {
            if (!validator.isValid()) {
                isValid = false
            }
        }
        return isValid
    }
}
