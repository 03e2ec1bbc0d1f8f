/*
 * Decides whether a shop is open right now by shifting GMT time by an hour offset. It then tests
 * that instant against the shop's periods for today and, for periods that run past midnight, for
 * the day before. Only the GMT time of day of each period's stored start and end millis is used,
 * set onto the day being tested.
 */
package com.ralvevex.app6941.model.tool

import com.ralvevex.app6941.Configuration
import com.ralvevex.app6941.model.about.DailySchedule
import com.ralvevex.app6941.model.about.TimePeriod
import com.ralvevex.app6941.model.about.shopschedule.ShopSchedule
import java.util.Calendar

object ShopScheduleHelper {

    fun isShopOpenNow(shopSchedule: ShopSchedule, offsetInHours: Int): Boolean {
        val nowDate = Calendar.getInstance(Configuration.GMT_TIME_ZONE)
        nowDate.add(Calendar.HOUR_OF_DAY, offsetInHours)
        // Calendar counts Sunday as 1, so this gives 0 for Sunday through 6 for Saturday, which is
        // the scale dayOfWeek is compared on.
        val currentDay = nowDate.get(Calendar.DAY_OF_WEEK) - 1
        val dailySchedule = shopSchedule.dailySchedules.firstOrNull { currentDay == it.dayOfWeek }
        val workTimes = dailySchedule?.workTimes
        // Every period of the day is checked.
        if (workTimes != null && workTimes.any { isInPeriod(it, nowDate, nowDate) }) return true
        // A period of the previous day may run past midnight into today.
        val previousDate = nowDate.clone() as Calendar
        // Example: offset 3 at GMT 22:00 Monday gives Tuesday 01:00, and a Monday period from
        // 20:00 to 02:00 then ends Tuesday 02:00 and covers it.
        previousDate.add(Calendar.DAY_OF_MONTH, -1)
        val previousDay = previousDate.get(Calendar.DAY_OF_WEEK) - 1
        val previousTimes = shopSchedule.dailySchedules.firstOrNull { previousDay == it.dayOfWeek }?.workTimes
        // No period covering now means closed.
        return previousTimes?.any { isInPeriod(it, previousDate, nowDate) } ?: false
    }

    private fun isInPeriod(timePeriod: TimePeriod, dayDate: Calendar, nowDate: Calendar): Boolean {
        val start = timePeriod.start
        val startDate = getStartCalendar(start, dayDate)
        val endDate = getEndCalendar(timePeriod.end, dayDate, startDate)
        // Both comparisons are strict, so a moment exactly at the start or the end counts as
        // outside the period.
        return nowDate.before(endDate) && nowDate.after(startDate)
    }

    private fun getStartCalendar(startTime: Long, nowDate: Calendar): Calendar {
        val startCalendar = Calendar.getInstance(Configuration.GMT_TIME_ZONE)
        startCalendar.timeInMillis = startTime
        setDateNow(startCalendar, nowDate)
        return startCalendar
    }

    private fun getEndCalendar(endTime: Long, nowDate: Calendar, startCalendar: Calendar): Calendar {
        val endCalendar = Calendar.getInstance(Configuration.GMT_TIME_ZONE)
        endCalendar.timeInMillis = endTime
        setDateNow(endCalendar, nowDate)
        val startHour = startCalendar.get(Calendar.HOUR_OF_DAY)
        val endHour = endCalendar.get(Calendar.HOUR_OF_DAY)
        // A period ending at an earlier hour than it starts runs past midnight
        if (endHour < startHour) {
            endCalendar.add(Calendar.DAY_OF_MONTH, 1)
        }
        return endCalendar
    }

    private fun setDateNow(destination: Calendar, nowDate: Calendar) {
        val day = nowDate.get(Calendar.DATE)
        val month = nowDate.get(Calendar.MONTH)
        // Only year, month and day are replaced, so the destination keeps the hour, minute and
        // second taken from the stored millis.
        destination.set(nowDate.get(Calendar.YEAR), month, day)
    }
}
