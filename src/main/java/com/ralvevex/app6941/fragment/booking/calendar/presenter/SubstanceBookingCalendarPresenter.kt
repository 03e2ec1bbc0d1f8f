package com.ralvevex.app6941.fragment.booking.calendar.presenter

import com.ralvevex.app6941.activity.menu.MenuController
import com.ralvevex.app6941.fragment.booking.calendar.BookingCalendarContract
import com.ralvevex.app6941.model.booking.CalendarItem
import com.ralvevex.app6941.model.booking.requestmodel.CalendarRequestModel
import com.ralvevex.app6941.model.booking.single.Session
import com.ralvevex.app6941.model.booking.suggested.Combination

import org.joda.time.LocalDateTime

import timber.log.Timber

/**
 * Calendar of the Substance and Violet screens: one month at a time, its days from today on in a
 * row, and the free start times of the selected day. The arrows move between months; a month past
 * the loaded window is fetched one month further (the pagination request).
 */
class SubstanceBookingCalendarPresenter(private val view: BookingCalendarContract.SubstanceView,
                                        menuController: MenuController,
                                        serviceId: Int,
                                        private val additionalServiceIds: List<Int>)
    : BaseBookingCalendarPresenter(view, menuController, serviceId, additionalServiceIds) {

    /**
     * First day (at midnight) of the month on screen.
     */
    private var displayedMonth: LocalDateTime = firstDayOfCurrentMonth()

    /**
     * Days of the displayed month the row shows. Empty until the first calendar has arrived, so
     * clicks made while it loads are ignored.
     */
    private val monthDates = ArrayList<LocalDateTime>()
    private var selectedDatePosition = 0

    /**
     * End of the loaded window. The first request covers now to one month ahead; each pagination
     * request adds one month after it.
     */
    private var loadedUntil: LocalDateTime = LocalDateTime.now().plusMonths(1)
    private var isPaginationLoading = false

    // Sessions and combinations of the pagination requests, kept next to those of the first one.
    private val pagedSessions = ArrayList<Session>()
    private val pagedCombinations = ArrayList<Combination>()

    /**
     * A new calendar (first load or pull to refresh) starts again from the current month.
     */
    override fun requestCalendar() {
        displayedMonth = firstDayOfCurrentMonth()
        monthDates.clear()
        selectedDatePosition = 0
        loadedUntil = LocalDateTime.now().plusMonths(1)
        isPaginationLoading = false
        pagedSessions.clear()
        pagedCombinations.clear()
        fetchCurrentMonth()
        super.requestCalendar()
    }

    override fun fetchCurrentMonth() {
        view.updateCurrentMonth("${displayedMonth.monthOfYear().asText} ${displayedMonth.year}")
    }

    /**
     * Called by the view once a calendar has arrived, and here after a month change.
     */
    override fun fetchDates() {
        monthDates.clear()
        monthDates.addAll(getMonthDates(displayedMonth))
        if (selectedDatePosition >= monthDates.size) selectedDatePosition = 0
        view.setMonthDates(monthDates)
    }

    override fun fetchDefaultFreeTimes() {
        if (monthDates.isEmpty()) return
        val sessions = fullCalendar.calendar.sessions + pagedSessions
        view.setFreeTimes(filterBySelectedDate(getDefaultFreeTimeSet(sessions)))
    }

    override fun fetchSuggestedFreeTimes() {
        if (monthDates.isEmpty()) return
        val combinations = fullSuggestedCalendar.calendar.combinations + pagedCombinations
        view.setFreeTimes(filterBySelectedDate(getSuggestedTimeSet(combinations)))
    }

    override fun setSelectedDatePosition(position: Int) {
        selectedDatePosition = position
    }

    override fun onBookingDateClicked() {
        fetchFreeTimes()
    }

    override fun onArrowRightClicked() {
        Timber.d("onArrowRightClicked")
        if (monthDates.isEmpty() || isPaginationLoading) return
        displayedMonth = displayedMonth.plusMonths(1)
        selectedDatePosition = 0
        fetchCurrentMonth()
        // The month's last moment must lie in the loaded window, else one more month is fetched.
        if (displayedMonth.plusMonths(1).isAfter(loadedUntil)) {
            requestPaginationCalendar()
        } else {
            showDisplayedMonth()
        }
    }

    /**
     * Months before the current one have no free times, so the left arrow stops there.
     */
    override fun onArrowLeftClicked() {
        Timber.d("onArrowLeftClicked")
        if (monthDates.isEmpty() || isPaginationLoading) return
        if (!displayedMonth.isAfter(firstDayOfCurrentMonth())) return
        displayedMonth = displayedMonth.minusMonths(1)
        selectedDatePosition = 0
        fetchCurrentMonth()
        showDisplayedMonth()
    }

    override fun requestDefaultPaginationCalendar() {
        val startDate = loadedUntil
        val endDate = loadedUntil.plusMonths(1)
        isPaginationLoading = true
        bookingRepository.getCalendar(serviceId, CalendarRequestModel(startDate, endDate, additionalServiceIds,
                fullCalendar.appointment.isGroupAppointment), job,
                { calendar ->
                    isPaginationLoading = false
                    pagedSessions.addAll(calendar.sessions)
                    loadedUntil = endDate
                    showDisplayedMonth()
                }, ::onPaginationError)
    }

    override fun requestSuggestedPaginationCalendar() {
        val startDate = loadedUntil
        val endDate = loadedUntil.plusMonths(1)
        isPaginationLoading = true
        bookingRepository.getSuggestedCalendar(serviceId, CalendarRequestModel(startDate, endDate, additionalServiceIds,
                fullSuggestedCalendar.appointment.isGroupAppointment), job,
                { calendar ->
                    isPaginationLoading = false
                    pagedCombinations.addAll(calendar.combinations)
                    loadedUntil = endDate
                    showDisplayedMonth()
                }, ::onPaginationError)
    }

    /**
     * The month could not be loaded: the previous month comes back on screen with the error.
     */
    private fun onPaginationError(errorId: Int?, errorMsg: String?) {
        isPaginationLoading = false
        displayedMonth = displayedMonth.minusMonths(1)
        fetchCurrentMonth()
        view.onRequestError(errorId, errorMsg)
    }

    private fun showDisplayedMonth() {
        fetchDates()
        fetchFreeTimes()
    }

    private fun fetchFreeTimes() {
        if (additionalServiceIds.isEmpty()) fetchDefaultFreeTimes() else fetchSuggestedFreeTimes()
    }

    /**
     * Free times of the selected day only. The same start offered twice (several staff members
     * free then, or a session returned by two adjoining requests) is listed once, with the first
     * one's slot.
     */
    private fun filterBySelectedDate(items: List<CalendarItem>): List<CalendarItem> {
        val selectedDate = monthDates.getOrNull(selectedDatePosition) ?: return emptyList()
        return items
                .filter { isDaysEquals(it.times.first(), selectedDate) }
                .distinctBy { it.times }
    }

    private fun firstDayOfCurrentMonth(): LocalDateTime =
            LocalDateTime.now().withDayOfMonth(1).withMillisOfDay(0)

    /**
     * The days of the month at midnight; in the current month from today on.
     */
    private fun getMonthDates(month: LocalDateTime): List<LocalDateTime> {
        val today = LocalDateTime.now().withMillisOfDay(0)
        val result = ArrayList<LocalDateTime>()
        var date = month
        while (date.monthOfYear == month.monthOfYear) {
            if (!date.isBefore(today)) result.add(date)
            date = date.plusDays(1)
        }
        return result
    }
}
