/*
 * Keeps the main service id from the given booking service and a mutable list of extra service ids
 * that item clicks toggle. Price and duration text come from shared util functions, given the menu
 * controller's currency or activity.
 */
package com.ralvevex.app6941.fragment.booking.additionalservices

import com.ralvevex.app6941.activity.menu.MenuController
import com.ralvevex.app6941.model.booking.bookingservice.BookingService
import com.ralvevex.app6941.model.shop.productdetails.price.Price
import com.ralvevex.app6941.util.getBookingServiceDuration
import com.ralvevex.app6941.util.getBookingServiceFormattedPrice

class BookingAdditionalServicesPresenter(private val menuController: MenuController,
                                         bookingService: BookingService)
    : BookingAdditionalServicesContract.Presenter() {

    private val additionalServiceIds = mutableListOf<Int>()
    private val serviceId = bookingService.id

    /**
     * Returns the backing mutable list itself, not a copy, so callers see later toggles.
     */
    override fun getAdditionalServiceIds(): List<Int> = additionalServiceIds

    override fun getServiceId(): Int = serviceId

    override fun getFormattedPrice(prices: List<Price>): String {
        val currency = menuController.getCurrency()
        return getBookingServiceFormattedPrice(currency, prices)
    }

    override fun getFormattedDuration(duration: Int): String = getBookingServiceDuration(menuController.getActivity(), duration)

    override fun additionalServiceItemClick(additionalServiceId: Int, isAdd: Boolean) {
        if (isAdd) {
            // Adding does not check for an existing entry, so repeated add clicks for one id store
            // duplicates, and remove drops only the first match.
            additionalServiceIds.add(additionalServiceId)
        } else {
            additionalServiceIds.remove(additionalServiceId)
        }
    }
}
