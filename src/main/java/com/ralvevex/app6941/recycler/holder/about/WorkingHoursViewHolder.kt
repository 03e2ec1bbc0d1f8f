/*
 * Shows one working-hours period as a "start - end" range. Each millisecond value is formatted as
 * a 12-hour clock time in the Configuration.GMT_TIME_ZONE zone.
 */
package com.ralvevex.app6941.recycler.holder.about

import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.TextView

import com.ralvevex.app6941.Configuration
import com.ralvevex.app6941.R
import com.ralvevex.app6941.model.about.TimePeriod

import java.util.Calendar
import java.util.Locale

class WorkingHoursViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

    private val workHourView = itemView.findViewById<TextView>(R.id.work_hour)

    fun bind(timePeriod: TimePeriod) {
        val timeStart = formatHour(timePeriod.start)
        val timeEnd = formatHour(timePeriod.end)

        workHourView.text = "$timeStart - $timeEnd"
    }

    private fun formatHour(timeMillis: Long): String {
        // The zone is set explicitly rather than taken from the device. If that zone is GMT,
        // 32400000 ms (9 hours) formats as 09:00 AM.
        return Calendar.getInstance(Configuration.GMT_TIME_ZONE).apply {
            timeInMillis = timeMillis
        }.let {
                    // %1$ reuses the one Calendar argument for all three fields. tI is the
                    // zero-padded 12-hour hour, and Tp is the upper-case AM/PM marker.
                    String.format(Locale.ENGLISH, "%1\$tI:%1\$tM %1\$Tp", it)
                }
    }
}
