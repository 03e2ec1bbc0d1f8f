/*
 * Binds one booking service card that, when selected, shows a horizontal list of additional
 * services and a next button. bind runs the base binding first, then builds the list's adapter,
 * animates the extras container open or shut, fills the time/price text and tints the button with
 * the brand colour. Extra toggles and next presses go out through the two constructor callbacks.
 */
package com.ralvevex.app6941.recycler.holder.booking.service

import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.Button
import android.widget.LinearLayout
import android.widget.TextView

import com.ralvevex.app6941.R
import com.ralvevex.app6941.activity.menu.MenuController
import com.ralvevex.app6941.model.booking.bookingservice.BookingService
import com.ralvevex.app6941.recycler.adapter.booking.service.additionalservice.AdditionalServiceAdapter
import com.ralvevex.app6941.recycler.decoration.HorizontalSpaceItemDecoration
import com.ralvevex.app6941.util.colorizeButtons
import com.ralvevex.app6941.util.extension.android.setVisible

class BlueberryBookingServiceViewHolder(
        root: View,
        menuController: MenuController,
        private val onAdditionalServiceItemClickListener: (serviceId: Int, isChecked: Boolean) -> Unit,
        private val onBookingServiceNextButtonClickListener: () -> Unit
) : BaseBookingServiceViewHolder(root, menuController) {

    private val timePriceView: TextView = root.findViewById(R.id.booking_service_time_price)
    private val additionalServicesContainer: LinearLayout = root.findViewById(R.id.container_additional_services)
    private val recyclerAdditionalServices: RecyclerView = root.findViewById(R.id.recycler_additional_services)
    private val nextBtn: Button = root.findViewById(R.id.next_button)

    /**
     * Assigned in initRecyclerView, which bind calls before fillData; reading it earlier would
     * throw UninitializedPropertyAccessException.
     */
    private lateinit var recyclerAdapter: AdditionalServiceAdapter

    override fun bind(bookingService: BookingService, isSelected: Boolean) {
        super.bind(bookingService, isSelected)

        initRecyclerView(bookingService)
        initAdditionalServiceContainer(isSelected)
        fillData(bookingService)
        colorizeButtons(menuController.brandColor, nextBtn)

        nextBtn.setOnClickListener { onBookingServiceNextButtonClickListener() }
    }

    private fun fillData(bookingService: BookingService) {
        // With formattedDuration "30 min" and formattedPrice "10" this shows "30 min/10"; an empty
        // price leaves just "30 min".
        timePriceView.text = if (formattedPrice.isNotEmpty()) priceDurationString else formattedDuration
        recyclerAdapter.setAdditionalServices(bookingService.additionalServices)
    }

    private fun initRecyclerView(bookingService: BookingService) {
        recyclerAdditionalServices.setHasFixedSize(true)
        recyclerAdditionalServices.layoutManager = LinearLayoutManager(recyclerAdditionalServices.context,
                LinearLayout.HORIZONTAL, false)
        // A new adapter is built on every bind, so a recycled holder starts from a fresh adapter
        // holding only this service's extras.
        recyclerAdapter = AdditionalServiceAdapter(menuController, onAdditionalServiceItemClickListener)
        // Holders are reused across binds, so the count check stops the spacing decoration from
        // being added again and widening the gaps each time.
        if (recyclerAdditionalServices.itemDecorationCount == 0) {
            recyclerAdditionalServices.addItemDecoration(HorizontalSpaceItemDecoration(recyclerAdditionalServices.context))
        }
        recyclerAdditionalServices.adapter = recyclerAdapter
        recyclerAdapter.setAdditionalServices(bookingService.additionalServices)
    }

    private fun initAdditionalServiceContainer(isSelected: Boolean) {
        // Scales the container's height to 1 when selected or 0 when not; the start action sets
        // visibility as the animation begins, so a selected container is shown before it grows and
        // a deselected one is hidden at once.
        additionalServicesContainer.animate()
                .scaleY(if (isSelected) SHOW_SCALE_VALUE else HIDE_SCALE_VALUE)
                .withStartAction { additionalServicesContainer.setVisible(isSelected) }
                .start()
    }

    private val priceDurationString: String
        get() = formattedDuration + "/" + formattedPrice

    companion object {

        /**
         * Target scaleY values: 0 collapses the container, 1 restores its full height.
         */
        private val HIDE_SCALE_VALUE = 0.0f
        private val SHOW_SCALE_VALUE = 1.0f
    }

}
