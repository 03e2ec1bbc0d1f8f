/*
 * Shows a plain list of LocalTime values, one blueberry row each, with no selection or click
 * handling; setTimes swaps the whole list and redraws every row.
 */
package com.ralvevex.app6941.recycler.adapter.booking.time

import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.ViewGroup
import com.ralvevex.app6941.R
import com.ralvevex.app6941.recycler.holder.booking.time.BlueberryBookingTimeViewHolder
import org.joda.time.LocalTime

class BlueberryBookingTimeAdapter : RecyclerView.Adapter<BlueberryBookingTimeViewHolder>() {

    private val times = ArrayList<LocalTime>()

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BlueberryBookingTimeViewHolder =
            BlueberryBookingTimeViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.item_booking_time_blueberry, parent, false))

    override fun onBindViewHolder(holder: BlueberryBookingTimeViewHolder, position: Int) = holder.bind(times[position])

    override fun getItemCount() = times.size

    fun setTimes(times: List<LocalTime>) {
        // The times are copied into the adapter's own list, so later changes to the caller's list
        // only show after another setTimes call.
        this.times.clear()
        this.times.addAll(times)
        notifyDataSetChanged()
    }
}
