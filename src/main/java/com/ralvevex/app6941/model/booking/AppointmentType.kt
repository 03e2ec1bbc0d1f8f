package com.ralvevex.app6941.model.booking

/**
 * Kind of booking sent with a confirmation: chosen from the first service's isGroupAppointment.
 */
enum class AppointmentType {
    Individual,
    Group
}
