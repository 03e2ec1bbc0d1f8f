/*
 * Horizontal row showing one day's name beside a vertical list of its working hours. Subclasses
 * pick the row layout, the hour item layout and the day-name array, and setDailySchedule fills
 * both parts.
 */
package com.ralvevex.app6941.view.schedule

import android.content.Context
import android.support.annotation.LayoutRes
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.util.AttributeSet
import android.widget.LinearLayout
import android.widget.TextView

import com.ralvevex.app6941.R
import com.ralvevex.app6941.model.about.DailySchedule
import com.ralvevex.app6941.recycler.adapter.about.WorkingHoursAdapter

import timber.log.Timber

abstract class BaseScheduleRow @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null,
                                                         defStyleAttr: Int = 0)
    : LinearLayout(context, attrs, defStyleAttr) {

    private lateinit var workingHoursAdapter: WorkingHoursAdapter

    private var dayTextView: TextView
    private var workHoursRecycler: RecyclerView

    /**
     * The abstract layout getters are called here, before subclass init blocks, so they must
     * return constants. initRecycler must run in init so the lateinit adapter exists before
     * setDailySchedule.
     */
    init {
        Timber.d("init")
        orientation = HORIZONTAL
        val view = inflate(context, getLayoutId(), this)
        dayTextView = view.findViewById(R.id.day_name)
        workHoursRecycler = view.findViewById(R.id.recycler_work_hours)
        initRecycler()
    }

    private fun initRecycler() {
        workingHoursAdapter = WorkingHoursAdapter(getLayoutWorkingHoursId())

        workHoursRecycler.setHasFixedSize(true)
        // With nested scrolling off, the hour list does not take part in a scrolling parent's
        // nested scroll.
        workHoursRecycler.isNestedScrollingEnabled = false

        val linearLayoutManager: RecyclerView.LayoutManager =
                LinearLayoutManager(workHoursRecycler.context, LinearLayoutManager.VERTICAL, false)
        workHoursRecycler.layoutManager = linearLayoutManager
        workHoursRecycler.adapter = workingHoursAdapter
    }

    fun setDailySchedule(dailySchedule: DailySchedule) {
        // dayOfWeek is an index into the day-name array: 0 gives its first entry, and a value
        // outside the array throws ArrayIndexOutOfBoundsException.
        dayTextView.text = getDaysOfWeek()[dailySchedule.dayOfWeek]
        workingHoursAdapter.setWorkingHours(dailySchedule.workTimes)
    }

    abstract fun getDaysOfWeek(): Array<out String>

    @LayoutRes
    abstract fun getLayoutId(): Int

    @LayoutRes
    abstract fun getLayoutWorkingHoursId(): Int
}
