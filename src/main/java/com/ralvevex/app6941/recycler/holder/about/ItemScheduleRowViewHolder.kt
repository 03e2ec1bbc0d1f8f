/*
 * Looks up the schedule row view once, when the holder is built, and hands each bound daily
 * schedule straight to it to render.
 */
package com.ralvevex.app6941.recycler.holder.about

import android.support.v7.widget.RecyclerView
import android.view.View

import com.ralvevex.app6941.R
import com.ralvevex.app6941.model.about.DailySchedule
import com.ralvevex.app6941.view.schedule.BaseScheduleRow

class ItemScheduleRowViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

    private val scheduleRow: BaseScheduleRow = itemView.findViewById(R.id.schedule_row)

    fun bind(dailySchedule: DailySchedule) {
        scheduleRow.setDailySchedule(dailySchedule)
    }

}
