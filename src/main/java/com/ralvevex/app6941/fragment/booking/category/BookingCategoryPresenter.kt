/*
 * Connects the booking category view to two objects taken from its MenuController: the booking
 * repository, which loads categories, and the menu config storage, which supplies the screen
 * title. Both are read once, at construction.
 */
package com.ralvevex.app6941.fragment.booking.category

import com.ralvevex.app6941.activity.menu.MenuController
import com.ralvevex.app6941.component.MenuConfigStorage
import com.ralvevex.app6941.component.network.repository.BookingRepository
import com.ralvevex.app6941.model.settings.NavigationItem

import timber.log.Timber

class BookingCategoryPresenter(private val view: BookingCategoryContract.View,
                               menuController: MenuController) : BookingCategoryContract.Presenter() {

    private val menuStorage: MenuConfigStorage = menuController.menuConfigStorage()
    private val bookingRepository: BookingRepository = menuController.getBookingRepository()

    override fun requestBookingCategories() {
        Timber.d("requestBookingCategories")
        // Results go straight to the view through bound callback references, together with the
        // inherited job, and this presenter keeps no copy of the categories.
        bookingRepository.getBookingCategories(job, view::onRequestBookingCategoriesSuccess, view::onRequestBookingCategoriesError)
    }

    override fun serverTitle(): String? {
        // Null when the menu config has no BOOKING navigation item; the view then shows its own
        // title.
        return menuStorage.findNavigationItemTitleByType(NavigationItem.MenuType.BOOKING)
    }
}
