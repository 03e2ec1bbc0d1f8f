/*
 * Retrofit calls behind booking. They list categories and the appointment services in a category,
 * read one appointment, and ask for its calendar, suggested calendar or recommended dates. They
 * also confirm or delete a booking and apply a coupon. The date calls are POSTs because their
 * criteria travel as a JSON body, with the appointment id in the path. All results are Deferred
 * and are awaited in a coroutine.
 */
package com.ralvevex.app6941.component.network.api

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
import kotlinx.coroutines.Deferred
import okhttp3.ResponseBody
import retrofit2.http.Body
import retrofit2.http.DELETE
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Path
import retrofit2.http.Query

interface BookingApi {
    @GET("v2/categories")
    fun bookingCategories(): Deferred<List<BookingCategory>>

    @GET("v2/appointments")
    fun getBookingServices(@Query("categoryId") categoryId: Int): Deferred<List<BookingService>>

    /**
     * The Kotlin parameter is named serviceId, but Retrofit binds by the annotation value, so its
     * number fills {appointmentId}. The same holds for the three calendar calls below.
     */
    @GET("v2/appointments/{appointmentId}")
    fun getAppointment(@Path("appointmentId") serviceId: Int): Deferred<Appointment>

    @POST("v2/calendar/{appointmentId}")
    fun getCalendar(@Path("appointmentId") serviceId: Int, @Body calendarRequestModel: CalendarRequestModel): Deferred<DefaultCalendar>

    @POST("v2/bookings/CreateBookingsWithInfo")
    fun confirmBooking(@Body bookingConfirmRequestModel: BookingConfirmRequestModel): Deferred<BookingConfirmResponse>

    @POST("v2/calendar/{appointmentId}/suggested")
    fun getSuggestedCalendar(@Path("appointmentId") serviceId: Int, @Body calendarRequestModel: CalendarRequestModel): Deferred<SuggestedCalendar>

    /**
     * referenceNumber is a String placed in the path and URL-encoded, so a character such as a
     * slash is escaped rather than splitting the path.
     */
    @DELETE("v2/bookings/{referenceNumber}")
    fun declineBooking(@Path("referenceNumber") referenceNumber: String): Deferred<ResponseBody>

    @POST("v2/calendar/{appointmentId}/dates")
    fun getRecommendedDates(@Path("appointmentId") serviceId: Int, @Body suggestedDatesRequestModel: SuggestedDatesRequestModel): Deferred<List<RecommendedDate>>

    /**
     * The coupon code travels in the query string while the service ids form the body, serialized
     * by the registered converter. For example, ids 3 and 7 are sent as a JSON array [3,7] to
     * Coupon/booking?couponCode=<code>.
     */
    @POST("Coupon/booking")
    fun applyBookingCoupon(@Query("couponCode") couponCode: String,
                           @Body servicesIds: List<Int>): Deferred<CouponModel>
}
