package com.ralvevex.app6941.model.booking.suggested

import com.ralvevex.app6941.model.booking.Staff
import com.ralvevex.app6941.model.booking.bookingservice.BookingService
import org.joda.time.LocalDateTime

/**
 * A suggested start for one service with its staff; combinations hold the following services of
 * the same suggestion, in booking order.
 */
data class Combination(
        val startTime: LocalDateTime,
        val staff: Staff,
        val service: BookingService,
        val combinations: List<Combination> = emptyList()
)
