package com.ralvevex.app6941.util.validation

/**
 * Checks a form with several validators as one: valid only when each of them is. Every validator
 * runs, in the order added, so each field shows its own error and a later check on a shared layout
 * (the password confirmation on the password layout) is not cleared by an earlier one.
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
        for (validator in validators) {
            if (!validator.isValid()) {
                isValid = false
            }
        }
        return isValid
    }
}
