package com.ralvevex.app6941.model.shop.productdetails

import android.os.Parcelable
import kotlinx.android.parcel.Parcelize

/**
 * Pixel size of an image or video.
 */
@Parcelize
data class MediaSize(
        val width: Int = 0,
        val height: Int = 0
) : Parcelable
