/*
 * Data class pairing an appointment with an Int position; equality compares both.
 */
package com.ralvevex.app6941.model.eventbus.booking

import com.ralvevex.app6941.model.history.appointment.appointmentmodel.AppointmentModel

data class DeclineAppointmentEvent(val appointment: AppointmentModel, val position: Int)
