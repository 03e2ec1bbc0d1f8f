package com.ralvevex.app6941.fragment.events.calendar

import android.graphics.Typeface
import android.text.SpannableString
import android.text.Spanned

import com.prolificinteractive.materialcalendarview.CalendarDay
import com.prolificinteractive.materialcalendarview.DayViewDecorator
import com.prolificinteractive.materialcalendarview.DayViewFacade
import com.prolificinteractive.materialcalendarview.MaterialCalendarView
import com.prolificinteractive.materialcalendarview.format.DateFormatTitleFormatter
import com.prolificinteractive.materialcalendarview.format.WeekDayFormatter

import uk.co.chrisjenx.calligraphy.CalligraphyTypefaceSpan
import uk.co.chrisjenx.calligraphy.TypefaceUtils

/*
 * Font setters the calendar screen calls on its MaterialCalendarView. The calendar library the
 * build uses (material-calendarview 1.4.3) takes no typeface, so the fonts go in as spans: the
 * month title through a title formatter, the week-day labels through a week-day formatter and the
 * day numbers through a decorator. These survive paging, as every month page formats its labels
 * again. A font path that does not load (TypefaceUtils logs it and returns null) leaves the
 * calendar's own font.
 */

/**
 * Shows the month title ("LLLL yyyy", as the library's default title) in the asset font at
 * [fontPath].
 */
fun MaterialCalendarView.setHeaderTextTypeFace(fontPath: String) {
    val typeface = TypefaceUtils.load(context.assets, fontPath) ?: return
    val titleFormatter = DateFormatTitleFormatter()
    setTitleFormatter { day -> titleFormatter.format(day).withTypeface(typeface) }
}

/**
 * Shows the week-day labels and the day numbers in the asset font at [fontPath].
 */
fun MaterialCalendarView.setTextTypeFace(fontPath: String) {
    val typeface = TypefaceUtils.load(context.assets, fontPath) ?: return
    setWeekDayFormatter { dayOfWeek -> WeekDayFormatter.DEFAULT.format(dayOfWeek).withTypeface(typeface) }
    addDecorator(object : DayViewDecorator {
        override fun shouldDecorate(day: CalendarDay) = true

        override fun decorate(view: DayViewFacade) {
            view.addSpan(CalligraphyTypefaceSpan(typeface))
        }
    })
}

private fun CharSequence.withTypeface(typeface: Typeface): CharSequence =
        SpannableString(this).apply {
            setSpan(CalligraphyTypefaceSpan(typeface), 0, length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        }
