package com.ralvevex.app6941.model.booking.suggested

/**
 * Answer of POST v2/calendar/{id}/suggested: the suggested combinations of a service and its
 * additional services.
 */
data class SuggestedCalendar(
        val combinations: List<Combination> = emptyList()
)
