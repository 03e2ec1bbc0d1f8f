package com.ralvevex.app6941.model.event

import org.joda.time.LocalDateTime

/**
 * A day of the month that has at least one event.
 */
data class EventCalendarItem(val day: LocalDateTime = LocalDateTime(0L))
