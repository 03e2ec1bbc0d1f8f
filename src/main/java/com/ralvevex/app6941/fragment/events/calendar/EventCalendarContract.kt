/*
 * Defines the contract between the event calendar screen and its presenter. The presenter loads
 * calendar days and a date's events, each keyed by a millisecond timestamp, and passes results or
 * errors back through the view's callbacks.
 */
package com.ralvevex.app6941.fragment.events.calendar

import com.ralvevex.app6941.base.fragment.BasePresenter
import com.ralvevex.app6941.fragment.interfaces.OnDrawerOptionEnabled
import com.ralvevex.app6941.model.event.Event
import com.ralvevex.app6941.model.event.EventCalendarItem
import com.ralvevex.app6941.recycler.adapter.event.calendar.EventCalendarRecyclerAdapter

interface EventCalendarContract {

    /**
     * Besides the result callbacks, a view must also handle item clicks from the calendar list
     * adapter and the drawer option hooks.
     */
    interface View : EventCalendarRecyclerAdapter.OnCalendarEventItemClickListener, OnDrawerOptionEnabled {
        fun onLoadEventsSuccess(events: List<Event>)
        /**
         * Both values are nullable, so a view must cope with either one being absent.
         */
        fun onLoadEventsError(errorId: Int?, errorMsg: String?)
        fun onLoadEventsCalendarSuccess(eventsCalendar: List<EventCalendarItem>)
    }

    /**
     * This is an abstract class rather than an interface so that presenters inherit BasePresenter,
     * including the job their loads are passed.
     */
    abstract class Presenter : BasePresenter() {
        abstract fun loadEventsFullCalendar(timeInMillis: Long)
        abstract fun loadEventsCalendar(timeInMillis: Long)
        abstract fun loadEventsByDate(timeInMillis: Long)
    }

}
