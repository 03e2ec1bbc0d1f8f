package com.ralvevex.app6941.model.history.appointment

import com.ralvevex.app6941.model.settings.Currency

/**
 * A price paid for a booked service, in the currency of the booking.
 */
data class AppointmentPrice(val value: Double = 0.0,
                            val currency: Currency)
