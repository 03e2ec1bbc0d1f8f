package com.ralvevex.app6941.model.history.appointment.appointmentmodel

import com.ralvevex.app6941.model.history.appointment.AppointmentService
import com.ralvevex.app6941.model.history.appointment.AppointmentStaff
import com.ralvevex.app6941.model.settings.Currency
import org.joda.time.LocalDateTime

/**
 * A booking of the client (GET v2/bookings/Profile, v2/bookings/{id}): its services and staff,
 * deposit and discount in the booking's currency, and its state. ableToCancel tells whether the
 * cancellation deadline has not passed yet. Kotlin callers read referenceNumber both as a
 * property and through its getter, so that getter is written out and the property getter carries
 * another JVM name.
 */
data class AppointmentModel(val bookingId: Int = 0,
                            val bookingInfoId: Int = 0,
                            @get:JvmName("referenceNumberValue") val referenceNumber: String = "",
                            val bookingDate: LocalDateTime,
                            var status: AppointmentStatus? = null,
                            private val currency: Currency,
                            private val deposit: Double = 0.0,
                            private val discount: Double = 0.0,
                            private val ableToCancel: Boolean = false,
                            val appointmentServices: List<AppointmentService> = emptyList(),
                            val appointmentStaffs: List<AppointmentStaff>? = null) {

    fun getReferenceNumber(): String = referenceNumber

    fun getCurrency(): Currency = currency

    fun getDeposit(): Double = deposit

    fun getDiscount(): Double = discount

    /**
     * What the booking costs: its services' prices less the discount.
     */
    fun getPrice(): Double = appointmentServices.sumByDouble { it.price.value } - discount

    /**
     * How long the booking takes: its services' durations in minutes, added up.
     */
    fun getDuration(): Int = appointmentServices.sumBy { it.duration }

    /**
     * Only a booked appointment whose cancellation deadline has not passed can be declined.
     */
    fun isAbleToCancel(): Boolean = status == AppointmentStatus.BOOKED && ableToCancel
}

fun AppointmentModel.setStatusCancelled() {
    status = AppointmentStatus.CANCELED
}
