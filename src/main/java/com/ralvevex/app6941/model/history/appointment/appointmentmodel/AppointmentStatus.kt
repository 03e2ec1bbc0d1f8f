package com.ralvevex.app6941.model.history.appointment.appointmentmodel

/**
 * State of a booking: booked (may be declined), canceled, or done.
 */
enum class AppointmentStatus {
    BOOKED,
    CANCELED,
    COMPLETED
}
