package com.ralvevex.app6941.model.history.appointment

/**
 * A staff member of a booking, with the client's comment for them.
 */
data class AppointmentStaff(val id: Int = 0,
                            val name: String? = null,
                            val imageName: String? = null,
                            val comment: String? = null)
