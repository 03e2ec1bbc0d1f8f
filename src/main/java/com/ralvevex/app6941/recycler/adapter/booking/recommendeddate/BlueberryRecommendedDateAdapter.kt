/*
 * Shows a list of RecommendedDate items in a RecyclerView and marks at most one row as selected by
 * its index. A click on a row only reports the date and its index to the listener. The highlight
 * moves only when selectItem is called, which rebinds the old and new rows.
 */
package com.ralvevex.app6941.recycler.adapter.booking.recommendeddate

import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.ViewGroup

import com.ralvevex.app6941.R
import com.ralvevex.app6941.activity.menu.MenuController
import com.ralvevex.app6941.model.booking.RecommendedDate
import com.ralvevex.app6941.recycler.holder.booking.recommendeddate.BlueberryRecommendedDateViewHolder

class BlueberryRecommendedDateAdapter(
        private val menuController: MenuController,
        private val onRecommendedDateItemClickListener: OnRecommendedDateItemClickListener
) : RecyclerView.Adapter<BlueberryRecommendedDateViewHolder>() {

    companion object {
        private const val NO_SELECTED_POSITION = -1
    }

    private val recommendedDates = mutableListOf<RecommendedDate>()
    /**
     * Index of the highlighted row, or NO_SELECTED_POSITION. setRecommendedDates does not reset
     * it, so the same index stays highlighted in a new list.
     */
    private var lastSelectedPosition = NO_SELECTED_POSITION

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BlueberryRecommendedDateViewHolder = BlueberryRecommendedDateViewHolder(LayoutInflater
            .from(parent.context)
            .inflate(R.layout.item_booking_recommended_date_blueberry, parent, false),
            menuController)

    override fun onBindViewHolder(holder: BlueberryRecommendedDateViewHolder, position: Int) {
        holder.bind(recommendedDates[position], lastSelectedPosition == position)
        holder.itemView.setOnClickListener { onRecommendedDateItemClickListener
                .onRecommendedDateItemClick(recommendedDates[position], position) }
    }

    override fun getItemCount(): Int = recommendedDates.size

    fun setRecommendedDates(recommendedDates: List<RecommendedDate>) {
        this.recommendedDates.clear()
        this.recommendedDates.addAll(recommendedDates)
        notifyDataSetChanged()
    }

    fun selectItem(position: Int) {
        // Both rows are flagged before the field changes, but the rebind runs later. So selecting
        // 3 after 1 binds row 3 as selected and row 1 as not.
        notifyItemChanged(position)
        notifyItemChanged(lastSelectedPosition)
        lastSelectedPosition = position
    }

    interface OnRecommendedDateItemClickListener {

        fun onRecommendedDateItemClick(recommendedDate: RecommendedDate, position: Int)
    }
}
