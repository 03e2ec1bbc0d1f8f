/*
 * Fills one booked-service row of an appointment. bindModel writes the name with its duration, the
 * price formatted by the price's own currency, the weekday date of the start, and a time text
 * built from the start and end dates.
 */
package com.ralvevex.app6941.recycler.holder.profile

import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.TextView

import com.ralvevex.app6941.R
import com.ralvevex.app6941.model.history.appointment.AppointmentService
import com.ralvevex.app6941.util.formatPrice
import com.ralvevex.app6941.util.getBookingConfirmServiceTime
import com.ralvevex.app6941.util.getWeekDate

class MyBookingServiceViewHolder(root: View) : RecyclerView.ViewHolder(root) {
    private val serviceNameWithDuration: TextView = root.findViewById(R.id.service_name_with_duration)
    private val servicePrice: TextView = root.findViewById(R.id.service_price)
    private val serviceTimeDay: TextView = root.findViewById(R.id.service_time_day)
    private val serviceTimeHour: TextView = root.findViewById(R.id.service_time_hour)

    fun bindModel(model: AppointmentService) {
        val res = serviceNameWithDuration.resources
        val getMin = res.getString(R.string.MIN)
        // The minute label follows the duration with no separator. For example, name Haircut and
        // duration 30 give "Haircut, 30" directly followed by the label text.
        serviceNameWithDuration.text = model.name + ", " + model.duration + getMin
        servicePrice.text = model.price.currency.formatPrice(model.price.value)
        serviceTimeDay.text = model.startDate.getWeekDate()
        serviceTimeHour.text = getBookingConfirmServiceTime(model.startDate, model.endDate)
    }
}
