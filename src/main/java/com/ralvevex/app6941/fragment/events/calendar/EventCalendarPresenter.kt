/*
 * Fetches calendar data through the menu controller's event repository and pushes it to the view.
 * The full load runs the calendar and by-date requests together, and its single success callback
 * sends the filtered days before the events. The other two loads each run one request. Every
 * request gets the inherited job and sends failures to the view's error callback.
 */
package com.ralvevex.app6941.fragment.events.calendar

import com.ralvevex.app6941.activity.menu.MenuController
import com.ralvevex.app6941.util.extension.zip

class EventCalendarPresenter(
        private val view: EventCalendarContract.View,
        menuController: MenuController)
    : EventCalendarContract.Presenter() {

    private val eventRepository = menuController.eventRepository

    override fun loadEventsFullCalendar(timeInMillis: Long) {
        // Both results arrive as one destructured pair, so neither list reaches the view until
        // both requests succeed.
        zip(job, eventRepository.getEventsCalendar(timeInMillis),
                 eventRepository.getEventByDate(timeInMillis), { (calendar, events) ->
            // keep only the days that have events
            val eventsCalendar = calendar.filter { it.isEventsExists }
            view.onLoadEventsCalendarSuccess(eventsCalendar)
            view.onLoadEventsSuccess(events)
        }, view::onLoadEventsError)
    }

    override fun loadEventsCalendar(timeInMillis: Long) {
        // Like the full load, this keeps only the days that have events.
        eventRepository.getEventsCalendar(timeInMillis,
                job, { calendar -> view.onLoadEventsCalendarSuccess(calendar.filter { it.isEventsExists }) },
                view::onLoadEventsError)
    }

    override fun loadEventsByDate(timeInMillis: Long) {
        // Events are passed to the view unfiltered.
        eventRepository.getEventByDate(timeInMillis,
                job, view::onLoadEventsSuccess,
                view::onLoadEventsError)
    }

}
