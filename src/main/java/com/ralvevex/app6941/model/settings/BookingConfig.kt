package com.ralvevex.app6941.model.settings

/**
 * Booking settings (AppConfig "bookingSettingsConfig"): bookingInterval is the step in minutes
 * between offered start times; it must be positive.
 */
data class BookingConfig(
        val bookingInterval: Int
)
