package com.ralvevex.app6941.model.gallery

import android.os.Parcelable
import kotlinx.android.parcel.Parcelize

/**
 * A gallery album: its name, cover image and number of files.
 */
@Parcelize
data class Album(val id: Int = 0,
                 val name: String? = null,
                 val imageName: String? = null,
                 val itemsCount: Int = 0) : Parcelable
