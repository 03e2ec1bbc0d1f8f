package com.ralvevex.app6941.model.booking.requestmodel

import org.joda.time.LocalDateTime

/**
 * Body of POST v2/calendar/{id}/dates: recommended dates from startDate on.
 */
data class SuggestedDatesRequestModel(
        val additionalServiceIds: List<Int>,
        val startDate: LocalDateTime,
        val isGroupAppointment: Boolean
)
