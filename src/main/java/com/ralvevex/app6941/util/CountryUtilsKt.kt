@file:JvmName("CountryUtilsKt")

package com.ralvevex.app6941.util

import android.content.Context
import android.telephony.TelephonyManager
import java.util.Locale

/**
 * Every ISO 3166 country: code ("DE") to its name in the default locale ("Germany"), ordered by
 * name. The iteration order is the order the country pickers show.
 */
fun getCountries(): Map<String, String> {
    val locale = Locale.getDefault()
    return Locale.getISOCountries()
            .map { it to Locale("", it).getDisplayCountry(locale) }
            .sortedBy { it.second }
            .toMap(LinkedHashMap())
}

/**
 * The code of the country with this name (as getCountries gives it), ignoring case; the name
 * itself when it names no country (so a stored code passes through unchanged).
 */
fun getCountryCode(countryName: String): String =
        getCountries().entries.firstOrNull { it.value.equals(countryName, ignoreCase = true) }?.key
                ?: countryName

/**
 * The name of the country with this ISO code in the default locale; null for a null or empty code.
 * A value that is no known code is returned as it is (an address may hold a name already).
 */
fun getCountryName(countryCode: String?): String? {
    if (countryCode.isNullOrEmpty()) {
        return null
    }
    val code = countryCode.toUpperCase(Locale.US)
    return if (Locale.getISOCountries().contains(code)) {
        Locale("", code).getDisplayCountry(Locale.getDefault())
    } else {
        countryCode
    }
}

@JvmName("getCountryNameOf")
fun String?.getCountryName(): String? = getCountryName(this)

/**
 * The ISO code of the country the user is in: the SIM's country, else the mobile network's, else
 * the default locale's. Upper case ("DE"); null when none of them is known.
 */
fun getUserCountry(context: Context): String? {
    val telephonyManager = context.getSystemService(Context.TELEPHONY_SERVICE) as? TelephonyManager
    val simCountry = telephonyManager?.simCountryIso
    if (simCountry != null && simCountry.length == 2) {
        return simCountry.toUpperCase(Locale.US)
    }
    // The network country is unreliable on CDMA networks, so it is read only on the others.
    if (telephonyManager != null && telephonyManager.phoneType != TelephonyManager.PHONE_TYPE_CDMA) {
        val networkCountry = telephonyManager.networkCountryIso
        if (networkCountry != null && networkCountry.length == 2) {
            return networkCountry.toUpperCase(Locale.US)
        }
    }
    return Locale.getDefault().country.takeIf { it.isNotEmpty() }?.toUpperCase(Locale.US)
}
