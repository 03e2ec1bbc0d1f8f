/*
 * Builds booking calendar data for one service, optionally combined with extra services.
 * requestCalendar and requestPaginationCalendar both choose a path by whether additionalServiceIds
 * is empty. The default path loads the appointment, then fetches recommended dates and a one-month
 * default calendar together and stores them as fullCalendar. The suggested path does the same with
 * a suggested calendar and stores fullSuggestedCalendar. Subclasses supply the pagination requests
 * and use the protected helpers to turn sessions or combinations into time-sorted CalendarItem
 * lists, filtered by the staff and item selection kept here.
 */
package com.ralvevex.app6941.fragment.booking.calendar.presenter

import com.ralvevex.app6941.activity.menu.MenuController
import com.ralvevex.app6941.component.AppConfigStorage
import com.ralvevex.app6941.component.MenuConfigStorage
import com.ralvevex.app6941.component.network.repository.BookingRepository
import com.ralvevex.app6941.fragment.booking.calendar.BookingCalendarContract
import com.ralvevex.app6941.model.booking.Appointment
import com.ralvevex.app6941.model.booking.CalendarItem
import com.ralvevex.app6941.model.booking.RecommendedDate
import com.ralvevex.app6941.model.booking.Staff
import com.ralvevex.app6941.model.booking.bookingservice.BookingService
import com.ralvevex.app6941.model.booking.requestmodel.CalendarRequestModel
import com.ralvevex.app6941.model.booking.requestmodel.SuggestedDatesRequestModel
import com.ralvevex.app6941.model.booking.single.DefaultCalendar
import com.ralvevex.app6941.model.booking.single.FullCalendar
import com.ralvevex.app6941.model.booking.single.Session
import com.ralvevex.app6941.model.booking.suggested.Combination
import com.ralvevex.app6941.model.booking.suggested.FullSuggestedCalendar
import com.ralvevex.app6941.model.booking.suggested.SuggestedCalendar
import com.ralvevex.app6941.model.settings.NavigationItem
import com.ralvevex.app6941.util.extension.zip

import kotlinx.coroutines.Deferred

import org.joda.time.LocalDateTime
import org.joda.time.LocalTime

import timber.log.Timber

/**
 * Subclasses implement only the two pagination requests; the choice between the default and
 * suggested paths, and the selection state, live in this base class.
 */
