package com.ralvevex.app6941.model.booking

import android.os.Parcelable
import kotlinx.android.parcel.Parcelize

/**
 * A staff member who can perform a booking service. Travels inside CalendarItem through Bundles.
 * image is a server file name and may be absent.
 */
@Parcelize
data class Staff(
        val id: Int = 0,
        val name: String? = null,
        val image: String? = null
) : Parcelable
