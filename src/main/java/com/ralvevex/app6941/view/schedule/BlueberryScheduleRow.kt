/*
 * Blueberry schedule row: it supplies the blueberry row layout, hour item layout and day-name
 * array to the base row, which reads them during construction.
 */
package com.ralvevex.app6941.view.schedule

import android.content.Context
import android.util.AttributeSet

import com.ralvevex.app6941.R

class BlueberryScheduleRow @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null,
                                                     defStyleAttr: Int = 0)
    : BaseScheduleRow(context, attrs, defStyleAttr) {

    override fun getDaysOfWeek(): Array<out String> = resources.getStringArray(R.array.blueberry_days_of_week)

    override fun getLayoutId() = R.layout.layout_blueberry_schedule_row

    override fun getLayoutWorkingHoursId() = R.layout.item_blueberry_about_us_work_hour

}
