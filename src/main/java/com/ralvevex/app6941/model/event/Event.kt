package com.ralvevex.app6941.model.event

import android.os.Parcelable
import com.ralvevex.app6941.model.Location
import com.ralvevex.app6941.model.serverattachment.ServerAttachment
import kotlinx.android.parcel.Parcelize
import org.joda.time.LocalDateTime

/**
 * An event of the business (GET AppEvents/{id}): when and where it takes place, its image and
 * files, and whether the client attends (isSubscribed) or may still sign up (canSubscribe).
 * endDate is null for an event of one day.
 */
@Parcelize
data class Event(val id: Long = 0L,
                 val name: String? = null,
                 val description: String? = null,
                 val image: String? = null,
                 val startDate: LocalDateTime = LocalDateTime(0L),
                 val endDate: LocalDateTime? = null,
                 val location: Location = Location(null, null),
                 val attachments: List<ServerAttachment> = emptyList(),
                 val isSubscribed: Boolean = false,
                 val canSubscribe: Boolean = false) : Parcelable
