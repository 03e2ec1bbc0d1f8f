@file:JvmName("UniqueDeviceIdentifierProviderKt")

package com.ralvevex.app6941.util

import android.content.Context
import java.util.UUID

private const val DEVICE_ID_PREF = "DEVICE_ID_PREF"
private const val DEVICE_ID_KEY = "DEVICE_ID"

/**
 * The identifier this installation gives itself when it registers with the server (push, settings,
 * sign up). It is made once, as a random UUID, and kept in the app's preferences, so it stays the
 * same until the app's data is cleared.
 */
@Synchronized
fun getDeviceId(context: Context): String {
    val preferences = context.applicationContext
            .getSharedPreferences(DEVICE_ID_PREF, Context.MODE_PRIVATE)
    preferences.getString(DEVICE_ID_KEY, null)?.takeIf { it.isNotEmpty() }?.let { return it }

    val deviceId = UUID.randomUUID().toString()
    preferences.edit().putString(DEVICE_ID_KEY, deviceId).apply()
    return deviceId
}
