/*
 * Defines how the additional-services booking screen and its presenter talk: the view only reports
 * drawer state, while the presenter holds the chosen extra service ids and the main service id,
 * and formats prices and durations.
 */
package com.ralvevex.app6941.fragment.booking.additionalservices

import com.ralvevex.app6941.base.fragment.BasePresenter
import com.ralvevex.app6941.fragment.interfaces.OnDrawerOptionEnabled
import com.ralvevex.app6941.model.shop.productdetails.price.Price

interface BookingAdditionalServicesContract {

    interface View : OnDrawerOptionEnabled

    abstract class Presenter : BasePresenter() {
        abstract fun getAdditionalServiceIds(): List<Int>

        abstract fun getServiceId(): Int

        abstract fun getFormattedPrice(prices: List<Price>): String

        abstract fun getFormattedDuration(duration: Int): String

        abstract fun additionalServiceItemClick(additionalServiceId: Int, isAdd: Boolean)
    }
}
