package com.ralvevex.app6941.component.stat

import android.content.SharedPreferences

/**
 * State of the two marketing prompts, kept in SharedPreferences:
 * - share the app: offered once the time spent in the app (summed over the sessions) reaches
 *   SHARE_SESSION_DURATION_MILLIS, until the user has shared it;
 * - rate the app: offered once the rate counter (counted at purchases, bookings, new posts)
 *   reaches RATE_COUNTER_THRESHOLD, until the user has rated it.
 */
class MarketingPopupConfig(private val sharedPreferences: SharedPreferences) {

    /**
     * Adds the length of one session, in milliseconds.
     */
    fun increaseTillShareDuration(sessionDuration: Long) {
        val total = tillShareSessionDuration() + Math.max(0L, sessionDuration)
        sharedPreferences.edit().putLong(TILL_SHARE_DURATION_PREF, total).apply()
    }

    /**
     * Time spent in the app so far, in milliseconds.
     */
    fun tillShareSessionDuration(): Long = sharedPreferences.getLong(TILL_SHARE_DURATION_PREF, 0L)

    val isSessionForShareExpired: Boolean
        get() = tillShareSessionDuration() >= SHARE_SESSION_DURATION_MILLIS

    val isShared: Boolean
        get() = sharedPreferences.getBoolean(IS_SHARED_PREF, false)

    fun setIsSharedTrue() {
        sharedPreferences.edit().putBoolean(IS_SHARED_PREF, true).apply()
    }

    fun incrementTillRateCounter() {
        val counter = sharedPreferences.getInt(TILL_RATE_COUNTER_PREF, 0) + 1
        sharedPreferences.edit().putInt(TILL_RATE_COUNTER_PREF, counter).apply()
    }

    val isCounterForRateReached: Boolean
        get() = sharedPreferences.getInt(TILL_RATE_COUNTER_PREF, 0) >= RATE_COUNTER_THRESHOLD

    val isRated: Boolean
        get() = sharedPreferences.getBoolean(IS_RATED_PREF, false)

    /**
     * For the rate dialog, once the user has gone to rate the app.
     */
    fun setIsRatedTrue() {
        sharedPreferences.edit().putBoolean(IS_RATED_PREF, true).apply()
    }

    companion object {
        private const val TILL_SHARE_DURATION_PREF = "TILL_SHARE_DURATION_PREF"
        private const val IS_SHARED_PREF = "IS_APP_SHARED_PREF"
        private const val TILL_RATE_COUNTER_PREF = "TILL_RATE_COUNTER_PREF"
        private const val IS_RATED_PREF = "IS_APP_RATED_PREF"

        /** Ten minutes in the app before the share prompt. */
        const val SHARE_SESSION_DURATION_MILLIS = 10 * 60 * 1000L

        /** Third purchase, booking or post before the rate prompt. */
        const val RATE_COUNTER_THRESHOLD = 3
    }
}
