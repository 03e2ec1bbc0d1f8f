@file:JvmName("BookingUtilsKt")

package com.ralvevex.app6941.util

import android.content.Context
import com.ralvevex.app6941.R

/**
 * A booking service's duration as the screens show it: the minutes and the localised unit, for
 * example "90 min".
 */
fun getBookingServiceDuration(context: Context, durationMinutes: Int): String =
        durationMinutes.toString() + context.getString(R.string.MIN)
