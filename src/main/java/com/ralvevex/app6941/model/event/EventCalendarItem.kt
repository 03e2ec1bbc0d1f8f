package com.ralvevex.app6941.model.event

import org.joda.time.LocalDateTime

/**
 * A day of the month in the calendar response (GET AppEvent/ByMonthDay); isEventsExists tells
 * whether any event takes place on that day.
 */
data class EventCalendarItem(val day: LocalDateTime = LocalDateTime(0L),
                             val isEventsExists: Boolean = false)