abstract class BaseBookingCalendarPresenter(private val view: BookingCalendarContract.View,
                                            menuController: MenuController,
                                            protected val serviceId: Int,
                                            private val additionalServiceIds: List<Int>) : BookingCalendarContract.Presenter() {

    /**
     * Set only inside the default success callback, so reading it earlier, as
     * getDefaultFreeTimeSet does for serviceDuration, throws UninitializedPropertyAccessException.
     */
    protected lateinit var fullCalendar: FullCalendar
    /**
     * Set only inside the suggested success callback, after both of its requests have returned.
     */
    protected lateinit var fullSuggestedCalendar: FullSuggestedCalendar
    private var selectedCalendarItem: CalendarItem? = null

    /**
     * The !! on each of these three makes construction throw NullPointerException if the
     * controller returns null.
     */
    protected val bookingRepository: BookingRepository = menuController.getBookingRepository()!!
    protected val appConfigStorage: AppConfigStorage = menuController.appConfigStorage()!!
    protected val menuConfigStorage: MenuConfigStorage = menuController.menuConfigStorage()!!

    /**
     * -1 means no staff filter, so applyFilterCondition accepts sessions of any staff until
     * setSelectedStaffId stores a real id.
     */
    private var selectedStaffId: Int = NO_SELECTED_STAFF_ID

    companion object {
        const val NO_SELECTED_STAFF_ID: Int = -1
    }

    override fun requestCalendar() {
        Timber.d("requestCalendar")
        // An empty list selects the single-service calendar and any extra id selects the combined
        // one; requestPaginationCalendar applies the same test, so both requests stay on one path.
        if (additionalServiceIds.isEmpty()) {
            requestDefaultFullCalendar()
        } else {
            requestSuggestedFullCalendar()
        }
    }

    abstract fun requestDefaultPaginationCalendar()

    abstract fun requestSuggestedPaginationCalendar()

    protected fun getRecommendedDatesRequest(suggestedDatesRequestModel: SuggestedDatesRequestModel): Deferred<List<RecommendedDate>> {
        return bookingRepository.getRecommendedDates(serviceId, suggestedDatesRequestModel)
    }

    //DEFAULT REQUESTS

    protected fun getDefaultCalendarRequest(calendarRequestModel: CalendarRequestModel): Deferred<DefaultCalendar> {
        return bookingRepository.getCalendar(serviceId, calendarRequestModel)
    }

    //SUGGESTED REQUESTS

    protected fun getSuggestedCalendarRequest(calendarRequestModel: CalendarRequestModel): Deferred<SuggestedCalendar> {
        return bookingRepository.getSuggestedCalendar(serviceId, calendarRequestModel)
    }

    override fun serverTitle(): String? {
        return menuConfigStorage.findNavigationItemTitleByType(NavigationItem.MenuType.BOOKING)
    }

    override fun setSelectedStaffId(staffId: Int) {
        selectedStaffId = staffId
    }

    override fun getSelectedStaffId(): Int {
        return selectedStaffId
    }

    override fun setSelectedCalendarItem(calendarItem: CalendarItem?) {
        selectedCalendarItem = calendarItem
    }

    override fun getSelectedCalendarItem(): CalendarItem? {
        return selectedCalendarItem
    }

    /**
     * Accepts a session whose end is not before its start and, when a staff is selected, only that
     * staff's sessions. Example: with staff 5 selected, a staff-5 session from 10:00 to 10:00
     * passes and a staff-7 session fails.
     */
    protected fun applyFilterCondition(staffId: Int, startTime: LocalDateTime, endTime: LocalDateTime): Boolean {
        if (getSelectedStaffId() != NO_SELECTED_STAFF_ID) {
            if ((endTime.isAfter(startTime) || endTime.isEqual(startTime))
                    && staffId == getSelectedStaffId()) {
                return true
            }
        } else {
            if (endTime.isAfter(startTime) || endTime.isEqual(startTime)) {
                return true
            }
        }
        return false
    }

    protected fun isFreeDateTimeExists(items: List<CalendarItem>, time: LocalDateTime): Boolean {
        if (items.isEmpty()) return false
        // Only the first time of each item is compared, and first() throws if an item has an empty
        // times list.
        val timesList = items.map { it.times.first() }
        return timesList.any { it.isEqual(time) }
    }

    protected fun isFreeTimeExists(items: List<CalendarItem>, time: LocalTime): Boolean {
        if (items.isEmpty()) return false
        // Compares clock time alone, so 10:00 on any day counts as a match for 10:00.
        val timesList = items.map { it.times.first().toLocalTime() }
        return timesList.any { it.isEqual(time) }
    }

    /**
     * Compares the calendar day and ignores the time of day.
     */
    protected fun isDaysEquals(first: LocalDateTime, second: LocalDateTime): Boolean {
        return first.year == second.year
                && first.monthOfYear == second.monthOfYear
                && first.dayOfMonth == second.dayOfMonth
    }

    //----------------------------------------------------------------------------------------------
    //                                         REQUESTS
    //----------------------------------------------------------------------------------------------

    override fun requestPaginationCalendar() {
        if (additionalServiceIds.isEmpty()) {
            requestDefaultPaginationCalendar()
        } else {
            requestSuggestedPaginationCalendar()
        }
    }

    //DEFAULT REQUESTS

    private fun requestDefaultFullCalendar() {
        // The appointment is fetched first because its group flag goes into both follow-up request
        // models.
        bookingRepository.getAppointment(serviceId, job, ::createDefaultCalendarRequest, view::onRequestError)
    }

    private fun createDefaultCalendarRequest(appointment: Appointment) {
        // Each model reads LocalDateTime.now() separately, so their start instants can differ
        // slightly; the calendar range runs one month forward from now.
        val suggestedDatesRequestModel = SuggestedDatesRequestModel(additionalServiceIds, LocalDateTime.now(), appointment.isGroupAppointment)
        val calendarRequestModel = CalendarRequestModel(LocalDateTime.now(), LocalDateTime.now().plusMonths(1), additionalServiceIds, appointment.isGroupAppointment)
        // zip waits for both deferred results under job and hands over the pair as (recommended
        // dates, calendar); a failure in either goes to onRequestError instead.
        zip(job, getRecommendedDatesRequest(suggestedDatesRequestModel), getDefaultCalendarRequest(calendarRequestModel),
                { pair ->
                    fullCalendar = createFullCalendarModel(appointment, pair.first, pair.second)
                    view.onRequestDefaultFullCalendarSuccess(fullCalendar)
                }, view::onRequestError)
    }

    private fun createFullCalendarModel(appointment: Appointment, recommendedDates: List<RecommendedDate>, calendar: DefaultCalendar)
            = FullCalendar(appointment, recommendedDates, calendar)

    protected fun getDefaultFreeTimeSet(sessions: List<Session>): List<CalendarItem> {
        // Service duration in minutes, read from the appointment stored by the default success
        // callback.
        val serviceDuration = fullCalendar.appointment.serviceDuration
        // Moving each end back by the service duration leaves only starts where the whole service
        // fits, e.g. 9:00–12:00 with 60 minutes gives a last start of 11:00; sessions shorter than
        // the duration then end before they start and the filter drops them. The result is sorted
        // by slot time across all staff.
        return sessions
                .map { it.copy(endTime = it.endTime.minusMinutes(serviceDuration)) }
                .filter { applyFilterCondition(it.staff.id, it.startTime, it.endTime) }
                .flatMap { fillDefaultFreeTimeListBySession(it) }
                .sortedBy { it.times.first() }
    }

    private fun fillDefaultFreeTimeListBySession(session: Session): List<CalendarItem> {
        // Step between offered start times, in minutes, from the app's booking configuration.
        val interval = appConfigStorage.bookingConfig().bookingInterval
        val result = ArrayList<CalendarItem>()

        var time = session.startTime

        // The end is inclusive: with interval 30 and a trimmed session 9:00–10:00, the slots are
        // 9:00, 9:30 and 10:00, each holding one staff, one service and one time.
        while (time <= session.endTime) {
            result.add(CalendarItem(listOf(session.staff), listOf(session.service), listOf(time), true))
            time = time.plusMinutes(interval)
        }
        return result
    }

    //SUGGESTED REQUESTS

    private fun requestSuggestedFullCalendar() {
        // Same appointment-first order as the default path, but it leads to the suggested
        // calendar.
        bookingRepository.getAppointment(serviceId, job, ::createSuggestionCalendarRequest, view::onRequestError)
    }

    /**
     * Builds the same two request models as the default path; only the calendar call and the
     * stored model differ.
     */
    private fun createSuggestionCalendarRequest(appointment: Appointment) {
        val suggestedDatesRequestModel = SuggestedDatesRequestModel(additionalServiceIds, LocalDateTime.now(), appointment.isGroupAppointment)
        val calendarRequestModel = CalendarRequestModel(LocalDateTime.now(), LocalDateTime.now().plusMonths(1), additionalServiceIds, appointment.isGroupAppointment)
        zip(job, getRecommendedDatesRequest(suggestedDatesRequestModel), getSuggestedCalendarRequest(calendarRequestModel),
                { pair ->
                    fullSuggestedCalendar = createFullSuggestedCalendarModel(appointment, pair.first, pair.second)
                    view.onRequestSuggestedFullCalendarSuccess(fullSuggestedCalendar)
                }, view::onRequestError)
    }

    private fun createFullSuggestedCalendarModel(appointment: Appointment, recommendedDates: List<RecommendedDate>, calendar: SuggestedCalendar)
            = FullSuggestedCalendar(appointment, recommendedDates, calendar)

    /**
     * Each combination becomes one item, ordered by its first start time; unlike the default path,
     * no staff filter is applied here.
     */
    protected fun getSuggestedTimeSet(combinations: List<Combination>): List<CalendarItem> {
        return combinations
                .flatMap { fillSuggestedFreeTimeListByCombination(it) }
                .sortedBy { it.times.first() }
    }

    private fun fillSuggestedFreeTimeListByCombination(combination: Combination): List<CalendarItem> {
        val result = ArrayList<CalendarItem>()

        if (!isFreeDateTimeExists(result, combination.startTime)) {
            // The three lists run in parallel: index 0 holds the combination's own staff, service
            // and start, followed by each nested combination in order.
            val appointmentStaff = ArrayList<Staff>()
            val appointmentServices = ArrayList<BookingService>()
            val appointmentDates = ArrayList<LocalDateTime>()

            appointmentStaff.add(combination.staff)
            appointmentServices.add(combination.service)
            appointmentDates.add(combination.startTime)

            combination.combinations.forEach { combinationInternal ->
                appointmentStaff.add(combinationInternal.staff)
                appointmentServices.add(combinationInternal.service)
                appointmentDates.add(combinationInternal.startTime)
            }
            // One item covers every service in the combination, so its first time is the
            // combination's own start, which the sort in getSuggestedTimeSet uses.
            result.add(CalendarItem(appointmentStaff, appointmentServices, appointmentDates, true))
        }
        return result
    }
}
