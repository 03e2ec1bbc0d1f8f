/*
 * Gives the services list its own layout and status bar styling, and its own adapter. That adapter
 * receives three things: the base item-click handler, the presenter's additional-service toggle,
 * and a continue action that opens the booking calendar with the presenter's stored service and
 * extras.
 */
package com.ralvevex.app6941.fragment.booking.services

import android.os.Bundle
import android.view.View
import com.ralvevex.app6941.R
import com.ralvevex.app6941.recycler.adapter.booking.service.BlueberryBookingServiceAdapter
import com.ralvevex.app6941.util.extension.android.view
import com.ralvevex.app6941.util.initEssentialStyleToolbarAndStatusBar
import timber.log.Timber

class BlueberryBookingServicesFragment : BaseBookingServicesFragment() {

    private val statusBar: View by view(R.id.status_bar)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        Timber.d("onViewCreated")

        // Runs after super.onViewCreated, so menuController and the toolbar view are already
        // available.
        initEssentialStyleToolbarAndStatusBar(menuController, toolbar, statusBar)
    }

    /**
     * The continue lambda reads presenter.serviceId and additionalServiceIds when tapped, not when
     * the adapter is built, so later selections are included.
     */
    override fun recyclerAdapter(): BlueberryBookingServiceAdapter = BlueberryBookingServiceAdapter(menuController,
            onBookingServiceItemClick,
            presenter::additionalServiceItemClick,
            { menuController.navigationController.goBookingCalendar(presenter.serviceId, presenter.additionalServiceIds) })

    override fun setToolbarTitle(title: String) {
        toolbar.title = title
    }

    override val layoutRes: Int = R.layout.fragment_booking_service_blueberry

    companion object {
        /**
         * Puts the category id under the base class key, which onViewCreated requires to find in
         * the arguments.
         */
        fun newInstance(categoryId: Int): BlueberryBookingServicesFragment {
            val instance = BlueberryBookingServicesFragment()

            val arguments = Bundle()
            arguments.putInt(BaseBookingServicesFragment.EXTRA_CATEGORY_ID, categoryId)
            instance.arguments = arguments

            return instance
        }
    }
}
