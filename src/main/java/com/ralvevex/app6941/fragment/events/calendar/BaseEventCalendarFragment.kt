/*
 * Drives a calendar screen that marks days having events and lists events in a recycler. Loading
 * is handed to an EventCalendarPresenter, and results come back through the
 * EventCalendarContract.View callbacks below. onAttach must run before onViewCreated, because the
 * presenter is built with the menuController taken from the host activity. Once the calendar and
 * recycler are set up, a full-calendar load starts for the current time, and each month change
 * starts another load. Every success or error callback switches the ViewFlipper to its content
 * child, while subclasses supply the layout, adapter, fonts and toolbar title.
 */
package com.ralvevex.app6941.fragment.events.calendar

import android.app.Activity
import android.os.Bundle
import android.support.annotation.CallSuper
import android.support.annotation.LayoutRes
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.support.v7.widget.Toolbar
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ViewFlipper

import com.ralvevex.app6941.R
import com.ralvevex.app6941.activity.menu.MenuController
import com.ralvevex.app6941.base.fragment.BaseFragment
import com.ralvevex.app6941.base.fragment.BasePresenter
import com.ralvevex.app6941.model.event.Event
import com.ralvevex.app6941.model.event.EventCalendarItem
import com.ralvevex.app6941.recycler.adapter.event.calendar.EventCalendarRecyclerAdapter
import com.ralvevex.app6941.util.extension.android.castActivity
import com.ralvevex.app6941.util.extension.android.view
import com.ralvevex.app6941.util.extension.android.setVisible
import com.ralvevex.app6941.util.toast.showErrorToast
import com.ralvevex.app6941.view.EventCalendarView
import com.prolificinteractive.materialcalendarview.CalendarDay

import java.util.Calendar
import java.util.Locale

import timber.log.Timber

abstract class BaseEventCalendarFragment : BaseFragment(), EventCalendarContract.View {

    companion object {
        /**
         * Index of the ViewFlipper child that every load callback, successful or failed, switches
         * to.
         */
        private const val CONTENT_VIEW_CHILD_ID = 1
        private val TAG = BaseEventCalendarFragment::class.java.simpleName!!
        @JvmStatic
        fun getTAG() : String { return TAG }
    }

    @LayoutRes
    abstract fun getLayoutRes() : Int

    protected val toolbar by view<Toolbar>(R.id.toolbar)

    protected val viewFlipper by view<ViewFlipper>(R.id.event_calendar_view_flipper)
    protected val calendarView by view<EventCalendarView>(R.id.calendar)
    protected val eventsRecycler by view<RecyclerView>(R.id.events_recycler)

    /**
     * Set in onAttach by castActivity on the host activity; the presenter, the calendar selection
     * colour and click navigation all read it.
     */
    protected lateinit var menuController: MenuController
    /**
     * Recreated in each onViewCreated; the month listener and load callbacks use it, so it must
     * not be read before the view exists.
     */
    protected lateinit var presenter: EventCalendarContract.Presenter

    abstract val recyclerAdapter: EventCalendarRecyclerAdapter

    abstract val TEXT_FONT_PATH : String
    abstract val HEADER_FONT_PATH : String

    override fun isDrawerEnabled() = false

    override fun getPresenter(): BasePresenter? = presenter

    override fun onAttach(activity: Activity) {
        super.onAttach(activity)
        Timber.d("onAttach")
        menuController = activity.castActivity(MenuController::class.java)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return inflater.inflate(getLayoutRes(), container, false)
    }

    override fun onViewCreated(root: View, savedInstanceState: Bundle?) {
        super.onViewCreated(root, savedInstanceState)
        Timber.d("onViewCreated")
        presenter = EventCalendarPresenter(this, menuController)

        initCalendarView()
        initRecycler()

        // The first load takes the current time in milliseconds; the recycler already has its
        // adapter by now, so listed results have somewhere to go.
        presenter.loadEventsFullCalendar(Calendar.getInstance().timeInMillis)
    }

    @CallSuper
    open fun initCalendarView() {
        calendarView.apply {
            // The configuration is posted, so it runs later on the UI thread rather than during
            // onViewCreated; a subclass override that calls super first and then posts its own
            // block has that block run after this one.
            post {
                selectionColor = menuController.brandColor
                setHeaderTextAppearance(android.R.style.TextAppearance_Medium)
                setCurrentDate(Calendar.getInstance())
                setHeaderTextTypeFace(HEADER_FONT_PATH)
                setTextTypeFace(TEXT_FONT_PATH)
                setOnMonthChangedListener { _, date ->
                    val calendar = Calendar.getInstance(Locale.getDefault())
                    // Only year, month and day are set, so the hours, minutes and seconds keep the
                    // current clock time of this Calendar instance.
                    calendar.set(date.year, date.month, date.day)
                    presenter.loadEventsCalendar(calendar.timeInMillis)
                }
            }
        }
    }

    private fun initRecycler() {
        // Fixed size tells RecyclerView that adapter content changes do not alter the recycler's
        // own dimensions, so it can skip full relayouts.
        eventsRecycler.setHasFixedSize(true)
        eventsRecycler.layoutManager = LinearLayoutManager(eventsRecycler.context)
        eventsRecycler.adapter = recyclerAdapter
    }

    override fun onResume() {
        super.onResume()
        // Set on every resume, so the title comes back after returning from the event details
        // screen.
        setToolbarTitle(getString(R.string.CALENDAR))
    }

    abstract fun setToolbarTitle(title: String)

    override fun onCalendarEventItemClick(eventId: Long) {
        Timber.d("onCalendarEventItemClick, eventId = $eventId")
        menuController.getNavigationController()
                .goEventDetails(eventId)
    }

    override fun onLoadEventsCalendarSuccess(eventsCalendar: List<EventCalendarItem>) {
        viewFlipper.displayedChild = CONTENT_VIEW_CHILD_ID
        // Each returned day is marked selected; nothing is cleared here, so days marked by earlier
        // loads stay selected.
        for (calItem : EventCalendarItem in eventsCalendar) {
            calendarView.setDateSelected(CalendarDay.from(calItem.day.toDate()), true)
        }
    }

    @CallSuper
    override fun onLoadEventsSuccess(events: List<Event>) {
        viewFlipper.displayedChild = CONTENT_VIEW_CHILD_ID
        // An empty list hides the recycler and leaves the adapter holding whatever events it had
        // before.
        eventsRecycler.setVisible(events.isNotEmpty())
        if (events.isNotEmpty()) {
            recyclerAdapter.setEvents(events)
        }
    }

    override fun onLoadEventsError(errorId: Int?, errorMsg: String?) {
        // context!! throws if the fragment is no longer attached when the error arrives.
        showErrorToast(context!!, errorId, errorMsg)
        viewFlipper.displayedChild = CONTENT_VIEW_CHILD_ID
    }

}
