/*
 * Shows DailySchedule rows in a RecyclerView, inflating each from the schedule layout given by the
 * menu controller's main template.
 */
package com.ralvevex.app6941.recycler.adapter.about

import android.support.v7.widget.RecyclerView
import android.view.ViewGroup

import com.ralvevex.app6941.activity.menu.MenuController
import com.ralvevex.app6941.model.about.DailySchedule
import com.ralvevex.app6941.recycler.holder.about.ItemScheduleRowViewHolder
import com.ralvevex.app6941.util.extension.android.inflate

class ScheduleRecyclerAdapter(private val menuController: MenuController) : RecyclerView.Adapter<ItemScheduleRowViewHolder>() {

    private val dailyScheduleList = mutableListOf<DailySchedule>()

    /**
     * Replaces rather than appends. The old rows are cleared, the new ones copied, and
     * notifyDataSetChanged rebinds every visible row; an empty list clears the view.
     */
    fun addAll(dailyScheduleList: List<DailySchedule>) {
        this.dailyScheduleList.clear()
        this.dailyScheduleList.addAll(dailyScheduleList)
        notifyDataSetChanged()
    }

    /**
     * There is only one view type, so viewType is unused.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ItemScheduleRowViewHolder {
        return ItemScheduleRowViewHolder(parent.inflate(menuController.mainTemplate.getScheduleLayoutId()))
    }

    override fun onBindViewHolder(holder: ItemScheduleRowViewHolder, position: Int) = holder.bind(dailyScheduleList[position])

    override fun getItemCount() = dailyScheduleList.size
}
