/*
 * Plain time row that shows a LocalTime formatted by getDefaultTime. It has no selection state and
 * does not extend the selectable base class.
 */
package com.ralvevex.app6941.recycler.holder.booking.time

import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.TextView

import com.ralvevex.app6941.R
import com.ralvevex.app6941.util.extension.android.view
import com.ralvevex.app6941.util.getDefaultTime

import org.joda.time.LocalTime

class BlueberryBookingTimeViewHolder(root: View) : RecyclerView.ViewHolder(root) {

    private val timeView by view<TextView>(R.id.time)

    fun bind(localTime: LocalTime) {
        timeView.text = getDefaultTime(localTime)
    }
}
