/*
 * Adds selectable time slots on top of the base booking calendar and passes each staff, date,
 * arrow and time tap on to the presenter. Staff and date taps clear the chosen time in both the
 * times adapter and the presenter, so a slot from an earlier choice is never kept. A time tap
 * stores the chosen item. The presenter reports back through setMonthDates and setFreeTimes.
 * Subclasses must assign bookingTimesAdapter before any tap or free-times update reaches it.
 */
package com.ralvevex.app6941.fragment.booking.calendar.fragment

import android.os.Bundle
import android.support.annotation.CallSuper
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout

import com.ralvevex.app6941.R
import com.ralvevex.app6941.fragment.booking.calendar.BookingCalendarContract
import com.ralvevex.app6941.fragment.booking.calendar.presenter.SubstanceBookingCalendarPresenter
import com.ralvevex.app6941.model.booking.CalendarItem
import com.ralvevex.app6941.recycler.adapter.booking.time.BaseSelectableBookingTimeAdapter
import com.ralvevex.app6941.recycler.decoration.BookingSubstanceSpaceItemDecoration
import com.ralvevex.app6941.util.extension.android.setVisible
import com.ralvevex.app6941.util.extension.android.view
import com.ralvevex.app6941.util.stylefactory.substanceButtonBg

import org.joda.time.LocalDateTime

import timber.log.Timber

abstract class BaseTimeSelectableBookingCalendarFragment : BaseBookingCalendarFragment(),
        BookingCalendarContract.SubstanceView {
    protected val arrowRight: ImageView by view(R.id.calendar_arrow_right)
    protected val arrowLeft: ImageView by view(R.id.calendar_arrow_left)
    protected val containerRecyclerDates: LinearLayout by view(R.id.container_recyclers_dates)
    /**
     * The substance subclass assigns this in initTimesRecycler; reading it earlier throws
     * UninitializedPropertyAccessException.
     */
    protected lateinit var bookingTimesAdapter: BaseSelectableBookingTimeAdapter

    // Picking another staff member drops the previously selected time
    override fun getOnBookingStaffItemClick(): (Int, Int) -> Unit = { position: Int, id: Int ->
        super.getOnBookingStaffItemClick()(position, id)
        bookingTimesAdapter.unSelectAll()
        presenter.setSelectedCalendarItem(null)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        Timber.d("onViewCreated")
        initViews()
    }

    /**
     * Overrides must call super, or the next button loses its brand-gradient background; this runs
     * only after the base onViewCreated has finished.
     */
    @CallSuper
    protected open fun initViews() {
        nextButton.background = substanceButtonBg(resources, menuController.brandGradient)
    }

    override fun getBookingCalendarPresenter(serviceId: Int, additionalServiceIds: List<Int>): SubstanceBookingCalendarPresenter =
            SubstanceBookingCalendarPresenter(this, menuController, serviceId, additionalServiceIds)

    override fun initDatesRecycler() {
        super.initDatesRecycler()
        recyclerDates.addItemDecoration(BookingSubstanceSpaceItemDecoration(context))
    }

    override fun initListeners() {
        super.initListeners()
        arrowLeft.setOnClickListener {
            // Before paging the month, the selection goes back to the first date, which also
            // clears the chosen time; the item count check avoids selecting index 0 when the list
            // is empty.
            if (bookingDatesAdapter.itemCount > 0) onBookingDateClick(0)
            presenter.onArrowLeftClicked()
        }
        arrowRight.setOnClickListener {
            if (bookingDatesAdapter.itemCount > 0) onBookingDateClick(0)
            presenter.onArrowRightClicked()
        }
    }

    override fun setMonthDates(dates: List<LocalDateTime>) {
        // An empty month hides the whole date strip and leaves the old dates in the adapter;
        // otherwise the dates are replaced and the list scrolls back to its start.
        containerRecyclerDates.setVisible(dates.isNotEmpty())
        if (dates.isNotEmpty()) {
            bookingDatesAdapter.setDates(dates)
            recyclerDates.scrollToPosition(0)
        }
    }

    override fun setFreeTimes(items: List<CalendarItem>) {
        bookingTimesAdapter.setItems(items)
    }

    /**
     * Highlights the slot by its adapter position and hands the matching item to the presenter as
     * the current choice.
     */
    protected val onBookingTimeClick: (CalendarItem, Int) -> Unit = { calendarItem: CalendarItem, position: Int ->
        bookingTimesAdapter.selectItem(position)
        presenter.setSelectedCalendarItem(calendarItem)
    }

    /**
     * A time chosen for the previous date no longer applies, so it is cleared before the new date
     * position is stored; the position is set before onBookingDateClicked is called.
     */
    protected val onBookingDateClick: (position: Int) -> Unit = { position ->
        bookingDatesAdapter.selectItem(position)
        bookingTimesAdapter.unSelectAll()
        presenter.setSelectedCalendarItem(null)
        presenter.setSelectedDatePosition(position)
        presenter.onBookingDateClicked()
    }
}
