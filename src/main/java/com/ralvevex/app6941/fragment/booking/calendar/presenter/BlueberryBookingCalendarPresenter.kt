package com.ralvevex.app6941.fragment.booking.calendar.presenter

import com.ralvevex.app6941.activity.menu.MenuController
import com.ralvevex.app6941.fragment.booking.calendar.BookingCalendarContract
import com.ralvevex.app6941.model.booking.CalendarItem
import com.ralvevex.app6941.model.booking.requestmodel.CalendarRequestModel
import com.ralvevex.app6941.model.booking.single.Session
import com.ralvevex.app6941.model.booking.suggested.Combination

import org.joda.time.LocalDateTime
import org.joda.time.LocalTime

import timber.log.Timber

/**
 * Calendar of the Blueberry screen: a grid with one column per day (from today to the end of the
 * loaded window) and one row per start time. Each cell is the free slot starting then, or a busy
 * cell. Scrolling to the last day fetches one month more (the pagination request), whose days are
 * appended as new columns.
 */
class BlueberryBookingCalendarPresenter(private val view: BookingCalendarContract.BlueberryView,
                                        menuController: MenuController,
                                        serviceId: Int,
                                        private val additionalServiceIds: List<Int>)
    : BaseBookingCalendarPresenter(view, menuController, serviceId, additionalServiceIds) {

    /**
     * Rows of the grid: the start times of day found in the calendar.
     */
    private val times = ArrayList<LocalTime>()

    /**
     * Columns of the grid, each day at midnight. Empty until the first calendar has arrived, so
     * staff clicks and scrolls made while it loads are ignored.
     */
    private val dates = ArrayList<LocalDateTime>()

    /**
     * End of the loaded window. The first request covers now to one month ahead; each pagination
     * request adds one month after it.
     */
    private var loadedUntil: LocalDateTime = LocalDateTime.now().plusMonths(1)
    private var isPaginationLoading = false

    /**
     * A new grid scrolls back to its start; a refill for another staff member keeps the position.
     */
    private var scrollToStart = true

    // Sessions and combinations of the pagination requests, kept next to those of the first one.
    private val pagedSessions = ArrayList<Session>()
    private val pagedCombinations = ArrayList<Combination>()

    /**
     * A new calendar (first load or pull to refresh) starts again from today.
     */
    override fun requestCalendar() {
        dates.clear()
        loadedUntil = LocalDateTime.now().plusMonths(1)
        isPaginationLoading = false
        pagedSessions.clear()
        pagedCombinations.clear()
        super.requestCalendar()
    }

    override fun fetchCurrentMonth() {
        // Short text, as the view compares it with the month of the first visible day.
        view.updateCurrentMonth(LocalDateTime.now().monthOfYear().asShortText)
    }

    /**
     * Called by the view once a calendar has arrived, before the dates and free times, and when a
     * new month adds start times. The rows are the start times of every staff member, so choosing
     * one later only changes the cells.
     */
    override fun fetchTimes() {
        val selectedStaffId = getSelectedStaffId()
        setSelectedStaffId(NO_SELECTED_STAFF_ID)
        val freeItems = getFreeItems()
        setSelectedStaffId(selectedStaffId)

        times.clear()
        freeItems.map { it.times.first().toLocalTime() }
                .distinct()
                .forEach { times.add(it) }
        times.sort()
        // The grid needs at least one row; with no free time at all it shows one busy row.
        if (times.isEmpty()) times.add(LocalTime.MIDNIGHT)
        view.setTimes(times)
    }

    override fun fetchDates() {
        dates.clear()
        dates.addAll(getDates(LocalDateTime.now().withMillisOfDay(0), loadedUntil))
        scrollToStart = true
        view.setMonthDates(dates)
    }

    override fun fetchDefaultFreeTimes() {
        showCalendarItems()
    }

    override fun fetchSuggestedFreeTimes() {
        showCalendarItems()
    }

    override fun requestDefaultPaginationCalendar() {
        if (dates.isEmpty() || isPaginationLoading) return
        val startDate = loadedUntil
        val endDate = loadedUntil.plusMonths(1)
        isPaginationLoading = true
        bookingRepository.getCalendar(serviceId, CalendarRequestModel(startDate, endDate, additionalServiceIds,
                fullCalendar.appointment.isGroupAppointment), job,
                { calendar ->
                    pagedSessions.addAll(calendar.sessions)
                    onPaginationSuccess(endDate)
                }, ::onPaginationError)
    }

    override fun requestSuggestedPaginationCalendar() {
        if (dates.isEmpty() || isPaginationLoading) return
        val startDate = loadedUntil
        val endDate = loadedUntil.plusMonths(1)
        isPaginationLoading = true
        bookingRepository.getSuggestedCalendar(serviceId, CalendarRequestModel(startDate, endDate, additionalServiceIds,
                fullSuggestedCalendar.appointment.isGroupAppointment), job,
                { calendar ->
                    pagedCombinations.addAll(calendar.combinations)
                    onPaginationSuccess(endDate)
                }, ::onPaginationError)
    }

    /**
     * The days of the new month become new columns at the end of the grid; new start times
     * rebuild the whole grid instead.
     */
    private fun onPaginationSuccess(endDate: LocalDateTime) {
        Timber.d("onPaginationSuccess")
        isPaginationLoading = false
        val newDates = getDates(loadedUntil.withMillisOfDay(0), endDate)
        loadedUntil = endDate
        dates.addAll(newDates)
        view.addMonthDates(newDates)
        val selectedStaffId = getSelectedStaffId()
        setSelectedStaffId(NO_SELECTED_STAFF_ID)
        val newTimes = getFreeItems().map { it.times.first().toLocalTime() }.distinct().sorted()
        setSelectedStaffId(selectedStaffId)
        if (newTimes.isEmpty() || newTimes == times) {
            view.addCalendarItems(createCalendarItems(newDates))
        } else {
            // New times of day: fetchTimes sets the rows on a new, empty grid, and both recyclers
            // go back to the start so that they stay aligned.
            fetchTimes()
            scrollToStart = true
            showCalendarItems()
        }
    }

    private fun onPaginationError(errorId: Int?, errorMsg: String?) {
        isPaginationLoading = false
        view.onRequestError(errorId, errorMsg)
    }

    private fun showCalendarItems() {
        if (dates.isEmpty()) return
        val items = createCalendarItems(dates)
        if (scrollToStart) {
            scrollToStart = false
            view.setCalendarItems(items)
        } else {
            view.setCalendarItemsWithoutScroll(items)
        }
    }

    private fun getFreeItems(): List<CalendarItem> = if (additionalServiceIds.isEmpty()) {
        getDefaultFreeTimeSet(fullCalendar.calendar.sessions + pagedSessions)
    } else {
        getSuggestedTimeSet(fullSuggestedCalendar.calendar.combinations + pagedCombinations)
    }

    /**
     * Cells in the order the horizontal grid lays them out: day by day, and within a day time by
     * time. Where several staff members are free at once, the first one's slot is taken.
     */
    private fun createCalendarItems(days: List<LocalDateTime>): List<CalendarItem> {
        val freeByStart = LinkedHashMap<LocalDateTime, CalendarItem>()
        getFreeItems().forEach { item -> freeByStart.getOrPut(item.times.first()) { item } }

        return days.flatMap { day ->
            times.map { time ->
                val start = day.toLocalDate().toLocalDateTime(time)
                freeByStart[start] ?: CalendarItem(emptyList(), emptyList(), listOf(start), false)
            }
        }
    }

    /**
     * Days at midnight from start (inclusive) to the day of end (exclusive); that last day is
     * completed by the next month's request.
     */
    private fun getDates(start: LocalDateTime, end: LocalDateTime): List<LocalDateTime> {
        val lastDay = end.withMillisOfDay(0)
        val result = ArrayList<LocalDateTime>()
        var date = start
        while (date.isBefore(lastDay)) {
            result.add(date)
            date = date.plusDays(1)
        }
        return result
    }
}
