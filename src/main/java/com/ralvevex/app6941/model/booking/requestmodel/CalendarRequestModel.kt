package com.ralvevex.app6941.model.booking.requestmodel

import org.joda.time.LocalDateTime

/**
 * Body of the calendar requests: the period [startDate, endDate] to fetch, the additional
 * services booked with the main one and whether the appointment is a group one.
 */
data class CalendarRequestModel(
        val startDate: LocalDateTime,
        val endDate: LocalDateTime,
        val additionalServiceIds: List<Int>,
        val isGroupAppointment: Boolean
)
