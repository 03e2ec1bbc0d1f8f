/*
 * Retrofit calls for events: a list, one event's details, events by month day or by date, and
 * subscribing or unsubscribing. Event ids here are Long.
 */
package com.ralvevex.app6941.component.network.api

import com.ralvevex.app6941.model.event.Event
import com.ralvevex.app6941.model.event.EventCalendarItem
import com.ralvevex.app6941.model.event.EventsResponseModel
import kotlinx.coroutines.Deferred
import okhttp3.ResponseBody
import retrofit2.http.GET
import retrofit2.http.Path
import retrofit2.http.Query

interface EventApi {
    /**
     * A null eventId drops appEventId from the query, giving a bare AppEvent request.
     */
    @GET("AppEvent")
    fun getEvents(@Query("appEventId") eventId: Long?): Deferred<EventsResponseModel>

    @GET("AppEvent/{eventId}")
    fun getEventDetails(@Path("eventId") eventId: Long): Deferred<Event>

    /**
     * Both date calls send the Long millisecond value unchanged under the query name dateStamp; no
     * conversion happens here.
     */
    @GET("AppEvent/ByMonthDay")
    fun getEventsCalendar(@Query("dateStamp") timeInMillis: Long): Deferred<List<EventCalendarItem>>

    @GET("AppEvent/ByDate")
    fun getEventsByDate(@Query("dateStamp") timeInMillis: Long): Deferred<List<Event>>

    /**
     * Subscribing and unsubscribing are GET requests that return the raw body.
     */
    @GET("AppEvent/{eventId}/Subscribe")
    fun subscribeEvent(@Path("eventId") eventId: Long): Deferred<ResponseBody>

    @GET("AppEvent/{eventId}/Unsubscribe")
    fun unSubscribeEvent(@Path("eventId") eventId: Long): Deferred<ResponseBody>
}
