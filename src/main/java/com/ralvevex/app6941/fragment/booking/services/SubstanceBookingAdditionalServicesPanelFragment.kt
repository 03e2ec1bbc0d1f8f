/*
 * Bottom sheet that shows the additional services in a horizontal list with a Next button. It
 * hands item clicks, Next clicks and dismissal to three listeners that the host sets. The host
 * must call setAdditionalServices before the view is created, because onViewCreated reads the list
 * back out of the arguments bundle. The host must also set each listener before its event can
 * fire, because all three are lateinit. The hosting activity must be a MenuController, because the
 * adapter and the button styling both depend on it.
 */
package com.ralvevex.app6941.fragment.booking.services

import android.app.Activity
import android.content.DialogInterface
import android.os.Bundle
import android.support.design.widget.BottomSheetDialogFragment
import android.support.v7.widget.LinearLayoutManager
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.support.v7.widget.RecyclerView

import com.ralvevex.app6941.R
import com.ralvevex.app6941.activity.menu.MenuController
import com.ralvevex.app6941.model.booking.AdditionalService
import com.ralvevex.app6941.recycler.adapter.booking.service.additionalservice.AdditionalServiceAdapter
import com.ralvevex.app6941.recycler.decoration.HorizontalSpaceItemDecoration
import com.ralvevex.app6941.util.extension.android.castActivity
import com.ralvevex.app6941.util.extension.android.view
import com.ralvevex.app6941.util.stylefactory.substanceButtonBg

import timber.log.Timber

class SubstanceBookingAdditionalServicesPanelFragment: BottomSheetDialogFragment() {

    interface OnBookingServiceNextButtonClickListener {
        fun onBookingServiceNextButtonClicked()
    }
    interface OnAdditionalServiceItemClickListener {
        fun onAdditionalServiceItemClick(additionalServiceId: Int, isAdd: Boolean)
    }
    interface OnPanelCollapsedListener {
        fun onPanelCollapsed()
    }

    private val recyclerAdditionalServices: RecyclerView by view(R.id.recycler_additional_services)
    private val nextButton: Button by view(R.id.next_button)

    /**
     * Created only in initAdditionalRecyclerView, so any use before onViewCreated throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var additionalRecyclerAdapter: AdditionalServiceAdapter

    private lateinit var menuController: MenuController
    /**
     * Reading any of these three listeners before its setter runs throws
     * UninitializedPropertyAccessException. A Next click or a dismissal with no listener set would
     * crash.
     */
    private lateinit var onBookingServiceNextButtonClickListener: OnBookingServiceNextButtonClickListener
    private lateinit var onAdditionalServiceItemClickListener: OnAdditionalServiceItemClickListener
    private lateinit var onPanelCollapsedListener: OnPanelCollapsedListener

    /**
     * Runs before onViewCreated, so menuController is ready for the adapter and the button
     * background.
     */
    override fun onAttach(activity: Activity) {
        super.onAttach(activity)
        Timber.d("onAttach")
        menuController = activity.castActivity(MenuController::class.java)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return inflater.inflate(R.layout.fragment_booking_additional_services_panel, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Must come first, because the lines below use additionalRecyclerAdapter, which this call
        // creates.
        initAdditionalRecyclerView()

        nextButton.background = substanceButtonBg(nextButton.resources, menuController.getBrandGradient())
        nextButton.setOnClickListener { onBookingServiceNextButtonClickListener.onBookingServiceNextButtonClicked() }

        // Both !! throw a NullPointerException if setAdditionalServices was never called. The list
        // is read again each time the view is created.
        val additionalServices: List<AdditionalService> = arguments!!.getParcelableArrayList(EXTRA_ADDITIONAL_SERVICES)!!
        additionalRecyclerAdapter.setAdditionalServices(additionalServices)
        // Called after the new list is set, so it applies to these items.
        additionalRecyclerAdapter.unSelectAll()
    }

    /**
     * Called on every dismissal, whether the user closed the sheet or code did.
     */
    override fun onDismiss(dialog: DialogInterface?) {
        super.onDismiss(dialog)
        onPanelCollapsedListener.onPanelCollapsed()
    }

    private fun initAdditionalRecyclerView() {
        recyclerAdditionalServices.setHasFixedSize(true)
        // Horizontal and not reversed, so items run left to right.
        recyclerAdditionalServices.layoutManager = LinearLayoutManager(recyclerAdditionalServices.context, LinearLayoutManager.HORIZONTAL,
                false)
        // The listener is read only when an item is clicked, so setOnAdditionalServiceClickListener
        // may be called after the view is created.
        additionalRecyclerAdapter = AdditionalServiceAdapter(menuController) { additionalServiceId, isAdd ->
            onAdditionalServiceItemClickListener.onAdditionalServiceItemClick(additionalServiceId, isAdd)
        }
        recyclerAdditionalServices.addItemDecoration(
                HorizontalSpaceItemDecoration(recyclerAdditionalServices.context))
        recyclerAdditionalServices.adapter = additionalRecyclerAdapter
    }

    fun setOnNextButtonClickListener(onBookingServiceNextButtonClickListener: OnBookingServiceNextButtonClickListener) {
        this.onBookingServiceNextButtonClickListener = onBookingServiceNextButtonClickListener
    }

    fun setOnAdditionalServiceClickListener(onAdditionalServiceItemClickListener: OnAdditionalServiceItemClickListener) {
        this.onAdditionalServiceItemClickListener = onAdditionalServiceItemClickListener
    }

    fun setOnPanelCollapsedListener(onPanelCollapsedListener: OnPanelCollapsedListener) {
        this.onPanelCollapsedListener = onPanelCollapsedListener
    }

    /**
     * Replaces the whole arguments bundle. The cast throws ClassCastException if the given
     * MutableList is not an ArrayList.
     */
    fun setAdditionalServices(additionalServices: MutableList<AdditionalService>) {
        arguments = Bundle().apply {
            putParcelableArrayList(EXTRA_ADDITIONAL_SERVICES, additionalServices as ArrayList<AdditionalService>)
        }
    }

    companion object {
        val TAG = SubstanceBookingAdditionalServicesPanelFragment::class.java.simpleName!!
        private val EXTRA_ADDITIONAL_SERVICES = "EXTRA_ADDITIONAL_SERVICES"
        /**
         * Sets no arguments. The caller must then call setAdditionalServices and set the listeners
         * before showing the sheet.
         */
        fun newInstance(): SubstanceBookingAdditionalServicesPanelFragment {
            val fragment = SubstanceBookingAdditionalServicesPanelFragment()
            return fragment
        }
    }
}
