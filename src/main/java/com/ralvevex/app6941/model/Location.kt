package com.ralvevex.app6941.model

import android.os.Parcelable
import com.ralvevex.app6941.model.about.Coordinates
import kotlinx.android.parcel.Parcelize

/**
 * A place: its address text and its coordinates. Travels to MapActivity as an intent extra.
 */
@Parcelize
data class Location(val address: String?,
                    val coordinates: Coordinates?) : Parcelable
