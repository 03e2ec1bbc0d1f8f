/*
 * Shows a booking service's title and how much its discount takes off, in the currency the menu
 * controller reports; each bind call refills both text views for one service.
 */
package com.ralvevex.app6941.recycler.holder.booking.confirmdiscount

import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.TextView

import com.ralvevex.app6941.R
import com.ralvevex.app6941.activity.menu.MenuController
import com.ralvevex.app6941.model.booking.bookingservice.BookingService
import com.ralvevex.app6941.model.booking.bookingservice.calculateFinalPrices
import com.ralvevex.app6941.util.extension.android.view

class VioletBookingConfirmDiscountViewHolder(itemView: View, menuController: MenuController) : RecyclerView.ViewHolder(itemView) {

    protected val nameView: TextView by view(R.id.name)
    protected val discountView: TextView by view(R.id.discount)

    private val menuController = menuController

    fun bind(bookingService: BookingService) {
        nameView.text = bookingService.title

        val currency = menuController.getCurrency()
        // Both lookups use first, so a service with no price in the current currency throws rather
        // than showing an empty row.
        val servicePrice = bookingService.prices.first { it.currencyId == currency.id }.value
        val finalPrice = bookingService.calculateFinalPrices()
                .first { it.currencyId == currency.id }.value
        // The amount is list price minus final price: a list price of 100 and a final price of 80
        // show "- " plus the currency symbol and 20.
        discountView.text = "- ${currency.symbolNative}${servicePrice - finalPrice}"
    }
}
