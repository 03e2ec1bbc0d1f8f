/*
 * Time slot row that shows the first time in AM/PM form and switches between a selected and an
 * unselected look. Selection swaps the selector icon, hides the book label and recolours the
 * background fill and stroke of the time container. The two dividers are public so outside code
 * can show or hide them, and bind leaves them alone.
 */
package com.ralvevex.app6941.recycler.holder.booking.time

import android.graphics.Color
import android.support.v4.content.ContextCompat
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView

import com.ralvevex.app6941.R
import com.ralvevex.app6941.model.booking.CalendarItem
import com.ralvevex.app6941.util.extension.android.colorizeBackgroundShape
import com.ralvevex.app6941.util.extension.android.colorizeBackgroundStroke
import com.ralvevex.app6941.util.extension.android.setVisible
import com.ralvevex.app6941.util.extension.android.view
import com.ralvevex.app6941.util.getAmPmTime

import org.joda.time.LocalDateTime

class VioletBookingTimeViewHolder(root: View) : BaseSelectableBookingTimeViewHolder(root) {

    private val selectorView by view<ImageView>(R.id.selector_view)
    private val timeContainer by view<FrameLayout>(R.id.container_time)
    private val labelBook by view<TextView>(R.id.label_book)
    val firstDivider by view<View>(R.id.divider_1)
    val secondDivider by view<View>(R.id.divider_2)

    override fun bind(baseCalendarItem: CalendarItem, isSelected: Boolean) {
        // As in the other time rows, times must be non-empty and its first element must be a
        // LocalDateTime, or this line throws.
        timeView.text = getAmPmTime(baseCalendarItem.times[0] as LocalDateTime)
        labelBook.setVisible(!isSelected)
        // When selected, the fill and stroke both take the selected colour, so the border blends
        // into the fill. When unselected, the row gets a white fill with a border-coloured
        // outline.
        if (isSelected) {
            selectorView.setImageResource(R.drawable.ic_payment_method_selected_violet)
            val selectedColor = ContextCompat.getColor(root.context, R.color.violet_additional_service_selected)
            colorifyBackgroundView(timeContainer, selectedColor, selectedColor)
        } else {
            selectorView.setImageResource(R.drawable.ic_payment_method_unselected_violet)
            val borderColor = ContextCompat.getColor(root.context, R.color.violet_border_color)
            colorifyBackgroundView(timeContainer, Color.WHITE, borderColor)
        }
    }

    /**
     * Both branches call this, so every bind sets both the fill and the stroke and a recycled row
     * keeps neither colour from its earlier state.
     */
    private fun colorifyBackgroundView(view: View, shapeColor: Int, strokeColor: Int) {
        view.colorizeBackgroundShape(shapeColor)
        view.colorizeBackgroundStroke(strokeColor)
    }
}
