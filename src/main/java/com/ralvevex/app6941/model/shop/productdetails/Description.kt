package com.ralvevex.app6941.model.shop.productdetails

import android.os.Parcelable
import kotlinx.android.parcel.Parcelize

/**
 * One titled section of a product's description ("About product").
 */
@Parcelize
data class Description(
        val title: String? = null,
        val text: String? = null
) : Parcelable
