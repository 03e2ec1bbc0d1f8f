package com.ralvevex.app6941.model.account.acountmodel

import org.joda.time.DateTime

/**
 * First and last name joined by a space; a missing part is left out.
 */
fun Account.userName(): String =
        listOf(firstName, lastName).filter { !it.isNullOrBlank() }.joinToString(" ")

/**
 * The birthday as a date, or null when the account has none.
 */
fun Account.birthdayDate(): DateTime? = birthday?.let { DateTime(it) }

@JvmName("birthdayDateOf")
fun birthdayDate(account: Account): DateTime? = account.birthdayDate()

fun Account.setBirthday(date: DateTime) {
    birthday = date.millis
}

@JvmName("setBirthdayOf")
fun setBirthday(account: Account, date: DateTime) = account.setBirthday(date)

/**
 * A purchase or booking needs the client's first and last name, phone number and email.
 */
fun Account.isValidForPurchaseOrBooking(): Boolean =
        !firstName.isNullOrBlank() && !lastName.isNullOrBlank() &&
                !phoneNumber.isNullOrBlank() && !email.isNullOrBlank()
