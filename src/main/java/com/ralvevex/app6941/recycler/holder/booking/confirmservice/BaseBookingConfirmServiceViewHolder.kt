/*
 * Base for rows in the booking confirmation list. Subclasses fill the name, price and date views
 * in their own bind, while this base sets only the time range from the start date and the service
 * duration. The root view and menu controller are kept so subclasses can read the context and the
 * currency.
 */
package com.ralvevex.app6941.recycler.holder.booking.confirmservice

import android.support.annotation.CallSuper
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.TextView

import com.ralvevex.app6941.R
import com.ralvevex.app6941.activity.menu.MenuController
import com.ralvevex.app6941.model.booking.bookingservice.BookingService
import com.ralvevex.app6941.util.getBookingConfirmServiceTime
import com.ralvevex.app6941.util.extension.android.view

import org.joda.time.LocalDateTime

abstract class BaseBookingConfirmServiceViewHolder(root: View, menuController: MenuController) : RecyclerView.ViewHolder(root) {

    protected val nameView: TextView by view(R.id.name)
    protected val priceView: TextView by view(R.id.price)
    protected val dateView: TextView by view(R.id.date)
    protected val timeView: TextView by view(R.id.time)

    protected val root = root
    protected val menuController = menuController

    /**
     * Overrides must call this, or a reused holder keeps the time text of the item it showed
     * before.
     */
    @CallSuper
    open fun bind(service: BookingService, startDate: LocalDateTime) {
        // The end time is the start plus the duration in minutes, so 10:00 with a duration of 45
        // gives 10:45.
        timeView.text = getBookingConfirmServiceTime(startDate, startDate.plusMinutes(service.duration))
    }
}
