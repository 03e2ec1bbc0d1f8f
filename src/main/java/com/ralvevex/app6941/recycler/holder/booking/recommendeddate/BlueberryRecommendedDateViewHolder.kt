/*
 * Row for one recommended booking date. bind shows the selection marker only when the date is
 * selected and fills the date text through getDefaultDayMonth. It also switches that text between
 * white when selected and blue-grey otherwise.
 */
package com.ralvevex.app6941.recycler.holder.booking.recommendeddate

import android.graphics.Color
import android.support.v4.content.ContextCompat
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.ralvevex.app6941.R
import com.ralvevex.app6941.activity.menu.MenuController
import com.ralvevex.app6941.model.booking.RecommendedDate
import com.ralvevex.app6941.util.getDefaultDayMonth
import com.ralvevex.app6941.util.extension.android.colorizeBackgroundShape
import com.ralvevex.app6941.util.extension.android.setVisible
import com.ralvevex.app6941.util.extension.android.view

class BlueberryRecommendedDateViewHolder(private val root: View,
                                         private val menuController: MenuController) : RecyclerView.ViewHolder(root) {

    private val date: TextView by view(R.id.date)

    private val selectedView: ImageView by view(R.id.selected_view)

    fun bind(recommendedDate: RecommendedDate, isSelected: Boolean) {
        selectedView.setVisible(isSelected)
        date.text = getDefaultDayMonth(recommendedDate.getDate())
        // The marker's background is recolored with the brand color on every bind, even while the
        // marker is hidden, so a later selection shows the current brand color.
        selectedView.colorizeBackgroundShape(menuController.getBrandColor())
        if (isSelected)
            date.setTextColor(Color.WHITE)
        else
            date.setTextColor(ContextCompat.getColor(root.context, R.color.text_blue_grey_700))
    }

}
