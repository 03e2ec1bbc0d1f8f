/*
 * Common contract that lets form checks be run uniformly through isValid.
 */
package com.ralvevex.app6941.util.validation

interface BaseValidator {
    fun isValid(): Boolean
}
