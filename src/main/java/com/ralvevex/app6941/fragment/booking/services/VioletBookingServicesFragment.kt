/*
 * Shows the booking service list in the violet style, with an essential-style toolbar and a status
 * bar view. Tapping a service runs the base click handling first. Then, only when the service has
 * additional services, it navigates to a separate additional services screen, passing that
 * service.
 */
package com.ralvevex.app6941.fragment.booking.services

import android.os.Bundle
import android.view.View
import com.ralvevex.app6941.R
import com.ralvevex.app6941.model.booking.bookingservice.BookingService
import com.ralvevex.app6941.recycler.adapter.booking.service.VioletBookingServiceAdapter
import com.ralvevex.app6941.util.extension.android.view
import com.ralvevex.app6941.util.initEssentialStyleToolbarAndStatusBar
import timber.log.Timber

class VioletBookingServicesFragment : BaseBookingServicesFragment() {
    private val statusBar: View by view(R.id.status_bar)

    override fun recyclerAdapter() : VioletBookingServiceAdapter {
        // Row taps reach onBookingServiceItemClick, which may lead on to the additional services
        // screen.
        return VioletBookingServiceAdapter(menuController, onBookingServiceItemClick)
    }

    override fun setToolbarTitle(title: String) {
        toolbar.setTitle(title)
    }

    override val layoutRes: Int
        get() = R.layout.fragment_booking_service_violet

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        Timber.d("onViewCreated")
        // The toolbar is styled together with the status bar view bound from this layout.
        initEssentialStyleToolbarAndStatusBar(menuController, toolbar, statusBar)
    }

    /**
     * Unlike the substance variant, the base handler runs before any navigation, and extras are
     * picked on their own screen rather than in a panel.
     */
    override val onBookingServiceItemClick: (BookingService, Int) -> Unit = { bookingService, position ->
        super.onBookingServiceItemClick.invoke(bookingService, position)
        if (bookingService.additionalServices.isNotEmpty()) {
            menuController.navigationController.goBookingAdditionalServices(bookingService)
        }
    }

    companion object {
        fun newInstance(categoryId: Int) : VioletBookingServicesFragment {
            val fragment = VioletBookingServicesFragment()
            val arguments = Bundle()
            // The category id is stored under the same EXTRA_CATEGORY_ID key as in the substance
            // variant.
            arguments.putInt("EXTRA_CATEGORY_ID", categoryId)
            fragment.arguments = arguments
            return fragment
        }
    }
}
