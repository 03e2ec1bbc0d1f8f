package com.ralvevex.app6941.model.about

/**
 * One working period: start and end as milliseconds of the day, read in GMT.
 */
data class TimePeriod(val start: Long = 0L,
                      val end: Long = 0L)
