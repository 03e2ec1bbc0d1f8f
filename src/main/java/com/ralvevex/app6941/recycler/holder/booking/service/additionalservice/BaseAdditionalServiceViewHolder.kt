/*
 * Base holder for additional-service items that subclasses fill in bind, sharing two helpers that
 * turn prices and durations into display text using the menu controller's currency and the item
 * view's context.
 */
package com.ralvevex.app6941.recycler.holder.booking.service.additionalservice

import android.support.v7.widget.RecyclerView
import android.view.View

import com.ralvevex.app6941.activity.menu.MenuController
import com.ralvevex.app6941.model.booking.AdditionalService
import com.ralvevex.app6941.model.shop.productdetails.price.Price
import com.ralvevex.app6941.util.getBookingServiceDuration
import com.ralvevex.app6941.util.getBookingServiceFormattedPrice

abstract class BaseAdditionalServiceViewHolder(protected val root: View, protected val menuController: MenuController)
    : RecyclerView.ViewHolder(root) {

    /**
     * isSelected comes from the caller so each subclass can style chosen items in its own way.
     */
    abstract fun bind(additionalService: AdditionalService, isSelected: Boolean)

    protected fun getFormattedPrice(prices: List<Price>): String =
            getBookingServiceFormattedPrice(menuController.currency, prices)

    protected fun getFormattedDuration(duration: Int): String =
            getBookingServiceDuration(root.context, duration)

}
