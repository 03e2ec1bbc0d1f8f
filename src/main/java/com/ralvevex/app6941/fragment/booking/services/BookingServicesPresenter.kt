/*
 * Backs the booking-services screen for one category. It asks the repository for that category's
 * services and passes the view's success and error methods straight through as callbacks, along
 * with the inherited job. It also holds what the user has picked: a main service id, which starts
 * at NO_SERVICE_ID, and a list of additional service ids that item clicks add to or remove from.
 * The screen title comes from the menu storage's navigation item of type BOOKING.
 */
package com.ralvevex.app6941.fragment.booking.services

import com.ralvevex.app6941.activity.menu.MenuController
import com.ralvevex.app6941.component.MenuConfigStorage
import com.ralvevex.app6941.component.network.repository.BookingRepository
import com.ralvevex.app6941.model.settings.NavigationItem

import timber.log.Timber

class BookingServicesPresenter(val view: BookingServicesContract.View,
                               menuController: MenuController,
                               val categoryId: Int): BookingServicesContract.Presenter() {

    private val menuStorage: MenuConfigStorage = menuController.menuConfigStorage()
    private val bookingRepository: BookingRepository = menuController.bookingRepository
    /**
     * Stays at NO_SERVICE_ID (-1) until a caller assigns a real id.
     */
    override var serviceId: Int = NO_SERVICE_ID
    override val additionalServiceIds: MutableList<Int> = ArrayList()

    override fun requestBookingServices() {
        Timber.d("requestBookingServices")
        bookingRepository.getBookingServices(categoryId, job, view::onRequestBookingServicesSuccess, view::onRequestBookingServicesError)
    }

    override fun serverTitle(): String? {
        return menuStorage.findNavigationItemTitleByType(NavigationItem.MenuType.BOOKING)
    }

    /**
     * The list is never checked for an existing id, so adding 5 twice stores it twice. A later
     * remove(5) drops only the first copy, which leaves [5].
     */
    override fun additionalServiceItemClick(additionalServiceId: Int, isAdd: Boolean) {
        if (isAdd) {
            additionalServiceIds.add(additionalServiceId)
        } else {
            additionalServiceIds.remove(additionalServiceId)
        }
    }

    override fun clearAdditionalServices() {
        additionalServiceIds.clear()
    }

    companion object {

        private const val TAG = "BookingServicesPresenter"

        const val NO_SERVICE_ID = -1
    }
}
