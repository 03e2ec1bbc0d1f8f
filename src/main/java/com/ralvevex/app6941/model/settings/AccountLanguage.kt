package com.ralvevex.app6941.model.settings

import android.os.Parcelable
import kotlinx.android.parcel.Parcelize

/**
 * A language the user can pick in the settings: languageCode is the server's id of the language
 * (stored with the settings), languageShortName the locale language code (e.g. "en"),
 * languageFullName the name shown in the spinner.
 */
@Parcelize
data class AccountLanguage(
        val languageCode: Int,
        val languageShortName: String,
        val languageFullName: String
) : Parcelable
