package com.ralvevex.app6941.util.extension.android

import android.content.Context
import android.net.ConnectivityManager

/**
 * True when the device has a network connection (or is connecting).
 */
@Suppress("DEPRECATION")
fun Context.isNetworkAvailable(): Boolean {
    val connectivityManager = getSystemService(Context.CONNECTIVITY_SERVICE) as? ConnectivityManager
            ?: return false
    return connectivityManager.activeNetworkInfo?.isConnectedOrConnecting == true
}
