/*
 * Concrete calendar screen that supplies the substance-styled toolbar, layout and adapters for the
 * base time-selection flow. newInstance puts the service ids into the fragment arguments. The view
 * hooks then set up the toolbar, show or hide the staff label and build a horizontal times list.
 * Date and staff adapters receive the base class click handlers, so taps in them go through its
 * selection-reset logic.
 */
package com.ralvevex.app6941.fragment.booking.calendar.fragment

import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.view.View
import android.widget.TextView

import com.ralvevex.app6941.R
import com.ralvevex.app6941.fragment.booking.calendar.BookingCalendarContract
import com.ralvevex.app6941.recycler.adapter.booking.date.SubstanceBookingDateAdapter
import com.ralvevex.app6941.recycler.adapter.booking.staff.SubstanceBookingStaffAdapter
import com.ralvevex.app6941.recycler.adapter.booking.time.SubstanceBookingTimeAdapter
import com.ralvevex.app6941.recycler.decoration.BookingSubstanceSpaceItemDecoration
import com.ralvevex.app6941.util.extension.android.setVisible
import com.ralvevex.app6941.util.extension.android.view
import com.ralvevex.app6941.util.initSubstanceToolbar
import com.ralvevex.app6941.view.substance.SubstanceToolbarLayout

import timber.log.Timber

class SubstanceBookingCalendarFragment : BaseTimeSelectableBookingCalendarFragment(),
        BookingCalendarContract.SubstanceView {

    companion object {
        val TAG = SubstanceBookingCalendarFragment::class.java.simpleName

        fun newInstance(serviceId: Int, additionalServiceIds: List<Int>): SubstanceBookingCalendarFragment {
            val instance = SubstanceBookingCalendarFragment()
            val args = Bundle()
            args.putInt("EXTRA_SERVICE_ID", serviceId)
            // Bundle.putIntegerArrayList takes an ArrayList, so the incoming list is copied into
            // one.
            args.putIntegerArrayList("EXTRA_ADDITIONAL_SERVICE_IDS", ArrayList(additionalServiceIds))
            instance.arguments = args
            return instance
        }
    }

    private val substanceToolbar: SubstanceToolbarLayout by view(R.id.substance_toolbar)
    private val labelStaff: TextView by view(R.id.label_staff)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        Timber.d("onViewCreated")
        // Runs after super, so the base class has already set up its views and listeners.
        initSubstanceToolbar(menuController, substanceToolbar, toolbar)
    }

    override fun setToolbarTitle(title: String) {
        substanceToolbar.setTitle(title)
    }

    override fun getStaffAdapter(): SubstanceBookingStaffAdapter =
            SubstanceBookingStaffAdapter(menuController, getOnBookingStaffItemClick())

    /**
     * Date taps are routed to the base onBookingDateClick, which resets the selected time and
     * notifies the presenter.
     */
    override fun getDatesAdapter(): SubstanceBookingDateAdapter = SubstanceBookingDateAdapter(onBookingDateClick)

    override fun initViewsByAdditionalServiceIds(serviceId: Int, additionalServiceIds: List<Int>) {
        super.initViewsByAdditionalServiceIds(serviceId, additionalServiceIds)
        // The staff label shows only when there are no extra services; for example, ids [3, 7]
        // hide it.
        labelStaff.setVisible(additionalServiceIds.isEmpty())
    }

    /**
     * Does not call super; it fully sets up the times list and must assign bookingTimesAdapter,
     * which the base class uses.
     */
    override fun initTimesRecycler() {
        recyclerTimes.setHasFixedSize(true)
        recyclerTimes.addItemDecoration(BookingSubstanceSpaceItemDecoration(recyclerTimes.context))
        // Times scroll sideways in a single row.
        recyclerTimes.layoutManager = LinearLayoutManager(activity, LinearLayoutManager.HORIZONTAL, false)
        // Time taps go to onBookingTimeClick, which highlights the slot and stores it in the
        // presenter.
        bookingTimesAdapter = SubstanceBookingTimeAdapter(menuController, onBookingTimeClick)
        recyclerTimes.adapter = bookingTimesAdapter
    }

    override fun getLayoutRes(): Int {
        return R.layout.fragment_booking_calendar_substance
    }
}
