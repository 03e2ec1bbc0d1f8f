/*
 * Defines the contract between a booking calendar screen and its presenter: one shared View base,
 * two narrower views that extend it, and an abstract Presenter. The presenter fetches dates, times
 * and calendars and reports back through View callbacks. It also holds the selection state, the
 * chosen staff id and calendar item, for the view to read and write.
 */
package com.ralvevex.app6941.fragment.booking.calendar

import android.support.v4.widget.SwipeRefreshLayout
import com.ralvevex.app6941.base.fragment.BasePresenter
import com.ralvevex.app6941.fragment.interfaces.OnDrawerOptionEnabled
import com.ralvevex.app6941.model.booking.CalendarItem
import com.ralvevex.app6941.model.booking.RecommendedDate
import com.ralvevex.app6941.model.booking.single.FullCalendar
import com.ralvevex.app6941.model.booking.suggested.FullSuggestedCalendar
import com.ralvevex.app6941.recycler.adapter.booking.calendar.BlueberryBookingCalendarAdapter
import com.ralvevex.app6941.recycler.adapter.booking.recommendeddate.BlueberryRecommendedDateAdapter
import org.joda.time.LocalDateTime
import org.joda.time.LocalTime

interface BookingCalendarContract {

    /**
     * Every view also serves as a pull-to-refresh listener, so it must implement onRefresh.
     * Request results come back through one of the two success callbacks or onRequestError. Either
     * error argument may be null.
     */
    interface View : OnDrawerOptionEnabled, SwipeRefreshLayout.OnRefreshListener {

        fun setMonthDates(dates:List<LocalDateTime>)
        fun updateCurrentMonth(month:String)
        fun onRequestDefaultFullCalendarSuccess(response: FullCalendar)
        fun onRequestSuggestedFullCalendarSuccess(response: FullSuggestedCalendar)
        fun onRequestError(errorId: Int?, errorMsg: String?)
    }

    /**
     * Also receives item clicks from the booking calendar adapter and the recommended date
     * adapter.
     */
    interface BlueberryView : View, BlueberryBookingCalendarAdapter.OnBookingCalendarItemClickListener,
            BlueberryRecommendedDateAdapter.OnRecommendedDateItemClickListener {

        fun setTimes(times: List<LocalTime>)
        fun setCalendarItems(times: List<CalendarItem>)
        fun setCalendarItemsWithoutScroll(times: List<CalendarItem>)
        fun addCalendarItems(times: List<CalendarItem>)
        fun addMonthDates(dates: List<LocalDateTime>)
        fun fillRecommendedDates(recommendedDates:List<RecommendedDate>)
    }

    /**
     * Gets free times as one list of calendar items.
     */
    interface SubstanceView : View {

        fun setFreeTimes(items: List<CalendarItem>)
    }

    /**
     * The open methods have empty bodies, so a subclass overrides only those its view uses.
     */
    abstract class Presenter : BasePresenter() {
        abstract fun fetchDates()
        abstract fun fetchDefaultFreeTimes()
        abstract fun fetchSuggestedFreeTimes()
        abstract fun requestCalendar()
        abstract fun requestPaginationCalendar()
        abstract fun fetchCurrentMonth()
        open fun fetchTimes() {}

        /**
         * The selected staff id is a non-null Int, unlike the selected calendar item, which may be
         * null.
         */
        abstract fun getSelectedStaffId():Int
        abstract fun setSelectedStaffId(staffId:Int)
        abstract fun getSelectedCalendarItem(): CalendarItem?
        abstract fun setSelectedCalendarItem(calendarItem:CalendarItem?)
        abstract fun serverTitle(): String?
        open fun setSelectedDatePosition(position: Int) {}
        open fun onArrowRightClicked() {}
        open fun onArrowLeftClicked() {}
        open fun onBookingDateClicked() {}
    }
}
