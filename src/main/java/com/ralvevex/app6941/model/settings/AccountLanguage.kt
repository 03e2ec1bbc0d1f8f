package com.ralvevex.app6941.model.settings

import android.os.Parcelable
import kotlinx.android.parcel.Parcelize

/**
 * A language the user can pick in the settings: shortName is the locale language code (e.g. "en"),
 * languageFullName the name shown in the spinner.
 */
@Parcelize
data class AccountLanguage(
        val shortName: String,
        val languageFullName: String
) : Parcelable
