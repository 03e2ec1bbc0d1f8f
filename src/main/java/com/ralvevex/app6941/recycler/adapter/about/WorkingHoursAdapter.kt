/*
 * Displays TimePeriod rows using a layout id supplied by the caller, so the same adapter can be
 * reused with different row layouts.
 */
package com.ralvevex.app6941.recycler.adapter.about

import android.support.v7.widget.RecyclerView
import android.view.ViewGroup

import com.ralvevex.app6941.model.about.TimePeriod
import com.ralvevex.app6941.recycler.holder.about.WorkingHoursViewHolder
import com.ralvevex.app6941.util.extension.android.inflate

class WorkingHoursAdapter(
        private val itemLayoutId: Int) : RecyclerView.Adapter<WorkingHoursViewHolder>() {

    private val workingHours = mutableListOf<TimePeriod>()

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): WorkingHoursViewHolder {
        return WorkingHoursViewHolder(parent.inflate(itemLayoutId))
    }

    override fun onBindViewHolder(holder: WorkingHoursViewHolder, position: Int) = holder.bind(workingHours[position])

    override fun getItemCount() = workingHours.size

    /**
     * Clears and refills the list, then notifies a full data change. Until this is first called,
     * the adapter reports zero items.
     */
    fun setWorkingHours(workingHours: List<TimePeriod>) {
        this.workingHours.clear()
        this.workingHours.addAll(workingHours)
        notifyDataSetChanged()
    }
}
