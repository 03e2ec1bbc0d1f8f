package com.ralvevex.app6941.model.booking.single

/**
 * Answer of POST v2/calendar/{id}: the free sessions of a service without additional services.
 */
data class DefaultCalendar(
        val sessions: List<Session> = emptyList()
)
