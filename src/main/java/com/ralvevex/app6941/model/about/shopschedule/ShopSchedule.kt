package com.ralvevex.app6941.model.about.shopschedule

import com.ralvevex.app6941.model.about.DailySchedule

/**
 * The shop's week: its time zone as hours from GMT and the working periods of each day.
 */
data class ShopSchedule(val timeOffsetInHours: Int = 0,
                        val dailySchedules: List<DailySchedule> = emptyList())
