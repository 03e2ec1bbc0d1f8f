/*
 * Removes all WebView cookies, choosing the cookie API by platform version.
 */
package com.ralvevex.app6941.util

import android.content.Context
import android.os.Build
import android.webkit.CookieManager
import android.webkit.CookieSyncManager

fun clearCookies(context: Context) {
    // From API 22 removeAllCookies runs with no callback and flush writes the state to storage;
    // older versions call the deprecated removals inside a CookieSyncManager session, then sync.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP_MR1) {
        val cookieManager = CookieManager.getInstance()
        cookieManager.removeAllCookies(null)
        cookieManager.flush()
    } else {
        val cookieSyncMngr = CookieSyncManager.createInstance(context)
        cookieSyncMngr.startSync()
        val cookieManager = CookieManager.getInstance()
        @Suppress("DEPRECATION") // we check SDK version above
        cookieManager.removeAllCookie()
        @Suppress("DEPRECATION")
        cookieManager.removeSessionCookie()
        cookieSyncMngr.stopSync()
        cookieSyncMngr.sync()
    }
}
