/*
 * Shows the booking calendar in a violet-styled layout, filling in the hooks of
 * BaseTimeSelectableBookingCalendarFragment. newInstance packs the chosen service and its extra
 * services into the fragment's arguments. Setup tints the arrows white, paints several views in
 * the brand colour from menuController, and styles the toolbar and status bar. It also supplies
 * the Violet adapters for the staff, date and time lists.
 */
package com.ralvevex.app6941.fragment.booking.calendar.fragment

import android.graphics.Color
import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.view.View
import android.widget.TextView
import com.ralvevex.app6941.R
import com.ralvevex.app6941.fragment.booking.calendar.BookingCalendarContract
import com.ralvevex.app6941.recycler.adapter.booking.date.VioletBookingDateAdapter
import com.ralvevex.app6941.recycler.adapter.booking.staff.VioletBookingStaffAdapter
import com.ralvevex.app6941.recycler.adapter.booking.time.VioletBookingTimeAdapter
import com.ralvevex.app6941.util.extension.android.colorizeDrawable
import com.ralvevex.app6941.util.extension.android.view
import com.ralvevex.app6941.util.initEssentialStyleToolbarAndStatusBar

class VioletBookingCalendarFragment : BaseTimeSelectableBookingCalendarFragment(), BookingCalendarContract.SubstanceView {

    companion object {
        val TAG = "VioletBookingCalendarFragment"

        /**
         * The extra service ids are copied into a new ArrayList because putIntegerArrayList only
         * takes an ArrayList. An empty list is stored as an empty ArrayList.
         */
        fun newInstance(serviceId: Int, additionalServiceIds: List<Int>): VioletBookingCalendarFragment {
            val fragment = VioletBookingCalendarFragment()
            val bundle = Bundle()
            bundle.putInt("EXTRA_SERVICE_ID", serviceId)
            bundle.putIntegerArrayList("EXTRA_ADDITIONAL_SERVICE_IDS", ArrayList(additionalServiceIds))
            fragment.arguments = bundle
            return fragment
        }
    }

    private val statusBar by view<View>(R.id.status_internal_spacer)
    private val backgroundView by view<View>(R.id.background_view)
    private val emptyLabel by view<TextView>(R.id.empty_label)

    override fun getLayoutRes() = R.layout.fragment_booking_calendar_violet

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initEssentialStyleToolbarAndStatusBar(menuController, toolbar, statusBar)
    }

    override fun initViews() {
        super.initViews()
        // Both arrows are tinted the same way, so changing one colour should usually change the
        // other.
        colorizeDrawable(arrowLeft.drawable, Color.WHITE)
        colorizeDrawable(arrowRight.drawable, Color.WHITE)
        // The brand colour is read once, then applied to the background, the date list and the
        // empty label.
        val brandColor = menuController.brandColor
        backgroundView.setBackgroundColor(brandColor)
        recyclerDates.setBackgroundColor(brandColor)
        emptyLabel.setBackgroundColor(brandColor)
    }

    override fun setToolbarTitle(title: String) {
        toolbar.title = title
    }

    override fun getStaffAdapter() = VioletBookingStaffAdapter(menuController, getOnBookingStaffItemClick())

    override fun getDatesAdapter() = VioletBookingDateAdapter(onBookingDateClick)

    /**
     * Times are listed vertically. The adapter is saved in bookingTimesAdapter before it is set on
     * the list.
     */
    override fun initTimesRecycler() {
        recyclerTimes.run {
            setHasFixedSize(true)
            layoutManager = LinearLayoutManager(activity, LinearLayoutManager.VERTICAL, false)
            bookingTimesAdapter = VioletBookingTimeAdapter(menuController, onBookingTimeClick)
            adapter = bookingTimesAdapter
        }
    }
}
