/*
 * Joins optional first and last names into one display name, returning "Someone" when both are
 * null or empty.
 */
@file:JvmName("NameUtilsKt")

package com.ralvevex.app6941.util

fun buildFullName(firstName: String?, lastName: String?): String {
    val builder = StringBuilder()
    if (firstName.isNullOrEmpty() && lastName.isNullOrEmpty()) {
        return "Someone"
    }
    // With only a first name the result keeps a trailing space, for example "Ann ".
    if (!firstName.isNullOrEmpty()) {
        builder.append(firstName).append(' ')
    }
    if (!lastName.isNullOrEmpty()) {
        builder.append(lastName)
    }
    return builder.toString()
}
