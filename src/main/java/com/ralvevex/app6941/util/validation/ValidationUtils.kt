package com.ralvevex.app6941.util.validation

import java.util.regex.Pattern

/**
 * An address of the form name@domain.tld (the pattern Android's Patterns.EMAIL_ADDRESS uses,
 * written out so it also holds off the device).
 */
private val EMAIL_PATTERN: Pattern = Pattern.compile(
        "[a-zA-Z0-9+._%\\-]{1,256}" +
                "@" +
                "[a-zA-Z0-9][a-zA-Z0-9\\-]{0,64}" +
                "(" +
                "\\." +
                "[a-zA-Z0-9][a-zA-Z0-9\\-]{0,25}" +
                ")+")

/**
 * A phone number as people type it: an optional leading "+", then digits with optional spaces,
 * dashes, dots and brackets between them.
 */
private val PHONE_PATTERN: Pattern = Pattern.compile("^\\+?[0-9][0-9 ().\\-]*[0-9]$")

/**
 * International numbers (E.164) have at most 15 digits; fewer than 7 is no full number.
 */
private const val MIN_PHONE_DIGITS = 7
private const val MAX_PHONE_DIGITS = 15

fun isValidEmail(email: String?): Boolean =
        !email.isNullOrBlank() && EMAIL_PATTERN.matcher(email.trim()).matches()

@JvmName("isValidEmailOf")
fun String?.isValidEmail(): Boolean = isValidEmail(this)

fun isValidCellPhone(phone: String?): Boolean {
    if (phone.isNullOrBlank()) {
        return false
    }
    val trimmedPhone = phone.trim()
    val digits = trimmedPhone.count { it.isDigit() }
    return PHONE_PATTERN.matcher(trimmedPhone).matches() && digits in MIN_PHONE_DIGITS..MAX_PHONE_DIGITS
}

@JvmName("isValidCellPhoneOf")
fun String?.isValidCellPhone(): Boolean = isValidCellPhone(this)
