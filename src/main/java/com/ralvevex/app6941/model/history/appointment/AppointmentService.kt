package com.ralvevex.app6941.model.history.appointment

import org.joda.time.LocalDateTime

/**
 * A service of a booking: when it starts and ends, how long it takes (minutes) and its price.
 */
data class AppointmentService(val id: Int = 0,
                              val name: String? = null,
                              val duration: Int = 0,
                              val startDate: LocalDateTime,
                              val endDate: LocalDateTime,
                              val price: AppointmentPrice)
