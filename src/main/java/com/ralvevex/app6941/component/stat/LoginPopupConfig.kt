package com.ralvevex.app6941.component.stat

import android.content.SharedPreferences

/**
 * Remembers in SharedPreferences whether the login popup has been shown, so that it is offered
 * only once until the flag is cleared again (BaseActivity clears it when the activity is destroyed).
 */
class LoginPopupConfig(private val sharedPreferences: SharedPreferences) {

    val isPopupAlreadyShown: Boolean
        get() = sharedPreferences.getBoolean(LOGIN_POPUP_SHOWN_PREF, false)

    fun setDialogShown(isShown: Boolean) {
        sharedPreferences.edit().putBoolean(LOGIN_POPUP_SHOWN_PREF, isShown).apply()
    }

    companion object {
        private const val LOGIN_POPUP_SHOWN_PREF = "LOGIN_POPUP_SHOWN_PREF"
    }
}
