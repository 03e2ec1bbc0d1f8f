@file:JvmName("MultiplyClickPreventorKt")

package com.ralvevex.app6941.util

import android.view.View

/**
 * Milliseconds the view stays non-clickable.
 */
private const val DISABLE_DURATION = 100

/**
 * Handling a click may trigger a new click event through a chain of listeners.
 * To prevent this the view is made non-clickable and made clickable again after a short delay.
 * @param v is view on which click event is processed
 */
fun preventMultipleClick(v: View) {
    // Only isClickable is toggled, and the click listener stays set.
    v.isClickable = false
    v.postDelayed(object : Runnable {
        override fun run() {
            v.isClickable = true
        }
    }, DISABLE_DURATION.toLong())
}

/**
 * Same as preventMultipleClick(view), called on the view.
 */
@JvmName("preventViewMultipleClick")
fun View.preventMultipleClick() = preventMultipleClick(this)
