/*
 * Shows one booking service's title, image, duration and price with a list of its additional
 * services, lets the user toggle extras, and then moves on to the booking calendar. The host
 * context must be a MenuController, which onAttach captures. onViewCreated then reads the
 * parcelled BookingService that newInstance wrote into the arguments, builds the presenter, wires
 * the next button and the recycler, and fills the views. Toggles in the adapter go to the
 * presenter. When next is pressed, the presenter's service id and collected extra ids go to the
 * navigation controller.
 */
package com.ralvevex.app6941.fragment.booking.additionalservices

import android.content.Context
import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.support.v7.widget.Toolbar
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView

import com.ralvevex.app6941.R
import com.ralvevex.app6941.activity.menu.MenuController
import com.ralvevex.app6941.base.fragment.BaseFragment
import com.ralvevex.app6941.model.booking.bookingservice.BookingService
import com.ralvevex.app6941.recycler.adapter.booking.service.additionalservice.AdditionalServiceAdapter
import com.ralvevex.app6941.recycler.decoration.VerticalSpaceItemDecoration
import com.ralvevex.app6941.util.initActionBar
import com.ralvevex.app6941.util.extension.android.setVisible
import com.ralvevex.app6941.util.extension.android.view
import com.ralvevex.app6941.util.stylefactory.substanceButtonBg

import timber.log.Timber

class VioletBookingAdditionalServicesFragment : BaseFragment(), BookingAdditionalServicesContract.View {

    companion object {

        val TAG = "VioletBookingAdditionalServicesFragment"

        private const val EXTRA_BOOKING_SERVICE = "EXTRA_BOOKING_SERVICE"

        /**
         * Stores the booking service in the arguments bundle. onViewCreated depends on this: it
         * reads the same key and fails its null assertion if the fragment was built without it.
         */
        fun newInstance(bookingService: BookingService): VioletBookingAdditionalServicesFragment {
            val fragment = VioletBookingAdditionalServicesFragment()
            val bundle = Bundle()
            bundle.putParcelable(EXTRA_BOOKING_SERVICE, bookingService)
            fragment.arguments = bundle
            return fragment
        }
    }

    private lateinit var menuController: MenuController

    private lateinit var presenter: BookingAdditionalServicesContract.Presenter

    private lateinit var additionalRecyclerAdapter: AdditionalServiceAdapter

    private val toolbar by view<Toolbar>(R.id.toolbar)
    private val titleView by view<TextView>(R.id.additional_service_title)
    private val imageView by view<ImageView>(R.id.additional_service_image)
    private val placeholderView by view<ImageView>(R.id.placeholder)
    private val durationView by view<TextView>(R.id.booking_additional_service_duration)
    private val priceView by view<TextView>(R.id.booking_additional_service_price)
    private val recyclerAdditionalServices by view<RecyclerView>(R.id.recycler_additional_services)
    private val nextButton by view<Button>(R.id.next_button)

    override fun isDrawerEnabled(): Boolean = false

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // The cast throws ClassCastException if the host does not implement MenuController.
        menuController = context as MenuController
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        Timber.d("onCreateView")
        return inflater.inflate(R.layout.fragment_booking_additional_services_violet, container, false)
    }

    override fun onViewCreated(view: android.view.View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        Timber.d("onViewCreated")
        initActionBar(menuController, toolbar)

        val bookingService: BookingService = arguments!!.getParcelable(EXTRA_BOOKING_SERVICE)!!
        // Built before initViews and fillViews, because fillViews calls the presenter directly and
        // the click lambdas read this lateinit field when they run.
        presenter = BookingAdditionalServicesPresenter(menuController, bookingService)

        initViews()
        initAdditionalRecyclerView()
        fillViews(bookingService)
    }

    override fun onResume() {
        super.onResume()
        // Set on every resume, after the action bar setup in onViewCreated, so the toolbar title
        // stays empty.
        toolbar.title = ""
    }

    override fun getPresenter(): BookingAdditionalServicesContract.Presenter = presenter

    private fun initViews() {
        with(nextButton) {
            background = resources.substanceButtonBg(menuController.getBrandGradient())
            setOnClickListener {
                Timber.d("onNextButtonClick")
                // Passes the presenter's live list, so every extra toggled before the click is
                // included.
                menuController.getNavigationController().goBookingCalendar(presenter.getServiceId(), presenter.getAdditionalServiceIds())
            }
        }
    }

    private fun initAdditionalRecyclerView() {
        with(recyclerAdditionalServices) {
            setHasFixedSize(true)
            val context = context
            layoutManager = LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false)
            // The adapter reports each toggle as an id plus an add/remove flag, and the presenter
            // applies it to its selection.
            additionalRecyclerAdapter = AdditionalServiceAdapter(menuController, { additionalServiceId, isAdd ->
                presenter.additionalServiceItemClick(additionalServiceId, isAdd)
            })
            addItemDecoration(VerticalSpaceItemDecoration(context))
            adapter = additionalRecyclerAdapter
        }
    }

    private fun fillViews(bookingService: BookingService) {
        titleView.text = bookingService.title

        // Both null and empty image strings count as missing, so the placeholder shows and no
        // download starts.
        val imageExist = !bookingService.image.isNullOrEmpty()
        placeholderView.setVisible(!imageExist)
        imageView.setVisible(imageExist)
        if (imageExist) menuController.getImageDownloader().downloadArtyGeekImage(bookingService.image, imageView)

        durationView.text = presenter.getFormattedDuration(bookingService.duration)
        priceView.text = presenter.getFormattedPrice(bookingService.prices)

        // Filled after initAdditionalRecyclerView, which must run first because the adapter field
        // is lateinit.
        additionalRecyclerAdapter.setAdditionalServices(bookingService.additionalServices)
    }
}
