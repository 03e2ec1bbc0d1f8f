/*
 * Wraps EventApi calls for event lists, details, subscriptions and date-based lookups. The
 * callback methods hand the API call, the caller's Job, both callbacks and the shared
 * TokenErrorHandler to runAsync, or to runWithoutResultAsync for subscribe and unsubscribe.
 * getEventByDate and getEventsCalendar also have one-argument overloads that return EventApi's
 * result directly. With those, the caller awaits the result outside the TokenErrorHandler.
 */
package com.ralvevex.app6941.component.network.repository

import com.ralvevex.app6941.component.network.TokenErrorHandler
import com.ralvevex.app6941.component.network.api.EventApi
import com.ralvevex.app6941.model.event.Event
import com.ralvevex.app6941.model.event.EventCalendarItem
import com.ralvevex.app6941.model.event.EventsResponseModel
import com.ralvevex.app6941.util.extension.runAsync
import com.ralvevex.app6941.util.extension.runWithoutResultAsync

import kotlinx.coroutines.Job

class EventRepository(private val eventApi: EventApi, private val tokenErrorHandler: TokenErrorHandler) {
    /**
     * eventId may be null and is forwarded unchanged. Unlike the other methods here, this one
     * yields an EventsResponseModel rather than an Event or a list.
     */
    fun getEvents(eventId: Long?, job: Job, onSuccess: (eventsResponseModel: EventsResponseModel) -> Unit, onFailed: (code: Int, error: String) -> Unit) {
        runAsync(
                eventApi.getEvents(eventId),
                job,
                onSuccess,
                onFailed,
                tokenErrorHandler)
    }

    /**
     * Subscribe and unsubscribe return no body, so onSuccess takes no arguments. No callback in
     * this class has a default, so every caller must supply both.
     */
    fun subscribeEvent(eventId: Long, job: Job, onSuccess: () -> Unit, onFailed: (code: Int, error: String) -> Unit) {
        runWithoutResultAsync(
                eventApi.subscribeEvent(eventId),
                job,
                onSuccess,
                onFailed,
                tokenErrorHandler)
    }

    fun unSubscribeEvent(eventId: Long, job: Job, onSuccess: () -> Unit, onFailed: (code: Int, error: String) -> Unit) {
        runWithoutResultAsync(
                eventApi.unSubscribeEvent(eventId),
                job,
                onSuccess,
                onFailed,
                tokenErrorHandler)
    }

    fun getEventDetails(eventId: Long, job: Job, onSuccess: (event: Event) -> Unit, onFailed: (code: Int, error: String) -> Unit) {
        runAsync(
                eventApi.getEventDetails(eventId),
                job,
                onSuccess,
                onFailed,
                tokenErrorHandler)
    }

    /**
     * This overload returns EventApi's result without runAsync, so its errors skip the
     * TokenErrorHandler. The callback overload below sends the same timeInMillis.
     */
    fun getEventByDate(timeInMillis: Long) = eventApi.getEventsByDate(timeInMillis)

    fun getEventByDate(timeInMillis: Long, job: Job, onSuccess: (event: List<Event>) -> Unit, onFailed: (code: Int, error: String) -> Unit) {
        runAsync(
                eventApi.getEventsByDate(timeInMillis),
                job,
                onSuccess,
                onFailed,
                tokenErrorHandler)
    }

    /**
     * Like getEventByDate's one-argument form, this overload bypasses runAsync and returns
     * EventApi's result directly.
     */
    fun getEventsCalendar(timeInMillis: Long) = eventApi.getEventsCalendar(timeInMillis)

    fun getEventsCalendar(timeInMillis: Long, job: Job, onSuccess: (event: List<EventCalendarItem>) -> Unit, onFailed: (code: Int, error: String) -> Unit) {
        runAsync(
                eventApi.getEventsCalendar(timeInMillis),
                job,
                onSuccess,
                onFailed,
                tokenErrorHandler)
    }
}
