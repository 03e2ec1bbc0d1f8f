/*
 * Shows the booking service list in the substance style and, for a service that has additional
 * services, offers those extras in a panel fragment hosted by the activity's fragment manager. The
 * panel reports each extra the user toggles to the presenter. Its next button dismisses the panel
 * and opens the booking calendar with the presenter's service and extra ids. Collapsing the panel
 * resets the whole selection.
 */
package com.ralvevex.app6941.fragment.booking.services

import android.os.Bundle
import android.view.View
import com.ralvevex.app6941.R
import com.ralvevex.app6941.model.booking.bookingservice.BookingService
import com.ralvevex.app6941.recycler.adapter.booking.service.SubstanceBookingServiceAdapter
import com.ralvevex.app6941.util.extension.android.view
import com.ralvevex.app6941.util.initSubstanceToolbar
import com.ralvevex.app6941.view.substance.SubstanceToolbarLayout
import timber.log.Timber

class SubstanceBookingServicesFragment : BaseBookingServicesFragment(),
        SubstanceBookingAdditionalServicesPanelFragment.OnBookingServiceNextButtonClickListener,
        SubstanceBookingAdditionalServicesPanelFragment.OnAdditionalServiceItemClickListener,
        SubstanceBookingAdditionalServicesPanelFragment.OnPanelCollapsedListener {
    private val substanceToolbar: SubstanceToolbarLayout by view(R.id.substance_toolbar)

    private lateinit var additionalServicePanelFragment: SubstanceBookingAdditionalServicesPanelFragment

    /**
     * The adapter is built with onBookingServiceItemClick, so every row tap goes through this
     * class's override, which may open the panel.
     */
    override fun recyclerAdapter() : SubstanceBookingServiceAdapter {
        return SubstanceBookingServiceAdapter(menuController, onBookingServiceItemClick)
    }

    override fun setToolbarTitle(title: String) {
        substanceToolbar.setTitle(title)
    }

    override val layoutRes: Int
        get() = R.layout.fragment_booking_service_substance

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        Timber.d("onViewCreated")
        // Both the substance toolbar and the base class toolbar are passed, together with the menu
        // controller.
        initSubstanceToolbar(menuController, substanceToolbar, toolbar)

        // One panel instance is made per view creation, or the one the system restored is taken
        // again, with this fragment receiving its next, item and collapse callbacks.
        additionalServicePanelFragment = ((menuController.activity.supportFragmentManager
                .findFragmentByTag(SubstanceBookingAdditionalServicesPanelFragment.TAG)
                as? SubstanceBookingAdditionalServicesPanelFragment)
                ?: SubstanceBookingAdditionalServicesPanelFragment.newInstance()).apply {
            this.setOnNextButtonClickListener(this@SubstanceBookingServicesFragment)
            this.setOnAdditionalServiceClickListener(this@SubstanceBookingServicesFragment)
            this.setOnPanelCollapsedListener(this@SubstanceBookingServicesFragment)
        }
    }

    /**
     * Extras from an earlier pick are cleared before the panel opens, so it starts with none
     * chosen. A service without additional services skips the panel and reaches only the base
     * handler.
     */
    override val onBookingServiceItemClick: (BookingService, Int) -> Unit = { bookingService, position ->
        if (bookingService.additionalServices.isNotEmpty()) {
            presenter.clearAdditionalServices()

            // The panel is shown and given this service's list only when it is not already
            // attached.
            if (!additionalServicePanelFragment.isAdded) {
                additionalServicePanelFragment.show(menuController.activity.supportFragmentManager,
                        SubstanceBookingAdditionalServicesPanelFragment.TAG)
                // The list is passed after show is requested, on the same instance the fragment
                // manager will display.
                additionalServicePanelFragment.setAdditionalServices(bookingService.additionalServices)
            }
        }
        super.onBookingServiceItemClick.invoke(bookingService, position)
    }

    /**
     * Dismisses the panel before navigating. It passes the service id and the extra ids that the
     * presenter gathered through onAdditionalServiceItemClick.
     */
    override fun onBookingServiceNextButtonClicked() {
        additionalServicePanelFragment.dismiss()
        menuController.navigationController.goBookingCalendar(presenter.serviceId, presenter.additionalServiceIds)
    }

    override fun onAdditionalServiceItemClick(additionalServiceId: Int, isAdd: Boolean) {
        // Each toggle from the panel is forwarded unchanged. The presenter holds the chosen ids
        // that the next button later reads.
        presenter.additionalServiceItemClick(additionalServiceId, isAdd)
    }

    /**
     * Collapsing drops the whole selection: the extras, the service id (set to -1) and the
     * selected rows in the list, so the next tap starts fresh.
     */
    override fun onPanelCollapsed() {
        Timber.d("onPanelCollapsed")

        with(presenter) {
            clearAdditionalServices()
            serviceId = -1
        }

        recyclerAdapter.unSelectAll()
    }

    companion object {
        fun newInstance(categoryId: Int) : SubstanceBookingServicesFragment {
            val fragment = SubstanceBookingServicesFragment()
            val arguments = Bundle()
            // The category id travels in the arguments under EXTRA_CATEGORY_ID, the same key the
            // violet variant uses.
            arguments.putInt("EXTRA_CATEGORY_ID", categoryId)
            fragment.arguments = arguments
            return fragment
        }
    }
}
