package com.ralvevex.app6941.model.booking

import android.os.Parcelable
import com.ralvevex.app6941.model.booking.bookingservice.BookingService
import kotlinx.android.parcel.Parcelize
import org.joda.time.LocalDateTime

/**
 * One bookable slot: staffs, services and start times are index-aligned (entry i of each list
 * describes the i-th booked service). A plain slot has one entry of each; a suggested slot for a
 * service with additional services has one entry per service. isFree is false for a taken slot.
 */
@Parcelize
data class CalendarItem(
        val staffs: List<Staff>,
        val services: List<BookingService>,
        val times: List<LocalDateTime>,
        val isFree: Boolean
) : Parcelable
