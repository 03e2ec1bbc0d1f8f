package com.ralvevex.app6941.model.shop.productdetails

import android.os.Parcelable
import kotlinx.android.parcel.Parcelize

/**
 * A server image name with its pixel size.
 */
@Parcelize
data class ImageInfo(
        val imageName: String? = null,
        val mediaSize: MediaSize? = null
) : Parcelable
