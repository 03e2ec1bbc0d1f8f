@file:JvmName("DateFormatUtilsKt")

package com.ralvevex.app6941.util

import android.text.format.DateUtils
import org.joda.time.LocalDate
import org.joda.time.LocalDateTime
import org.joda.time.LocalTime
import org.joda.time.format.DateTimeFormat
import org.joda.time.format.DateTimeFormatter
import java.util.Date
import java.util.Locale

/**
 * The date and time texts the screens show. Patterns are read with the default locale when they
 * are used (month and day names follow the app's language), so a language change takes effect
 * without a restart. Epoch-millisecond values are shown in the device's time zone.
 */
private const val DEFAULT_DATE_PATTERN = "d MMM yyyy"
private const val DEFAULT_TIME_PATTERN = "HH:mm"
private const val DOT_DATE_PATTERN = "dd.MM.yyyy"
private const val DOT_TIME_PATTERN = "HH.mm"
private const val AM_PM_TIME_PATTERN = "h:mm a"
private const val FULL_SPACE_DATE_TIME_PATTERN = "d MMM yyyy HH:mm"
private const val SPACE_DATE_PATTERN = "d MMMM yyyy"
private const val DAY_MONTH_PATTERN = "d MMM"
private const val MONTH_DAY_PATTERN = "MMM d"
private const val SERVICE_DATE_PATTERN = "EEEE, d MMMM"
private const val TIME_WEEK_PATTERN = "HH:mm, EEEE"
private const val WEEK_DATE_PATTERN = "EEE, d MMM"
private const val TIME_RANGE_DELIMITER = " - "
private const val MILLIS_IN_HOUR = 60L * 60L * 1000L

private fun formatter(pattern: String): DateTimeFormatter =
        DateTimeFormat.forPattern(pattern).withLocale(Locale.getDefault())

private fun LocalDateTime.format(pattern: String): String = formatter(pattern).print(this)

private fun Long.toLocalDateTime(): LocalDateTime = LocalDateTime(this)

/**
 * "5 Mar 2019".
 */
fun getDefaultDate(date: LocalDateTime): String = date.format(DEFAULT_DATE_PATTERN)

@JvmName("getDefaultDateOf")
fun LocalDateTime.getDefaultDate(): String = getDefaultDate(this)

/**
 * The default locale's own long date style (for example "March 5, 2019" or "5 mars 2019").
 */
fun getDefaultDateWithDefaultLocale(date: LocalDateTime): String =
        DateTimeFormat.longDate().withLocale(Locale.getDefault()).print(date)

/**
 * "14:05", from epoch milliseconds.
 */
fun getDefaultTime(timeMs: Long): String = timeMs.toLocalDateTime().format(DEFAULT_TIME_PATTERN)

/**
 * "14:05".
 */
fun getDefaultTime(time: LocalTime): String = formatter(DEFAULT_TIME_PATTERN).print(time)

/**
 * "05.03.2019".
 */
fun getDotDate(date: LocalDateTime): String = date.format(DOT_DATE_PATTERN)

/**
 * "14.05".
 */
fun getDotTime(date: LocalDateTime): String = date.format(DOT_TIME_PATTERN)

/**
 * "2:05 PM".
 */
fun getAmPmTime(date: LocalDateTime): String = date.format(AM_PM_TIME_PATTERN)

/**
 * "5 Mar 2019 14:05", from epoch milliseconds.
 */
fun getFullSpaceDateTime(timeMs: Long): String = timeMs.toLocalDateTime().format(FULL_SPACE_DATE_TIME_PATTERN)

/**
 * "5 March 2019".
 */
fun LocalDateTime.getSpaceDate(): String = format(SPACE_DATE_PATTERN)

/**
 * "5 Mar".
 */
fun getDefaultDayMonth(date: LocalDateTime): String = date.format(DAY_MONTH_PATTERN)

/**
 * "5 Mar".
 */
fun getSpaceDayMonth(date: LocalDateTime): String = date.format(DAY_MONTH_PATTERN)

/**
 * "Mar 5".
 */
fun getMonthDay(date: LocalDateTime): String = date.format(MONTH_DAY_PATTERN)

/**
 * "Tuesday, 5 March".
 */
fun getBookingComfirmServiceDate(date: LocalDateTime): String = date.format(SERVICE_DATE_PATTERN)

/**
 * "14:05 - 15:35": when a booked service starts and ends.
 */
fun getBookingConfirmServiceTime(startDate: LocalDateTime, endDate: LocalDateTime): String =
        startDate.format(DEFAULT_TIME_PATTERN) + TIME_RANGE_DELIMITER + endDate.format(DEFAULT_TIME_PATTERN)

/**
 * "14:05, Tuesday".
 */
fun getTimeWeek(date: LocalDateTime): String = date.format(TIME_WEEK_PATTERN)

/**
 * "Tue, 5 Mar".
 */
fun LocalDateTime.getWeekDate(): String = format(WEEK_DATE_PATTERN)

/**
 * How long ago an epoch-millisecond time was, in the platform's words ("5 minutes ago",
 * "Yesterday", ...). Times within the last minute read "0 minutes ago".
 */
fun Long.getRelativeTime(): String =
        DateUtils.getRelativeTimeSpanString(this, System.currentTimeMillis(), DateUtils.MINUTE_IN_MILLIS).toString()

/**
 * The day of an epoch-millisecond time, as midnight of that day in the device's time zone: two
 * times of the same day give equal dates (chat messages are grouped by it).
 */
fun Long.getDate(): Date = LocalDate(this).toDate()

/**
 * Whole hours in a millisecond span; the rest is dropped (5400000 ms gives 1).
 */
fun Long.msToHours(): Long = this / MILLIS_IN_HOUR
