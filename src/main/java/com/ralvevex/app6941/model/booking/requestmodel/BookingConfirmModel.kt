package com.ralvevex.app6941.model.booking.requestmodel

import org.joda.time.LocalDateTime

/**
 * One booked service of a confirmation. A null staffId leaves the staff choice to the server.
 */
data class BookingConfirmModel(
        val serviceId: Int,
        val staffId: Int?,
        val startDate: LocalDateTime
)
