/*
 * Wraps BookingApi's booking endpoints for callers that pass a Job plus success and failure
 * callbacks. Most methods build the API call and hand it, with the caller's Job, both callbacks
 * and the shared TokenErrorHandler, to runAsync, or to runWithoutResultAsync when the call returns
 * no body. A few overloads instead return the Deferred from BookingApi directly. With those, the
 * caller awaits the result itself and handles errors without the TokenErrorHandler. The only state
 * is the two constructor dependencies, and every method uses them.
 */
package com.ralvevex.app6941.component.network.repository

import com.ralvevex.app6941.component.network.TokenErrorHandler
import com.ralvevex.app6941.component.network.api.BookingApi
import com.ralvevex.app6941.model.booking.Appointment
import com.ralvevex.app6941.model.booking.BookingCategory
import com.ralvevex.app6941.model.booking.BookingConfirmResponse
import com.ralvevex.app6941.model.booking.RecommendedDate
import com.ralvevex.app6941.model.booking.bookingservice.BookingService
import com.ralvevex.app6941.model.booking.requestmodel.BookingConfirmRequestModel
import com.ralvevex.app6941.model.booking.requestmodel.CalendarRequestModel
import com.ralvevex.app6941.model.booking.requestmodel.SuggestedDatesRequestModel
import com.ralvevex.app6941.model.booking.single.DefaultCalendar
import com.ralvevex.app6941.model.booking.suggested.SuggestedCalendar
import com.ralvevex.app6941.model.shop.coupon.CouponModel
import com.ralvevex.app6941.util.extension.runAsync
import com.ralvevex.app6941.util.extension.runWithoutResultAsync

import kotlinx.coroutines.Deferred
import kotlinx.coroutines.Job

class BookingRepository(private val bookingApi: BookingApi, private val tokenErrorHandler: TokenErrorHandler) {

    /**
     * The call returns no body, so runWithoutResultAsync is used and onSuccess takes no arguments.
     * Both callbacks default to doing nothing, so a failure is dropped silently unless onFailed is
     * supplied.
     */
    fun declineBooking(referenceNumber: String, job: Job, onSuccess: () -> Unit = {}, onFailed: (Int, String) -> Unit = { _, _ -> }) {
        runWithoutResultAsync(
                bookingApi.declineBooking(referenceNumber),
                job,
                onSuccess,
                onFailed,
                tokenErrorHandler)
    }

    /**
     * onFailed receives an Int code and a String message. With the defaults, a caller that passes
     * only the Job sends the request and ignores both the returned list and any error.
     */
    fun getBookingCategories(job: Job, onSuccess: (List<BookingCategory>) -> Unit = {}, onFailed: (Int, String) -> Unit = { _, _ -> }) {
        runAsync(
                bookingApi.bookingCategories(),
                job,
                onSuccess,
                onFailed,
                tokenErrorHandler)
    }

    /**
     * Unlike the category call, onSuccess has no default here. onFailed still defaults to ignoring
     * the error.
     */
    fun getBookingServices(categoryId: Int, job: Job, onSuccess: (List<BookingService>) -> Unit, onFailed: (Int, String) -> Unit = { _, _ -> }) {
        runAsync(
                bookingApi.getBookingServices(categoryId),
                job,
                onSuccess,
                onFailed,
                tokenErrorHandler)
    }

    fun getAppointment(serviceId: Int, job: Job, onSuccess: (Appointment) -> Unit, onFailed: (Int, String) -> Unit) {
        runAsync(
                bookingApi.getAppointment(serviceId),
                job,
                onSuccess,
                onFailed,
                tokenErrorHandler)
    }

    /**
     * Returns BookingApi's Deferred without going through runAsync. The TokenErrorHandler is never
     * given this call, so the caller must await it and catch its failure.
     */
    fun getRecommendedDates(serviceId: Int, requestModel: SuggestedDatesRequestModel): Deferred<List<RecommendedDate>> = bookingApi.getRecommendedDates(serviceId, requestModel)

    fun getCalendar(serviceId: Int, calendarRequestModel: CalendarRequestModel): Deferred<DefaultCalendar> = bookingApi.getCalendar(serviceId, calendarRequestModel)

    /**
     * Callback form of the Deferred overload above. It issues the same BookingApi call but routes
     * the result through runAsync together with the TokenErrorHandler.
     */
    fun getCalendar(serviceId: Int, calendarRequestModel: CalendarRequestModel, job: Job, onSuccess: (DefaultCalendar) -> Unit, onFailed: (Int, String) -> Unit) {
        runAsync(
                bookingApi.getCalendar(serviceId, calendarRequestModel),
                job,
                onSuccess,
                onFailed,
                tokenErrorHandler)
    }

    /**
     * The return type is inferred from BookingApi.getSuggestedCalendar. As with the Deferred form
     * of getCalendar, failures bypass the TokenErrorHandler.
     */
    fun getSuggestedCalendar(serviceId: Int, calendarRequestModel: CalendarRequestModel) = bookingApi.getSuggestedCalendar(serviceId, calendarRequestModel)

    fun getSuggestedCalendar(serviceId: Int, calendarRequestModel: CalendarRequestModel, job: Job, onSuccess: (SuggestedCalendar) -> Unit, onFailed: (Int, String) -> Unit) {
        runAsync(
                bookingApi.getSuggestedCalendar(serviceId, calendarRequestModel),
                job,
                onSuccess,
                onFailed,
                tokenErrorHandler)
    }

    fun confirmBooking(bookingConfirmRequestModel: BookingConfirmRequestModel, job: Job, onSuccess: (BookingConfirmResponse) -> Unit, onFailed: (Int, String) -> Unit) {
        runAsync(bookingApi.confirmBooking(bookingConfirmRequestModel), job, onSuccess, onFailed, tokenErrorHandler)
    }

    /**
     * servicesIds is forwarded unchanged, so an empty list is sent as is. The CouponModel that
     * comes back reaches onSuccess.
     */
    fun applyBookingCoupon(couponCode: String, servicesIds: List<Int>, job: Job, onSuccess: (CouponModel) -> Unit, onFailed: (Int, String) -> Unit) {
        runAsync(
                bookingApi.applyBookingCoupon(couponCode, servicesIds),
                job,
                onSuccess,
                onFailed,
                tokenErrorHandler)
    }
}
