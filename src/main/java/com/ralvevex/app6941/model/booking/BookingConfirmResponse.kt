package com.ralvevex.app6941.model.booking

import com.ralvevex.app6941.model.history.appointment.appointmentmodel.AppointmentModel
import com.ralvevex.app6941.model.shop.purchase.PurchaseResponse

/**
 * Answer to POST v2/bookings/CreateBookingsWithInfo: the created booking (put into the device
 * calendar) and, for card payments, the payment step to run; purchaseResponse is absent for cash.
 */
data class BookingConfirmResponse(
        val bookingConfirmInfo: AppointmentModel,
        val purchaseResponse: PurchaseResponse?
)
