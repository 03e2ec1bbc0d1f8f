package com.ralvevex.app6941.model.booking.requestmodel

import com.ralvevex.app6941.model.booking.AppointmentType
import com.ralvevex.app6941.model.booking.payment.BookingPaymentInfo

/**
 * Body of POST v2/bookings/CreateBookingsWithInfo. coupon is null when no code was entered.
 */
data class BookingConfirmRequestModel(
        val appointmentType: AppointmentType,
        val comment: String,
        val coupon: String?,
        val paymentInfo: BookingPaymentInfo,
        val bookings: List<BookingConfirmModel>
)
