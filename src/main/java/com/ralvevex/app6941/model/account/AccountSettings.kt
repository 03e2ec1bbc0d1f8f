package com.ralvevex.app6941.model.account

import android.os.Parcelable
import com.ralvevex.app6941.model.settings.AccountLanguage
import kotlinx.android.parcel.Parcelize

/**
 * The client's settings (GET/PUT Client/Settings/{uniqueDeviceIdentifier}): whether notifications
 * are shown, the language and the currency. Compared with equals to tell whether anything changed.
 */
@Parcelize
data class AccountSettings(var showNotifications: Boolean = true,
                           var language: AccountLanguage? = null,
                           var currencyId: Int = 0) : Parcelable
