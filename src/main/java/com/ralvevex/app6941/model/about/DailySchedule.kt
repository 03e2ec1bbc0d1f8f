package com.ralvevex.app6941.model.about

/**
 * Working periods of one day of the week; dayOfWeek runs from 0 (Sunday) to 6 (Saturday).
 */
data class DailySchedule(val dayOfWeek: Int = 0,
                         val workTimes: List<TimePeriod> = emptyList())
