package com.ralvevex.app6941.model.booking.single

import com.ralvevex.app6941.model.booking.Staff
import com.ralvevex.app6941.model.booking.bookingservice.BookingService
import org.joda.time.LocalDateTime

/**
 * A free working period of one staff member for one service; any start from startTime on fits
 * while the service still ends by endTime.
 */
data class Session(
        val startTime: LocalDateTime,
        val endTime: LocalDateTime,
        val staff: Staff,
        val service: BookingService
)
